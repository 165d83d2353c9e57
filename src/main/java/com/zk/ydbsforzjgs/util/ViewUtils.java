package com.zk.ydbsforzjgs.util;

import android.app.Dialog;

public class ViewUtils {

	public static void dismiss(Dialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
