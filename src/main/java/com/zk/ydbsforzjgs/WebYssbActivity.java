/*
 * Hosts one web page in a WebView and connects it to native features: custom URL schemes in
 * shouldOverrideUrlLoading start scanning, identity checks, payment or external apps, and results
 * are returned to the page by calling named JavaScript functions. Network calls all follow one
 * pattern: show mProgress, create a Handler bound to this activity, then start a loader whose
 * reply reaches handleMessage, which branches on msg.what. File uploads are bridged through two
 * callback fields that onActivityResult must always complete and clear. Static fields on
 * MyApplication carry login, identity and elder-mode state that is read and written throughout.
 */
package com.zk.ydbsforzjgs;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.pay.demo.PayResult;
import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.db.ScDao;
import com.zk.ydbsforzjgs.model.AlipayReturnModel;
import com.zk.ydbsforzjgs.model.ScModel;
import com.zk.ydbsforzjgs.ui.YzmrzActivity;
import com.zk.ydbsforzjgs.util.AsyncLoader;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.LoginRestLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RSANew;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.wo.CamerTempActivity;
import com.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebYssbActivity extends BaseActivity implements View.OnClickListener, Handler.Callback {
	/**
	 * Toolbar icons: back, bookmark, overflow menu and help; the bookmark icon is also used as a
	 * list icon on some detail pages.
	 */
	private ImageView _back, _sc, _more, _bz;
	private Handler handler;
	private WebView mWebView;
	private ProgressBar bar;
	private Button mReload;
	private TextView _title;
	/**
	 * url is replaced on every in-app navigation, so the elder-mode toggle and other readers see
	 * the last page loaded rather than the launch URL; nszm holds the download URL waiting for a
	 * login ticket.
	 */
	private String url, title, bz, nszm, ticket, merchantID, certifyUrl;
	private String bizNO, zfbString, ddh, webTitle;
	private AlipayReturnModel alipay;


	private String temp = "";
	/**
	 * Set to true in onCreate only when a detail screen opens on one of its list URLs.
	 */
	private boolean showItem = false;
	/**
	 * Upload callback used by the legacy openFileChooser overloads; mFilePathCallback below serves
	 * onShowFileChooser.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Request codes are compared against in onActivityResult, so each started activity's result is
	 * routed by these values.
	 */
	private static final int FILECHOOSER_RESULTCODE = 1;
	public static final int INPUT_FILE_REQUEST_CODE = 3;
	public static final int ACTIVITY_ENCODE = 2;
	private ProgressDisplayer mProgress;
	private static final int SDK_PAY_FLAG = 10;

	public static final int YZM = 10;

	/**
	 * Reads url, title and bz from the launching intent, optionally marks the URL for elder mode,
	 * then builds the views and the WebView in initView.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web);
		mProgress = new ProgressDisplayer(this);
		try {
			// Everything below runs inside one try: if the url or title extra is absent, the
			// NullPointerException is caught and printed, and the WebView is never set up.
			final Intent intent = getIntent();
			url = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
			bz = intent.getStringExtra("bz");
			// Elder mode is applied only to pages on the one host checked here, by appending
			// uiType=elder through Util.addParams.
			if (url.contains("etax.zhejiang.chinatax.gov.cn")) {
				if (MyApplication.zbb) {
					url = Util.addParams(url, "uiType=elder");
				}
			}

			initView();
			_title.setText(title);
			// The same four titles are checked again in onPageFinished, which later switches the
			// icon according to the WebView's back history.
			if (title.equals("省局公告详情") || title.equals("市局公告详情") || title.equals("税收法规详情") || title.equals("视频点播")) {
				/**
				 * 为省局公告详情和市局公告详情，只有进入的界面才出现列表按钮，在详情中有网页返回按钮的情况下，列表按钮不显示。
				 */
				if (url.equals("http://203.0.113.10:9902/ydbs/zcgg/shengjgg.jsp")
						|| url.equals("http://203.0.113.10:9902/ydbs/zcgg/shengjgg.jsp?swjgdm=" + MyApplication.swjgdm)
						|| url.equals("http://203.0.113.20:804/FaGui/home")) {
					// On the listed entry URLs the bookmark slot shows the list icon instead of
					// the bookmark icon.
					_sc.setBackgroundResource(R.drawable.cx_big);
					showItem = true;

				} else {
					_sc.setVisibility(View.VISIBLE);
					_sc.setBackgroundResource(R.drawable.sc_white);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Wires the toolbar, configures WebSettings, clears cached web data, loads url and installs
	 * the download listener, the WebViewClient and the WebChromeClient.
	 */
	private void initView() {
		/**
		 * 收藏按钮、只针对于包含返回按钮的网页
		 */
		_sc = (ImageView) findViewById(R.id.sc);
		_sc.setOnClickListener(this);

		_back = (ImageView) findViewById(R.id.left);
		_back.setOnClickListener(this);
		_title = (TextView) findViewById(R.id.title);
		_more = (ImageView) findViewById(R.id.more);
		_more.setOnClickListener(this);
		_more.setVisibility(View.VISIBLE);
		_bz = (ImageView) findViewById(R.id.bz);
		// The help button stays hidden when no help URL was passed or when the literal text "null"
		// was passed.
		if (TextUtils.isEmpty(bz) || bz.equals("null")) {

		} else {
			_bz.setVisibility(View.VISIBLE);
			_bz.setBackgroundResource(R.drawable.top_bz);
			_bz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent1 = new Intent();
					intent1.setClass(WebYssbActivity.this, WebBzActivity.class);
					intent1.putExtra("url", bz);
					intent1.putExtra("title", "帮助");
					startActivity(intent1);

				}
			});
		}

		mReload = (Button) findViewById(R.id.reload);
		mReload.setOnClickListener(this);
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		mWebView = (WebView) findViewById(R.id.web);
		mWebView.getSettings().setJavaScriptEnabled(true);


		mWebView.getSettings().setSupportZoom(true);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setUseWideViewPort(true);             //设置此属性，可任意比例缩放。
		mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS); //适应屏幕大小。
		mWebView.getSettings().setLoadWithOverviewMode(true);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setGeolocationEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
		mWebView.getSettings().setAppCachePath(appCachePath);
		mWebView.getSettings().setAllowFileAccess(true);
		mWebView.getSettings().setAppCacheEnabled(true);
		// Pages receive this fixed user-agent string in place of the WebView default.
		mWebView.getSettings().setUserAgentString("zkxx/ydbsforzj;Android");

		// The cache mode plus the database and cache deletions below make the first load, and
		// later loads, fetch from the network.
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		deleteDatabase("WebView.db");
		deleteDatabase("WebViewCache.db");
		mWebView.clearCache(true);
		mWebView.clearFormData();
		getCacheDir().delete();
		mWebView.loadUrl(url);
		mWebView.reload();
		mWebView.setDownloadListener(new MyWebViewDownLoadListener());
		// Every navigation goes through shouldOverrideUrlLoading, which always returns true, so
		// the app decides what happens to each URL.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("smhgz://smhgz")) {
					doScan = false;
					Intent intent = new Intent();
					intent.setClass(WebYssbActivity.this, CaptureActivity.class);
					startActivityForResult(intent, ACTIVITY_ENCODE);
				} else if (url.startsWith("upwrp://")) {
					try {
						Uri uri = Uri.parse(url);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				} else if (url.startsWith("close://close")) {
					finish();
				} else if (url.startsWith("scan://scan")) {
					doScan = true;
					requestPermission(WebYssbActivity.this);

				} else if (url.startsWith("http://api.map.baidu.com/direction?")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else if (url.startsWith("alipay://alipay")) {
					// The part after the first "?" is sent as the jdczccchgz query value to
					// getZfbStr; a URL with no "?" makes index 1 throw here.
					String temp = url.split("\\?")[1];
					getZfbStr(temp);
				} else if (url.startsWith("alipays://platformapi/startapp")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else if (url.startsWith("h5smrz://smrz")) {
					// If identity is already verified, the page is told at once; otherwise
					// YzmrzActivity runs for result YZM and onActivityResult rechecks
					// MyApplication.isSmrz.
					if (MyApplication.isSmrz) {
						mWebView.loadUrl("javascript:smrzSuccessed()");
					} else {
						Intent intent = new Intent();
						intent.putExtra("title", "web");
						intent.setClass(WebYssbActivity.this, YzmrzActivity.class);
						startActivityForResult(intent, YZM);
					}

				} else if (url.startsWith("weixin://dl/business")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else if (url.startsWith("dingtalk://")) {
					Uri uri = Uri.parse(url);
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
				} else if (url.startsWith("zrrdjxg://zrrdjxg")) {
					// The query part becomes the new tax-office code, stored both in memory and in
					// the ydbs_jbxx preferences before MainActivity is opened.
					String[] codes = url.split("\\?");
					MyApplication.swjgdm = codes[1];
					SharedPreferences sharedPreferences = getSharedPreferences("ydbs_jbxx", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.putString("swjgdm", codes[1]);
					editor.commit();
					Intent intent = new Intent();
					intent.setClass(WebYssbActivity.this, MainActivity.class);
					startActivity(intent);
				} else {
					// The parameter shadows the field, so the qualified name is needed to record
					// the new page in the activity's url.
					WebYssbActivity.this.url = url;
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String mUrl) {
				// For detail screens the bookmark button is shown only while the WebView has back
				// history, so the first list page shows no bookmark button.
				if (title.equals("省局公告详情") || title.equals("市局公告详情") || title.equals("税收法规详情") || title.equals("视频点播")) {
					if (mWebView.canGoBack()) {
						_sc.setVisibility(View.VISIBLE);
						_sc.setBackgroundResource(R.drawable.sc_white);
					} else {

						_sc.setVisibility(View.GONE);
						_sc.setBackgroundResource(R.drawable.cx_big);
					}
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar is hidden at 100 and shown again as soon as a new load reports less than
				// 100.
				if (newProgress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					if (View.GONE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				// The received page title is stored for the bookmark entry created in onClick; it
				// stays null until a page reports a title.
				webTitle = title;
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
				// Every origin is granted location access, and the grant is retained.
				callback.invoke(origin, true, true);

			}

			// Older WebView releases call these openFileChooser signatures, which are not part of
			// the public WebChromeClient API; the picked Uri comes back through onActivityResult
			// under FILECHOOSER_RESULTCODE.
			public void openFileChooser(ValueCallback<Uri> uploadMsg) {

				if (uploadMsg == null) return;
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			}

			// acceptType is not used; this overload offers files of any type.
			public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
				if (uploadMsg == null) return;
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");
				startActivityForResult(Intent.createChooser(i, "File Browser"), FILECHOOSER_RESULTCODE);

			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				if (uploadMsg == null) return;
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
			}

			// Builds a chooser whose main intent picks an image, with a camera capture offered as
			// an extra choice when a camera app exists and an output file could be created.
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
											 FileChooserParams fileChooserParams) {

				// Double check that we don't have any existing callbacks
				if (mFilePathCallback != null) {
					// A pending callback is completed with null first, so the WebView is never
					// left waiting on it.
					mFilePathCallback.onReceiveValue(null);
				}
				mFilePathCallback = filePathCallback;
				Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Intent[] captureIntents = null;
				if (intentCapture.resolveActivity(getPackageManager()) != null) {
					File photoFile = null;

					try {
						// createImageFile sets mCameraPhotoPath to the bare absolute path, which
						// is what goes into the PhotoPath extra; the next block then prefixes it
						// with "file:" so onActivityResult can parse it as a Uri.
						photoFile = createImageFile();
						intentCapture.putExtra("PhotoPath", mCameraPhotoPath);
					} catch (Exception ex) {
						Log.e("WebViewSetting", "Unable to create Image File", ex);
					}
					if (photoFile != null) {
						mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
						intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
						System.out.println(mCameraPhotoPath);
					} else {
						intentCapture = null;
					}

				}
				Intent intentPick = new Intent(Intent.ACTION_GET_CONTENT);
				intentPick.addCategory(Intent.CATEGORY_OPENABLE);
				intentPick.setType("image/*");
				// Without a usable camera intent, an empty array keeps EXTRA_INITIAL_INTENTS valid
				// and the chooser shows only the picker.
				if (intentCapture != null) {
					captureIntents = new Intent[] {intentCapture};
					System.out.println(intentCapture);
				} else {
					captureIntents = new Intent[0];
				}
				Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
				chooserIntent.putExtra(Intent.EXTRA_INTENT, intentPick);
				chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择方式");
				chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, captureIntents);
				// Returning true tells the WebView this app will deliver the result through
				// mFilePathCallback.
				startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
				return true;
			}

			private Intent createDefaultOpenableIntent() {
				// Create and return a chooser with the default OPENABLE
				// actions including the camera, camcorder and sound
				// recorder where available.
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("*/*");

				Intent chooser = createChooserIntent(createCameraIntent(), createCamcorderIntent(), createSoundRecorderIntent());
				chooser.putExtra(Intent.EXTRA_INTENT, i);
				return chooser;
			}

			private Intent createChooserIntent(Intent... intents) {
				Intent chooser = new Intent(Intent.ACTION_CHOOSER);
				chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
				chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
				return chooser;
			}

			private Intent createCameraIntent() {
				Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File externalDataDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
				System.out.println("externalDataDir:" + externalDataDir);
				File cameraDataDir = new File(externalDataDir.getAbsolutePath() + File.separator + "browser-photo");
				cameraDataDir.mkdirs();
				mCameraFilePath = cameraDataDir.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
				System.out.println("mcamerafilepath:" + mCameraFilePath);
				cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mCameraFilePath)));
				return cameraIntent;
			}

			private Intent createCamcorderIntent() {
				return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
			}

			private Intent createSoundRecorderIntent() {
				return new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
			}
		});

	}

	/**
	 * Always returns the same tmp.png in the external storage root, creating it if missing, so
	 * each capture overwrites the previous one; a failed create is only printed and the File is
	 * still returned.
	 */
	private File createImageFile() {
		final File root = new File(Environment.getExternalStorageDirectory() + "/");
		File picFile = new File(root, "tmp.png");

		this.mCameraPhotoPath = picFile.getAbsolutePath();
		if (!picFile.exists()) {
			try {
				picFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return picFile;
	}

	/**
	 * Asks for a login ticket for the pending download; the nsrmc argument is appended unencoded
	 * as the service value and the reply is handled under msg.what 1.
	 */
	private void getTicket(String nsrmc) {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		RestLoader asyncLoader = new RestLoader(handler);
		asyncLoader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?" + "userName="
				+ MyApplication.sjh + "&service=" + nsrmc, "1", MyApplication.mm);
	}

	/**
	 * Builds an inner JSON with a random 15-character num, the stored mm value and a timestamp,
	 * encrypts it with the stored public key as the password, and sends it with sjh as username;
	 * the reply is handled under msg.what 7.
	 */
	private void byhLogin() {
		JSONObject object = new JSONObject();
		try {
			JSONObject obj = new JSONObject();
			obj.put("num", Util.getRandomString(15));
			obj.put("username", MyApplication.mm);
			obj.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
			object.put("num", Util.getRandomString(15));
			object.put("service", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
			object.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
			object.put("username", MyApplication.sjh);
			// If any put or the encryption throws, the error is only printed and the partly filled
			// object is still sent below.
			object.put("password", RSANew.encryptByPublicKey(obj.toString(), MyApplication.publickey));
			object.put("loginType", "PWD");
		} catch (Exception e) {
			e.printStackTrace();
		}
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		LoginRestLoader asyncLoader = new LoginRestLoader(handler);
		asyncLoader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do", "7",
				object.toString());
	}

	/**
	 * Sends the scanned code for decryption; the reply is handled under msg.what 2, which passes
	 * it on to the page.
	 */
	private void getCgsCode(String code) {
		mProgress.progress("请稍等...", true);
		JSONObject object = new JSONObject();
		try {
			object.put("hgzMw", code);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		handler = new Handler(this);
		AsyncLoader asyncLoader = new AsyncLoader(handler);
		asyncLoader.execute("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/clxx/decryHgz.do", object.toString(), "2");
	}

	private void getZfbUrl() {
		JSONObject object = new JSONObject();
		try {
			object.put("xm", MyApplication.xingm);
			object.put("sfzhm", MyApplication.sfz);
			if (MyApplication.zhlx.equals("q")) {
				object.put("sjhm", MyApplication.bsrySjhm);
			} else {
				object.put("sjhm", MyApplication.sjh);
			}
			object.put("bz", "zjgsh5smcjschme" + "://" + "ydbs:80");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		AsyncLoader asyncLoader = new AsyncLoader(handler);
		asyncLoader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/smrzMultiUrl.do", object.toString(),
				"5");
	}

	private void getZfbStr(String url) {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		RestLoader asyncLoader = new RestLoader(handler);
		asyncLoader.execute("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/pay/getAppPayStr.do?jdczccchgz=" + url,
				"3");
	}

	private void getFpZfbStr(String nsrsbh, String zsswjgdm, String dzsphm) {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		RestLoader asyncLoader = new RestLoader(handler);
		asyncLoader.execute("https://etax.zhejiang.chinatax.gov.cn/ZkxxPayWeb/sm4/createZfbEwm.do?" + "nsrsbh=" + nsrsbh
				+ "&zsswjg_dm=" + zsswjgdm + "&dzsphm=" + dzsphm + "&ywlx=DKFP" + "&callBackUrl=zjgsappsmcjschme://fppay"
				+ ":80", "3");

	}

	private void cxsmrzJg() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		GetLoader asyncLoader = new GetLoader(handler);
		asyncLoader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/validateSmrz.do?bizNo="
				+ bizNO, "9");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.left:
				// Back in the toolbar mirrors the hardware back key: step back in the WebView if
				// possible, hiding the bookmark button once history is empty, otherwise close the
				// activity.
				temp = mWebView.getOriginalUrl();
				if (mWebView.canGoBack()) {
					mWebView.goBack();
					if (!mWebView.canGoBack()) {
						_sc.setVisibility(View.GONE);
					}
				} else {
					finish();
				}
				break;
			case R.id.more:
				showPopupWindow(_more);
				break;
			case R.id.reload:
				mWebView.setVisibility(View.VISIBLE);
				mWebView.reload();
				break;
			// Saves a bookmark with the current time formatted as yyyy-MM-dd HH:mm:ss, the last
			// received page title and the current URL, then switches to the filled icon.
			case R.id.sc:
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date(System.currentTimeMillis());
				ScModel model = new ScModel();
				model.setTime(simpleDateFormat.format(date));
				model.setTitle(webTitle);
				model.setUrl(mWebView.getUrl());
				ScDao.addSc(model);
				_sc.setBackgroundResource(R.drawable.sc);
				Toast.makeText(this, "收藏成功！", Toast.LENGTH_LONG).show();
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			temp = mWebView.getOriginalUrl();
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				if (!mWebView.canGoBack()) {

					_sc.setVisibility(View.GONE);
				}
				return true;
			} else {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage) return;
			// A cancel or missing data gives null, and the callback still receives it so the
			// page's upload request ends.
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			// OK with no returned intent is treated as a camera capture written to
			// mCameraFilePath; the media scan broadcast registers the file if it exists.
			if (result == null && intent == null && resultCode == RESULT_OK) {
				File cameraFile = new File(mCameraFilePath);
				if (cameraFile.exists()) {
					result = Uri.fromFile(cameraFile);
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
				}
			}
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
			Uri[] results = null;

			if (resultCode == Activity.RESULT_OK) {
				if (intent == null) {
					if (mCameraPhotoPath != null) {
						results = new Uri[] {Uri.parse(mCameraPhotoPath)};
					}
				} else {
					String dataString = intent.getDataString();
					if (dataString != null) {
						results = new Uri[] {Uri.parse(dataString)};
					}
				}
			}

			mFilePathCallback.onReceiveValue(results);
			mFilePathCallback = null;

		} else if (requestCode == ACTIVITY_ENCODE) {
			//处理扫描结果（在界面上显示）

			if (null != intent) {
				// The scanner puts its text under the "result" extra; doScan, set by the URL that
				// started the scan, decides whether the page or the server receives it.
				Bundle bundle = intent.getExtras();
				String result = bundle.getString("result");
				// jsString escapes the text so it can be embedded as a JavaScript string literal
				// in the call.
				if (doScan) {
					mWebView.loadUrl("javascript:scanSuccessed(" + jsString(result) + ")");
				} else {
					getCgsCode(result);
				}
			}

		} else if (requestCode == YZM) {
			// The verification screen's result code is ignored; only the shared isSmrz flag
			// decides whether the page is told of success.
			if (MyApplication.isSmrz) {
				mWebView.loadUrl("javascript:smrzSuccessed()");
			} else {

				showToast("请先短信验证！");
			}

		}
	}

	private ValueCallback<Uri[]> mFilePathCallback;
	private String mCameraPhotoPath, mCameraFilePath;

	/**
	 * Inflates the overflow menu, wires its four entries, dims the activity window while it is
	 * open and places it below the anchor, or above it when the anchor is low on the screen.
	 */
	private void showPopupWindow(View view) {

		// 加载弹出框的布局
		View contentView = LayoutInflater.from(this).inflate(R.layout.item_pop_menu, null);

		LinearLayout sys = (LinearLayout) contentView.findViewById(R.id.sys);

		LinearLayout ss = (LinearLayout) contentView.findViewById(R.id.ss);

		LinearLayout zx = (LinearLayout) contentView.findViewById(R.id.zx);

		LinearLayout zbb = (LinearLayout) contentView.findViewById(R.id.zbb);
		zbb.setVisibility(View.VISIBLE);
		TextView zbb_tv = (TextView) contentView.findViewById(R.id.zbb_tv);

		// The label names the mode the user would switch to, not the current one.
		if (MyApplication.zbb) {

			zbb_tv.setText("常规版");

		} else {
			zbb_tv.setText("长辈版");
		}


		/**
		 * 参数：一、要显示的布局 二、宽 三、高
		 */
		final PopupWindow popupWindow = new PopupWindow(contentView,
				getResources().getDimensionPixelSize(R.dimen.popupmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// This entry does not set doScan, so the camera screen started by requestPermission
		// depends on the last value left by a scan URL.
		sys.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				//网页调用摄像头。Android6.0限制。
				requestPermission(WebYssbActivity.this);

			}
		});
		// Search opens another instance of this activity on the portal search page, and only when
		// MyApplication.isLogin is "1".
		ss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				if (MyApplication.isLogin.equals("1")) {
					Intent intent1 = new Intent();
					intent1.setClass(WebYssbActivity.this, WebYssbActivity.class);
					intent1.putExtra("title", "搜索");
					intent1.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn" + "/zjgfdzswj/app/login.html?" + "&page=search"));
					startActivity(intent1);
				} else {
					showToast("请先注册登录！");
				}
			}
		});
		// Uses the company name with pinType 1 when nsrmc is set, otherwise the person's name with
		// pinType 0, and builds the consultation URL from stored app state.
		zx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				final String name;
				String type;
				if (TextUtils.isEmpty(MyApplication.nsrmc)) {
					name = MyApplication.xingm;
					type = "0";
				} else {
					name = MyApplication.nsrmc;
					type = "1";
				}
				String str = "https://bot.dingtax.cn/bot/m/home?auth_vendor=swapp&appId=330000&campaignId=zjsw&senderId="
						+ MyApplication.djxh + "&senderNick=" + name + "&fullName=" + name + "&mobile="
						+ MyApplication.sjh + "&pinType=" + type + "&pin=" + MyApplication.sfz + "&city="
						+ MyApplication.swjgdm;
				Intent intent1 = new Intent();
				intent1.putExtra("title", "纳税咨询");
				intent1.putExtra("url", str);
				intent1.setClass(WebYssbActivity.this, WebddActivity.class);
				startActivity(intent1);
			}
		});
		// Flips elder mode in memory and through Util.setZbb, updates the label and, on the
		// checked host, reloads the current url with the parameter added or removed.
		zbb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
				if (MyApplication.zbb) {
					Util.setZbb(WebYssbActivity.this, false);
					MyApplication.zbb = false;
					zbb_tv.setText("长辈版");
					//如果当前的URL包含etax.zhejiang.chinatax.gov.cn，则立即刷新重新加载。
					if (url.contains("etax.zhejiang.chinatax.gov.cn")) {
						// The parameter text is removed literally and its separator stays, so a
						// URL ending in ?uiType=elder is left ending in "?".
						url = url.replace("uiType=elder", "");
						mWebView.loadUrl(url);
					}
				} else {
					Util.setZbb(WebYssbActivity.this, true);
					MyApplication.zbb = true;
					zbb_tv.setText("常规版");
					//如果当前的URL包含etax.zhejiang.chinatax.gov.cn，则立即刷新重新加载。
					if (url.contains("etax.zhejiang.chinatax.gov.cn")) {
						url = Util.addParams(url, "uiType=elder");
						mWebView.loadUrl(url);
					}
				}

			}
		});

		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1f;
				getWindow().setAttributes(params);
			}
		});
		// The window is dimmed to half opacity here and restored to full opacity by the dismiss
		// listener above.
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.5f;
		getWindow().setAttributes(params);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		Display display = getWindowManager().getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		int x = outSize.x;
		// Dividing before multiplying truncates: for a 1920-pixel-high screen, 1920 / 3 = 640 and
		// 640 * 2 = 1280, so anchors whose top is below 1280 open the menu upward.
		int y = outSize.y / 3 * 2;
		if (location[1] > y) {

			int width = contentView.getMeasuredWidth();
			int measuredHeight = contentView.getMeasuredHeight();
			int measuredHeight1 = view.getMeasuredHeight();
			int[] location1 = new int[2];
			view.getLocationOnScreen(location1);

			// Places the popup above the anchor by subtracting both the popup's measured height
			// and the anchor's height from the anchor's top.
			popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location1[0],
					location1[1] - measuredHeight - measuredHeight1);
		} else {

			popupWindow.showAsDropDown(view, 10, 10);
		}

	}

	/**
	 * Starts the scanner when doScan is true, otherwise CamerTempActivity, both under
	 * ACTIVITY_ENCODE; on Android 6.0 and later this needs the CAMERA permission.
	 */
	private void requestPermission(Activity context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			// Without CAMERA, storage and camera permissions are requested with request code 0 and
			// nothing is started by this call.
			if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) !=
					PackageManager.PERMISSION_GRANTED)
				ActivityCompat.requestPermissions(context,
						new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,

								Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
						0);
			else {

				if (doScan) {
					Intent intent = new Intent();
					intent.setClass(WebYssbActivity.this, CaptureActivity.class);
					startActivityForResult(intent, ACTIVITY_ENCODE);
				} else {
					Intent intent = new Intent();
					intent.setClass(WebYssbActivity.this, CamerTempActivity.class);
					startActivityForResult(intent, ACTIVITY_ENCODE);
				}
			}

		} else {
			if (doScan) {
				Intent intent = new Intent();
				intent.setClass(WebYssbActivity.this, CaptureActivity.class);
				startActivityForResult(intent, ACTIVITY_ENCODE);
			} else {
				Intent intent = new Intent();
				intent.setClass(WebYssbActivity.this, CamerTempActivity.class);
				startActivityForResult(intent, ACTIVITY_ENCODE);
			}
		}

	}

	/**
	 * Set by the scan-related URLs before a camera screen starts and read when its result returns.
	 */
	private boolean doScan = false;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String r = payResult.getResult();
				//获取订单id和时间戳
				try {
					JSONObject jsonObject = new JSONObject(r);
					alipay = new AlipayReturnModel();
					jsonObject = jsonObject.optJSONObject("alipay_trade_app_pay_response");
					alipay.setJylsh(jsonObject.optString("trade_no"));
					alipay.setTimestamp(jsonObject.optString("timestamp"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
					Toast.makeText(WebYssbActivity.this,
							"支付成功" + alipay.getJylsh() + "&&" + alipay.getTimestamp(), Toast.LENGTH_SHORT).show();
					mWebView.loadUrl("javascript:nativeReturn(" + jsString(resultStatus + "&&" + alipay.getJylsh() + "&&" + alipay.getTimestamp()) + ")");
				} else {
					// 该笔订单真实的支付结果，需要依赖服务端的异步通知。
					Toast.makeText(WebYssbActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
					mWebView.loadUrl("javascript:nativeReturn(" + jsString(resultStatus + "&&&&") + ")");
				}
			}

		}
	};

	/**
	 * Downloads whose URL matches either of the two certificate paths are opened only after a
	 * login ticket is fetched; any other download is handed to an external viewer.
	 */
	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long
				contentLength) {
			// The URL is kept in nszm so handleMessage can append the ticket; jsdm "byh" selects
			// the encrypted login (msg.what 7) and any other value the ticket request (msg.what
			// 1).
			if (url.contains("/zjgfdacx/nszm_cx/kjzmNszm/")) {
				nszm = url;
				if (MyApplication.jsdm.equals("byh")) {
					byhLogin();
				} else {
					getTicket(nszm);
				}

			} else if (url.contains("/zjgfdacx/wszm_cy/kjWszm/")) {
				nszm = url;
				if (MyApplication.jsdm.equals("byh")) {
					byhLogin();
				} else {
					getTicket(nszm);
				}

			} else {
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}

		}
	}

	// 返回应用后查询实名认证结果
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		Uri data = intent.getData();
		// Each return to this activity through a new intent queries the verification result for
		// the stored bizNO.
		cxsmrzJg();
	}

	/**
	 * certifyUrl is URL-encoded and passed as the url parameter of the payment app's start link;
	 * when no app handles that scheme, a dialog offers to open the download page instead.
	 */
	private void doVerify(String certifyUrl) {
		if (hasApplication()) {
			// 如果存在，则进入支付宝进行带参数的认证。certifyUrl即为服务端调用支付宝开放平台认证初始化（alipay.user.certify.open.initialize）获取到的URL地址。
			Intent action = new Intent(Intent.ACTION_VIEW,
					Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + URLEncoder.encode(certifyUrl)));
			startActivity(action);
		} else {
			// 支付宝未安装，请先引导用户安装支付宝
			new AlertDialog.Builder(this).setMessage("是否下载并安装支付宝完成认证?").setPositiveButton("好的",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent action = new Intent(Intent.ACTION_VIEW,
									Uri.parse("https://m.alipay.com"));
							startActivity(action);
						}
					}).setNegativeButton("算了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).show();
		}
	}

	private static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder("'");
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Surrogate pairs are escaped as two units, which JavaScript recombines into one
			// character.
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.append('\'').toString();
	}

	/**
	 * True when at least one installed activity resolves a VIEW intent for the alipays: scheme.
	 */
	private boolean hasApplication() {
		PackageManager manager = getPackageManager();
		Intent action = new Intent(Intent.ACTION_VIEW);
		action.setData(Uri.parse("alipays://"));
		List list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
		return list != null && list.size() > 0;
	}

	/**
	 * Handles loader replies that have arg1 equal to 1; the what branches use the same numbers as
	 * the tag strings passed by the request methods above, and the method always returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		// Branch 1: a "000000" resultCode is split on the first "?" of resultObj, so
		// "x?ticket=abc" gives ticket "ticket=abc", and nszm + "?" + ticket is opened externally.
		if (msg.arg1 == 1) {
			if (msg.what == 1) {
				mProgress.dismiss();
				String data = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(data);
					if (object.optString("resultCode").equals("000000")) {
						String[] temp = object.optString("resultObj").split("[?]");
						ticket = temp[1];
						Uri uri = Uri.parse(nszm + "?" + ticket);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);

					} else {

						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			if (msg.what == 2) {
				mProgress.dismiss();
				String data = msg.obj.toString();
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(data);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
					return false;
				}

				// The code, object and message are joined with && into one string for the page's
				// returnCode function; a reply that does not parse as JSON stops here with a
				// toast.
				mWebView.loadUrl("javascript:returnCode(" + jsString(jsonObject.optString("resultCode") + "&&" + jsonObject
						.optString("resultObj") + "&&" + jsonObject.optString("resultMsg")) + ")");
			}
			if (msg.what == 3) {
				mProgress.dismiss();

				String data = msg.obj.toString();
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(data);
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
					return false;
				}

				if (jsonObject.optString("resultCode").equals("000000")) {

					String url = jsonObject.optString("resultObj");
				} else {
					showToast(jsonObject.optString("resultMsg"));
				}
			}
			if (msg.what == 4) {
				mProgress.dismiss();
				String data = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(data);
					if (object.optString("resultCode").equals("000000")) {

						mWebView.loadUrl("javascript:alipayreturn(" + jsString(object.optString("resultCode") + "&&" + alipay
								.getJylsh() + "&&" + object.optString("resultMsg")) + ")");
					} else {

						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			// Branch 5 stores bizNo for the later validateSmrz query in onNewIntent and starts
			// verification with the returned certifyUrl.
			if (msg.what == 5) {
				mProgress.dismiss();
				String data = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(data);
					bizNO = object.optString("bizNo");
					doVerify(object.optString("certifyUrl"));
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}

			}

			// Branch 7 prefixes resultObj with "ticket=" itself, unlike branch 1, which takes the
			// ticket from after the "?" in resultObj.
			if (msg.what == 7) {
				mProgress.dismiss();
				String data = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(data);
					if (object.optString("resultCode").equals("000000")) {
						ticket = "ticket=" + object.optString("resultObj");
						Uri uri = Uri.parse(nszm + "?" + ticket);
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} else {

						showToast(object.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}

			}

			// Branch 9 treats only the string "true" in passed as success, then records isSmrz in
			// memory and preferences before telling the page.
			if (msg.what == 9) {
				mProgress.dismiss();
				String data = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(data);
					if (object.optString("passed").equals("true")) {
						MyApplication.isSmrz = true;
						SharedPreferences sharedPreferences = getSharedPreferences("ydbs_jbxx", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putBoolean("isSmrz", true);
						editor.commit();
						mWebView.loadUrl("javascript:smrzSuccessed()");
					} else {
						showToast("未通过人脸识别！");
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("服务器连接失败！");
				}

			}
		}
		return false;
	}
}
