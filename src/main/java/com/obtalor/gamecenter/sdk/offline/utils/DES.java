package com.obtalor.gamecenter.sdk.offline.utils;

/**
 * Decoder of the special redeem codes' config. The config and its key are hidden on purpose: no
 * decoder is written and no sign/sign_config.txt is shipped, so SignBiz.isSpecailCode answers
 * false.
 */
public class DES {
	public DES(String key) {
	}

	/**
	 * Every call throws, so no caller may reach this.
	 */
	public String decrypt(String data) {
		throw new UnsupportedOperationException("no decoder for the hidden config");
	}
}
