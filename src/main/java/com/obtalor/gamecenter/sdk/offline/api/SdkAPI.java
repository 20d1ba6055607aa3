package com.obtalor.gamecenter.sdk.offline.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.obtalor.gamecenter.sdk.offline.Global;
import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;
import com.obtalor.gamecenter.sdk.offline.listener.MailCloseListener;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.net.ServerNet;

/**
 * @see 游戏中心接口
 */
public class SdkAPI {
	private static Activity mActivity = null;
	private static int mGameId = 0;
	/** The logged-in account, set by SingleAPI.fastLogin. */
	static Account account = null;

	/**
	 * Call this before the rest of the SDK. Dialogs use mActivity, server calls send mGameId, and
	 * fastLogin reads Global.gameContext.
	 */
	public static void initAPI(Activity activity, int gameId) {
		mActivity = activity;
		mGameId = gameId;
		Global.gameContext = activity.getApplicationContext();
	}

	/**
	 * Null until a fastLogin succeeds.
	 */
	public static String getUid() {
		return account == null ? null : account.uid;
	}

	public static String getToken() {
		return account == null ? null : account.token;
	}

	/**
	 * 兑换码: the server's JSON answer, or null when the server cannot be reached. Call it off the
	 * UI thread.
	 */
	public static String getCDKey(String code) {
		// Before initAPI the game id is sent as 0.
		return ServerNet.post("/cdkey", "code", code, "gameid", String.valueOf(mGameId));
	}

	/**
	 * 退出游戏: confirm finishes the activity given to initAPI.
	 */
	public static void showExitGame() {
		// The cancel listener is null, so cancel only closes the dialog.
		new AlertDialog.Builder(mActivity).setMessage("确定退出游戏吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mActivity.finish();
					}
				}).setNegativeButton("取消", null).show();
	}

	// Only MainTest's unshown buttons 公告 and 弹框 call it.
	public static void getAdPage() {
	}

	// Only MainTest's unshown button 计费点公告 calls it.
	public static void showInitAdByPositionT(int position) {
	}

	// Only MainTest's unshown button 日志初始化 calls it.
	public static String getLogInit() {
		return "";
	}

	// Only MainTest's unshown button 活动中心 calls it.
	public static void getActivityPage() {
	}

	// Only MainTest's unshown button 邮件系统 calls it.
	public static int getNeverReadMailNum() {
		return 0;
	}

	// Only MainTest's unshown button 邮件系统 calls it.
	public static void showMailDialog(String msg, MailCloseListener listener) {
	}

	// Only MainTest's unshown button 验证码 calls it.
	public static void checkCode(CheckCodeListener listener) {
	}
}
