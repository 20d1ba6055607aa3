/*
 * Package lookups through the PackageManager.
 */
package com.obtalor.gamecenter.sdk.offline.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class SysCaller {
	/**
	 * Whether the package is installed.
	 */
	public static boolean isInstall(Context context, String packageName) {
		try {
			// Flag 0 asks for no extra package details. Only NameNotFoundException is caught, and
			// it maps to false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
