/*
 * Test activity that sets no layout of its own and opens the sign-in dialog as soon as it is
 * created.
 */
package com.obtalor.gamecenter.sdk.offline.demo;

import android.app.Activity;
import android.os.Bundle;

import com.obtalor.gamecenter.sdk.offline.ui.dialog.SignDialog;

/**
 * 签到: shows the sign-in dialog.
 */
public class LogTest extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new SignDialog(this).show();
	}
}
