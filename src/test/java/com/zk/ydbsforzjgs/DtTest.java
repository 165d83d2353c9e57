package com.zk.ydbsforzjgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.dt.FpMenuActivity;
import com.zk.ydbsforzjgs.ui.YzmrzNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import taxserver.TaxServer;

public class DtTest extends AppTestBase {

	/** The do-tax tab (page 1) after a logged-in start, opened by tapping its tab. */
	private View openDtTab(MainKxActivity main) {
		((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
		waitFor(() -> true);
		for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof DtKxFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no do-tax tab");
	}

	private static int visibleCategories(View dt) {
		int n = 0;
		int[] tabs = { R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5, R.id.ll6, R.id.ll7, R.id.ll8, R.id.ll9,
				R.id.ll10, R.id.ll11, R.id.ll12 };
		for (int id : tabs) {
			n += dt.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
		}
		return n;
	}

	private MainKxActivity main;

	/** The item of that title on the pages that the pager holds (the chosen one and its neighbours). */
	private static View item(View dt, String title) {
		ViewPager pager = dt.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View v = find(pager.getChildAt(i), title);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	@Test
	public void enterpriseSeesTwelveCategoriesAndAChosenOneShowsItsItems() {
		main = startLoggedIn("91330106MA2B000001", "Qy123456");
		View dt = openDtTab(main);
		assertEquals(12, visibleCategories(dt));
		dt.findViewById(R.id.ll4).performClick();
		waitFor(() -> true);
		assertEquals(4, ((ViewPager) dt.findViewById(R.id.pager)).getCurrentItem());
		assertTrue(item(dt, "开具完税证明") != null);
	}

	@Test
	public void personSeesSixCategories() {
		main = startLoggedIn("13900000002", "Gr123456");
		View dt = openDtTab(main);
		assertEquals(6, visibleCategories(dt));
		dt.findViewById(R.id.ll4).performClick();
		waitFor(() -> true);
		assertTrue(item(dt, "房产交易申报") != null);
	}

	@Test
	public void anItemOpensItsPageWithATicketAndARealNameItemAsksFirst() {
		main = startLoggedIn("91330106MA2B000001", "Qy123456");
		View dt = openDtTab(main);
		dt.findViewById(R.id.ll6).performClick();
		waitFor(() -> true);
		item(dt, "增值税申报").performClick();
		WebActivity web = next(main, WebActivity.class);
		Intent i = web.getIntent();
		assertEquals("增值税申报", i.getStringExtra("title"));
		assertTrue(i.getStringExtra("url").startsWith(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/pages/zzs.html?ticket=ST-"));

		dt.findViewById(R.id.ll2).performClick();
		waitFor(() -> true);
		item(dt, "发票申领").performClick();
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(YzmrzNewActivity.class.getName(), started[0].getComponent().getClassName());
		assertTrue(started[0].getStringExtra("ticket").startsWith("ST-"));
		assertEquals("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/fpsl/index.html", started[0].getStringExtra("url"));
	}

	@Test
	public void aRefusedTicketShowsTheStandInsMessage() {
		main = startLoggedIn("91330106MA2B000001", "Qy123456");
		View dt = openDtTab(main);
		TaxServer.Route login = server.route("/zjgfdzswj/Login/encodelogin.do", null);
		server.route("/zjgfdzswj/Login/encodelogin.do", r -> r.body.isEmpty() ? TaxServer.fail("登录已超时，请重新登录") : login.apply(r));
		item(dt, "存款账户账号报告").performClick();
		waitFor(() -> "登录已超时，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void personWithoutTaxOfficeIsAskedToConfirmIt() throws Exception {
		server.account("13900000002").getJSONObject("profile").getJSONObject("nsrInfo").put("SWJG_DM", "13300000000");
		main = startLoggedIn("13900000002", "Gr123456");
		View dt = openDtTab(main);
		item(dt, "自然人信息采集").performClick();
		waitFor(() -> latestDialog() != null && latestDialog().isShowing());
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		Intent web = shadowOf(main).getNextStartedActivity();
		assertEquals("自然人登记", web.getStringExtra("title"));
		assertTrue(web.getStringExtra("url").startsWith("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?ticket=ST-"));
	}

	@Test
	public void invoiceMenuRowsOpenTheirPages() {
		Intent i = new Intent(app, FpMenuActivity.class);
		i.putExtra("title", "发票申领");
		i.putExtra("title1", "发票申领");
		i.putExtra("title2", "发票申领查询");
		i.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
		i.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
		FpMenuActivity menu = Robolectric.buildActivity(FpMenuActivity.class, i).setup().get();
		menu.findViewById(R.id.jl).performClick();
		Intent web = shadowOf(menu).getNextStartedActivity();
		assertEquals("发票申领查询", web.getStringExtra("title"));
		assertTrue(web.getStringExtra("url").startsWith(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx&username="));
		assertEquals(View.GONE, menu.findViewById(R.id.wsjs).getVisibility());
	}
}
