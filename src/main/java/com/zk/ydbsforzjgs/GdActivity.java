/*
 * Builds its layout in code: a vertical list with the heading "更多" and then one text row for each
 * ViewModel title in the ViewsModel that was passed in.
 */
package com.zk.ydbsforzjgs;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zk.ydbsforzjgs.model.ViewModel;
import com.zk.ydbsforzjgs.model.ViewsModel;

// 更多（另一版本 CxFragment 打开，extras: model = ViewsModel, table）：列出传来的功能格子标题
public class GdActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("更多");
		layout.addView(title);
		// Expects a ViewsModel under "model"; its list is iterated directly, so the extra must be
		// present.
		ViewsModel model = (ViewsModel) getIntent().getSerializableExtra("model");
		for (ViewModel view : model.getList()) {
			TextView item = new TextView(this);
			item.setText(view.getTitle());
			layout.addView(item);
		}
		setContentView(layout);
	}
}
