package com.zk.ydbsforzjgs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import taxserver.TaxServer;

/** Starts the stand-in server on loopback for each test and points the app's setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected TaxServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = new TaxServer();
		System.setProperty("ydbs.server", server.url());
		System.clearProperty("http.proxyHost");
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
	}

	/**
	 * One external storage for the whole run, holding the app's folder (made at its first start), as a
	 * device's keeps it between starts: Constant.SD_PATH and the FileProvider's roots are fixed when
	 * first read.
	 */
	@Before
	public void keepExternalStorage() {
		File sd = new File("target/sdcard").getAbsoluteFile();
		new File(sd, "ydbsforzj").mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sd.toPath());
	}

	private static final AtomicInteger loading = new AtomicInteger();

	/** The loaders (AsyncTasks) run one after another as in the app, counted so that settle() can wait for them. */
	@Before
	public void countLoaders() {
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			loading.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					loading.decrementAndGet();
				}
			});
		});
	}

	/** Runs the main looper until no loader is running and nothing is left to do. */
	protected static void settle() {
		waitFor(() -> loading.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}

	@After
	public void stopServer() {
		settle();
		server.stop();
		System.clearProperty("ydbs.server");
	}

	/** Starts the app from the manifest's launcher intent. */
	protected WaitingActivity launch() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertTrue(launch.getComponent().getClassName().equals(WaitingActivity.class.getName()));
		return Robolectric.buildActivity(WaitingActivity.class, launch).setup().get();
	}

	/**
	 * A login saved as the login screens write it (ydbs_jbxx: login, zhlx, sjh, mm in Base64) and
	 * minutesAgo old, read again as at the next process start.
	 */
	protected void saveLogin(String account, String password, long minutesAgo) {
		app.getSharedPreferences("ydbs_jbxx", 0).edit().putBoolean("isfirst", false).putString("login", "1")
				.putString("zhlx", account.length() == 11 ? "g" : "q").putString("sjh", account)
				.putString("mm", Util.encodeBase64(password)).commit();
		long at = System.currentTimeMillis() - minutesAgo * 60000;
		app.getSharedPreferences("ydbs_login_time", 0).edit()
				.putString("time", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(at))).commit();
		app.onCreate();
	}

	/** The main screen after a start with this saved login (the stand-in's users: see data.json). */
	protected MainKxActivity startLoggedIn(String account, String password) {
		return mainLoggedIn(account, password).get();
	}

	/** As startLoggedIn, keeping the screen's controller (to leave, resume or recreate it). */
	protected ActivityController<MainKxActivity> mainLoggedIn(String account, String password) {
		saveLogin(account, password, 1);
		WaitingActivity waiting = launch();
		Intent[] start = new Intent[1];
		waitFor(() -> (start[0] = shadowOf(waiting).getNextStartedActivity()) != null);
		assertTrue(start[0].getComponent().getClassName().equals(MainKxActivity.class.getName()));
		ActivityController<MainKxActivity> c = Robolectric.buildActivity(MainKxActivity.class, start[0]).setup();
		assertTrue(MyApplication.isLogin.equals("1"));
		settle();
		return c;
	}

	/** Runs the main looper (where replies and timers land) until the condition holds, or fails after 10 s. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Waits for the activity that the given one starts next, and opens it. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertTrue(started[0].getComponent().getClassName(), started[0].getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** Where the camera writes: a file Uri, or the app's FileProvider Uri (its external-path "external" is the external storage). */
	protected static File cameraFile(Uri out) {
		return out.getScheme().equals("file") ? new File(out.getPath())
				: new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external/".length()));
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** The texts that a user sees on the view tree. */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.add(((TextView) v).getText().toString().trim().replace('\n', ' '));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View child = ((ViewGroup) v).getChildAt(i);
				// of a pager, only the page in view
				if (!(v instanceof androidx.viewpager.widget.ViewPager) || child.getLeft() == v.getScrollX()) {
					collect(child, out);
				}
			}
		}
	}

	/** Clicks the visible view that shows exactly this text. */
	protected static void clickText(View root, String text) {
		View v = find(root, text);
		assertTrue("no view shows " + text, v != null);
		v.performClick();
	}

	protected static View find(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}
}
