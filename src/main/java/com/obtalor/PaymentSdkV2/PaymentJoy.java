package com.obtalor.PaymentSdkV2;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.model.PlatformAdapter;
import com.obtalor.PaymentSdkV2.model.PlatformCM130;
import com.obtalor.PaymentSdkV2.model.PlatformCT425;

import java.util.Scanner;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Entry of the payment library: init picks the billing adapter from the SIM operator, pay starts
 * a pay of a charge point of the config asset payment_res/config.json.
 */
public class PaymentJoy {
    /** First-run date, yyyy-MM-dd. */
    public static String regtime = "";
    /** Map id, set by the game. */
    public static String Mapid = "";
    public static boolean ispaynew = false;
    public static boolean Showaddhint = false;
    /** China Telecom charge points that pay without the check-code dialog. */
    public static JSONArray mCTopen;
    /** The config asset, read by init. */
    static JSONObject config;
    private static PlatformAdapter adapter;

    public static void init(Activity activity, PaymentCallback callback) {
        try {
            // The delimiter \A makes next() return the whole asset as one token. An empty asset
            // makes next() throw, which ends here as failure 101.
            config = new JSONObject(new Scanner(activity.getAssets().open("payment_res/config.json"), "UTF-8").useDelimiter("\\A").next());
        } catch (Exception ex) {
            FALog.e("payment config: " + ex);
            callback.onCallback(101, "读取计费配置失败", null);
            return;
        }
        // Null when the config has no CTopen array.
        mCTopen = config.optJSONArray("CTopen");
        // Only the first run stores today's date. Later runs read it back, so regtime stays the
        // first-run date.
        regtime = kept(activity, "regtime", Constants.DATATIME);
        final String operator = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getSimOperator();
        if ("46000".equals(operator) || "46002".equals(operator) || "46007".equals(operator)) {
            adapter = new PlatformCM130();
        } else if ("46003".equals(operator) || "46005".equals(operator)) {
            adapter = new PlatformCT425();
        } else {
            callback.onCallback(101, "不支持的运营商:" + operator, null);
            return;
        }
        // The adapter gets the activity and config before its onCreate runs.
        adapter.attach(activity, config);
        adapter.onCreate(callback);
    }

    /**
     * The adapter's one map is reused on every pay, so these three keys always hold the latest
     * pay's values.
     */
    public static void pay(String chargePoint, PaymentCallback callback) {
        adapter.getPaymentMap().put("CHARGE_POINT", chargePoint);
        adapter.getPaymentMap().put("GAME_ID", getgameid());
        adapter.getPaymentMap().put("CHANNEL_ID", getcid());
        adapter.startPay(callback);
    }

    public static void exitGame(PaymentCallback callback) {
        adapter.exitGame(callback);
    }

    public static void moreGame(PaymentCallback callback) {
        adapter.moreGame(callback);
    }

    public static boolean isMusicOn() {
        return adapter.isMusicOn();
    }

    /** A random id of this installation, kept across runs. */
    public static String GetUuid(Context context) {
        // A new UUID is made on every call but stored only on the first. Later calls return the
        // stored one.
        return kept(context, "uuid", UUID.randomUUID().toString());
    }

    /**
     * Both getcid and getgameid read the config, so they need a successful init. A missing key
     * gives "".
     */
    public static String getcid() {
        return config.optString("cid");
    }

    public static String getgameid() {
        return config.optString("gameid");
    }

    /** The value kept under key, or firstValue, kept from now on. */
    private static String kept(Context context, String key, String firstValue) {
        // regtime and uuid share this file. commit writes synchronously, so the value is stored
        // before it is read back.
        final SharedPreferences preferences = context.getSharedPreferences("payment_joy", Context.MODE_PRIVATE);
        if (!preferences.contains(key)) {
            preferences.edit().putString(key, firstValue).commit();
        }
        return preferences.getString(key, firstValue);
    }
}
