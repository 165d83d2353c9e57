/*
 * Drives the app's web screens the way a page would: screens are opened with title, url and bz
 * extras, page navigations are passed to the WebViewClient, and file choosing and downloads go
 * through the WebChromeClient and the download listener. The scanner's and the real-name check's
 * results are played back with receiveResult. Outcomes are read from ShadowWebView's last loaded
 * URL or evaluated script, from started intents, toasts, preferences, the database and the local
 * test server. Tests that need the user's credentials in page calls log in first with
 * startLoggedIn.
 */
package com.zk.ydbsforzjgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.db.YdbsDataBase;
import com.zk.ydbsforzjgs.ui.YzmrzActivity;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.wo.CamerTempActivity;
import com.zxing.activity.CaptureActivity;

import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

public class WebTest extends AppTestBase {

	/**
	 * URLs are built on this host, but get only sends their path and query to the local server.
	 */
	private static final String ETAX = "https://etax.zhejiang.chinatax.gov.cn";

	/** The page screen as a caller opens it (extras title, url, bz). */
	private <T extends Activity> T open(Class<T> type, String title, String url, String bz) {
		// Without bz no help button is offered; the first test shows it becoming visible with bz.
		Intent i = new Intent(app, type).putExtra("title", title).putExtra("url", url);
		if (bz != null) {
			i.putExtra("bz", bz);
		}
		// Each call removes one queued intent, so the empty loop drains everything already started
		// in the app and later reads see only what the new screen starts.
		while (shadowOf(app).getNextStartedActivity() != null || shadowOf(app).getNextStartedActivityForResult() != null) {
		}
		// setup runs create, start and resume, so the page load done on opening is already
		// recorded.
		return Robolectric.buildActivity(type, i).setup().get();
	}

	private static WebView web(Activity a) {
		return a.findViewById(R.id.web);
	}

	private static ShadowWebView page(Activity a) {
		return shadowOf(web(a));
	}

	/** The page navigates to a url (a link or a script's location change). */
	private static void go(Activity a, String url) {
		// The WebView would call shouldOverrideUrlLoading when a page navigates; calling it
		// directly lets the screen's client handle its custom schemes, and its return value is not
		// checked.
		page(a).getWebViewClient().shouldOverrideUrlLoading(web(a), url);
	}

