/*
 * Drives the app's "me" tab and its screens through Robolectric, checking what they show and what
 * lands in the data of the TaxServer the tests run against. Most tests log in, open a screen from
 * the me tab or from a scanned code, act as the user (taps, text, date and list dialogs), and act
 * as the device where the app leaves it (camera, gallery, face-check app, results between
 * activities). The helpers chain: openWoTab sets main, entry and scan(String) read it, and scan
 * hands results back step by step through CamerTempActivity. Server state is checked by reading
 * server.data() after each flow.
 */
package com.zk.ydbsforzjgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pulltorefresh.library.PullToRefreshListView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.dt.MenuListActivity;
import com.zk.ydbsforzjgs.ui.ImageZoomActivity;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.wo.CamerTempActivity;
import com.zk.ydbsforzjgs.wo.CsscszActivity;
import com.zk.ydbsforzjgs.wo.GyzjgsActivity;
import com.zk.ydbsforzjgs.wo.GzrzActivity;
import com.zk.ydbsforzjgs.wo.ScfjActivity;
import com.zk.ydbsforzjgs.wo.ScfjlbActivity;
import com.zk.ydbsforzjgs.wo.SmcjActivity;
import com.zk.ydbsforzjgs.wo.YhglActivity;
import com.zk.ydbsforzjgs.wo.YhxxActivity;
import com.zxing.activity.CaptureActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import taxserver.TaxServer;

public class WoTest extends AppTestBase {

	/**
	 * Enterprise account and password that most tests log in with; the me tab shows QY as the
	 * account line.
	 */
	private static final String QY = "91330106MA2B000001", QY_PWD = "Qy123456";

	/**
	 * Set by openWoTab or by a test's startLoggedIn; entry and scan(String) use it, so one of
	 * those must run first.
	 */
	private MainKxActivity main;

	/** The me tab (page 3) after a logged-in start, opened by tapping its tab. */
	private View openWoTab(String account, String password) {
		main = startLoggedIn(account, password);
		((ViewGroup) main.findViewById(R.id.tab_layout)).getChildAt(3).performClick();
		waitFor(() -> true);
		// Searches the fragments for the me tab's fragment and returns its view, so callers can
		// read or tap its texts.
		for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof WoKxFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no me tab");
	}

	/** Taps an entry of the me tab and opens the screen it starts. */
	private <T extends Activity> T entry(String text, Class<T> type) {
		// Logs in anew with QY on every call, then expects the tapped entry to start an activity
		// of the given type.
		clickText(openWoTab(QY, QY_PWD), text);
		return next(main, type);
	}

	private static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	private static void waitForText(Activity a, String text) {
		waitFor(() -> texts(root(a)).contains(text));
	}

