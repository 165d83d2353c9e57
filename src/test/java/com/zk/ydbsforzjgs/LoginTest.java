/*
 * Runs the login, registration, password-reset and identity-check screens end to end against the
 * test server, one scenario per test. Screens are reached as a user reaches them: clicks from the
 * main screen's login button, switching login tabs, then typing into fields by id. Asynchronous
 * steps are awaited by polling helpers built on waitFor, which watch for the next started intent,
 * a showing dialog or the latest toast. SMS and captcha codes are read from the server through
 * LoginRoutes.code, so a test can type the right code, or a wrong one by putting "1" in front.
 * Results are checked on the static MyApplication session fields and on the app's
 * SharedPreferences.
 */
package com.zk.ydbsforzjgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.ui.YzmrzActivity;
import com.zk.ydbsforzjgs.ui.YzmrzNewActivity;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.wo.DlzcActivity;
import com.zk.ydbsforzjgs.wo.DlzcKxActivity;
import com.zk.ydbsforzjgs.wo.DlzcNew1Activity;
import com.zk.ydbsforzjgs.wo.GrzcActivity;
import com.zk.ydbsforzjgs.wo.QywjmmQyshActivity;
import com.zk.ydbsforzjgs.wo.YzmActivity;
import com.zk.ydbsforzjgs.wo.YzmjyActivity;
import com.zk.ydbsforzjgs.wo.ZrrdjActivity;

import gov.chinatax.tpass.depend.core.CredibleAuthSDK;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import taxserver.LoginRoutes;

public class LoginTest extends AppTestBase {

