package com.obtalor.gamecenter.sdk.offline.ui.dialog;

import android.content.Context;

// Only MainTest's unshown buttons 摇钱树----通用版 and 摇钱树----运营商版本 call it.
public class MoneyTreeDialog {
	public MoneyTreeDialog(Context context, boolean isOperator) {
	}

	public void show() {
	}
}
