/*
 * Sends a prize winner's contact details to the server's /award path through ServerNet.post and
 * parses the reply as a JSON object.
 */
package com.obtalor.gamecenter.sdk.offline.net;

import android.content.Context;

import org.json.JSONObject;

/**
 * 签到的网络请求
 */
public class SignNet {
	public SignNet(Context context) {
	}

	/**
	 * 中奖信息发送: the server's answer, or null when it cannot be reached.
	 */
	public JSONObject awardInfo(String phone, String address, String userName, String activityName, String rewardName,
			String keyword) {
		// Any exception from the post or from the parse is caught here and becomes a null result,
		// which callers treat as a failure.
		try {
			return new JSONObject(ServerNet.post("/award", "phone", phone, "address", address, "userName", userName,
					"activityName", activityName, "rewardName", rewardName, "keyword", keyword));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
