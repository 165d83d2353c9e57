/*
 * Shows a guide menu of tiles, each opening HomeGgActivity with its own numeric code under dm1 and
 * a title, while the back icon closes the screen. onCreate looks up every tile and registers this
 * activity as its click listener, and onClick picks code and title by view id. The handled tiles
 * use consecutive codes from 17622 to 17635.
 */
package com.zk.ydbsforzjgs.cx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.home.HomeGgActivity;

public class BsznMenuActivity extends BaseActivity implements View.OnClickListener{

	private ImageView _back;
	private TextView _title;
	private LinearLayout _swdj;
	private LinearLayout _sbns;
	private LinearLayout _cktm;
	private LinearLayout _yhbl;
	private LinearLayout _gjss;
	private LinearLayout _fpbl;
	private LinearLayout _zmbl;
	private LinearLayout _swrd;
	private LinearLayout _qszx;
	private LinearLayout _clgzssxbl;
	
	private LinearLayout _xypj;
	private LinearLayout _zxcxyqybh;
	private LinearLayout _sszyfw;
	private LinearLayout _xzxk;
	private LinearLayout _ewmycxgz;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android refuses window
		// features once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	
		setContentView(R.layout.activity_bsznmenu);
		_title=(TextView) findViewById(R.id.title);
		_title.setText("办税指南");
		_back = (ImageView) findViewById(R.id.left);
		// The back icon gets its own listener that calls finish, so its taps do not pass through
		// onClick below.
		_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});

		// Each tile id must exist in activity_bsznmenu; otherwise findViewById returns null and
		// the setOnClickListener call after it throws.
		_swdj = (LinearLayout) findViewById(R.id.swdj);
		_swdj.setOnClickListener(this);
		
		_swrd = (LinearLayout) findViewById(R.id.swrd);
		_swrd.setOnClickListener(this);
		
		_fpbl = (LinearLayout) findViewById(R.id.fpbl);
		_fpbl.setOnClickListener(this);
		
		_sbns = (LinearLayout) findViewById(R.id.sbns);
		_sbns.setOnClickListener(this);
		_yhbl = (LinearLayout) findViewById(R.id.yhbl);
		_yhbl.setOnClickListener(this);
		_zmbl = (LinearLayout) findViewById(R.id.zmbl);
		_zmbl.setOnClickListener(this);
		_cktm = (LinearLayout) findViewById(R.id.cktm);
		_cktm.setOnClickListener(this);
		_gjss = (LinearLayout) findViewById(R.id.gjss);
		_gjss.setOnClickListener(this);
		_qszx = (LinearLayout) findViewById(R.id.qszx);
		_qszx.setOnClickListener(this);
		_xypj = (LinearLayout) findViewById(R.id.xypj);
		_xypj.setOnClickListener(this);
		_clgzssxbl = (LinearLayout) findViewById(R.id.clgzssxbl);
		_clgzssxbl.setOnClickListener(this);
		_zxcxyqybh = (LinearLayout) findViewById(R.id.zxcxyqybh);
		_zxcxyqybh.setOnClickListener(this);
		_sszyfw = (LinearLayout) findViewById(R.id.sszyfw);
		_sszyfw.setOnClickListener(this);
		_xzxk = (LinearLayout) findViewById(R.id.xzxk);
		_xzxk.setOnClickListener(this);			
		_ewmycxgz = (LinearLayout) findViewById(R.id.ewmycxgz);
		_ewmycxgz.setOnClickListener(this);		
		
		
	}

	@Override
	public void onClick(View v) {
		int vid = v.getId();
		// One Intent is built before the switch and filled only by the matching branch; for an
		// unmatched id it is never started.
		Intent intent=new Intent();
		// Every case sets the same two extras and the same target class, so a new tile needs a
		// layout id, a lookup with a listener in onCreate, and a case here with its code and
		// title.
		switch (vid) {
		case R.id.swdj:
			// Example: tapping swdj starts HomeGgActivity with dm1 set to 17622 and its title
			// text.
			intent.putExtra("dm1", "17622");
			intent.putExtra("title", "信息报告");
			intent.setClass(BsznMenuActivity.this, HomeGgActivity.class);
			startActivity(intent);
			break;
		case R.id.fpbl:
			intent.putExtra("dm1", "17623");
			intent.putExtra("title", "发票办理");
			intent.setClass(BsznMenuActivity.this, HomeGgActivity.class);
			startActivity(intent);
			break;
		case R.id.sbns:
			intent.putExtra("dm1", "17624");
			intent.putExtra("title", "申报纳税");
			intent.setClass(BsznMenuActivity.this, HomeGgActivity.class);
			startActivity(intent);
			break;
		case R.id.yhbl:
			intent.putExtra("dm1", "17625");
			intent.putExtra("title", "优惠办理");
			intent.setClass(BsznMenuActivity.this, HomeGgActivity.class);
			startActivity(intent);
			break;
		case R.id.zmbl:
			intent.putExtra("dm1", "17626");
			intent.putExtra("title", "证明办理");
			intent.setClass(BsznMenuActivity.this, HomeGgActivity.class);
			startActivity(intent);
			break;
		case R.id.cktm:
			intent.putExtra("dm1", "17627");
			intent.putExtra("title", "出口退（免）");
			intent.setClass(BsznMenuActivity.this, HomeGgActivity.class);
			startActivity(intent);
			break;
		case R.id.gjss:
			intent.putExtra("dm1", "17628");
			intent.putExtra("title", "国际税收");
			intent.setClass(BsznMenuActivity.this, HomeGgActivity.class);
			startActivity(intent);
			break;
		case R.id.qszx:
			intent.putExtra("dm1", "17629");
			intent.putExtra("title", "清税注销");
			intent.setClass(BsznMenuActivity.this, HomeGgActivity.class);
			startActivity(intent);
			break;
		case R.id.xypj:
			intent.putExtra("dm1", "17630");
			intent.putExtra("title", "信用评价");
			intent.setClass(BsznMenuActivity.this, HomeGgActivity.class);
			startActivity(intent);
			break;
		case R.id.clgzssxbl:
			intent.putExtra("dm1", "17631");
			intent.putExtra("title", "车辆购置税事项办理");
			intent.setClass(BsznMenuActivity.this, HomeGgActivity.class);
			startActivity(intent);
			break;
		// xzxk takes 17632 and zxcxyqybh 17633, so the codes follow the order of the cases here,
		// not the order the tiles are looked up in onCreate.
		case R.id.xzxk:
			intent.putExtra("dm1", "17632");
			intent.putExtra("title", "行政许可");
			intent.setClass(BsznMenuActivity.this, HomeGgActivity.class);
			startActivity(intent);
			break;			
		case R.id.zxcxyqybh:
			intent.putExtra("dm1", "17633");
			intent.putExtra("title", "咨询查询与权益保护");
			intent.setClass(BsznMenuActivity.this, HomeGgActivity.class);
			startActivity(intent);
			break;		
		case R.id.sszyfw:
			intent.putExtra("dm1", "17634");
			intent.putExtra("title", "涉税专业服务");
			intent.setClass(BsznMenuActivity.this, HomeGgActivity.class);
			startActivity(intent);
			break;	
		case R.id.ewmycxgz:
			intent.putExtra("dm1", "17635");
			intent.putExtra("title", "二维码一次性告知");
			intent.setClass(BsznMenuActivity.this, HomeGgActivity.class);
			startActivity(intent);
			break;	
		case R.id.left:
			finish();
			
			break;
		// Ids without a case end here and start nothing.
		default:
			break;
		}
	}
	
	
}
