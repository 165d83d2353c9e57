package com.zk.ydbsforzjgs.wo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.WaitingActivity;
import com.zk.ydbsforzjgs.ui.YzmrzActivity;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.Util;

/**
 * @desc 验证码校验：登录时校验发到手机（sjh）的短信验证码，通过后保存登录（sjh、mm、userid），
 * 经 WaitingActivity 载入菜单和用户信息
 */
public class YzmjyActivity extends YzmrzActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.title)).setText("验证码校验");
	}

	@Override
	protected String phone() {
		return getIntent().getStringExtra("sjh");
	}

	@Override
	protected void verified() {
		MyApplication.isLogin = "1";
		MyApplication.zhlx = "g";
		MyApplication.sjh = phone();
		MyApplication.mm = getIntent().getStringExtra("mm");
		MyApplication.userid = getIntent().getStringExtra("userid");
		SharedPreferences.Editor editor = getSharedPreferences("ydbs_jbxx", MODE_PRIVATE).edit();
		editor.putString("login", "1");
		editor.putString("zhlx", "g");
		editor.putString("sjh", MyApplication.sjh);
		editor.putString("mm", Util.encodeBase64(MyApplication.mm));
		editor.putString("userid", MyApplication.userid);
		editor.commit();
		Util.saveLoginDate(this);
		Intent intent = new Intent();
		intent.setClass(this, WaitingActivity.class);
		startActivity(intent);
	}
}
