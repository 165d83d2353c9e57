/*
 * Shows a menu of three entries, each opening WebActivity with a fixed title and a page address
 * passed through Util.getUrl, plus a back icon that finishes the activity.
 */
package com.zk.ydbsforzjgs.cx;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.WebActivity;
import com.zk.ydbsforzjgs.util.Util;

public class BsjdActivity extends Activity implements View.OnClickListener{

	private ImageView _back;
	private TextView _title;
	
	private RelativeLayout _cktshh;
	
	private RelativeLayout _ysxx;
	
	private RelativeLayout _spjd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android rejects it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_bsjd);
		// initView must run first, since it is what looks up _title.
		initView();
		_title.setText("办税进度");
	}
	
	
	private void initView(){
		_back = (ImageView) findViewById(R.id.left);
		_back.setOnClickListener(this);
		_title = (TextView) findViewById(R.id.title);
		_cktshh = (RelativeLayout) findViewById(R.id.cktshh);
		_cktshh.setOnClickListener(this);
		_ysxx = (RelativeLayout) findViewById(R.id.ysxx);
		_ysxx.setOnClickListener(this);
		_spjd = (RelativeLayout) findViewById(R.id.spjd);
		_spjd.setOnClickListener(this);
		
	}


	@Override
	public void onClick(View v) {
		Intent intent;
		// Each entry passes its page under the keys title and url, the same keys ShbFragment uses
		// when it opens WebActivity.
		switch (v.getId()) {
		case R.id.cktshh:
			intent = new Intent();
			intent.putExtra("title", "出口退税回函");
			intent.putExtra("url",Util.getUrl("http://203.0.113.10:9901/ydbs/sscx/cktshh.jsp"));
			intent.setClass(this, WebActivity.class);
			startActivity(intent);
			
			break;
		case R.id.ysxx:
			intent = new Intent();
			intent.putExtra("title", "预审信息");
			intent.putExtra("url",Util.getUrl("http://203.0.113.10:9901/ydbs/sscx/ysxx.jsp"));
			intent.setClass(this, WebActivity.class);
			startActivity(intent);
			break;
		case R.id.spjd:
			intent = new Intent();
			intent.putExtra("title", "审批进度");
			intent.putExtra("url",Util.getUrl("http://203.0.113.10:9901/ydbs/sscx/spjd.jsp"));
			intent.setClass(this, WebActivity.class);
			startActivity(intent);
			break;
		// initView wires the back icon to this listener, so its tap arrives here and closes the
		// screen.
		case R.id.left:
			finish();
			break;
		default:
			break;
		}
	}
	
}
