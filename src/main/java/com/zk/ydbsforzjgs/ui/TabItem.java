/*
 * Value object for one tab: icon and label resource ids plus the BaseFragment subclass for that
 * tab, all public and set in the constructor.
 */
package com.zk.ydbsforzjgs.ui;

import com.zk.ydbsforzjgs.BaseFragment;

public class TabItem {
	public int imageResId;
	public int labelResId;
	public Class<? extends BaseFragment> tagFragmentClz;

	public TabItem(int imageResId, int labelResId, Class<? extends BaseFragment> tagFragmentClz) {
		this.imageResId = imageResId;
		this.labelResId = labelResId;
		this.tagFragmentClz = tagFragmentClz;
	}
}
