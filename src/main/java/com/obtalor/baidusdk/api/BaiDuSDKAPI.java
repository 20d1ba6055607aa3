/*
 * Static wrapper around the DKPlatform SDK that shares one stored activity across all its calls.
 * init saves the activity and, on its UI thread, starts the platform; when the JSON init callback
 * reports function_code 5001, initAds follows with bdgameInit. gamePause forwards to bdgamePause
 * on the UI thread. exit posts an EXIT message to a lazily built main-looper Handler, which calls
 * exitGame; the platform exit callback then finishes the activity and ends the process.
 */
package com.obtalor.baidusdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.DKPlatformSettings;
import com.duoku.platform.single.callback.IDKSDKCallBack;

import org.json.JSONObject;

public class BaiDuSDKAPI {
	/**
	 * Set by init and read by every other method here, so init has to be called first.
	 */
	private static Activity mContext = null;
	private static Handler mHandler = null;
	private static final int EXIT = 1;
	public static void init(Activity context, boolean isLandScape)
	{
		mContext = context;
		// The platform init is posted to the activity's UI thread whatever thread init is called
		// from; isLandScape is captured from the parameter.
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
		        IDKSDKCallBack initcompletelistener = new IDKSDKCallBack() {
		            public void onResponse(String result) {
		                Log.d("GameMainActivity", result);
		                try {
		                    JSONObject obj = new JSONObject(result);
		                    int msgcode = obj.getInt("function_code");
		                    // Only function_code 5001 leads to initAds; any other code is just
		                    // logged, and a response that is not valid JSON or lacks the key is
		                    // caught and printed.
		                    switch(msgcode){
		                        case 5001://SDK初始化成功回调
		                        	initAds();
		                            break;
		                    }
		                } catch (Exception exp) {
		                    exp.printStackTrace();
		                }
		            }

		        };

		        try {
		            DKPlatform.getInstance().init(mContext,isLandScape, DKPlatformSettings.SdkMode.SDK_PAY, null, null,
		                    initcompletelistener);
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
			
			}
		});
	}
	private static void initAds() {
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					DKPlatform.getInstance().bdgameInit(mContext, new IDKSDKCallBack () {
						@Override
						public void onResponse(String result) {
							Log.d("GameMainActivity", "bggameInit success");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();					
				}
				
			}
		});
	}
	public static void gamePause()
	{
		// Like initAds, this posts to the UI thread of the activity stored by init.
		mContext.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				try {
					DKPlatform.getInstance().bdgamePause(mContext, new IDKSDKCallBack(){
						@Override
						public void onResponse(String result) {
							Log.d("BaiDuSDKAPI", "bggamePause success");
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	public static void exit()
	{
		// Posting to the main looper makes exitGame, and so bdgameExit, run on the main thread
		// even when exit is called from a worker thread.
		getHandler().sendEmptyMessage(EXIT);
	}
	public static void exitGame()
	{
		try {
			// Called directly, this runs on the caller's thread. Any response from the platform
			// finishes the stored activity and ends the process.
			DKPlatform.getInstance().bdgameExit(mContext, new IDKSDKCallBack() {
				@Override
				public void onResponse(String result) {
					mContext.finish();
					System.exit(0);
		            android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}
	private static Handler getHandler()
	{
		// The handler is created on the first exit call and bound to the main looper, not to the
		// calling thread's looper.
		if(mHandler == null)
		{
			mHandler = new Handler(Looper.getMainLooper())
			{
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case EXIT:
						exitGame();
						break;

					default:
						break;
					}
				}
			};
		}
		return mHandler;
	}
}
