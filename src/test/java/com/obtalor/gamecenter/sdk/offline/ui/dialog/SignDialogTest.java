/*
 * Opens SignDialog through LogTest against a local GameCenterServer that accepts the exchange code
 * GIFT1. It checks the reward cells and progress in both orientations, code redemption, pasting,
 * scrolling and closing, the award form, the game-center banner and the package download. Widgets
 * are reached through the dialog's private fields by name. Server round trips are awaited through
 * toasts, server logs or the progress text.
 */
package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import static com.obtalor.TestSupport.field;
import static com.obtalor.TestSupport.idle;
import static com.obtalor.TestSupport.idleUntil;
import static com.obtalor.TestSupport.setField;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.obtalor.TestSupport;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.biz.SignBiz;
import com.obtalor.gamecenter.sdk.offline.demo.LogTest;
import com.obtalor.gamecenter.sdk.offline.utils.SignDownloadUtil;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.GameCenterServer;

@RunWith(RobolectricTestRunner.class)
public class SignDialogTest {
    private final Application application = RuntimeEnvironment.getApplication();
    private GameCenterServer server;
    private SignDialog dialog;

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer("GIFT1");
        // Static state is reset for each test: the SignBiz singleton, the download flag, the
        // recorded Unity messages and Global.gameContext.
        setField(SignBiz.class, "instance", null);
        SignDownloadUtil.isLoading = false;
        UnityPlayer.messages.clear();
        Global.gameContext = application;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void open(int signDays) throws Exception {
        // The sign days must be stored before LogTest shows the dialog. The wait ends once
        // tvProgress has text, because progress is filled in after the dialog opens.
        SignBiz.getInstance(application).setSignDays(signDays);
        Robolectric.buildActivity(LogTest.class).setup();
        dialog = (SignDialog) ShadowDialog.getLatestDialog();
        idleUntil(() -> view("tvProgress", TextView.class).getText().length() > 0);
    }

