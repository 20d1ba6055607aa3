/*
 * Connects the GameInterface carrier billing SDK to PlatformAdapter. onCreate can first initialise
 * the optional LogFace logger, then initialises GameInterface on the UI thread and reports code
 * 100. pay refreshes isload and hands off to doPay. doPay builds two digit strings, info1 and
 * info2, from registration age, a LogFace hint flag, a padded uid, the map id, the phone number
 * and a channel-derived cmcid, and packs them with getcmdata into the data passed to
 * GameInterface.doBilling. Results map to callback codes 100, 101 and 102. The static fields are
 * shared by all instances and overwritten on every payment.
 */
package com.obtalor.PaymentSdkV2.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.util.Log;

import cn.cmgame.billing.api.GameInterface;

import com.fxlib.util.android.FAProperty;
import com.fxlib.util.android.FAToast;
import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.use.bwc.BwcCallback;
import com.use.bwc.LogFace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Payment adapter for the GameInterface billing SDK. Most state is static, so every instance
 * shares the last computed info1, info2, cmcid and init flags.
 */
public class PlatformCM130 extends PlatformAdapter {
    public static boolean isok;
    public static SharedPreferences pre;
    /**
     * Whole days from PaymentJoy.regtime to Constants.DATATIME, recomputed by each doPay.
     */
    private static long daynum;
    public ProgressDialog dialog;
    /**
     * Set in pay from LogFace.loading(), or true when LogFace is absent; here it is only logged.
     */
    public static boolean isload;
    /**
     * Set by either LogFace init callback before GameInterface is initialised, or inside the
     * fallback runnable after initialisation.
     */
    public static boolean isinitsuc;
    public static boolean isWoking;
    /**
     * Phone number from GetNice.getTelnum; it is the leading part of info2.
     */
    private String telnum = "";
    /**
     * PaymentJoy.Mapid padded to at least two characters; it is the last part of info1.
     */
    private String mapid = "";
    /**
     * Concatenation of "1", disableBwc, daytime, the uid and mapid; getcmdata parses it as a long.
     */
    private static String info1;
    private static String info2;
    /**
     * Starts as "1234" and keeps its previous value whenever getcid fails.
     */
    public static String cmcid;

    /**
     * "1" when LogFace.logE returned true for this payment, otherwise "0"; it is the second digit
     * of info1.
     */
    private String disableBwc = "";
    /**
     * Ten-character uid from SdkAPI, or the fixed debug/fallback value.
     */
    private static String yunweiUid;

    static {
        pre = null;
        isok = false;
        isload = false;
        isinitsuc = false;
        isWoking = false;
        yunweiUid = "";
        info1 = "";
        info2 = "";
        cmcid = "1234";
    }

    /**
     * Loads the native library megjb whether or not LogFace is present; the LogFace probe only
     * decides whether the load is logged. An UnsatisfiedLinkError is an Error, so it is not caught
     * by the Exception handler.
     */
    public static void onCreateOfApplication(Context applicationContext) {
        try {
            Class.forName("com.use.bwc.LogFace");
            System.loadLibrary("megjb");
            FALog.i("megjb加载");
        } catch (Exception ex) {
            System.loadLibrary("megjb");
        }
    }

