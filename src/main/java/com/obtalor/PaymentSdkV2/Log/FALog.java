package com.obtalor.PaymentSdkV2.Log;

import android.util.Log;

/**
 * Every message goes out under the one tag Payment, so logcat can filter the library's output by
 * that tag.
 */
public class FALog {
    /** In debug the adapters use a fixed uid instead of the game center's account. */
    public static boolean DEBUG = false;
    private static final String TAG = "Payment";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
