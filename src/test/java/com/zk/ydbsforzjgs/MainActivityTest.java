/*
 * Drives MainActivity and its three tab fragments through Robolectric against the local TaxServer,
 * which the inherited server field routes and whose account data some tests edit before acting.
 * Each test logs in, either through startLoggedIn or through the byh login screens, and opens the
 * activity. It then taps tabs, popup entries, grid cells or items, and reads the next started
 * intent with started, checking its component, title extra and url extra with assertPage. URLs are
 * matched as regular expressions, so ticket parts are patterns rather than fixed values. Static
 * MyApplication fields and shared preferences carry the login state that both the screens and the
 * assertions read.
 */
package com.zk.ydbsforzjgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.home.DbsxActivity;
import com.zk.ydbsforzjgs.home.NsrhxGrActivity;
import com.zk.ydbsforzjgs.ui.DragGridView;
import com.zk.ydbsforzjgs.ui.TabView;
import com.zk.ydbsforzjgs.ui.YzmrzNewActivity;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.wo.CamerTempActivity;
import com.zk.ydbsforzjgs.wo.DlzcKxActivity;
import com.zk.ydbsforzjgs.wo.DlzcNew1Activity;
import com.zk.ydbsforzjgs.wo.DlzcNewActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taxserver.TaxServer;

/** The older main screen (MainActivity) and its tabs HomeNew4Fragment, DtNew2Fragment, FwFragment, against the stand-in. */
public class MainActivityTest extends AppTestBase {

	/**
	 * Account numbers and passwords the TaxServer accepts: QY is the enterprise account and GR the
	 * personal one, and a test picks the account type by the pair it passes.
	 */
	static final String QY = "91330106MA2B000001", QY_PW = "Qy123456", GR = "13900000002", GR_PW = "Gr123456";
	/**
	 * TICKET is a regular expression, not text. The backslash escapes the question mark, and each
	 * [^&]+ takes one ticket value up to the next ampersand, so a URL ending in
	 * ?ticket=ST-a&ticket1=ST-b matches whatever values the server issued.
	 */
	static final String ETAX = "https://etax.zhejiang.chinatax.gov.cn", TICKET = "\\?ticket=ST-[^&]+&ticket1=ST-[^&]+";

	/** Logged in (as at a start with a saved login), MainActivity opened by the intent that a login or the registration page sends. */
	private ActivityController<MainActivity> open(String account, String password) {
		// The login comes before the activity is built, so MainActivity finds a logged-in state
		// when it is created; setup then runs the lifecycle through to resume.
		startLoggedIn(account, password);
		return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
	}

	private MainActivity main(String account, String password) {
		return open(account, password).get();
	}

	/** The byh account logged in through the login screen, which then opens MainActivity. */
	private MainActivity byh() {
		// Util.saveFirst precedes launch, and the launched screen must then hand over to
		// MainKxActivity, where the personal login entry top_gr is tapped.
		Util.saveFirst(app);
		MainKxActivity kx = next(launch(), MainKxActivity.class);
		kx.findViewById(R.id.top_gr).performClick();
		DlzcKxActivity login = next(kx, DlzcKxActivity.class);
		// tv3 is tapped before the byh fields are filled and login_byh is clicked; next then
		// requires MainActivity to be the activity the login screen starts.
		login.findViewById(R.id.tv3).performClick();
		((EditText) login.findViewById(R.id.zh_byh)).setText("91876651GV8I598080");
		((EditText) login.findViewById(R.id.mm_byh)).setText("By123456");
		login.findViewById(R.id.login_byh).performClick();
		return next(login, MainActivity.class);
	}

