/*
 * Base for background queries: a subclass supplies doInBackground, and this class shows a progress
 * dialog before the work starts and reports the outcome to a TaskDelegate on the main thread.
 * Callers build the task, may call setTaskId so one delegate can tell several tasks apart, then
 * call run. The same taskId comes back in every callback, and the type of object doInBackground
 * returns picks which callback fires.
 */
package com.zk.ydbsforzjgs.task;

import android.content.Context;
import android.os.AsyncTask;

import com.zk.ydbsforzjgs.model.QueryModel;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;

/**
 * 异步任务：运行时显示进度框，结束后在主线程回调 TaskDelegate
 */
public abstract class BaseTask extends AsyncTask<QueryModel, Void, Object> {

	public interface TaskDelegate {
		void onPreExecute_TaskDelegate(int taskId);

		void success_TaskDelegate(int taskId, Object result);

		void logicFaild_TaskDelegate(int taskId, Object result);

		void appFaild_TaskDelegate(int taskId, Object result);
	}

	private ProgressDisplayer mProgress;
	private String progressText;
	protected TaskDelegate delegate;
	protected int taskId;

	public BaseTask(Context context, String progressText, TaskDelegate delegate) {
		this.mProgress = new ProgressDisplayer(context);
		this.progressText = progressText;
		this.delegate = delegate;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}

	/**
	 * An AsyncTask instance can be executed only once, so each query needs a new task.
	 */
	public void run(QueryModel... models) {
		execute(models);
	}

	@Override
	protected void onPreExecute() {
		mProgress.progress(progressText, true);
		delegate.onPreExecute_TaskDelegate(taskId);
	}

	// 返回 QueryModel 为成功，String 为业务失败信息，其它（异常）为程序失败
	@Override
	protected void onPostExecute(Object result) {
		mProgress.dismiss();
		if (result instanceof QueryModel) {
			delegate.success_TaskDelegate(taskId, result);
		} else if (result instanceof String) {
			delegate.logicFaild_TaskDelegate(taskId, result);
		} else {
			delegate.appFaild_TaskDelegate(taskId, result);
		}
	}
}
