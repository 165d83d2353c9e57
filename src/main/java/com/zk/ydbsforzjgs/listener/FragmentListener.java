package com.zk.ydbsforzjgs.listener;

/**
 * Callback that receives a position and an untyped data object.
 */
public interface FragmentListener {
	void onSelected(int position, Object data);
}
