/*
 * TextView that cycles through lines on the main thread: startPlay shows the first line at once,
 * and the Runnable posts itself again every 3000 ms only while there are two or more lines.
 */
package com.zk.ydbsforzjgs.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.List;

// 滚动消息：每隔几秒换下一条
public class SwitchTextView extends TextView {
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private List<String> mLines;
	private int mIndex;
	private final Runnable mNext = new Runnable() {
		@Override
		public void run() {
			setText(mLines.get(mIndex));
			// Wraps to 0 after the last line; e.g. three lines show in the order 0, 1, 2, 0.
			mIndex = (mIndex + 1) % mLines.size();
			if (mLines.size() > 1) {
				mHandler.postDelayed(this, 3000);
			}
		}
	};

	public SwitchTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Keeps the caller's list reference, so the list must not be emptied while it is playing.
	 */
	public void startPlay(List<String> lines) {
		reset();
		mLines = lines;
		if (!lines.isEmpty()) {
			mNext.run();
		}
	}

	public void reset() {
		// Removing the pending Runnable first keeps a new startPlay from running two cycles at
		// once.
		mHandler.removeCallbacks(mNext);
		mIndex = 0;
		setText("");
	}

	public void reSet() {
		reset();
	}
}
