/*
 * Runs the app's launch screen through its branches under Robolectric: first-run privacy consent,
 * the version check answered by the local test server, and restoring a saved login. A test may
 * first change the "ydbs_jbxx" preferences, the server's version data or its routes. It then
 * launches WaitingActivity and either follows it to MainKxActivity or checks that it finishes.
 * Assertions read the preferences and the static fields of MyApplication that the launch fills.
 */
package com.zk.ydbsforzjgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.Util;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import taxserver.TaxServer;

public class StartTest extends AppTestBase {

	@Test
	public void firstStartShowsPrivacyDialogAndAgreeGoesOnToMainScreen() {
		WaitingActivity waiting = launch();
		// With no first-run flag stored, the launch screen opens the privacy dialog straight away.
		Dialog dialog = latestDialog();
		assertTrue(dialog.isShowing());
		// R.id.ty is the agree button: it stores the first-run flag, so Util.isFirst turns false
		// and the start goes on.
		dialog.findViewById(R.id.ty).performClick();
		assertFalse(Util.isFirst(app));
		MainKxActivity main = next(waiting, MainKxActivity.class);
		// Without a saved login the main screen shows its four tabs and isLogin stays "0".
		assertEquals(4, ((android.view.ViewGroup) main.findViewById(R.id.tab_layout)).getChildCount());
		assertEquals("0", MyApplication.isLogin);
	}

	@Test
	public void disagreeClosesAndPolicyLinkOpensWebPage() {
		WaitingActivity waiting = launch();
		Dialog dialog = latestDialog();
		TextView content = dialog.findViewById(R.id.content1);
		Spanned text = (Spanned) content.getText();
		// The consent text holds clickable spans, and the first one opens WebActivity with the
		// title 隐私政策 for the policy page.
		text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
		Intent web = shadowOf(waiting).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("隐私政策", web.getStringExtra("title"));
		// R.id.bty is the disagree button: the launch screen finishes and the first-run flag stays
		// unset, so the dialog returns on the next start.
		dialog.findViewById(R.id.bty).performClick();
		assertTrue(waiting.isFinishing());
		assertTrue(Util.isFirst(app));
	}

	@Test
	public void secondStartShowsNoDialog() {
		// Storing the first-run flag before the launch skips the consent dialog, so latestDialog
		// stays null.
		Util.saveFirst(app);
		WaitingActivity waiting = launch();
		assertNull(latestDialog());
		next(waiting, MainKxActivity.class);
	}

