// Stand-in for the PullToRefreshBase of Chris Banes' Android-PullToRefresh (repackaged copy); only pull-up at the list end.
package com.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Unlike the library, no header or footer is dragged: onPullDownToRefresh never fires, and
 * onPullUpToRefresh fires on reaching the end until onRefreshComplete clears mRefreshing.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		DISABLED, PULL_FROM_END, BOTH
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final T mRefreshableView;
	private Mode mMode = Mode.DISABLED;
	private OnRefreshListener2<T> mListener;
	private boolean mRefreshing;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mRefreshableView = createRefreshableView(context);
		addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	protected abstract T createRefreshableView(Context context);

	public void setMode(Mode mode) {
		mMode = mode;
	}

	public void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mListener = listener;
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	protected void onReachedEnd() {
		if (!mRefreshing && mListener != null && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH)) {
			mRefreshing = true;
			mListener.onPullUpToRefresh(this);
		}
	}
}
