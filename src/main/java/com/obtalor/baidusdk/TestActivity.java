/*
 * Test screen for the SDK wrapper. It initialises BaiDuSDKAPI with this activity and then shows
 * two buttons. The first opens the DKPlatform pay center for one fixed item, and the second ends
 * the game through BaiDuSDKAPI.exit.
 */
package com.obtalor.baidusdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.duoku.platform.single.DKPlatform;
import com.duoku.platform.single.callback.IDKSDKCallBack;
import com.duoku.platform.single.item.GamePropsInfo;
import com.obtalor.baidusdk.api.BaiDuSDKAPI;

public class TestActivity extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This must run before any other BaiDuSDKAPI call, because it stores this activity for
        // those calls to use; false is passed as the landscape flag.
        BaiDuSDKAPI.init(this,false);
        initView();
    }
    private void initView()
    {
        LinearLayout layout = new LinearLayout(this);
        setContentView(layout);
        Button btn = new Button(this);
        btn.setText("暂停");
        btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The item is built only from fixed literals, and the pay center gets it with a
				// callback that does nothing with its response string.
				GamePropsInfo props = new GamePropsInfo("001", "2", "测试计费",
	                    "012014501");
	            DKPlatform.getInstance().invokePayCenterActivity(
	                    TestActivity.this, props, null, null, null, null, new IDKSDKCallBack() {
	                        public void onResponse(String result) {
	                            }
	                    } ,"phone_sms" );
			}
		});
        Button btn1 = new Button(this);
        btn1.setText("退出");
        btn1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This goes through the wrapper's main-looper handler rather than calling exitGame
				// directly, so the platform exit runs on the main thread.
				BaiDuSDKAPI.exit();
			}
		});
        layout.addView(btn);
        layout.addView(btn1);
    }
}
