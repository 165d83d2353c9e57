/*
 * Shows the "title" extra in a single TextView and loads nothing else.
 */
package com.zk.ydbsforzjgs.dt;

import android.os.Bundle;
import android.widget.TextView;

import com.zk.ydbsforzjgs.BaseActivity;

// 退税业务提醒（另一版本 CxFragment 打开，extras: title）：本版本没有它的数据来源，只显示标题
public class TsywtxActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText(getIntent().getStringExtra("title"));
		setContentView(title);
	}
}
