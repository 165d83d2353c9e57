/*
 * Checks MainKxActivity, the screen reached from a launch, both logged out and logged in. It
 * covers which tabs open or send to DlzcKxActivity, the unread mark on the 我的 tab, the top-left
 * popup's entries, logout on the device and at the TaxServer, pending invoices after login, and
 * the back key. Logged-out runs come from startLoggedOut and logged-in ones from the inherited
 * startLoggedIn or mainLoggedIn. Started activities are read from the activity shadow's queue,
 * where each read removes one intent, so an assertNull after a check proves nothing further was
 * started.
 */
package com.zk.ydbsforzjgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.ui.TabView;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.wo.CamerTempActivity;
import com.zk.ydbsforzjgs.wo.DlzcKxActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import taxserver.TaxServer;

public class MainKxTest extends AppTestBase {

	private static final String QY = "91330106MA2B000001", GR = "13900000002";

	private MainKxActivity startLoggedOut() {
		// Util.saveFirst precedes launch, and next then requires the launched screen to hand over
		// to MainKxActivity.
		Util.saveFirst(app);
		return next(launch(), MainKxActivity.class);
	}

	private static ViewPager pager(MainKxActivity main) {
		return main.findViewById(R.id.viewpager);
	}

	private static TabView tab(MainKxActivity main, int i) {
		return (TabView) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(i);
	}

	private static int icon(ImageView v) {
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	private static String started(MainKxActivity main) {
		// Returns null rather than failing when nothing was started, so a test can assert that a
		// tap opened nothing.
		Intent i = shadowOf(main).getNextStartedActivity();
		return i == null ? null : i.getComponent().getClassName();
	}

	/** Opens the top-left popup and taps the entry that shows this text. */
	private void menu(MainKxActivity main, String text) {
		main.findViewById(R.id.top_sys).performClick();
		View content = shadowOf(app).getLatestPopupWindow().getContentView();
		((View) find(content, text).getParent()).performClick();
	}

	@Test
	public void loggedOutOnlyTheHomeTabOpensAndTheRestAskForLogin() {
		MainKxActivity main = startLoggedOut();
		tab(main, 1).performClick();
		next(main, DlzcKxActivity.class);
		// The first tap on tab 1 must both start the login and leave the pager on page 0.
		assertEquals(0, pager(main).getCurrentItem());
		// a tap locks every tab but the first, a swipe only pages 1 and 3
		tab(main, 2).performClick();
		assertEquals(DlzcKxActivity.class.getName(), started(main));
		// Paging to 2 starts nothing and selects tab 2. Paging to 3 starts the login yet leaves
		// tab 2 selected, so the selected tab can differ from the page that was asked for.
		pager(main).setCurrentItem(2);
		assertNull(started(main));
		assertTrue(tab(main, 2).isSelected());
		pager(main).setCurrentItem(3);
		assertEquals(DlzcKxActivity.class.getName(), started(main));
		assertTrue(tab(main, 2).isSelected());
		tab(main, 0).performClick();
		assertTrue(tab(main, 0).isSelected());
		// the top-right icon opens the login too, and search asks for it
		main.findViewById(R.id.top_gr).performClick();
		assertEquals(DlzcKxActivity.class.getName(), started(main));
		menu(main, "搜索");
		assertEquals("请先注册登录！", ShadowToast.getTextOfLatestToast());
		assertNull(started(main));
	}

	@Test
	public void loggedInATapShowsItsTab() {
		MainKxActivity main = startLoggedIn(QY, "Qy123456");
		tab(main, 2).performClick();
		assertEquals(2, pager(main).getCurrentItem());
		assertTrue(tab(main, 2).isSelected());
		assertFalse(tab(main, 0).isSelected());
		assertNull(started(main));
	}

	@Test
	public void unreadMessagesMarkTheMeTabUntilItIsOpenedOrAllAreRead() throws Exception {
		MainKxActivity main = startLoggedIn(QY, "Qy123456");
		ImageView me = tab(main, 3).mTabImage;
		// The mark arrives after login, so the red icon is polled for. wdxx then holds the unread
		// count as a string equal to the number computed from the server's message list.
		waitFor(() -> icon(me) == R.drawable.tab_wo_red);
		assertEquals(String.valueOf(unread().size()), MyApplication.wdxx);
		tab(main, 3).performClick();
		assertEquals(R.drawable.tab_wo, icon(me));
		// back on the screen: the mark follows the unread count
		comeBack(main);
		waitFor(() -> icon(me) == R.drawable.tab_wo_red);
		// Marking every unread message read on the server and coming back drives wdxx to 0 and
		// clears the red icon.
		for (JSONObject m : unread()) {
			m.put("readflag", "Y");
		}
		comeBack(main);
		waitFor(() -> "0".equals(MyApplication.wdxx));
		assertEquals(R.drawable.tab_wo, icon(me));
	}

	/** The stand-in's unread messages of the enterprise. */
	private java.util.List<JSONObject> unread() throws Exception {
		java.util.List<JSONObject> l = new java.util.ArrayList<>();
		for (JSONObject m : TaxServer.list(server.data().getJSONArray("messages"))) {
			// Only messages with readflag N for the logged-in djxh count; MyApplication.djxh is
			// read here, so this is valid only after login.
			if (m.getString("djxh").equals(MyApplication.djxh) && m.getString("readflag").equals("N")) {
				l.add(m);
			}
		}
		return l;
	}

	@Test
	public void scanAsksForTheCameraThenOpensTheScanner() {
		MainKxActivity main = startLoggedOut();
		shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
		menu(main, "扫一扫");
		// Denied, the scan entry asks for permissions, with CAMERA at index 2 of the request, and
		// the request goes out as an ACTION_REQUEST_PERMISSIONS start. Granted, it starts the
		// scanner for a result with ACTIVITY_ENCODE, even while logged out.
		assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[2]);
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		menu(main, "扫一扫");
		ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(CamerTempActivity.class.getName(), scan.intent.getComponent().getClassName());
		assertEquals(MainKxActivity.ACTIVITY_ENCODE, scan.requestCode);
	}

