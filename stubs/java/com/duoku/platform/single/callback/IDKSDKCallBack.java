/* Stand-in for the Baidu single-player SDK's callback (com.duoku.platform.single). */
package com.duoku.platform.single.callback;

public interface IDKSDKCallBack {
    void onResponse(String result);
}
