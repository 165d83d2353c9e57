/*
 * Builds the whole screen in code as one black, fit-centred ImageView showing the decoded file.
 */
package com.zk.ydbsforzjgs.ui;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zk.ydbsforzjgs.BaseActivity;

/**
 * 全屏查看图片（extra "path"），点击关闭
 */
public class ImageZoomActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which runs last here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageView image = new ImageView(this);
		image.setBackgroundColor(Color.BLACK);
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// decodeFile returns null for a missing or undecodable file, which leaves the view empty
		// instead of failing.
		image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		setContentView(image);
	}
}
