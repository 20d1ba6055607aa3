/*
 * Demo screen for the offline SDK. onCreate builds a scrolling column of buttons and then
 * initialises SdkAPI. The sign button starts LogTest, and the exit button hands over to
 * SdkAPI.showExitGame. The login button is made by addButton and dispatched by id through this
 * activity's onClick. That path runs SingleAPI.fastLogin on a worker thread and sends a Message to
 * mHandler, which shows the result as a toast on the main thread. getOpName reduces the SIM
 * subscriber id's prefix to a short code string.
 */
package com.obtalor.gamecenter.sdk.offline.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.obtalor.gamecenter.sdk.offline.api.SingleAPI;
import com.obtalor.gamecenter.sdk.offline.listener.CheckCodeListener;
import com.obtalor.gamecenter.sdk.offline.listener.MailCloseListener;
import com.obtalor.gamecenter.sdk.offline.models.Account;
import com.obtalor.gamecenter.sdk.offline.models.Protocol;
import com.obtalor.gamecenter.sdk.offline.ui.dialog.MoneyTreeDialog;
import com.obtalor.gamecenter.sdk.offline.ui.widgets.SDKGameboxToast;

public class MainTest extends Activity implements View.OnClickListener {
	/**
	 * This value is also the view id that addButton gives the login button, and onClick switches
	 * on that id.
	 */
	private static final int  ID_LOGIN = 1;
	private static final int MSG_RESULT = 2;
	private static final int MSG_GET_AVATAR_PIC_FAILED = 4;
	/**
	 * @see 吐丝展示tips
	 */
	private static final int MSG_SHOW_TOAST = 5;
	
	// 获取玩家未读消息数
	private static final int MSG_GET_USER_MSG_SUCCESS = 6;
	private LinearLayout content;
	private Context mContext = null;
	private ScrollView root = null;
	LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private Button btnInitGameAd = null;
	private Button btnMoneyTree = null;
	private Button btnMoneyTree2 = null;
	private Button btnShake = null;
	private Button btnActivityCenter = null;
	private Button btnLogInit = null;
	private Button btnExitGame = null;
	private Button btnMail = null;
	private Button btnCheckCode = null;
	private Button btnNotice = null;
	private Button btnChargeNotice = null;
	private Button btnSign = null;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MSG_RESULT:
				SDKGameboxToast.getInstance(mContext).show(msg.obj.toString());
				break;
			case MSG_SHOW_TOAST:
				SDKGameboxToast.getInstance(mContext).show(msg.obj.toString());
				break;
			case MSG_GET_AVATAR_PIC_FAILED:
				Toast.makeText(mContext, "网络错误", Toast.LENGTH_SHORT).show();
				break;
				
