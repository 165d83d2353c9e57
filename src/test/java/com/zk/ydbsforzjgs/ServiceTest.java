/*
 * Exercises the 服务 tab of MainKxActivity (FwKxFragment) and the screens it opens against the
 * TaxServer. It covers application progress with voiding, messages with paging and search, query,
 * consultation and suggestion entries, public queries while logged out, hall traffic with
 * location, guides and notices. fw reaches the tab by tapping it when logged in and by paging to
 * it otherwise, then returns the fragment's view. list, rows and row read PullToRefreshListView
 * contents through their adapters and scroll a row into view before it is tapped. Media is a
 * content provider that answers media-store queries for the photo test.
 */
package com.zk.ydbsforzjgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.pulltorefresh.library.PullToRefreshListView;
import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.cx.BsznMenuActivity;
import com.zk.ydbsforzjgs.dt.MenuListActivity;
import com.zk.ydbsforzjgs.hd.FwtsActivity;
import com.zk.ydbsforzjgs.hd.WdzxActivity;
import com.zk.ydbsforzjgs.hd.YjjySelActivity;
import com.zk.ydbsforzjgs.home.HomeGgActivity;
import com.zk.ydbsforzjgs.ui.ImageZoomActivity;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.wo.BsjdNewActivity;
import com.zk.ydbsforzjgs.wo.DlzcNewActivity;
import com.zk.ydbsforzjgs.wo.WdxxListActivity;
import com.zk.ydbsforzjgs.wo.WdxxNewActivity;
import com.zk.ydbsforzjgs.wo.WdxxxqActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The service tab (服务, FwKxFragment) and the screens it opens, against the stand-in. */
public class ServiceTest extends AppTestBase {

	static final String QY = "91330106MA2B000001", GR = "13900000002", TICKET = "\\?ticket=ST-[^&]+&ticket1=ST-[^&]+";

