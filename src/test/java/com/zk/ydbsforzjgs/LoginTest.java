package com.zk.ydbsforzjgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.wo.DlzcKxActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import taxserver.LoginRoutes;

public class LoginTest extends AppTestBase {

	/** The login screen, opened by the main screen's 登录 after a start without a saved login. */
	private DlzcKxActivity openLogin() {
		Util.saveFirst(app);
		MainKxActivity main = next(launch(), MainKxActivity.class);
		main.findViewById(R.id.top_gr).performClick();
		return next(main, DlzcKxActivity.class);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Waits for a showing dialog with a view of this text and returns that view. */
	private static View inDialog(String text) {
		View[] v = new View[1];
		waitFor(() -> latestDialog() != null && latestDialog().isShowing()
				&& (v[0] = find(latestDialog().getWindow().getDecorView(), text)) != null);
		return v[0];
	}

	private static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void assertLoggedIn(MainActivity main) {
		assertEquals("1", MyApplication.isLogin);
		assertEquals(R.drawable.top_tc, shadowOf(main.findViewById(R.id.top_sys_img).getBackground()).getCreatedFromResId());
	}

	@Test
	public void enterpriseLogsInAsAClerkByPassword() {
		DlzcKxActivity login = openLogin();
		type(login, R.id.zh, "91330106MA2B000001");
		type(login, R.id.mm, "Qy123456");
		login.findViewById(R.id.bsry).performClick();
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
		assertEquals("Qy123456", Util.decodeBase64(app.getSharedPreferences("ydbs_jbxx", 0).getString("mm", "")));
	}

	@Test
	public void personLogsInWithPhoneAndPassword() throws Exception {
		server.account("13900000002").put("xy", new org.json.JSONObject("{dzswjxy:'-',dzsdxy:'-',zrrblts:'-'}"));
		server.data().getJSONArray("xyqd").put(new org.json.JSONObject("{XM:'李小红',SFZJHM:'330102199002020022',XY_DM:'01'}"));
		DlzcKxActivity login = openLogin();
		login.findViewById(R.id.tv2).performClick();
		type(login, R.id.qysh, "13900000002");
		type(login, R.id.dlmm, "Gr123456");
		login.findViewById(R.id.login).performClick();
		MainActivity main = next(login, MainActivity.class);
		assertLoggedIn(main);
		assertEquals("g", MyApplication.zhlx);
		assertEquals("李小红", MyApplication.xingm);
		assertTrue(MyApplication.menu_dt.contains("普通发票代开"));
	}

	@Test
	public void byhLogsInWithTheBareTicket() {
		DlzcKxActivity login = openLogin();
		login.findViewById(R.id.tv3).performClick();
		type(login, R.id.zh_byh, "91330902MA2B000003");
		type(login, R.id.mm_byh, "By123456");
		login.findViewById(R.id.login_byh).performClick();
		MainActivity main = next(login, MainActivity.class);
		assertLoggedIn(main);
		assertEquals("byh", MyApplication.jsdm);
		assertEquals("10113309000000000003", MyApplication.djxh);
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndEmptyFieldsTheScreensPrompt() {
		DlzcKxActivity login = openLogin();
		login.findViewById(R.id.bsry).performClick();
		assertEquals("企业账号密码不能为空!", ShadowToast.getTextOfLatestToast());
		login.findViewById(R.id.tv2).performClick();
		type(login, R.id.qysh, "13900000002");
		login.findViewById(R.id.login).performClick();
		assertEquals("手机号密码不能为空!", ShadowToast.getTextOfLatestToast());
		type(login, R.id.dlmm, "Gr000000");
		login.findViewById(R.id.login).performClick();
		waitForToast("用户名或密码错误");
		assertEquals("0", MyApplication.isLogin);
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