	/** Taps the row of a list that shows this text. */
	private static void clickRow(ListView list, String text) {
		// Only rows currently laid out are searched, and the child index is passed as the item
		// position, so this matches the adapter only while the list shows its first row at the
		// top.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (find(list.getChildAt(i), text) != null) {
				list.performItemClick(list.getChildAt(i), i, 0);
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	/** Hands the result that one activity set back to the one that started it for a result. */
	private static void returnResult(Activity from, Activity to, ShadowActivity.IntentForResult started) {
		// Passing the original request intent keeps the request code the receiver asked with, so
		// its onActivityResult sees the code it expects.
		shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	/** 扫一扫 in the main screen's top popup, through CamerTempActivity and the scanner (given this code). */
	private CamerTempActivity scan(String code) {
		// Opens the top popup, whose scan item the shared overload then taps.
		main.findViewById(R.id.top_sys).performClick();
		return scan(main, code);
	}

	/** 扫一扫 in the caller's open popup. */
	private CamerTempActivity scan(Activity caller, String code) {
		// Needs the popup to be open: it takes the latest popup window and taps its scan item.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.sys).performClick();
		ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		// The caller must start CamerTempActivity for a result under
		// MainKxActivity.ACTIVITY_ENCODE, or the scanned code would not come back to it.
		assertEquals(MainKxActivity.ACTIVITY_ENCODE, started.requestCode);
		// CamerTempActivity starts the scanner itself for a result on creation, which is read
		// right after.
		CamerTempActivity cam = Robolectric.buildActivity(CamerTempActivity.class, started.intent).setup().get();
		// as the framework tells an activity started for a result
		shadowOf(cam).setCallingActivity(caller.getComponentName());
		ShadowActivity.IntentForResult scanning = shadowOf(cam).getNextStartedActivityForResult();
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scanning.intent).setup().get();
		// the stand-in scanner: its title, the code field, 确定
		((EditText) ((ViewGroup) find(root(capture), "扫一扫").getParent()).getChildAt(1)).setText(code);
		clickText(root(capture), "确定");
		returnResult(capture, cam, scanning);
		// cam finishes once it gets the scanner's result and passes the code on under the "result"
		// extra.
		assertTrue(cam.isFinishing());
		assertEquals(code, shadowOf(cam).getResultIntent().getStringExtra("result"));
		// Delivers cam's result to the caller, which then acts on the code; the next started
		// activity of the caller is what callers read.
		returnResult(cam, caller, started);
		return cam;
	}

	/** A small picture as a camera or gallery gives it. */
	private static byte[] jpeg(int rgb) throws Exception {
		// Single-colour 16 by 16 RGB image encoded as JPEG; tests only compare its byte length.
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
		// 256 pixels: i % 16 is the column and i / 16 the row, so i = 17 sets (1, 1) and i = 255
		// sets (15, 15).
		for (int i = 0; i < 256; i++) {
			image.setRGB(i % 16, i / 16, rgb);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "jpg", out);
		return out.toByteArray();
	}

	/** The camera (a device) writes its picture where the app asked and returns; gives the picture's size. */
	private static int takePhoto(Activity a) throws Exception {
		ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
		// The app must ask for a full-size capture written to a Uri it chose.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// cameraFile gives the file behind the Uri the app passed as EXTRA_OUTPUT.
		File file = cameraFile(out);
		byte[] picture = jpeg(0xCC2200);
		Files.write(file.toPath(), picture);
		// A capture given EXTRA_OUTPUT returns no data, so the app has to read back the file it
		// named.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The JPEG's byte length, checked later against the size stored for the upload.
		return picture.length;
	}

	/** The gallery (a device) returns the content Uri of a picture in the media store. */
	private int choosePhoto(Activity a) throws Exception {
		ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		ContentValues image = new ContentValues();
		image.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_0001.jpg");
		image.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// A media store row first, so the app can resolve the returned content Uri to a file path.
		Uri uri = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
		byte[] picture = jpeg(0x2266AA);
		// The DATA column holds the file path for the row; the picture is written there so reading
		// the Uri gives these bytes.
		try (Cursor c = a.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null)) {
			c.moveToFirst();
			File file = new File(c.getString(0));
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), picture);
		}
		// As a gallery does, the pick result carries the chosen Uri as its data.
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
		return picture.length;
	}

	/** The stand-in's unread messages of a taxpayer. */
	private int unread(String djxh) throws Exception {
		int n = 0;
		// Counts the stored messages addressed to this taxpayer number whose readflag is "N"; each
		// match adds 1.
		for (JSONObject m : TaxServer.list(server.data().getJSONArray("messages"))) {
			n += m.getString("djxh").equals(djxh) && m.getString("readflag").equals("N") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void meTabShowsTheLoggedInEnterpriseOrPerson() throws Exception {
		// The me tab's texts in order: name, account, then the unread message line.
		List<String> shown = texts(openWoTab(QY, QY_PWD));
		assertEquals("杭州示例科技有限公司", shown.get(0));
		assertEquals(QY, shown.get(1));
		// Makes the unread line below meaningful: it must show a count above zero that equals the
		// server's.
		assertTrue(unread("10113301000000000001") > 0);
		assertEquals("未读消息：" + unread("10113301000000000001"), shown.get(2));

		// A second login, as a person this time, replaces main; this account has no unread
		// messages, so the line shows 0.
		shown = texts(openWoTab("13900000002", "Gr123456"));
		assertEquals("李小红", shown.get(0));
		assertEquals("13900000002", shown.get(1));
		assertEquals("未读消息：0", shown.get(2));
	}

	@Test
	public void userManagementShowsTheUsersContactAndOtherRowsOpenTheirPages() {
		YhglActivity yhgl = entry("用户管理", YhglActivity.class);
		yhgl.findViewById(R.id.yhxxgl).performClick();
		MenuListActivity menu = next(yhgl, MenuListActivity.class);
		ListView rows = menu.findViewById(R.id.list);
		// The menu fills its four rows after a load, so the test waits for them before tapping.
		waitFor(() -> rows.getChildCount() == 4);
		clickRow(rows, "用户信息");
		YhxxActivity yhxx = next(menu, YhxxActivity.class);
		// The phone number arriving shows the user details have loaded; the name and ID number
		// fields are checked after.
		waitForText(yhxx, "13800000001");
		assertEquals("王小明", ((TextView) yhxx.findViewById(R.id.yhm)).getText().toString());
		assertEquals("330106198505050011", ((TextView) yhxx.findViewById(R.id.sfzh)).getText().toString());

		// The menu stays open under the details screen, so its list can still be tapped; this row
		// opens the web screen with the row's title and a fixed page.
		clickRow(rows, "企业信息");
		Intent web = shadowOf(menu).getNextStartedActivity();
		assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("企业信息", web.getStringExtra("title"));
		assertEquals("https://etax.zhejiang.chinatax.gov.cn/zjgfcdn/app/docs/rdwt.html", web.getStringExtra("url"));
	}

	@Test
	public void workLogListsTheEntriesPageByPageAndAnEntryOpensItsPage() {
		GzrzActivity gzrz = entry("工作日志", GzrzActivity.class);
		waitForText(gzrz, "存款账户账号报告");
		ListView list = ((PullToRefreshListView) gzrz.findViewById(R.id.pull_list)).getRefreshableView();
		// The first page holds three entries; the load below brings a fourth.
		assertEquals(3, list.getAdapter().getCount());
		// the entry without a page has no 办理 button
		assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.bl).getVisibility());
		// An entry with a page starts WebActivity with its title and a login URL carrying a
		// ticket.
		list.getChildAt(0).findViewById(R.id.bl).performClick();
		Intent web = shadowOf(gzrz).getNextStartedActivity();
		assertEquals("增值税及附加税费申报", web.getStringExtra("title"));
		assertTrue(web.getStringExtra("url").startsWith(
				"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=bsrz&ywid=RZ01&ticket=ST-"));
		// pulled up at the end: the next page is added below
		waitFor(() -> list.getLastVisiblePosition() == 2);
		// Idle scrolling with the last row visible is what makes the list load its next page.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getAdapter().getCount() == 4);
		// Brings the added fourth row into view so its text is laid out and can be found.
		list.setSelection(3);
		waitForText(gzrz, "财务会计制度备案");
	}

	@Test
	public void timeoutChoiceIsStoredAndUsedAtTheNextStart() {
		CsscszActivity set = entry("超时时长设置", CsscszActivity.class);
		// sel2 is the 30-minute choice here: it is ticked when read back at the end.
		set.findViewById(R.id.sel2).performClick();
		clickText(root(set), "保存");
		// Saving shows a toast and closes the screen.
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(set.isFinishing());
		// 20 minutes is past the default 10 but within the chosen 30
		saveLogin(QY, QY_PWD, 20);
		next(launch(), MainKxActivity.class);
		// A login saved 20 minutes before still counts, so the start leaves isLogin "1".
		assertEquals("1", MyApplication.isLogin);
		// At 31 minutes the login is past the chosen 30, so the next start leaves isLogin "0".
		saveLogin(QY, QY_PWD, 31);
		next(launch(), MainKxActivity.class);
		assertEquals("0", MyApplication.isLogin);
		// A fresh screen reads the stored choice back, ticking sel2 and not sel1.
		CsscszActivity again = Robolectric.buildActivity(CsscszActivity.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.sel2_img).getVisibility());
		assertEquals(View.GONE, again.findViewById(R.id.sel1_img).getVisibility());
	}

	@Test
	public void aboutShowsTheVersionAndAQrCodeOfTheDownloadPage() throws Exception {
		GyzjgsActivity about = entry("关于", GyzjgsActivity.class);
		assertEquals("当前版本是4.5.0", ((TextView) about.findViewById(R.id.bb)).getText().toString());
		// The QR image is read back as a bitmap and decoded with ZXing to prove it encodes the
		// download page.
		Bitmap qr = ((BitmapDrawable) ((ImageView) about.findViewById(R.id.ewm)).getDrawable()).getBitmap();
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		// getPixels gives ARGB ints row by row, the layout RGBLuminanceSource takes.
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		assertEquals("https://etax.zhejiang.chinatax.gov.cn/zjgfcdn/ydbsdownload/index.html", text);
	}

	/** Fills what 实名采集 requires that the login doesn't give. */
	private static void fillIdDetails(SmcjActivity smcj) {
		((EditText) smcj.findViewById(R.id.zjfzjg)).setText("杭州市公安局西湖分局");
		((EditText) smcj.findViewById(R.id.zjdz)).setText("杭州市西湖区文三路1号");
		// Each entry is view id, year, month, day; DatePicker months start at 0, so 4 is May and
		// birth date 1985, 4, 5 is sent as 1985-05-05.
		int[][] dates = { { R.id.zjyxqq, 2016, 4, 5 }, { R.id.zjyxqz, 2036, 4, 5 }, { R.id.csrq, 1985, 4, 5 } };
		for (int[] d : dates) {
			smcj.findViewById(d[0]).performClick();
			DatePickerDialog picker = (DatePickerDialog) latestDialog();
			picker.updateDate(d[1], d[2], d[3]);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Waits for each picker to close so latestDialog gives the next field's picker, not
			// this one.
			waitFor(() -> !picker.isShowing());
		}
		smcj.findViewById(R.id.mz).performClick();
		// Ethnicity is chosen from a list dialog by its text.
		clickText(latestDialog().getWindow().getDecorView(), "汉族");
	}

	/** Alipay is installed (a device): the face check opens in it and it returns to the app's scheme. */
	private void installAlipay() {
		ResolveInfo alipay = new ResolveInfo();
		alipay.activityInfo = new ActivityInfo();
		alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
		alipay.activityInfo.name = "AlipayEntry";
		// Makes an ACTION_VIEW intent for the alipays scheme resolve to an activity, so the app
		// finds the face-check app installed.
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
	}

	/** 实名采集 from the me tab (kept in its controller: Alipay returns to it as a new intent). */
	private ActivityController<SmcjActivity> openSmcj() {
		clickText(openWoTab(QY, QY_PWD), "实名采集");
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(SmcjActivity.class.getName(), started.getComponent().getClassName());
		// Kept as a controller so returnFromAlipay can deliver a new intent to the same activity.
		return Robolectric.buildActivity(SmcjActivity.class, started).setup();
	}

	private static void returnFromAlipay(ActivityController<SmcjActivity> c) {
		Intent alipay = shadowOf(c.get()).getNextStartedActivity();
		// Checks the face check is opened through the face-check app's startapp link before faking
		// the return.
		assertTrue(alipay.getDataString().startsWith("alipays://platformapi/startapp?appId=20000067&url="));
		// The return arrives as a new intent on the app's own scheme, which is what lets the
		// activity carry on after the check.
		c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zjgsappsmcjschme://ydbs:80")));
	}

	@Test
	public void realNameCollectionSendsTheDetailsWithTheFacePhotoAfterTheFaceCheck() throws Exception {
		installAlipay();
		ActivityController<SmcjActivity> c = openSmcj();
		SmcjActivity smcj = c.get();
		// The name field comes prefilled from the logged-in user.
		assertEquals("王小明", ((EditText) smcj.findViewById(R.id.xm)).getText().toString());
		fillIdDetails(smcj);
		// education and occupation from the stand-in's code tables
		smcj.findViewById(R.id.xl).performClick();
		// Both lists fill from code tables loaded from the server, so each dialog is awaited until
		// the wanted item shows.
		waitFor(() -> latestDialog().isShowing() && find(latestDialog().getWindow().getDecorView(), "大学本科") != null);
		clickText(latestDialog().getWindow().getDecorView(), "大学本科");
		smcj.findViewById(R.id.zydm).performClick();
		waitFor(() -> latestDialog().isShowing() && find(latestDialog().getWindow().getDecorView(), "办事人员") != null);
		clickText(latestDialog().getWindow().getDecorView(), "办事人员");
		smcj.findViewById(R.id.right).performClick();
		// Submitting first starts the face check; the return is faked only once that intent
		// exists.
		waitFor(() -> shadowOf(smcj).peekNextStartedActivity() != null);
		returnFromAlipay(c);
		waitFor(smcj::isFinishing);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		// The first stored record is the one this flow sent; the chosen items arrive as their
		// code-table codes.
		JSONObject bo = server.data().getJSONObject("wo").getJSONArray("smcj").getJSONObject(0);
		assertEquals(QY, bo.getString("account"));
		assertEquals("王小明", bo.getString("bsrxm"));
		assertEquals("20", bo.getString("xldm"));
		assertEquals("4", bo.getString("zydm"));
		assertEquals("1985-05-05", bo.getString("csrq"));
		// the face photo of the check
		assertEquals(java.util.Base64.getEncoder().encodeToString("face:330106198505050011".getBytes("UTF-8")), bo.getString("ccznr"));
	}

	@Test
	public void realNameCollectionAsksForMissingDetailsAndStopsWhenTheFaceCheckFails() throws Exception {
		installAlipay();
		ActivityController<SmcjActivity> c = openSmcj();
		SmcjActivity smcj = c.get();
		// With nothing filled, the first empty required field is named in a toast and nothing is
		// started.
		smcj.findViewById(R.id.right).performClick();
		assertEquals("证件发证机关不能为空！", ShadowToast.getTextOfLatestToast());
		fillIdDetails(smcj);
		((EditText) smcj.findViewById(R.id.xm)).setText("王大明");
		smcj.findViewById(R.id.right).performClick();
		waitFor(() -> shadowOf(smcj).peekNextStartedActivity() != null);
		returnFromAlipay(c);
		waitFor(() -> "未通过人脸识别！".equals(ShadowToast.getTextOfLatestToast()));
		// On a failed check the screen stays open and no record is stored.
		assertFalse(smcj.isFinishing());
		assertEquals(0, server.data().getJSONObject("wo").getJSONArray("smcj").length());
	}

	@Test
	public void deskCodeListsItsItemsAndPhotosAreUploadedAndShownUploaded() throws Exception {
		main = startLoggedIn(QY, QY_PWD);
		// A four-part desk code; its items load into ScfjlbActivity.
		ScfjlbActivity lb = next(scan("YW20261101,SWSX0101,10113301000000000001,SL001"), ScfjlbActivity.class);
		waitForText(lb, "经办人身份证件");
		ListView rows = lb.findViewById(R.id.list);
		// The first row's button starts ScfjActivity for a result to upload that item's files.
		rows.getChildAt(0).findViewById(R.id.choose).performClick();
		ShadowActivity.IntentForResult sczl = shadowOf(lb).getNextStartedActivityForResult();
		ScfjActivity scfj = Robolectric.buildActivity(ScfjActivity.class, sczl.intent).setup().get();
		assertEquals("营业执照复印件", ((TextView) scfj.findViewById(R.id.title)).getText().toString());
		// Saving with no attachment is refused with a toast.
		scfj.findViewById(R.id.right).performClick();
		assertEquals("资料不能为空，请添加附件！", ShadowToast.getTextOfLatestToast());
		scfj.findViewById(R.id.add).performClick();
		// The add dialog offers camera and gallery; both are used so the two attachments differ in
		// source.
		clickText(latestDialog().getWindow().getDecorView(), "拍照");
		int photo = takePhoto(scfj);
		scfj.findViewById(R.id.add).performClick();
		clickText(latestDialog().getWindow().getDecorView(), "图库");
		int chosen = choosePhoto(scfj);
		// both shown in a row; a tap previews one
		ViewGroup row = (ViewGroup) ((ViewGroup) scfj.findViewById(R.id.zp)).getChildAt(0);
		// Both pictures sit in the first row of the picture area; the second is the gallery one.
		assertEquals(2, row.getChildCount());
		row.getChildAt(1).performClick();
		// The preview gets the picture's file path, which holds the gallery name.
		assertTrue(next(scfj, ImageZoomActivity.class).getIntent().getStringExtra("path").contains("IMG_0001"));
		scfj.findViewById(R.id.right).performClick();
		waitFor(scfj::isFinishing);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		// Passing the upload result back makes the list reload and mark the row.
		returnResult(scfj, lb, sczl);
		waitFor(() -> ((TextView) rows.getChildAt(0).findViewById(R.id.blbz)).getText().toString().equals("已上传"));
		// The untouched second row still shows not uploaded.
		assertEquals("未上传", ((TextView) rows.getChildAt(1).findViewById(R.id.blbz)).getText().toString());

		JSONObject wo = server.data().getJSONObject("wo");
		JSONObject record = wo.getJSONArray("flzl").getJSONObject(0);
		assertEquals("YW20261101", record.getString("ywuuid"));
		assertEquals("ZL001", record.getString("flzldm"));
		assertEquals(2, record.getJSONArray("flzl").length());
		// The first attachment is the camera photo: its stored file size equals the JPEG's length.
		assertEquals(String.valueOf(photo), wo.getJSONObject("files").getJSONObject(record.getJSONArray("flzl")
				.getJSONObject(0).getString("fileuuid")).getString("size"));
		assertTrue(record.getJSONArray("flzl").getJSONObject(1).getString("filename").startsWith("IMG_0001"));
		// The second is the gallery picture, stored under its display name with its byte length.
		assertEquals(String.valueOf(chosen), record.getJSONArray("flzl").getJSONObject(1).getString("filesize"));
	}

	@Test
	public void unknownWrongAndEmptyCodesGetTheirMessages() {
		main = startLoggedIn(QY, QY_PWD);
		// A code with an item number the server does not know ends the list with a toast.
		ScfjlbActivity lb = next(scan("YW20261102,SWSX0101,10113301000000000001,SL999"), ScfjlbActivity.class);
		waitFor(lb::isFinishing);
		assertEquals("未查询到代码", ShadowToast.getTextOfLatestToast());

		// Text that is not a comma-separated desk code is refused before any request; the list is
		// already finishing.
		lb = next(scan("not a desk code"), ScfjlbActivity.class);
		assertTrue(lb.isFinishing());
		assertEquals("二维码不正确！", ShadowToast.getTextOfLatestToast());

		// Here the server answers that the item needs no uploads, shown in a dialog whose OK
		// closes the list.
		lb = next(scan("YW20261103,SWSX0102,10113301000000000001,SL002"), ScfjlbActivity.class);
		// the reply's message, not the progress shown while it is on its way
		waitFor(() -> latestDialog() != null && latestDialog().isShowing()
				&& texts(latestDialog().getWindow().getDecorView()).contains("该事项不需要上传资料！"));
		clickText(latestDialog().getWindow().getDecorView(), "确定");
		assertTrue(lb.isFinishing());
	}

	@Test
	public void aWebPagesScanGoesBackToThePageAndOpensNoList() {
		main = startLoggedIn(QY, QY_PWD);
		Intent open = new Intent(app, WebActivity.class).putExtra("title", "车购税申报")
				.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/index.html");
		WebActivity web = Robolectric.buildActivity(WebActivity.class, open).setup().get();
		// The web screen's popup gives the scan entry; scan then returns the code to the web
		// screen, not to main.
		web.findViewById(R.id.more).performClick();
		CamerTempActivity cam = scan(web, "YW20261106,SWSX0101,10113301000000000001,SL001");
		// Drains every activity cam started and checks none is the upload list.
		for (Intent i; (i = shadowOf(cam).getNextStartedActivity()) != null;) {
			assertFalse(i.getComponent().getClassName().equals(ScfjlbActivity.class.getName()));
		}
		// the page has it read as a vehicle certificate code, and gets the stand-in's answer
		WebView page = web.findViewById(R.id.web);
		waitFor(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("无法识别的合格证二维码"));
	}

	@Test
	public void redInvoiceCodeListsTheInvoicesOfItsPeriodAndTakesOnePhotoEach() throws Exception {
		main = startLoggedIn(QY, QY_PWD);
		// Seven fields: the last three give the period and the code passed on as "dm".
		ScfjlbActivity lb = next(scan("YW20261104,FP0014,10113301000000000001,SL003,2026-10-01,2026-10-31,HZFJ01"),
				ScfjlbActivity.class);
		waitForText(lb, "00067890");
		// Only invoices in the code's period are listed, so the one outside it is absent.
		assertFalse(texts(root(lb)).contains("00067001"));
		ListView rows = lb.findViewById(R.id.list);
		assertEquals(2, rows.getAdapter().getCount());
		rows.getChildAt(1).findViewById(R.id.choose).performClick();
		ShadowActivity.IntentForResult sczl = shadowOf(lb).getNextStartedActivityForResult();
		ScfjActivity scfj = Robolectric.buildActivity(ScfjActivity.class, sczl.intent).setup().get();
		scfj.findViewById(R.id.add).performClick();
		clickText(latestDialog().getWindow().getDecorView(), "拍照");
		takePhoto(scfj);
		scfj.findViewById(R.id.add).performClick();
		// Invoices take one photo each, so a second add is refused.
		assertEquals("只能上传一张图片!", ShadowToast.getTextOfLatestToast());
		scfj.findViewById(R.id.right).performClick();
		waitFor(scfj::isFinishing);
		returnResult(scfj, lb, sczl);
		waitFor(() -> ((TextView) rows.getChildAt(1).findViewById(R.id.lrbz)).getText().toString().equals("已上传"));
		// The second stored invoice of the taxpayer is the one chosen, and is marked as having its
		// file.
		JSONObject invoice = server.data().getJSONObject("wo").getJSONObject("hzfp").getJSONArray("10113301000000000001").getJSONObject(1);
		assertEquals("Y", invoice.getString("FJSCBZ"));
		assertEquals("HZFJ01", scfj.getIntent().getStringExtra("dm"));
	}

	@Test
	public void realNameDeskCodesSendTheBuyersPhotoOrTakeAFrontCameraPhoto() throws Exception {
		main = startLoggedIn(QY, QY_PWD);
		ScfjlbActivity lb = next(scan("CGS0001,CHJ_SMRZ"), ScfjlbActivity.class);
		// This code skips the list: it finishes at once and opens ScfjActivity directly.
		assertTrue(lb.isFinishing());
		ScfjActivity scfj = next(lb, ScfjActivity.class);
		assertEquals("实名认证", ((TextView) scfj.findViewById(R.id.title)).getText().toString());
		scfj.findViewById(R.id.add).performClick();
		clickText(latestDialog().getWindow().getDecorView(), "拍照");
		takePhoto(scfj);
		scfj.findViewById(R.id.right).performClick();
		waitFor(scfj::isFinishing);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		JSONObject wo = server.data().getJSONObject("wo");
		// The photo is stored under cgsPic with the code's first field as uuid, and cgsSmrz stays
		// empty.
		assertEquals(0, wo.getJSONArray("cgsSmrz").length());
		assertEquals("CGS0001", wo.getJSONObject("cgsPic").getString("uuid"));

		lb = next(scan("YW20261105,ZKXX_SMRZ,10113301000000000001,SL004"), ScfjlbActivity.class);
		// For this code the list itself starts the camera, and uploads the photo before finishing.
		takePhoto(lb);
		// A lambda needs an effectively final local, and lb was reassigned above.
		ScfjlbActivity front = lb;
		waitFor(front::isFinishing);
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("ZKXX_SMRZ", wo.getJSONArray("flzl").getJSONObject(0).getString("flzldm"));
	}
}