	@Test
	public void newerOptionalVersionAsksAndCancelGoesOn() throws Exception {
		Util.saveFirst(app);
		// VERSION "v4.6.0" with SFQZ "N" is a newer optional update, and the leading "v" must not
		// stop the comparison; the prompt only appears once the server has answered, hence
		// waitFor.
		server.data().getJSONObject("version").put("VERSION", "v4.6.0").put("SFQZ", "N");
		WaitingActivity waiting = launch();
		waitFor(() -> latestDialog() != null && latestDialog().isShowing());
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("发现新版本，是否进行升级？"));
		clickText(latestDialog().getWindow().getDecorView(), "取消");
		next(waiting, MainKxActivity.class);
	}

	@Test
	public void versionsCompareByTheirNumbers() throws Exception {
		Util.saveFirst(app);
		// "v4.10.0" must still count as newer: compared part by part as numbers 10 is above 6,
		// while a plain string comparison would put "4.10" below "4.6".
		server.data().getJSONObject("version").put("VERSION", "v4.10.0").put("SFQZ", "N");
		launch();
		waitFor(() -> latestDialog() != null && latestDialog().isShowing()
				&& texts(latestDialog().getWindow().getDecorView()).contains("发现新版本，是否进行升级？"));
	}

	@Test
	public void forcedVersionCancelCloses() throws Exception {
		Util.saveFirst(app);
		// SFQZ "Y" makes the update forced: the prompt reads 请升级 and cancel closes the app instead
		// of going on.
		server.data().getJSONObject("version").put("VERSION", "4.6.0").put("SFQZ", "Y");
		WaitingActivity waiting = launch();
		waitFor(() -> latestDialog() != null && latestDialog().isShowing());
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("发现新版本，请升级！"));
		clickText(latestDialog().getWindow().getDecorView(), "取消");
		assertTrue(waiting.isFinishing());
	}

	@Test
	public void updateDownloadsTheNewVersionAndOpensTheInstaller() throws Exception {
		Util.saveFirst(app);
		server.data().getJSONObject("version").put("VERSION", "4.6.0").put("SFQZ", "Y");
		WaitingActivity waiting = launch();
		waitFor(() -> latestDialog() != null && latestDialog().isShowing());
		// Confirm downloads the package into the external files directory as ydbsforzj.apk,
		// finishes, then opens the installer with ACTION_VIEW and the package-archive type; the
		// file holds the server's body for 4.6.0.
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		waitFor(waiting::isFinishing);
		Intent install = shadowOf(waiting).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals("ydbsforzj 4.6.0", new String(java.nio.file.Files.readAllBytes(
				new java.io.File(waiting.getExternalFilesDir(null), "ydbsforzj.apk").toPath())));
	}

	@Test
	public void versionErrorShowsMessageAndClosesOnConfirm() throws Exception {
		Util.saveFirst(app);
		// A different app_type makes the server report that no version exists; its message is
		// shown and confirm closes the app.
		server.data().getJSONObject("version").put("app_type", "ios_ydbs");
		WaitingActivity waiting = launch();
		waitFor(() -> latestDialog() != null && latestDialog().isShowing());
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("未找到该应用的版本信息"));
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		assertTrue(waiting.isFinishing());
	}

	@Test
	public void savedLoginIsRestoredWithMenusAndProfile() throws Exception {
		// The third argument is the saved login's age; the last test shows 9 is kept and 11 is
		// logged out.
		saveLogin("91330106MA2B000001", "Qy123456", 1);
		WaitingActivity waiting = launch();
		next(waiting, MainKxActivity.class);
		assertEquals("1", MyApplication.isLogin);
		assertEquals("杭州示例科技有限公司", MyApplication.nsrmc);
		assertTrue(MyApplication.menu_dt.contains("出口退税"));
		assertTrue(MyApplication.menu_sy.contains("要素申报"));
	}

	@Test
	public void aRefusedProfileQueryStillGoesOnToTheMainScreen() throws Exception {
		saveLogin("91330106MA2B000001", "Qy123456", 1);
		// The profile query is routed to a refusal: its message is toasted, yet the login is kept
		// and the start goes on.
		server.route("/zjgfdzswj/UserController/getUser.do", r -> TaxServer.fail("用户信息查询失败"));
		WaitingActivity waiting = launch();
		next(waiting, MainKxActivity.class);
		assertEquals("用户信息查询失败", ShadowToast.getTextOfLatestToast());
		assertEquals("1", MyApplication.isLogin);
	}

	@Test
	public void refusedSavedLoginIsClearedAndMainScreenOpensLoggedOut() throws Exception {
		// The real-name flag is stored first so that saveLogin loads it as true.
		app.getSharedPreferences("ydbs_jbxx", 0).edit().putBoolean("isSmrz", true).commit();
		// The server refuses the wrong password, so the login is cleared to "0", the phone number
		// is emptied and the real-name flag is reset in memory and in the preferences.
		saveLogin("91330106MA2B000001", "wrong", 1);
		assertTrue(MyApplication.isSmrz);
		WaitingActivity waiting = launch();
		next(waiting, MainKxActivity.class);
		assertEquals("0", MyApplication.isLogin);
		assertEquals("0", app.getSharedPreferences("ydbs_jbxx", 0).getString("login", ""));
		assertEquals("", MyApplication.sjh);
		// the next account to log in here is not taken as real-name checked
		assertFalse(MyApplication.isSmrz);
		assertFalse(app.getSharedPreferences("ydbs_jbxx", 0).getBoolean("isSmrz", true));
	}

	@Test
	public void oldLoginIsLoggedOutAtStartAndRecentOneStays() throws Exception {
		// A login aged 11 is logged out at start and one aged 9 stays, so the cut-off lies between
		// them.
		saveLogin("91330106MA2B000001", "Qy123456", 11);
		launch();
		assertEquals("0", MyApplication.isLogin);
		saveLogin("91330106MA2B000001", "Qy123456", 9);
		launch();
		assertEquals("1", MyApplication.isLogin);
	}
}
