/*
 * Menu screen for special-invoice issuing on another's behalf. The back icon finishes the
 * activity. Two rows each open WebActivity with a fixed title and a portal URL passed through
 * Util.addParame; these pages differ only in their page parameter, zpdk or zpdkcx. The notice row
 * and the order-query row of the shared dkfp_list layout are hidden here.
 */
package com.zk.ydbsforzjgs.dt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.WebActivity;
import com.zk.ydbsforzjgs.util.Util;

// 代开发票
public class DkfpMenuActivity extends BaseActivity {
	private ImageView _back;
	private TextView _title;
	private LinearLayout _dk, _jl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This has to run before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dkfp_list);
		initView();
	}

	private void initView() {
		_back = (ImageView) findViewById(R.id.left);
		_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		_title = (TextView) findViewById(R.id.title);
		_title.setText("专用发票代开");

		_dk = (LinearLayout) findViewById(R.id.dk);
		_dk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(DkfpMenuActivity.this, WebActivity.class);
				intent.putExtra("title", "专票代开");
				intent.putExtra(
						"url",
						Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdk"));
				startActivity(intent);
			}
		});
		_jl = (LinearLayout) findViewById(R.id.jl);
		_jl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(DkfpMenuActivity.this, WebActivity.class);
				intent.putExtra("title", "专票代开查询");
				intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdkcx"));
				startActivity(intent);
			}
		});

		// dkfp_list is also used by FpMenuActivity, so rows this screen does not use are hidden
		// rather than removed from the layout.
		findViewById(R.id.ll_zyfpzysx).setVisibility(View.GONE);
		
		LinearLayout _ddcx = (LinearLayout)findViewById(R.id.ll_ddcx);
		_ddcx.setVisibility(View.GONE);
		// The order-query row is hidden, and its listener does nothing.
		_ddcx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		// The notice row is hidden here. If it is shown again, note that its URL is passed as is,
		// without Util.addParame.
		RelativeLayout _zp1 = (RelativeLayout) findViewById(R.id.ll_zp1);
		_zp1.setVisibility(View.GONE);
		_zp1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("title", "专用发票代开注意事项");
				intent.putExtra("url",
						"http://203.0.113.10:9901/ydbs/zysxs/zpdkzysx.jsp");
				intent.setClass(DkfpMenuActivity.this, WebActivity.class);
				startActivity(intent);
			}
		});
	}
}
