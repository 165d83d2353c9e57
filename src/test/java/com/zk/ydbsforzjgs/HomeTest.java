/*
 * Drives the home tab of the main screen under Robolectric as a logged-in enterprise (QY), a
 * logged-in person (GR) or nobody, and checks what each tile, badge and hot-app cell shows or
 * starts. Each test builds its main screen through the base class, clicks views by id or by their
 * shown text, then reads back either the texts of a window or the next intent started from a
 * screen. The helpers turn those intents into assertions: started checks the class of the next
 * started activity, and ticketed builds the expected page URL from the current ticket.
 * MyApplication.isSmrz and MyApplication.isProxy are static flags, so every test that changes one
 * depends on it being reset, either in the @Before method or in a finally block.
 */
package com.zk.ydbsforzjgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pulltorefresh.library.PullToRefreshListView;
import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.home.DbsxActivity;
import com.zk.ydbsforzjgs.home.HomeMoreActivity;
import com.zk.ydbsforzjgs.home.NsrhxActivity;
import com.zk.ydbsforzjgs.home.NsrhxGrActivity;
import com.zk.ydbsforzjgs.ui.DragGridView;
import com.zk.ydbsforzjgs.ui.YzmrzNewActivity;
import com.zk.ydbsforzjgs.util.HttpConnection;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.wo.DlzcKxActivity;
import com.zk.ydbsforzjgs.wo.DlzcNewActivity;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The home tab (HomeKxFragment, page 0 of MainKxActivity) against the stand-in. */
public class HomeTest extends AppTestBase {

	/**
	 * The two accounts the tests log in with, QY for the enterprise and GR for the person, each
	 * with its password. Tests also look up and edit the server's account records by these same
	 * keys.
	 */
	static final String QY = "91330106MA2B000001", QY_PW = "Qy123456", GR = "13900000002", GR_PW = "Gr123456";
	/**
	 * Base of every expected page URL. Tests append paths to it and compare whole strings, so one
	 * differing character in the app's URL fails the test.
	 */
	static final String ETAX = "https://etax.zhejiang.chinatax.gov.cn";

	@Before
	public void notVerified() {
		// isSmrz is static and outlives each test. Clearing it here means every test starts
		// unverified, so a hot app marked SMBZ "Y" goes to the real-name check unless a test sets
		// the flag itself.
		MyApplication.isSmrz = false;
	}

	/** Logged in, with the tab's own calls (access, ticket, arrears) answered. */
	private MainKxActivity home(String account, String password) {
		// Only delegates to the base class. The account it logs in as decides which menus, badges
		// and profile screen the tab shows.
		return startLoggedIn(account, password);
	}

	private static List<String> shown(Activity a) {
		// Reads the activity's whole decor view in view order, so the screen title counts too.
		// That is why the expected lists begin with the page title.
		return texts(a.getWindow().getDecorView());
	}

	private static Intent started(Activity from, Class<?> type) {
		// settle() runs before the shadow is asked for the next started intent, so a click that
		// starts its activity later has done so by then. If nothing was started, the null intent
		// fails on getComponent.
		settle();
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return i;
	}

	private static String ticketed(String url) {
		// The ticket the login obtained. An empty one would make every expected URL meaningless,
		// so the helper fails early instead.
		String t = TokenUtil.getInstance().getTicket();
		assertFalse(t.isEmpty());
		// Uses '&' when the URL already has a query and '?' otherwise, then puts the same ticket
		// under ticket and under ticket1. For example, a URL with no query and ticket T becomes
		// url?ticket=T&ticket1=T.
		return url + (url.contains("?") ? "&" : "?") + "ticket=" + t + "&ticket1=" + t;
	}

