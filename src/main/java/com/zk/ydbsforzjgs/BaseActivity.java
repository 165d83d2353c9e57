/*
 * Gives every screen two helpers: a toast that any thread can call, and a shortcut that opens the
 * login screen DlzcKxActivity.
 */
package com.zk.ydbsforzjgs;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zk.ydbsforzjgs.wo.DlzcKxActivity;

// 所有界面的父类
public class BaseActivity extends Activity {

	public void showToast(final String s) {
		// The toast is posted to the UI thread, so background callbacks can call this.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BaseActivity.this, s, Toast.LENGTH_SHORT).show();
			}
		});
	}

	// 打开登录界面
	public void doLogin() {
		Intent intent = new Intent();
		intent.setClass(this, DlzcKxActivity.class);
		startActivity(intent);
	}
}
