/* Stand-in for the Baidu single-player SDK (com.duoku.platform.single). No service and no billing:
   init answers {"function_code":5001}, the pay center answers unpaid, bdgameExit shows a plain
   confirm dialog whose confirm answers. It keeps what it was given for tests. */
package com.duoku.platform.single;

import android.app.Activity;

import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;

import stubs.StandInDialog;

public class DKPlatform {
    private static final DKPlatform instance = new DKPlatform();

    public DKPlatformSettings.SdkMode mode;
    public boolean gameInited;
    public int gamePauses;
    public GamePropsInfo payProps;
    public String payChannel;

    public static DKPlatform getInstance() {
        return instance;
    }

    public void init(Activity activity, boolean isLandScape, DKPlatformSettings.SdkMode mode, Object a, Object b, IDKSDKCallBack callback) {
        this.mode = mode;
        callback.onResponse("{\"function_code\":5001}");
    }

    public void bdgameInit(Activity activity, IDKSDKCallBack callback) {
        gameInited = true;
        callback.onResponse("{}");
    }

    public void bdgamePause(Activity activity, IDKSDKCallBack callback) {
        gamePauses++;
        callback.onResponse("{}");
    }

    public void bdgameExit(Activity activity, IDKSDKCallBack callback) {
        StandInDialog.confirm(activity, "确定退出游戏吗？", () -> callback.onResponse("{}"), () -> { });
    }

    public void invokePayCenterActivity(Activity activity, GamePropsInfo props, Object a, Object b, Object c, Object d,
                                        IDKSDKCallBack callback, String payChannel) {
        payProps = props;
        this.payChannel = payChannel;
        callback.onResponse("{\"paid\":false,\"props_id\":\"" + props.propsId + "\"}");
    }
}
