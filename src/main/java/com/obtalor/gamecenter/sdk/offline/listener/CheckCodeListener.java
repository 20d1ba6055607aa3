/*
 * Reports whether a check-code step succeeded; SdkAPI.checkCode takes one.
 */
package com.obtalor.gamecenter.sdk.offline.listener;

public interface CheckCodeListener {
	void onResult(boolean isSuccess);
}
