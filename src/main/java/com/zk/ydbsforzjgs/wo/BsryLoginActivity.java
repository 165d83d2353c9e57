/*
 * Lets a user pick one of the tax staff members passed in by the launching screen and log in as
 * that member, either with a password or through face verification in an external app. Each
 * network step starts a loader with a fresh Handler bound to this activity, and its reply comes
 * back to handleMessage, where msg.what picks the next step. The password path runs as one chain:
 * staff login, ticket, two menu queries, identity switch, user lookup, consent check and an
 * optional consent save. Login state is written both to static MyApplication fields and to the
 * ydbs_jbxx preferences, and the face path resumes in onNewIntent using the stored bizNO.
 */
package com.zk.ydbsforzjgs.wo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.MainActivity;
import com.zk.ydbsforzjgs.WebActivity;
import com.zk.ydbsforzjgs.listener.OnSelectedListener;
import com.zk.ydbsforzjgs.model.BsryListModel;
import com.zk.ydbsforzjgs.model.BsryModel;
import com.zk.ydbsforzjgs.model.GrxxbhbbModel;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.AsyncLoader;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.GetSessionLoader;
import com.zk.ydbsforzjgs.util.LoginLoader;
import com.zk.ydbsforzjgs.util.LoginRestLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RSANew;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;

