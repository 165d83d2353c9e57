/*
 * Base tab fragment with a main-thread Handler that feeds handleMessage, a progress displayer made
 * on attach, a toast helper, a login shortcut and an empty fetchData hook for subclasses.
 */
package com.zk.ydbsforzjgs;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.wo.DlzcKxActivity;

// 所有标签页的父类
public abstract class BaseFragment extends Fragment implements Handler.Callback {

	/**
	 * Bound to the main looper, so messages reach handleMessage on the UI thread whichever thread
	 * sends them.
	 */
	protected Handler handler = new Handler(Looper.getMainLooper(), this);
	protected ProgressDisplayer mProgress;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Made here because it needs a Context, so it is null before onAttach.
		mProgress = new ProgressDisplayer(context);
	}

	public void showToast(String s) {
		// Skipped while detached, when there is no activity to host the toast.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
		}
	}

	// 打开登录界面
	public void doLogin() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), DlzcKxActivity.class);
		startActivity(intent);
	}

	public void fetchData() {
	}

	@Override
	public boolean handleMessage(Message msg) {
		return false;
	}
}
