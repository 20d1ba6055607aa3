/*
 * Connects the EgamePay SDK to PlatformAdapter. pay logs the charge through LogFace when it is
 * present, then pays the charge point's platIndex as toolsAlias with priority "sms". For game ids
 * 155 and 247, a charge point not listed in PaymentJoy.mCTopen must first pass a CtDialog check
 * code, and a false result there reports 101 without paying. Each EgamePay result maps to 100 with
 * a chargeIndex/goodsPrice JSON, to 101 with the error code, or to 102 on cancel; init, exit and
 * more-games delegate straight to EgamePay.
 */
package com.obtalor.PaymentSdkV2.model;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;

import com.obtalor.PaymentSdkV2.Log.FALog;
import com.obtalor.PaymentSdkV2.Logic.PaymentCallback;
import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.listener.CheckCodeListener;
import com.use.bwc.LogFace;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PlatformCT425 extends PlatformAdapter {
    /**
     * Reports 100 as soon as EgamePay.init returns.
     */
    @Override
    public void onCreate(PaymentCallback callback) {
        EgamePay.init(getActivity());
        FALog.e("EgamePay: init suc");
        callback.onCallback(100, "初始化成功", null);
    }

    @Override
    protected void pay(final PaymentCallback callback) {
        final String chargeIndex = getPaymentMap().get("CHARGE_POINT");
        final JSONObject chargePoint = this.getPaymentConfig().optJSONObject("charges.chargePoint_" + chargeIndex);
        final String goodsPrice = chargePoint.optString("goodsPrice");
        final String goodsName = chargePoint.optString("goodsName");
        final String platIndex = chargePoint.optString("platIndex");
        // LogFace is optional: if it is missing or fails, the trace is printed and payment goes
        // on, and the return value of logE is not used here.
        try {
            Class.forName("com.use.bwc.LogFace");
            final HashMap<String, String> logParams = new HashMap<String, String>();
            logParams.put("chargeid", chargeIndex);
            logParams.put("sdkId", "3");
            logParams.put("sdkChargeId", platIndex);
            LogFace.logE(getActivity(), logParams);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Only these two game ids get the check-code gate; every other game pays directly in the
        // else branch.
        if (PaymentJoy.getgameid().equals("155") || PaymentJoy.getgameid().equals("247")) {
            // A null or empty mCTopen skips the list scan and goes straight to the check-code
            // dialog further down.
            if (PaymentJoy.mCTopen != null && PaymentJoy.mCTopen.length() > 0) {
                // Charge points listed in mCTopen pay directly, others need the check-code dialog first
                for (int i = 0; i < PaymentJoy.mCTopen.length(); ++i) {
                    final int openIndex = PaymentJoy.mCTopen.optInt(i);
                    // A non-numeric CHARGE_POINT makes parseInt throw NumberFormatException, which
                    // is not caught in pay.
                    if (Integer.parseInt(chargeIndex) == openIndex) {
                        final HashMap<String, String> payParams = new HashMap<String, String>();
                        payParams.put("toolsAlias", platIndex);
                        payParams.put("priority", "sms");
                        FALog.i("pay2111:" + payParams);
                        EgamePay.pay(getActivity(), payParams, new EgamePayListener() {
                            public void paySuccess(Map<String, String> params) {
                                callback.onCallback(100, "道具" + params.get("toolsAlias") + "支付成功", "{\"chargeIndex\":" + chargeIndex + ",\"goodsPrice\":" + goodsPrice + "}");
                            }


                            public void payFailed(Map<String, String> params, int errorInt) {
                                callback.onCallback(101, "道具" + params.get("toolsAlias") + "支付失败 错误代码:" + errorInt, null);
                            }


                            public void payCancel(Map<String, String> params) {
                                callback.onCallback(102, "道具" + params.get("toolsAlias") + "支付取消", null);
                            }
                        });
                        // Returns after the first match so the check-code dialog below is not
                        // shown as well.
                        return;
                    }
                }
                // No listed index matched, so payment starts only after the check code passes.
                final CtDialog ctDialog = new CtDialog(getActivity(), goodsPrice, goodsName, new CheckCodeListener() {
                    public void onResult(boolean result) {
                        if (result) {
                            final HashMap<String, String> payParams = new HashMap<String, String>();
                            payParams.put("toolsAlias", platIndex);
                            payParams.put("priority", "sms");
                            FALog.i("pay1:" + payParams);
                            EgamePay.pay(getActivity(), payParams, new EgamePayListener() {
                                public void paySuccess(Map<String, String> params) {
                                    callback.onCallback(100, "道具" + params.get("toolsAlias") + "支付成功", "{\"chargeIndex\":" + chargeIndex + ",\"goodsPrice\":" + goodsPrice + "}");
                                }


                                public void payFailed(Map<String, String> params, int errorInt) {
                                    callback.onCallback(101, "道具" + params.get("toolsAlias") + "支付失败 错误代码:" + errorInt, null);
                                }


                                public void payCancel(Map<String, String> params) {
                                    callback.onCallback(102, "道具" + params.get("toolsAlias") + "支付取消", null);
                                }
                            });
                        }
                        else {
                            // A false check result reports 101 without calling EgamePay.
                            callback.onCallback(101, "支付取消", null);
                        }
                    }
                });
                ctDialog.show();
                return;
            }
            // The same check-code flow for game ids 155 and 247 when mCTopen is null or empty.
            final CtDialog ctDialog = new CtDialog(getActivity(), goodsPrice, goodsName, new CheckCodeListener() {
                public void onResult(boolean result) {
                    if (result) {
                        final HashMap<String, String> payParams = new HashMap<String, String>();
                        payParams.put("toolsAlias", platIndex);
                        payParams.put("priority", "sms");
                        FALog.i("pay1:" + payParams);
                        FALog.i("GameManager:EGamePay");
                        EgamePay.pay(getActivity(), payParams, new EgamePayListener() {
                            public void paySuccess(Map<String, String> params) {
                                callback.onCallback(100, "道具" + params.get("toolsAlias") + "支付成功", "{\"chargeIndex\":" + chargeIndex + ",\"goodsPrice\":" + goodsPrice + "}");
                            }


                            public void payFailed(Map<String, String> params, int errorInt) {
                                callback.onCallback(101, "道具" + params.get("toolsAlias") + "支付失败 错误代码:" + errorInt, null);
                            }


                            public void payCancel(Map<String, String> params) {
                                callback.onCallback(102, "道具" + params.get("toolsAlias") + "支付取消", null);
                            }
                        });
                    }
                    else {
                        callback.onCallback(101, "支付取消", null);
                    }
                }
            });
            ctDialog.show();
        }
        else {
            // Other games skip the check code and pay at once.
            final HashMap<String, String> payParams = new HashMap<String, String>();
            payParams.put("toolsAlias", platIndex);
            payParams.put("priority", "sms");
            FALog.i("pay1:" + payParams);
            EgamePay.pay(getActivity(), payParams, new EgamePayListener() {
                public void paySuccess(Map<String, String> params) {
                    callback.onCallback(100, "道具" + params.get("toolsAlias") + "支付成功", "{\"chargeIndex\":" + chargeIndex + ",\"goodsPrice\":" + goodsPrice + "}");
                }


                public void payFailed(Map<String, String> params, int errorInt) {
                    callback.onCallback(101, "道具" + params.get("toolsAlias") + "支付失败 错误代码:" + errorInt, null);
                }


                public void payCancel(Map<String, String> params) {
                    callback.onCallback(102, "道具" + params.get("toolsAlias") + "支付取消", null);
                }
            });
        }
    }

    @Override
    public void exitGame(final PaymentCallback callback) {
        // Choosing exit in the EgamePay dialog reports 100, and cancelling reports 102.
        EgamePay.exit(getActivity(), new EgameExitListener() {
            public void exit() {
                callback.onCallback(100, "成功退出", null);
            }


            public void cancel() {
                callback.onCallback(102, "取消退出", null);
            }
        });
    }


    @Override
    public void moreGame(final PaymentCallback callback) {
        // Code 100 is reported as soon as EgamePay.moreGame returns.
        EgamePay.moreGame(getActivity());
        callback.onCallback(100, "成功调用更新游戏接口", null);
    }
}
