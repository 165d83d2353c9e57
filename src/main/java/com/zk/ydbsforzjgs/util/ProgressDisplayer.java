/*
 * Progress dialog wrapper that extends Dialog but builds a separate untitled inner Dialog with the
 * ui_login_dialog layout. The overridden dismiss, isShowing and setOnCancelListener act on that
 * inner dialog. progress sets the text and cancelability and then shows it. updateText changes the
 * text and shows the dialog if it is hidden.
 */
package com.zk.ydbsforzjgs.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.TextView;

import com.zk.ydbsforzj.R;

public final class ProgressDisplayer extends Dialog {
	private Context target;
	private Dialog mProgressDialog;
	
	/**
	 * The inner dialog is made cancelable here, but each progress call sets cancelability again,
	 * with false as the default.
	 */
	public ProgressDisplayer(Context context){
		super(context);
		target = context;
		mProgressDialog = createDialog();
		mProgressDialog.setCancelable(true);
		mProgressDialog.setContentView(LayoutInflater.from(context).inflate(R.layout.ui_login_dialog, null));
	}

	@Override
	public void dismiss() {
		ViewUtils.dismiss(mProgressDialog);
	}
	
	public void progress(int resId) {
		progress(resId,false);
	}
	
	public void progress(int resId,boolean cancelable){
		String text = target.getResources().getString(resId);
		progress(text,cancelable);
	}
	
	public void progress(String text) {
		progress(text,false);
	}
	
	/**
	 * All progress overloads end here. The layout must contain a TextView with id
	 * androidx.loader.R.id.text for the text to be set.
	 */
	public void progress(String text,boolean cancelable){
		if(mProgressDialog == null) return;
		// 设置是否可消失
		mProgressDialog.setCancelable(cancelable);
	    TextView mTextView = (TextView)mProgressDialog.findViewById(androidx.loader.R.id.text);
		mTextView.setText(text);
		mProgressDialog.show();
	}

	@Override
	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		mProgressDialog.setOnCancelListener(listener);
	}

	@Override
	public boolean isShowing() {
		return mProgressDialog.isShowing();
	}

	public void updateText(int resId){
		updateText(target.getResources().getString(resId));
	}
	
	/**
	 * Unlike progress, this keeps the current cancelable setting and calls show only when the
	 * dialog is hidden.
	 */
	public void updateText(String text){
		TextView mTextView = (TextView)mProgressDialog.findViewById(androidx.loader.R.id.text);
		mTextView.setText(text);
		if(isShowing())return;
		mProgressDialog.show();
	}
	
	/**
	 * Built with the caller's context. A touch outside does not close it, and the window
	 * background comes from progress_dialog_bg_color.
	 */
	private Dialog createDialog(){
		Dialog mProgressDialog = new Dialog(target);
		mProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mProgressDialog.setCanceledOnTouchOutside(false);
		mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(target.getResources().getColor(R.color.progress_dialog_bg_color)));
		return mProgressDialog;
	}
}
