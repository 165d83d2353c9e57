package com.zk.ydbsforzjgs.listener;

/**
 * Callback that receives a position and an untyped item object.
 */
public interface OnSelectedListener {
	void onSelected(int position, Object item);
}
