/*
 * Answer of the China Telecom check-code step: true only when the typed code matched.
 */
package com.obtalor.PaymentSdkV2.listener;

public interface CheckCodeListener {
    void onResult(boolean result);
}
