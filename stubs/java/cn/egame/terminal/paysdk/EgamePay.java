/* Stand-in for China Telecom's billing SDK. No billing happens: pay answers payFailed unless a
   test's own call to answerNext set the next answer. It keeps what it was given for tests; exit
   shows a plain confirm dialog. */
package cn.egame.terminal.paysdk;

import android.app.Activity;

import java.util.Map;

import stubs.StandInDialog;

public class EgamePay {
    public static final int SUCCESS = 0;
    public static final int FAILED = 1;
    public static final int CANCEL = 2;
    /** The error code of an unpaid answer. */
    public static final int NOT_PAID = -1;

    public static boolean inited;
    public static Map<String, String> payParams;
    public static int moreGameViews;
    private static int next = FAILED;

    public static void init(Activity activity) {
        inited = true;
    }

    /** Sets the answer of the next pay only. */
    public static void answerNext(int answer) {
        next = answer;
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        payParams = params;
        int answer = next;
        next = FAILED;
        if (answer == SUCCESS) {
            listener.paySuccess(params);
        } else if (answer == CANCEL) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, NOT_PAID);
        }
    }

    public static void exit(Activity activity, EgameExitListener listener) {
        StandInDialog.confirm(activity, "确定退出游戏吗？", listener::exit, listener::cancel);
    }

    public static void moreGame(Activity activity) {
        moreGameViews++;
    }
}
