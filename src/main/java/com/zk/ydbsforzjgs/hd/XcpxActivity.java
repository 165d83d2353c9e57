/*
 * Shows the "title" extra in a single TextView, or the fixed heading "现场培训" when that extra is
 * absent.
 */
package com.zk.ydbsforzjgs.hd;

import android.os.Bundle;
import android.widget.TextView;

import com.zk.ydbsforzjgs.BaseActivity;

// 现场培训（另一版本 HdFragment 打开，extras: title 或 model）：本版本没有课程数据，只显示标题
public class XcpxActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		String t = getIntent().getStringExtra("title");
		// A null extra falls back to the fixed heading, which is why this screen can be opened
		// with only a model extra.
		title.setText(t != null ? t : "现场培训");
		setContentView(title);
	}
}