	/** The scanner that the page opened: the user types the code and confirms; its result goes back. */
	private static void scan(Activity a, String code) {
		// The page's scan request must be the next activity started for a result, and it must
		// target CaptureActivity.
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started).setup().get();
		// The input field is the view whose text is still empty, which is how find locates it
		// here.
		EditText text = (EditText) find(capture.getWindow().getDecorView(), "");
		text.setText(code);
		clickText(capture.getWindow().getDecorView(), "确定");
		// The capture screen's own result code and intent are handed back, so the page gets
		// exactly what the scanner returned.
		shadowOf(a).receiveResult(started, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	private static Intent view(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i;
	}

	/** What the stand-in answers (as the browser, or to check its state). */
	private String get(String pathAndQuery) {
		// Reads the reply as UTF-8, and failures become unchecked so that lambdas passed to
		// waitFor can call this.
		try (InputStream in = new URL(server.url() + pathAndQuery).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static PopupWindow popup(Activity a) {
		// Tapping R.id.more opens the ··· popup, and the application's latest popup window is that
		// one.
		a.findViewById(R.id.more).performClick();
		return shadowOf(a.getApplication()).getLatestPopupWindow();
	}

	/** Taps an item (the row around its text) of the ··· popup. */
	private static void menu(Activity a, String item) {
		((View) find(popup(a).getContentView(), item).getParent()).performClick();
	}

	@Test
	public void pageOpensWithTitleAndUrlBackWalksHistoryThenCloses() {
		// The ticket parameters show that the address reaches the WebView as given.
		String url = ETAX + "/zjgfdacx/wszm_cy/index.html?ticket=ST-1&ticket1=ST-1";
		String help = ETAX + "/zjgfdzswj/app/help/zj_zmkj.html";
		WebActivity a = open(WebActivity.class, "证明开具", url, help);
		assertTrue(texts(a.getWindow().getDecorView()).contains("证明开具"));
		assertEquals(url, page(a).getLastLoadedUrl());
		// The shadow WebView's history is filled by hand so that going back has entries to walk.
		page(a).pushEntryToHistory(url);

		// Passing bz shows the help button, which opens WebBzActivity titled 帮助 with the bz
		// address.
		assertTrue(a.findViewById(R.id.bz).isShown());
		a.findViewById(R.id.bz).performClick();
		Intent bz = shadowOf(a).getNextStartedActivity();
		assertEquals(WebBzActivity.class.getName(), bz.getComponent().getClassName());
		WebBzActivity helpPage = Robolectric.buildActivity(WebBzActivity.class, bz).setup().get();
		assertTrue(texts(helpPage.getWindow().getDecorView()).contains("帮助"));
		assertEquals(help, page(helpPage).getLastLoadedUrl());

		String detail = ETAX + "/zjgfdacx/wszm_cy/detail.html?id=7";
		go(a, detail);
		assertEquals(detail, page(a).getLastLoadedUrl());
		page(a).pushEntryToHistory(detail);
		// Back goes one page back while there is history; on the first page the screen finishes
		// instead.
		a.findViewById(R.id.left).performClick();
		assertEquals(url, web(a).getUrl());
		assertFalse(a.isFinishing());
		a.findViewById(R.id.left).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void morePopupSearchesConsultsAndSwitchesElderMode() throws Exception {
		startLoggedIn("91330106MA2B000001", "Qy123456");
		String url = ETAX + "/zjgfdzswj/app/login.html?page=lsb";
		WebActivity a = open(WebActivity.class, "一键零申报", url, null);
		assertEquals(url, page(a).getLastLoadedUrl());
		List<String> items = texts(popup(a).getContentView());
		// The popup offers exactly these four items, in this order.
		assertEquals(List.of("扫一扫", "搜索", "纳税咨询", "长辈版"), items);

		menu(a, "扫一扫");
		// Scan in this popup opens CamerTempActivity for a result rather than the scanner itself.
		assertEquals(CamerTempActivity.class.getName(), shadowOf(a).getNextStartedActivityForResult().intent.getComponent().getClassName());
		menu(a, "搜索");
		Intent search = shadowOf(a).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("搜索", search.getStringExtra("title"));
		// Search opens another WebActivity titled 搜索 whose address asks for page=search.
		assertTrue(search.getStringExtra("url").contains("page=search"));
		menu(a, "纳税咨询");
		Intent zx = shadowOf(a).getNextStartedActivity();
		assertEquals(WebddActivity.class.getName(), zx.getComponent().getClassName());
		// The consulting page goes to WebddActivity and carries the logged-in user's djxh as
		// senderId.
		assertTrue(zx.getStringExtra("url").contains("senderId=10113301000000000001"));

		menu(a, "长辈版");
		// Elder mode reloads the current address with "&uiType=elder" added, stores zbb in the
		// preferences, and screens opened later use elder mode too.
		assertEquals(url + "&uiType=elder", page(a).getLastLoadedUrl());
		assertTrue(app.getSharedPreferences("ydbs_jbxx", 0).getBoolean("zbb", false));
		WebActivity elder = open(WebActivity.class, "一键零申报", url, null);
		assertEquals(url + "&uiType=elder", page(elder).getLastLoadedUrl());
		menu(a, "常规版");
		// Switching back, where the item now reads 常规版, reloads with only "&" added, so url ends
		// in "lsb&", and MyApplication.zbb turns false.
		assertEquals(url + "&", page(a).getLastLoadedUrl());
		assertFalse(MyApplication.zbb);
	}

	@Test
	public void searchNeedsLogin() {
		WebActivity a = open(WebActivity.class, "一键零申报", ETAX + "/zjgfdzswj/app/login.html?page=lsb", null);
		menu(a, "搜索");
		// Without a login, search shows a toast a moment later and starts no screen.
		waitFor(() -> "请先注册登录！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void closeClosesAndAppLinksGoToTheSystem() {
		WebActivity a = open(WebActivity.class, "纳税咨询", "https://bot.dingtax.cn/bot/m/home", null);
		String[] links = {"weixin://dl/business/?t=abc", "dingtalk://dingtalkclient/page/link?url=x", "dcep://uniwallet/pay?o=1",
				"alipays://platformapi/startapp?appId=20000067", "upwrp://uppay?tn=1", "http://api.map.baidu.com/direction?origin=a&destination=b"};
		for (String link : links) {
			go(a, link);
			assertEquals(link, view(a).getDataString());
		}
		assertFalse(a.isFinishing());
		go(a, "close://close");
		assertTrue(a.isFinishing());
	}

	@Test
	public void exitLoginLogsOutAtServerAndHere() {
		startLoggedIn("91330106MA2B000001", "Qy123456");
		WebActivity a = open(WebActivity.class, "我的", ETAX + "/zjgfdzswj/app/login.html?page=wd", null);
		// exitlogin finishes the screen and clears the login here; the server ends the session a
		// moment later, and after that encodelogin answers 登录已失效.
		go(a, "exitlogin://exitlogin");
		assertTrue(a.isFinishing());
		assertEquals("0", MyApplication.isLogin);
		assertEquals("0", app.getSharedPreferences("ydbs_jbxx", 0).getString("login", ""));
		waitFor(() -> get("/zjgfdzswj/Login/encodelogin.do?userName=91330106MA2B000001&service=x").contains("登录已失效"));
	}

	@Test
	public void scanHandsTheCodeToThePage() {
		WebActivity a = open(WebActivity.class, "发票查验", ETAX + "/zjgfdzswj/app/fpcy.html", null);
		go(a, "scan://scan");
		// The scanned code reaches the page through evaluateJavascript as scanSuccessed with the
		// code in double quotes.
		scan(a, "01,10,033001900111,12345678");
		assertEquals("scanSuccessed(\"01,10,033001900111,12345678\")", page(a).getLastEvaluatedJavascript());
	}

	@Test
	public void certificateScanIsDecodedByTheServerForThePage() {
		WebActivity a = open(WebActivity.class, "车购税申报", ETAX + "/CgsSBWeb/app/index.html", null);
		go(a, "smhgz://smhgz");
		// For smhgz the scanned text is sent to the server to decode, and the page gets returnCode
		// with "code&&certificate number&&message": 000000 on success, or 999999 with an empty
		// number.
		scan(a, "HGZ:QR:0001");
		waitFor(() -> page(a).getLastEvaluatedJavascript() != null);
		assertEquals("returnCode(\"000000&&WAB0123456789&&成功\")", page(a).getLastEvaluatedJavascript());
		go(a, "smhgz://smhgz");
		scan(a, "not a certificate");
		waitFor(() -> page(a).getLastEvaluatedJavascript().contains("999999"));
		assertEquals("returnCode(\"999999&&&&无法识别的合格证二维码\")", page(a).getLastEvaluatedJavascript());
	}

	@Test
	public void realNameGateReportsBackOnlyWhenVerified() {
		WebActivity a = open(WebActivity.class, "发票代开", ETAX + "/zjdzfp/app/fpdk/index.html", null);
		// h5smrz opens YzmrzActivity for a result with the title "web".
		go(a, "h5smrz://smrz");
		Intent gate = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(YzmrzActivity.class.getName(), gate.getComponent().getClassName());
		assertEquals("web", gate.getStringExtra("title"));
		Robolectric.buildActivity(YzmrzActivity.class, gate).setup();
		// A cancelled check leaves the page where it was and shows a toast asking for SMS
		// verification.
		shadowOf(a).receiveResult(gate, Activity.RESULT_CANCELED, null);
		waitFor(() -> "请先短信验证！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ETAX + "/zjdzfp/app/fpdk/index.html", page(a).getLastLoadedUrl());

		go(a, "h5smrz://smrz");
		gate = shadowOf(a).getNextStartedActivityForResult().intent;
		MyApplication.isSmrz = true;
		// With the real-name flag set and RESULT_OK, the page is told through
		// javascript:smrzSuccessed().
		shadowOf(a).receiveResult(gate, Activity.RESULT_OK, null);
		assertEquals("javascript:smrzSuccessed()", page(a).getLastLoadedUrl());

		// Loading the page again resets the last loaded URL, so the next line shows smrzSuccessed
		// being called again.
		web(a).loadUrl(ETAX + "/zjdzfp/app/fpdk/index.html");
		// Once the user is already verified, no check screen opens and the page is answered at
		// once.
		go(a, "h5smrz://smrz");
		assertNull(shadowOf(a).getNextStartedActivityForResult());
		assertEquals("javascript:smrzSuccessed()", page(a).getLastLoadedUrl());
	}

	@Test
	public void chosenTaxOfficeIsSavedAndMainScreenOpens() {
		WebActivity a = open(WebActivity.class, "自然人登记", ETAX + "/zjdzfp/app/zrrdj/zrrdj.html", null);
		// The text after "?" is the chosen tax office code: it goes to MyApplication and the
		// preferences, then MainActivity opens.
		go(a, "zrrdjxg://zrrdjxg?13301060000");
		assertEquals("13301060000", MyApplication.swjgdm);
		assertEquals("13301060000", app.getSharedPreferences("ydbs_jbxx", 0).getString("swjgdm", ""));
		next(a, MainActivity.class);
	}

	@Test
	public void pickedFileGoesToThePageAndCancelGivesNull() throws Exception {
		// A camera activity for ACTION_IMAGE_CAPTURE is registered so that the chooser has a photo
		// intent to offer.
		ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Take");
		IntentFilter take = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
		take.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, take);
		WebActivity a = open(WebActivity.class, "资料上传", ETAX + "/zjgfdzswj/app/upload.html", null);
		List<Uri[]> got = new ArrayList<>();
		ValueCallback<Uri[]> callback = got::add;
		page(a).getWebChromeClient().onShowFileChooser(web(a), callback, null);
		Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// the camera is offered a content Uri: a file Uri is refused from Android 7
		Intent photoIntent = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
		assertEquals("content", ((Uri) photoIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
		// The chooser's main intent picks images, with the camera as an extra choice.
		assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		Uri photo = Uri.parse("content://media/external/images/media/42");
		// A picked Uri reaches the page's callback as a one-element array.
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
		assertEquals(1, got.size());
		assertEquals(photo, got.get(0)[0]);

		page(a).getWebChromeClient().onShowFileChooser(web(a), callback, null);
		chooser = shadowOf(a).getNextStartedActivityForResult().intent;
		// Cancelling still calls the callback, with null; a WebView callback left unanswered would
		// block later file choosing.
		shadowOf(a).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertEquals(2, got.size());
		assertNull(got.get(1));
	}

	@Test
	public void certificateDownloadOpensTheBrowserWithAWorkingTicket() throws Exception {
		startLoggedIn("91330106MA2B000001", "Qy123456");
		WebActivity a = open(WebActivity.class, "证明开具", ETAX + "/zjgfdacx/wszm_cy/index.html", null);
		String pdf = ETAX + "/zjgfdacx/nszm_cx/kjzmNszm/2026001.do";
		// A .do certificate link is opened in the browser with a fresh ticket appended once the
		// server issues one, and the server accepts that ticket, answering with the user's djxh.
		page(a).getDownloadListener().onDownloadStart(pdf, "", "", "application/pdf", 0);
		Intent[] browser = new Intent[1];
		waitFor(() -> (browser[0] = shadowOf(a).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, browser[0].getAction());
		Uri uri = browser[0].getData();
		assertTrue(uri.toString().startsWith(pdf + "?ticket=ST-"));
		assertTrue(get(uri.getPath() + "?" + uri.getQuery()).contains("10113301000000000001"));

		String other = ETAX + "/zjgfdacx/files/guide.pdf";
		// Any other download link is opened in the browser as it is.
		page(a).getDownloadListener().onDownloadStart(other, "", "", "application/pdf", 0);
		assertEquals(other, view(a).getDataString());
	}

	@Test
	public void certificateDownloadWithRefusedLoginShowsTheMessage() {
		startLoggedIn("91330106MA2B000001", "Qy123456");
		WebActivity a = open(WebActivity.class, "证明开具", ETAX + "/zjgfdacx/wszm_cy/index.html", null);
		// With MyApplication.mm changed after the login, the server refuses the ticket request;
		// its message is toasted and no browser opens.
		MyApplication.mm = "changed";
		page(a).getDownloadListener().onDownloadStart(ETAX + "/zjgfdacx/wszm_cy/kjWszm/9.do", "", "", "application/pdf", 0);
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void payAsksTheServerForThePayStringAndAnUnknownCertificateIsRefused() {
		WebActivity a = open(WebActivity.class, "车购税申报", ETAX + "/CgsSBWeb/app/index.html", null);
		// The text after "?" is a certificate number, and the server is asked for its pay string
		// while a progress dialog shows; on success the dialog closes and no toast appears.
		go(a, "alipay://alipay?WAB0123456789");
		waitFor(() -> !latestDialog().isShowing());
		assertNull(ShadowToast.getTextOfLatestToast());
		// An unknown certificate brings back the server's refusal as a toast.
		go(a, "alipay://alipay?WAB0000000000");
		waitFor(() -> "未查询到该合格证的应缴税款".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void favouriteSavesThePageInTheDatabase() {
		String url = "http://zhejiang.chinatax.gov.cn/col/col7842/index.html";
		WebActivity a = open(WebActivity.class, "视频点播", url, null);
		// The received page title becomes the favourite's title.
		page(a).getWebChromeClient().onReceivedTitle(web(a), "纳税人学堂");
		assertTrue(a.findViewById(R.id.sc).isShown());
		// Saving a favourite writes the title, the url and a time such as 2024-01-31 08:05:09 into
		// ydbs_sc, shows 收藏成功！ and turns the button background to R.drawable.sc.
		a.findViewById(R.id.sc).performClick();
		assertEquals("收藏成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.sc, shadowOf(a.findViewById(R.id.sc).getBackground()).getCreatedFromResId());
		try (Cursor c = YdbsDataBase.share().getReadableDatabase().rawQuery("select title, url, time from ydbs_sc", null)) {
			assertTrue(c.moveToFirst());
			assertEquals("纳税人学堂", c.getString(0));
			assertEquals(url, c.getString(1));
			assertTrue(c.getString(2).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		}
	}

	@Test
	public void yssbOpensFromHomeWithTheUsersCredentials() throws Exception {
		MainKxActivity main = startLoggedIn("91330106MA2B000001", "Qy123456");
		GridView grid = main.findViewById(R.id.rmyy);
		// The grid cell is found by its text, because its position depends on the menus that the
		// user's login brings.
		int yssb = 0;
		while (!texts(grid.getChildAt(yssb)).contains("要素申报")) {
			yssb++;
		}
		grid.performItemClick(grid.getChildAt(yssb), yssb, yssb);
		WebYssbActivity a = next(main, WebYssbActivity.class);
		assertTrue(texts(a.getWindow().getDecorView()).contains("要素申报"));
		String url = page(a).getLastLoadedUrl();
		assertTrue(url, url.startsWith(ETAX + "/zjgfzjdzswjsbweb/pages/yssb/index.html?"));
		// The login goes as the last parameter: URL-decoded, then Base64-decoded into JSON holding
		// username, password, djxh and lx.
		String code = URLDecoder.decode(url.substring(url.lastIndexOf('=') + 1), "UTF-8");
		JSONObject login = new JSONObject(new String(Base64.getDecoder().decode(code), "UTF-8"));
		assertEquals("91330106MA2B000001", login.getString("username"));
		assertEquals("Qy123456", login.getString("password"));
		assertEquals("10113301000000000001", login.getString("djxh"));
		assertEquals("1", login.getString("lx"));
	}

	@Test
	public void yssbPageActionsWork() {
		WebYssbActivity a = open(WebYssbActivity.class, "要素申报", ETAX + "/zjgfzjdzswjsbweb/pages/yssb/index.html", null);
		// WebYssbActivity answers the same schemes, but through loadUrl of javascript: calls with
		// single-quoted strings.
		go(a, "scan://scan");
		scan(a, "A1");
		assertEquals("javascript:scanSuccessed('A1')", page(a).getLastLoadedUrl());
		go(a, "smhgz://smhgz");
		scan(a, "HGZ:QR:0001");
		waitFor(() -> page(a).getLastLoadedUrl().startsWith("javascript:returnCode"));
		assertEquals("javascript:returnCode('000000\\u0026\\u0026WAB0123456789\\u0026\\u0026\\u6210\\u529f')", page(a).getLastLoadedUrl());
		go(a, "h5smrz://smrz");
		Intent gate = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(YzmrzActivity.class.getName(), gate.getComponent().getClassName());
		MyApplication.isSmrz = true;
		shadowOf(a).receiveResult(gate, Activity.RESULT_OK, null);
		assertEquals("javascript:smrzSuccessed()", page(a).getLastLoadedUrl());
		go(a, "weixin://dl/business/?t=abc");
		assertEquals("weixin://dl/business/?t=abc", view(a).getDataString());
		go(a, "zrrdjxg://zrrdjxg?13301060000");
		assertEquals("13301060000", app.getSharedPreferences("ydbs_jbxx", 0).getString("swjgdm", ""));
		assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		go(a, "close://close");
		assertTrue(a.isFinishing());
	}

	@Test
	public void yssbUploadDownloadAndPayWork() {
		// A personal account logs in here, so the ticket download must carry its own djxh,
		// 10213301000000000002.
		startLoggedIn("13900000002", "Gr123456");
		WebYssbActivity a = open(WebYssbActivity.class, "要素申报", ETAX + "/zjgfzjdzswjsbweb/pages/yssb/index.html", null);
		String pdf = ETAX + "/zjgfdacx/wszm_cy/kjWszm/2026002.do";
		page(a).getDownloadListener().onDownloadStart(pdf, "", "", "application/pdf", 0);
		Intent[] browser = new Intent[1];
		waitFor(() -> (browser[0] = shadowOf(a).getNextStartedActivity()) != null);
		Uri uri = browser[0].getData();
		assertTrue(uri.toString().startsWith(pdf + "?ticket=ST-"));
		assertTrue(get(uri.getPath() + "?" + uri.getQuery()).contains("10213301000000000002"));

		List<Uri[]> got = new ArrayList<>();
		// No camera is registered in this test, and a picked document Uri still reaches the page.
		page(a).getWebChromeClient().onShowFileChooser(web(a), got::add, null);
		Intent chooser = shadowOf(a).getNextStartedActivityForResult().intent;
		Uri file = Uri.parse("content://com.android.providers.downloads.documents/document/5");
		shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
		assertEquals(file, got.get(0)[0]);

		go(a, "alipay://alipay?WAB0000000000");
		waitFor(() -> "未查询到该合格证的应缴税款".equals(ShadowToast.getTextOfLatestToast()));
	}
}
