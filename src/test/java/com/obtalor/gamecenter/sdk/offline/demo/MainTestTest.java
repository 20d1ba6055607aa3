/*
 * Exercises the MainTest demo activity against a local GameCenterServer. It covers the login,
 * sign-in and exit buttons, the account that login leaves in the China Mobile pay's cpParam, and
 * SignBiz's stored records and server calls. Each test gets a fresh server, no account and no
 * SignBiz instance. Actions that reach the server are awaited through the toast they end with.
 */
package com.obtalor.gamecenter.sdk.offline.demo;

import static com.obtalor.TestSupport.idleUntil;
import static com.obtalor.TestSupport.setField;
import static com.obtalor.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.Button;

import cn.cmgame.billing.api.GameInterface;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.model.PlatformCM130;
import com.obtalor.TestSupport;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.biz.SignBiz;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.SignDialog;

import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class MainTestTest {
    private GameCenterServer server;
    private MainTest activity;
    private ViewGroup buttons;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        // Clearing the static account and the SignBiz singleton keeps login and sign records from
        // leaking between tests. The button container is read from the activity's private content
        // field.
        setField(SdkAPI.class, "account", null);
        setField(SignBiz.class, "instance", null);
        activity = Robolectric.buildActivity(MainTest.class).setup().get();
        buttons = (ViewGroup) TestSupport.field(activity, "content");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void click(int button) throws InterruptedException {
        // The count is taken before the click, so only a toast shown after it ends the wait.
        int toasts = ShadowToast.shownToastCount();
        buttons.getChildAt(button).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
    }

    @Test
    public void startsWithLoginSignInAndExit() {
        assertEquals(RuntimeEnvironment.getApplication(), Global.gameContext);
        assertEquals(3, buttons.getChildCount());
        assertEquals("登录 签到 退出游戏", ((Button) buttons.getChildAt(0)).getText() + " "
                + ((Button) buttons.getChildAt(1)).getText() + " " + ((Button) buttons.getChildAt(2)).getText());
    }

    @Test
    public void loginGivesTheAccountThatTheChinaMobilePayCarries() throws Exception {
        click(0);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(SdkAPI.getToken());
        String uid = SdkAPI.getUid();

        // Sets up the China Mobile path as PaymentJoyTest does, with PlatformCM130.pre cleared, so
        // the pay builds cpParam from the logged-in uid rather than the debug uid.
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimOperator("46000");
        shadowOf(telephony).setLine1Number("13800138000");
        PlatformCM130.pre = null;
        PaymentJoy.init(activity, (code, msg, json) -> { });
        PaymentJoy.pay("1", (code, msg, json) -> { });
        // The uid is zero-padded on the left to ten digits, so "42" becomes "0000000042", and then
        // prefixed with "100".
        String paddedUid = "0000000000".substring(uid.length()) + uid;
        assertEquals(new PlatformCM130().getcmdata("100" + paddedUid, "13800138000" + "41345"), GameInterface.cpParam);
    }

    @Test
    public void loginFailsWithTheServerDown() throws Exception {
        // With the server stopped first, login fails and leaves no uid.
        server.stop();
        click(0);
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertNull(SdkAPI.getUid());
    }

    @Test
    public void signInStartsLogTestWhichShowsTheSignDialog() {
        // The sign-in button only records an intent for LogTest. The test builds LogTest from that
        // intent to see the sign dialog it shows.
        buttons.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogTest.class.getName(), started.getComponent().getClassName());
        Robolectric.buildActivity(LogTest.class, started).setup();
        assertTrue(ShadowDialog.getLatestDialog() instanceof SignDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exitFinishesOnlyOnConfirm() {
        buttons.getChildAt(2).performClick();
        // Cancelling keeps the activity running; only confirming finishes it.
        tap(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        buttons.getChildAt(2).performClick();
        tap(AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signBizKeepsItsRecordsAndReachesTheServer() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        SignBiz signBiz = SignBiz.getInstance(application);
        // Values written through one instance must still be there after the singleton is cleared
        // and rebuilt, so they are kept outside the instance. The two exchange codes come back
        // joined by a comma.
        signBiz.setSignDays(3);
        signBiz.setExchangeCode("a");
        signBiz.setExchangeCode("b");
        signBiz.setRecordUserInfo();
        setField(SignBiz.class, "instance", null);
        signBiz = SignBiz.getInstance(application);
        assertEquals(3, signBiz.getSignDays());
        assertEquals("a,b", signBiz.getExchangeCode());
        assertTrue(signBiz.isRecordUserInfo());

        // awardInfo posts the form to the server and returns its JSON, status 1 here. The server
        // keeps each award as a map of its fields.
        JSONObject answer = signBiz.awardInfo("13800138000", "北京", "张三", "签到活动", "签到奖励", "a,b");
        assertEquals(1, answer.getInt("status"));
        assertEquals("13800138000 北京 a,b", server.awards.get(0).get("phone") + " "
                + server.awards.get(0).get("address") + " " + server.awards.get(0).get("keyword"));

        // fastLogin supplies the token that the sign log carries. sendSignLog finishes in the
        // background, so the test waits for one server log: type 1 at position 108.
        SingleAPI.fastLogin();
        signBiz.sendSignLog(1);
        idleUntil(() -> server.logs.size() == 1);
        Map<String, String> log = server.logs.get(0);
        assertEquals("1 108 " + SdkAPI.getToken(), log.get("type") + " " + log.get("position") + " " + log.get("token"));
    }
}