	/** The login screen, opened by the main screen's 登录 after a start without a saved login. */
	private DlzcKxActivity openLogin() {
		// saveFirst runs before the launch so that it reaches MainKxActivity logged out; top_gr
		// there opens the login screen.
		Util.saveFirst(app);
		MainKxActivity main = next(launch(), MainKxActivity.class);
		main.findViewById(R.id.top_gr).performClick();
		return next(main, DlzcKxActivity.class);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits for the activity that from starts next, and opens it (keeping its controller). */
	private static <T extends Activity> ActivityController<T> controllerOfNext(Activity from, Class<T> type) {
		// A one-element array lets the polling lambda keep the intent it found. setup() then runs
		// the full create, start and resume for that intent.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		// The controller is returned so the caller can later deliver a new intent to the same
		// activity.
		return Robolectric.buildActivity(type, started[0]).setup();
	}

	/** Waits for a showing dialog with a view of this text and returns that view. */
	private static View inDialog(String text) {
		// Waits until a dialog is showing and contains a view with exactly this text, then returns
		// that view so the caller can click the row itself.
		View[] v = new View[1];
		waitFor(() -> latestDialog() != null && latestDialog().isShowing()
				&& (v[0] = find(latestDialog().getWindow().getDecorView(), text)) != null);
		return v[0];
	}

	/** Waits for a showing dialog that shows a text containing part. */
	private static Dialog dialogWith(String part) {
		// Matches part of a text, for dialogs whose long text only needs to be recognised by a
		// title.
		waitFor(() -> latestDialog() != null && latestDialog().isShowing()
				&& texts(latestDialog().getWindow().getDecorView()).stream().anyMatch(t -> t.contains(part)));
		return latestDialog();
	}

	private static long shown(String part) {
		// Counts every dialog shown during the test whose texts contain part. This lets a test
		// prove that an agreement was asked exactly once across two logins.
		return ShadowDialog.getShownDialogs().stream()
				.filter(d -> texts(d.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(part))).count();
	}

	private static void logInAsPerson(Activity login, String password) {
		// tv2 switches the login screen to the personal tab before its fields are filled.
		login.findViewById(R.id.tv2).performClick();
		type(login, R.id.qysh, "13900000002");
		type(login, R.id.dlmm, password);
		login.findViewById(R.id.login).performClick();
	}

	/** As a user pauses between taps (the screens drop a second tap within 500 ms). */
	private static void pause() throws InterruptedException {
		// 600 ms is above the 500 ms window in which a second tap is dropped, so the next click
		// counts.
		Thread.sleep(600);
	}

	private static void waitForToast(String text) {
		// Polls until the latest toast equals text exactly. A toast with a longer or shorter text
		// never matches.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void assertLoggedIn(MainActivity main) {
		// A logged-in session means isLogin is "1" and the top-bar image has the top_tc
		// background.
		assertEquals("1", MyApplication.isLogin);
		assertEquals(R.drawable.top_tc, shadowOf(main.findViewById(R.id.top_sys_img).getBackground()).getCreatedFromResId());
	}

	@Test
	public void enterpriseLogsInAsAClerkByPassword() throws Exception {
		// Without the xy record the account has no accepted agreements, so this login is a first
		// login.
		server.account("91330106MA2B000001").remove("xy");
		DlzcKxActivity login = openLogin();
		type(login, R.id.zh, "91330106MA2B000001");
		type(login, R.id.mm, "Qy123456");
		login.findViewById(R.id.bsry).performClick();
		// the first login signs the agreements, then loads the menus as a later one does
		dialogWith("《税务文书电子送达确认书》").findViewById(R.id.ty).performClick();
		// Waiting for the first clerk row ensures the list is loaded. Clicking the legal
		// representative's row then chooses the clerk.
		inDialog("赵小芳 138****0003 财务负责人");
		inDialog("王小明 138****0001 法定代表人").performClick();
		type(login, R.id.bsry_mm, "Bs123456");
		login.findViewById(R.id.login_qy).performClick();
		MainActivity main = next(login, MainActivity.class);
		assertLoggedIn(main);
		assertEquals("杭州示例科技有限公司", MyApplication.nsrmc);
		assertEquals("王小明", MyApplication.xingm);
		assertEquals("FR", MyApplication.jsdm);
		assertEquals("330106198505050011", MyApplication.sfz);
		assertTrue(MyApplication.menu_dt.contains("出口退税"));
		assertTrue(MyApplication.menu_sy.contains("发票代开"));
		// The saved password is kept Base64-encoded under mm in ydbs_jbxx.
		assertEquals("Qy123456", Util.decodeBase64(app.getSharedPreferences("ydbs_jbxx", 0).getString("mm", "")));
	}

	/** The person has accepted the agreements before. */
	private void agreed() throws Exception {
		// Marks the agreements as accepted on the account and adds the person to the xyqd list, so
		// no agreement dialog appears.
		server.account("13900000002").put("xy", new JSONObject("{dzswjxy:'-',dzsdxy:'-',zrrblts:'-'}"));
		server.data().getJSONArray("xyqd").put(new JSONObject("{XM:'李小红',SFZJHM:'330102199002020022',XY_DM:'01'}"));
	}

	/** The person's login: the remembered account and password, and the saved login at the next start. */
	@Test
	public void personLogsInAndTheSavedLoginServesTheNextStart() throws Exception {
		agreed();
		DlzcKxActivity login = openLogin();
		((CheckBox) login.findViewById(R.id.ischeck)).setChecked(true);
		logInAsPerson(login, "Gr123456");
		MainActivity main = next(login, MainActivity.class);
		assertLoggedIn(main);
		assertEquals("g", MyApplication.zhlx);
		assertEquals("李小红", MyApplication.xingm);
		assertTrue(MyApplication.menu_dt.contains("普通发票代开"));
		SharedPreferences rem = app.getSharedPreferences("ydkp_login", 0);
		assertEquals("1", rem.getString("rem", ""));
		assertEquals("13900000002", rem.getString("zh", ""));
		assertEquals("Gr123456", rem.getString("mm", ""));
		// Re-running the application's onCreate loads the saved password into MyApplication.mm.
		// The following launch then logs in on its own.
		app.onCreate();
		assertEquals("Gr123456", MyApplication.mm);
		next(launch(), MainKxActivity.class);
		assertEquals("1", MyApplication.isLogin);
		assertEquals("李小红", MyApplication.xingm);
	}

	/** An old user (no name or ID number on the account) is sent to the real-name check and is not logged in. */
	@Test
	public void anOldPersonalUserIsSentToTheRealNameCheckFirst() throws Exception {
		agreed();
		// A blank name and a blank ID number mark the account as an old user.
		server.account("13900000002").getJSONObject("profile").put("XMING", "").put("SFZJHM", "");
		DlzcKxActivity login = openLogin();
		logInAsPerson(login, "Gr123456");
		// Waits for exactly one real-name dialog, so a second one shown would also fail.
		waitFor(() -> shown("推行实名办税") == 1);
		settle();
		// the login goes no further: no menus, no main screen
		assertEquals("", MyApplication.menu_dt);
		assertNull(shadowOf(login).getNextStartedActivity());
		clickText(dialogWith("推行实名办税").getWindow().getDecorView(), "确定");
		YzmActivity yzm = next(login, YzmActivity.class);
		assertEquals("实名认证", ((TextView) yzm.findViewById(R.id.title)).getText().toString());
		assertEquals("0", MyApplication.isLogin);
		// The password is saved even though the login stopped before the main screen.
		assertEquals("Gr123456", Util.decodeBase64(app.getSharedPreferences("ydbs_jbxx", 0).getString("mm", "")));
	}

	@Test
	public void agreementsAreAskedUntilAcceptedAndTheStandInKeepsThem() {
		DlzcKxActivity login = openLogin();
		logInAsPerson(login, "Gr123456");
		// The first login asks for two agreements, one after the other.
		dialogWith("《税务文书电子送达确认书》").findViewById(R.id.ty).performClick();
		dialogWith("《个人信息保护告知同意书》").findViewById(R.id.ty).performClick();
		MainActivity main = next(login, MainActivity.class);
		// Two taps on top_gr lead from the logged-in main screen to DlzcNew1Activity.
		main.findViewById(R.id.top_gr).performClick();
		main.findViewById(R.id.top_gr).performClick();
		DlzcNew1Activity again = next(main, DlzcNew1Activity.class);
		logInAsPerson(again, "Gr123456");
		// The second login asks only for the agreement not yet accepted. The counts below show the
		// first two were kept by the server.
		dialogWith("免征增值税").findViewById(R.id.ty).performClick();
		assertLoggedIn(next(again, MainActivity.class));
		assertEquals(1, shown("《税务文书电子送达确认书》"));
		assertEquals(1, shown("《个人信息保护告知同意书》"));
	}

	@Test
	public void clerkLogsInWithAnSmsCodeAndTheSessionTurnsToTheClerk() {
		DlzcKxActivity login = openLogin();
		type(login, R.id.zh, "91330106MA2B000001");
		type(login, R.id.mm, "Qy123456");
		login.findViewById(R.id.bsry).performClick();
		inDialog("赵小芳 138****0003 财务负责人").performClick();
		// rb_yzm switches the clerk login from password to SMS code; hqyzm asks the server to send
		// one.
		login.findViewById(R.id.rb_yzm).performClick();
		login.findViewById(R.id.hqyzm).performClick();
		// The code exists on the server only after the send call has reached it.
		waitFor(() -> !LoginRoutes.code(server, "13800000003").isEmpty());
		// Putting "1" in front of the real code makes it wrong, which must be refused with the
		// server's message.
		type(login, R.id.yzm, "1" + LoginRoutes.code(server, "13800000003"));
		login.findViewById(R.id.login_qy).performClick();
		waitForToast("短信验证码错误");
		type(login, R.id.yzm, LoginRoutes.code(server, "13800000003"));
		login.findViewById(R.id.login_qy).performClick();
		dialogWith("《个人信息保护告知同意书》").findViewById(R.id.ty).performClick();
		assertLoggedIn(next(login, MainActivity.class));
		assertEquals("赵小芳", MyApplication.xingm);
		// The session takes the chosen clerk's role and ID number rather than the legal
		// representative's.
		assertEquals("CWFZR", MyApplication.jsdm);
		assertEquals("330106199003030033", MyApplication.sfz);
	}

	@Test
	public void enterprisePasswordIsResetByCaptchaAndSmsAndTheNewOneLogsIn() throws Exception {
		DlzcKxActivity login = openLogin();
		login.findViewById(R.id.wjmm_qy).performClick();
		QywjmmQyshActivity reset = next(login, QywjmmQyshActivity.class);
		// The captcha image loads asynchronously, and typing before it arrives would test nothing.
		waitFor(() -> ((ImageView) reset.findViewById(R.id.img_tpyzm)).getDrawable() != null);
		type(reset, R.id.qysh, "91330106MA2B000001");
		type(reset, R.id.tpyzm, "0");
		reset.findViewById(R.id.btn_step1).performClick();
		waitForToast("图形验证码错误");
		// The right captcha is read from the server under "kaptcha".
		type(reset, R.id.tpyzm, LoginRoutes.code(server, "kaptcha"));
		pause();
		reset.findViewById(R.id.btn_step1).performClick();
		waitFor(() -> reset.findViewById(R.id.ll_step2).getVisibility() == View.VISIBLE);
		reset.findViewById(R.id.dxjsr).performClick();
		// The reset flow lists clerks with full phone numbers, unlike the login screen's masked
		// ones.
		inDialog("赵小芳 13800000003 财务负责人").performClick();
		reset.findViewById(R.id.hqyzm).performClick();
		waitForToast("短信发送成功，请注意查收！");
		type(reset, R.id.dxyzm, LoginRoutes.code(server, "13800000003"));
		pause();
		reset.findViewById(R.id.btn_step2).performClick();
		waitFor(() -> reset.findViewById(R.id.ll_step3).getVisibility() == View.VISIBLE);
		type(reset, R.id.xmm, "Qy654321");
		type(reset, R.id.qrxmm, "Qy654321");
		pause();
		reset.findViewById(R.id.btn_step3).performClick();
		// Finishing the reset screen returns to the login screen with a success toast.
		waitFor(reset::isFinishing);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		type(login, R.id.zh, "91330106MA2B000001");
		type(login, R.id.mm, "Qy654321");
		login.findViewById(R.id.bsry).performClick();
		// Reaching the clerk list with the new password shows the server accepted it.
		inDialog("王小明 138****0001 法定代表人");
	}

	@Test
	public void personRegistersBySmsCodeAndFaceCheckAndGoesOnToNaturalPersonRegistration() {
		DlzcKxActivity login = openLogin();
		login.findViewById(R.id.tv2).performClick();
		// xzzc opens the phone entry screen for a new account; the same screen also serves the
		// password reset.
		login.findViewById(R.id.xzzc).performClick();
		GrzcActivity zc = next(login, GrzcActivity.class);
		type(zc, R.id.sjh, "13800000003");
		zc.findViewById(R.id.sure).performClick();
		// The controller is kept so that the return from the face check can be delivered as a new
		// intent.
		ActivityController<YzmActivity> yzm = controllerOfNext(zc, YzmActivity.class);
		type(yzm.get(), R.id.yzm, LoginRoutes.code(server, "13800000003"));
		type(yzm.get(), R.id.mm, "Zf123456");
		type(yzm.get(), R.id.qrmm, "Zf123456");
		type(yzm.get(), R.id.xm, "赵小芳");
		type(yzm.get(), R.id.sfz, "330106199003030033");
		type(yzm.get(), R.id.nc, "小芳");
		ResolveInfo alipay = new ResolveInfo();
		alipay.activityInfo = new ActivityInfo();
		alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
		alipay.activityInfo.name = "Alipay";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
		yzm.get().findViewById(R.id.sure).performClick();
		Intent[] face = new Intent[1];
		waitFor(() -> (face[0] = shadowOf(yzm.get()).getNextStartedActivity()) != null);
		assertTrue(face[0].getDataString().startsWith("alipays://platformapi/startapp?appId=20000067&url="));
		// Delivering a new intent plays the return from the face check. The screen then goes on to
		// ZrrdjActivity.
		yzm.newIntent(new Intent());
		ZrrdjActivity zrrdj = next(yzm.get(), ZrrdjActivity.class);
		Intent[] web = new Intent[1];
		waitFor(() -> (web[0] = shadowOf(zrrdj).getNextStartedActivity()) != null);
		assertEquals("自然人登记", web[0].getStringExtra("title"));
		// The registration page gets a server-issued ticket (ST-...) after the registration has
		// logged the person in.
		assertTrue(web[0].getStringExtra("url").contains("/zjdzfp/app/zrrdj/zrrdj.html?ticket=ST-"));
		assertEquals("1", MyApplication.isLogin);
		assertEquals("Zf123456", Util.decodeBase64(app.getSharedPreferences("ydbs_jbxx", 0).getString("mm", "")));
	}

	@Test
	public void personalPasswordIsResetBySmsCodeAndTheOlderLoginScreenLogsInWithIt() {
		DlzcKxActivity login = openLogin();
		login.findViewById(R.id.tv2).performClick();
		// wjmm opens the same phone entry screen as registration, but this time for a password
		// reset.
		login.findViewById(R.id.wjmm).performClick();
		GrzcActivity zc = next(login, GrzcActivity.class);
		type(zc, R.id.sjh, "13900000002");
		zc.findViewById(R.id.sure).performClick();
		YzmActivity yzm = next(zc, YzmActivity.class);
		type(yzm, R.id.yzm, LoginRoutes.code(server, "13900000002"));
		type(yzm, R.id.mm, "Gr654321");
		type(yzm, R.id.qrmm, "Gr654321");
		yzm.findViewById(R.id.sure).performClick();
		// The reset ends on the older DlzcActivity with the phone number already filled in.
		DlzcActivity old = next(yzm, DlzcActivity.class);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		// Re-running onCreate shows the new password replaced the remembered one.
		app.onCreate();
		assertEquals("Gr654321", MyApplication.mm);
		assertEquals("13900000002", ((EditText) old.findViewById(R.id.qysh)).getText().toString());
		type(old, R.id.dlmm, "Gr654321");
		old.findViewById(R.id.login).performClick();
		assertLoggedIn(next(old, MainActivity.class));
	}

	/** Taps the home screen's hot app at position (the stand-in's menu_sy: 发票代开 SMBZ=Y, 证明开具 SMBZ=N). */
	private static void tapHotApp(MainKxActivity main, int position) {
		GridView grid = main.findViewById(R.id.rmyy);
		// The grid is filled asynchronously, so the wait lasts until the cell at position exists.
		waitFor(() -> grid.getChildCount() > position);
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void faceCheckBeforeAProtectedServiceOpensItOnlyWhenPassed() {
		MainKxActivity main = startLoggedIn("91330106MA2B000001", "Qy123456");
		tapHotApp(main, 0);
		YzmrzNewActivity refused = next(main, YzmrzNewActivity.class);
		// By default the face check fails: it shows a toast, finishes, starts nothing and leaves
		// isSmrz false.
		waitFor(refused::isFinishing);
		assertEquals("人脸识别不可用", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(refused).getNextStartedActivity());
		assertFalse(MyApplication.isSmrz);
		// With nextCode 0 the next check passes. The finally block restores -1 so a pass does not
		// carry into other tests.
		CredibleAuthSDK.nextCode = 0;
		try {
			tapHotApp(main, 0);
			YzmrzNewActivity passed = next(main, YzmrzNewActivity.class);
			WebActivity web = next(passed, WebActivity.class);
			assertEquals("发票代开", ((TextView) web.findViewById(R.id.title)).getText().toString());
			assertTrue(web.getIntent().getStringExtra("url").contains("?ticket=ST-"));
			assertTrue(MyApplication.isSmrz);
			// A passed check is also saved to preferences, not only to the static flag.
			assertTrue(app.getSharedPreferences("ydbs_jbxx", 0).getBoolean("isSmrz", false));
		} finally {
			CredibleAuthSDK.nextCode = -1;
		}
	}

	@Test
	public void smsCheckAskedByAWebPageReportsBackToThePage() {
		MainKxActivity main = startLoggedIn("13900000002", "Gr123456");
		// Position 2 needs no check, so the page opens directly.
		tapHotApp(main, 2);
		WebActivity web = next(main, WebActivity.class);
		WebView page = web.findViewById(R.id.web);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "h5smrz://smrz");
		YzmrzActivity sms = next(web, YzmrzActivity.class);
		sms.findViewById(R.id.hqyzm).performClick();
		waitForToast("短信已发送！");
		type(sms, R.id.dxyz, "1" + LoginRoutes.code(server, "13900000002"));
		sms.findViewById(R.id.sure).performClick();
		waitForToast("短信验证码错误");
		assertFalse(MyApplication.isSmrz);
		type(sms, R.id.dxyz, LoginRoutes.code(server, "13900000002"));
		sms.findViewById(R.id.sure).performClick();
		waitFor(sms::isFinishing);
		assertTrue(MyApplication.isSmrz);
		// Feeding RESULT_OK back to the web screen makes it call smrzSuccessed() in the page.
		shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		assertEquals("javascript:smrzSuccessed()", shadowOf(page).getLastLoadedUrl());
	}

	/** YzmjyActivity, opened as DlzcActivity:299 opens it after REGIST 310 (which no present screen sends). */
	@Test
	public void smsCodeCheckAtLoginSavesTheLoginAndRestartsIntoIt() {
		Util.saveFirst(app);
		// The screen needs the phone, password and user id extras that the login screen would pass
		// it.
		Intent intent = new Intent(app, YzmjyActivity.class).putExtra("sjh", "13900000002").putExtra("mm", "Gr123456")
				.putExtra("userid", "u-gr-1");
		YzmjyActivity check = Robolectric.buildActivity(YzmjyActivity.class, intent).setup().get();
		check.findViewById(R.id.hqyzm).performClick();
		waitForToast("短信已发送！");
		type(check, R.id.dxyz, LoginRoutes.code(server, "13900000002"));
		check.findViewById(R.id.sure).performClick();
		// A correct code saves the login and restarts through WaitingActivity into the main screen
		// with the person's menus.
		next(next(check, WaitingActivity.class), MainKxActivity.class);
		assertEquals("1", MyApplication.isLogin);
		assertTrue(MyApplication.menu_dt.contains("普通发票代开"));
	}

	@Test
	public void byhLogsInWithTheBareTicket() {
		DlzcKxActivity login = openLogin();
		// tv3 switches to the third login tab, which has its own fields and button.
		login.findViewById(R.id.tv3).performClick();
		type(login, R.id.zh_byh, "91330902MA2B000003");
		type(login, R.id.mm_byh, "By123456");
		login.findViewById(R.id.login_byh).performClick();
		MainActivity main = next(login, MainActivity.class);
		assertLoggedIn(main);
		// This login sets jsdm to "byh" and takes the account's djxh.
		assertEquals("byh", MyApplication.jsdm);
		assertEquals("10113309000000000003", MyApplication.djxh);
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndEmptyFieldsTheScreensPrompt() {
		DlzcKxActivity login = openLogin();
		// Empty enterprise fields are refused by the screen's own prompt, shown at once without
		// waiting.
		login.findViewById(R.id.bsry).performClick();
		assertEquals("企业账号密码不能为空!", ShadowToast.getTextOfLatestToast());
		logInAsPerson(login, "");
		assertEquals("手机号密码不能为空!", ShadowToast.getTextOfLatestToast());
		// A wrong password gets the server's message, and the session stays logged out with no
		// screen started.
		logInAsPerson(login, "Gr000000");
		waitForToast("用户名或密码错误");
		assertEquals("0", MyApplication.isLogin);
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
