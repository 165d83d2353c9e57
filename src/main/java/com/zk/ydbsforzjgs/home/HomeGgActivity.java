/*
 * Shows news items in up to three tabs, each tab tied to a column code from the intent (dm1 to
 * dm3, labelled tt1 to tt3), and opens the tapped item's link in WebActivity. onCreate loads the
 * first column. Each tab click resets paging state, starts that tab's list afresh and requests
 * again through getSsxw, and handleMessage parses the reply into GgModel items. handleMessage then
 * points lt at the tab's list, getData turns lt into mData, and MyAdapter draws rows from mData.
 * The screen title picks the domain parameter; for one title it also adds a search button and
 * turns the third tab into a web link.
 */
package com.zk.ydbsforzjgs.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshBase.Mode;
import com.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.pulltorefresh.library.PullToRefreshListView;
import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.WebActivity;
import com.zk.ydbsforzjgs.model.GgModel;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告--税收新闻
 * 
 */
public class HomeGgActivity extends BaseActivity implements OnClickListener,
		Callback, OnRefreshListener2<ListView> {

	private TextView _title, _tv1, _tv2, _tv3, _null;
	private ImageView _back;
	private Button _right;
	private View _view1, _view2, _view3;
	private ListView _list;
	private PullToRefreshListView mPullList;
	private Handler handler;
	private ProgressDisplayer mProgress;
	private MyAdapter adapter; // 实例化一个适配器
	/**
	 * dm holds the column code of the tab being loaded and is read by getSsxw; yy is the domain
	 * from the "ym" extra and is never null after onCreate.
	 */
	private String dm, dm1, dm2, tt1, tt2, dm3, tt3, title, yy;
	/**
	 * lt is the list that rows and item clicks read from; lt1 to lt3 gather each tab's items, and
	 * lt is switched to one of them when a reply arrives.
	 */
	private List<GgModel> lt1, lt2, lt3, lt = new ArrayList<GgModel>();
	private List<Map<String, Object>> list;
	private UIDialog btnMenu;
	/**
	 * Tab index from 1 to 3. It is read when a reply arrives. Replies to earlier requests are
	 * ignored, so only the tab chosen last receives the items.
	 */
	private int which = 1;//选择哪一个
	/**
	 * When a reply arrives, isAdd chooses between refreshing the current adapter (true, set by
	 * pull-up) and attaching a new one (false, set by each tab click).
	 */
	private boolean isAdd = false;
	private int ym = 0;
	private int start = 1, end = 20;
	static final int DATE_DIALOG_ID = 2;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_homegg);
		mProgress = new ProgressDisplayer(this);
		Intent intent = getIntent();
		try {
			dm1 = intent.getStringExtra("dm1");
			dm2 = intent.getStringExtra("dm2");
			tt1 = intent.getStringExtra("tt1");
			tt2 = intent.getStringExtra("tt2");
			dm3 = intent.getStringExtra("dm3");
			tt3 = intent.getStringExtra("tt3");
			yy = intent.getStringExtra("ym");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Otherwise an absent "ym" extra would be concatenated as the text "null", giving
		// domain=null; the empty string sends domain= instead.
		if (yy == null) {
			yy = "";
		}
		// title must be read before initView, which shows it in the header.
		title = intent.getStringExtra("title");
		initView();
		// With no second column code the R.id.page layout is hidden.
		if (TextUtils.isEmpty(dm2)) {
			LinearLayout _layout=(LinearLayout) findViewById(R.id.page);
			_layout.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(dm3)) {
			_tv3.setVisibility(View.GONE);
			_view3.setVisibility(View.GONE);
		}
		lt1 = new ArrayList<GgModel>();
		// dm must be set before getSsxw, which puts it into the request URL.
		dm = dm1;
		// The notice title always queries domain "www"; every other title uses yy.
		if (title.equals("通知公告")) {
			getSsxw("www");
		}else if(title.equals("政策法规")){
			getSsxw(yy);
			_right = (Button) findViewById(R.id.right);
			_right.setVisibility(View.VISIBLE);
			_right.setText("查询");
			_right.setCompoundDrawablesWithIntrinsicBounds(getResources()
					.getDrawable(R.drawable.fdj), null, null, null);
			_right.setTextColor(Color.WHITE);
			_right.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("title", "查询");
					intent.putExtra("url",
							"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/zcfg/zcfg_search.html");
					intent.setClass(HomeGgActivity.this, WebActivity.class);
					startActivity(intent);
				}
			});
			_tv3.setVisibility(View.VISIBLE);
			_tv3.setText("税收政策及解读");
			_view3.setVisibility(View.INVISIBLE);
			// This listener replaces the one initView set on tab 3, so for this title tab 3 opens
			// a web page instead of loading dm3; the line under it is made invisible but keeps its
			// space.
			_tv3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(HomeGgActivity.this,
							WebActivity.class);
					intent.putExtra("title", "税收政策及解读");
					intent.putExtra("url",
							"http://zhejiang.chinatax.gov.cn/col/col7575/index.html");
					startActivity(intent);
				}
			});
		}else {
			getSsxw(yy);
		}
	}

	private void initView() {
		_title = (TextView) findViewById(R.id.title);
		_title.setText(title);
		_back = (ImageView) findViewById(R.id.left);
		_back.setOnClickListener(this);
		mPullList = (PullToRefreshListView) findViewById(R.id.pull_list);
		mPullList.setMode(Mode.DISABLED);
		mPullList.setOnRefreshListener(this); // 监听
		_list = mPullList.getRefreshableView();
		_list.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				intent.putExtra("title", title);
				// The position indexes lt, which must be the list mData was last built from, so
				// that each row and its link stay aligned.
				intent.putExtra("url", lt.get(position).getUrl());
				intent.setClass(HomeGgActivity.this,
						WebActivity.class);
				startActivity(intent);
			}
		});
		_null = (TextView) findViewById(R.id.isnull);
		_tv1 = (TextView) findViewById(R.id.tv1);
		_tv1.setOnClickListener(this);
		_tv1.setText(tt1);
		_tv2 = (TextView) findViewById(R.id.tv2);
		_tv2.setOnClickListener(this);
		_tv2.setText(tt2);
		_tv3 = (TextView) findViewById(R.id.tv3);
		_tv3.setOnClickListener(this);
		_tv3.setText(tt3);
		_view1 = (View) findViewById(R.id.line1);
		_view2 = (View) findViewById(R.id.line2);
		_view3 = (View) findViewById(R.id.line3);
	}

	private List<Map<String, Object>> mData;

	/**
	 * Builds one map per item of lt with keys time, url and title, in lt's order; callers store
	 * the result in mData, which MyAdapter reads.
	 */
	private List<Map<String, Object>> getData() {
		list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < lt.size(); i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("time", lt.get(i).getTime());
			map.put("url", lt.get(i).getUrl());
			map.put("title", lt.get(i).getTitle());
			list.add(map);
		}
		return list;
	}

	private void getSsxw(String y) {
		// Each call creates a new Handler and stores it in handler, and handleMessage compares
		// msg.getTarget() against it.
		handler = new Handler(this);
		GetLoader getloader = new GetLoader(handler);
		// Tag "3" is the msg.what value that handleMessage handles.
		getloader.execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/zjdzswjzcjk/tzgg/getRss.do?iColumn="
						+ dm + "&domain=" + y, "3" });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:// 返回
			finish();
			break;
		case R.id.tv1:
			
			// Each tab click underlines its own tab and resets paging. It shows the loading text
			// in place of the list and starts a fresh list for that tab before requesting its
			// column.
			which=1;
			_view1.setBackground(getResources().getDrawable(R.color.title_bg));
			_view2.setBackground(getResources().getDrawable(R.color.white));
			_view3.setBackground(getResources().getDrawable(R.color.white));
			ym = 0;
			isAdd = false;
			_list.setVisibility(View.GONE);
			_null.setVisibility(View.VISIBLE);
			_null.setText("正在获取数据，请稍等...");
			lt1 = new ArrayList<GgModel>();
			dm = dm1;
			if (title.equals("通知公告")) {
				getSsxw("www");
			}else{
				getSsxw(yy);
			}
			break;
		case R.id.tv2:
			
			which=2;
			_view1.setBackground(getResources().getDrawable(R.color.white));
			_view2.setBackground(getResources().getDrawable(R.color.title_bg));
			_view3.setBackground(getResources().getDrawable(R.color.white));
			ym = 0;
			isAdd = false;
			_list.setVisibility(View.GONE);
			_null.setVisibility(View.VISIBLE);
			_null.setText("正在获取数据，请稍等...");
			lt2 = new ArrayList<GgModel>();
			dm = dm2;
			getSsxw(yy);
			break;
		case R.id.tv3:
			
			which=3;
			_view1.setBackground(getResources().getDrawable(R.color.white));
			_view2.setBackground(getResources().getDrawable(R.color.white));
			_view3.setBackground(getResources().getDrawable(R.color.title_bg));
			ym = 0;
			isAdd = false;
			_list.setVisibility(View.GONE);
			_null.setVisibility(View.VISIBLE);
			_null.setText("正在获取数据，请稍等...");
			lt3 = new ArrayList<GgModel>();
			dm = dm3;
			getSsxw(yy);
			break;
		default:
			break;

		}
	}

	/**
	 * Keeps a row's two TextViews in the row's tag, so a recycled row is filled without looking
	 * them up again.
	 */
	public final class ViewHolder {
		public TextView time;
		public TextView title;
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.getTarget() != handler) {
			return false;
		}
		if (msg.arg1 == 1) {
			if (msg.what == 3) {
				String resultStr = msg.obj.toString();
				try {
					JSONObject jsonobj = new JSONObject(resultStr);
					// Success is retCode "00"; on failure the message is read from resultMsg and
					// shown both as a toast and in the empty-state text.
					if (jsonobj.optString("retCode").equals("00")) {
						JSONArray array = jsonobj.optJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							GgModel model = new GgModel();
							// Each entry's vc_title, c_createdate and blink become the model's
							// title, time and URL, and the model is also added to the list of the
							// tab in which.
							model.setTitle(array.optJSONObject(i).optString("vc_title"));
							model.setTime(array.optJSONObject(i).optString("c_createdate"));
							model.setUrl(array.optJSONObject(i).optString("blink"));
							lt.add(model);
							switch (which) {
							case 1:
								lt1.add(model);
								break;
							case 2:
								lt2.add(model);
								break;
							case 3:
								lt3.add(model);
								break;
							}
						}
						// The three cases differ only in which tab list becomes lt. With isAdd the
						// existing adapter redraws from the rebuilt mData and the refresh
						// indicator stops; otherwise a new adapter is attached.
						switch (which) {
						case 1:
							lt=lt1;
							_list.setVisibility(View.VISIBLE);
							_null.setVisibility(View.GONE);
							if (isAdd) {
								// mData must be rebuilt before notifyDataSetChanged, since
								// getCount and getView read mData.
								mData = getData();
								adapter.notifyDataSetChanged();
		        				mPullList.onRefreshComplete(); 
							}else {
								mData = getData();
								adapter = new MyAdapter(this);
								_list.setAdapter(adapter);
							}
							break;
						case 2:
							lt=lt2;
							_list.setVisibility(View.VISIBLE);
							_null.setVisibility(View.GONE);
							if (isAdd) {
								mData = getData();
								adapter.notifyDataSetChanged();
		        				mPullList.onRefreshComplete(); 
							}else {
								mData = getData();
								adapter = new MyAdapter(this);
								_list.setAdapter(adapter);
							}
							break;
						case 3:
							lt=lt3;
							_list.setVisibility(View.VISIBLE);
							_null.setVisibility(View.GONE);
							if (isAdd) {
								mData = getData();
								adapter.notifyDataSetChanged();
		        				mPullList.onRefreshComplete(); 
							}else {
								mData = getData();
								adapter = new MyAdapter(this);
								_list.setAdapter(adapter);
							}
							break;
						}
					} else {
						showToast(jsonobj.optString("resultMsg"));
						_null.setText("数据获取失败！"
								+ jsonobj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
					_null.setText("数据获取失败！");
				}
			}
		}
		return false;
	}

	public class MyAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public MyAdapter(Context context) {
			this.mInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// getCount reads mData, so mData must be assigned before the adapter is attached.
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int pos, View itemView, ViewGroup parent) {
			ViewHolder holder = null;
			// A row is inflated only when no recycled view is passed in; otherwise its holder is
			// taken from the tag.
			if (itemView == null) {
				// 实例化listitem
				holder = new ViewHolder();
				itemView = mInflater.inflate(R.layout.item_ssxw, null);
				holder.title = (TextView) itemView.findViewById(R.id.title);
				holder.time = (TextView) itemView.findViewById(R.id.time);
				// 保存视图
				itemView.setTag(holder);
			} else {
				holder = (ViewHolder) itemView.getTag();
			}
			// 获取Item数据
			holder.title.setText(mData.get(pos).get("title") + "");
			// The title is shown as is, and the time with a date prefix.
			holder.time.setText("日期：" + mData.get(pos).get("time"));
			return itemView;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-down only ends the refresh indicator; nothing is reloaded.
		mPullList.onRefreshComplete();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// isAdd makes the reply refresh the current adapter rather than replace it; the request is
		// built from the current dm and domain, the same way as a first load.
		isAdd = true;
        ym = ym+1;
        if (title.equals("通知公告")) {
			getSsxw("www");
		}else {
			getSsxw(yy);
		}
	}
}
