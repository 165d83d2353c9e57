/*
 * Shows a single TextView holding the fixed heading "进出口税收查询"; it loads no data.
 */
package com.zk.ydbsforzjgs.cx;

import android.os.Bundle;
import android.widget.TextView;

import com.zk.ydbsforzjgs.BaseActivity;

// 进出口税收查询（另一版本 CxFragment 的格子）：本版本没有它的数据来源，只显示标题
public class JckcxActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setText("进出口税收查询");
		setContentView(title);
	}
}
