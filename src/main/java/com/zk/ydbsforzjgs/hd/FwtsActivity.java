/*
 * Collects a letter or consultation (name, email, recipient group, public flag, title, content,
 * optional photos) and submits it to the server through a chain of asynchronous requests. Each
 * request method shows a progress dialog, creates a fresh Handler bound to this activity and
 * starts a loader. handleMessage picks the reply by its what code and starts the next step. Saving
 * uploads the photos one at a time, then writes the letter, then fetches a ticket, then makes the
 * final save, whose success closes the screen. Photos are kept as file paths in paths, which also
 * drives the thumbnail grid.
 */
package com.zk.ydbsforzjgs.hd;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.listener.OnSelectedListener;
import com.zk.ydbsforzjgs.model.YjjyTjdxModel;
import com.zk.ydbsforzjgs.model.YjjyTjdxsModel;
import com.zk.ydbsforzjgs.ui.ImageZoomActivity;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.AsyncLoader;
import com.zk.ydbsforzjgs.util.Constant;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.LoginLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.ScfjLoader;
import com.zk.ydbsforzjgs.util.Util;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FwtsActivity extends BaseActivity implements OnClickListener,
		Handler.Callback {
	/**
	 * Request codes for startActivityForResult, matched again in onActivityResult: camera, gallery
	 * and recipient selection.
	 */
	private final static int ACTIVITY_CAMRE = 1;
	private final static int ACTIVITY_TK = 2;
	private final static int ACTIVITY_TJDX = 3;
	private Button _save, _add;
	private ImageView _back;
	private TextView _title;
	private EditText _xm, _yx;
	private TextView _tjdx, _sjhm;
	private RadioGroup rg_sfgk;
	private RadioButton _gk, _bgk;
	private EditText _xjbt;
	private EditText _xjnr;
	private LinearLayout _zp;
	/**
	 * sfgk is "1" for public and "0" for not public; mailnumber and querycode come from the
	 * letter-write reply and are sent again in the final save.
	 */
	private String sfgk, type, mailnumber, querycode;
	private Handler handler;
	private ProgressDisplayer mProgress;
	/**
	 * Target file of the camera capture currently in progress; it is kept across activity
	 * recreation through the saved instance state.
	 */
	private File file;
	private List<String> paths = new ArrayList<String>();
	private UIDialog btnMenu;
	private YjjyTjdxsModel tjdxs = new YjjyTjdxsModel();
	private YjjyTjdxModel tjdx;
	/**
	 * Index into paths of the photo being uploaded; fileUrl collects the server's reply for each
	 * uploaded photo.
	 */
	private int point = 0;
	private String fileUrl, ticket, groupid;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (file != null)
			outState.putString("camera_file", file.getPath());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			String savedFile = savedInstanceState.getString("camera_file");
			if (savedFile != null)
				file = new File(savedFile);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_fwts);
		mProgress = new ProgressDisplayer(FwtsActivity.this);
		String title = getIntent().getStringExtra("title");
		// The caller must pass a non-null "title" extra, because equals is called on it; any title
		// other than the consultation title selects "yjjy".
		if (title.equals("我要咨询")) {
			type = "nszx";
		} else {
			type = "yjjy";
		}
		this.initView();
		_title.setText(title);
		// Loads the recipient groups at once so that tjdxs is filled before the user opens the
		// selection screen.
		getTjdx();
	}

	private void initView() {
		_title = (TextView) this.findViewById(R.id.title);
		_back = (ImageView) this.findViewById(R.id.left);
		_back.setOnClickListener(this);
		_save = (Button) this.findViewById(R.id.right);
		_save.setOnClickListener(this);
		_save.setVisibility(View.VISIBLE);
		_save.setText("保存");
		_save.setTextColor(Color.WHITE);
		_xm = (EditText) this.findViewById(R.id.xm);
		_yx = (EditText) this.findViewById(R.id.yx);
		_tjdx = (TextView) this.findViewById(R.id.tjdx);
		_tjdx.setOnClickListener(this);
		rg_sfgk = (RadioGroup) this.findViewById(R.id.rg_sfgk);
		rg_sfgk
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.gk:
							sfgk = "1";
							break;
						case R.id.bgk:
							sfgk = "0";
							break;
						}
					}
				});
		_gk = (RadioButton) this.findViewById(R.id.gk);
		// Public is the default, so sfgk starts as "1" even if the user never touches the radio
		// group.
		_gk.setChecked(true);
		sfgk = "1";
		_bgk = (RadioButton) this.findViewById(R.id.bgk);
		_sjhm = (TextView) this.findViewById(R.id.sjhm);
		// The phone number is not typed by the user; it is taken from the logged-in account, and
		// which stored number is used depends on the account type.
		if (MyApplication.zhlx.equals("q")){
			_sjhm.setText(MyApplication.bsrySjhm);
		}else{
			_sjhm.setText(MyApplication.sjh);
		}
		_xjbt = (EditText) this.findViewById(R.id.xjbt);
		_xjnr = (EditText) this.findViewById(R.id.xjnr);
		_add = (Button) this.findViewById(R.id.add);
		_add.setOnClickListener(this);
		_zp = (LinearLayout) this.findViewById(R.id.zp);
	}

	private void openCamre() {
		// mkdir creates only the last directory, so SD_PATH itself must already exist.
		File dir = new File(Constant.SD_PATH + "fwts/");
		if (!dir.exists()) {
			dir.mkdir();
		}
		file = new File(Constant.SD_PATH + "fwts/" + Util.getDate() + ".jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		// With EXTRA_OUTPUT the camera writes the full image into file, so onActivityResult reads
		// file rather than the returned intent. The FileProvider authority must match a provider
		// declared for the app.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.everywhere.trip", file));
		startActivityForResult(intent, ACTIVITY_CAMRE);
	}

	private void caseZpfs() {
		// The dialog is shared with the photo-delete confirmation, so reset clears whatever
		// content it last held before the options are added.
		if (btnMenu == null) {
			btnMenu = new UIDialog(this);
		}
		btnMenu.reset();
		btnMenu.setTitle("选 项");
		String[] cases = new String[] { "拍照", "图库" };
		btnMenu.list(cases, new OnSelectedListener() {
			@Override
			public void onSelected(int position, Object value) {
				// Position 0 is the first option (camera) and 1 is the second (gallery).
				switch (position) {
				case 0:
					openCamre();
					break;
				case 1:
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI); // 调用android的图库
					intent.setType("image/*");
					startActivityForResult(intent, ACTIVITY_TK);
					break;
				}
				btnMenu.dismiss();
			}
		}, true);
		btnMenu.show();
	}

	private void sendYzm() {
		mProgress.progress("请稍等...", true);
		// The what codes that handleMessage checks match the trailing code string each request
		// method here passes to its loader; this one is 1.
		handler = new Handler((Handler.Callback) this);
		new GetLoader(handler)
				.execute(
						"http://portal.example/hdpt/front/sendmphonecode.do?mphone=" + _sjhm.getText().toString(),
						"1");
	}

	private void getTjdx() {
		mProgress.progress("请稍等...", true);
		handler = new Handler((Handler.Callback) this);
		JSONObject jsonObj = new JSONObject();
		try {
			// The same type-to-sysid mapping (nszx gives 7, anything else gives 8) is repeated in
			// sendBcbj and sendSave.
			if (type.equals("nszx")) {
				jsonObj.put("sysid", "7");
			} else {
				jsonObj.put("sysid", "8");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new AsyncLoader(handler).execute("http://portal.example/hdpt/interface/transactinfo/subObject.do",
				jsonObj.toString(), "2");
	}

	private void sendFj() {
		// Uploads only the photo at point; the what 3 branch of handleMessage advances point and
		// calls this again until every photo has been sent.
		String path = paths.get(point);
		mProgress.progress("请稍等...", true);
		handler = new Handler((Handler.Callback) this);
		new ScfjLoader(handler).execute("http://portal.example/hdpt/interface/transactinfo/upfile.do", path, "3", "");
	}

	private void sendBcbj() {
		mProgress.progress("请稍等...", true);
		handler = new Handler((Handler.Callback) this);
		JSONObject jsonObj = new JSONObject();
		// All fields travel in the query string, each URL-encoded. The JSON body is an empty
		// object. tjdx must be set, which the save validation ensures because _tjdx text is only
		// filled when a recipient is selected. fileUrl is "" when there are no photos.
		String url = "http://portal.example/hdpt/interface/transactinfo/zjgsmailwrite.do"
				+ "?sysid="
				+ (type.equals("nszx") ? "7" : "8")
				+ "&ispublic="
				+ encodeParam(sfgk)
				+ "&title="
				+ encodeParam(_xjbt.getText().toString())
				+ "&name="
				+ encodeParam(_xm.getText().toString())
				+ "&content="
				+ encodeParam(_xjnr.getText().toString())
				+ "&mphone="
				+ encodeParam(_sjhm.getText().toString())
				+ "&email="
				+ encodeParam(_yx.getText().toString())
				+ "&uuid="
				+ encodeParam(Settings.Secure.getString(getContentResolver(),
						Settings.Secure.ANDROID_ID)) + "&groupid=" + encodeParam(tjdx.getDm())
				+ "&fileUrl=" + encodeParam(fileUrl);
		// The reply arrives as what 4 and supplies mailnumber and querycode for the final save.
		new AsyncLoader(handler).execute(url, jsonObj.toString(), "4");
	}

	/**
	 * String.valueOf turns null into the text "null" rather than failing. UTF-8 is always
	 * available in Java, so the fallback of returning unencoded text only matters in theory.
	 */
	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	private void getTicket() {
		mProgress.progress("请稍等...", true);
		handler = new Handler((Handler.Callback) this);
		RestLoader restLoader = null;
		restLoader = new RestLoader(handler);
		// userName is appended without encoding. The service URL must be the same one that
		// sendSave passes to getZydXml, since the ticket returned here is used for that service.
		restLoader
				.execute(
						"https://login.portal.example/zjgfdzswj/Login/encodelogin.do"+
								"?userName="+MyApplication.sjh+
								"&service="+"https://login.portal.example/zjgfdzswj/nszx/saveNszx.do",
						"7");
	}

	/**
	 * Must run after getTicket and after the letter-write reply, because it sends ticket,
	 * mailnumber and querycode from those steps.
	 */
	private void sendSave() {
		mProgress.progress("请稍等...", true);
		handler = new Handler((Handler.Callback) this);
		JSONObject jsonObj = new JSONObject();
		try {
			if (type.equals("nszx")) {
				jsonObj.put("sysid", "7");
			} else {
				jsonObj.put("sysid", "8");
			}
			jsonObj.put("nszx_user_name", _sjhm.getText().toString());
			jsonObj.put("mailnumber", mailnumber);
			jsonObj.put("querycode", querycode);
			jsonObj.put("nszx_user_id", MyApplication.userid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LoginLoader asyncLoader = new LoginLoader(handler);
		asyncLoader
				.execute(
						"https://login.portal.example/zjgfdzswj/app/appdo.do",
						Util.getZydXml(jsonObj.toString(), "https://login.portal.example"
								+ "/zjgfdzswj/nszx/saveNszx.do", ticket), "5");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			this.finish();
			break;
		case R.id.right:
			// Resets the upload state so that a retry after a failed chain starts again from the
			// first photo with an empty fileUrl.
			point = 0;
			fileUrl = "";
			if (TextUtils.isEmpty(_xm.getText().toString())) {
				showToast("姓名不能为空！");
				return;
			}
			if (TextUtils.isEmpty(_tjdx.getText().toString())) {
				showToast("提交对象不能为空！");
				return;
			}
			if (TextUtils.isEmpty(_sjhm.getText().toString())) {
				showToast("手机号码不能为空！");
				return;
			}
			if (TextUtils.isEmpty(_xjbt.getText().toString())) {
				showToast("信件标题不能为空！");
				return;
			}
			if (TextUtils.isEmpty(_xjnr.getText().toString())) {
				showToast("信件内容不能为空！");
				return;
			}
			// With no photos the upload step is skipped and the letter is written at once;
			// otherwise the first upload starts the chain.
			if (paths.size() == 0) {
				sendBcbj();
			} else {
				sendFj();
			}
			break;
		case R.id.tjdx:
			Intent tjdxIntent = new Intent();
			tjdxIntent.setClass(this, YjjySelActivity.class);
			tjdxIntent.putExtra("tjdxs", tjdxs);
			startActivityForResult(tjdxIntent, ACTIVITY_TJDX);
			break;
		case R.id.add:
			caseZpfs();
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only messages whose arg1 is 1 are handled; any other message falls through and false is
		// returned.
		if (msg.arg1 == 1) {
			if (msg.what == 1) {
				mProgress.dismiss();
				String res = msg.obj.toString();
				if (TextUtils.isEmpty(res)) {
					showToast("连接服务器失败！");
				} else if (res.equals("0")) {
					showToast("验证码已发送到您的手机上，请查收！");
				} else if (res.equals("3")) {
					showToast("手机号码为空，请输入手机号码！");
				} else if (res.equals("4")) {
					showToast("验证码已发送到您的手机上，请查收！");
				}
			}
			if (msg.what == 2) {
				mProgress.dismiss();
				String res = msg.obj.toString();
				try {
					JSONObject jObject = new JSONObject(res);
					JSONArray list = jObject.optJSONArray("group");
					// Replaces the previous list. A missing "group" array leaves it empty, and
					// optString gives "" for missing fields. As a side effect, tjdx is left
					// holding the last group until the user picks one.
					tjdxs = new YjjyTjdxsModel();
					for (int i = 0; list != null && i < list.length(); i++) {
						tjdx = new YjjyTjdxModel();
						tjdx.setDm(list.optJSONObject(i).optString("groupid"));
						tjdx.setMc(list.optJSONObject(i).optString("groupname"));
						tjdxs.getLists().add(tjdx);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 3) {
				mProgress.dismiss();
				String res = msg.obj.toString();
				try {
					JSONObject jObject = new JSONObject(res);
					if (jObject.optString("result").equals("success")) {
						// Worked case with two photos: the first reply appends "a," and point
						// becomes 1 before the second upload. The second reply appends "b", giving
						// fileUrl "a,b", and the letter write follows. A failure shows the server
						// message and stops the chain.
						if (point == paths.size() - 1) {
							fileUrl += jObject.optString("message");
							sendBcbj();
						} else {
							point++;
							fileUrl += jObject.optString("message") + ",";
							sendFj();
						}
					} else {
						showToast(jObject.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 4) {
				mProgress.dismiss();
				String res = msg.obj.toString();
				try {
					JSONObject jObject = new JSONObject(res);
					if (jObject.optString("result").equals("success")) {
						mailnumber = jObject.optString("transactno");
						querycode = jObject.optString("querycode");
						getTicket();
					} else {
						showToast(jObject.optString("message"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 5) {
				mProgress.dismiss();
				String res = msg.obj.toString();
				try {
					JSONObject jObject = new JSONObject(res);
					if (jObject.optString("resultCode").equals("000000")) {
						showToast("提交成功！");
						this.finish();
					} else {
						showToast(jObject.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 6) {
				mProgress.dismiss();
				String res = msg.obj.toString();
				try {
					JSONObject jObject = new JSONObject(res);
					if (jObject.optString("resultCode").equals("000000")) {
						showToast("提交成功！");
					} else {
						showToast(jObject.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
			if (msg.what == 7) {
				mProgress.dismiss();
				String res = msg.obj.toString();
				try {
					JSONObject jObject = new JSONObject(res);
					if (jObject.optString("resultCode").equals("000000")) {
						// Expects resultObj to contain a '?' followed by a name=value pair. For
						// "x?ticket=T" the split gives "ticket=T" and then "T". Without that shape
						// the indexing throws ArrayIndexOutOfBoundsException, which the
						// JSONException catch does not cover.
						ticket = jObject.optString("resultObj").split("[?]")[1].split("=")[1];
						sendSave();
					} else {
						showToast(jObject.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored for all three request codes.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case ACTIVITY_TJDX:
				// Stores the chosen group both as the model used by sendBcbj and as the visible
				// text that the save validation checks.
				tjdx = (YjjyTjdxModel) data.getExtras().getSerializable("tjdx");
				_tjdx.setText(tjdx.getMc());
				groupid = tjdx.getDm();
				break;
			case ACTIVITY_CAMRE:
				if (resultCode == RESULT_OK) {
					paths.add(file.getPath());
					reViewImg();
				}
				break;
			case ACTIVITY_TK:
				// A gallery URI that cannot be resolved to a file path yields "" and is reported
				// instead of being added.
				String path = this.changeUriToPath(data.getData());
				if (TextUtils.isEmpty(path)) {
					showToast("选择图片失败！");
				} else {
					paths.add(path);
					reViewImg();
				}
				break;
			}
		}
	}

	/**
	 * Reads the file path from the media store's DATA column. It returns "" when the query gives
	 * no cursor or no rows. managedQuery ties the cursor to the activity's lifecycle, so it is not
	 * closed here.
	 */
	private String changeUriToPath(Uri uri) {
		String path = "";
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor actualimagecursor = managedQuery(uri, proj, null, null, null);
		if (actualimagecursor == null || !actualimagecursor.moveToFirst()) {
			return path;
		}
		int actual_image_column_index = actualimagecursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		path = actualimagecursor.getString(actual_image_column_index);
		return path;
	}

	/**
	 * Rebuilds the whole grid from paths on every change. Each thumbnail is a square a third of
	 * the screen wide; for example, a 1080-pixel-wide screen gives 360-pixel squares.
	 */
	private void reViewImg() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int imgV = dm.widthPixels / 3;
		_zp.removeAllViews();
		LayoutParams params1 = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params1.topMargin = 10;
		LinearLayout ll = null;
		int index = 0;
		for (int i = 0; i < paths.size(); i++) {
			// index counts images placed so far; a new row starts when it is a multiple of 3
			// before increment, that is for images 0, 3, 6 and so on.
			if (index % 3 == 0) {
				index++;
				ll = new LinearLayout(this);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				final ImageView img = new ImageView(this);
				img.setTag(paths.get(i));
				img.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (btnMenu == null) {
							btnMenu = new UIDialog(FwtsActivity.this);
						}
						btnMenu.reset();
						btnMenu.setTitle("提示");
						btnMenu.addTextView("是否删除此照片？");
						btnMenu.addButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								// remove(Object) drops the first path equal to this tag, so if the
								// same file was added twice, only one copy goes, and the grid is
								// then rebuilt.
								paths.remove("" + img.getTag());
								reViewImg();
								btnMenu.dismiss();
							}
						});
						btnMenu.addCancelButton();
						btnMenu.show();
						return true;
					}
				});
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FwtsActivity.this,
								ImageZoomActivity.class);
						intent.putExtra("path", "" + img.getTag());
						FwtsActivity.this.startActivity(intent);
					}
				});
				img.setImageBitmap(BitmapFactory.decodeFile(paths.get(i),
						getBitmapOption(2)));
				ll.addView(img, new LinearLayout.LayoutParams(imgV, imgV));
			} else {
				index++;
				final ImageView img = new ImageView(this);
				img.setTag(paths.get(i));
				img.setOnLongClickListener(new OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (btnMenu == null) {
							btnMenu = new UIDialog(FwtsActivity.this);
						}
						btnMenu.reset();
						btnMenu.setTitle("提示");
						btnMenu.addTextView("是否删除此照片？");
						btnMenu.addButton("确定", new OnClickListener() {
							@Override
							public void onClick(View v) {
								paths.remove("" + img.getTag());
								reViewImg();
								btnMenu.dismiss();
							}
						});
						btnMenu.addCancelButton();
						btnMenu.show();
						return true;
					}
				});
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(FwtsActivity.this,
								ImageZoomActivity.class);
						intent.putExtra("path", "" + img.getTag());
						FwtsActivity.this.startActivity(intent);
					}
				});
				img.setImageBitmap(BitmapFactory.decodeFile(paths.get(i),
						getBitmapOption(2)));
				ll.addView(img, new LinearLayout.LayoutParams(imgV, imgV));
			}
			// a new row is attached as soon as its first image is added
			if ((index - 1) % 3 == 0) {
				if (ll != null) {
					_zp.addView(ll, params1);
				}
			}
		}
	}

	/**
	 * inSampleSize 2 decodes at half width and half height, a quarter of the pixels, to keep
	 * thumbnail memory low. The gc call only requests a collection before decoding.
	 */
	private BitmapFactory.Options getBitmapOption(int scale) {
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = scale;
		return options;
	}
}
