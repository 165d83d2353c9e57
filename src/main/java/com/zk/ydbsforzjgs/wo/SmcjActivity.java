/*
 * Collects a user's real-name record on a form and sends it to the tax service after a
 * face-verification round trip through an external app. onCreate fills the form from MyApplication
 * statics and starts one of two request chains. Each request runs on a loader with this activity's
 * Handler, and its last argument ("1" to "10") is the number that handleMessage tests in msg.what
 * to pick a branch. Saving runs in order: getZfbUrl, launching the verification app, onNewIntent
 * with cxsmrzJg, sendPic, getTicket and finally sendSave. The branches hand data to each other
 * through the bizNO, pic and ticket fields, so that order is required.
 */
package com.zk.ydbsforzjgs.wo;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.os.EnvironmentCompat;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.listener.OnSelectedListener;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.AsyncLoader;
import com.zk.ydbsforzjgs.util.DmConstant;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.LoginLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.util.ZydLoader;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as click listener for the form and as Handler callback for every loader reply, so all
 * network results come back through handleMessage on the main thread.
 */
public class SmcjActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {

	private ImageView _back;
	private TextView _title;
	private Button _sure;
	private EditText _xm;
	private EditText _yddh;
	private EditText _gddh;
	private EditText _yddh2;
	private EditText _yddh3;
	private EditText _dzyx;
	private TextView _zjlx;
	private EditText _zjhm;
	private EditText _zjfzjg;
	private TextView _zjyxqq;
	private TextView _zjyxqz;
	private EditText _zjdz;
	private TextView _xb;
	private EditText _dqjzd;
	private TextView _mz;
	private TextView _csrq;
	private TextView _xl;
	private TextView _zydm;
	private TextView _gj;
	private TextView _dljgbz;
	private EditText _bz;

	/**
	 * Replaced with a new Handler before each request; only the most recent one is passed to a
	 * loader.
	 */
	private Handler handler;
	private ProgressDisplayer mProgress;
	/**
	 * One dialog shared by every picker and the save-error prompt; each use calls reset() before
	 * filling it.
	 */
	private UIDialog btnMenu;

	/**
	 * Scratch year, month (0-based, as Calendar and DatePicker use it) and day shared by all three
	 * date fields between opening the picker and writing the result.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * The date TextView that the open picker writes to; each date click handler sets it before
	 * showDialog.
	 */
	private TextView _yxq;
	/**
	 * Request id for the managed dialog built in onCreateDialog.
	 */
	static final int DATE_DIALOG_ID = 2;

	/**
	 * Parallel arrays filled from the server code tables: index i of the label array and of the
	 * matching _dm array describe the same entry.
	 */
	private String[] xl_string;
	private String xldm;
	private String[] zy_string;
	private String zydm;
	private String[] xl_dm;
	private String[] zy_dm;
	/**
	 * Codes picked in the sex, ethnic-group and yes/no menus; each stays null until the user
	 * picks, and sendSave sends whatever is held.
	 */
	private String xbdm;
	private String mzdm;
	private String dljgdm;

	private String xysh;
	private String merchantID;
	private String params;
	private String sign;
	private String certifyUrl;
	/**
	 * Set from the "bizNo" of the what == 5 or what == 6 reply, then used by cxsmrzJg, sendPic and
	 * as ywuuid in sendSave.
	 */
	private String bizNO;
	
	/**
	 * Text after the "?" in the what == 10 reply; sendSave passes the part after its first "=" to
	 * Util.getZydXml.
	 */
	private String ticket;
	/**
	 * Picture string from the what == 7 reply, sent by sendSave in both picture fields.
	 */
	private String pic;
	
	private File file;
	private String path;

	private static final int PHOTO_REQUEST_CAMERA = 1;
	private Uri mCameraUri;
	private String mCameraImagePath;
	/**
	 * True on API level O (26) and above; openCamera then takes its MediaStore-insert path instead
	 * of creating a file.
	 */
	private boolean isAndroidQ = Build.VERSION.SDK_INT>=Build.VERSION_CODES.O;
	