import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BsryLoginActivity extends BaseActivity implements View.OnClickListener,Handler.Callback{
	private ImageView _back;
	private TextView _title;
	private RadioGroup _rg;
	private RadioButton _sldl,_mmdl;
	private LinearLayout _ll_mm;
	private EditText _mm;
	private Button _sure;
	private TextView _bsry;

	/**
	 * Holds the staff list from the intent; bsrymcs holds its display strings in the same order,
	 * so an index picked in the chooser maps straight back into this list.
	 */
	private BsryListModel bsrys;
	private String[] bsrymcs;
	/**
	 * The member picked in the chooser; it stays null until a pick is made, and the confirm button
	 * refuses to go on while it is null or has an empty name.
	 */
	private BsryModel bsry;
	private UIDialog btnMenu;
	/**
	 * mm and zh come from intent extras; sfz is only filled when the getUser reply (code 8)
	 * arrives.
	 */
	private String mm,sfz,zh;
	/**
	 * "mm" selects the password path and "sl" the face path; the radio listener sets it and the
	 * confirm button reads it.
	 */
	private String dlfs;
	private ProgressDisplayer mProgress;
	private Handler handler;
	/**
	 * Each ticket holds the query part after the '?' of a resultObj URL: ticket comes from the
	 * encodelogin reply, ticket_bsry from the staff login reply.
	 */
	private String ticket,ticket_bsry;
	/**
	 * The one client instance that both GetSessionLoader calls (changeBsry and getUser_2) receive.
	 */
	private HttpClient httpClient = MyHttpClient.getNewHttpClient();
	private GrxxbhbbModel grxxbhbb;
	/**
	 * bizNO is set by the code 5 or 6 replies and later sent by cxsmrzJg; certifyUrl is only set
	 * by the code 6 reply.
	 */
	private String bizNO;
	private String certifyUrl;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_bsrylogin);
		initView();
		// initView hides the password row, so it is shown again here to make password login the
		// starting mode, matching dlfs = "mm".
		_ll_mm.setVisibility(View.VISIBLE);
		dlfs = "mm";
		mProgress = new ProgressDisplayer(this);
		
		// Any failure while reading the extras, such as a missing model, is only printed, which
		// can leave bsrymcs null or partly filled.
		try {
			Intent intent = getIntent();
			bsrys = (BsryListModel) intent.getSerializableExtra("model");
			mm = intent.getStringExtra("mm");
			zh = intent.getStringExtra("zh");
			bsrymcs = new String[bsrys.getList().size()];
			String bsrylx = "";
			for (int i = 0; i < bsrys.getList().size(); i++) {
				// "fddbr" and "cwfzr" each get their own role label; every other type gets the
				// generic staff label.
				if (bsrys.getList().get(i).getType().equals("fddbr")) {
					bsrylx = "法定代表人";
				}
				else {
					if (bsrys.getList().get(i).getType().equals("cwfzr")) {
						bsrylx = "财务负责人";
					}
					else {
						bsrylx = "办税员";
					}
				}
				String bsrymc = "";
				// Names for which Util.cnCount returns 2 get four trailing spaces before the phone
				// number; all other names are used as they are.
				if (Util.cnCount(bsrys.getList().get(i).getXm())==2) {
					bsrymc = bsrys.getList().get(i).getXm()+"    ";
				}
				else {
					bsrymc = bsrys.getList().get(i).getXm();
				}
				String phone="";
				// replace(3,7,"****") swaps the characters at indexes 3 to 6, so 12345678901
				// becomes 123****8901; an empty number stays empty.
				StringBuilder sb = new StringBuilder(bsrys.getList().get(i).getSjhm());  
				if(TextUtils.isEmpty(sb)){  
					phone= sb.toString();
				} else {  
					phone = sb.replace(3,7,"****").toString();
				} 
				// Each entry reads name, masked phone and role label, separated by single spaces.
				bsrymcs[i] = bsrymc+" "+phone+" "+bsrylx;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			Intent intent = getIntent();
			// When the launcher passes isPass as true, the verified flag and login state are
			// written at once, without any request.
			boolean isPass = intent.getBooleanExtra("isPass", false);
			String msg=intent.getStringExtra("msg");
			if (isPass) {
				updateSmrz();
				updateLogin();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void initView() {
		_back  = (ImageView) findViewById(R.id.left);
		_back.setOnClickListener(this);
		_title = (TextView) findViewById(androidx.loader.R.id.title);
		_title.setText("办税人员验证");
		_bsry = (TextView) findViewById(R.id.bsry);
		_bsry.setOnClickListener(this);
		
		_rg = (RadioGroup) findViewById(R.id.rg);
		// Choosing the face option hides the password row and sets dlfs to "sl"; any other checked
		// id shows it and sets "mm".
		_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId==R.id.sldl) {
					_ll_mm.setVisibility(View.GONE);
					dlfs = "sl";
				}
				else {
					_ll_mm.setVisibility(View.VISIBLE);
					dlfs = "mm";
				}
			}
		});
		_sldl = (RadioButton) findViewById(R.id.sldl);
		_mmdl = (RadioButton) findViewById(R.id.mmdl);
		_mm = (EditText) findViewById(R.id.mm);
		_ll_mm = (LinearLayout) findViewById(R.id.ll_mm);
		// Hidden here; onCreate makes it visible again right after this method returns.
		_ll_mm.setVisibility(View.GONE);
		_sure = (Button) findViewById(R.id.sure);
		_sure.setOnClickListener(this);
	}
	
	
	/**
	 * Opens the external app's URL scheme with the certify URL nested as an encoded query value;
	 * when no app handles that scheme, a dialog offers to open its download page in a browser or
	 * to dismiss.
	 */
	private void doVerify(String url){
        if(hasApplication()){
            Intent action = new Intent(Intent.ACTION_VIEW);
            // URLEncoder.encode without a charset uses the platform default encoding; the encoding
            // is needed because the URL sits inside another URL's query string.
            action.setData(Uri.parse("alipays://platformapi/startapp?" +
                    "appId=20000067&url=" + URLEncoder.encode(url)));
            startActivity(action);
        }else{
            new AlertDialog.Builder(BsryLoginActivity.this)
            .setMessage("是否下载并安装支付宝完成认证?")
            .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent action = new Intent(Intent.ACTION_VIEW);
                    action.setData(Uri.parse("https://m.alipay.com"));
                    startActivity(action);
                }
            })
            .setNegativeButton("算了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .show();
        }
    }
	
	/**
	 * Returns true when at least one activity resolves a VIEW intent for the alipays scheme.
	 */
	private boolean hasApplication() {
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
        return list != null && list.size() > 0;
    }
	
	/**
	 * Request code 5: its reply stores bizNO and launches doVerify with certifyUrl. The phone
	 * number comes from bsrySjhm when zhlx is "q", else from sjh, and bz carries the app's own
	 * return scheme.
	 */
	private void getZfbUrl() {
		JSONObject json = new JSONObject();
		try {
			json.put("xm", bsry.getXm());//姓名
			json.put("sfzhm", bsry.getSfzjhm());//身份证号码
			if(MyApplication.zhlx.equals("q"))
				json.put("sjhm", MyApplication.bsrySjhm);
			else
				json.put("sjhm", MyApplication.sjh);
			json.put("bz", "zjgsappbsryschme://ydbs:80");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		AsyncLoader task = new AsyncLoader(handler);
		task.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/smrzMultiUrl.do",json.toString(),"5"});
	}
	
	/**
	 * Request code 6: its reply stores bizNO and certifyUrl but opens nothing.
	 */
	private void getZfbBizNo() {
		JSONObject json = new JSONObject();
		try {
			json.put("xm", bsry.getXm());//姓名
			json.put("sfzhm", bsry.getSfzjhm());//身份证号码
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		AsyncLoader task = new AsyncLoader(handler);
		task.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/smrzFaceSDK.do",json.toString(),"6"});
	}
	
	/**
	 * Asks whether verification bizNO passed; it relies on bizNO from an earlier code 5 or 6
	 * reply, and the reply is handled as code 9.
	 */
	private void cxsmrzJg() {
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		GetLoader task = new GetLoader(handler);
		task.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/validateSmrz.do?bizNo="+bizNO,"9"});
	}
	
	/**
	 * Request code 1. The typed password is wrapped in its own JSON with a random 15-character num
	 * and a timestamp, then RSA-encrypted with MyApplication.publickey; the outer JSON names the
	 * member by uuid.
	 */
	private void bsryLogin() {
		JSONObject json = new JSONObject(); //认证信息
		try {
			JSONObject passwordJsonObj = new JSONObject();
			passwordJsonObj.put("num", Util.getRandomString(15));
			passwordJsonObj.put("username", _mm.getText().toString());
			passwordJsonObj.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
			
			json.put("num", Util.getRandomString(15));
			json.put("service", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/changeSflx.do");
			json.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
			json.put("username", bsry.getUuid());
			json.put("password", RSANew.encryptByPublicKey(passwordJsonObj.toString(), MyApplication.publickey));
			json.put("loginType", "PWD");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		LoginRestLoader task = new LoginRestLoader(handler);
		task.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginBsryYdd.do","1",json.toString()});
	}
	
	/**
	 * Request code 2; userName is MyApplication.sjh, which updateLogin sets to zh in the code 1
	 * handler just before this call, and loginUrl is appended without encoding.
	 */
	private void getTicket(String loginUrl) {
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		RestLoader restTask = new RestLoader(handler);
		restTask.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="+MyApplication.sjh+"&service="+loginUrl,"2"});
	}
	
	/**
	 * Request code 3, authorised by the ticket query string; its reply fills
	 * MyApplication.menu_dt.
	 */
	private void getMenuDt() {
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		GetLoader loginTask = new GetLoader(handler);
		loginTask.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/swsx/querySwsxApp.do?"+ticket,"3"});
	}
	
	/**
	 * Request code 4; its reply fills MyApplication.menu_sy and moves on to changeBsry.
	 */
	private void getMenuSy() {
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		GetLoader loginTask = new GetLoader(handler);
		loginTask.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/swsx/queryRmyyApp.do?"+ticket,"4"});
	}
	
	/**
	 * Request code 10: switches the session to the picked member's uuid using ticket_bsry, through
	 * the shared httpClient.
	 */
	private void changeBsry() {
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		GetSessionLoader getTask = new GetSessionLoader(handler,httpClient);
		getTask.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/changeSflx.do?uuid="+bsry.getUuid()+"&"+ticket_bsry,"10"});
	}
	
	/**
	 * Request code 8 on the same shared httpClient, so it follows changeBsry on one client.
	 */
	private void getUser_2() {
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		GetSessionLoader getTask = new GetSessionLoader(handler,httpClient);
		getTask.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do","8"});
	}
	
	/**
	 * Request code 15. ticket.split("=")[1] takes the text between the first and second '=', so
	 * "ticket=T1" gives "T1"; a ticket with no '=' throws here.
	 */
	private void getGrxxbh() {
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		JSONObject json = new JSONObject();//身份证相关信息
		try {
			json.put("sfzjhm", MyApplication.sfz);
			json.put("xm", MyApplication.xingm);
			json.put("xy_dm", "01");
			json.put("qrlx", "QDZT");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LoginLoader loginTask = new LoginLoader(handler);
		loginTask.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/appdo.do",Util.getZydXml(json.toString(),"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/smrz/queryxyxx.do",ticket.split("=")[1]),"15"});
	}
	
	/**
	 * Request code 16, querying the current consent version with the token taken from ticket_bsry
	 * in the same way.
	 */
	private void getGrxxbhbb() {
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		JSONObject json = new JSONObject();
		try {
			json.put("xy_dm", "01");
			json.put("qrlx", "XYBB");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LoginLoader loginTask = new LoginLoader(handler);
		loginTask.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/appdo.do",Util.getZydXml(json.toString(),"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/smrz/queryxyxx.do",ticket_bsry.split("=")[1]),"16"});
	}
	
	/**
	 * Request code 17; it needs grxxbhbb, which only the code 16 handler fills, so it must not run
	 * before that reply.
	 */
	private void saveGrxxbh() {
		mProgress.progress("请稍等...",true);
		handler = new Handler(this);
		JSONObject json = new JSONObject();//身份证相关信息
		try {
			json.put("qd_uuid", "");
			json.put("kxsf_id", "");
			json.put("xm", MyApplication.xingm);
			json.put("gjhdq_dm", "156");
			json.put("sfzjlx_dm", "201");
			json.put("sfzjhm", MyApplication.sfz);
			json.put("xy_uuid", grxxbhbb.getXy_uuid());
			json.put("xy_dm", grxxbhbb.getXy_dm());
			json.put("xybb", grxxbhbb.getXybb());
			json.put("xy_qdsj", "");
			json.put("sjgsdq", grxxbhbb.getSjgsdq());
			json.put("lx", "05");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LoginLoader loginTask = new LoginLoader(handler);
		loginTask.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/appdo.do",Util.getZydXml(json.toString(),"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/smrz/savexyqd.do",ticket_bsry.split("=")[1]),"17"});
	}
	
	/**
	 * Copies the picked member's details into MyApplication and the ydbs_jbxx preferences; name,
	 * ID number and password are stored Base64-encoded by Util.encodeBase64, and commit writes
	 * synchronously.
	 */
	private void updateLogin(){
		MyApplication.zhlx="q";
		MyApplication.isLogin="1";
		MyApplication.sjh=zh; 
		MyApplication.bsrySjhm=bsry.getSjhm();
		MyApplication.xingm=bsry.getXm();
		MyApplication.sfz=sfz;
		MyApplication.mm=mm;
		MyApplication.nsrsbh=zh;
		MyApplication.nsrmc=bsry.getNsrmc();
		MyApplication.jsdm=bsry.getSflx();
		MyApplication.djxh=bsry.getDjxh();
		MyApplication.swjgdm=bsry.getSwjg_dm();
		SharedPreferences preferences = getSharedPreferences("ydbs_jbxx",0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("login", "1");
		editor.putString("zhlx", "q");
		editor.putString("sjh", zh);
		editor.putString("bsrySjhm", bsry.getSjhm());
		editor.putString("xm", Util.encodeBase64(bsry.getXm()));
		// The stored ID number comes from bsry, while MyApplication.sfz above takes the sfz field,
		// which is null until the code 8 reply.
		editor.putString("sfz", Util.encodeBase64(bsry.getSfzjhm()));
		editor.putString("mm", Util.encodeBase64(mm));
		editor.putString("nsrsbh", zh);
		editor.putString("nsrmc", bsry.getNsrmc());
		editor.putString("jsdm", bsry.getSflx());
		editor.putString("djxh", bsry.getDjxh());
		editor.putString("swjgdm", bsry.getSwjg_dm());
		editor.commit();
	}
	
	/**
	 * Marks real-name verification done both in memory and in preferences.
	 */
	private void updateSmrz(){
		MyApplication.isSmrz=true;
		SharedPreferences preferences = getSharedPreferences("ydbs_jbxx",0);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isSmrz", true);
		editor.commit();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left: finish();break;
		// The dialog is created once and reset on each open; a pick dismisses it, stores the
		// member by index and shows the name.
		case R.id.bsry:
				if (btnMenu == null)
					btnMenu = new UIDialog(this);
				btnMenu.reset();
				btnMenu.setTitle("办税人员选择");
				btnMenu.list(bsrymcs, new OnSelectedListener() {
					@Override
					public void onSelected(int i, Object item) {
						btnMenu.dismiss();
						bsry = bsrys.getList().get(i);
						_bsry.setText(bsry.getXm());
					}
				},true);
				btnMenu.show();
			break;
		case R.id.sure:
			if (bsry==null || TextUtils.isEmpty(bsry.getXm())) {
				showToast("请先选择办税人员！");
				return;
			} 
			if (dlfs.equals("mm") && TextUtils.isEmpty(_mm.getText().toString())) {
				showToast("请输入密码！");
				return;
			}
			// Password mode sends the staff login; any other mode starts the face flow.
			if (dlfs.equals("mm")) {
				bsryLogin();
			}
			else {
				getZfbUrl();
			}
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only messages with arg1 equal to 1 are handled; the trailing string given to each loader
		// matches the msg.what branch that reads its reply, and every other message falls through
		// to return false.
		if (msg.arg1 == 1) {
			if (msg.what==1) {//办税人员登录
				String jkcs = msg.obj.toString();
				mProgress.dismiss();
				JSONObject json;
				try {
					json = new JSONObject(jkcs);
					String resultCode = json.optString("resultCode");
					if (resultCode.equals("000000")) {
						updateLogin();
						// resultObj is a URL; everything after its first '?' is kept, so
						// "x.do?ticket=T1" gives "ticket=T1".
						ticket_bsry = json.optString("resultObj").split("\\?")[1];
						
						getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/swsx/querySwsxApp.do");
					}
					else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (msg.what==2) {//获取单点登录票据并获取办税首页数据
				mProgress.dismiss();
				String jkcs = msg.obj.toString();
				JSONObject json;
				try {
					json = new JSONObject(jkcs);
					String resultCode = json.optString("resultCode");
					if (resultCode.equals("000000")) {
						ticket = json.optString("resultObj").split("\\?")[1];
						
						getMenuDt();
					}
					else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			if (msg.what==3) {
				mProgress.dismiss();
				String jkcs = msg.obj.toString();
				JSONObject json;
				try {
					json = new JSONObject(jkcs);
					String resultCode = json.optString("resultCode");
					if (resultCode.equals("000000")) {
						MyApplication.menu_dt = json.toString();
					}
					else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
				
				// Runs whether or not the code 3 reply succeeded or parsed, so the chain always
				// reaches the second menu query.
				getMenuSy();
			}
			if (msg.what==4) {
				mProgress.dismiss();
				String jkcs = msg.obj.toString();
				JSONObject json;
				try {
					json = new JSONObject(jkcs);
					String resultCode = json.optString("resultCode");
					if (resultCode.equals("000000")) {
						MyApplication.menu_sy = json.toString();
						// Unlike code 3, a failed code 4 reply stops the chain here with a toast.
						changeBsry();
					}
					else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what==5) {
				mProgress.dismiss();
				String jkcs = msg.obj.toString();
				JSONObject json;
				try {
					json = new JSONObject(jkcs);
					// bizNO must be stored before leaving the app, because onNewIntent later sends
					// it to fetch the result.
					bizNO = json.optString("bizNo");
					doVerify(json.optString("certifyUrl"));
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			if (msg.what==6) {
				mProgress.dismiss();
				String jkcs = msg.obj.toString();
				JSONObject json;
				try {
					json = new JSONObject(jkcs);
					bizNO = json.optString("bizNo");
					certifyUrl = json.optString("certifyUrl");
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			if (msg.what==7) {
				mProgress.dismiss();
				String jkcs = msg.obj.toString();
				JSONObject json;
				try {
					json = new JSONObject(jkcs);
					String resultCode = json.optString("resultCode");
					if (resultCode.equals("000000")) {
						getUser_2();
					}
					else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what==8) {
				mProgress.dismiss();
				String jkcs = msg.obj.toString();
				JSONObject json;
				try {
					json = new JSONObject(jkcs);
					String resultCode = json.optString("resultCode");
					if (resultCode.equals("000000")) {
						// The ID number comes from resultObj.SFZJHM and is kept in the field, in
						// MyApplication and Base64-encoded in preferences before the consent
						// check.
						sfz=json.optJSONObject("resultObj").optString("SFZJHM");
						MyApplication.sfz = sfz;
						SharedPreferences preferences = getSharedPreferences("ydbs_jbxx",0);
						SharedPreferences.Editor editor = preferences.edit();
						editor.putString("sfz", Util.encodeBase64(sfz));
						editor.commit();
						getGrxxbh();
					}
					else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what==9) {
				mProgress.dismiss();
				String jkcs = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(jkcs);
					JSONObject object = json;
					// passed is compared as the text "true", so a missing key gives "" and counts
					// as a failure.
					String passed=object.optString("passed");
					if (passed.equals("true")) {
						updateSmrz();
						updateLogin();
					}
					else {
						showToast("未通过人脸识别！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			if (msg.what==10) {
				mProgress.dismiss();
				String jkcs = msg.obj.toString();
				JSONObject json;
				try {
					json = new JSONObject(jkcs);
					String resultCode = json.optString("resultCode");
					if (resultCode.equals("000000")) {
						// A successful identity switch continues to the user lookup on the same
						// session client.
						getUser_2();
					}
					else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			if (msg.what==15) {
				mProgress.dismiss();
				String jkcs = msg.obj.toString();
				JSONObject json;
				try {
					json = new JSONObject(jkcs);
					String resultCode = json.optString("resultCode");
					if (resultCode.equals("000000")) {
						JSONArray obj = json.optJSONArray("resultObj");
						// A null or empty resultObj means no consent on record, so the consent
						// dialog is shown; any record at all opens the main screen.
						if (obj==null || obj.length()==0) {
							showGrxxbhDialog();
						}
						else {
							showToast("登录成功！");
							Intent intent = new Intent();
							intent.setClass(BsryLoginActivity.this,MainActivity.class);
							startActivity(intent);
						}
					}
					else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what==16) {
				mProgress.dismiss();
				String jkcs = msg.obj.toString();
				JSONObject json;
				try {
					json = new JSONObject(jkcs);
					String resultCode = json.optString("resultCode");
					if (resultCode.equals("000000")) {
						JSONArray obj = json.optJSONArray("resultObj");
						// When no consent version is found, the user is let through to the main
						// screen with both toasts.
						if (obj==null || obj.length()==0) {
							showToast("未查询到《个人信息保护告知同意书》");
							showToast("登录成功！");
							Intent intent = new Intent();
							intent.setClass(BsryLoginActivity.this,MainActivity.class);
							startActivity(intent);
						}
						else {
							grxxbhbb=new GrxxbhbbModel();
							// Only the first record of resultObj is read; its fields fill the
							// model that saveGrxxbh then sends.
							grxxbhbb.setYxqz(obj.optJSONObject(0).optString("YXQZ"));
							grxxbhbb.setXygs(obj.optJSONObject(0).optString("XYGS"));
							grxxbhbb.setXy_dm(obj.optJSONObject(0).optString("XY_DM"));
							grxxbhbb.setSjgsdq(obj.optJSONObject(0).optString("SJGSDQ"));
							grxxbhbb.setLrrq(obj.optJSONObject(0).optString("LRRQ"));
							grxxbhbb.setLrr_dm(obj.optJSONObject(0).optString("LRR_DM"));
							grxxbhbb.setXgrq(obj.optJSONObject(0).optString("XGRQ"));
							grxxbhbb.setSwjg_dm(obj.optJSONObject(0).optString("SWJG_DM"));
							grxxbhbb.setXybb(obj.optJSONObject(0).optString("XYBB"));
							grxxbhbb.setYxqq(obj.optJSONObject(0).optString("YXQQ"));
							grxxbhbb.setSwjgmc(obj.optJSONObject(0).optString("SWJGMC"));
							grxxbhbb.setXgr_dm(obj.optJSONObject(0).optString("XGR_DM"));
							grxxbhbb.setXy_uuid(obj.optJSONObject(0).optString("XY_UUID"));
							saveGrxxbh();
						}
					}
					else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what==17) {
				mProgress.dismiss();
				String jkcs = msg.obj.toString();
				JSONObject json;
				try {
					json = new JSONObject(jkcs);
					String resultCode = json.optString("resultCode");
					if (resultCode.equals("000000")) {
						showToast("登录成功！");
						Intent intent = new Intent();
						intent.setClass(BsryLoginActivity.this,MainActivity.class);
						startActivity(intent);
					}
					else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
		}
    	return false;
	}
	
	/**
	 * The external verification returns through the app's scheme; setIntent replaces the stored
	 * intent, and cxsmrzJg then queries the result with the bizNO kept from before.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		intent.getData();
		cxsmrzJg();
	}
	
	/**
	 * Agreeing dismisses the dialog and queries the consent version (code 16); disagreeing calls
	 * Util.exitLogin. The second text view is hidden.
	 */
	private void showGrxxbhDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_sdqrs, null);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		Button ty = (Button) view.findViewById(R.id.ty);
		ty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				getGrxxbhbb();
			}
		});
		Button bty = (Button) view.findViewById(R.id.bty);
		bty.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Util.exitLogin(BsryLoginActivity.this);
			}
		});
		TextView content1=(TextView) view.findViewById(R.id.content1);
		content1.setMovementMethod(LinkMovementMethod.getInstance());
		// The HTML text passes through setTextLink so its link opens inside the app rather than in
		// a browser.
		content1.setText(setTextLink(this,"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;为了保护您的个人信息，我们根据现行法律法规及相关政策要求，制定<a href='https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/dzt/yhxz/grxxbhtzs.html'>《个人信息保护告知同意书》</a>（以下简称“告知同意书”）并提醒您：\n本告知同意书适用于税务机关收集、存储、使用、加工、传输、提供、公开、删除个人信息。\n在开始办税前，请您务必仔细阅读并理解本告知同意书全部内容。<br>"));
		TextView content2=(TextView) view.findViewById(R.id.content2);
		content2.setVisibility(View.GONE);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams dialogLp = dialogWindow.getAttributes();
		// The dialog is three quarters of the display width, so a 1080-pixel-wide screen gives
		// 810.
		dialogLp.width = getWindowManager().getDefaultDisplay().getWidth()*3/4;
		dialogWindow.setAttributes(dialogLp);
		dialog.show();
	}
	
	/**
	 * Parses htmlContent with Html.fromHtml and swaps each URLSpan for a ClickableSpan that opens
	 * WebActivity with a fixed title and the link's URL. Empty input comes back as an empty
	 * builder, and text without links is returned as parsed.
	 */
	public SpannableStringBuilder setTextLink(Context mContext, String htmlContent) {
		if (TextUtils.isEmpty(htmlContent)) {
			return new SpannableStringBuilder(htmlContent);
		}
		Spanned spanned = Html.fromHtml(htmlContent);
		// If parsing does not yield a SpannableStringBuilder, the raw HTML string is returned as
		// plain text, tags included.
		if (!(spanned instanceof SpannableStringBuilder)) {
			return new SpannableStringBuilder(htmlContent);
		}
		SpannableStringBuilder spannableStringBuilder = (SpannableStringBuilder) spanned;
		int end = spannableStringBuilder.length();
		URLSpan[] urlSpans = spannableStringBuilder.getSpans(0, end, URLSpan.class);
		if (urlSpans == null || urlSpans.length == 0) {
			return spannableStringBuilder;
		}
		// replace each link with a span that opens the page inside the app
		for (int i = 0, size = urlSpans.length; i < size; i++) {
			final URLSpan urlSpan = urlSpans[i];
			// Bounds are read before removeSpan, because a detached span has no start or end to
			// read.
			int spanStart = spannableStringBuilder.getSpanStart(urlSpan);
			int spanEnd = spannableStringBuilder.getSpanEnd(urlSpan);
			if (urlSpan instanceof URLSpan) {
				final String urlSpanUrl = urlSpan.getURL();
				spannableStringBuilder.removeSpan(urlSpan);
				ClickableSpan clickableSpan = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						Intent	intent = new Intent();
						intent.setClass(BsryLoginActivity.this, WebActivity.class);
						intent.putExtra("title","国家税务总局浙江省税务局电子税务局用户协议");
						intent.putExtra("url",urlSpanUrl);
						startActivity(intent);
					}
				};
				// The new span covers the same range the link had, so the clickable text stays the
				// same.
				spannableStringBuilder.setSpan(clickableSpan, spanStart, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		return spannableStringBuilder;
	}
}
