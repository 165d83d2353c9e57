package com.zk.ydbsforzjgs.wo;

import android.os.Bundle;
import android.widget.TextView;

import com.zk.ydbsforzjgs.BaseActivity;

public class YzmjyActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("验证码校验");
		setContentView(title);
	}
}
