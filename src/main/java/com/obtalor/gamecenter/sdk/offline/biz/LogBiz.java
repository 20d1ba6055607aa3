package com.obtalor.gamecenter.sdk.offline.biz;

import android.content.Context;

import com.obtalor.gamecenter.sdk.offline.net.ServerNet;

/**
 * @see 日志
 */
public class LogBiz {
	private static LogBiz instance = null;

	/**
	 * context is unused, and every caller shares one instance.
	 */
	public static LogBiz getInstance(Context context) {
		if (instance == null) {
			instance = new LogBiz();
		}
		return instance;
	}

	/**
	 * Sends a click log of the game center's entries to the server. Call it off the UI thread.
	 */
	public void addGameClickLog(String token, int type, int position) {
		// The server's answer is dropped, so a failed send is not reported.
		ServerNet.post("/log", "token", token, "type", String.valueOf(type), "position", String.valueOf(position));
	}
}
