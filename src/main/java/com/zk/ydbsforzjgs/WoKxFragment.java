/*
 * Shows the "我的" tab. On every resume it refreshes four text views from static fields in
 * MyApplication, and one click handler sends five entries to their activities. While its view
 * exists, it also keeps a listener in MyApplication.woListener whose onChange does nothing, and it
 * clears that field when the view is destroyed.
 */
package com.zk.ydbsforzjgs;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.listener.ChangeTextSizeListener;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.wo.CsscszActivity;
import com.zk.ydbsforzjgs.wo.GyzjgsActivity;
import com.zk.ydbsforzjgs.wo.GzrzActivity;
import com.zk.ydbsforzjgs.wo.SmcjActivity;
import com.zk.ydbsforzjgs.wo.YhglActivity;

/**
 * 我的：登录用户信息、未读消息数，以及用户管理、工作日志、实名采集、超时时长设置、关于
 */
public class WoKxFragment extends BaseFragment implements OnClickListener {

	private TextView _nsrmc, _nsrsbh, _swjgmc, _wdxx;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_wo, null);
		_nsrmc = (TextView) view.findViewById(R.id.nsrmc);
		_nsrsbh = (TextView) view.findViewById(R.id.nsrsbh);
		_swjgmc = (TextView) view.findViewById(R.id.swjgmc);
		_wdxx = (TextView) view.findViewById(R.id.wdxx_count);
		view.findViewById(R.id.yhgl).setOnClickListener(this);
		view.findViewById(R.id.gzrz).setOnClickListener(this);
		view.findViewById(R.id.smcj).setOnClickListener(this);
		view.findViewById(R.id.csscsz).setOnClickListener(this);
		view.findViewById(R.id.gyzjgs).setOnClickListener(this);
		// The anonymous listener holds this fragment; onDestroyView sets the static field back to
		// null so it does not outlive the view.
		MyApplication.woListener = new ChangeTextSizeListener() {
			@Override
			public void onChange(boolean big) {
			}
		};
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// gr is true only when zhlx is exactly "g".
		boolean gr = "g".equals(MyApplication.zhlx);
		// When gr is true, or nsrmc is null or empty, the first line shows xingm; otherwise it
		// shows nsrmc.
		_nsrmc.setText(gr || TextUtils.isEmpty(MyApplication.nsrmc) ? MyApplication.xingm : MyApplication.nsrmc);
		_nsrsbh.setText(MyApplication.nsrsbh);
		_swjgmc.setText(gr ? MyApplication.swjgmcgr : MyApplication.swjgmc);
		// A null wdxx is shown as 0, giving "未读消息：0".
		_wdxx.setText("未读消息：" + (MyApplication.wdxx == null ? "0" : MyApplication.wdxx));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.yhgl:
			intent.setClass(getActivity(), YhglActivity.class);
			break;
		case R.id.gzrz:
			intent.setClass(getActivity(), GzrzActivity.class);
			break;
		case R.id.smcj:
			intent.setClass(getActivity(), SmcjActivity.class);
			break;
		case R.id.csscsz:
			intent.setClass(getActivity(), CsscszActivity.class);
			break;
		// Any id not listed above, including gyzjgs, opens GyzjgsActivity.
		default:
			intent.setClass(getActivity(), GyzjgsActivity.class);
			break;
		}
		startActivity(intent);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		MyApplication.woListener = null;
	}
}