			case MSG_GET_USER_MSG_SUCCESS:
				int num = (Integer)msg.obj;
				Toast.makeText(mContext, "玩家消息数=" + num, Toast.LENGTH_SHORT).show();
				break;
				
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i("mydebug", "onCreate");
		mContext = this;
		// The views are built and set as the content view before SdkAPI.initAPI is called with
		// this activity.
		init();
		SdkAPI.initAPI(this, 254);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	private void init() {
		LinearLayout viewRoot = new LinearLayout(mContext);
		viewRoot.setOrientation(LinearLayout.VERTICAL);
		TextView tv = new TextView(mContext);
		tv.setText(Html.fromHtml("<font color=\"#FFFFFF\">大家好</font>"));
		root = new ScrollView(mContext);
		LinearLayout.LayoutParams rootParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Weight 1 lets the ScrollView take the height left over in the vertical root.
		rootParam.weight = 1;
		root.setLayoutParams(rootParam);
		
		FrameLayout.LayoutParams contentParam = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		content = new LinearLayout(mContext);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setLayoutParams(contentParam);
		// addButton adds straight to content, so content must be created first; this makes the
		// login button the top entry of the column.
		addButton(ID_LOGIN,"登录");
		btnSign  = new Button(mContext);
		btnSign.setText("签到");
		btnSign.setLayoutParams(param);
		btnSign.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens LogTest as a separate activity; nothing is called on SignBiz from here.
				startActivity(new Intent(MainTest.this,LogTest.class));
					
			}
		});
		btnNotice  = new Button(mContext);
		btnNotice.setText("公告");
		btnNotice.setLayoutParams(param);
		btnNotice.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkAPI.getAdPage();
			}
		});
		btnChargeNotice  = new Button(mContext);
		btnChargeNotice.setText("计费点公告");
		btnChargeNotice.setLayoutParams(param);
		btnChargeNotice.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkAPI.showInitAdByPositionT(0);
			}
		});
		btnLogInit  = new Button(mContext);
		btnLogInit.setText("日志初始化");
		btnLogInit.setLayoutParams(param);
		btnLogInit.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, SdkAPI.getLogInit(), Toast.LENGTH_SHORT).show();
			}
		});
		btnActivityCenter  = new Button(mContext);
		btnActivityCenter.setText("活动中心");
		btnActivityCenter.setLayoutParams(param);
		btnActivityCenter.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkAPI.getActivityPage();
			}
		});
		btnMail = new Button(mContext);
		btnMail.setText("邮件系统");
		btnMail.setLayoutParams(param);
		btnMail.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(mContext, "未读消息 "+SdkAPI.getNeverReadMailNum(), Toast.LENGTH_SHORT).show();
				SdkAPI.showMailDialog("",
						new MailCloseListener() {

							@Override
							public void onClose(int unReadNum) {
								Toast.makeText(mContext,
										"未读消息 "
												+ SdkAPI.getNeverReadMailNum(), Toast.LENGTH_SHORT)
										.show();
							}
						});
			}
		});
		btnCheckCode = new Button(mContext);
		btnCheckCode.setText("验证码");
		btnCheckCode.setLayoutParams(param);
		btnCheckCode.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkAPI.checkCode(new CheckCodeListener() {
					@Override
					public void onResult(boolean isSuccess) {
						Toast.makeText(mContext, isSuccess+"", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
		btnExitGame  = new Button(mContext);
		btnExitGame.setText("退出游戏");
		btnExitGame.setLayoutParams(param);
		// Exiting is left to SdkAPI.showExitGame; this activity does not finish itself here.
		btnExitGame.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkAPI.showExitGame();
			}
		});
		btnInitGameAd = new Button(mContext);
		btnInitGameAd.setText("弹框");
		btnInitGameAd.setLayoutParams(param);
		btnInitGameAd.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkAPI.getAdPage();
			}
		});
		btnMoneyTree2 = new Button(mContext);
		btnMoneyTree2.setText("摇钱树----通用版");
		btnMoneyTree2.setLayoutParams(param);
		btnMoneyTree2.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoneyTreeDialog dialog = new MoneyTreeDialog(mContext, true);
				dialog.show();
			}
		});
		btnShake = new Button(mContext);
		btnShake.setText("摇一摇");
		btnShake.setLayoutParams(param);
		btnShake.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		btnMoneyTree = new Button(mContext);
		btnMoneyTree.setText("摇钱树----运营商版本");
		btnMoneyTree.setLayoutParams(param);
		btnMoneyTree.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MoneyTreeDialog dialog = new MoneyTreeDialog(mContext, false);
				dialog.show();
			}
		});
		// content ends up holding the login, sign and exit buttons in that order. It sits inside
		// the ScrollView, which sits inside viewRoot, and viewRoot becomes the activity's view.
		content.addView(btnSign);
		content.addView(btnExitGame);
		root.addView(content);
		viewRoot.addView(root);
		setContentView(viewRoot);
		
	}
	/**
	 * Every button made here shares this activity as its click listener, so the id given must be
	 * unique among these buttons for onClick to tell them apart.
	 */
	private void addButton(int id, String text) {
		Button button = new Button(mContext);
		button.setId(id);
		button.setText(text);
		button.setLayoutParams(param);
		button.setOnClickListener(MainTest.this);
		content.addView(button);
	}
	public String getOpName(){
		TelephonyManager manager = (TelephonyManager) 
				 mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// 返回唯一的用户ID;就是这张卡的编号神马的
		String operators = "CM";
		// A null or empty subscriber id gives NOSIM. Otherwise the first five characters pick the
		// code: an id starting "46001" gives "CU", and an id with an unlisted prefix keeps the
		// starting value "CM".
		String IMSI = manager.getSubscriberId();
		String newStr = operators;
		// 按IMSI前缀判断运营商
		if(IMSI==null||"".equals(IMSI)){
			newStr="NOSIM";
		} else if (IMSI.startsWith("46000") || IMSI.startsWith("46002")
				|| IMSI.startsWith("46007")) {
			newStr="CM";
		} else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
			newStr="CU";
		} else if (IMSI.startsWith("46003") || IMSI.startsWith("46005")) {
			newStr="CT";
		}
		return newStr;
	}
	@Override
	protected void onPause() {
		super.onPause();
		Log.d("debug", "onPause");
	}
	@Override
	protected void onDestroy() {
		System.exit(0);
		super.onDestroy();
	}
	private void login(){
		new Thread(){
			@Override
			public void run() {
				// This runs on the worker thread. Success needs a non-null result with a non-null
				// body, and a null return or an empty body both report failure. The Message is
				// sent to mHandler so the toast is shown on the main thread.
				Protocol<Account> result = SingleAPI.fastLogin();
				Message msg = new Message();
				msg.what = MSG_RESULT;
				if(result != null&&result.body != null){
					msg.obj="登录成功";
				}else{
					msg.obj="登录失败";
				}
				mHandler.sendMessage(msg);
			}
		}.start();
	}
	@Override
	public void onClick(View v) {
		// Only buttons made by addButton reach this method, and only ID_LOGIN has an action.
		switch (v.getId()) {
		case ID_LOGIN:
			login();
			break;
		
		
		default:
			break;
		}
	}
	
}