	/**
	 * Tabs are the children of tab_layout in order: index 0 is 首页 and 3 is 我的, as the first test's
	 * text list confirms.
	 */
	private static TabView tab(MainActivity main, int i) {
		return (TabView) ((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(i);
	}

	private static ViewPager pager(MainActivity main) {
		return main.findViewById(R.id.viewpager);
	}

	private static int icon(TabView tab) {
		// Icons are compared by the resource id the drawable was created from, for example
		// tab_wo_red against tab_wo.
		return shadowOf(tab.mTabImage.getDrawable()).getCreatedFromResId();
	}

	/** The view of the tab's fragment, after a tap on the tab. */
	private static View page(MainActivity main, int i, Class<? extends Fragment> type) {
		tab(main, i).performClick();
		// The always-true waitFor is called for its side effects, not its condition, before the
		// fragment is looked up.
		waitFor(() -> true);
		return view(main, type);
	}

	private static View view(MainActivity main, Class<? extends Fragment> type) {
		// The first fragment of the given class in the support fragment manager wins. If there is
		// none yet, an AssertionError naming the class is thrown instead of returning null.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	/** The intent of the activity started next. */
	private static Intent started(Activity from) {
		// The one-element array lets the lambda store the intent it polled, since a lambda can
		// capture only effectively final locals. getNextStartedActivity removes the intent from
		// the queue, so each call to started consumes one start.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	private static void assertPage(Intent page, Class<?> screen, String title, String url) {
		assertEquals(screen.getName(), page.getComponent().getClassName());
		assertEquals(title, page.getStringExtra("title"));
		// The actual url is the failure message, so a mismatch shows it; matches requires the
		// whole string to fit the pattern.
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url").matches(url));
	}

	private static void waitForToast(String text) {
		// Polls until the newest toast has exactly this text, for toasts that follow a server
		// reply.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Opens the top-left popup and taps the entry that shows this text. */
	private void menu(MainActivity main, String text) {
		// The popup is read from the application shadow as the latest popup window, so it must be
		// fetched after the top_sys tap; the click then goes to the parent of the view showing the
		// text, not to the text itself.
		main.findViewById(R.id.top_sys).performClick();
		View content = shadowOf(app).getLatestPopupWindow().getContentView();
		((View) find(content, text).getParent()).performClick();
	}

	private static void tapCell(DragGridView grid, String title) {
		// Only laid-out child cells are searched, and performItemClick gets the child index as
		// both position and id.
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (texts(grid.getChildAt(i)).contains(title)) {
				grid.performItemClick(grid.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no cell " + title);
	}

	/** The do-tax item of that title on the pages that the pager holds. */
	private static View item(View dt, String title) {
		ViewPager pager = dt.findViewById(R.id.pager);
		// Each page the do-tax pager holds as a child is searched in turn, and the first view
		// showing the title is returned.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = find(pager.getChildAt(i), title);
			if (v != null) {
				return v;
			}
		}
		throw new AssertionError("no item " + title);
	}

	private static int visibleCategories(View dt) {
		int n = 0;
		// Counts how many of the twelve category rows ll1 to ll12 are visible: 12 for the
		// enterprise and 6 for the person in the account switch test.
		for (int id : new int[] {R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7, R.id.ll8, R.id.ll9,
				R.id.ll10, R.id.ll11, R.id.ll12}) {
			n += dt.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}

	// The shell

	@Test
	public void fourTabsAndTheUnreadMarkOnTheMeTabUntilItIsOpened() {
		MainActivity main = main(QY, QY_PW);
		assertEquals(List.of("首页", "办税", "服务", "我的"), texts(main.findViewById(R.id.tab_layout)));
		// The unread mark arrives asynchronously, so the red icon is polled for; opening tab 3
		// must then move the pager and restore the plain icon at once.
		waitFor(() -> icon(tab(main, 3)) == R.drawable.tab_wo_red);
		tab(main, 3).performClick();
		assertEquals(3, pager(main).getCurrentItem());
		assertEquals(R.drawable.tab_wo, icon(tab(main, 3)));
	}

	@Test
	public void logoutHereClearsTheLoginAndThenTheTabsAskForIt() {
		MainActivity main = main(QY, QY_PW);
		// Tab 1 is opened first, so the logout can be seen returning the pager to item 0.
		tab(main, 1).performClick();
		main.findViewById(R.id.top_gr).performClick();
		assertEquals("退出登录！", ShadowToast.getTextOfLatestToast());
		assertEquals("0", MyApplication.isLogin);
		assertEquals("0", app.getSharedPreferences("ydbs_jbxx", 0).getString("login", ""));
		// The account number is kept under oldnsrsbh while login becomes 0; menu_sy, menu_dt and
		// djxh are checked as one concatenation, which is empty only if all three are empty
		// strings.
		assertEquals(QY, app.getSharedPreferences("ydbs_jbxx", 0).getString("oldnsrsbh", ""));
		assertEquals("", MyApplication.menu_sy + MyApplication.menu_dt + MyApplication.djxh);
		assertEquals(0, pager(main).getCurrentItem());
		assertEquals(View.GONE, main.findViewById(R.id.ll_rmyy).getVisibility());
		assertEquals(R.drawable.top_gr, shadowOf(main.findViewById(R.id.top_sys_img).getBackground()).getCreatedFromResId());
		// logged out: a tap on any tab but the first, a swipe to 办税 or 我的, the top-right icon open the login
		tab(main, 2).performClick();
		// Each started call consumes one intent, so these three checks prove three separate starts
		// of DlzcNew1Activity.
		assertEquals(DlzcNew1Activity.class.getName(), started(main).getComponent().getClassName());
		pager(main).setCurrentItem(3);
		assertEquals(DlzcNew1Activity.class.getName(), started(main).getComponent().getClassName());
		main.findViewById(R.id.top_gr).performClick();
		assertEquals(DlzcNew1Activity.class.getName(), started(main).getComponent().getClassName());
		menu(main, "搜索");
		assertEquals("请先注册登录！", ShadowToast.getTextOfLatestToast());
		// wdxx leads to DlzcNewActivity, a different login screen from the one the tabs open.
		main.findViewById(R.id.wdxx).performClick();
		assertEquals(DlzcNewActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void searchOpensWithTheScreensOwnTicketOrShowsTheRefusal() {
		MainActivity main = main(QY, QY_PW);
		menu(main, "搜索");
		assertPage(started(main), WebActivity.class, "搜索", ETAX + "/zjdzfp/app/other/search/index.html" + TICKET);
		// Rerouting encodelogin.do to TaxServer.fail makes the next ticket request fail; its
		// message must appear as a toast, and nothing may start.
		server.route("/zjgfdzswj/Login/encodelogin.do", r -> TaxServer.fail("登录已超时，请重新登录"));
		menu(main, "搜索");
		waitForToast("登录已超时，请重新登录");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void popupScansConsultsAsTheCompanyAndSwitchesToElderMode() {
		MainActivity main = main(QY, QY_PW);
		shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
		menu(main, "扫一扫");
		// With the camera denied, the scan entry requests permissions, and CAMERA is expected at
		// index 2 of the requested array. Once it is granted, the same entry starts
		// CamerTempActivity for a result.
		assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[2]);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
		menu(main, "扫一扫");
		assertEquals(CamerTempActivity.class.getName(), shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
		menu(main, "纳税咨询");
		// The consultation URL is built from the logged-in enterprise's profile values; .* skips
		// the parameters not pinned here.
		assertPage(started(main), WebddActivity.class, "纳税咨询", "https://bot.dingtax.cn/bot/m/home\\?.*&senderId=10113301000000000001"
				+ "&senderNick=杭州示例科技有限公司&fullName=杭州示例科技有限公司&mobile=91330106MA2B000001&pinType=1&pin=330106198505050011&city=13301060000");
		// Elder mode saves its flag, finishes this screen and starts WaitingActivity.
		menu(main, "长辈版");
		assertTrue(Util.getZbb(app));
		assertTrue(main.isFinishing());
		assertEquals(WaitingActivity.class.getName(), started(main).getComponent().getClassName());
	}

	/**
	 * The prompt text that identifies a confirm-the-office dialog; asks looks for it among all
	 * texts of each dialog's decor view.
	 */
	private static final String ASK = "请重新确认您的自然人登记税务机关，以保证业务正常办理。";

	/** The dialogs shown so far that ask to confirm the registration office. */
	private static List<Dialog> asks() {
		List<Dialog> out = new java.util.ArrayList<>();
		// getShownDialogs keeps every dialog shown during the test, dismissed ones too, so the
		// count only grows and tests compare running totals.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (texts(d.getWindow().getDecorView()).contains(ASK)) {
				out.add(d);
			}
		}
		return out;
	}

	/** WebActivity:299-308: the registration page reports the office it registered, and MainActivity opens again. */
	@Test
	public void aPersonAtTheProvincialOfficeIsSentToRegistrationAndComesBackHere() throws Exception {
		// Setting SWJG_DM in the person's profile before login is what makes the screen and the
		// home tab ask for the office to be confirmed.
		server.account(GR).getJSONObject("profile").getJSONObject("nsrInfo").put("SWJG_DM", "13300000000");
		MainActivity main = main(GR, GR_PW);
		// asked by the screen, and again by the home tab when its ticket comes
		waitFor(() -> asks().size() == 2);
		clickText(asks().get(0).getWindow().getDecorView(), "确定");
		Intent page = started(main);
		// The registration page carries a single ticket, so it is matched by its own pattern
		// rather than TICKET.
		assertPage(page, WebActivity.class, "自然人登记", ETAX + "/zjdzfp/app/zrrdj/zrrdj.html\\?ticket=ST-[^&]+");
		// the home tab's 我的信息 asks the same
		main.findViewById(R.id.wdxx).performClick();
		// The total of 3 shows that 我的信息 asks again instead of opening the person's details.
		assertEquals(3, asks().size());
		// WebActivity is built from the intent just started, and its WebViewClient is handed the
		// zrrdjxg scheme URL as the page would load it, with the new office code as the query.
		WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
		WebView view = web.findViewById(R.id.web);
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "zrrdjxg://zrrdjxg?13301020000");
		MainActivity back = next(web, MainActivity.class);
		assertEquals("13301020000", MyApplication.swjgdm);
		// With the office code replaced, no further dialog appears, and 我的信息 now starts
		// NsrhxGrActivity.
		assertEquals(3, asks().size());
		back.findViewById(R.id.wdxx).performClick();
		assertEquals(NsrhxGrActivity.class.getName(), started(back).getComponent().getClassName());
	}

	// 首页 (HomeNew4Fragment)

	/** The home tab's first ticket has come and the arrears mark shows (a hot app tapped before would take that ticket too). */
	private static TextView arrearsShown(MainActivity main) {
		TextView point = main.findViewById(R.id.wddb_point);
		waitFor(() -> point.getVisibility() == View.VISIBLE);
		return point;
	}

	@Test
	public void homeArrearsMarkComesWithTheTabsOwnTicketAndOffersPayment() {
		MainActivity main = main(QY, QY_PW);
		// The mark shows the count 1 from the account data, and the dialog quotes the same number.
		assertEquals("1", arrearsShown(main).getText().toString());
		main.findViewById(R.id.wddb).performClick();
		View dialog = latestDialog().getWindow().getDecorView();
		assertTrue(texts(dialog).contains("您有1税款未缴纳，是否前往办理？"));
		clickText(dialog, "确定");
		assertPage(started(main), WebActivity.class, "税款缴纳", ETAX + "/zjdzfp/sb/wsjs/app_wsjs.html\\?ticket=ST-[^&]+");
		// A second tap on wddb, after the dialog was confirmed, leads to a start of DbsxActivity.
		main.findViewById(R.id.wddb).performClick();
		assertEquals(DbsxActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void homeHotAppsAndTilesOpenWithTheTabsOwnTicketOrSwitchTabs() {
		MainActivity main = main(QY, QY_PW);
		arrearsShown(main);
		DragGridView grid = main.findViewById(R.id.rmyy);
		// 证明开具 opens directly with both tickets and a help page in the bz extra. 发票代开 first goes
		// to YzmrzNewActivity, passing the ticket as a ticket= string in its own extra.
		tapCell(grid, "证明开具");
		Intent web = started(main);
		assertPage(web, WebActivity.class, "证明开具", ETAX + "/zjgfdacx/wszm_cy/index.html" + TICKET);
		assertEquals(ETAX + "/zjgfdzswj/app/help/zj_zmkj.html", web.getStringExtra("bz"));
		tapCell(grid, "发票代开");
		Intent check = started(main);
		assertEquals(YzmrzNewActivity.class.getName(), check.getComponent().getClassName());
		assertTrue(check.getStringExtra("ticket").matches("ticket=ST-.+"));
		main.findViewById(R.id.wyyy).performClick();
		assertPage(started(main), WebBzActivity.class, "智能导税", ETAX + "/zjdzfp/app/middle/skip.html" + TICKET);
		// wybs and wdcx switch the pager to tabs 1 and 2 without starting anything; tab 0 is
		// tapped between them, so the second switch also starts from home.
		main.findViewById(R.id.wybs).performClick();
		assertEquals(1, pager(main).getCurrentItem());
		tab(main, 0).performClick();
		main.findViewById(R.id.wdcx).performClick();
		assertEquals(2, pager(main).getCurrentItem());
	}

	/** Each tab takes the account change: the tab that resumed first must not take it from the others. */
	@Test
	public void afterAnAccountSwitchEachTabOfTheWaitingScreenShowsTheNewAccount() {
		ActivityController<MainActivity> c = open(QY, QY_PW);
		arrearsShown(c.get());
		// The views are taken before the switch, so the same objects are checked after it; the
		// fragments have to update in place.
		View dt = page(c.get(), 1, DtNew2Fragment.class), fw = view(c.get(), FwFragment.class);
		assertEquals(12, visibleCategories(dt));
		// left on the enterprise's last category, past the person's
		dt.findViewById(R.id.ll12).performClick();
		// The 更多 cell and the service tab's ll3 are also tapped, so the home and service tabs are
		// left touched before the switch.
		tapCell(c.get().findViewById(R.id.rmyy), "更多");
		fw.findViewById(R.id.ll3).performClick();
		// Pause and stop, a new login, then restart and resume imitate leaving the screen while
		// another account logs in and coming back to it.
		c.pause().stop();
		startLoggedIn(GR, GR_PW);
		c.restart().resume();
		waitFor(() -> true);
		assertEquals(6, visibleCategories(dt));
		assertEquals(View.VISIBLE, fw.findViewById(R.id.ll_wdcx_gr).getVisibility());
		assertEquals(View.GONE, fw.findViewById(R.id.ll_ggcx).getVisibility());
	}

	// 办税 (DtNew2Fragment)

	@Test
	public void doTaxItemsOpenWithTheTabsOwnTicketAndARefusalIsShown() {
		MainActivity main = main(QY, QY_PW);
		View dt = page(main, 1, DtNew2Fragment.class);
		// Each category tap is followed by a wait before its item is looked up in the pager.
		dt.findViewById(R.id.ll6).performClick();
		waitFor(() -> true);
		item(dt, "增值税申报").performClick();
		assertPage(started(main), WebActivity.class, "增值税申报", ETAX + "/zjgfzjdzswjsbweb/pages/zzs.html" + TICKET);
		dt.findViewById(R.id.ll2).performClick();
		waitFor(() -> true);
		item(dt, "发票申领").performClick();
		Intent check = started(main);
		assertEquals(YzmrzNewActivity.class.getName(), check.getComponent().getClassName());
		assertEquals(ETAX + "/zjdzfp/app/fpsl/index.html", check.getStringExtra("url"));
		assertTrue(check.getStringExtra("ticket").matches("ticket=ST-.+"));
		// With encodelogin.do failing, the same item shows the server's message as a toast and
		// starts nothing.
		server.route("/zjgfdzswj/Login/encodelogin.do", r -> TaxServer.fail("登录已超时，请重新登录"));
		item(dt, "发票申领").performClick();
		waitForToast("登录已超时，请重新登录");
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	// 服务 (FwFragment)

	@Test
	public void serviceQueriesAppointmentAndFaceToFaceOpenWithTheTabsOwnTicket() {
		MainActivity main = main(QY, QY_PW);
		View fw = page(main, 2, FwFragment.class);
		fw.findViewById(R.id.pzhd).performClick();
		assertPage(started(main), WebActivity.class, "票种核定", ETAX + "/zjgfdacx/app/sscx/pzhdxxcx/app_pzhdxxcx.html" + TICKET);
		// ll2 is tapped before mdmzx and yybs are used.
		fw.findViewById(R.id.ll2).performClick();
		fw.findViewById(R.id.mdmzx).performClick();
		assertPage(started(main), WebActivity.class, "面对面咨询", ETAX + "/zjgfcssdzswjdjrd/app/rd/yybs/app_yybssq.html" + TICKET);
		fw.findViewById(R.id.yybs).performClick();
		assertPage(started(main), WebBzActivity.class, "智能导税", ETAX + "/zjdzfp/app/middle/skip.html" + TICKET);
	}

	@Test
	public void aPersonsOwnQueriesOpenWithoutTheEnterpriseGate() {
		MainActivity main = main(GR, GR_PW);
		View fw = page(main, 2, FwFragment.class);
		// The person sees their own query section ll_wdcx_gr, and 欠税信息 opens straight away with
		// both tickets.
		assertEquals(View.VISIBLE, fw.findViewById(R.id.ll_wdcx_gr).getVisibility());
		fw.findViewById(R.id.qsxx_gr).performClick();
		assertPage(started(main), WebActivity.class, "欠税信息", ETAX + "/zjgfdacx/app/sscx/qsxxcx/app_qsxxcx.html" + TICKET);
	}

	// a byh (报验户) account: each tab gets its tickets through the byh login

	@Test
	public void aByhAccountsTabsGetTheirTicketsThroughItsLogin() throws Exception {
		MainActivity main = byh();
		// jsdm is byh after this login, and search, hot apps, do-tax items and service queries
		// each still open with both tickets.
		assertEquals("byh", MyApplication.jsdm);
		menu(main, "搜索");
		assertPage(started(main), WebActivity.class, "搜索", ETAX + "/zjdzfp/app/other/search/index.html" + TICKET);
		tapCell(main.findViewById(R.id.rmyy), "证明开具");
		assertPage(started(main), WebActivity.class, "证明开具", ETAX + "/zjgfdacx/wszm_cy/index.html" + TICKET);
		View dt = page(main, 1, DtNew2Fragment.class);
		dt.findViewById(R.id.ll6).performClick();
		waitFor(() -> true);
		item(dt, "增值税申报").performClick();
		assertPage(started(main), WebActivity.class, "增值税申报", ETAX + "/zjgfzjdzswjsbweb/pages/zzs.html" + TICKET);
		View fw = page(main, 2, FwFragment.class);
		fw.findViewById(R.id.sbcx).performClick();
		assertPage(started(main), WebActivity.class, "申报查询", ETAX + "/sbbcx/wssb/sjcx/app/app_sb_ysbcx.jsp" + TICKET);
		// not served to byh accounts
		fw.findViewById(R.id.ll2).performClick();
		fw.findViewById(R.id.yjjy).performClick();
		assertEquals("暂不支持当前用户办理，请切换其他用户！", ShadowToast.getTextOfLatestToast());
		// Changing the stored password after login makes the next ticket request through the byh
		// login fail, and the server's error text reaches the toast.
		server.account("91876651GV8I598080").put("password", "Changed99");
		fw.findViewById(R.id.yybs).performClick();
		waitForToast("用户名或密码错误");
	}
}