    private <T> T view(String name, Class<T> type) {
        try {
            // Reflection failures become AssertionError, so a renamed or missing field fails the
            // test plainly; the cast also checks the widget type.
            return type.cast(field(dialog, name));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void click(String name) {
        // Idling runs whatever the click posted before the caller checks results.
        view(name, View.class).performClick();
        idle();
    }

    /** Clicks and waits for the toast that answers it. */
    private String clickForToast(String name) throws InterruptedException {
        // Counting first means only a toast shown after this click answers it.
        int toasts = ShadowToast.shownToastCount();
        click(name);
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        return ShadowToast.getTextOfLatestToast();
    }

    private void assertRewardsAndProgress() {
        // The scroll view holds one container of seven cells, each with a title and a value text
        // joined here. The first cell is day 20 and the last is the catch-all; at three signed
        // days progress reads 50/100, and the bar must be a bitmap of nonzero width.
        ViewGroup cells = (ViewGroup) view("imgScroll", HorizontalScrollView.class).getChildAt(0);
        assertEquals(7, cells.getChildCount());
        String[] expected = {"第20天价值20元", "第1天价值5元", "第3天价值7元", "第5天价值10元", "第7天价值12元", "第12天价值18元", "其他天数价值4元"};
        for (int i = 0; i < 7; i++) {
            ViewGroup cell = (ViewGroup) cells.getChildAt(i);
            assertEquals(expected[i], "" + ((TextView) cell.getChildAt(0)).getText() + ((TextView) cell.getChildAt(1)).getText());
        }
        assertEquals("50/100", view("tvProgress", TextView.class).getText().toString());
        assertTrue("bar drawn", ((BitmapDrawable) view("ivPro", View.class).getBackground()).getBitmap().getWidth() > 0);
    }

    @Test
    public void opensInPortraitWithRewardsAndProgress() throws Exception {
        open(3);
        assertTrue(dialog.isShowing());
        assertRewardsAndProgress();
    }

    @Test
    @Config(qualifiers = "land")
    public void opensInLandscapeWithRewardsAndProgress() throws Exception {
        open(3);
        assertRewardsAndProgress();
    }

    @Test
    public void redeemsACodeOnceAndReportsEachFailure() throws Exception {
        open(0);
        // An empty code is refused with its own toast, and the text differs slightly from the
        // toast for a code used twice.
        assertEquals("请输入正确的兑换码", clickForToast("exchangeBtn"));
        view("codeEt", EditText.class).setText("GIFT1");
        // The accepted code also logs type 2 at position 108 and sends giveUserReward, with the
        // status and code, to the GameCenterSDK object in Unity.
        assertEquals("兑换成功，奖励发放中", clickForToast("exchangeBtn"));
        idleUntil(() -> server.logs.size() == 1);
        assertEquals("2 108", server.logs.get(0).get("type") + " " + server.logs.get(0).get("position"));
        assertArrayEquals(new String[] {"GameCenterSDK", "giveUserReward", "{\"status\":1,\"code\":\"GIFT1\"}"},
                UnityPlayer.messages.get(0));

        // Redeeming GIFT1 a second time is refused; with the server down, the toast reports a data
        // error instead.
        assertEquals("请输入正确兑换码", clickForToast("exchangeBtn"));
        server.stop();
        assertEquals("数据异常，请稍后再试", clickForToast("exchangeBtn"));
    }

    @Test
    public void pastesScrollsAndCloses() throws Exception {
        open(0);
        ((ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE)).setText("GIFT9");
        click("pasteBtn");
        assertEquals("GIFT9", view("codeEt", EditText.class).getText().toString());

        HorizontalScrollView scroll = view("imgScroll", HorizontalScrollView.class);
        // ivLast scrolls forward and ivBefore scrolls back, compared by scroll offset.
        click("ivLast");
        int scrolled = scroll.getScrollX();
        assertTrue(scrolled > 0);
        click("ivBefore");
        assertTrue(scroll.getScrollX() < scrolled);

        click("ivClose");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void claimsTheAwardOnceAfterSixDays() throws Exception {
        open(5);
        // With five days the award button refuses; at six it opens SignInfoDialog.
        assertEquals("还没有完成所有签到任务", clickForToast("awardBtn"));
        SignBiz.getInstance(application).setSignDays(6);
        click("awardBtn");
        SignInfoDialog form = (SignInfoDialog) ShadowDialog.getLatestDialog();
        EditText phone = (EditText) field(form, "phoneEt");
        // The submit button is the fourth child of the layout holding phoneEt.
        View submit = ((ViewGroup) phone.getParent()).getChildAt(3);
        phone.setText("13800138000");
        int toasts = ShadowToast.shownToastCount();
        // A phone number alone is refused with one toast and the form stays open. With address and
        // name filled in, the form sends to the server and closes; after that the record flag is
        // set and a new press says the info was already sent.
        submit.performClick();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        ((EditText) field(form, "addressEt")).setText("北京");
        ((EditText) field(form, "nameEt")).setText("张三");
        submit.performClick();
        idleUntil(() -> !form.isShowing());
        assertEquals("13800138000 张三", server.awards.get(0).get("phone") + " " + server.awards.get(0).get("userName"));
        assertTrue(SignBiz.getInstance(application).isRecordUserInfo());
        assertEquals("已经提交过信息，等待客服联系", clickForToast("awardBtn"));
    }

    @Test
    public void bannerOpensTheInstalledGameCenter() throws Exception {
        open(0);
        PackageInfo gameCenter = new PackageInfo();
        // The package name and URI scheme are built from the dialog's sb field. The banner must
        // open the installed app through an ACTION_VIEW URI and log type 1 at position 108.
        gameCenter.packageName = "com.m" + field(dialog, "sb") + ".gamecenter";
        shadowOf(application.getPackageManager()).installPackage(gameCenter);
        click("rlBn");
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("m" + field(dialog, "sb"), intent.getData().getScheme());
        idleUntil(() -> server.logs.size() == 1);
        assertEquals("1 108", server.logs.get(0).get("type") + " " + server.logs.get(0).get("position"));
    }

    @Test
    public void signButtonDownloadsAndInstallsTheMissingGameCenter() throws Exception {
        open(0);
        // The first click starts the download; a second click while it runs gets the in-progress
        // toast. The install intent has the APK MIME type and a file whose bytes equal those
        // startServer wrote. The loading flag is cleared afterwards, and only one install is
        // started.
        click("signBtn");
        assertEquals("正在下载中...", clickForToast("signBtn"));
        idleUntil(() -> shadowOf(application).peekNextStartedActivity() != null);
        Intent install = shadowOf(application).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("game center package", new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8"));
        assertFalse(SignDownloadUtil.isLoading);
        assertNull(shadowOf(application).getNextStartedActivity());
    }
}
