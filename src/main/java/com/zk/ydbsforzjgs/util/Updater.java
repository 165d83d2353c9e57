package com.zk.ydbsforzjgs.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 下载新版本安装包并打开安装界面，完成后发送 what（arg1 = 1）
 */
public class Updater extends AsyncTask<String, String, String> {

	private Context context;
	private Handler handler;
	private int what;

	public Updater(Context context, Handler handler, int what) {
		this.context = context;
		this.handler = handler;
		this.what = what;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			File file = new File(context.getExternalFilesDir(null), "ydbsforzj.apk");
			try (FileOutputStream fos = new FileOutputStream(file)) {
				fos.write(HttpConnection.request(params[0], null, null));
			}
			return file.getPath();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (result.length() == 0) {
			Toast.makeText(context, "下载失败！", Toast.LENGTH_SHORT).show();
		} else {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider",
					new File(result)), "application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(intent);
		}
		handler.sendMessage(Message.obtain(handler, what, 1, 0, result));
	}
}
