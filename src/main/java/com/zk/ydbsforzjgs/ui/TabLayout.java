/*
 * Horizontal bar that builds one equal-width TabView per TabItem and reports each click with its
 * TabItem. A click does not change the selection itself, so callers call setCurrentTab or
 * setFirstTab to move the highlight.
 */
package com.zk.ydbsforzjgs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class TabLayout extends LinearLayout {

	public interface OnTabClickListener {
		void onTabClick(TabItem tabItem);
	}

	public TabLayout(Context context) {
		this(context, null);
	}

	public TabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void initData(ArrayList<TabItem> tabs, final OnTabClickListener l) {
		// Clears the earlier tabs, so calling initData again rebuilds the bar instead of appending
		// to it.
		removeAllViews();
		for (final TabItem tab : tabs) {
			TabView tabView = new TabView(getContext());
			tabView.initData(tab);
			tabView.setOnClickListener(v -> l.onTabClick(tab));
			addView(tabView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
	}

	public void setFirstTab() {
		setCurrentTab(0);
	}

	public void setCurrentTab(int position) {
		// Selects exactly the child at position; an out-of-range position leaves every tab
		// unselected. Every child must be a TabView.
		for (int i = 0; i < getChildCount(); i++) {
			((TabView) getChildAt(i)).setTabSelected(i == position);
		}
	}
}
