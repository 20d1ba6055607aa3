/*
 * Lazily created shared helper that shows short toasts with the application context taken from the
 * latest getInstance call.
 */
package com.obtalor.gamecenter.sdk.offline.ui.widgets;

import android.content.Context;
import android.widget.Toast;

public class SDKGameboxToast {
	private static SDKGameboxToast instance = null;
	private Context context = null;

	public static SDKGameboxToast getInstance(Context context) {
		if (instance == null) {
			instance = new SDKGameboxToast();
		}
		// Stored as the application context, so the static instance does not hold on to an
		// activity.
		instance.context = context.getApplicationContext();
		return instance;
	}

	public void show(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
