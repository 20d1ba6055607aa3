/* The plain confirm dialog that the billing and SDK stand-ins show where the real SDKs show their
   own exit screens. */
package stubs;

import android.app.Activity;
import android.app.AlertDialog;

public class StandInDialog {
    public static void confirm(Activity activity, String message, Runnable onConfirm, Runnable onCancel) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> onConfirm.run())
                .setNegativeButton("取消", (dialog, which) -> onCancel.run())
                .show();
    }
}
