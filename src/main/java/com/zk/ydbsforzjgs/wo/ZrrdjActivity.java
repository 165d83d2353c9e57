package com.zk.ydbsforzjgs.wo;

import android.content.Intent;
import android.os.Bundle;

import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.WebActivity;
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.Util;

/**
 * @desc 自然人登记：注册后用保存的账号取得票据，打开自然人登记页面（zrrdj.html，同首页的“自然人登记”）
 */
public class ZrrdjActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TokenUtil.getInstance().setAccessCBack(ok -> {
			if (ok) {
				Intent i = new Intent();
				i.setClass(this, WebActivity.class);
				i.putExtra("title", "自然人登记");
				i.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html",
						TokenUtil.getInstance().getTicket()));
				startActivity(i);
			} else {
				showToast("登录失败，请重新登录！");
			}
			finish();
		}).getAssess2Dzswj();
	}
}
