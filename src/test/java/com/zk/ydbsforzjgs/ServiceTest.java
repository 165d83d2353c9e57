package com.zk.ydbsforzjgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.wo.BsjdNewActivity;
import com.zk.ydbsforzjgs.wo.WdxxListActivity;
import com.zk.ydbsforzjgs.wo.WdxxNewActivity;
import com.zk.ydbsforzjgs.wo.WdxxxqActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The service tab (服务, FwKxFragment) and the screens it opens, against the stand-in. */
public class ServiceTest extends AppTestBase {

	static final String QY = "91330106MA2B000001", GR = "13900000002";

	/** Taps the 服务 tab and returns the service tab's view. */
	private static View fw(MainKxActivity main) {
		((android.view.ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
		waitFor(() -> true);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof FwKxFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no service tab");
	}

	private static List<String> shown(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	private static void waitShown(Activity a, String text) {
		waitFor(() -> shown(a).contains(text));
	}

	private static ListView list(Activity a) {
		return ((com.pulltorefresh.library.PullToRefreshListView) a.findViewById(R.id.pull_list)).getRefreshableView();
	}

	/** The texts of each row of the list, as its adapter makes them. */
	private static List<List<String>> rows(ListView list) {
		List<List<String>> out = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			row.measure(0, 0);
			out.add(texts(row));
		}
		return out;
	}

	private static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		for (List<String> row : rows(list)) {
			out.add(row.get(0));
		}
		return out;
	}

	/** Scrolls the row that shows the text into view and returns it. */
	private static View row(ListView list, String text) {
		int i = 0;
		while (i < list.getAdapter().getCount() && !rows(list).get(i).contains(text)) {
			i++;
		}
		assertTrue("no row " + text, i < list.getAdapter().getCount());
		int at = i;
		list.setSelection(at);
		waitFor(() -> list.getFirstVisiblePosition() <= at && at <= list.getLastVisiblePosition());
		return list.getChildAt(at - list.getFirstVisiblePosition());
	}

	private static void tapRow(ListView list, String text) {
		View row = row(list, text);
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void progressTabsListApplicationsOpenOneAndVoidAPendingOne() throws Exception {
		MainKxActivity main = startLoggedIn(QY, "Qy123456");
		fw(main).findViewById(R.id.bsjd).performClick();
		BsjdNewActivity bsjd = next(main, BsjdNewActivity.class);
		ListView list = list(bsjd);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(List.of("存款账户账号报告", "财务会计制度备案"), titles(list));
		assertTrue(rows(list).get(0).containsAll(List.of("状态：待受理", "申请人：王小明", "2026-11-02", "待受理", "作废")));
		int[] ids = {R.id.slz, R.id.dpj, R.id.ypj, R.id.ywc};
		String[][] tabs = {{"增值税专用发票最高开票限额审批", "发票领用"}, {"开具完税证明", "纳税信用复评"},
				{"发票验旧", "税务登记信息变更"}, {"开具完税证明", "纳税信用复评", "发票验旧", "税务登记信息变更"}};
		for (int t = 0; t < ids.length; t++) {
			String[] tab = tabs[t];
			bsjd.findViewById(ids[t]).performClick();
			waitFor(() -> list.getAdapter().getCount() > 0 && titles(list).get(0).equals(tab[0]));
			assertEquals(List.of(tab), titles(list));
			assertFalse(rows(list).get(0).contains("作废"));
		}
		// an item with a page opens it with a ticket; one without says so
		tapRow(list, "开具完税证明");
		WebActivity web = next(bsjd, WebActivity.class);
		assertEquals("开具完税证明", web.getIntent().getStringExtra("title"));
		assertTrue(web.getIntent().getStringExtra("url"), web.getIntent().getStringExtra("url").matches(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/wszm_cy/view.html\\?ticket=ST-[^&]+&ticket1=ST-.*&djxh=10113301000000000001&uuidxh=yw-005"));
		tapRow(list, "发票验旧");
		waitFor(() -> "该业务不支持查看功能".equals(toast()));
		// 作废 a pending application: gone from the list, also when the screen opens again
		bsjd.findViewById(R.id.dsl).performClick();
		waitFor(() -> titles(list).size() == 2);
		row(list, "财务会计制度备案").findViewById(R.id.zf).performClick();
		waitFor(() -> "作废成功！".equals(toast()));
		assertEquals(List.of("存款账户账号报告"), titles(list));
		fw(main).findViewById(R.id.bsjd).performClick();
		BsjdNewActivity again = next(main, BsjdNewActivity.class);
		waitFor(() -> list(again).getAdapter() != null);
		assertEquals(List.of("存款账户账号报告"), titles(list(again)));
		// accepted in the meantime: the stand-in refuses and the row stays
		server.account(QY).getJSONArray("bsjd").getJSONObject(0).put("ZT", "02");
		row(list(again), "存款账户账号报告").findViewById(R.id.zf).performClick();
		waitFor(() -> "该业务已受理，不能作废".equals(toast()));
		assertEquals(List.of("存款账户账号报告"), titles(list(again)));
	}

	@Test
	public void messagesShowCountsListACategoryPageByPageAndReadingMarksThemRead() throws Exception {
		for (int i = 0; i < 20; i++) {
			server.data().getJSONArray("messages").put(new JSONObject().put("messageid", "x" + i).put("djxh", "10113301000000000001")
					.put("title", "受理通知" + i).put("content", "第" + i + "件已受理。").put("sendtime", String.valueOf(1765000000000L - i))
					.put("msgtype", "sxsl").put("readflag", "Y").put("link", ""));
		}
		MainKxActivity main = startLoggedIn(QY, "Qy123456");
		fw(main).findViewById(R.id.ll2).performClick();
		fw(main).findViewById(R.id.wdxx).performClick();
		WdxxNewActivity wdxx = next(main, WdxxNewActivity.class);
		waitShown(wdxx, "您的财务会计制度备案已受理。");
		assertEquals("1", ((android.widget.TextView) wdxx.findViewById(R.id.sxsl_hd)).getText().toString());
		assertEquals("1", ((android.widget.TextView) wdxx.findViewById(R.id.qt_hd)).getText().toString());
		assertEquals(View.GONE, wdxx.findViewById(R.id.zcxc_hd).getVisibility());
		assertTrue(shown(wdxx).contains("电子税务局将于周六凌晨升级。"));
		wdxx.findViewById(R.id.sxsl).performClick();
		WdxxListActivity sxsl = next(wdxx, WdxxListActivity.class);
		waitShown(sxsl, "涉税事项受理通知");
		ListView list = list(sxsl);
		assertEquals(20, list.getCount());
		list.setSelection(19);
		waitFor(() -> list.getLastVisiblePosition() == 19);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getCount() == 22);
		list.setSelection(0);
		waitShown(sxsl, "涉税事项受理通知");
		tapRow(list, "涉税事项受理通知");
		WdxxxqActivity xq = next(sxsl, WdxxxqActivity.class);
		assertTrue(shown(xq).containsAll(List.of("涉税事项受理通知", "您的财务会计制度备案已受理。")));
		// read at the stand-in: the category's count is gone when the screen opens again
		fw(main).findViewById(R.id.wdxx).performClick();
		WdxxNewActivity again = next(main, WdxxNewActivity.class);
		waitShown(again, "您的财务会计制度备案已受理。");
		assertEquals(View.GONE, again.findViewById(R.id.sxsl_hd).getVisibility());
		assertEquals("1", ((android.widget.TextView) again.findViewById(R.id.wssd_hd)).getText().toString());
	}

	@Test
	public void messageSearchListsMatchesAndAnEmptyKeywordGetsThePrompt() {
		MainKxActivity main = startLoggedIn(QY, "Qy123456");
		fw(main).findViewById(R.id.ll2).performClick();
		fw(main).findViewById(R.id.wdxx).performClick();
		WdxxNewActivity wdxx = next(main, WdxxNewActivity.class);
		waitShown(wdxx, "您的财务会计制度备案已受理。");
		wdxx.findViewById(R.id.select).performClick();
		waitFor(() -> "暂无有效数据！".equals(toast()));
		((EditText) wdxx.findViewById(R.id.gjz)).setText("发票");
		wdxx.findViewById(R.id.select).performClick();
		WdxxListActivity found = next(wdxx, WdxxListActivity.class);
		waitShown(found, "发票领用提醒");
		assertTrue(shown(found).containsAll(List.of("涉税事项办结通知", "发票类通知", "事项受理")));
		assertEquals(2, list(found).getCount());
	}
}