	@Test
	public void searchOpensTheSearchPageWithTheTicket() {
		MainKxActivity main = startLoggedIn(QY, "Qy123456");
		menu(main, "搜索");
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("搜索", web.getStringExtra("title"));
		// The URL must carry exactly the ticket TokenUtil holds, followed by an ampersand.
		String ticket = TokenUtil.getInstance().getTicket();
		assertTrue(ticket.startsWith("ST-"));
		assertTrue(web.getStringExtra("url").startsWith(
				"https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/other/search/index.html?ticket=" + ticket + "&"));
	}

	@Test
	public void consultOpensTheBotAsTheCompanyOrAsThePerson() {
		MainKxActivity main = startLoggedIn(QY, "Qy123456");
		menu(main, "纳税咨询");
		Intent dd = shadowOf(main).getNextStartedActivity();
		assertEquals(WebddActivity.class.getName(), dd.getComponent().getClassName());
		String url = dd.getStringExtra("url");
		assertTrue(url, url.startsWith("https://bot.dingtax.cn/bot/m/home?"));
		assertTrue(url, url.contains("senderId=10113301000000000001&senderNick=杭州示例科技有限公司&fullName=杭州示例科技有限公司"
				+ "&mobile=91330106MA2B000001&pinType=1&pin=330106198505050011&city=13301060000"));
		// Logging in again as the person changes the bot URL to the person's identifiers, with
		// pinType 0 instead of 1.
		main = startLoggedIn(GR, "Gr123456");
		menu(main, "纳税咨询");
		url = shadowOf(main).getNextStartedActivity().getStringExtra("url");
		assertTrue(url, url.contains("senderId=10213301000000000002&senderNick=李小红&fullName=李小红&mobile=13900000002&pinType=0"));
	}

