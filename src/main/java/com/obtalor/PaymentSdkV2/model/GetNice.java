package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

public class GetNice {
    /** The SIM's phone number, "" when the phone has none or may not read it. */
    public static String getTelnum(Activity activity) {
        try {
            // getLine1Number can return null, and it throws SecurityException without phone
            // permission. Both cases end as "".
            final String number = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            return number == null ? "" : number;
        } catch (SecurityException ex) {
            return "";
        }
    }
}
