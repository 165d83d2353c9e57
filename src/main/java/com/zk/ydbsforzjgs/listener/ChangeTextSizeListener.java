/*
 * Callback taking a single flag, big; WoKxFragment registers one whose onChange does nothing.
 */
package com.zk.ydbsforzjgs.listener;

public interface ChangeTextSizeListener {
	void onChange(boolean big);
}