	private static final int CAMERA_REQUEST_CODE = 0X10;
	/**
	 * Separate codes keep the camera result (onActivityResult) apart from the permission result
	 * (onRequestPermissionsResult).
	 */
	private static final int PERMISSION_CAMERA_REQUEST_CODE = 0X12;
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_smcj);

		mProgress = new ProgressDisplayer(this);

		// 全部组件
		initView();
		
		try
		{
			Intent intent = this.getIntent();
			// A true isPass means the caller has finished verification, so the picture-and-save
			// chain starts at once; otherwise only the djxh check runs.
			boolean isPass = intent.getBooleanExtra("isPass", false);//根据传过来判断要返回的情况
			String msg = intent.getStringExtra("msg");
			if(isPass)
			{
				sendPic();
			}
			else
			{
				sendJyqy();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			sendJyqy();
		}
	
	}

	/** 全部组件 */
	private void initView()
	{
		_back = findViewById(R.id.left);
		_back.setOnClickListener(this);

		_title = (TextView) findViewById(androidx.loader.R.id.title);
		_title.setText("实名采集");

		_sure = (Button) findViewById(R.id.right);
		_sure.setOnClickListener(this);
		_sure.setText("保存");
		_sure.setTextColor(Color.WHITE);
		_sure.setVisibility(View.VISIBLE);

		_xm = (EditText) findViewById(R.id.xm);
		// Name, mobile number and ID number are prefilled from the logged-in user held in
		// MyApplication.
		_xm.setText(MyApplication.xingm);
		_yddh = (EditText) findViewById(R.id.yddh);
		_yddh.setText(MyApplication.sjh);
		_gddh = (EditText) findViewById(R.id.gddh);
		_yddh2 = (EditText) findViewById(R.id.yddh2);
		_yddh3 = (EditText) findViewById(R.id.yddh3);
		_dzyx = (EditText) findViewById(R.id.dzyx);
		_zjlx = (TextView) findViewById(R.id.zjlx);
		_zjlx.setOnClickListener(this);
		_zjhm = (EditText) findViewById(R.id.zjhm);
		_zjhm.setText(MyApplication.sfz);
		// For account type "g" the name and ID number fields cannot take focus, so the prefilled
		// values cannot be edited.
		if (MyApplication.zhlx.equals("g"))
		{
			_xm.setFocusable(false);
			_zjhm.setFocusable(false);
		}
		_zjfzjg = (EditText) findViewById(R.id.zjfzjg);
		_zjyxqq = (TextView) findViewById(R.id.zjyxqq);
		_zjyxqq.setOnClickListener(this);
		_zjyxqz = (TextView) findViewById(R.id.zjyxqz);
		_zjyxqz.setOnClickListener(this);
		_zjdz = (EditText) findViewById(R.id.zjdz);
		_xb = (TextView) findViewById(R.id.xb);
		_xb.setOnClickListener(this);
		_dqjzd = (EditText) findViewById(R.id.dqjzd);
		_mz = (TextView) findViewById(R.id.mz);
		_mz.setOnClickListener(this);
		_csrq = (TextView) findViewById(R.id.csrq);
		_csrq.setOnClickListener(this);
		_xl = (TextView) findViewById(R.id.xl);
		_xl.setOnClickListener(this);
		_zydm = (TextView) findViewById(R.id.zydm);
		_zydm.setOnClickListener(this);
		_gj = (TextView) findViewById(R.id.gj);
		_gj.setOnClickListener(this);
		_dljgbz = (TextView) findViewById(R.id.dljgbz);
		_dljgbz.setOnClickListener(this);
		_bz = (EditText) findViewById(R.id.beiz);

		// 获取当前时间，默认日期显示为当前时间
		final Calendar c = Calendar.getInstance();
		// Each date view keeps its current Calendar in its tag; the click handler reads it to seed
		// the picker, and updateDisplay stores the new one.
		_csrq.setTag(c);

		// 点击日期控件，弹出时间选择控件
		_csrq.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				// Points the shared picker at this view before the dialog opens so updateDisplay
				// writes here.
				_yxq = _csrq;
				final Calendar c = (Calendar) _csrq.getTag();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				showDialog(DATE_DIALOG_ID);
			}
		});
		// 获取当前时间，默认日期显示为当前时间
		final Calendar c2 = Calendar.getInstance();
		_zjyxqq.setTag(c2);

		// 点击日期控件，弹出时间选择控件
		_zjyxqq.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				_yxq = _zjyxqq;
				final Calendar c = (Calendar) _zjyxqq.getTag();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				showDialog(DATE_DIALOG_ID);
			}
		});
		// 获取当前时间，默认日期显示为当前时间
		final Calendar c3 = Calendar.getInstance();
		_zjyxqz.setTag(c3);

		// 点击日期控件，弹出时间选择控件
		_zjyxqz.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				_yxq = _zjyxqz;
				final Calendar c = (Calendar) _zjyxqz.getTag();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				showDialog(DATE_DIALOG_ID);
			}
		});
	}

	// 日期控件的事件
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		// Copies the chosen values into the shared fields and lets updateDisplay format them into
		// whichever view _yxq holds.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
		{
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}
	};

	/** 创建日期及时间选择对话框 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
			case DATE_DIALOG_ID:
				dialog = new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
				break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		switch (id)
		{
			case DATE_DIALOG_ID:
				((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
				break;
		}
	}

	/** 更新日期显示 */
	private void updateDisplay()
	{
		StringBuilder date = new StringBuilder();
		date.append(mYear).append("-");
		if ((mMonth + 1) > 9)
		{
			date.append(mMonth + 1);
		}
		else
		{
			date.append(0).append(mMonth + 1);
		}
		date.append("-");
		if (mDay > 9)
		{
			date.append(mDay);
		}
		else
		{
			date.append(0).append(mDay);
		}
		_yxq.setText(date);
		Calendar calendar = Calendar.getInstance();
		// The Calendar saved in the tag reopens the picker on this date the next time the view is
		// clicked.
		calendar.set(mYear, mMonth, mDay);
		_yxq.setTag(calendar);
	}

	/** 是否安装了支付宝 */
	private boolean hasApplication()
	{
		PackageManager packageManager = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("alipays://"));
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
		return list != null && list.size() > 0;
	}

	/** 调用支付宝，去验证 */
	private void doVerify(String certifyUrl)
	{
		// With a handler app present, the certify URL is URL-encoded and put into the url query
		// parameter of the app's start link, so its own "&" and "=" do not split the outer query.
		// Without one, a dialog offers to open the download site in a browser.
		if (hasApplication())
		{
			StringBuilder openMinaParam = new StringBuilder();
			openMinaParam.append("alipays://platformapi/startapp").append("?appId=20000067").append("&url=")
					.append(URLEncoder.encode(certifyUrl));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(openMinaParam.toString()));
			startActivity(intent);
		}
		else
		{
			new AlertDialog.Builder(this)
					.setMessage("是否下载并安装支付宝完成认证?")
					.setPositiveButton("好的", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							Intent action = new Intent(Intent.ACTION_VIEW);
							action.setData(Uri.parse("https://m.alipay.com"));
							startActivity(action);
						}
					})
					.setNegativeButton("算了", new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					}).show();
		}
	}

	/**
	 * Sends the record number djxh to the check service with tag "1"; in handleMessage only a
	 * non-success reply has an effect, showing the message and closing the screen.
	 */
	private void sendJyqy()
	{
		mProgress.progress("请稍等...", true);
		JSONObject jsonObject = new JSONObject();// 请求包
		JSONObject smcjyzBo = new JSONObject();
		try
		{
			smcjyzBo.put("djxh", MyApplication.djxh);
			// The inner object is stored as a string, so the outgoing JSON carries it as escaped
			// text and not as a nested object.
			jsonObject.put("smcjyzBo", smcjyzBo.toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		handler = new Handler(this);
		new ZydLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/smbs/smcjyz.do",
				jsonObject.toString(), "1");
	}

	/**
	 * Fetches the education code table with tag "2"; the menu is built only when the reply
	 * arrives, not from any earlier result.
	 */
	private void sendXl()
	{
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new GetLoader(handler)
				.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/basedata/getDmb/JCXXZX090/.do", "2");
	}

	/**
	 * Same as sendXl but for the occupation table, with tag "3".
	 */
	private void sendZy()
	{
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		new GetLoader(handler)
				.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/basedata/getDmb/JCXXZX091/.do", "3");
	}

	/**
	 * Builds the full record from the form fields and the chosen codes and posts it with tag "4".
	 * The outer JSON and the inner service address are wrapped by Util.getZydXml together with the
	 * ticket value.
	 */
	private void sendSave(String pic)
	{
		handler = new Handler(this);
		JSONObject jsonObject = new JSONObject();// 请求包
		try
		{
			JSONObject smcjBo = new JSONObject();
			smcjBo.put("user_id", MyApplication.userid);
			smcjBo.put("nsrsbh", MyApplication.nsrsbh);
			smcjBo.put("nsrmc", MyApplication.nsrmc);
			smcjBo.put("djxh", MyApplication.djxh);
			smcjBo.put("lyqd_dm", "ZKXX_APP_ANDROID");
			smcjBo.put("swjgdm", MyApplication.swjgdm);
			// The verification business number ties this record to the face check that came before
			// it.
			smcjBo.put("ywuuid", bizNO);
			smcjBo.put("bsrxm", _xm.getText().toString());
			smcjBo.put("ydhm1", _yddh.getText().toString());
			smcjBo.put("ydhm2", _yddh2.getText().toString());
			smcjBo.put("ydhm3", _yddh3.getText().toString());
			smcjBo.put("dzyx", _dzyx.getText().toString());
			smcjBo.put("sfzjlxdm", "201");
			smcjBo.put("sfzjhm", _zjhm.getText().toString());
			smcjBo.put("fjjg", _zjfzjg.getText().toString());
			smcjBo.put("yxqq", _zjyxqq.getText().toString());
			smcjBo.put("yxqz", _zjyxqz.getText().toString());
			smcjBo.put("dz", _zjdz.getText().toString());
			smcjBo.put("xbdm", xbdm);// 性别
			smcjBo.put("dqzzd", _dqjzd.getText().toString());
			smcjBo.put("mzdm", mzdm);// 民族
			smcjBo.put("csrq", _csrq.getText().toString());
			smcjBo.put("xldm", xldm);// 学历
			smcjBo.put("zydm", zydm);// 职业
			smcjBo.put("gjdm", "156");
			smcjBo.put("dljgbz", dljgdm);
			smcjBo.put("bz", _bz.getText().toString());
			// The same picture string goes into both picture fields.
			smcjBo.put("ccznr", pic);
			smcjBo.put("zjznr", pic);
			jsonObject.put("smcjBo", smcjBo);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		new LoginLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/appdo.do",
				Util.getZydXml(jsonObject.toString(), "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/smbs/smcjApp.do", ticket.split("=")[1]), "4");
	}

	/**
	 * 获取票据
	 */
	private void getTicket(String service)
	{
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		RestLoader loader = new RestLoader(handler);
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="+MyApplication.sjh+"&service="+service, "10");
	}

	/**
	 * Starts verification with name, ID number and a mobile number. Account type "q" uses bsrySjhm
	 * and every other type uses sjh. The tag "5" reply supplies bizNO and the URL that doVerify
	 * opens.
	 */
	private void getZfbUrl()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("xm", _xm.getText().toString());
			jsonObject.put("sfzhm", _zjhm.getText().toString());
			if (MyApplication.zhlx.equals("q"))
				jsonObject.put("sjhm", MyApplication.bsrySjhm);
			else
				jsonObject.put("sjhm", MyApplication.sjh);
			// File.separator is "/" on Android, so the value is a scheme-style address with two
			// slashes after the colon; an intent that comes back to this activity is handled in
			// onNewIntent.
			jsonObject.put("bz", "zjgsappsmcjschme:" + File.separator + File.separator + "ydbs:80");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		AsyncLoader loader = new AsyncLoader(handler);
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/smrzMultiUrl.do",
				jsonObject.toString(), "5");
	}

	/**
	 * Like getZfbUrl but tagged "6"; its reply only stores bizNO and certifyUrl and launches
	 * nothing.
	 */
	private void getZfbBizNo()
	{
		JSONObject jsonObject = new JSONObject();
		try
		{
			jsonObject.put("xm", _xm.getText().toString());
			jsonObject.put("sfzhm", _zjhm.getText().toString());
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		AsyncLoader loader = new AsyncLoader(handler);
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/smrzFaceSDK.do", jsonObject.toString(), "6");
	}

	/**
	 * Fetches the face picture for the current bizNO with tag "7"; that reply then starts
	 * getTicket.
	 */
	private void sendPic()
	{
		handler = new Handler(this);
		new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/getFaceFontPicture.do?biz_no="+bizNO,"7");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.left:
				finish();
				break;
			case R.id.right:
				// Checks run in this order and the first empty field stops the save with a toast.
				// Sex, education, occupation and agent choices are not checked, so their codes may
				// still be null in sendSave.
				if (TextUtils.isEmpty(_xm.getText().toString()))
				{
					showToast("姓名不能为空！");
					return;
				}
				if (TextUtils.isEmpty(_yddh.getText().toString()))
				{
					showToast("移动电话不能为空！");
					return;
				}
				if (TextUtils.isEmpty(_zjlx.getText().toString()))
				{
					showToast("证件类型不能为空！");
					return;
				}
				if (TextUtils.isEmpty(_zjhm.getText().toString()))
				{
					showToast("证件号码不能为空！");
					return;
				}
				if (TextUtils.isEmpty(_zjfzjg.getText().toString()))
				{
					showToast("证件发证机关不能为空！");
					return;
				}
				if (TextUtils.isEmpty(_zjyxqq.getText().toString()))
				{
					showToast("证件有效期起不能为空！");
					return;
				}
				if (TextUtils.isEmpty(_zjyxqz.getText().toString()))
				{
					showToast("证件有效期止不能为空！");
					return;
				}
				if (TextUtils.isEmpty(_zjdz.getText().toString()))
				{
					showToast("证件地址不能为空！");
					return;
				}
				if (TextUtils.isEmpty(_csrq.getText().toString()))
				{
					showToast("出生日期不能为空！");
					return;
				}
				if (TextUtils.isEmpty(_mz.getText().toString()))
				{
					showToast("民族不能为空！");
					return;
				}
				// Saving does not post the form directly; it starts verification, and sendSave
				// runs only after the picture and the ticket arrive.
				getZfbUrl();
				break;
			case R.id.zjlx:
				// Created on first use and reused afterwards; reset() clears the previous list or
				// buttons.
				if (btnMenu == null)
				{
					btnMenu = new UIDialog(this);
				}
				btnMenu.reset();
				btnMenu.setTitle("选 项");
				// A single-entry menu whose selection only closes the dialog; sendSave always
				// sends the fixed ID-type code.
				final String[] zjlx = { "身份证" };
				btnMenu.list(zjlx, new OnSelectedListener()
				{

					@Override
					public void onSelected(int position, Object data)
					{
						btnMenu.dismiss();
					}
				}, true);
				btnMenu.show();
				break;
			case R.id.xb:
				if (btnMenu == null)
				{
					btnMenu = new UIDialog(this);
				}
				btnMenu.reset();
				btnMenu.setTitle("选 项");
				final String[] xb = { "男", "女" };
				// Indexes match the labels, so position 0 stores code "1" and position 1 stores
				// code "2".
				final String[] xbDm = { "1", "2" };
				btnMenu.list(xb, new OnSelectedListener()
				{
					@Override
					public void onSelected(int position, Object data)
					{
						btnMenu.dismiss();
						_xb.setText(xb[position]);
						xbdm = xbDm[position];
					}
				}, true);
				btnMenu.show();
				break;
			case R.id.mz:
				if (btnMenu == null)
				{
					btnMenu = new UIDialog(this);
				}
				btnMenu.reset();
				btnMenu.setTitle("选 项");
				// The label and code arrays are read with the same position, so they must have the
				// same order and length.
				final String[] mz = DmConstant.MZ_STRING;
				btnMenu.list(mz, new OnSelectedListener()
				{
					@Override
					public void onSelected(int position, Object data)
					{
						btnMenu.dismiss();
						_mz.setText(mz[position]);
						mzdm = DmConstant.MZ_DM[position];
					}
				}, true);
				btnMenu.show();
				break;
			case R.id.xl:
				sendXl();
				break;
			case R.id.zydm:
				sendZy();
				break;
			case R.id.gj:
				if (btnMenu == null)
				{
					btnMenu = new UIDialog(this);
				}
				btnMenu.reset();
				btnMenu.setTitle("选 项");
				// Like the ID-type menu, the selection changes nothing; sendSave sends a fixed
				// country code.
				final String[] gj = { "中国" };
				btnMenu.list(gj, new OnSelectedListener()
				{
					@Override
					public void onSelected(int position, Object data)
					{
						btnMenu.dismiss();
					}
				}, true);
				btnMenu.show();
				break;
			case R.id.dljgbz:
				if (btnMenu == null)
				{
					btnMenu = new UIDialog(this);
				}
				btnMenu.reset();
				btnMenu.setTitle("选 项");
				final String[] dljg = { "是", "否" };
				final String[] dljgDm = { "Y", "N" };
				btnMenu.list(dljg, new OnSelectedListener()
				{
					@Override
					public void onSelected(int position, Object data)
					{
						btnMenu.dismiss();
						_dljgbz.setText(dljg[position]);
						dljgdm = dljgDm[position];
					}
				}, true);
				btnMenu.show();
				break;
			default:
				break;
		}
	}

	/**
	 * Handles only messages whose arg1 is 1, then checks msg.what against each request tag in
	 * turn. Always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg)
	{
		if (msg.arg1 == 1)
		{
			if (msg.what == 1)
			{
				mProgress.dismiss();
				String result = msg.obj.toString();
				try
				{
					JSONObject jsonObj = new JSONObject(result);
					String resultCode = jsonObj.optString("resultCode");
					// On success the screen simply stays open for input.
					if (resultCode.equals("000000"))
					{
					}
					else
					{
						showToast(jsonObj.optString("resultMsg"));
						finish();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					showToast("连接服务器失败！");
					finish();
				}

			}
			if (msg.what == 2)
			{
				mProgress.dismiss();
				String result = msg.obj.toString();
				try
				{
					JSONObject jsonObj = new JSONObject(result);
					String resultCode = jsonObj.optString("resultCode");
					if (resultCode.equals("000000"))
					{
						JSONObject resultObj = jsonObj.optJSONObject("resultObj");
						// The list size comes from the reply; an empty array gives an empty menu.
						JSONArray JCXXZX090 = resultObj.optJSONArray("JCXXZX090");
						xl_string = new String[JCXXZX090.length()];
						xl_dm = new String[JCXXZX090.length()];
						for (int i = 0; i < JCXXZX090.length(); i++)
						{
							JSONObject mobj = JCXXZX090.optJSONObject(i);
							String xlStr = mobj.optString("XLMC");
							// This local hides the xldm field; the field changes only when the
							// user picks an entry in the listener below.
							String xldm = mobj.optString("XL_DM");
							xl_string[i] = xlStr;
							xl_dm[i] = xldm;
						}

						if (btnMenu == null)
						{
							btnMenu = new UIDialog(this);
						}
						btnMenu.reset();
						btnMenu.setTitle("选 项");
						// The listener reads xl_string and xl_dm when tapped, so a newer reply
						// that refills the arrays also changes what a pick stores.
						btnMenu.list(xl_string, new OnSelectedListener()
						{
							@Override
							public void onSelected(int position, Object data)
							{
								btnMenu.dismiss();
								_xl.setText(xl_string[position]);
								xldm = xl_dm[position];
							}
						}, true);
						btnMenu.show();
					}
					else
					{
						showToast(jsonObj.optString("resultMsg"));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					showToast("连接服务器失败！");
				}

			}
			if (msg.what == 3)
			{
				mProgress.dismiss();
				String result = msg.obj.toString();
				try
				{
					JSONObject jsonObj = new JSONObject(result);
					String resultCode = jsonObj.optString("resultCode");
					if (resultCode.equals("000000"))
					{
						JSONObject resultObj = jsonObj.optJSONObject("resultObj");
						JSONArray JCXXZX091 = resultObj.optJSONArray("JCXXZX091");
						zy_string = new String[JCXXZX091.length()];
						zy_dm = new String[JCXXZX091.length()];
						for (int i = 0; i < JCXXZX091.length(); i++)
						{
							JSONObject mobj = JCXXZX091.optJSONObject(i);
							String xlStr = mobj.optString("ZYMC");
							String xldm = mobj.optString("ZY_DM");
							zy_string[i] = xlStr;
							zy_dm[i] = xldm;
						}

						if (btnMenu == null)
						{
							btnMenu = new UIDialog(this);
						}
						btnMenu.reset();
						btnMenu.setTitle("选 项");
						btnMenu.list(zy_string, new OnSelectedListener()
						{
							@Override
							public void onSelected(int position, Object data)
							{
								btnMenu.dismiss();
								_zydm.setText(zy_string[position]);
								zydm = zy_dm[position];
							}
						}, true);
						btnMenu.show();
					}
					else
					{
						showToast(jsonObj.optString("resultMsg"));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					showToast("连接服务器失败！");
				}

			}
			if (msg.what == 4)
			{
				mProgress.dismiss();
				String result = msg.obj.toString();
				try
				{
					JSONObject jsonObj = new JSONObject(result);
					String resultCode = jsonObj.optString("resultCode");
					if (resultCode.equals("000000"))
					{
						showToast("保存成功！");
						finish();
					}
					else
					{
						// A failed save shows the server message in a dialog with one dismiss
						// button instead of a toast, and the screen stays open.
						if (btnMenu == null)
						{
							btnMenu = new UIDialog(this);
						}
						btnMenu.reset();
						btnMenu.setTitle("提示");
						btnMenu.addTextView(jsonObj.optString("resultMsg"));
						btnMenu.addButton("确定", new View.OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								btnMenu.dismiss();
							}
						});
						btnMenu.show();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 5)
			{
				mProgress.dismiss();
				String result = msg.obj.toString();
				try
				{
					JSONObject jsonObj = new JSONObject(result);
					// Stores the business number before opening the app, because cxsmrzJg needs it
					// once the app returns.
					bizNO = jsonObj.optString("bizNo");
					doVerify(jsonObj.optString("certifyUrl"));
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			if (msg.what == 6)
			{
				mProgress.dismiss();
				String result = msg.obj.toString();
				try
				{
					JSONObject jsonObj = new JSONObject(result);
					bizNO = jsonObj.optString("bizNo");
					certifyUrl = jsonObj.optString("certifyUrl");
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			// This branch does not dismiss the progress display; getTicket shows it again and the
			// tag "10" branch dismisses it.
			if(msg.what==7){
				String result = msg.obj.toString();
				try {
					JSONObject jsonObject = new JSONObject(result);
					String resultCode = jsonObject.optString("resultCode");
					if(resultCode.equals("000000"))
					{
						pic = jsonObject.optString("resultObj");
						getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
					}
					else
					{
						showToast(jsonObject.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			if (msg.what == 8)
			{
				mProgress.dismiss();
				String result = msg.obj.toString();
				try
				{
					JSONObject jsonObj = new JSONObject(result);
					String resultCode = jsonObj.optString("resultCode");
					if (resultCode.equals("000000"))
					{
						// resultObj 首个参数的值表示是否通过
						String resultObj = jsonObj.optString("resultObj");
						// The first "&"-separated pair of resultObj must have the value "true":
						// "passed=true&x=1" gives "passed=true", then "true".
						if (resultObj.split("&")[0].split("=")[1].equals("true"))
						{
							sendPic();
						}
						else
						{
							showToast("未通过人脸识别！");
						}
					}
					else
					{
						showToast(jsonObj.optString("resultMsg"));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			if (msg.what == 9)
			{
				mProgress.dismiss();
				String result = msg.obj.toString();
				try
				{
					JSONObject jsonObj = new JSONObject(result);
					// The passed value is compared as a string, so a missing field counts as not
					// passed.
					if (jsonObj.optString("passed").equals("true"))
					{
						sendPic();
					}
					else
					{
						showToast("未通过人脸识别！");
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
			if (msg.what == 10)
			{
				mProgress.dismiss();
				String result = msg.obj.toString();
				try
				{
					JSONObject jsonObj = new JSONObject(result);
					String resultCode = jsonObj.optString("resultCode");
					if (resultCode.equals("000000"))
					{
						String resultObj = jsonObj.optString("resultObj");
						// The split pattern is a character class because "?" alone is a regex
						// quantifier; "path?t=abc" gives the ticket "t=abc".
						String[] split = resultObj.split("[?]");
						ticket = split[1];
						sendSave(pic);
					}
					else
					{
						showToast(jsonObj.optString("resultMsg"));
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					showToast("服务器连接失败！");
				}
			}
		}
		return false;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		Uri uri = intent.getData();
		cxsmrzJg();
	}

	/**
	 * Posts a verification result as JSON with tag "8"; that branch reads the pass flag from the
	 * first pair of resultObj.
	 */
	private void parsing(JSONObject jsonObject)
	{
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		AsyncLoader loader = new AsyncLoader(handler);
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/appSmrzResult.do",
				jsonObject.toString(), "8");
	}

	/**
	 * Asks the server whether the verification for bizNO passed, with tag "9"; a pass starts
	 * sendPic.
	 */
	private void cxsmrzJg()
	{
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		GetLoader loader = new GetLoader(handler);
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/validateSmrz.do?bizNo=" + bizNO, "9");
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// On success only the path of the URI chosen in openCamera is kept; the returned Intent is
		// not read because the photo was written to that URI.
		if (requestCode == CAMERA_REQUEST_CODE)
		{
			if (resultCode == RESULT_OK)
			{
					path = mCameraUri.getPath();
			}
			else
			{
				Toast.makeText(this, "取消", Toast.LENGTH_LONG).show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the camera at once when permission is already held; otherwise
	 * onRequestPermissionsResult opens it after a grant.
	 */
	private void checkPermissionAndCamera()
	{
		int hasCameraPermission = ContextCompat.checkSelfPermission(getApplication(),
				Manifest.permission.CAMERA);
		if (hasCameraPermission == PackageManager.PERMISSION_GRANTED)
		{
			openCamera();
		}
		else
		{
			//没有权限，申请权限。
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
					PERMISSION_CAMERA_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		if (requestCode == PERMISSION_CAMERA_REQUEST_CODE) {
			// An empty result array happens when the request is interrupted, and it counts as a
			// denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				openCamera();
			} else {
				Toast.makeText(this, "拍照权限被拒绝", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Does nothing if no camera app can take the intent. The output URI is a MediaStore entry on
	 * API O and above; below that it is a file, shared through FileProvider on API N and above. If
	 * no URI can be made, the camera is not started.
	 */
	private void openCamera() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		if (openCameraIntent.resolveActivity(getPackageManager()) != null) {
			Uri uri = null;
			if (isAndroidQ) {
				uri = createImageUri();
			} else {
				File photoFile = null;
				try {
					photoFile = createImageFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
				if (photoFile != null) {
					mCameraImagePath = photoFile.getAbsolutePath();
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);
					} else {
						uri = Uri.fromFile(photoFile);
					}
				}
			}
			mCameraUri = uri;
			if (uri != null) {
				openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				// Lets the camera app write to the URI this app created.
				openCameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				startActivityForResult(openCameraIntent, CAMERA_REQUEST_CODE);
			}
		}
	}

	/**
	 * Inserts an empty row into external image storage when it is mounted, or internal storage
	 * otherwise; the returned content URI is where the camera writes.
	 */
	private Uri createImageUri() {
		String status = Environment.getExternalStorageState();
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		} else {
			return getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
		}
	}

	/**
	 * The file is named by the current time to the second in the app's pictures directory, with no
	 * extension. It returns null when that storage is not mounted.
	 */
	private File createImageFile() throws IOException {
		// Create an image file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (!storageDir.exists()) {
			storageDir.mkdir();
		}
		File tempFile = new File(storageDir, timeStamp);
		if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(tempFile))) {
			return null;
		}
		return tempFile;
	}

	/**
	 * Looks up the file path stored in the image row's DATA column; if the query gives no cursor
	 * or no row, the URI's own path is returned.
	 */
	private String getRealPathFromURI(Uri contentUri) {
		String result;
		Cursor cursor = getContentResolver().query(contentUri, new String[] { MediaStore.Images.Media.DATA}, null, null, null);
		if (cursor == null || !cursor.moveToFirst()) {
			result = contentUri.getPath();
		} else {
			int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
			result = cursor.getString(idx);
			cursor.close();
		}
		return result;
	}
}
