package com.obtalor.gamecenter.sdk.offline.models;

/**
 * A server answer: body is null when the call failed.
 */
public class Protocol<T> {
	/**
	 * This is the only field. No status or message is kept, so a null body does not say why the
	 * call failed.
	 */
	public T body = null;
}
