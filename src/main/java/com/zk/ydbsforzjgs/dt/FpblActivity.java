/*
 * Invoice-handling menu with six rows. The activity itself is the click listener for the back icon
 * and every row. onClick switches on the view id to either finish or open WebActivity with the
 * title "发票办理" and a URL built by Util.getUrl. Unlike the other two menus, it extends Activity
 * directly and uses Util.getUrl rather than Util.addParame.
 */
package com.zk.ydbsforzjgs.dt;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.WebActivity;
import com.zk.ydbsforzjgs.util.Util;

// 发票办理
public class FpblActivity extends Activity implements OnClickListener {
	/**
	 * Rows menu1 to menu6. Each is registered in initView and handled by a matching case in
	 * onClick.
	 */
	private RelativeLayout _menu1, _menu2, _menu3, _menu4, _menu5, _menu6;

	private ImageView _back;
	private TextView _title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title request must come before setContentView.
		setContentView(R.layout.activity_fpbl);

		initView();
	}

	private void initView() {
		_back = (ImageView) findViewById(R.id.left);
		// Registering this activity as the listener routes every click to onClick. A new row needs
		// both a registration here and a case there.
		_back.setOnClickListener(this);
		_title = (TextView) findViewById(R.id.title);
		_title.setText("发票办理");

		_menu1 = (RelativeLayout) findViewById(R.id.menu1);
		_menu1.setOnClickListener(this);
		_menu2 = (RelativeLayout) findViewById(R.id.menu2);
		_menu2.setOnClickListener(this);
		_menu3 = (RelativeLayout) findViewById(R.id.menu3);
		_menu3.setOnClickListener(this);
		_menu4 = (RelativeLayout) findViewById(R.id.menu4);
		_menu4.setOnClickListener(this);
		_menu5 = (RelativeLayout) findViewById(R.id.menu5);
		_menu5.setOnClickListener(this);
		_menu6 = (RelativeLayout) findViewById(R.id.menu6);
		_menu6.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The view id decides the action, because one listener serves all seven views.
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		// The cases differ only in the path given to Util.getUrl; menu2 opens the site root rather
		// than a page.
		case R.id.menu1:
			Intent intent1 = new Intent();
			intent1.putExtra("title", "发票办理");
			intent1.putExtra("url",
					Util.getUrl("http://203.0.113.10:9900/ydbs/bsdt/fpbl/zzskpxe.jsp"));
			intent1.setClass(FpblActivity.this, WebActivity.class);
			startActivity(intent1);
			break;
		case R.id.menu2:
			Intent intent2 = new Intent();
			intent2.putExtra("title", "发票办理");
			intent2.putExtra("url",
					Util.getUrl("http://203.0.113.10:9900/ydbs"));
			intent2.setClass(FpblActivity.this, WebActivity.class);
			startActivity(intent2);
			break;
		case R.id.menu3:
			Intent intent3 = new Intent();
			intent3.putExtra("title", "发票办理");
			intent3.putExtra("url",
					Util.getUrl("http://203.0.113.10:9900/ydbs/bsdt/fpbl/zzsfphd.jsp"));
			intent3.setClass(FpblActivity.this, WebActivity.class);
			startActivity(intent3);
			break;
		case R.id.menu4:
			Intent intent4 = new Intent();
			intent4.putExtra("title", "发票办理");
			intent4.putExtra("url",
					Util.getUrl("http://203.0.113.10:9900/ydbs/bsdt/fpbl/ptfphd.jsp"));
			intent4.setClass(FpblActivity.this, WebActivity.class);
			startActivity(intent4);
			break;
		case R.id.menu5:
			Intent intent5 = new Intent();
			intent5.putExtra("title", "发票办理");
			intent5.putExtra("url",
					Util.getUrl("http://203.0.113.10:9900/ydbs/bsdt/fpbl/zzsfphdtz.jsp"));
			intent5.setClass(FpblActivity.this, WebActivity.class);
			startActivity(intent5);
			break;
		case R.id.menu6:
			Intent intent6 = new Intent();
			intent6.putExtra("title", "发票办理");
			intent6.putExtra("url",
					Util.getUrl("http://203.0.113.10:9900/ydbs/bsdt/fpbl/ptfphdtz.jsp"));
			intent6.setClass(FpblActivity.this, WebActivity.class);
			startActivity(intent6);
			break;

		// An id without a case does nothing.
		default:
			break;
		}
	}
}
