package com.zk.ydbsforzjgs.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONObject;

/**
 * 电子税务局票据：用保存的账号登录取得访问权（getAssess2Dzswj），再按需取 ticket（requsetTicket），
 * 取票失败时提示服务器的信息。回调都在主线程。
 */
public class TokenUtil implements Handler.Callback {

	private static final String LOGIN = "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/";
	private static final String SERVICE = "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do";
	private static TokenUtil instance;

	private String ticket = "";
	private String appToken = "";
	private AccessCBack accessCBack;
	private TicketCBack ticketCBack;
	private AppTokenCBack appTokenCBack;
	private final Handler handler = new Handler(Looper.getMainLooper(), this);

	public interface AccessCBack {
		void getMsg(boolean ok);
	}

	public interface TicketCBack {
		void getMsg(String msg);
	}

	public interface AppTokenCBack {
		void getMsg(String msg);
	}

	public static synchronized TokenUtil getInstance() {
		if (instance == null) {
			instance = new TokenUtil();
		}
		return instance;
	}

	public TokenUtil setAccessCBack(AccessCBack cBack) {
		accessCBack = cBack;
		return this;
	}

	public TokenUtil setTicketCBack(TicketCBack cBack) {
		ticketCBack = cBack;
		return this;
	}

	public TokenUtil setAppTokenCBack(AppTokenCBack cBack) {
		appTokenCBack = cBack;
		return this;
	}

	// 用保存的账号密码登录电子税务局
	public void getAssess2Dzswj() {
		new RestLoader(handler).execute(LOGIN + "encodelogin.do?userName=" + MyApplication.sjh + "&service=" + SERVICE,
				"1", MyApplication.mm);
	}

	// 取新的 ticket
	public void requsetTicket() {
		new RestLoader(handler).execute(LOGIN + "encodelogin.do?userName=" + MyApplication.sjh + "&service=" + SERVICE, "2");
	}

	// 取人脸识别用的 appToken
	public void requestAppToken() {
		new GetLoader(handler).execute(LOGIN + "getAppToken.do?ticket=" + ticket, "3");
	}

	public String getTicket() {
		return ticket;
	}

	public String getAppToken() {
		return appToken;
	}

	// 退出登录：通知服务器并清除本地登录信息
	public void exitLogin() {
		new GetLoader(handler).execute(LOGIN + "logout.do?userName=" + MyApplication.sjh, "4");
		ticket = "";
		appToken = "";
		Util.exitLogin(MyApplication.share);
	}

	@Override
	public boolean handleMessage(Message msg) {
		if (msg.arg1 != 1) {
			return false;
		}
		JSONObject obj;
		try {
			obj = new JSONObject(msg.obj.toString());
		} catch (Exception e) {
			obj = new JSONObject();
		}
		boolean ok = obj.optString("resultCode").equals("000000");
		String resultObj = obj.optString("resultObj");
		if (msg.what == 1 || msg.what == 2) {
			if (ok && resultObj.contains("?")) {
				ticket = resultObj.split("[?]")[1].split("=")[1];
			} else {
				ok = false;
			}
			if (msg.what == 1 && accessCBack != null) {
				accessCBack.getMsg(ok);
			}
			if (msg.what == 2 && !ok) {
				Toast.makeText(MyApplication.share, obj.optString("resultMsg", "服务器连接失败！"), Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2 && ticketCBack != null) {
				ticketCBack.getMsg(ticket);
			}
		} else if (msg.what == 3) {
			appToken = ok ? resultObj : "";
			if (appTokenCBack != null) {
				appTokenCBack.getMsg(appToken);
			}
		}
		return false;
	}
}
