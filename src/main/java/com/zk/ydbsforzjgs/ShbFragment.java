/*
 * Builds a home tab with a banner child fragment, a notice web page and six entry tiles, and
 * routes each tile tap either straight to a screen or through a server check. The yybs tile checks
 * login, binding and role held in MyApplication, then sends an encoded XML request through
 * AsyncLoader. handleMessage decodes the reply and parses it with a SAX handler into a model, then
 * either opens WebActivity with that model or shows the returned message in a reusable dialog.
 */
package com.zk.ydbsforzjgs;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.dt.DkfpMenuActivity;
import com.zk.ydbsforzjgs.handler.WsjkcxHandler;
import com.zk.ydbsforzjgs.home.HomeGgActivity;
import com.zk.ydbsforzjgs.model.WsjkcxModel;
import com.zk.ydbsforzjgs.ui.BannerFragment;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.AsyncLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.Util;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * BaseFragment supplies mProgress, handler, showToast and the Handler.Callback role that lets new
 * Handler(this) deliver replies to handleMessage.
 */
public class ShbFragment extends BaseFragment implements View.OnClickListener {

	private WebView mWebView;
	public static final int ACTIVITY_ENCODE = 2;

	private RelativeLayout _tzgg;
	private RelativeLayout _ssfg;
	private RelativeLayout _yybs;
	private RelativeLayout _fpcx;
	private RelativeLayout _fpdk;
	private RelativeLayout _bsrl;

	/**
	 * Created on the first non-00 reply and kept, so later failures reuse one dialog.
	 */
	private UIDialog btnMenu;

	/**
	 * Stays Default unless the fragment arguments carry a string under the key held in TITLE.
	 */
	String mTitle = "Default";

	String TITLE = "title";

	String TABLE =  "menu_gg";

	private String title;
	private String className;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (getArguments() != null) {
			mTitle = getArguments().getString(TITLE);
		}
		View view = inflater.inflate(R.layout.fragment_shb, null);
		TextView title = (TextView) view.findViewById(R.id.title);

		// The child fragment manager ties the banner to this fragment's lifecycle, and replace
		// swaps out whatever already sits in frameLayout.
		FragmentManager mFragmentManager = getChildFragmentManager();
		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		BannerFragment banner = new BannerFragment();
		banner.setContent(getActivity());
		mFragmentTransaction.replace(R.id.frameLayout, banner);
		mFragmentTransaction.commit();

