/*
 * Starts TestActivity against the DKPlatform singleton and checks the SDK calls that the
 * activity's lifecycle and buttons make: init in SDK_PAY mode, the follow-up game init, a pay with
 * fixed props and channel, a pause and the exit confirmation.
 */
package com.obtalor.baidusdk;

import static com.obtalor.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.obtalor.baidusdk.api.BaiDuSDKAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @Test
    public void startsTheSdkThenPaysPausesAndAsksBeforeExit() {
        DKPlatform sdk = DKPlatform.getInstance();
        // The singleton keeps its fields across tests, so gameInited is cleared and the pause
        // count is taken as a baseline rather than assumed to be zero.
        sdk.gameInited = false;
        int pauses = sdk.gamePauses;
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // Idling runs the posted init work; init answers function_code 5001, and that must make
        // the activity call bdgameInit.
        idle();
        assertEquals(DKPlatformSettings.SdkMode.SDK_PAY, sdk.mode);
        assertTrue("5001 leads to bdgameInit", sdk.gameInited);

        // The buttons sit in the first child of the content view: child 0 pays and child 1 asks to
        // exit.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        assertEquals("001 2 测试计费 012014501 phone_sms", sdk.payProps.propsId + " " + sdk.payProps.price + " "
                + sdk.payProps.title + " " + sdk.payProps.userData + " " + sdk.payChannel);

        BaiDuSDKAPI.gamePause();
        idle();
        assertEquals(pauses + 1, sdk.gamePauses);

        // The exit dialog's confirm ends the process: it is only looked at.
        buttons.getChildAt(1).performClick();
        idle();
        assertEquals("确定退出游戏吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }
}
