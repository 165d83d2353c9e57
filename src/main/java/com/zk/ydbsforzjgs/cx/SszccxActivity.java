/*
 * Shows a single TextView holding the fixed heading "涉税政策宣传"; it loads no data.
 */
package com.zk.ydbsforzjgs.cx;

import android.os.Bundle;
import android.widget.TextView;

import com.zk.ydbsforzjgs.BaseActivity;

// 涉税政策宣传（另一版本 CxFragment 的格子）：本版本没有它的数据来源，只显示标题
public class SszccxActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("涉税政策宣传");
		setContentView(title);
	}
}
