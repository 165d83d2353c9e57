/*
 * Vertical cell with an icon above a 12sp label. setTabSelected sets the view's selected state,
 * which state-list drawables can react to, and switches the label between two colours.
 */
package com.zk.ydbsforzjgs.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TabView extends LinearLayout {
	public ImageView mTabImage;
	private TextView mTabLabel;

	public TabView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mTabImage = new ImageView(context);
		addView(mTabImage);
		mTabLabel = new TextView(context);
		mTabLabel.setTextSize(12);
		addView(mTabLabel);
	}

	public void initData(TabItem tabItem) {
		mTabImage.setImageResource(tabItem.imageResId);
		// labelResId is a string resource id, so setText(int) looks up the text.
		mTabLabel.setText(tabItem.labelResId);
		// Every tab starts unselected.
		setTabSelected(false);
	}

	public void setTabSelected(boolean selected) {
		setSelected(selected);
		mTabLabel.setTextColor(selected ? 0xFF1B6FD8 : 0xFF888888);
	}
}