	private static void tapCell(DragGridView grid, String title) {
		// Scans only the grid's current children, that is, cells already laid out. The child index
		// is passed as the position, which matches the adapter position only while the grid shows
		// from its first item.
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (texts(grid.getChildAt(i)).contains(title)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				return;
			}
		}
		// A missing or renamed cell fails here, so a test cannot pass after clicking nothing.
		throw new AssertionError("no cell " + title);
	}

	@Test
	public void enterpriseProfileShowsItsListsAndRegistration() {
		MainKxActivity main = home(QY, QY_PW);
		main.findViewById(R.id.wdxx).performClick();
		NsrhxActivity hx = next(main, NsrhxActivity.class);
		settle();
		// The full profile screen in order: the header data first, then each list section as a
		// count line followed by its rows. The profile therefore shows credit, arrears,
		// violations, unfiled returns and assessed taxes together.
		assertEquals(Arrays.asList("纳税人画像", "杭州示例科技有限公司", "91330106MA2B000001  /  小规模纳税人", "杭州市西湖区文三路1号", "正常",
				"信用等级：2025年度 A级纳税人",
				"欠税信息：1条", "增值税  2026-10-01至2026-10-31  应补（退）税额：1250.00  缴款期限：2026-11-15",
				"违法违章：1条", "未按期进行纳税申报  登记日期：2026-03-10  已处理",
				"未申报：1条", "印花税 买卖合同  所属期止：2026-09-30  申报期限：2026-10-15",
				"核定情况：1条", "房产税  2026-01-01至2026-12-31  核定税额：3600.00"), shown(hx));
	}

	@Test
	public void enterpriseProfileWithRefusedAccessLogsOutAndOpensLogin() throws Exception {
		MainKxActivity main = home(QY, QY_PW);
		// Changing the password on the server after login makes the profile's access call fail.
		// The profile screen then logs out, leaving isLogin as "0", and opens the login screen
		// instead of showing its data.
		server.account(QY).put("password", "Changed99");
		main.findViewById(R.id.wdxx).performClick();
		NsrhxActivity hx = next(main, NsrhxActivity.class);
		started(hx, DlzcKxActivity.class);
		assertEquals("0", MyApplication.isLogin);
	}

	@Test
	public void personProfileShowsCompaniesRolesAndInsurance() {
		MainKxActivity main = home(GR, GR_PW);
		main.findViewById(R.id.wdxx).performClick();
		NsrhxGrActivity hx = next(main, NsrhxGrActivity.class);
		settle();
		List<String> t = shown(hx);
		// The person's header, then sections each led by a count: companies invested in, with
		// share and amount; businesses run, with address; a one-entry count; and a further
		// company, with address.
		assertEquals(Arrays.asList("纳税人信息", "李小红", "330102199002020022",
				"1个", "纳税人名称：", "杭州示例科技有限公司", "纳税人识别号：", "91330106MA2B000001", "投资比例：", "30%", "投资金额：", "300000.00",
				"1个", "纳税人名称：", "杭州小红文化工作室", "纳税人识别号：", "92330102MA2C000003", "生产经营地址：", "杭州市上城区解放路2号",
				"1条",
				"1个", "纳税人名称：", "杭州示例科技有限公司", "纳税人识别号：", "91330106MA2B000001", "生产经营地址：", "杭州市西湖区文三路1号"), t);
	}

	@Test
	public void personAtTheProvincialOfficeIsAskedToReconfirmItsRegistration() throws Exception {
		// Points the person's registration tax office at the provincial code. With that code, the
		// profile tile first asks the person to reconfirm the registration.
		server.account(GR).getJSONObject("profile").getJSONObject("nsrInfo").put("SWJG_DM", "13300000000");
		MainKxActivity main = home(GR, GR_PW);
		main.findViewById(R.id.wdxx).performClick();
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("请重新确认您的自然人登记税务机关，以保证业务正常办理。"));
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		Intent web = started(main, WebActivity.class);
		assertEquals("自然人登记", web.getStringExtra("title"));
		// Confirming opens the natural-person registration page with the usual double ticket.
		assertEquals(ticketed(ETAX + "/zjdzfp/app/zrrdj/zrrdj.html"), web.getStringExtra("url"));
		// a hot app asks the same first
		tapCell(main.findViewById(R.id.rmyy), "证明开具");
		settle();
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		web = started(main, WebActivity.class);
		// The hot-app route builds the same URL with only ticket and no ticket1, so the test
		// compares it literally instead of through ticketed.
		assertEquals(ETAX + "/zjdzfp/app/zrrdj/zrrdj.html?ticket=" + TokenUtil.getInstance().getTicket(), web.getStringExtra("url"));
	}

	@Test
	public void arrearsBadgeOffersPaymentThenToDos() {
		MainKxActivity main = home(QY, QY_PW);
		TextView point = main.findViewById(R.id.wddb_point);
		assertEquals(View.VISIBLE, point.getVisibility());
		// The badge shows the number of unpaid tax items returned by the arrears call; the account
		// has one.
		assertEquals("1", point.getText().toString());
		main.findViewById(R.id.wddb).performClick();
		View dialog = latestDialog().getWindow().getDecorView();
		// The offer dialog repeats that count inside its text.
		assertTrue(texts(dialog).contains("您有1税款未缴纳，是否前往办理？"));
		clickText(dialog, "确定");
		Intent web = started(main, WebActivity.class);
		assertEquals("税款缴纳", web.getStringExtra("title"));
		// The payment page gets the double ticket, like the other web pages.
		assertEquals(ticketed(ETAX + "/zjdzfp/sb/wsjs/app_wsjs.html"), web.getStringExtra("url"));
		// seen once: the next tap goes straight to the to-dos
		assertEquals(View.GONE, point.getVisibility());
		main.findViewById(R.id.wddb).performClick();
		started(main, DbsxActivity.class);
	}

	@Test
	public void toDosPageInAtTheListEndAndOneOpensWithATicket() throws Exception {
		MainKxActivity main = home(QY, QY_PW);
		main.findViewById(R.id.wddb).performClick();
		// Cancelling the payment offer still continues to the to-do list. That is how this test
		// reaches the list.
		clickText(latestDialog().getWindow().getDecorView(), "取消");
		DbsxActivity dbsx = next(main, DbsxActivity.class);
		settle();
		ListView list = ((PullToRefreshListView) dbsx.findViewById(R.id.pull_list)).getRefreshableView();
		assertEquals(Arrays.asList("待办事项", "增值税申报（2026年10月）", "财务报表报送（2026年第3季度）"), shown(dbsx));
		// Sending an idle scroll state through the list's own listener takes the place of
		// scrolling to the list end. The screen answers by fetching the next page and appending
		// it.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		settle();
		assertEquals(Arrays.asList("待办事项", "增值税申报（2026年10月）", "财务报表报送（2026年第3季度）", "发票验旧"), shown(dbsx));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent web = started(dbsx, WebddActivity.class);
		assertEquals("增值税申报（2026年10月）", web.getStringExtra("title"));
		String url = web.getStringExtra("url");
		String prefix = ETAX + "/zjdzfp/app/middle/skip.html?ticket=";
		// A to-do item opens through a skip page that carries a fresh ticket, with the target page
		// URL-encoded in the url parameter.
		assertTrue(url, url.startsWith(prefix) && url.endsWith("&url=" + URLEncoder.encode(ETAX + "/zjgfzjdzswjsbweb/pages/zzs.html")));
		// The ticket is cut out between the prefix and "&url=" and sent to the user lookup. This
		// proves it is a live ticket for the QY account, not just a non-empty string.
		String ticket = url.substring(prefix.length(), url.indexOf("&url="));
		String user = HttpConnection.get(ETAX + "/zjgfdzswj/UserController/getUser.do?ticket=" + ticket);
		assertEquals(QY, new JSONObject(user).getJSONObject("resultObj").getJSONObject("nsrInfo").getString("NSRSBH"));
	}

	@Test
	public void hotAppsOpenTheirPagesWithATicketOrTheRealNameCheckFirst() throws Exception {
		MainKxActivity main = home(QY, QY_PW);
		DragGridView grid = main.findViewById(R.id.rmyy);
		// The hot-app order of a fresh login; "更多" is always the last cell.
		assertEquals(Arrays.asList("发票代开", "要素申报", "证明开具", "一键零申报", "发票业务", "更多"), texts(grid));
		tapCell(grid, "证明开具");
		Intent web = started(main, WebActivity.class);
		assertEquals("证明开具", web.getStringExtra("title"));
		assertEquals(ticketed(ETAX + "/zjgfdacx/wszm_cy/index.html"), web.getStringExtra("url"));
		// bz carries the help page shown next to the service.
		assertEquals(ETAX + "/zjgfdzswj/app/help/zj_zmkj.html", web.getStringExtra("bz"));
		// SMBZ "Y" before the real-name check: the check first, handed the page and the ticket
		tapCell(grid, "发票代开");
		Intent check = started(main, YzmrzNewActivity.class);
		// The check receives the bare page URL and the ticket as a separate "ticket=..." string,
		// to join them once it passes.
		assertEquals(ETAX + "/zjdzfp/app/fpdk/index.html", check.getStringExtra("url"));
		assertEquals("ticket=" + TokenUtil.getInstance().getTicket(), check.getStringExtra("ticket"));
		MyApplication.isSmrz = true;
		// With isSmrz set, the same cell skips the check and opens the page with the double
		// ticket.
		tapCell(grid, "发票代开");
		web = started(main, WebActivity.class);
		assertEquals(ticketed(ETAX + "/zjdzfp/app/fpdk/index.html"), web.getStringExtra("url"));
		tapCell(grid, "要素申报");
		// This service opens its own web activity rather than WebActivity.
		started(main, WebYssbActivity.class);
	}

	@Test
	public void aGroupOpensItsListAndMoreUnfoldsInPlace() {
		MainKxActivity main = home(QY, QY_PW);
		DragGridView grid = main.findViewById(R.id.rmyy);
		tapCell(grid, "发票业务");
		HomeMoreActivity more = next(main, HomeMoreActivity.class);
		// A group cell opens HomeMoreActivity. The group name appears twice, as the screen title
		// and as the group heading, followed by its members.
		assertEquals(Arrays.asList("发票业务", "发票业务", "发票查验", "发票领用"), shown(more));
		clickText(more.getWindow().getDecorView(), "发票查验");
		Intent web = started(more, WebActivity.class);
		assertEquals(ticketed(ETAX + "/zjdzfp/app/fpcy/index.html"), web.getStringExtra("url"));
		// "更多" starts no activity. The grid replaces its last cell with the remaining apps in
		// place, which is why the grid is checked again without a started intent.
		tapCell(grid, "更多");
		settle();
		assertEquals(Arrays.asList("发票代开", "要素申报", "证明开具", "一键零申报", "发票业务", "社保费缴纳", "车购税"), texts(grid));
	}

	@Test
	public void aCellDraggedOntoAnotherTradesPlacesAndTheTapFollows() {
		MainKxActivity main = home(QY, QY_PW);
		DragGridView grid = main.findViewById(R.id.rmyy);
		View from = grid.getChildAt(0), to = grid.getChildAt(2);
		long t = SystemClock.uptimeMillis();
		// A press on the first cell. The main looper then idles past the tap and long-press
		// timeouts, so the grid's long-press drag starts before the release.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from.getLeft() + 5, from.getTop() + 5, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
		// The release lands over the third cell. It keeps down time t, as one gesture must, and
		// only its event time moves forward.
		grid.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, to.getLeft() + 5, to.getTop() + 5, 0));
		settle();
		// Cells 0 and 2 have traded places, and the others are unchanged.
		assertEquals(Arrays.asList("证明开具", "要素申报", "发票代开", "一键零申报", "发票业务", "更多"), texts(grid));
		// Clicking position 0 now opens the moved service. This shows the click follows the new
		// order, not the original one.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("证明开具", started(main, WebActivity.class).getStringExtra("title"));
	}

	@Test
	public void tilesSwitchTabsOrOpenTheConsultAndTheGuide() {
		MainKxActivity main = home(QY, QY_PW);
		main.findViewById(R.id.wyzx).performClick();
		Intent chat = started(main, WebddActivity.class);
		assertEquals("纳税咨询", chat.getStringExtra("title"));
		String url = chat.getStringExtra("url");
		// The consult URL carries the enterprise's identifiers as senderId, senderNick, pin and
		// city.
		assertTrue(url, url.startsWith("https://bot.dingtax.cn/bot/m/home?") && url.contains("&senderId=10113301000000000001&senderNick=杭州示例科技有限公司&")
				&& url.contains("&pinType=1&pin=330106198505050011&city=13301060000"));
		main.findViewById(R.id.wyyy).performClick();
		Intent guide = started(main, WebBzActivity.class);
		assertEquals("智能导税", guide.getStringExtra("title"));
		assertEquals(ticketed(ETAX + "/zjdzfp/app/middle/skip.html"), guide.getStringExtra("url"));
		// wybs and wdcx switch the main pager to pages 1 and 2. Going back to tab 0 in between is
		// needed because the tiles only exist on the home page.
		ViewPager pager = main.findViewById(R.id.viewpager);
		main.findViewById(R.id.wybs).performClick();
		assertEquals(1, pager.getCurrentItem());
		((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(0).performClick();
		main.findViewById(R.id.wdcx).performClick();
		assertEquals(2, pager.getCurrentItem());
	}

	@Test
	public void loggedOutTheTilesOpenTheLoginAndTheBannerShows() {
		// Called before the launch so that it lands on MainKxActivity with nobody logged in.
		Util.saveFirst(app);
		MainKxActivity main = next(launch(), MainKxActivity.class);
		settle();
		ImageView banner = (ImageView) ((ViewGroup) main.findViewById(R.id.frameLayout)).getChildAt(0);
		// Logged out, the banner is the local top_hd drawable.
		assertEquals(R.drawable.top_hd, shadowOf(banner.getDrawable()).getCreatedFromResId());
		// Each of these tiles needs a login, so each one opens DlzcNewActivity instead.
		for (int id : new int[] {R.id.wdxx, R.id.wddb, R.id.wdcx, R.id.wyyy, R.id.wybs}) {
			main.findViewById(id).performClick();
			started(main, DlzcNewActivity.class);
		}
	}

	@Test
	public void behindAProxyTheTabRefusesAndCloses() {
		Util.saveFirst(app);
		// isProxy is static. The finally block clears it so later tests are not refused as well.
		MyApplication.isProxy = true;
		try {
			MainKxActivity main = next(launch(), MainKxActivity.class);
			// The tab refuses under a proxy with a toast and finishes the main screen.
			assertEquals("为安全起见，代理环境不能使用此软件！", ShadowToast.getTextOfLatestToast());
			assertTrue(main.isFinishing());
		} finally {
			MyApplication.isProxy = false;
		}
	}

	@Test
	public void afterAnAccountSwitchTheReturningMainScreenShowsTheNewAccountsMenus() {
		// A controller rather than an activity, so the screen can be paused, stopped and restarted
		// like one left in the back stack.
		ActivityController<MainKxActivity> c = mainLoggedIn(QY, QY_PW);
		// Unfolds the grid, so the test also checks that it is folded back after the switch.
		tapCell(c.get().findViewById(R.id.rmyy), "更多");
		// the do-tax tab is left on the enterprise's last category, past the person's
		for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof DtKxFragment) {
				// Leaves the do-tax tab on the enterprise's category ll12, which the person's menu
				// does not have.
				f.getView().findViewById(R.id.ll12).performClick();
			}
		}
		c.pause().stop();
		// the person logs in while the main screen waits behind
		saveLogin(GR, GR_PW, 1);
		WaitingActivity again = launch();
		waitFor(() -> shadowOf(again).getNextStartedActivity() != null);
		// Bringing the old main screen back must reload the menus for the new account.
		c.restart().resume();
		settle();
		assertEquals(Arrays.asList("发票代开", "要素申报", "证明开具", "一键零申报", "发票业务", "更多"), texts(c.get().findViewById(R.id.rmyy)));
		for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof DtKxFragment) {
				List<String> dt = texts(f.getView());
				// The do-tax tab now shows the person's categories (退抵税) and none of the
				// enterprise's (出口退税).
				assertTrue(dt.toString(), dt.contains("退抵税") && !dt.contains("出口退税"));
			}
		}
	}
}
