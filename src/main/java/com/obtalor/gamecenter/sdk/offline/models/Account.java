/*
 * Login result that SingleAPI.fastLogin builds and that SdkAPI.getUid and getToken read.
 */
package com.obtalor.gamecenter.sdk.offline.models;

public class Account {
	public String uid = null;
	public String token = null;

	public Account(String uid, String token) {
		this.uid = uid;
		this.token = token;
	}
}
