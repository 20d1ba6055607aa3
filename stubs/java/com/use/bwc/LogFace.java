/* Stand-in for the pay-log service (com.use.bwc): records what it is given, answers init with
   success, loading() is true once inited, logE answers false (no hint to show). */
package com.use.bwc;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogFace {
    public static HashMap<String, String> initParams;
    public static final List<HashMap<String, String>> logs = new ArrayList<HashMap<String, String>>();
    private static boolean inited;

    public static void logInit(Context context, HashMap<String, String> params, BwcCallback callback) {
        initParams = params;
        inited = true;
        callback.success("{\"status\":1}");
    }

    public static boolean loading() {
        return inited;
    }

    public static boolean logE(Context context, HashMap<String, String> params) {
        logs.add(params);
        return false;
    }
}
