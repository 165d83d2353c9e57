/*
 * GridView in which a long press marks one cell and releasing over a different cell asks a
 * Menu2Adapter to swap the two. It also measures its full height so every row is laid out.
 */
package com.zk.ydbsforzjgs.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

// 长按一个格子后松手到另一个格子上，两者交换位置
public class DragGridView extends GridView {
	private int mDragPosition = INVALID_POSITION;

	public DragGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnItemLongClickListener((parent, view, position, id) -> {
			mDragPosition = position;
			// Keeps the parent from taking over the gesture, so the later ACTION_UP still reaches
			// this view.
			getParent().requestDisallowInterceptTouchEvent(true);
			return true;
		});
	}

	public void setSize(int itemCount) {
		requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mDragPosition != INVALID_POSITION && ev.getActionMasked() == MotionEvent.ACTION_UP) {
			int to = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (to != INVALID_POSITION && to != mDragPosition && getAdapter() instanceof Menu2Adapter) {
				((Menu2Adapter) getAdapter()).swap(mDragPosition, to);
			}
		}
		// The mark is cleared on every up or cancel, so each drag ends with one release and a
		// cancelled gesture swaps nothing.
		if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			mDragPosition = INVALID_POSITION;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec this large lets the grid report the height of all its rows; shifting by
		// 2 keeps the size within the 30 bits a MeasureSpec has for size.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
