/*
 * Adapter for a grid of menu cells. mDatas maps each grid position to an index in mItems, and each
 * cell shows that item's image and title. Both lists must be set through setDatas and setView
 * before the grid asks for views. The cell count comes from mDatas alone.
 */
package com.zk.ydbsforzjgs.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zk.ydbsforzjgs.model.MenuNewModel;

import java.util.Collections;
import java.util.List;

public class Menu2Adapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Position-to-item index map; its size is the number of cells.
	 */
	private List<Integer> mDatas;
	private List<MenuNewModel> mItems;

	public Menu2Adapter(Context context) {
		mContext = context;
	}

	public void setDatas(List<Integer> datas) {
		mDatas = datas;
	}

	public void setView(List<MenuNewModel> items) {
		mItems = items;
	}

	// 交换的是菜单列表本身，调用方按 position 取菜单时仍与格子一致
	void swap(int from, int to) {
		// The indices held at the two positions choose which items trade places; e.g. with mDatas
		// [2,0,1], swapping positions 0 and 2 swaps mItems[2] and mItems[1], and mDatas stays
		// unchanged.
		Collections.swap(mItems, mDatas.get(from), mDatas.get(to));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(mDatas.get(position));
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids follow cells, not items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as it is; only a new cell gets its 40dp icon and label built.
		// The lines below rely on child 0 being the image and child 1 the text.
		LinearLayout cell = (LinearLayout) convertView;
		if (cell == null) {
			float density = mContext.getResources().getDisplayMetrics().density;
			cell = new LinearLayout(mContext);
			cell.setOrientation(LinearLayout.VERTICAL);
			cell.setGravity(Gravity.CENTER);
			cell.setPadding(0, (int) (8 * density), 0, (int) (8 * density));
			ImageView img = new ImageView(mContext);
			cell.addView(img, new LinearLayout.LayoutParams((int) (40 * density), (int) (40 * density)));
			TextView title = new TextView(mContext);
			title.setTextSize(12);
			title.setGravity(Gravity.CENTER);
			cell.addView(title);
		}
		MenuNewModel item = (MenuNewModel) getItem(position);
		((ImageView) cell.getChildAt(0)).setImageResource(item.getImg());
		((TextView) cell.getChildAt(1)).setText(item.getTitle());
		return cell;
	}
}
