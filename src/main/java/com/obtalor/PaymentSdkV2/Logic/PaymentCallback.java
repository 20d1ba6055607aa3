package com.obtalor.PaymentSdkV2.Logic;

/**
 * Answer of every payment call: 100 success, 101 failure, 102 cancel. json carries the paid
 * charge point, where there is one.
 */
public interface PaymentCallback {
    /**
     * msg is a text for the player. json can be null, as in every failure that init answers.
     */
    void onCallback(int code, String msg, String json);
}
