/*
 * Dialog built in code: a title over three stacked areas, for text rows, clickable list rows and a
 * horizontal row of equal-width buttons. Callers fill it with setTitle, addTextView, list and
 * addButton. Each call adds rows and never replaces them, so reset empties every area before one
 * dialog is filled again.
 */
package com.zk.ydbsforzjgs.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zk.ydbsforzjgs.listener.OnSelectedListener;

public class UIDialog extends Dialog {
	private TextView mTitle;
	private LinearLayout mTexts;
	private LinearLayout mList;
	private LinearLayout mButtons;

	public UIDialog(Context context) {
		super(context);
		// Must run before setContentView to drop the platform title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.setPadding(dp(16), dp(16), dp(16), dp(8));
		mTitle = new TextView(context);
		mTitle.setTextSize(18);
		mTitle.setTextColor(Color.BLACK);
		mTitle.setGravity(Gravity.CENTER);
		root.addView(mTitle);
		mTexts = area(root, LinearLayout.VERTICAL);
		mList = area(root, LinearLayout.VERTICAL);
		mButtons = area(root, LinearLayout.HORIZONTAL);
		setContentView(root);
	}

	private LinearLayout area(LinearLayout root, int orientation) {
		LinearLayout l = new LinearLayout(getContext());
		l.setOrientation(orientation);
		root.addView(l);
		return l;
	}

	/**
	 * Converts dp to pixels, truncating; e.g. 16 at density 2.75 gives 44.
	 */
	private int dp(int v) {
		return (int) (v * getContext().getResources().getDisplayMetrics().density);
	}

	public void reset() {
		mTitle.setText("");
		mTexts.removeAllViews();
		mList.removeAllViews();
		mButtons.removeAllViews();
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void addTextView(String text) {
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setTextColor(Color.DKGRAY);
		tv.setPadding(0, dp(12), 0, dp(12));
		mTexts.addView(tv);
	}

	public void addButton(String text, View.OnClickListener l) {
		Button b = new Button(getContext());
		b.setText(text);
		b.setOnClickListener(l);
		// Zero width with weight 1 splits the row evenly among however many buttons are added.
		mButtons.addView(b, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
	}

	public void addCancelButton() {
		addButton("取消", v -> dismiss());
	}

	/**
	 * Each row closes the dialog, then reports its index and text to the listener.
	 */
	public void list(final String[] items, final OnSelectedListener l, boolean b) {
		for (int i = 0; i < items.length; i++) {
			// A final copy of i is needed because the click lambda can only capture effectively
			// final locals.
			final int position = i;
			TextView row = new TextView(getContext());
			row.setText(items[i]);
			row.setTextSize(16);
			row.setTextColor(Color.BLACK);
			row.setGravity(Gravity.CENTER);
			row.setPadding(0, dp(12), 0, dp(12));
			row.setOnClickListener(v -> {
				dismiss();
				l.onSelected(position, items[position]);
			});
			mList.addView(row);
		}
	}

	public void setCancel(boolean cancel) {
		setCancelable(cancel);
	}
}
