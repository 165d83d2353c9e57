/*
 * Hosts a web page in a WebView and bridges it to native features: custom URL schemes in the page
 * start QR scanning, payment, identity verification, logout or hand-offs to other apps, and
 * results go back to the page as calls to named JavaScript functions. Each network request goes
 * through a small helper method that shows a progress dialog, creates a Handler bound to this
 * activity and passes a numeric tag to a loader; handleMessage then branches on msg.what using
 * those same numbers. Several flows span more than one call and share fields. The download
 * listener stores nszm before a login request whose reply appends a ticket to it, and doScan
 * decides how a scan result is used. bizNO is kept from the verification-link reply until
 * onNewIntent asks for the verdict. File uploads from the page go through the chooser callbacks
 * and finish in onActivityResult, which passes the picked or captured URI to the stored WebView
 * callback and then clears it.
 */
package com.zk.ydbsforzjgs;

import android.Manifest;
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
import android.view.View.OnClickListener;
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
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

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
import com.zk.ydbsforzjgs.util.TokenUtil;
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

public class WebActivity extends BaseActivity implements OnClickListener, Handler.Callback {

    /**
     * Request code for the SMS verification screen; its result only rechecks MyApplication.isSmrz.
     * It has the same value as SDK_PAY_FLAG, but that constant is read only as a message what
     * inside mHandler, so the two are never compared with each other.
     */
    public static final int YZM = 10;

    /**
     * Request code for the older single-URI file chooser; onActivityResult answers mUploadMessage
     * when a result comes back with it.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    /**
     * Request code shared by the scanner and the camera screen; onActivityResult relies on doScan
     * to decide where the returned text goes.
     */
    public static final int ACTIVITY_ENCODE = 2;
    /**
     * Request code for the chooser opened by onShowFileChooser; its result is delivered through
     * mFilePathCallback.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 3;
    /**
     * Message what that mHandler expects for a payment result map; other values are ignored there.
     */
    private static final int SDK_PAY_FLAG = 10;
    /**
     * Pending callback from onShowFileChooser. Each callback must get exactly one value, so a new
     * request first answers an old one with null, and onActivityResult sets the field to null
     * after answering.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Pending callback from the openFileChooser overloads; onActivityResult answers it and then
     * clears it.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Photo target for onShowFileChooser. After a successful setup it holds a "file:" URI string,
     * which onActivityResult parses when the camera returns without an intent.
     */
    private String mCameraPhotoPath;
    private ImageView _back;
    private ImageView _sc;
    private TextView _title;
    private ImageView _more;
    private ImageView _bz;
    /**
     * Help page address from the "bz" extra; the help icon is shown only when this is non-empty
     * and is not the text "null".
     */
    private String bz;
    /**
     * Current page address. onCreate may add the elder-mode parameter, shouldOverrideUrlLoading
     * updates it for pages loaded in place, and the mode toggle in the popup edits and reloads it.
     */
    private String url;
    private WebView mWebView;
    private String title;
    private ProgressDisplayer mProgress;
    /**
     * Original URL of the page that was current when back was pressed; onPageFinished compares it
     * with the page that finishes loading next.
     */
    private String temp = "";
    private boolean showItem = false;
    /**
     * Output path set by createCameraIntent; onActivityResult reads it when the old-style chooser
     * returns no intent.
     */
    private String mCameraFilePath = null;
    /**
     * Decides how a scan result is used: true sends it to the page's scanSuccessed, false decodes
     * it through getCgsCode. requestPermission also reads it to choose between the scanner and the
     * camera screen. The popup scan entry does not set it, so it keeps whatever value it had
     * before.
     */
    private boolean doScan = false;
    /**
     * Last title the page reported; a new favorite is saved under this title.
     */
    private String webTitle;

    /**
     * Each request helper replaces this with a new Handler whose callback is this activity, so
     * replies arrive in handleMessage on the thread that created it.
     */
    private Handler handler;

    private ProgressBar bar;
    /**
     * Certificate download address waiting for a ticket; the download listener sets it, and the
     * login reply reads it.
     */
    private String nszm;
    /**
     * Ticket query text built from a login reply and appended to nszm after a '?'.
     */
    private String ticket;
    private String ddh;
    private Button mReload;
    private String zfbString;
    /**
     * Trade number and timestamp parsed from the latest payment result; used in nativeReturn and
     * again in the what 4 reply.
     */
    private AlipayReturnModel alipay;
    private String merchantID;
    private String certifyUrl;
    /**
     * Business number from the what 5 reply; cxsmrzJg sends it to ask for the verification result.
     */
    private String bizNO;

