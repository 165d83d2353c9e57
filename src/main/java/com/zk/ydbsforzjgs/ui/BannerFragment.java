/*
 * Fragment whose whole view is one ImageView of top_hd, as wide as the screen, with its height set
 * to MyApplication.h times the screen width divided by MyApplication.w.
 */
package com.zk.ydbsforzjgs.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.util.MyApplication;

// 首页顶部横幅，按 top_hd 的宽高比铺满屏宽
public class BannerFragment extends Fragment {
	private Context mContext;

	public BannerFragment() {
	}

	/**
	 * Optional; if it is never called, the inflater's context builds the view.
	 */
	public void setContent(Context context) {
		mContext = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView img = new ImageView(mContext != null ? mContext : inflater.getContext());
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		img.setAdjustViewBounds(true);
		img.setImageResource(R.drawable.top_hd);
		int width = img.getResources().getDisplayMetrics().widthPixels;
		// Multiplying before dividing keeps the integer result precise; e.g. w 750, h 300, screen
		// 1080 gives 300*1080/750 = 432 px. When w is 0 or less, the height falls back to
		// WRAP_CONTENT.
		int height = MyApplication.w > 0 ? MyApplication.h * width / MyApplication.w : ViewGroup.LayoutParams.WRAP_CONTENT;
		img.setLayoutParams(new ViewGroup.LayoutParams(width, height));
		return img;
	}
}