    /**
     * Reads tel from payment_res/tel.txt, falling back to the built-in default, and passes it to
     * GameInterface.initializeApp on the UI thread, then reports 100. With LogFace present, this
     * waits for logInit, and its success and failed callbacks both do the same work. Without
     * LogFace, ClassNotFoundException sends control to the catch, which initialises at once.
     */
    @Override
    public void onCreate(final PaymentCallback callback) {

        try {
            // Probes for the optional LogFace class; if it is missing, the catch block below takes
            // over.
            Class.forName("com.use.bwc.LogFace");
            final HashMap<String, String> map = new HashMap<String, String>();
            map.put("skdCode", "150");
            map.put("sdkId", "1");
            map.put("uuid", PaymentJoy.GetUuid(this.getActivity().getApplicationContext()));
            FALog.i("logface logInit");
            LogFace.logInit(this.getActivity().getApplicationContext(), map, new BwcCallback() {
                public void success(final String result) {
                    FALog.i("logface success=" + result);
                    PlatformCM130.isinitsuc = true;
                    final String tel = FAProperty.getString(getActivity(), "payment_res/tel.txt", "tel", "4001234567");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GameInterface.initializeApp(PlatformCM130.this.getActivity(), null, null, tel, null, null);
                            FALog.i("444444");
                            callback.onCallback(100, "CM初始化成功", null);
                            FALog.i("初始化CM成功");
                        }
                    });
                }

                public void failed(final String result) {
                    FALog.i("logface faild=" + result);
                    // A LogFace init failure does not block billing: the flag is still set and
                    // GameInterface is still initialised.
                    PlatformCM130.isinitsuc = true;
                    final String tel = FAProperty.getString(getActivity(), "payment_res/tel.txt", "tel", "4001234567");
                    FALog.i("333333");
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            GameInterface.initializeApp(PlatformCM130.this.getActivity(), null, null, tel, null, null);
                            FALog.i("444444");
                            callback.onCallback(100, "CM初始化成功", null);
                            FALog.i("初始化CM成功");
                        }
                    });
                }
            });
        } catch (Exception ex) {
            FALog.i("cj失败");
            FALog.i("111111");
            FALog.i("222222");
            final String tel = FAProperty.getString(getActivity(), "payment_res/tel.txt", "tel", "4001234567");
            FALog.i("333333");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameInterface.initializeApp(PlatformCM130.this.getActivity(), null, null, tel, null, null);
                    // On this path isinitsuc turns true only once the UI thread has run the
                    // initialisation.
                    isinitsuc = true;
                    FALog.i("444444");
                    callback.onCallback(100, "CM初始化成功", null);
                    FALog.i("初始化CM成功");
                }
            });
            ex.printStackTrace();
        }
    }

    /**
     * Copies the stream to file in 1024-byte chunks and stops at the first read that returns no
     * bytes, then closes both streams.
     */
    public static void copyFile(final File file, final InputStream inputStream) throws IOException, InterruptedException {
        final FileOutputStream fileOutputStream = new FileOutputStream(file);
        final byte[] buffer = new byte[1024];
        boolean reading = true;
        while (reading) {
            final int read = inputStream.read(buffer);
            if (read > 0) {
                fileOutputStream.write(buffer, 0, read);
            } else {
                reading = false;
            }
        }
        fileOutputStream.close();
        inputStream.close();
    }


    /**
     * Returns false and prints the trace if the asset cannot be opened or copied, otherwise true.
     */
    public static boolean copyAssets(final Context context, final String assetsFilename, final File file) {
        boolean copied = true;
        try {
            final AssetManager assets = context.getAssets();
            final InputStream open = assets.open(assetsFilename);
            copyFile(file, open);
        } catch (Exception ex) {
            copied = false;
            ex.printStackTrace();
        }
        return copied;
    }

    /**
     * Runs before every payment, including the retry that CmDialog triggers, so isload is
     * refreshed each time before doPay.
     */
    @Override
    protected void pay(final PaymentCallback callback) {

        try {
            Class.forName("com.use.bwc.LogFace");
            PlatformCM130.isload = LogFace.loading();
        } catch (Exception e) {
            e.printStackTrace();
            PlatformCM130.isload = true;
        }

        FALog.i("isload" + isload);
        FALog.i("isinitsuc" + PlatformCM130.isinitsuc);
        this.doPay(callback);
    }

    private void doPay(final PaymentCallback callback) {
        // The preferences are opened once and then shared through the static field.
        if (PlatformCM130.pre == null) {
            PlatformCM130.pre = this.getActivity().getSharedPreferences("payment_logo", Context.MODE_PRIVATE);
        }

        final String chargeIndex = this.getPaymentMap().get("CHARGE_POINT");
        // The charge point config gives goodsPrice, used in the success JSON, and platIndex, the
        // billing code passed to doBilling.
        final JSONObject chargePoint = this.getPaymentConfig().optJSONObject("charges.chargePoint_" + chargeIndex);
        final String goodsPrice = chargePoint.optString("goodsPrice");
        final String platIndex = chargePoint.optString("platIndex");
        final String gameId = this.getPaymentMap().get("GAME_ID");
        FALog.i("daynum" + PaymentJoy.regtime);
        FALog.i("daynum" + Constants.DATATIME);
        // A date that fails to parse makes getDaySub return 0, which falls into the first bucket.
        PlatformCM130.daynum = getDaySub(PaymentJoy.regtime, Constants.DATATIME);
        FALog.i("daynum" + PlatformCM130.daynum);
        String daytime;
        // Buckets the day count into one digit: 0 to 6 are kept as they are, 7 to 29 become "7",
        // 30 to 60 become "8", and anything above becomes "9"; for example 45 days gives "8". A
        // negative count keeps its minus sign, so info1 then fails to parse and the payment
        // reports 101.
        if (PlatformCM130.daynum <= 6) {
            daytime = String.valueOf(PlatformCM130.daynum);
        }
        else if (PlatformCM130.daynum >= 7 && PlatformCM130.daynum <= 29) {
            daytime = "7";
        }
        else if (PlatformCM130.daynum >= 30 && PlatformCM130.daynum <= 60) {
            daytime = "8";
        }
        else {
            daytime = "9";
        }
        FALog.i("daynum" + PlatformCM130.daynum);
        this.telnum = GetNice.getTelnum(this.getActivity());
        // A one-character map id gets a leading zero, so "5" becomes "05"; longer ids pass through
        // unchanged.
        if (PaymentJoy.Mapid.length() == 1) {
            this.mapid = "0" + PaymentJoy.Mapid;
        }
        else {
            this.mapid = PaymentJoy.Mapid;
        }
        boolean showaddhint = false;
        // While ispaynew is set, logE runs only when Showaddhint is false, and that run clears
        // ispaynew; otherwise logE runs on every payment. If LogFace is absent, showaddhint stays
        // false.
        try {
            if (PaymentJoy.ispaynew) {
                if (!PaymentJoy.Showaddhint) {
                    Class.forName("com.use.bwc.LogFace");
                    final HashMap<String, String> logParams = new HashMap<>();
                    logParams.put("chargeid", chargeIndex);
                    logParams.put("sdkId", "1");
                    logParams.put("sdkChargeId", platIndex);
                    showaddhint = LogFace.logE(this.getActivity(), logParams);
                    PaymentJoy.ispaynew = false;
                }
            }
            else {
                Class.forName("com.use.bwc.LogFace");
                final HashMap<String, String> logParams = new HashMap<String, String>();
                logParams.put("chargeid", chargeIndex);
                logParams.put("sdkId", "1");
                logParams.put("sdkChargeId", platIndex);
                showaddhint = LogFace.logE(this.getActivity(), logParams);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        // Overwrites the shared flag with this call's result, so it becomes false whenever logE
        // was skipped or threw.
        PaymentJoy.Showaddhint = showaddhint;
        if (PaymentJoy.Showaddhint) {
            disableBwc = "1";
        }
        else {
            disableBwc = "0";
        }
        try {
            if (FALog.DEBUG) {
                PlatformCM130.yunweiUid = "1111111111";
            }
            else {
                Class.forName("com.obtalor.gamecenter.sdk.offline.api.SdkAPI");
                PlatformCM130.yunweiUid = SdkAPI.getUid();
                // Left-pad the uid with zeros to 10 digits
                final int padding = 10 - PlatformCM130.yunweiUid.length();
                for (int i = 0; i < padding; ++i) {
                    PlatformCM130.yunweiUid = "0" + PlatformCM130.yunweiUid;
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            PlatformCM130.yunweiUid = "1111111111";
        }
        // Example: disableBwc "0", daytime "3", uid "0000012345" and mapid "05" give
        // "10300000123405", which is 14 digits and fits in a long.
        PlatformCM130.info1 = "1" + disableBwc + daytime + PlatformCM130.yunweiUid + this.mapid;
        // getcid also writes its result to the static cmcid itself.
        PlatformCM130.cmcid = getcid(PaymentJoy.getcid());
        // telnum + cmcid. Like info1, it must parse as a long in getcmdata.
        PlatformCM130.info2 = this.telnum + PlatformCM130.cmcid;
        FALog.i("info1" + PlatformCM130.info1);
        FALog.i("info2" + PlatformCM130.info2);
        // The statics are read when the runnable runs, so a doPay that starts in between can
        // replace them.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FALog.i("doBilling");
                try {
                    // getcmdata runs inside this try, so a NumberFormatException from info1 or
                    // info2 is reported as code 101 "error失败！".
                    GameInterface.doBilling(PlatformCM130.this.getActivity(), true, true, platIndex, getcmdata(PlatformCM130.info1, PlatformCM130.info2), new GameInterface.IPayCallback() {
                        public void onResult(final int resultCode, final String billingIndex, final Object obj) {
                            if (PlatformCM130.this.dialog != null) {
                                PlatformCM130.this.dialog.dismiss();
                            }
                            FALog.i("resultCode=" + resultCode + ", billingIndex=" + billingIndex + ", obj=" + obj);
                            switch (resultCode) {
                                case 1: {
                                    // When the result is 1 and obj is "10", a CmDialog is shown
                                    // instead of reporting success; its code 100 restarts pay from
                                    // the beginning, and any other code reports 101.
                                    if ("10".equals(obj.toString())) {
                                        final CmDialog cmDialog = new CmDialog(PlatformCM130.this.getActivity(), null, new CmDialog.Callback() {
                                            @Override
                                            public void onCallback(final int code, final String msg, final String json) {
                                                FALog.i("code=" + code + ", msg=" + msg + ",json=" + json);
                                                switch (code) {
                                                    case 100: {
                                                        PlatformCM130.this.pay(callback);
                                                        break;
                                                    }
                                                    default: {
                                                        FAToast.show(PlatformCM130.this.getActivity(), "支付失败");
                                                        callback.onCallback(101, "失败！", null);
                                                        break;
                                                    }
                                                }
                                            }
                                        });
                                        cmDialog.show();
                                        break;
                                    }
                                    FAToast.show(PlatformCM130.this.getActivity(), "支付成功");
                                    // The success JSON holds chargeIndex and goodsPrice unquoted,
                                    // so they are valid JSON only when they are numeric.
                                    callback.onCallback(100, "购买道具：[" + billingIndex + "] 成功！", "{\"chargeIndex\":" + chargeIndex + ",\"goodsPrice\":" + goodsPrice + "}");
                                    break;
                                }
                                case 2: {
                                    FAToast.show(PlatformCM130.this.getActivity(), "支付失败");
                                    callback.onCallback(101, "购买道具：[" + billingIndex + "] 失败！", null);
                                    break;
                                }
                                // Any result other than 1 or 2 is reported as a cancel with code
                                // 102.
                                default: {
                                    FAToast.show(PlatformCM130.this.getActivity(), "支付失败");
                                    callback.onCallback(102, "购买道具：[" + billingIndex + "] 取消！", null);
                                    break;
                                }
                            }
                        }
                    });
                }
                catch (Throwable t) {
                    t.printStackTrace();
                    FAToast.show(PlatformCM130.this.getActivity(), "支付失败");
                    callback.onCallback(101, "error失败！", null);
                }
            }
        });
    }

    /**
     * When the first character is a digit above 0, the id is the first character, then the
     * character at index 3, then everything from index 5; otherwise it is the characters at
     * indexes 3 to 6. For example "12345678" gives "1"+"4"+"678" = "14678", and "00012345" gives
     * "1234". A non-digit first character or a short id throws, the exception is caught, and the
     * previous cmcid is returned.
     */
    public static String getcid(final String channelId) {
        try {
            if (Integer.parseInt(channelId.substring(0, 1)) > 0) {
                PlatformCM130.cmcid = channelId.substring(0, 1) + channelId.substring(3, 4) + channelId.substring(5);
                Log.e("Payment", "channelId" + channelId);
            }
            else {
                PlatformCM130.cmcid = channelId.substring(3, 7);
                Log.e("Payment", "channelId" + channelId);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return PlatformCM130.cmcid;
    }

    /**
     * Gives the whole days between two yyyy-MM-dd strings, truncated toward zero and negative when
     * end comes before begin; dates 30 days apart give 30. A ParseException gives 0.
     */
    public static long getDaySub(final String beginDateStr, final String endDateStr) {
        long day = 0L;
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            final Date beginDate = simpleDateFormat.parse(beginDateStr);
            final Date endDate = simpleDateFormat.parse(endDateStr);
            day = (endDate.getTime() - beginDate.getTime()) / 86400000L;
        }
        catch (ParseException ex) {
            ex.printStackTrace();
        }
        return day;
    }

    /**
     * Parses both strings as longs, so non-digits or overflow throw NumberFormatException, and
     * joins their Base64.CompressNumber(value, 6) results, info1's first.
     */
    public String getcmdata(final String info1, final String info2) {
        final long value1 = Long.parseLong(info1);
        final long value2 = Long.parseLong(info2);
        FALog.i(Base64.CompressNumber(value1, 6));
        FALog.i(Base64.CompressNumber(value2, 6));
        FALog.i("getcmdata:info1" + Base64.CompressNumber(value1, 6));
        FALog.i("getcmdata:info2" + Base64.CompressNumber(value2, 6));
        return Base64.CompressNumber(value1, 6) + Base64.CompressNumber(value2, 6);
    }

    /**
     * Shows a non-cancelable progress dialog on the UI thread; the dialog it returns is not kept
     * in the dialog field.
     */
    public void showtip() {
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FALog.i("dialog1111");
                ProgressDialog.show(PlatformCM130.this.getActivity(), "", "正在初始化中", false);
                FALog.i("dialog2222");
            }
        });
    }

    /**
     * Left-pads gameId to 5 characters and uid to 11, then joins them; "12" and "345" give "00012"
     * + "00000000345". Longer inputs are kept whole.
     */
    public String getReserve(String gameId, String uid) {
        int n = 5 - gameId.length();
        for (int i = 0; i < n; ++i) {
            gameId = "0" + gameId;
        }
        n = 11 - uid.length();
        for (int j = 0; j < n; ++j) {
            uid = "0" + uid;
        }
        return gameId + uid;
    }

    @Override
    public boolean isMusicOn() {
        // isMusicEnabled is called twice, once for the log line and once for the return value.
        FALog.i("isMusicOn:" + GameInterface.isMusicEnabled());
        return GameInterface.isMusicEnabled();
    }

    @Override
    public void exitGame(final PaymentCallback callback) {
        // The exit prompt runs on the UI thread; confirming reports 100 and cancelling reports
        // 102.
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameInterface.exit(PlatformCM130.this.getActivity(), new GameInterface.GameExitCallback() {
                    public void onConfirmExit() {
                        callback.onCallback(100, "成功退出", null);
                    }

                    public void onCancelExit() {
                        callback.onCallback(102, "取消退出", null);
                    }
                });
            }
        });
    }

    @Override
    public void moreGame(final PaymentCallback callback) {
        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code 100 is reported as soon as viewMoreGames returns.
                GameInterface.viewMoreGames(PlatformCM130.this.getActivity());
                callback.onCallback(100, "成功调用更新游戏接口", null);
            }
        });
    }
}
