package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;

import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Base of the billing adapters. PaymentJoy attaches the game's activity and the payment config,
 * fills the payment map (CHARGE_POINT, GAME_ID, CHANNEL_ID) and starts a pay through startPay.
 */
public abstract class PlatformAdapter {
    private Activity activity;
    private JSONObject paymentConfig;
    /**
     * The map is one per adapter. PaymentJoy fills it before each pay, and it is never cleared.
     */
    private final HashMap<String, String> paymentMap = new HashMap<String, String>();

    public void attach(Activity activity, JSONObject paymentConfig) {
        this.activity = activity;
        this.paymentConfig = paymentConfig;
    }

    public Activity getActivity() {
        return activity;
    }

    public HashMap<String, String> getPaymentMap() {
        return paymentMap;
    }

    public JSONObject getPaymentConfig() {
        return paymentConfig;
    }

    /**
     * This method is final, so every pay passes through this one entry. Subclasses implement pay.
     */
    public final void startPay(PaymentCallback callback) {
        pay(callback);
    }

    public abstract void onCreate(PaymentCallback callback);

    protected abstract void pay(PaymentCallback callback);

    public abstract void exitGame(PaymentCallback callback);

    public abstract void moreGame(PaymentCallback callback);

    /**
     * Adapters that do not override this report music as on.
     */
    public boolean isMusicOn() {
        return true;
    }
}
