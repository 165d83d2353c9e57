/*
 * Generic invoice menu whose content comes from the launching Intent. The title extra fills the
 * header, and the title1/url1 and title2/url2 extras label the first two rows; each of these rows
 * opens WebActivity with its URL passed through Util.addParame. Two fixed rows, one for voiding an
 * invoice issued on behalf and one for online tax payment, open set portal pages. Which of them is
 * visible depends on the header title. The shared dkfp_list layout's notice and order-query rows
 * are hidden.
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

public class FpMenuActivity extends BaseActivity {
	private ImageView _back;
	private TextView _title;
	private LinearLayout _dk, _jl,_dkzf,_wsjs;
	/**
	 * These fields are set once in onCreate from Intent extras. A missing extra leaves its field
	 * null, and a null title makes initView throw at title.equals.
	 */
	private String title1,title2,url1,url2,title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dkfp_list);
		// The extras must be read before initView, because the header, row labels and click
		// handlers all use these fields.
		Intent intent = getIntent();
		title1 = intent.getStringExtra("title1");
		title2 = intent.getStringExtra("title2");
		url1 = intent.getStringExtra("url1");
		url2 = intent.getStringExtra("url2");
		title = intent.getStringExtra("title");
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
		_title.setText(title);

		_dk = (LinearLayout) findViewById(R.id.dk);
		_dk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(FpMenuActivity.this,
						WebActivity.class);
				intent.putExtra("title", title1);
				// url1 is read when the row is clicked, not when the screen is built.
				intent.putExtra("url", Util.addParame(url1));
				startActivity(intent);
			}
		});
		_jl = (LinearLayout) findViewById(R.id.jl);
		_jl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(FpMenuActivity.this,
						WebActivity.class);
				intent.putExtra("title", title2);
				intent.putExtra("url", Util.addParame(url2));
				startActivity(intent);
			}
		});
		_dkzf = (LinearLayout)findViewById(R.id.dkzf);
		_dkzf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(FpMenuActivity.this,
						WebActivity.class);
				intent.putExtra("title", "代开发票作废");
				intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpzf"));
				startActivity(intent);
			}
		});
		((TextView)findViewById(R.id.title_dkzf)).setText("代开发票作废");
		
		_wsjs = (LinearLayout)findViewById(R.id.wsjs);
		_wsjs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(FpMenuActivity.this,
						WebActivity.class);
				intent.putExtra("title", "网上缴税");
				intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zrrwsjs"));
				startActivity(intent);
			}
		});
		// The online tax payment row stays visible only when the title is exactly "普票代开".
		if(!title.equals("普票代开")){
			_wsjs.setVisibility(View.GONE);
		}
		// The header text equals title, so for example "专票代开" shows the void row and hides the
		// payment row, while any title other than "普票代开" or "专票代开" hides both.
		if(_title.getText().toString().equals("普票代开")||_title.getText().toString().equals("专票代开")){
			_dkzf.setVisibility(View.VISIBLE);
		}else{
			_dkzf.setVisibility(View.GONE);
		}
		
		((TextView)findViewById(R.id.title_one)).setText(title1);
		((TextView)findViewById(R.id.title_two)).setText(title2);
		
		// Rows of the shared layout that this menu does not use are hidden.
		findViewById(R.id.ll_zyfpzysx).setVisibility(View.GONE);
		
		// The order-query row is hidden, and its listener does nothing.
		LinearLayout _ddcx = (LinearLayout)findViewById(R.id.ll_ddcx);
		_ddcx.setVisibility(View.GONE);
		_ddcx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
			}
		});

		// The notice row is hidden. Its URL is passed without Util.addParame.
		RelativeLayout _zp1 = (RelativeLayout) findViewById(R.id.ll_zp1);
		_zp1.setVisibility(View.GONE);
		_zp1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.putExtra("title", "\u05e8\ufffd\u00f7\ufffd\u01b1\ufffd\ufffd\u05e2\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
				intent.putExtra("url",
						"http://203.0.113.10:9901/ydbs/zysxs/zpdkzysx.jsp");
				intent.setClass(FpMenuActivity.this, WebActivity.class);
				startActivity(intent);
			}
		});
	}
}
