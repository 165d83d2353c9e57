package com.zk.ydbsforzjgs.wo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.model.QueryModel;
import com.zk.ydbsforzjgs.task.BaseTask;
import com.zk.ydbsforzjgs.task.QueryTask;
import com.zk.ydbsforzjgs.util.Constant;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 个人注册（where=qy）/ 忘记密码（where=wjmm）：发送短信验证码到手机号，再到 YzmActivity 设置密码
 */
public class GrzcActivity extends BaseActivity implements View.OnClickListener, BaseTask.TaskDelegate {

	private static final String TYPE_SENDCODE = "301";

	private EditText _sjh;
	private boolean wjmm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_grzc);
		wjmm = "wjmm".equals(getIntent().getStringExtra("where"));
		findViewById(R.id.left).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText(wjmm ? "忘记密码" : "个人注册");
		_sjh = (EditText) findViewById(R.id.sjh);
		findViewById(R.id.sure).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.left) {
			finish();
		} else if (!_sjh.getText().toString().trim().matches("\\d{11}")) {
			showToast("手机号格式不正确！");
		} else {
			JSONObject jo = new JSONObject();
			try {
				jo.put("type", TYPE_SENDCODE);
				jo.put("sjhm", _sjh.getText().toString().trim());
				jo.put("yhlb", "3");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			QueryModel qm = new QueryModel();
			qm.setNamespace(Constant.Param.REGIST.namespace)
					.setMethodName(Constant.Param.REGIST.methodname)
					.setUrl(Constant.Param.REGIST.url).setJson(jo.toString());
			qm.setType(TYPE_SENDCODE);
			new QueryTask(this, "请稍等...", this).run(qm);
		}
	}

	@Override
	public void success_TaskDelegate(int taskId, Object result) {
		JSONObject jo = ((QueryModel) result).getResult().obj;
		if (jo.optString("returncode").equals("00")) {
			Intent i = new Intent();
			i.setClass(this, YzmActivity.class);
			i.putExtra("sjh", _sjh.getText().toString().trim());
			i.putExtra("wjmm", wjmm);
			startActivity(i);
		} else {
			showToast(jo.optString("returnmessage"));
		}
	}

	@Override
	public void logicFaild_TaskDelegate(int taskId, Object result) {
		showToast(String.valueOf(result));
	}

	@Override
	public void appFaild_TaskDelegate(int taskId, Object result) {
		showToast("服务器连接失败！");
	}

	@Override
	public void onPreExecute_TaskDelegate(int taskId) {
	}
}
