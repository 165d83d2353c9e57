/*
 * Offers two invoice-issuing entries, ordinary and special, and checks the logged-in taxpayer
 * before opening FpMenuActivity with the chosen pair of titles and web pages. The ordinary entry
 * goes straight to the type check in getQylx. The special entry first refuses the account type
 * 'g', then fetches a ticket in getTicket, uses it in getYbdqylb to fetch the user's authorized
 * taxpayer list, and moves on to getQylx only when the current taxpayer is in that list. Each
 * reply comes back to handleMessage, which branches on msg.what. isPp, set at the click, decides
 * both the refusal wording and which pages are opened.
 */
package com.zk.ydbsforzjgs.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.dt.FpMenuActivity;
import com.zk.ydbsforzjgs.model.KbdqyListModel;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RestLoader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代开发票首页
 * 
 */
public class HomeDkfpActivity extends BaseActivity implements OnClickListener,
Callback {

	private ProgressDisplayer mProgress;
	private UIDialog btnMenu;
	private TextView _title;
	private ImageView _back;
	private RelativeLayout _zyfpdk, _hydk, _ptfpdk;
	private String ticket;
	private Handler handler;
	/**
	 * True for the ordinary entry and false for the special one; it is set on each click before
	 * any request and read only when the type-check reply arrives.
	 */
	private boolean isPp = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects a window feature requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_fpdk);  	
        mProgress = new ProgressDisplayer(this);
		initView();
	}
	
	private void initView() {
		_back=(ImageView) findViewById(R.id.left);
        // The back arrow gets its own listener, so the R.id.left case in onClick is not reached
        // from this view.
        _back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        _title = (TextView) findViewById(R.id.title);
        _title.setText("代开发票");
        
        _zyfpdk = (RelativeLayout) findViewById(R.id.zyfpdk);//专用
        _zyfpdk.setOnClickListener(this);
        _hydk = (RelativeLayout) findViewById(R.id.hydk);//行业
        _hydk.setOnClickListener(this);
        // The industry entry is registered for clicks but hidden, and onClick has no case for its
        // id, so a click on it does nothing.
        _hydk.setVisibility(View.GONE);
        _ptfpdk = (RelativeLayout) findViewById(R.id.ptfpdk);//普通
        _ptfpdk.setOnClickListener(this);
	}
	
	/**
	 * 获取验证
	 */
	private void getTicket(String info) {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		RestLoader getloader = new RestLoader(handler);
		// MyApplication.sjh goes in as userName and info as service, both appended as is; the
		// trailing "1" routes the reply to the msg.what == 1 branch of handleMessage.
		getloader.execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="
						+ MyApplication.sjh+"&service="+info, "1" });
	}
	
	/**
	 * 获取代开票单位列表
	 */
	private void getYbdqylb() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		GetLoader getloader = new GetLoader(handler);
		// ticket must already hold the query text cut from the ticket reply, and it is appended
		// after '?': a ticket of "t=1" gives a request ending in getUser.do?t=1. Tag "2" routes
		// the reply.
		getloader.execute(new String[] {
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do?"
						+ ticket, "2" });
	}
	
	/**
	 * 代开判定
	 */
	private void getQylx() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		RestLoader getloader = new RestLoader(handler);
		// MyApplication.djxh forms the last path segment before ".do"; tag "3" routes the reply to
		// the type check.
		getloader.execute(new String[] {"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/nsrxx/queryQylx/"+MyApplication.djxh+".do", "3" });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left://返回
			finish();
			break;
		case R.id.ptfpdk://普通
			isPp = true;
			// isLogin must be the string "1"; any other value shows the login prompt and sends
			// nothing.
			if (MyApplication.isLogin.equals("1")) {
				getQylx();
			} else {
				showToast("请先注册登录！");
			}
			break;
		case R.id.zyfpdk:
			isPp = false;
			if (MyApplication.isLogin.equals("1")) {
				// Account type "g" is refused here, before any request, with a prompt to switch to
				// or bind a company.
				if (MyApplication.zhlx.equals("g")) {
					showToast("自然人不能办理，请切换至企业或绑定企业");
				} else {
					getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
				}
			} else {
				showToast("请先注册登录！");
			}
			break;
		default:
			break;

		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only messages with arg1 equal to 1 are handled; for any other value nothing below runs,
		// including the progress dismissal.
		if (msg.arg1 == 1) {
			if (msg.what == 1) {//ticket
				mProgress.dismiss();
				String resultStr = msg.obj.toString();
				try {
					JSONObject jsonobj = new JSONObject(resultStr);
					if (jsonobj.optString("resultCode").equals("000000")) {
						// The text after the first '?' in resultObj becomes the ticket, e.g.
						// "a/b?t=1" gives "t=1"; "[?]" is a regex class, so '?' is matched
						// literally.
						ticket = jsonobj.optString("resultObj").split("[?]")[1];
						getYbdqylb();
					} else {
						showToast(jsonobj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 2) {//代开单位权限
				mProgress.dismiss();
				String resultStr = msg.obj.toString();
				try {
					JSONObject jsonobj = new JSONObject(resultStr);
					if (jsonobj.optString("resultCode").equals("000000")) {
						JSONObject object = jsonobj.optJSONObject("resultObj");
						JSONArray array = object.optJSONArray("nsrList");
						KbdqyListModel model = new KbdqyListModel();
						model.setXm(object.optString("XMING"));
						model.setSfz(object.optString("SFZJHM"));
						// finish becomes 1 when any entry whose SFLX is not "04" has both NSRSBH
						// and DJXH equal to the current taxpayer's; "04" entries never count, and
						// an empty nsrList leaves 0 and shows the dialog.
						int finish = 0;
						for (int i = 0; i < array.length(); i++) {
							array.getJSONObject(i);
							if (!array.getJSONObject(i).optString("SFLX")
									.equals("04")) {
								if(MyApplication.newnsrsbh.equals(array.getJSONObject(i).optString("NSRSBH"))&&MyApplication.djxh.equals(array.getJSONObject(i).optString("DJXH"))){
									finish = 1;
								} 
							} 
						}
						if (finish==1) {
							getQylx();
						}else{
							// The dialog is built once and reused; reset runs before the title,
							// text and button are added again on each failed check.
							if (btnMenu==null) {
								btnMenu=new UIDialog(this);
							}
							btnMenu.reset();
							btnMenu.setTitle("提示");
							btnMenu.addTextView("您的登记信息已修改或已解除授权，请切换其他企业或至电子税务局重新获取授权！");
							btnMenu.addButton("确定", new android.view.View.OnClickListener() {
								@Override
								public void onClick(View v) {
									btnMenu.dismiss();
								}
							});
							btnMenu.show();
						}
						
					} else {
						showToast(jsonobj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 3) {//判定
				mProgress.dismiss();
				String resultStr = msg.obj.toString();
				try {
					JSONObject jsonobj = new JSONObject(resultStr);
					if (jsonobj.optString("resultCode").equals("000000")) {
						JSONObject object = jsonobj.optJSONObject("resultObj");
						String QYLXDM = object.optString("QYLXDM");//纳税人类型
						// QYLXDM "10" or "12" refuses both entries, with isPp choosing the
						// wording; any other code, including the empty string optString returns
						// for a missing field, opens the menu.
						if (QYLXDM.equals("10")||QYLXDM.equals("12")) {
							if (isPp) {
								showToast("一般纳税人不能代开普通发票！");
							} else {
								showToast("一般纳税人不能代开专用发票！");
							}
						}else{
							// Both branches pass the same extra keys, a screen title, two item
							// titles and two page addresses, differing only in their values.
							if (isPp) {
								Intent intent = new Intent();
								intent.setClass(HomeDkfpActivity.this,
										FpMenuActivity.class);
								intent.putExtra("title", "普票代开");
								intent.putExtra("title1", "普票代开");
								intent.putExtra("title2", "普票代开查询");
								intent.putExtra("url1",
										"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdk");
								intent.putExtra("url2",
										"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdkcx");
								startActivity(intent);
							}else{
								Intent intent = new Intent();
								intent.setClass(HomeDkfpActivity.this,
										FpMenuActivity.class);
								intent.putExtra("title", "专票代开");
								intent.putExtra("title1", "专票代开");
								intent.putExtra("title2", "专票代开查询");
								intent.putExtra("url1",
										"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdk");
								intent.putExtra("url2",
										"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdkcx");
								startActivity(intent);
							}
						}
					} else {
						showToast(jsonobj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
		}
		// Returning false lets the Handler also run its own handleMessage after this callback.
		return false;
	}

}
