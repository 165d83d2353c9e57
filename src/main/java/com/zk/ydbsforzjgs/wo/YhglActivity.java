/*
 * Shows a user-management screen with a back button and two rows. Tapping the yhxxgl row builds a
 * four-entry ListModel and opens MenuListActivity with it and a title. The yhzx row has an empty
 * click handler and is hidden for one account type.
 */
package com.zk.ydbsforzjgs.wo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.dt.MenuListActivity;
import com.zk.ydbsforzjgs.model.ListModel;
import com.zk.ydbsforzjgs.model.MenuModel;
import com.zk.ydbsforzjgs.util.MyApplication;

public class YhglActivity extends BaseActivity {
	private ImageView _back;
	private Button _right;
	private TextView _title;
	private RelativeLayout _yhxxgl, _yhzx;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yhgl);
		initView();
	}

	private void initView() {
		_back = (ImageView) findViewById(R.id.left);
		_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		_title = (TextView) findViewById(R.id.title);
		_title.setText("用户管理");

		_yhxxgl = (RelativeLayout) findViewById(R.id.yhxxgl);
		_yhxxgl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Build the user information submenu and open it in the menu list
				ListModel model = new ListModel();
				MenuModel menu = new MenuModel();
				menu.setTitle("用户信息");
				// The first entry's cls is a fully qualified class name for YhxxActivity in this
				// package. The next three entries carry a web address instead. The order of the
				// add calls is the order in which the list receives the entries.
				menu.setCls("com.zk.ydbsforzjgs.wo.YhxxActivity");
				menu.setImg(R.drawable.wo_yhxx);
				model.getList().add(menu);

				menu = new MenuModel();
				menu.setTitle("企业信息");
				menu.setCls("https://etax.zhejiang.chinatax.gov.cn/zjgfcdn/app/docs/rdwt.html");
				menu.setImg(R.drawable.wo_qyxx);
				model.getList().add(menu);

				menu = new MenuModel();
				menu.setTitle("授权信息");
				menu.setCls("https://etax.zhejiang.chinatax.gov.cn/zjgfcdn/app/docs/rdwt.html");
				menu.setImg(R.drawable.wo_sqgl);
				model.getList().add(menu);

				menu = new MenuModel();
				menu.setTitle("注册/税源地信息");
				menu.setCls("https://etax.zhejiang.chinatax.gov.cn/zjgfcdn/app/docs/rdwt.html");
				menu.setImg(R.drawable.wo_zcsydxx);
				model.getList().add(menu);

				Intent intent = new Intent();
				intent.setClass(YhglActivity.this, MenuListActivity.class);
				// The extra keys "title" and "model" are the names the receiving screen has to
				// look up.
				intent.putExtra("title", "用户信息管理");
				intent.putExtra("model", model);
				startActivity(intent);
			}
		});
		_yhzx = (RelativeLayout) findViewById(R.id.yhzx);
		_yhzx.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// Only the exact value "g" hides the yhzx row; any other zhlx value leaves it visible.
		if (MyApplication.zhlx.equals("g")) {
			_yhzx.setVisibility(View.GONE);
		}
	}
}
