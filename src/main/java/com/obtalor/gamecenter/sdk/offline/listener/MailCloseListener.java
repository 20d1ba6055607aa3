/*
 * Listener taken by SdkAPI.showMailDialog; onClose receives an unread count.
 */
package com.obtalor.gamecenter.sdk.offline.listener;

public interface MailCloseListener {
	void onClose(int unReadNum);
}
