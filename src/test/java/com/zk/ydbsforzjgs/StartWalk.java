/*
 * Walks the app's start as a user would and prints each screen's texts instead of asserting. It
 * launches WaitingActivity from the manifest's launcher intent, agrees to the privacy dialog if it
 * shows, then waits for a started activity or a new dialog. A dialog ends the walk; otherwise
 * MainKxActivity is built from the started intent and printed.
 */
package com.zk.ydbsforzjgs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zk.ydbsforzj.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command (see README): starts the stand-in, launches the app from the manifest's launcher
 * intent, walks the start as a user would and prints what each screen shows.
 */
public class StartWalk extends AppTestBase {

	private static void show(String screen, android.view.View root) {
		System.out.println("== " + screen + ": " + String.join(" | ", texts(root)));
	}

	@Test
	public void walk() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity waiting = Robolectric.buildActivity(WaitingActivity.class, launch).setup().get();
		show(waiting.getClass().getSimpleName(), waiting.getWindow().getDecorView());
		Dialog dialog = latestDialog();
		if (dialog != null && dialog.isShowing()) {
			show("隐私政策 dialog", dialog.getWindow().getDecorView());
			System.out.println("-> 同意");
			dialog.findViewById(R.id.ty).performClick();
		}
		// A one-element array lets the lambda keep the intent it polled.
		Intent[] next = new Intent[1];
		// Comparing against the consent dialog means only a later dialog, such as an update
		// prompt, ends the wait.
		waitFor(() -> (next[0] = shadowOf(waiting).getNextStartedActivity()) != null
				|| latestDialog() != dialog && latestDialog() != null && latestDialog().isShowing());
		if (next[0] == null) {
			show("dialog", latestDialog().getWindow().getDecorView());
			return;
		}
		Activity main = Robolectric.buildActivity(MainKxActivity.class, next[0]).setup().get();
		waitFor(() -> true);
		show(main.getClass().getSimpleName(), main.getWindow().getDecorView());
	}
}
