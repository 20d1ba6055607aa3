package com.obtalor.gamecenter.sdk.offline.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.net.ServerNet;
import com.unity3d.player.UnityPlayer;

import java.util.UUID;

import org.json.JSONObject;

/**
 * @see 单机接口
 */
public class SingleAPI {
	/** The game's object that receives the SDK's messages. */
	private static final String UNITY_RECEIVER = "GameCenterSDK";

	/**
	 * 快速登录: logs this device in at the server. The body is null when the login failed. Call it
	 * off the UI thread.
	 */
	public static Protocol<Account> fastLogin() {
		Protocol<Account> result = new Protocol<Account>();
		// This needs SdkAPI.initAPI first, because Global.gameContext is null until then.
		SharedPreferences spf = Global.gameContext.getSharedPreferences("gamecenter_device", Context.MODE_PRIVATE);
		// The device id is made once and kept, so the server sees the same device on every login.
		if (!spf.contains("device")) {
			spf.edit().putString("device", UUID.randomUUID().toString()).commit();
		}
		try {
			// Any failure here, including an unreachable server, leaves body null and the account
			// unchanged.
			JSONObject json = new JSONObject(ServerNet.post("/login", "device", spf.getString("device", "")));
			// Only status 1 counts as logged in. A missing uid or token then throws before the
			// account is set.
			if (json.optInt("status") == 1) {
				result.body = new Account(json.getString("uid"), json.getString("token"));
				SdkAPI.account = result.body;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public static void sendMessageToUnity(String method, String msg) {
		// The message goes to the object named UNITY_RECEIVER in the running Unity scene.
		UnityPlayer.UnitySendMessage(UNITY_RECEIVER, method, msg);
	}
}