	/** Taps the 服务 tab (logged out, where the tab asks to log in, swipes to it) and returns its view. */
	private static View fw(MainKxActivity main) {
		// isLogin is compared to the string 1. When logged out, a tab tap would start the login
		// instead of paging, while setCurrentItem(2) starts nothing.
		if (MyApplication.isLogin.equals("1")) {
			((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
		} else {
			((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
		}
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
		// getRefreshableView gives the ListView inside the pull-to-refresh wrapper.
		return ((PullToRefreshListView) a.findViewById(R.id.pull_list)).getRefreshableView();
	}

	/** The texts of each row of the list, as its adapter makes them. */
	private static List<List<String>> rows(ListView list) {
		List<List<String>> out = new ArrayList<>();
		// Each row is built afresh from the adapter rather than read from laid-out children, so
		// rows off screen are included. Each is measured with 0, the UNSPECIFIED spec, before its
		// texts are read.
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
			// The first text of a row is taken as its title.
			out.add(row.get(0));
		}
		return out;
	}

	/** Scrolls the row that shows the text into view and returns it. */
	private static View row(ListView list, String text) {
		int i = 0;
		// Finds the first adapter position whose row texts contain the text, selects it and waits
		// until it lies between the first and last visible positions. The child index is that
		// position minus the first visible one, since ListView keeps only visible rows as
		// children: position 12 with first visible 10 is child 2.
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
		// performItemClick gets the position the list reports for that view, with id 0.
		list.performItemClick(row, list.getPositionForView(row), 0);
	}

	/** The intent of the activity that the given one starts next (not opened). */
	private static Intent started(Activity from) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		return started[0];
	}

	private static void assertPage(Intent page, Class<?> screen, String title, String url) {
		assertEquals(screen.getName(), page.getComponent().getClassName());
		assertEquals(title, page.getStringExtra("title"));
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url").matches(url));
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
		// The default list shows every application; only the pending first row offers 作废.
		assertEquals(List.of("存款账户账号报告", "财务会计制度备案"), titles(list));
		assertTrue(rows(list).get(0).containsAll(List.of("状态：待受理", "申请人：王小明", "2026-11-02", "待受理", "作废")));
		// tabs[t] is the expected title list for ids[t]; ywc expects the titles of dpj and ypj
		// together.
		int[] ids = {R.id.slz, R.id.dpj, R.id.ypj, R.id.ywc};
		String[][] tabs = {{"增值税专用发票最高开票限额审批", "发票领用"}, {"开具完税证明", "纳税信用复评"},
				{"发票验旧", "税务登记信息变更"}, {"开具完税证明", "纳税信用复评", "发票验旧", "税务登记信息变更"}};
		for (int t = 0; t < ids.length; t++) {
			String[] tab = tabs[t];
			bsjd.findViewById(ids[t]).performClick();
			// Waiting on the first title, and not only on a non-empty list, keeps the check from
			// reading the previous tab's rows.
			waitFor(() -> list.getAdapter().getCount() > 0 && titles(list).get(0).equals(tab[0]));
			assertEquals(List.of(tab), titles(list));
			assertFalse(rows(list).get(0).contains("作废"));
		}
		// an item with a page opens it with a ticket; one without says so
		tapRow(list, "开具完税证明");
		// The page URL has both tickets, then the account's djxh and the item's uuidxh.
		assertPage(started(bsjd), WebActivity.class, "开具完税证明", "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/wszm_cy/view.html"
				+ TICKET + "&djxh=10113301000000000001&uuidxh=yw-005");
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
		// Twenty read sxsl messages for the enterprise are added, each 1 ms older than the last,
		// so their order is fixed. The category then holds 22: the list first shows 20, and the
		// other 2 arrive after scrolling to the end.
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
		// The badges show unread counts per category: sxsl and qt show 1, and zcxc has none, so
		// its badge is hidden. The added messages are read and do not raise sxsl.
		assertEquals("1", ((TextView) wdxx.findViewById(R.id.sxsl_hd)).getText().toString());
		assertEquals("1", ((TextView) wdxx.findViewById(R.id.qt_hd)).getText().toString());
		assertEquals(View.GONE, wdxx.findViewById(R.id.zcxc_hd).getVisibility());
		assertTrue(shown(wdxx).contains("电子税务局将于周六凌晨升级。"));
		wdxx.findViewById(R.id.sxsl).performClick();
		WdxxListActivity sxsl = next(wdxx, WdxxListActivity.class);
		waitShown(sxsl, "涉税事项受理通知");
		ListView list = list(sxsl);
		assertEquals(20, list.getCount());
		// Selecting row 19 and then reporting an idle scroll state to the list's own scroll
		// listener imitates the user stopping at the bottom, which loads the next page.
		list.setSelection(19);
		waitFor(() -> list.getLastVisiblePosition() == 19);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getCount() == 22);
		list.setSelection(0);
		waitShown(sxsl, "涉税事项受理通知");
		// The top row, the unread sxsl notice, is tapped; opening its detail marks it read at the
		// server.
		tapRow(list, "涉税事项受理通知");
		WdxxxqActivity xq = next(sxsl, WdxxxqActivity.class);
		assertTrue(shown(xq).containsAll(List.of("涉税事项受理通知", "您的财务会计制度备案已受理。")));
		// read at the stand-in: the category's count is gone when the screen opens again
		fw(main).findViewById(R.id.wdxx).performClick();
		WdxxNewActivity again = next(main, WdxxNewActivity.class);
		waitShown(again, "您的财务会计制度备案已受理。");
		assertEquals(View.GONE, again.findViewById(R.id.sxsl_hd).getVisibility());
		// Other categories keep their counts: wssd still shows 1.
		assertEquals("1", ((TextView) again.findViewById(R.id.wssd_hd)).getText().toString());
	}

	@Test
	public void messageSearchListsMatchesAndAnEmptyKeywordGetsThePrompt() throws Exception {
		MainKxActivity main = startLoggedIn(QY, "Qy123456");
		fw(main).findViewById(R.id.ll2).performClick();
		fw(main).findViewById(R.id.wdxx).performClick();
		WdxxNewActivity wdxx = next(main, WdxxNewActivity.class);
		waitShown(wdxx, "您的财务会计制度备案已受理。");
		// the empty keyword's segment is lost on the way: the page number is no keyword
		server.data().getJSONArray("messages").getJSONObject(0).put("title", "第0号涉税事项受理通知");
		// A title containing 0 makes the check concrete: with an empty keyword the search must
		// still report 暂无有效数据 rather than match it.
		wdxx.findViewById(R.id.select).performClick();
		waitFor(() -> "暂无有效数据！".equals(toast()));
		((EditText) wdxx.findViewById(R.id.gjz)).setText("发票");
		wdxx.findViewById(R.id.select).performClick();
		WdxxListActivity found = next(wdxx, WdxxListActivity.class);
		waitShown(found, "发票领用提醒");
		assertTrue(shown(found).containsAll(List.of("涉税事项办结通知", "发票类通知", "事项受理")));
		// The keyword 发票 gives 2 results from different categories, shown in one list.
		assertEquals(2, list(found).getCount());
	}

	@Test
	public void myQueryItemOpensItsPageWithATicket() {
		MainKxActivity main = startLoggedIn(QY, "Qy123456");
		fw(main).findViewById(R.id.pzhd).performClick();
		assertPage(started(main), WebActivity.class, "票种核定",
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/pzhdxxcx/app_pzhdxxcx.html" + TICKET);
	}

	@Test
	public void appointmentAndFaceToFaceEachOpenTheirOwnPageWithATicket() {
		MainKxActivity main = startLoggedIn(QY, "Qy123456");
		View fw = fw(main);
		fw.findViewById(R.id.ll2).performClick();
		fw.findViewById(R.id.mdmzx).performClick();
		assertPage(started(main), WebActivity.class, "面对面咨询",
				"https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjdjrd/app/rd/yybs/app_yybssq.html" + TICKET);
		fw.findViewById(R.id.yybs).performClick();
		assertPage(started(main), WebBzActivity.class, "智能导税", "https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html" + TICKET);
	}

	@Test
	public void interactionEntriesDialAndOpenTheirPages() {
		MainKxActivity main = startLoggedIn(QY, "Qy123456");
		View fw = fw(main);
		fw.findViewById(R.id.ll2).performClick();
		// dhzx asks in a dialog first; confirming starts ACTION_DIAL, which opens the dialer with
		// the number rather than calling it.
		fw.findViewById(R.id.dhzx).performClick();
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("是否拨打12366电话咨询？"));
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		Intent dial = started(main);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12366", dial.getDataString());
		fw.findViewById(R.id.nszx).performClick();
		// The consultation and 征纳沟通平台 URLs are built from the enterprise profile. .* skips
		// parameters not pinned here, and nsrmc is the percent-encoded UTF-8 name.
		assertPage(started(main), WebddActivity.class, "纳税咨询", "https://bot.dingtax.cn/bot/m/home\\?.*&senderId=10113301000000000001"
				+ "&senderNick=杭州示例科技有限公司&fullName=杭州示例科技有限公司&mobile=91330106MA2B000001&pinType=1&.*&city=13301060000");
		fw.findViewById(R.id.zngtpt).performClick();
		assertPage(started(main), WebddActivity.class, "征纳沟通平台", "https://app.dingtax.cn/dsb/smpage/#/zjwsswj\\?.*&nsrsbh=91330106MA2B000001"
				+ "&.*&djxh=10113301000000000001&ssjgdm=13301060000&nsrmc=%E6%9D%AD.*");
		// The complaint and micro-platform entries open fixed pages that carry no ticket.
		fw.findViewById(R.id.nsfwts).performClick();
		assertPage(started(main), WebActivity.class, "纳税服务投诉", "http://zhejiang.chinatax.gov.cn/hdpt/front/main.do\\?sysid=8");
		fw.findViewById(R.id.wpt).performClick();
		assertPage(started(main), WebActivity.class, "税务微平台", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/other/sswpt.html");
	}

	@Test
	public void ratingAndSuggestionMenusOpenTheirRows() {
		MainKxActivity main = startLoggedIn(QY, "Qy123456");
		View fw = fw(main);
		fw.findViewById(R.id.ll2).performClick();
		// bspj opens a one-row MenuListActivity whose row leads to a login page with page=hcp.
		fw.findViewById(R.id.bspj).performClick();
		MenuListActivity bspj = next(main, MenuListActivity.class);
		assertEquals(List.of("好差评功能"), titles(bspj.findViewById(R.id.list)));
		tapRow(bspj.findViewById(R.id.list), "好差评功能");
		assertPage(started(bspj), WebActivity.class, "好差评功能", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html\\?page=hcp&.*");
		// yjjy lists two rows: 我要建议 opens FwtsActivity, and 我的建议 opens WdzxActivity, which shows
		// 暂无记录 for an account without letters.
		fw.findViewById(R.id.yjjy).performClick();
		MenuListActivity yjjy = next(main, MenuListActivity.class);
		assertTrue(shown(yjjy).contains("意见建议"));
		assertEquals(List.of("我要建议", "我的建议"), titles(yjjy.findViewById(R.id.list)));
		tapRow(yjjy.findViewById(R.id.list), "我要建议");
		assertTrue(shown(next(yjjy, FwtsActivity.class)).contains("我要建议"));
		tapRow(yjjy.findViewById(R.id.list), "我的建议");
		WdzxActivity wdzx = next(yjjy, WdzxActivity.class);
		waitShown(wdzx, "暂无记录");
		assertTrue(shown(wdzx).contains("我的建议"));
	}

	/** The device's media store: a scanned file gets a content uri; a query of it gives the file's path. */
	public static class Media extends ContentProvider {
		/**
		 * Paths of the picture files; a path's index in this list is the id at the end of its
		 * content uri. The list is static and shared, so tests clear it before use.
		 */
		static final List<String> files = new ArrayList<>();

		/** A picture as the camera or the gallery leaves it in a file. */
		static Uri picture(String path) throws Exception {
			// Writes an 8 by 8 JPEG at the path, so image decoding has a real file. It returns a
			// media uri ending in the path's index in files: a path added third gets id 2, and one
			// never added gets -1.
			new File(path).getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(path)) {
				Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			return Uri.parse("content://media/external/images/media/" + files.indexOf(path));
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Whatever the projection, one row is returned whose first column is the file path at
			// the index in the uri's last segment; a segment that is not a number makes parseInt
			// throw.
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] {files.get(Integer.parseInt(uri.getLastPathSegment()))});
			return c;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not kept: insert gives null, and delete and update report 0 rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void anOfficeListThatDidNotLoadOpensEmpty() throws Exception {
		// An empty body from the office-list endpoint makes FwtsActivity toast 连接服务器失败 and leaves
		// YjjySelActivity with no rows.
		server.route("/hdpt/interface/transactinfo/subObject.do", r -> "");
		MainKxActivity main = startLoggedIn(GR, "Gr123456");
		View fw = fw(main);
		fw.findViewById(R.id.ll2).performClick();
		fw.findViewById(R.id.yjjy).performClick();
		MenuListActivity menu = next(main, MenuListActivity.class);
		tapRow(menu.findViewById(R.id.list), "我要建议");
		FwtsActivity fwts = next(menu, FwtsActivity.class);
		waitFor(() -> "连接服务器失败！".equals(toast()));
		fwts.findViewById(R.id.tjdx).performClick();
		YjjySelActivity sel = next(fwts, YjjySelActivity.class);
		assertEquals(List.of(), titles(list(sel)));
	}

	@Test
	public void suggestionWithOfficeAndPhotosIsSentAndThenListedAsMine() throws Exception {
		MainKxActivity main = startLoggedIn(GR, "Gr123456");
		View fw = fw(main);
		fw.findViewById(R.id.ll2).performClick();
		fw.findViewById(R.id.yjjy).performClick();
		MenuListActivity menu = next(main, MenuListActivity.class);
		ListView rows = menu.findViewById(R.id.list);
		tapRow(rows, "我要建议");
		FwtsActivity fwts = next(menu, FwtsActivity.class);
		// The form fields are filled only after the dialog shown while the form loads has closed;
		// the account number is then on screen.
		waitFor(() -> !latestDialog().isShowing());
		assertTrue(shown(fwts).contains(GR));
		((EditText) fwts.findViewById(R.id.xm)).setText("李小红");
		((EditText) fwts.findViewById(R.id.xjbt)).setText("办税厅排队时间长");
		// the office: a searchable list from the portal
		fwts.findViewById(R.id.tjdx).performClick();
		YjjySelActivity sel = next(fwts, YjjySelActivity.class);
		// The offices arrive in this order, and the keyword 西湖 narrows the list before the row is
		// tapped.
		assertEquals(List.of("浙江省税务局", "杭州市税务局", "杭州市西湖区税务局"), titles(list(sel)));
		((EditText) sel.findViewById(R.id.gjz)).setText("西湖");
		sel.findViewById(R.id.select).performClick();
		tapRow(list(sel), "杭州市西湖区税务局");
		assertEquals(Activity.RESULT_OK, shadowOf(sel).getResultCode());
		// The chosen office returns through setResult. receiveResult hands sel's result to fwts,
		// and the intent sel was started with identifies the request it answers.
		shadowOf(fwts).receiveResult(sel.getIntent(), Activity.RESULT_OK, shadowOf(sel).getResultIntent());
		assertTrue(shown(fwts).contains("杭州市西湖区税务局"));
		// an empty text gets the screen's message
		fwts.findViewById(R.id.right).performClick();
		assertEquals("信件内容不能为空！", toast());
		((EditText) fwts.findViewById(R.id.xjnr)).setText("建议增加自助办税终端。");
		// a photo from the camera and one from the gallery, with their previews
		Media.files.clear();
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		fwts.findViewById(R.id.add).performClick();
		clickText(latestDialog().getWindow().getDecorView(), "拍照");
		Intent camera = started(fwts);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// a content Uri: a file Uri handed to the camera is refused from Android 7
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("content", out.getScheme());
		// cameraFile maps the output uri to the file the camera would write, and a JPEG is written
		// there before the camera result is returned without data.
		Media.picture(cameraFile(out).getPath());
		shadowOf(fwts).receiveResult(camera, Activity.RESULT_OK, null);
		fwts.findViewById(R.id.add).performClick();
		clickText(latestDialog().getWindow().getDecorView(), "图库");
		Intent gallery = started(fwts);
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// The gallery picture is added to files first, so its uri ends in its index. The result
		// carries that uri as data, and the zoom screen later receives the path itself.
		String photo = app.getExternalCacheDir() + "/DCIM/p1.jpg";
		Media.files.add(photo);
		shadowOf(fwts).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Media.picture(photo)));
		// Previews sit in the first child of zp, one per photo; the second is the gallery picture.
		ViewGroup previews = (ViewGroup) ((ViewGroup) fwts.findViewById(R.id.zp)).getChildAt(0);
		assertEquals(2, previews.getChildCount());
		previews.getChildAt(1).performClick();
		ImageZoomActivity zoom = next(fwts, ImageZoomActivity.class);
		assertEquals(photo, zoom.getIntent().getStringExtra("path"));
		View image = ((ViewGroup) zoom.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(((ImageView) image).getDrawable() != null);
		// A tap on the zoomed image finishes the zoom screen.
		image.performClick();
		assertTrue(zoom.isFinishing());
		// sent: the photos, the letter, then kept in the account; 我的建议 lists it
		fwts.findViewById(R.id.right).performClick();
		waitFor(() -> "提交成功！".equals(toast()));
		assertTrue(fwts.isFinishing());
		tapRow(rows, "我的建议");
		WdzxActivity wdzx = next(menu, WdzxActivity.class);
		waitShown(wdzx, "办税厅排队时间长");
		// The third text of the new letter is its number.
		assertTrue(shown(wdzx).get(2).startsWith("信件编号：YJ2026"));
	}

	@Test
	public void loggedOutPublicQueriesOpenTheirPagesAndMyQueriesAsksToLogIn() {
		// Launched without a login, so fw pages to the tab instead of tapping it.
		Util.saveFirst(app);
		MainKxActivity main = next(launch(), MainKxActivity.class);
		View fw = fw(main);
		// The public query section is visible. Each of the six ids opens its page without a
		// ticket, the i-th id matching the i-th title and path in pages.
		assertEquals(View.VISIBLE, fw.findViewById(R.id.ll_ggcx).getVisibility());
		String[][] pages = {{"A级纳税人", "zjgfdacx/app/sscx/ajnsrcx/app_ajnsrcx_ignore.html"}, {"纳税人资格", "zjgfdacx/app/sscx/ybnsrzgcx/app_ybnsrzgcx_ignore.html"},
				{"纳税人状态", "zjgfdacx/app/sscx/nsrztcx/app_nsrztcx_ignore.html"}, {"法规查询", "zjgfdacx/app/sscx/zcfg/zcfg_search.html"},
				{"发票查询", "zjgfdzswjfpyh/app/fp/fpzw/app_fpzw_ignore.html"}, {"涉税信息查询", "zjdzfp/app/ywlist.html\\?module=ssxxcx"}};
		int[] ids = {R.id.ajnsr, R.id.nsrzg, R.id.nsrzt, R.id.fgcx, R.id.fpcx, R.id.ssxxcx};
		for (int i = 0; i < ids.length; i++) {
			fw.findViewById(ids[i]).performClick();
			assertPage(started(main), WebActivity.class, pages[i][0], "https://etax.zhejiang.chinatax.gov.cn/" + pages[i][1]);
		}
		// notices: the province's only, without tabs
		fw.findViewById(R.id.ll4).performClick();
		fw.findViewById(R.id.tzgg).performClick();
		HomeGgActivity gg = next(main, HomeGgActivity.class);
		waitFor(() -> list(gg).getAdapter() != null);
		assertEquals(List.of("关于延长11月纳税申报期限的通告", "关于开展2026年度纳税信用评价的公告"), titles(list(gg)));
		// Reached while logged out, the notices list has no office tabs: the page view is gone.
		assertEquals(View.GONE, gg.findViewById(R.id.page).getVisibility());
		// ll1 while logged out starts DlzcNewActivity.
		fw.findViewById(R.id.ll1).performClick();
		assertEquals(DlzcNewActivity.class.getName(), started(main).getComponent().getClassName());
	}

	@Test
	public void hallTrafficAsksForLocationThenOpensWithTheDevicesLocation() {
		MainKxActivity main = startLoggedIn(QY, "Qy123456");
		View fw = fw(main);
		fw.findViewById(R.id.ll3).performClick();
		fw.findViewById(R.id.dtll).performClick();
		// The first dtll tap only requests coarse location, and the request goes out as a started
		// REQUEST_PERMISSIONS action.
		assertTrue(List.of(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_COARSE_LOCATION));
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started(main).getAction());
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLongitude(120.1);
		here.setLatitude(30.25);
		here.setTime(System.currentTimeMillis());
		LocationManager lm = app.getSystemService(LocationManager.class);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		// After the permission is granted and the network provider has a last known location, the
		// second tap opens the page with gx as longitude, gy as latitude and the account's swjgdm.
		shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		fw.findViewById(R.id.dtll).performClick();
		assertPage(started(main), WebActivity.class, "大厅流量",
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html\\?&gx=120.1&gy=30.25&swjgdm=13301060000");
	}

	@Test
	public void guideTopicsListTheirColumns() {
		MainKxActivity main = startLoggedIn(QY, "Qy123456");
		View fw = fw(main);
		fw.findViewById(R.id.ll3).performClick();
		fw.findViewById(R.id.bszn).performClick();
		BsznMenuActivity bszn = next(main, BsznMenuActivity.class);
		// swdj opens a HomeGgActivity titled 信息报告 with two guides, and a tapped guide opens under
		// that column title.
		bszn.findViewById(R.id.swdj).performClick();
		HomeGgActivity gg = next(bszn, HomeGgActivity.class);
		waitFor(() -> list(gg).getAdapter() != null);
		assertTrue(shown(gg).contains("信息报告"));
		assertEquals(List.of("存款账户账号报告办理指南", "财务会计制度备案办理指南"), titles(list(gg)));
		tapRow(list(gg), "存款账户账号报告办理指南");
		assertPage(started(gg), WebActivity.class, "信息报告", "https://etax.zhejiang.chinatax.gov.cn/art/zn1.html");
		// a column the site does not have
		bszn.findViewById(R.id.zmbl).performClick();
		HomeGgActivity none = next(bszn, HomeGgActivity.class);
		// The title is set before loading; the server's 栏目不存在 comes as a toast, and no adapter is
		// ever set.
		assertEquals("证明办理", ((TextView) none.findViewById(R.id.title)).getText().toString());
		waitFor(() -> "栏目不存在".equals(toast()));
		assertEquals(null, list(none).getAdapter());
	}

	@Test
	public void noticesListTheOfficesColumnsPolicyAndNewsTheirTabs() {
		MainKxActivity main = startLoggedIn(QY, "Qy123456");
		View fw = fw(main);
		fw.findViewById(R.id.ll4).performClick();
		fw.findViewById(R.id.tzgg).performClick();
		HomeGgActivity tzgg = next(main, HomeGgActivity.class);
		ListView list = list(tzgg);
		waitFor(() -> list.getAdapter() != null);
		// tzgg shows three office-level tabs. tv2 and tv3 reload the same list with the city and
		// then the district notices, each waited for by exact titles.
		assertTrue(shown(tzgg).containsAll(List.of("通知公告", "省局公告", "市局公告", "县局公告")));
		assertEquals(List.of("关于延长11月纳税申报期限的通告", "关于开展2026年度纳税信用评价的公告"), titles(list));
		tzgg.findViewById(R.id.tv2).performClick();
		waitFor(() -> titles(list).equals(List.of("杭州市税务局关于发票领用的通知")));
		tzgg.findViewById(R.id.tv3).performClick();
		waitFor(() -> titles(list).equals(List.of("西湖区税务局办税服务厅调整服务时间的公告")));
		tapRow(list, "西湖区税务局办税服务厅调整服务时间的公告");
		assertPage(started(tzgg), WebActivity.class, "通知公告", "https://etax.zhejiang.chinatax.gov.cn/art/xh1.html");
		fw.findViewById(R.id.zcfg).performClick();
		HomeGgActivity zcfg = next(main, HomeGgActivity.class);
		waitFor(() -> list(zcfg).getAdapter() != null);
		assertTrue(shown(zcfg).containsAll(List.of("政策法规", "总局文件", "省局文件", "税收政策及解读")));
		assertEquals(List.of("国家税务总局关于增值税发票管理若干事项的公告"), titles(list(zcfg)));
		// In 政策法规 the third tab opens a web page instead of reloading the list.
		zcfg.findViewById(R.id.tv3).performClick();
		assertPage(started(zcfg), WebActivity.class, "税收政策及解读", "http://zhejiang.chinatax.gov.cn/col/col7575/index.html");
		fw.findViewById(R.id.ssxw).performClick();
		HomeGgActivity ssxw = next(main, HomeGgActivity.class);
		waitFor(() -> list(ssxw).getAdapter() != null);
		assertTrue(shown(ssxw).containsAll(List.of("税收新闻", "税务要闻", "媒体报道", "各地税讯")));
		assertEquals(List.of("全省税务系统推进便民办税春风行动"), titles(list(ssxw)));
		// In 税收新闻 the third tab reloads the list in place.
		ssxw.findViewById(R.id.tv3).performClick();
		waitFor(() -> titles(list(ssxw)).equals(List.of("宁波：推出跨区域涉税事项一网通办")));
	}
}
