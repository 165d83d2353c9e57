package com.zk.ydbsforzjgs.wo;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.MainActivity;
import com.zk.ydbsforzjgs.MainKxActivity;
import com.zxing.activity.CaptureActivity;

/**
 * 相机中转：取得相机权限后扫码（CaptureActivity），扫描结果以 extra "result" 返回给调用方；
 * 主界面（MainKxActivity、MainActivity）不处理结果，扫到的码交给资料列表（ScfjlbActivity，extra "data"）
 */
public class CamerTempActivity extends BaseActivity {

	private static final int SCAN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, SCAN);
		} else {
			scan();
		}
	}

	private void scan() {
		startActivityForResult(new Intent(this, CaptureActivity.class), SCAN);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			scan();
		} else {
			showToast("请允许使用相机！");
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			String code = data.getStringExtra("result");
			setResult(RESULT_OK, new Intent().putExtra("result", code));
			String caller = getCallingActivity() == null ? "" : getCallingActivity().getClassName();
			if (caller.equals(MainKxActivity.class.getName()) || caller.equals(MainActivity.class.getName())) {
				startActivity(new Intent(this, ScfjlbActivity.class).putExtra("data", code));
			}
		}
		finish();
	}
}
