/*
 * Robolectric test used as a command-line runner. It builds the named activity, prints the visible
 * text of its screen, then taps views by their visible text and follows any activity that a tap
 * starts. The payment mode instead fakes a China Mobile SIM, runs init and one pay, and prints
 * each callback. The static current activity links start, screen and the click loop. settle runs
 * after each action so that posted work shows up before the screen is printed.
 */
package com.obtalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.model.PlatformCM130;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts a program under Robolectric and prints the text of each view on its screen:
 * mvn test -Dtest=Launcher -Dlaunch=NAME [-Dclick=TEXT,TEXT...]
 * NAME is an activity's class name (MainTest, TestActivity), or payment for the payment library's
 * example. Each click taps the view with that text, then prints the screen and the last toast.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    /**
     * The activity that clicks and screen read; each call to start replaces it.
     */
    private static Activity current;

    @Test
    public void launch() throws Exception {
        String name = System.getProperty("launch", "MainTest");
        if (name.equals("payment")) {
            payment();
            return;
        }
        // TestActivity lives in another package, and every other name is looked up in the demo
        // package. An unknown name makes Class.forName throw, which fails the test.
        start(Class.forName(name.equals("TestActivity") ? "com.obtalor.baidusdk.TestActivity"
                : "com.obtalor.gamecenter.sdk.offline.demo." + name).asSubclass(Activity.class));
        // An empty click property splits into one empty string, which the loop skips.
        for (String text : System.getProperty("click", "").split(",")) {
            if (text.isEmpty()) {
                continue;
            }
            System.out.println("== click " + text);
            View view = find(screen(), text);
            // Stops at the first text that no shown view carries, so the clicks after it are not
            // tried.
            if (view == null) {
                System.out.println("no view shows " + text);
                return;
            }
            view.performClick();
            settle();
            // Robolectric records started activities instead of launching them, so the runner
            // builds the next activity itself and makes it current.
            Intent started = shadowOf(current).getNextStartedActivity();
            if (started != null) {
                start(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class));
            }
            print(screen(), "");
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** The China Mobile SIM's example: init and one pay of charge point 1. */
    private void payment() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
        // Operator 46000 makes PaymentJoy.init choose the China Mobile adapter.
        shadowOf(telephony).setSimOperator("46000");
        shadowOf(telephony).setLine1Number("13800138000");
        PlatformCM130.onCreateOfApplication(activity.getApplicationContext());
        PaymentCallback print = (code, msg, json) -> System.out.println("callback: " + code + " " + msg + " " + json);
        PaymentJoy.init(activity, print);
        PaymentJoy.pay("1", print);
        settle();
    }

    private static void start(Class<? extends Activity> activityClass) {
        current = Robolectric.buildActivity(activityClass).setup().get();
        settle();
        System.out.println("== " + activityClass.getSimpleName());
        print(screen(), "");
    }

    /** The top dialog's views, or else the foreground activity's. */
    private static View screen() {
        // Only the latest dialog is checked. Once it is dismissed the activity's views are shown,
        // even if an older dialog is still open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return current.getWindow().getDecorView();
    }

    /** Lets background calls finish and the main looper run what they posted. */
    private static void settle() {
        // Twenty rounds of idle plus a 100 ms sleep give background threads about two seconds. The
        // final idle runs anything they posted during the last sleep.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early and skips the final idle.
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view, String indent) {
        // A hidden view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    private static View find(View view, String text) {
        // Needs an exact match of the full text. The search goes depth first in child order and
        // returns the first hit; unlike print, it does not skip hidden views.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
