package com.obtalor.gamecenter.sdk.offline;

import android.content.Context;

/**
 * Shared state of the game center SDK. gameContext stays null until SdkAPI.initAPI runs.
 */
public class Global {
	/** The application context, set by SdkAPI.initAPI. */
	public static Context gameContext = null;
	/** Base address of the game center's server. */
	public static String serverUrl = "http://127.0.0.1:8721";
}
