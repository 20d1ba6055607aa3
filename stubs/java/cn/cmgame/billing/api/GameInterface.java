/* Stand-in for China Mobile's billing SDK. No billing happens: doBilling answers unpaid (2) unless
   a test's own call to answerNext set the next answer. It keeps what it was given for tests; exit
   shows a plain confirm dialog. */
package cn.cmgame.billing.api;

import android.app.Activity;

import stubs.StandInDialog;

public class GameInterface {
    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    public static String tel;
    public static String billingIndex;
    public static String cpParam;
    public static int moreGamesViews;
    private static int nextResult = 2;
    private static Object nextObj;

    public static void initializeApp(Activity activity, String gameName, String company, String tel, String a, String b) {
        GameInterface.tel = tel;
    }

    /** Sets the answer of the next doBilling only. */
    public static void answerNext(int resultCode, Object obj) {
        nextResult = resultCode;
        nextObj = obj;
    }

    public static void doBilling(Activity activity, boolean a, boolean b, String billingIndex, String cpParam, IPayCallback callback) {
        GameInterface.billingIndex = billingIndex;
        GameInterface.cpParam = cpParam;
        int result = nextResult;
        Object obj = nextObj;
        answerNext(2, null);
        callback.onResult(result, billingIndex, obj);
    }

    public static boolean isMusicEnabled() {
        return true;
    }

    public static void exit(Activity activity, GameExitCallback callback) {
        StandInDialog.confirm(activity, "确定退出游戏吗？", callback::onConfirmExit, callback::onCancelExit);
    }

    public static void viewMoreGames(Activity activity) {
        moreGamesViews++;
    }
}