		mWebView = (WebView) view.findViewById(R.id.web);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl("http://203.0.113.10:9902/ydbs/zcgg/top_tzgk.jsp");
		mWebView.reload();
		// With this client set, every link navigation is handed to an external ACTION_VIEW
		// activity, and returning true stops the WebView from loading it too.
		mWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// A load error hides the WebView instead of leaving an error page in the layout.
				mWebView.setVisibility(View.GONE);
			}
		});
		_tzgg = (RelativeLayout) view.findViewById(R.id.tzgg);
		_tzgg.setOnClickListener(this);

		_ssfg = (RelativeLayout) view.findViewById(R.id.ssfg);
		_ssfg.setOnClickListener(this);

		_yybs = (RelativeLayout) view.findViewById(R.id.yybs);

		_yybs.setOnClickListener(this);

		_fpcx = (RelativeLayout) view.findViewById(R.id.fpcx);
		_fpcx.setOnClickListener(this);

		_fpdk = (RelativeLayout) view.findViewById(R.id.fpdk);
		_fpdk.setOnClickListener(this);

		_bsrl = (RelativeLayout) view.findViewById(R.id.bsrl);
		_bsrl.setOnClickListener(this);

		return view;
	}

	/**
	 * The progress dialog opened here is dismissed in handleMessage when the reply arrives.
	 */
	private void sendWsjscx() {
		mProgress.progress("请稍等...", true);
		// A new Handler with this fragment as callback replaces the shared field, so the loader's
		// reply reaches handleMessage on the thread that made it.
		handler = new Handler(this);
		// A null nsrsbh is written as the text null by string concatenation.
		String mXml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><wap><head><nsrsbh>" + MyApplication.nsrsbh
				+ "</nsrsbh></head></wap>";
		// The result of Util.doJiam becomes the second of three loader parameters, after the
		// server address and before the literal 1.
		String code = Util.doJiam("zkxx.tax.ydbs.get.wqjqsxx", mXml);
		String params[] = { "http://203.0.113.10:9900/ydbsjk/WapServer?SID=zkxx.interface.common",
				code, "1" };
		new AsyncLoader(handler).execute(params);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.tzgg:
			intent = new Intent();
			intent.putExtra("dm1", "7551");
			intent.putExtra("tt1", "省局公告");
			intent.putExtra("title", "通知公告");
			intent.setClass(getActivity(), HomeGgActivity.class);
			startActivity(intent);
			break;
		case R.id.ssfg:
			intent = new Intent();
			intent.putExtra("url", "http://203.0.113.20:804/FaGui/home");
			intent.putExtra("title", "税收法规详情");
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		case R.id.yybs:
			// A user who is not logged in always gets the login prompt; the binding and role
			// checks run only after login, and either failure skips the request.
			if (MyApplication.isLogin.equals("1")) {
				if (TextUtils.isEmpty(MyApplication.nsrsbh)) {
					showToast("请先进行企业绑定！");
					break;
				}
				if (MyApplication.jsdm.equals("04")) {
					showToast("您是购票员，不能操作该模块！");
					break;
				}
				sendWsjscx();
			} else {
				showToast("请先进行登陆！");
			}
			break;
		case R.id.fpcx:
			intent = new Intent();
			intent.putExtra("title", "发票查询");
			intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjfpyh/app/fp/fpzw/app_fpzw_ignore.html");
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		case R.id.fpdk:
			// Unlike yybs, this entry does not test login or binding; only role 04 is turned away.
			if (MyApplication.jsdm.equals("04")) {
				showToast("您是购票员，不能操作该模块！");
				break;
			}
			intent = new Intent();
			intent.setClass(getActivity(), DkfpMenuActivity.class);
			startActivity(intent);
			break;
		case R.id.bsrl:
			intent = new Intent();
			intent.putExtra("url", "http://203.0.113.10:9901/ydbs/sscx/bsrl.jsp");
			intent.putExtra("title", "办税日历");
			intent.setClass(getActivity(), WebActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void sendBdjy() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		String mXml = getQybdXml();
		String code = Util.doJiam("zkxx.tax.zjzw.check", mXml);

		String params[] = { "http://203.0.113.10:9900/ydbsjk/WapServer?SID=zkxx.interface.common",
				code, "1" };
		new AsyncLoader(handler).execute(params);
	}

	/**
	 * 组织验证绑定XML
	 * 
	 * @return
	 */
	private String getQybdXml() {
		StringBuffer mBuffer = new StringBuffer();
		mBuffer.append("<?xml version=\"1.0\" encoding=\"gb2312\"?><wap>");

		mBuffer.append("<head>" + "<nsrsbh>" + MyApplication.nsrsbh + "</nsrsbh>"
				+ "<rysf>" + MyApplication.jsdm + "</rysf>" + "<yhm>"
				+ "</yhm>" + "<xingm>" + MyApplication.xingm
				+ "</xingm>" + "<sjhm>" + MyApplication.sjh
				+ "</sjhm>" + "<sfzhm>" + MyApplication.sfz
				+ "</sfzhm></head>");
		mBuffer.append("</wap>");
		return mBuffer.toString();
	}

	/**
	 * Only messages with arg1 1 and what 1 are handled; false is returned in every case.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.arg1 == 1) {
			switch (msg.what) {
			case 1:
				try {
					
					// Dismissing first closes the progress dialog even when decoding or parsing
					// below throws.
					mProgress.dismiss();
					// Util.doJiem turns the reply object's text into XML, which the SAX reader
					// parses from a StringReader.
					String jiemi = Util.doJiem(msg.obj.toString());
					SAXParserFactory mFactory = SAXParserFactory.newInstance();
					SAXParser parser = mFactory.newSAXParser();
					StringReader read = new StringReader(jiemi);
					InputSource source = new InputSource(read);
					XMLReader reader = parser.getXMLReader();
					WsjkcxHandler wsjkcxHandler = new WsjkcxHandler();
					reader.setContentHandler(wsjkcxHandler);
					reader.parse(source);
					WsjkcxModel model = wsjkcxHandler.getModel();
					
					// Code 00 opens WebActivity with the whole model as an extra; any other code
					// shows the server's return message.
					if(model.getReturnStateModel().getReturnCode().equals("00")){
						Intent intent = new Intent();
						intent.putExtra("model", model);
						intent.setClass(getActivity(), WebActivity.class);
						intent.putExtra("title", "网上缴税");
						intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
						startActivity(intent);
					}else{
						if(btnMenu==null)
						{
							btnMenu = new UIDialog(getActivity());
						}
					
					// reset runs before each reuse, so this reply's title, text and button are
					// added afresh.
					btnMenu.reset();
					btnMenu.setTitle("提示");
					btnMenu.addTextView(model.getReturnStateModel().getReturnMessage());
					btnMenu.addButton("确定", new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						btnMenu.dismiss();
					}
					});
					btnMenu.show();
				}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}

				break;

			}
		}
		return false;
	}

	@Override
	public void fetchData() {
	}
}
