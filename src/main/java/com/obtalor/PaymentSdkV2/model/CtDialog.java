/*
 * Asks the player to type back a code shown in a dialog before a China Telecom pay, and passes the
 * outcome to a CheckCodeListener. A new code is drawn each time show runs, so two dialogs never
 * share a stored code.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;

import java.util.Random;

/**
 * Check-code dialog of the China Telecom pay: shows the goods, its price and a random 4-digit
 * code. OK answers whether the typed code matches it, cancel answers false.
 */
public class CtDialog {
    private final Activity activity;
    private final String goodsPrice;
    private final String goodsName;
    private final CheckCodeListener listener;

    public CtDialog(Activity activity, String goodsPrice, String goodsName, CheckCodeListener listener) {
        this.activity = activity;
        this.goodsPrice = goodsPrice;
        this.goodsName = goodsName;
        this.listener = listener;
    }

    public void show() {
        // nextInt(9000) returns 0..8999, so the code is always in 1000..9999 and so always has
        // four digits; for example, a draw of 537 gives "1537".
        final String code = String.valueOf(1000 + new Random().nextInt(9000));
        final EditText input = new EditText(activity);
        input.setHint("请输入验证码");
        new AlertDialog.Builder(activity)
                .setMessage("商品：" + goodsName + "\n价格：" + goodsPrice + "元\n验证码：" + code)
                .setView(input)
                .setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The typed text is trimmed before the compare, so " 1537 " matches the
                        // code 1537. An empty field never matches, because the code is never
                        // empty.
                        listener.onResult(code.equals(input.getText().toString().trim()));
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onResult(false);
                    }
                })
                .show();
    }
}
