// Stand-in for the zxing demo's CaptureActivity: no camera, the code is typed in and returned as "result".
package com.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Any typed text, even an empty one, comes back as result, whereas the zxing demo returns only
 * codes it decoded.
 */
public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText("扫一扫");
		root.addView(title);
		final EditText code = new EditText(this);
		root.addView(code);
		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(v -> {
			setResult(RESULT_OK, new Intent().putExtra("result", code.getText().toString()));
			finish();
		});
		root.addView(ok);
		setContentView(root);
	}
}
