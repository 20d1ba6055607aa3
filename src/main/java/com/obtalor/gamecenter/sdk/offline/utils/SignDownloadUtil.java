/*
 * Keeps one shared instance, rebound to the latest context on each getInstance. The download runs
 * on a new thread, isLoading is cleared when that thread finishes whether or not the download
 * worked, and the install intent is posted to the main looper only after a successful download.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.obtalor.gamecenter.sdk.offline.net.ServerNet;

import java.io.File;

/**
 * Downloads the game center's package from the server and starts its install.
 */
public class SignDownloadUtil {
	/** True while a download runs. */
	public static volatile boolean isLoading = false;
	private static SignDownloadUtil instance = null;
	private Context context = null;

	public static SignDownloadUtil getInstance(Context context) {
		if (instance == null) {
			instance = new SignDownloadUtil();
		}
		instance.context = context;
		return instance;
	}

	public void updateGame() {
		isLoading = true;
		// Copied to a local so that the thread keeps the context that was current at this call,
		// even if getInstance rebinds the field before the download ends.
		final Context context = this.context;
		new Thread() {
			@Override
			public void run() {
				// Each download writes to the same file name in the app's external files directory
				// and replaces the earlier file.
				final File file = new File(context.getExternalFilesDir(null), "gamecenter.apk");
				boolean loaded = ServerNet.download("/gamecenter.apk", file);
				isLoading = false;
				if (loaded) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							Intent intent = new Intent(Intent.ACTION_VIEW);
							intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
							// Needed when context is not an activity, for example an application
							// context.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
				}
			}
		}.start();
	}
}