    //支付宝支付结果
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG messages are handled. The result text is parsed for the trade
            // response's trade_no and timestamp. Status "9000" is reported to the page as
            // "9000&&<trade no>&&<timestamp>", and any other status S as "S&&&&", so the page
            // always receives three "&&"-separated parts. JSONObject.quote wraps the text as an
            // escaped, quoted string, so the page function gets it as a single string argument.
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                String result = payResult.getResult();
                try {
                    JSONObject obj = new JSONObject(result);
                    // A new model is created for each result, replacing the values kept from any
                    // earlier payment.
                    alipay = new AlipayReturnModel();
                    JSONObject response = obj.optJSONObject("alipay_trade_app_pay_response");
                    alipay.setJylsh(response.optString("trade_no"));
                    alipay.setTimestamp(response.optString("timestamp"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(WebActivity.this, "支付成功" + alipay.getJylsh() + "&&" + alipay.getTimestamp(), Toast.LENGTH_SHORT).show();
                    mWebView.evaluateJavascript("nativeReturn(" + JSONObject.quote(resultStatus + "&&" + alipay.getJylsh() + "&&" + alipay.getTimestamp()) + ")", null);
                } else {
                    Toast.makeText(WebActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    mWebView.evaluateJavascript("nativeReturn(" + JSONObject.quote(resultStatus + "&&&&") + ")", null);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; the platform rejects window
        // features requested after the content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.web);
        mProgress = new ProgressDisplayer(this);
        // All setup runs inside one try block, so an exception at any step skips the steps after
        // it and is only printed; the activity stays open.
        try {
            Intent intent = getIntent();
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
            bz = intent.getStringExtra("bz");

            // On the tax host, elder mode adds the uiType parameter here because initView loads
            // url straight away.
            if(url.contains("etax.zhejiang.chinatax.gov.cn")){
                if(MyApplication.zbb){
                    url = Util.addParams(url,"uiType=elder");
                }
            }

            // initView has to run before _title and _sc are used, because it is the method that
            // looks them up.
            initView();
            _title.setText(title);
            // For these four titles, the three list addresses get the search image on the favorite
            // view and set showItem; only the background changes there. Any other address shows
            // the view as an add-to-favorites button.
            if (title.equals("省局公告详情") || title.equals("市局公告详情") || title.equals("税收法规详情") || title.equals("视频点播")){
                if (url.equals("http://203.0.113.1:9902/ydbs/zcgg/shengjgg.jsp") || url.equals("http://203.0.113.1:9902/ydbs/zcgg/shengjgg.jsp?swjgdm=" + MyApplication.swjgdm) || url.equals("http://203.0.113.2:804/FaGui/home")) {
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
     * Looks up the toolbar views, configures the WebView, loads url and then attaches its clients.
     * The help button is wired only when bz has a value.
     */
    private void initView() {
        _sc = (ImageView) findViewById(R.id.sc);
        _sc.setOnClickListener(this);

        _back = (ImageView) findViewById(R.id.left);
        _back.setOnClickListener(this);
        _title = (TextView) findViewById(R.id.title);

        _more = (ImageView) findViewById(R.id.more);
        _more.setOnClickListener(this);
        _more.setVisibility(View.VISIBLE);

        _bz = (ImageView) findViewById(R.id.bz);
        if (!TextUtils.isEmpty(bz) && !bz.equals("null")) {
            _bz.setVisibility(View.VISIBLE);
            _bz.setBackgroundResource(R.drawable.top_bz);
            _bz.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(WebActivity.this, WebBzActivity.class);
                    intent.putExtra("url", bz);
                    intent.putExtra("title", "帮助");
                    startActivity(intent);
                }
            });
        }

        mReload = (Button) findViewById(R.id.reload);
        mReload.setOnClickListener(this);

        bar = findViewById(R.id.myProgressBar);

        mWebView = (WebView) findViewById(R.id.web);
        // JavaScript must be enabled, because native results reach the page as calls to page
        // functions such as nativeReturn, scanSuccessed and returnCode.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);

        // A wide viewport together with overview mode lets pages with a viewport wider than the
        // screen load zoomed out to fit.
        mWebView.getSettings().setUseWideViewPort(true); // 关键点

        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setGeolocationEnabled(true);

        // The user agent is replaced entirely rather than extended, so pages see only this string.
        mWebView.getSettings().setUserAgentString("zkxx/ydbsforzj;Android");

        // No-cache mode, deleting the WebView databases, and clearing the cache and form data all
        // happen before loadUrl, so the first load goes to the network instead of stored copies.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        deleteDatabase("WebView.db");
        deleteDatabase("WebViewCache.db");

        mWebView.clearCache(true);
        mWebView.clearFormData();
        this.getCacheDir().delete();

        mWebView.loadUrl(url);
        mWebView.reload();

        // Downloads go to MyWebViewDownLoadListener, which either logs in for a ticket or hands
        // the link to another app.
        mWebView.setDownloadListener(new MyWebViewDownLoadListener());
        mWebView.setWebViewClient(new WebViewClient() {
            // Every navigation passes through this chain, and the method always returns true, so
            // the WebView never navigates by itself. Prefixes are checked in order and the first
            // match wins. An address that matches no prefix is loaded in the same view and also
            // stored in url, so the elder-mode toggle acts on the page currently shown.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // This scan route clears doScan and opens the scanner directly, without the
                // permission check, so its result is decoded by getCgsCode.
                if (url.startsWith("smhgz://smhgz")) {
                    doScan = false;
                    Intent intent = new Intent();
                    intent.setClass(WebActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, ACTIVITY_ENCODE);
                } else if (url.startsWith("upwrp://")) {
                    try {
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (url.startsWith("close://close")) {
                    finish();
                } else if (url.startsWith("exitlogin://exitlogin")) {
                    TokenUtil.getInstance().exitLogin();
                    finish();
                } else if (url.startsWith("scan://scan")) {
                    doScan = true;
                    requestPermission(WebActivity.this);
                } else if (url.startsWith("http://api.map.baidu.com/direction?")) {
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } else if (url.startsWith("alipay://alipay")) { //支付宝支付
                    String zfbUrl = url.split("\\?")[1].toString();
                    getZfbStr(zfbUrl);
                } else if (url.startsWith("alipays://platformapi/startapp")) { //支付宝
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } else if (url.startsWith("h5smrz://smrz")) { //实名认证
                    // If verification is already done, the page is told at once through
                    // smrzSuccessed. Otherwise the verification screen opens under YZM, and
                    // onActivityResult checks the flag again when it returns.
                    if (MyApplication.isSmrz) {
                        mWebView.loadUrl("javascript:smrzSuccessed()");
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("title", "web");
                        intent.setClass(WebActivity.this, YzmrzActivity.class);
                        startActivityForResult(intent, YZM);
                    }
                } else if (url.startsWith("weixin://dl/business")) { //微信
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } else if (url.startsWith("dingtalk://")) {// 钉钉
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } else if (url.startsWith("dcep://uniwallet")) {     // 数字人民币
                    Uri uri = Uri.parse(url);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);
                } else if (url.startsWith("zrrdjxg://zrrdjxg")) {
                    // The text after the '?' becomes the office code. It is stored in
                    // MyApplication and in the "ydbs_jbxx" preferences, and commit writes it
                    // synchronously, so it is saved before MainActivity starts.
                    String[] murl = url.split("\\?");
                    MyApplication.swjgdm = murl[1];
                    SharedPreferences sp = getSharedPreferences("ydbs_jbxx", Context.MODE_PRIVATE);
                    SharedPreferences.Editor spe = sp.edit();
                    spe.putString("swjgdm", murl[1]);
                    spe.commit();
                    Intent intent = new Intent();
                    intent.setClass(WebActivity.this, MainActivity.class);
                    startActivity(intent);
                 } else {
                    // The outer class is named here because the parameter url hides the field.
                    WebActivity.this.url = url;
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // For the four list titles, the favorite button is shown only when there is
                // history behind the finished page, so it stays hidden on the root list page.
                if (title.equals("省局公告详情") || title.equals("市局公告详情") || title.equals("税收法规详情") || title.equals("视频点播")) {
                    if (mWebView.canGoBack()) {
                        _sc.setVisibility(View.VISIBLE);
                        _sc.setBackgroundResource(R.drawable.sc_white);
                    } else {
                        _sc.setVisibility(View.GONE);
                        _sc.setBackgroundResource(R.drawable.cx_big);
                    }
                }

                // After a back press, temp holds the original URL of the page that was left. The
                // activity closes if the finished page equals temp or has the same query after the
                // first '?'; for example temp "a.jsp?id=5" and a finished "b.jsp?id=5" match on
                // "id=5". If temp or the finished address has no '?', the [1] index throws, the
                // catch prints it, and the activity stays open, so only an exact match can close
                // it then.
                try {
                    if (temp.equals(url) || temp.split("\\?")[1].equals(url.split("\\?")[1])) {
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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
                // The bar is hidden at 100. Any lower value makes it visible again and sets its
                // level, so the next load brings it back.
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
                // Kept so that a favorite saved later uses the page's own title instead of the
                // toolbar title.
                webTitle = title;
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                // Grants location to every origin, and the third argument asks the WebView to
                // retain the grant, so the page is not asked again.
                callback.invoke(origin, true, true);
            }

            // These overloads lack @Override because they match the file chooser callbacks that
            // older WebView versions call by name. Each one stores the callback and opens a picker
            // under FILECHOOSER_RESULTCODE. A null callback returns early and leaves
            // mUploadMessage unchanged.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                if (null == uploadFile) {
                    return;
                }
                mUploadMessage = uploadFile;
                Intent imagePathIntent = new Intent(Intent.ACTION_GET_CONTENT);
                imagePathIntent.addCategory(Intent.CATEGORY_OPENABLE);
                imagePathIntent.setType("image/*");
                startActivityForResult(Intent.createChooser(imagePathIntent, "File Chooser"), FILECHOOSER_RESULTCODE);
            }

            // Same as the single-argument form: acceptType and capture are ignored, and only
            // images are offered.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                if (null == uploadMsg) {
                    return;
                }
                mUploadMessage = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), WebActivity.FILECHOOSER_RESULTCODE);
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                if (null == valueCallback) {
                    return;
                }
                mUploadMessage = valueCallback;
                Intent imagePathIntent = new Intent(Intent.ACTION_GET_CONTENT);
                imagePathIntent.addCategory(Intent.CATEGORY_OPENABLE);
                imagePathIntent.setType("*/*");

                startActivityForResult(Intent.createChooser(imagePathIntent, "File Browser"), FILECHOOSER_RESULTCODE);
            }

            // Builds a chooser whose main entry is a generic openable-file pick, with camera,
            // video and sound recorder added as extra entries. Building the camera entry also sets
            // mCameraFilePath as a side effect.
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

            // EXTRA_INITIAL_INTENTS places these intents in the chooser ahead of the apps that
            // match the main intent.
            private Intent createChooserIntent(Intent... intents) {
                Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
                chooser.putExtra(Intent.EXTRA_TITLE, "File Chooser");
                return chooser;
            }

            // Builds a jpg path named by the current milliseconds inside a folder under the public
            // camera directory, and asks the camera to write the photo there. The path is kept in
            // mCameraFilePath so that the FILECHOOSER_RESULTCODE branch can find the photo when
            // the camera returns no data.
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

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    File photoFile = null;
                    try {
                        // createImageFile sets mCameraPhotoPath to the plain path, and that path
                        // is sent as the "PhotoPath" extra. The next branch then replaces the
                        // field with the "file:" form that onActivityResult parses.
                        photoFile = createImageFile();
                        takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                    } catch (Exception ex) {
                        Log.e("WebViewSetting", "Unable to create Image File", ex);
                    }

                    if (photoFile != null) {
                        mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                        // getUriForFile gives the camera a content URI for the file; the authority
                        // string must match a FileProvider declared for this app, or the call
                        // fails.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(WebActivity.this, "com.everywhere.trip", photoFile));
                        System.out.println(mCameraPhotoPath);
                    } else {
                        // Without a photo file the camera entry is dropped, and only the picker is
                        // offered.
                        takePictureIntent = null;
                    }
                }
                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                contentSelectionIntent.setType("image/*");
                Intent[] intentArray;
                if (takePictureIntent != null) {
                    intentArray = new Intent[]{takePictureIntent};
                    System.out.println(takePictureIntent);
                } else {
                    intentArray = new Intent[0];
                }

                // The picker is the main intent, and the camera capture, when present, is the only
                // extra entry.
                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "选择方式");
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
                return true;
            }

        });
    }

    /**
     * Always uses the same tmp.png in the external storage root, so each capture writes over the
     * previous one. It sets mCameraPhotoPath to the plain absolute path and returns the file
     * object whether or not createNewFile succeeded.
     */
    private File createImageFile() {
        File newfile = new File(Environment.getExternalStorageDirectory() + "/", "tmp.png");
        mCameraPhotoPath = newfile.getAbsolutePath();
        if (newfile.exists() == false) {
            try {
                newfile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return newfile;
    }

    /**
     * Two certificate path markers lead to the ticket flow. The address is saved in nszm, then a
     * login is sent: byhLogin when MyApplication.jsdm is "byh", getTicket otherwise. The reply
     * (what 7 or what 1) opens nszm with the ticket in an outside viewer. Every other download is
     * handed to any app that can view the address.
     */
    private class MyWebViewDownLoadListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            if (url.contains("/zjgfdacx/nszm_cx/kjzmNszm/")) {
                nszm = url;
                if (MyApplication.jsdm.equals("byh")) {
                    byhLogin();
                } else {
                    getTicket(url);
                }
            } else if (url.contains("/zjgfdacx/wszm_cy/kjWszm/")) {
                nszm = url;
                if (MyApplication.jsdm.equals("byh")) {
                    byhLogin();
                } else {
                    getTicket(url);
                }
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        }

    }


    private void getTicket(String url) {
        // Sends MyApplication.sjh and the download address as query parameters, with
        // MyApplication.mm as the third loader argument. Tag "1" routes the reply to the branch
        // that extracts the ticket.
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        RestLoader rl = new RestLoader(handler);
        rl.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName=" + MyApplication.sjh + "&service=" + url, "1", MyApplication.mm);
    }

    private void byhLogin() {
        // Builds the login body. An inner JSON with a 15-character random num, username
        // MyApplication.mm and a timestamp is RSA-encrypted with MyApplication.publickey and sent
        // as the password field. Beside it go a fresh num, stamp, the service address,
        // MyApplication.share.sjh and loginType. If building throws, the exception is printed and
        // the request is still sent with the fields set so far. Tag "7" routes the reply.
        JSONObject submitSatus = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("num", Util.getRandomString(15));
            obj.put("username", MyApplication.mm);
            obj.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));

            submitSatus.put("num", Util.getRandomString(15));
            submitSatus.put("service", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
            submitSatus.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
            submitSatus.put("username", MyApplication.share.sjh);
            submitSatus.put("password", RSANew.encryptByPublicKey(obj.toString(), MyApplication.publickey));
            submitSatus.put("loginType", "PWD");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        //密码登录
        LoginRestLoader loginRestLoader = new LoginRestLoader(handler);
        loginRestLoader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do", "7", submitSatus.toString());
    }

    private void getCgsCode(String code) {
        // Sends the scanned text as hgzMw under tag "2"; the reply is passed to the page's
        // returnCode.
        mProgress.progress("请稍等...", true);
        JSONObject obj = new JSONObject();
        try {
            obj.put("hgzMw", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler = new Handler(this);
        AsyncLoader asyncLoader = new AsyncLoader(handler);
        asyncLoader.execute("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/clxx/decryHgz.do", obj.toString(), "2");
    }

    private void getZfbUrl() {
        // Sends MyApplication.xingm and MyApplication.sfz as xm and sfzhm, and fills sjhm from
        // MyApplication.bsrySjhm when zhlx is "q", otherwise from MyApplication.sjh. Tag "5": the
        // reply's bizNo is kept and its certifyUrl is opened by doVerify.
        JSONObject obj = new JSONObject();
        try {
            obj.put("xm", MyApplication.xingm);
            obj.put("sfzhm", MyApplication.sfz);
            if (MyApplication.zhlx.equals("q")) {
                obj.put("sjhm", MyApplication.bsrySjhm);
            } else {
                obj.put("sjhm", MyApplication.sjh);
            }
            obj.put("bz", "zjgsh5smcjschme://ydbs:80");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        AsyncLoader asyncLoader = new AsyncLoader(handler);
        asyncLoader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/smrzMultiUrl.do", obj.toString(), "5");
    }

    private void getZfbStr(String gjdszsswjg) {
        // The page's payment parameter is appended as the query value under tag "3", whose branch
        // shows resultMsg when the result code is not "000000".
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        //调用支付宝接口返回秘钥字符串
        RestLoader rl = new RestLoader(handler);
        rl.execute("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/pay/getAppPayStr.do?jdczccchgz=" + gjdszsswjg, "3");
    }

    private void getFpZfbStr(String nsrsbh, String zsjg, String mw) {
        // The three values are joined unencoded into the query, with a fixed ywlx and callback
        // address. Tag "3" shares the what 3 branch with getZfbStr.
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        //调用支付宝接口返回秘钥字符串
        RestLoader rl = new RestLoader(handler);
        rl.execute("https://etax.zhejiang.chinatax.gov.cn/ZkxxPayWeb/sm4/createZfbEwm.do?nsrsbh=" + nsrsbh + "&zsswjg_dm=" + zsjg + "&dzsphm=" + mw + "&ywlx=DKFP" + "&callBackUrl=" + "zjgsappsmcjschme://fppay:80", "3");
    }

    private void cxsmrzJg() {
        // Asks for the verification verdict for bizNO under tag "9"; a pass sets and saves isSmrz
        // and tells the page.
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        GetLoader gl = new GetLoader(handler);
        gl.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/validateSmrz.do?bizNo=" + bizNO, "9");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                // temp has to be recorded before goBack, so that onPageFinished can compare the
                // next page with the one being left.
                temp = mWebView.getOriginalUrl();
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    // History is checked again after goBack so the favorite button is hidden once
                    // the root page is reached.
                    if (!mWebView.canGoBack()) {
                        _sc.setVisibility(View.GONE);
                    }
                } else {
                    finish();
                }
                break;
            case R.id.sc:
                // A favorite stores the current time as "yyyy-MM-dd HH:mm:ss", the last title the
                // page reported and the WebView's current URL. The icon then switches to the saved
                // image.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                String currentTime = formatter.format(curDate);
                ScModel sc = new ScModel();
                sc.setTime(currentTime);
                sc.setTitle(webTitle);
                sc.setUrl(mWebView.getUrl());
                ScDao.addSc(sc);
                _sc.setBackgroundResource(R.drawable.sc);
                Toast.makeText(WebActivity.this, "收藏成功！", Toast.LENGTH_LONG).show();
                break;
            case R.id.reload:
                // Makes the WebView visible again before reloading, so the reload button also
                // brings the page back if the view had been hidden.
                mWebView.setVisibility(View.VISIBLE);
                mWebView.reload();
                break;
            case R.id.more:
                showPopupWindow(_more);
                break;
            default:
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same logic as the toolbar back button. With history, it goes back and consumes the key.
        // Without history, finish is called and the key still passes to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            // Logic to perform based on URL loaded in WebView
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
        // Old-style chooser. A data URI returned in the intent is used. When there is neither data
        // nor an intent and the result is OK (RESULT_OK is -1), the path from createCameraIntent
        // is tried; if that file exists it is used and announced to the media scanner. The
        // callback is always answered, with null on cancel, and then cleared.
        if (requestCode == FILECHOOSER_RESULTCODE) {
            if (null == mUploadMessage)
                return;
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            //就算没有选择文件也调用了onActivityResult，所以要加以判断
            if (result == null && intent == null && resultCode == -1) {
                File file = new File(mCameraFilePath);

                if (file.exists()) {
                    result = Uri.fromFile(file);
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
                }
            }
            mUploadMessage.onReceiveValue(result);
            mUploadMessage = null;
        }

        else if ((requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null)) {
            // New-style chooser. Only RESULT_OK produces a URI: from mCameraPhotoPath when the
            // intent is null, otherwise from the intent's data string. A cancel sends null. In
            // every case the callback is answered once and then cleared.
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else if (requestCode == ACTIVITY_ENCODE) {
            // The scan text comes from the "result" extra. With doScan false it is decoded through
            // getCgsCode; with doScan true it is passed straight to the page.
            if (intent != null) {
                Bundle bundle = intent.getExtras();
                String scanResult = bundle.getString("result");
                if (!doScan) {
                    getCgsCode(scanResult);
                } else {
                    // 扫码内容作为字符串字面量传入页面脚本
                    mWebView.evaluateJavascript("scanSuccessed(" + JSONObject.quote(String.valueOf(scanResult)) + ")", null);

                }
            }
        } else if (requestCode == YZM) {
            // The result code of the verification screen is not checked; only the shared isSmrz
            // flag decides what happens.
            if (MyApplication.isSmrz) {
                mWebView.loadUrl("javascript:smrzSuccessed()");
            } else {
                showToast("请先短信验证！");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the newer intent. Every new intent starts the verdict
        // query using the bizNO stored earlier.
        setIntent(intent);
        intent.getData();
        cxsmrzJg();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies are handled only when arg1 is 1. msg.what picks the branch, and the numbers
        // match the tags the request helpers pass ("1", "2", "3", "5", "7", "9"). Each branch
        // dismisses the progress dialog first, and the method returns false on every path.
        if (msg.arg1 == 1) {
            if (msg.what == 1) {
                mProgress.dismiss();
                String data = msg.obj.toString();
                try {
                    JSONObject obj = new JSONObject(data);
                    String code = obj.optString("resultCode");
                    // On success, resultObj holds an address, and the text after its first '?'
                    // becomes the ticket: ".../x?ticket=T" gives "ticket=T", which opens nszm +
                    // "?ticket=T".
                    if (code.equals("000000")) {
                        ticket = obj.optString("resultObj");
                        String[] tic = ticket.split("[?]");
                        ticket = tic[1];
                        Log.i("WebActivity", nszm);
                        Uri uri = Uri.parse(nszm + "?" + ticket);
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(webIntent);
                    } else {
                        showToast(obj.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == 2) {
                mProgress.dismiss();
                String data = msg.obj.toString();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                    return false;
                }
                // Code, object and message are joined with "&&" into one quoted string, the same
                // three-part layout that nativeReturn receives.
                mWebView.evaluateJavascript("returnCode(" + JSONObject.quote(obj.optString("resultCode") + "&&" + obj.optString("resultObj") + "&&" + obj.optString("resultMsg")) + ")", null);
            }
            if (msg.what == 3) {
                mProgress.dismiss();
                String data = msg.obj.toString();
                JSONObject obj = null;
                try {
                    obj = new JSONObject(data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                    return false;
                }
                // On any code other than "000000", the server message is shown.
                if (obj.optString("resultCode").equals("000000")) {
                    obj.optString("resultObj");
                } else {
                    showToast(obj.optString("resultMsg"));
                }
            }

            if (msg.what == 4) {
                mProgress.dismiss();
                String data = msg.obj.toString();
                try {
                    JSONObject obj = new JSONObject(data);
                    if (obj.optString("resultCode").equals("000000")) {
                        // The second part is the trade number from the latest payment result held
                        // in alipay.
                        mWebView.evaluateJavascript("alipayreturn(" + JSONObject.quote(obj.optString("resultCode") + "&&" + alipay.getJylsh() + "&&" + obj.optString("resultMsg")) + ")", null);
                    } else {
                        showToast(obj.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == 5) {
                mProgress.dismiss();
                String data = msg.obj.toString();
                try {
                    JSONObject obj2 = new JSONObject(data);
                    // bizNo is kept for the later cxsmrzJg call, and certifyUrl is opened straight
                    // away.
                    bizNO = obj2.optString("bizNo");
                    doVerify(obj2.optString("certifyUrl"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }

            if (msg.what == 7) { //byh 登录返回
                mProgress.dismiss();
                String data = msg.obj.toString();
                try {
                    JSONObject obj2 = new JSONObject(data);
                    String resultCode = obj2.optString("resultCode");
                    if (resultCode.equals("000000")) {
                        // Unlike the what 1 branch, resultObj here is the bare ticket value, so
                        // the "ticket=" prefix is added here.
                        ticket = "ticket=" + obj2.optString("resultObj");
                        Log.i("WebActivity", nszm);
                        Uri uri = Uri.parse(nszm + "?" + ticket);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    } else {
                        showToast(obj2.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }

            }

            if (msg.what == 9) { //实名认证结果返回
                mProgress.dismiss();
                String data = msg.obj.toString();
                try {
                    JSONObject obj2 = new JSONObject(data);
                    String resultCode = obj2.optString("passed");
                    // "passed" is compared as the text "true". On a pass, the flag is set in
                    // memory and saved to preferences before the page is told.
                    if (resultCode.equals("true")) {
                        MyApplication.isSmrz = true;
                        //保存用户状态 实名认证
                        SharedPreferences sp = getSharedPreferences("ydbs_jbxx", Context.MODE_PRIVATE);
                        SharedPreferences.Editor spe = sp.edit();
                        spe.putBoolean("isSmrz", true);
                        spe.commit();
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

    private void showPopupWindow(View anchor) {
        // Builds the overflow menu with scan, search, consult and elder-mode entries. The window
        // is dimmed to half alpha while the menu shows, and the dismiss listener restores it.
        View popupView = LayoutInflater.from(this).inflate(R.layout.item_pop_menu, null);

        LinearLayout sys = (LinearLayout) popupView.findViewById(R.id.sys);
        LinearLayout ss = (LinearLayout) popupView.findViewById(R.id.ss);
        LinearLayout zx = (LinearLayout) popupView.findViewById(R.id.zx);
        LinearLayout zbb = (LinearLayout) popupView.findViewById(R.id.zbb);
        zbb.setVisibility(View.VISIBLE);

        TextView zbb_tv = (TextView) popupView.findViewById(R.id.zbb_tv);
        // The label names the mode that a tap would switch to, not the current mode.
        if (MyApplication.zbb) {
            zbb_tv.setText("常规版");
        } else {
            zbb_tv.setText("长辈版");
        }

        // Created as focusable, so touches outside the popup and the back key reach it and can
        // dismiss it.
        final PopupWindow popupWindow = new PopupWindow(popupView, getResources().getDimensionPixelSize(R.dimen.popupmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        sys.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                requestPermission(WebActivity.this);
            }
        });

        ss.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                // isLogin is compared as the text "1"; in any other state only a toast is shown.
                if (MyApplication.isLogin.equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(WebActivity.this, WebActivity.class);
                    intent.putExtra("title", "搜索");
                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?&page=search"));
                    WebActivity.this.startActivity(intent);
                } else {
                    showToast("请先注册登录！");
                }

            }
        });
        zx.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                popupWindow.dismiss();
                String username;
                String pinType;
                // Without MyApplication.nsrmc, MyApplication.xingm is sent with pinType "0";
                // otherwise nsrmc is sent with pinType "1".
                if (TextUtils.isEmpty(MyApplication.nsrmc)) {
                    username = MyApplication.xingm;
                    pinType = "0";
                } else {
                    username = MyApplication.nsrmc;
                    pinType = "1";
                }
                Intent intent = new Intent();
                intent.putExtra("title", "纳税咨询");
                intent.putExtra("url", "https://bot.dingtax.cn/bot/m/home?auth_vendor=swapp&appId=330000" + "&campaignId=zjsw&senderId=" + MyApplication.djxh + "&senderNick=" + username + "&fullName=" + username + "&mobile=" + MyApplication.sjh + "&pinType=" + pinType + "&pin=" + MyApplication.sfz + "&city=" + MyApplication.swjgdm);
                intent.setClass(WebActivity.this, WebddActivity.class);
                WebActivity.this.startActivity(intent);
            }
        });
        // Flips elder mode in both Util.setZbb and MyApplication.zbb and updates the label. On the
        // tax host the url gains or loses the uiType parameter and is reloaded. Removal deletes
        // only that text, so "p?a=1&uiType=elder" becomes "p?a=1&".
        zbb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (MyApplication.zbb) {
                    Util.setZbb(WebActivity.this, false);
                    MyApplication.zbb = false;
                    zbb_tv.setText("长辈版");
                    if(url.contains("etax.zhejiang.chinatax.gov.cn")){
                        url = url.replace("uiType=elder","");
                        mWebView.loadUrl(url);
                    }
                } else {
                    Util.setZbb(WebActivity.this, true);
                    MyApplication.zbb = true;
                    zbb_tv.setText("常规版");
                    if(url.contains("etax.zhejiang.chinatax.gov.cn")){
                        url = Util.addParams(url,"uiType=elder");
                        mWebView.loadUrl(url);
                    }
                }
            }
        });

        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // The interceptor returns false, so touches go on to normal popup handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                return false;
            }
        });
        // A background drawable is set because on older platform versions a PopupWindow needs one
        // before outside touches can dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        int[] a = new int[2];
        anchor.getLocationOnScreen(a);

        Display display = this.getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        //按钮位于屏幕下方三分之一时向上弹出，否则向下弹出
        if (a[1] > height / 3 * 2) {
            int popupWidth = popupView.getMeasuredWidth();
            int popHeight = popupView.getMeasuredHeight();
            int btnHeight = anchor.getMeasuredHeight();
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1] - popHeight - btnHeight);
        } else {
            popupWindow.showAsDropDown(anchor, 10, 10);
        }
    }

    private void requestPermission(Activity activity) {
        // Opens the scanner when doScan is true and CamerTempActivity otherwise, both under
        // ACTIVITY_ENCODE. From API 23 only the camera grant is checked. If it is missing, storage
        // and camera are requested with code 0 and this call opens nothing.
        if (Build.VERSION.SDK_INT >= 23) {
            int readPermission = ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA);
            if (readPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA},
                        0);
            } else {
                if (doScan) {
                    Intent intent = new Intent();
                    intent.setClass(WebActivity.this, CaptureActivity.class);
                    startActivityForResult(intent, ACTIVITY_ENCODE);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(WebActivity.this, CamerTempActivity.class);
                    startActivityForResult(intent, ACTIVITY_ENCODE);
                }
            }
        } else {
            if (doScan) {
                Intent intent = new Intent();
                intent.setClass(WebActivity.this, CaptureActivity.class);
                startActivityForResult(intent, ACTIVITY_ENCODE);
            } else {
                Intent intent = new Intent();
                intent.setClass(WebActivity.this, CamerTempActivity.class);
                startActivityForResult(intent, ACTIVITY_ENCODE);
            }
        }
    }


    /**
     * 检测是否安装支付宝
     */
    private boolean hasApplication() {
        PackageManager manager = getPackageManager();
        Intent action = new Intent(Intent.ACTION_VIEW);
        action.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = manager.queryIntentActivities(action,
                PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {
            return true;
        }

        return false;
    }

    /**
     * 调起支付宝H5页面
     */
    private void doVerify(String certifyUrl) {
        // When the app is present, certifyUrl is URL-encoded into the url parameter of the app's
        // start address, along with a fixed appId, and that address is opened. Otherwise a dialog
        // offers to open the download page in a browser, and the negative button only dismisses
        // the dialog.
        if (hasApplication()) {
            Intent action = new Intent(Intent.ACTION_VIEW);
            StringBuilder builder = new StringBuilder();
            builder.append("alipays://platformapi/startapp?");
            builder.append("appId=20000067&url=");
            builder.append(URLEncoder.encode(certifyUrl));
            action.setData(Uri.parse(builder.toString()));
            startActivity(action);
        } else {
            new AlertDialog.Builder(this)
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialoginterface, int i) {
                                    Intent action = new Intent(
                                            Intent.ACTION_VIEW);
                                    action.setData(Uri
                                            .parse("https://m.alipay.com"));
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
}
