/*
 * Shows a two-button dialog and reports which button was pressed through its own Callback, which
 * has the same shape as PaymentCallback; json is left null in both answers.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Confirm dialog of the China Mobile pay: confirm answers 100, cancel answers 102.
 */
public class CmDialog {
    public interface Callback {
        void onCallback(int code, String msg, String json);
    }

    private final Activity activity;
    private final String message;
    private final Callback callback;

    public CmDialog(Activity activity, String message, Callback callback) {
        this.activity = activity;
        this.message = message;
        this.callback = callback;
    }

    /**
     * A null message falls back to a default that asks whether to pay again. setCancelable(false)
     * stops back presses and outside taps from closing the dialog, so the only way out is one of
     * the two buttons, and each of them calls the callback.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setMessage(message != null ? message : "支付未完成，是否重新支付？")
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCallback(100, "确认支付", null);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCallback(102, "取消支付", null);
                    }
                })
                .show();
    }
}