	@Test
	public void elderModeIsSavedAndTheAppStartsAgainInIt() {
		MainKxActivity main = startLoggedOut();
		menu(main, "长辈版");
		assertTrue(Util.getZbb(app));
		assertTrue(main.isFinishing());
		WaitingActivity waiting = next(main, WaitingActivity.class);
		// WaitingActivity brings MainKxActivity back, and 常规版 there clears both the saved flag and
		// MyApplication.zbb.
		main = next(waiting, MainKxActivity.class);
		menu(main, "常规版");
		assertFalse(Util.getZbb(app));
		assertFalse(MyApplication.zbb);
	}

	@Test
	public void logoutEndsTheLoginHereAndAtTheServer() throws Exception {
		// the screen is rebuilt (as after a rotation): its pages come back from the saved state
		ActivityController<MainKxActivity> c = mainLoggedIn(QY, "Qy123456");
		c.recreate();
		MainKxActivity main = c.get();
		// The ticket is read before logout, so the server can afterwards be asked whether it still
		// accepts it.
		String ticket = TokenUtil.getInstance().getTicket();
		tab(main, 1).performClick();
		assertEquals(View.VISIBLE, main.findViewById(R.id.ll_rmyy).getVisibility());
		main.findViewById(R.id.top_gr).performClick();
		assertEquals("0", MyApplication.isLogin);
		assertEquals("0", app.getSharedPreferences("ydbs_jbxx", 0).getString("login", ""));
		assertEquals("", MyApplication.menu_sy + MyApplication.menu_dt);
		assertEquals(0, pager(main).getCurrentItem());
		assertEquals(View.GONE, main.findViewById(R.id.ll_rmyy).getVisibility());
		assertEquals(R.drawable.top_gr, shadowOf(main.findViewById(R.id.top_sys_img).getBackground()).getCreatedFromResId());
		// The server-side logout follows the local one asynchronously, so it is polled for.
		// encodelogin for the account then reports 登录已失效, and getUser with the old ticket reports
		// 未登录.
		waitFor(() -> get("/zjgfdzswj/Login/encodelogin.do?userName=" + QY).contains("登录已失效"));
		assertTrue(get("/zjgfdzswj/UserController/getUser.do?ticket=" + ticket).contains("未登录"));
	}

	@Test
	public void aPersonWithPendingInvoicesIsShownThemAfterLogin() throws Exception {
		// reLogin set to true makes the post-login check for pending invoices run, and the screen
		// sets it back to false once the page is opened.
		MyApplication.reLogin = true;
		MainKxActivity main = startLoggedIn(GR, "Gr123456");
		Intent[] web = new Intent[1];
		waitFor(() -> (web[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(WebActivity.class.getName(), web[0].getComponent().getClassName());
		assertEquals("发票代开", web[0].getStringExtra("title"));
		assertTrue(web[0].getStringExtra("url").startsWith(
				"https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/func/ydkmsfpskzs/index.html?ticket=ST-"));
		assertFalse(MyApplication.reLogin);
		// none pending: nothing opens
		server.data().getJSONArray("ydkmsfp").getJSONObject(0).put("zt", "1");
		MyApplication.reLogin = true;
		MyApplication.wdxx = null;
		MainKxActivity again = startLoggedIn(GR, "Gr123456");
		waitFor(() -> "0".equals(MyApplication.wdxx));
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void backOnceWarnsAndDoesNotLeave() throws Exception {
		MainKxActivity main = startLoggedOut();
		// The first back press returns false and only shows the toast; the screen keeps running.
		assertFalse(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// a second press within 2 s would end the test's process: the app's static flag is set back
		java.lang.reflect.Field armed = MainKxActivity.class.getDeclaredField("isExit");
		armed.setAccessible(true);
		armed.set(null, false);
	}

	/** The user leaves the screen and comes back to it. */
	private static void comeBack(MainKxActivity main) {
		// onPause and onResume are called directly through the instrumentation, with no stop, so
		// only the work done on resume runs again.
		Instrumentation i = InstrumentationRegistry.getInstrumentation();
		i.callActivityOnPause(main);
		i.callActivityOnResume(main);
	}

	private String get(String path) {
		try {
			// The reply is read as UTF-8 text, and any failure is wrapped in an unchecked
			// exception so the call fits inside waitFor lambdas.
			HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
			return new String(c.getInputStream().readAllBytes(), "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
