/*
 * Drives PaymentJoy through its carrier paths under Robolectric. The SIM operator set on the
 * shadow TelephonyManager before init picks the path. Every call answers through one shared
 * PaymentCallback that appends to answers, so each test ends by comparing the whole sequence of
 * codes, starting with the init answer. The cn.cmgame and cn.egame billing classes are told their
 * next result with answerNext and keep what they were given, so tests can read back the billing
 * index, cpParam and pay parameters. The PlatformCM130 and Base64 helpers that build cpParam are
 * also checked directly.
 */
package com.obtalor.PaymentSdkV2;

import static com.obtalor.TestSupport.setField;
import static com.obtalor.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import cn.cmgame.billing.api.GameInterface;
import cn.egame.terminal.paysdk.EgamePay;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.model.Base64;
import com.obtalor.PaymentSdkV2.model.PlatformCM130;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.use.bwc.LogFace;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class PaymentJoyTest {
    /** The SIM's number and the config's channel id 40012345 as getcid shortens it. */
    private static final String INOF2 = "13800138000" + "41345";
    private final List<String> answers = new ArrayList<>();
    /**
     * Records just the code when no JSON comes back, else the code, a space and the JSON, so a
     * paid point 2 reads "100 {\"chargeIndex\":2,\"goodsPrice\":4}".
     */
    private final PaymentCallback record = (code, msg, json) -> answers.add(json == null ? "" + code : code + " " + json);
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Static state survives between tests. setUp clears the cached PlatformCM130.pre, the map
        // id and the SdkAPI account, and gives both billing classes an unpaid next answer. With no
        // account, the debug uid goes into cpParam.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformCM130.pre = null;
        PaymentJoy.Mapid = "";
        GameInterface.answerNext(2, null);
        EgamePay.answerNext(EgamePay.FAILED);
        setField(SdkAPI.class, "account", null);
    }

    private void init(String simOperator) {
        // The operator code and line number must be set before init reads them; the line number is
        // also the first part of INOF2.
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperator(simOperator);
        shadowOf(telephony).setLine1Number("13800138000");
        PaymentJoy.init(activity, record);
    }

    /** The cpParam of a pay without an account: the debug uid stands in. */
    private static String cpParam(String daytime, String mapid) {
        // The first number is "10", the day bucket, the ten-digit uid and the map id; for daytime
        // "0" and mapid "05" it is 1001111111111105. Both numbers are written in 6-bit digits by
        // CompressNumber and joined.
        return Base64.CompressNumber(Long.parseLong("10" + daytime + "1111111111" + mapid), 6)
                + Base64.CompressNumber(Long.parseLong(INOF2), 6);
    }

    @Test
    public void chinaMobileInitLoadsTheLibraryAndInitsBillingWithTheServiceNumber() {
        // Init under operator 46000 answers 100 and hands the service number to initializeApp; a
        // second init under 46001 answers 101.
        PlatformCM130.onCreateOfApplication(activity.getApplicationContext());
        init("46000");
        assertEquals(List.of("100"), answers);
        assertEquals("4006009876", GameInterface.tel);
        assertEquals(PaymentJoy.GetUuid(activity), LogFace.initParams.get("uuid"));

        init("46001");
        assertEquals(List.of("100", "101"), answers);
    }

    @Test
    public void chinaMobilePayBillsThePointAndAnswersByTheBillingResult() {
        init("46000");
        PaymentJoy.Mapid = "5";
        PaymentJoy.pay("1", record);
        // The point id is zero-padded to three digits, so "1" is billed as "001".
        assertEquals("001", GameInterface.billingIndex);
        assertEquals(cpParam("0", "05"), GameInterface.cpParam);

        // Result 1 with "0" completes a pay. Result 1 with "10" shows a dialog instead: its
        // positive button bills again, answered by the "0" set just before the tap, and its
        // negative button answers 101. Point 1 is priced 2 and point 2 is priced 4.
        GameInterface.answerNext(1, "0");
        PaymentJoy.pay("1", record);
        GameInterface.answerNext(1, "10");
        PaymentJoy.pay("2", record);
        GameInterface.answerNext(1, "0");
        tap(AlertDialog.BUTTON_POSITIVE);
        GameInterface.answerNext(1, "10");
        PaymentJoy.pay("2", record);
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("100", "101", "100 {\"chargeIndex\":1,\"goodsPrice\":2}",
                "100 {\"chargeIndex\":2,\"goodsPrice\":4}", "101"), answers);
    }

    @Test
    public void chinaMobileExitMoreGamesAndMusic() {
        init("46000");
        // Confirming exit answers 100 and cancelling answers 102; moreGame answers 100 after
        // counting one more view.
        PaymentJoy.exitGame(record);
        tap(AlertDialog.BUTTON_POSITIVE);
        PaymentJoy.exitGame(record);
        tap(AlertDialog.BUTTON_NEGATIVE);
        int views = GameInterface.moreGamesViews;
        PaymentJoy.moreGame(record);
        assertEquals(views + 1, GameInterface.moreGamesViews);
        assertTrue(PaymentJoy.isMusicOn());
        assertEquals(List.of("100", "100", "102", "100"), answers);
    }

    @Test
    public void chinaTelecomPaysOtherGamesStraightAndExits() throws Exception {
        init("46003");
        assertTrue(EgamePay.inited);
        // With gameid "100" the pay goes straight to EgamePay with no check-code dialog. The
        // unpaid default answers 101 and SUCCESS answers with the charge JSON; the point is sent
        // as toolsAlias "002" with priority "sms".
        PaymentJoy.config.put("gameid", "100");
        PaymentJoy.pay("2", record);
        EgamePay.answerNext(EgamePay.SUCCESS);
        PaymentJoy.pay("2", record);
        assertEquals("002", EgamePay.payParams.get("toolsAlias"));
        assertEquals("sms", EgamePay.payParams.get("priority"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Exit and moreGame give the same codes as on the China Mobile path.
        PaymentJoy.exitGame(record);
        tap(AlertDialog.BUTTON_POSITIVE);
        PaymentJoy.exitGame(record);
        tap(AlertDialog.BUTTON_NEGATIVE);
        PaymentJoy.moreGame(record);
        assertEquals(List.of("100", "101", "100 {\"chargeIndex\":2,\"goodsPrice\":4}", "100", "102", "100"), answers);
    }

    /** Answers the check-code dialog with its own code, or with a wrong one. */
    private static void answerCheckCode(boolean right) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message starts with the goods and price lines and ends in a four-character code; a
        // wrong answer appends "1", so it never matches.
        String message = shadowOf(dialog).getMessage().toString();
        assertTrue(message, message.startsWith("商品：250金币\n价格：4元"));
        String code = message.substring(message.length() - 4);
        ((EditText) shadowOf(dialog).getView()).setText(right ? code : code + "1");
        tap(AlertDialog.BUTTON_POSITIVE);
    }

    @Test
    public void chinaTelecomCheckCodePaysOnlyWithTheRightCode() {
        // Without the gameid override, the pay shows a check-code dialog. The right code leads to
        // the SUCCESS answer, a wrong code answers 101, and a later pay cancelled at the dialog
        // answers 101 too.
        init("46003");
        EgamePay.answerNext(EgamePay.SUCCESS);
        PaymentJoy.pay("2", record);
        answerCheckCode(true);
        EgamePay.answerNext(EgamePay.SUCCESS);
        PaymentJoy.pay("2", record);
        answerCheckCode(false);
        PaymentJoy.pay("2", record);
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("100", "100 {\"chargeIndex\":2,\"goodsPrice\":4}", "101", "101"), answers);
    }

    @Test
    public void chinaTelecomCtOpenListsThePointsThatSkipTheCheckCode() throws Exception {
        init("46003");
        // For gameid 247, point 1 skips the dialog with mCTopen as init left it, and the unpaid
        // default answers 101. An empty JSONArray or null in mCTopen brings the dialog back; each
        // dialog is cancelled to 101.
        PaymentJoy.config.put("gameid", "247");
        PaymentJoy.pay("1", record);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        PaymentJoy.mCTopen = new JSONArray();
        PaymentJoy.pay("1", record);
        tap(AlertDialog.BUTTON_NEGATIVE);
        PaymentJoy.mCTopen = null;
        PaymentJoy.pay("1", record);
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(List.of("100", "101", "101", "101"), answers);
    }

    @Test
    public void getcidKeepsTheChannelsDigitsByItsLeadingDigit() {
        // "40012345" is expected to give "41345"; "01234567" and a non-numeric id both give
        // "3456".
        assertEquals("41345", PlatformCM130.getcid("40012345"));
        assertEquals("3456", PlatformCM130.getcid("01234567"));
        assertEquals("3456", PlatformCM130.getcid("x"));
    }

    @Test
    public void daysSinceRegistrationAreBucketedIntoTheCpParam() {
        // getDaySub counts 31 days from the first of January to the first of February, and answers
        // 0 for text that is not a date.
        assertEquals(31, PlatformCM130.getDaySub("2026-01-01", "2026-02-01"));
        assertEquals(0, PlatformCM130.getDaySub("first day", "2026-02-01"));
        init("46000");
        LocalDate today = LocalDate.parse(Constants.DATATIME);
        String[][] buckets = {{"6", "6"}, {"7", "7"}, {"60", "8"}, {"61", "9"}};
        for (String[] bucket : buckets) {
            // Registration dates are counted back from Constants.DATATIME so the day count is
            // exact. At 6 and 7 days the bucket digit is the count itself, 60 days land in bucket
            // 8 and 61 in bucket 9; the empty Mapid adds no digits.
            PaymentJoy.regtime = today.minusDays(Long.parseLong(bucket[0])).toString();
            PaymentJoy.pay("1", record);
            assertEquals(bucket[0] + " days", cpParam(bucket[1], ""), GameInterface.cpParam);
        }
    }

    @Test
    public void compressNumberWritesUnsignedDigitsOfTheBase() {
        // Digits are in base 2 to the given power: 64 in base 64 is "10", 61*64+63 gives "Z/", and
        // 255 in base 16 is "ff". -1 is read as unsigned 64 bits: ten 6-bit digits of 63 plus a
        // top 4-bit digit of 15, "f".
        assertEquals("0", Base64.CompressNumber(0, 6));
        assertEquals("10", Base64.CompressNumber(64, 6));
        assertEquals("Z/", Base64.CompressNumber(61 * 64 + 63, 6));
        assertEquals("ff", Base64.CompressNumber(255, 4));
        assertEquals("f//////////", Base64.CompressNumber(-1, 6));
    }

    @Test
    public void getReservePadsWithoutCutting() {
        PlatformCM130 adapter = new PlatformCM130();
        // The first value is zero-padded to five digits and the second to eleven; longer values
        // are kept whole.
        assertEquals("00007" + "00000000042", adapter.getReserve("7", "42"));
        assertEquals("123456" + "123456789012", adapter.getReserve("123456", "123456789012"));
    }
}
