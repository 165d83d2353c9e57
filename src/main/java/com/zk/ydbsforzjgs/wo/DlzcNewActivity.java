/*
 * Runs sign-in against the remote tax portal for three account kinds, held in the _qy, _zrr and
 * _byh panels, although onCreate forwards at once to DlzcKxActivity and finishes. Each network
 * step creates a fresh Handler bound to this activity and starts a loader with a numeric tag. The
 * step then continues in the msg.what branch of handleMessage with the same number, so a login is
 * a chain of callbacks: get a ticket, check two confirmation letters, then run the account query
 * that doWhich selects. The fields ticket, doWhich, userid and grxxbhbb carry state from one step
 * to the next. Finished logins fill MyApplication and the ydbs_jbxx preferences and open
 * MainActivity or BsryLoginActivity. A separate QueryTask path with taskId 1 reports back through
 * success_TaskDelegate.
 */
package com.zk.ydbsforzjgs.wo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.MainActivity;
import com.zk.ydbsforzjgs.WebActivity;
import com.zk.ydbsforzjgs.handler.QybdHandler;
import com.zk.ydbsforzjgs.handler.QybdModel;
import com.zk.ydbsforzjgs.handler.QyxxModel;
import com.zk.ydbsforzjgs.model.BsryListModel;
import com.zk.ydbsforzjgs.model.BsryModel;
import com.zk.ydbsforzjgs.model.GrxxbhbbModel;
import com.zk.ydbsforzjgs.model.KbdqyModel;
import com.zk.ydbsforzjgs.model.QueryModel;
import com.zk.ydbsforzjgs.task.BaseTask;
import com.zk.ydbsforzjgs.task.QueryTask;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.Constant;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.Loader302;
import com.zk.ydbsforzjgs.util.LoginLoader;
import com.zk.ydbsforzjgs.util.LoginRestLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RSANew;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;

import java.io.StringReader;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * <p>Description: 登录注册</p>
 */
public class DlzcNewActivity extends BaseActivity implements OnClickListener,
        BaseTask.TaskDelegate, Handler.Callback {

    /**
     * _qy, _zrr and _byh are the three login panels. A tab click leaves exactly one of them
     * VISIBLE and sets the other two to GONE. _xzzc is the entry point that opens GrzcActivity.
     */
    private LinearLayout _xzzc, _qy, _zrr, _byh;
    private LinearLayout _tab1, _tab2, _tab3;
    private TextView _tv1, _tv2, _tv3;
    /**
     * Tab underline indicators. Hidden ones are set to INVISIBLE, not GONE, so they keep their
     * space and the tab row does not shift when the selection changes.
     */
    private View _view1, _view2, _view3;
    /**
     * Input pairs per panel: _zh/_mm for the qy panel, _zh_byh/_mm_byh for the byh panel, and
     * _qysh/_dlmm for the personal panel. _qysh must hold an 11-digit number before the personal
     * login is sent.
     */
    private EditText _zh, _mm, _zh_byh, _mm_byh, _qysh, _dlmm;
    private TextView _wjmm, _wjmm_qy;
    private Button _login_qy, _login_byh, _login;
    /**
     * Remember-me switches. They are read only after a successful reply, when they decide whether
     * the credentials are written to or cleared from the ydkp_login preferences.
     */
    private CheckBox _isCheck, _ischeck_qy;
    private ImageView _back;
    private TextView _title;

    /**
     * Built lazily on first use and then reused for every prompt. Each use calls reset() first, so
     * texts and buttons from the previous prompt are not carried over.
     */
    private UIDialog btnMenu;

    private boolean doYzm = false;
    /**
     * userid comes from the USER_ID field of an account reply and is forwarded to the next
     * activity. ticket holds a "ticket=<value>" query fragment that is appended to every later GET
     * request.
     */
    private String userid, ticket;
    /**
     * Set only by the three login buttons, to "qy", "byh" or "gr". The what 10, 12 and 14 branches
     * read it to choose the next request after the confirmation-letter steps.
     */
    private String doWhich;

    /**
     * Filled only in the what 16 branch, directly before saveGrxxbh() reads its fields to build
     * the save request.
     */
    private GrxxbhbbModel grxxbhbb;


    private static final int LOGIN_OUT_TIME = 0;
    public static final String LOGIN_ACTION = "com.way.action.LOGIN";
    /**
     * Stored on the QueryModel so that success_TaskDelegate can tell a verification-code reply
     * from other replies that share taskId 1.
     */
    private static final String TYPE_YZM = "310"; // 发送验证码

    /**
     * Sets up the window and binds the views, then hands the issy flag it received on to
     * DlzcKxActivity and closes itself.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 关闭应用标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dlzc_new);
        // FLAG_SECURE stops screenshots and screen recording of this window, and hides its content
        // in the recent-apps preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Every request helper below calls mProgress.progress(...), and the matching handleMessage
        // branch calls dismiss(), so this must exist before any request is sent.
        mProgress = new ProgressDisplayer(this);

        initView();

        // The extra defaults to false when the caller did not set it. It is stored in isSy and
        // copied onto the forwarding intent unchanged.
        isSy = getIntent().getBooleanExtra("issy", false);
        Intent it = new Intent();
        it.putExtra("issy", isSy);
        it.setClass(this, DlzcKxActivity.class);
        startActivity(it);
        // The activity finishes right after starting DlzcKxActivity, so it does not stay on the
        // back stack behind it.
        finish();
    }

    /**
     * Looks up every view and registers this activity as the click listener. onClick later
     * dispatches on the view id, so each clickable view needs a matching case there to react.
     */
    private void initView() {
        _back = (ImageView) findViewById(R.id.left);
        _back.setOnClickListener(this);
        _title = (TextView) findViewById(R.id.title);
        _title.setText("注册登录");

        _tab1 = (LinearLayout) findViewById(R.id.tab1);
        _tab2 = (LinearLayout) findViewById(R.id.tab2);
        _tab3 = (LinearLayout) findViewById(R.id.tab3);
        _tab1.setOnClickListener(this);
        _tab2.setOnClickListener(this);
        _tab3.setOnClickListener(this);
        _tv1 = (TextView) findViewById(R.id.tv1);
        _tv2 = (TextView) findViewById(R.id.tv2);
        _tv3 = (TextView) findViewById(R.id.tv3);
        _tv1.setOnClickListener(this);
        _tv2.setOnClickListener(this);
        _tv3.setOnClickListener(this);
        _view1 = (View) findViewById(R.id.view1);
        _view2 = (View) findViewById(R.id.view2);
        _view3 = (View) findViewById(R.id.view3);

        _qy = (LinearLayout) findViewById(R.id.qy);
        _zrr = (LinearLayout) findViewById(R.id.zrr);
        _byh = (LinearLayout) findViewById(R.id.byh);

        // 企业登录
        _zh = (EditText) findViewById(R.id.zh);
        _mm = (EditText) findViewById(R.id.mm);
        _login_qy = (Button) findViewById(R.id.login_qy);
        _login_qy.setOnClickListener(this);
        _wjmm_qy = (TextView) findViewById(R.id.wjmm_qy);
        // Replaces the paint flags with underline plus anti-aliasing, so the forgot-password text
        // looks like a link.
        _wjmm_qy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        _wjmm_qy.setOnClickListener(this);
        _ischeck_qy = (CheckBox) findViewById(R.id.ischeck_qy);

        // 边疆海岛登录
        _zh_byh = (EditText) findViewById(R.id.zh_byh);
        _mm_byh = (EditText) findViewById(R.id.mm_byh);
        _login_byh = (Button) findViewById(R.id.login_byh);
        _login_byh.setOnClickListener(this);

        // 个人登录
        _qysh = (EditText) findViewById(R.id.qysh);
        _dlmm = (EditText) findViewById(R.id.dlmm);
        _login = (Button) findViewById(R.id.login);
        _login.setOnClickListener(this);
        _isCheck = (CheckBox) findViewById(R.id.ischeck);
        _wjmm = (TextView) findViewById(R.id.wjmm);
        _wjmm.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        _wjmm.setOnClickListener(this);
        // zc only gets the underline styling here. No click listener is attached to it in this
        // method.
        TextView zc = (TextView) findViewById(R.id.zc);
        zc.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        // 新的注册登录
        _xzzc = (LinearLayout) findViewById(R.id.xzzc);
        _xzzc.setOnClickListener(this);
    }

    /**
     * Refills the personal and qy panels from saved state. It runs from onRestart, so the fields
     * are refreshed each time the user comes back to this screen.
     */
    private void initDate() {
        String zh = this.zh;
        // An account already held in the zh field takes precedence. In that case only the account
        // is filled in, and the saved password and checkbox state are left untouched.
        if (TextUtils.isEmpty(zh)) {
            SharedPreferences sp = getSharedPreferences("ydkp_login", 0);
            // "rem" is "1" only after a personal login that succeeded with _isCheck ticked (see
            // the what 3 branch). If the key is missing, the "" default falls to the unchecked
            // path.
            if (sp.getString("rem", "").equals("1")) {
                _qysh.setText(sp.getString("zh", ""));
                _dlmm.setText(sp.getString("mm", ""));
                _isCheck.setChecked(true);
            } else {
                _isCheck.setChecked(false);
            }
        } else {
            _qysh.setText(zh);
        }

        // Enterprise credentials are restored separately under rem_qy, zh_qy and mm_qy, which the
        // what 6 branch writes after a successful qy login.
        SharedPreferences spi = getSharedPreferences("ydkp_login", 0);
        if (spi.getString("rem_qy", "").equals("1")) {
            _zh.setText(spi.getString("zh_qy", ""));
            _mm.setText(spi.getString("mm_qy", ""));
            _ischeck_qy.setChecked(true);
        } else {
            _ischeck_qy.setChecked(false);
        }

        // When a session is already active the personal login button is greyed out and made
        // unclickable, and its inputs are disabled. Nothing here turns them back on.
        if (MyApplication.isLogin.equals("1")) {
            _login.setClickable(false);
            _login.setText("已登录");
            _login.setTextColor(0xff888888);

            _qysh.setEnabled(false);
            _dlmm.setEnabled(false);
        }
    }

    /**
     * Sends the account and password from the personal panel, trimmed, as a JSON body of type
     * "312" through QueryTask. The reply arrives in success_TaskDelegate.
     */
    private void sendLoginMsg() {
        JSONObject object = new JSONObject();
        try {
            object.put("type", "312");
            object.put("zh", _qysh.getText().toString().trim());
            object.put("pwd", _dlmm.getText().toString().trim());
            object.put("yhlb", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        QueryModel model = new QueryModel();
        model.setNamespace(Constant.Param.REGIST.namespace)
                .setMethodName(Constant.Param.REGIST.methodname)
                .setUrl(Constant.Param.REGIST.url).setJson(object.toString());
        // The model type is "312", not TYPE_YZM, so success_TaskDelegate handles the reply in its
        // account-check branch.
        model.setType("312");

        QueryTask task = new QueryTask(this, "请稍等...", this);
        // Both QueryTask senders use taskId 1. success_TaskDelegate tells them apart by the model
        // type, not by the id.
        task.setTaskId(1);
        task.run(model);

    }

    /**
     * Asks for a verification code. On a "00" returncode, success_TaskDelegate opens YzmjyActivity
     * with the number, password and userid. Unlike sendLoginMsg, the values here are not trimmed.
     */
    private void sendYzmMsg() {
        JSONObject mainobject = new JSONObject();
        try {
            mainobject.put("type", "310");
            mainobject.put("sjhm", _qysh.getText().toString());
            mainobject.put("pwd", _dlmm.getText().toString());
            mainobject.put("yhlb", "3");
            mainobject.put("yzlx", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QueryModel model = new QueryModel();
        model.setNamespace(Constant.Param.REGIST.namespace)
                .setMethodName(Constant.Param.REGIST.methodname)
                .setUrl(Constant.Param.REGIST.url)
                .setJson(mainobject.toString());
        model.setType(TYPE_YZM);

        QueryTask task = new QueryTask(this, "请稍等...", this);
        task.setTaskId(1);
        task.run(model);
    }

    /**
     * zh is read only by initDate, as an account that overrides the remembered one. isSy is copied
     * from the launching intent in onCreate.
     */
    private ProgressDisplayer mProgress;
    private String zh;
    private boolean isSy;
    /**
     * Replaced by each request helper with a new Handler(this). Created on the UI thread, it uses
     * the main looper, so handleMessage runs on the UI thread where it can update views.
     */
    private Handler handler;

    // 获取验证码图片
    private void getYzmPic() {
        // Fetches the captcha image with a timestamp query parameter, so each request has a
        // different URL. The what 5 branch only reports the case of an empty reply.
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new RestLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn"
                + "/zjgfdzswj/kaptcha.jpg?v=" + Util.getTimestamp(new Date()),
                "5");
    }

    /**
     * Requests a service ticket for the given account. The password goes to RestLoader as a
     * separate argument, not in the URL. The what 2 branch takes the ticket from the reply and
     * starts the confirmation-letter checks.
     */
    private void getTicket(String service, String zh, String mm) {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new RestLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn"
                        + "/zjgfdzswj/Login/encodelogin.do?userName=" + zh
                        + "&service=" + service, "2", mm);
    }

    /**
     * Logs in with the qy credentials. The inner object holds a fresh 15-character random string,
     * the text of the password field and a timestamp. It is encrypted with MyApplication.publickey
     * and sent as "password", next to the account name and the service address. The reply is
     * tagged "6".
     */
    private void getBsrylb() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        JSONObject obj = new JSONObject();
        try {
            JSONObject obj2 = new JSONObject();
            obj2.put("num", Util.getRandomString(15));
            obj2.put("username", _mm.getText().toString());
            obj2.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));

            obj.put("num", Util.getRandomString(15));
            obj.put(
                    "service",
                    "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
            obj.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
            obj.put("username", _zh.getText().toString());
            // If the encryption or any put throws, the exception is only printed. The request is
            // still sent with whatever obj holds at that point.
            obj.put("password", RSANew.encryptByPublicKey(
                    obj2.toString(), MyApplication.publickey));
        } catch (Exception e) {
            e.printStackTrace();
        }
        new LoginRestLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn"
                + "/zjgfdzswj/LoginController/loginWssbYdd.do", "6",
                obj.toString());
    }

    /**
     * Same payload shape as getBsrylb, built from the byh fields, plus loginType "PWD". The reply
     * goes to the what 7 branch. The what 12 branch calls it a second time once the confirmation
     * letters have been saved for a byh login.
     */
    private void byhLogin() {
        JSONObject obj = new JSONObject();
        try {
            JSONObject obj2 = new JSONObject();
            obj2.put("num", Util.getRandomString(15));
            obj2.put("username", _mm_byh.getText().toString());
            obj2.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));

            obj.put("num", Util.getRandomString(15));
            obj.put(
                    "service",
                    "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
            obj.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
            obj.put("username", _zh_byh.getText().toString());
            obj.put("password", RSANew.encryptByPublicKey(
                    obj2.toString(), MyApplication.publickey));
            // Only this byh payload carries loginType. The qy payload in getBsrylb has no such
            // field.
            obj.put("loginType", "PWD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Here the progress dialog is shown after the payload has been built, while the other
        // helpers show it before.
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new LoginRestLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn"
                + "/zjgfdzswj/LoginController/loginByhYdd.do", "7",
                obj.toString());
    }

    /**
     * Fetches the user's task menu with the current ticket. The what 13 branch stores it in
     * MyApplication.menu_dt and then always continues with getMenuSy, even if the reply failed.
     */
    private void getMenuDt() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn"
                + "/zjgfdacx/swsx/querySwsxApp.do?" + ticket, "13");
    }

    /**
     * Fetches the home-page popular-apps menu. The what 14 branch either ends a byh login or
     * continues to the personal-information consent check.
     */
    private void getMenuSy() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn"
                + "/zjgfdacx/swsx/queryRmyyApp.do?" + ticket, "14");
    }

    /**
     * GETs the given address, which the what 10 branch builds from the user query plus ticket. The
     * what 8 branch turns the reply into a byh session.
     */
    private void getByhxx(String url) {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new GetLoader(handler).execute(url, "8");
    }

    /**
     * Queries the account behind the ticket for a personal login. The what 3 branch requires a
     * name and an ID number in the reply before it creates the session.
     */
    private void getYbdqylb() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn"
                + "/zjgfdzswj/UserController/getUser.do?" + ticket, "3");
    }

    /**
     * First confirmation-letter check. If the what 9 reply has a null resultObj, showSdqrsDialog
     * asks for agreement. Otherwise the chain goes on to getSdqrs2.
     */
    private void getSdqrs1() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn"
                + "/zjgfdacx/wsxy/getXY/dzswjxy.do?" + ticket, "9");
    }

    /**
     * Second confirmation-letter check. The what 10 branch either shows the same agreement dialog
     * or moves on to the request that doWhich selects.
     */
    private void getSdqrs2() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn"
                + "/zjgfdacx/wsxy/getXY/dzsdxy.do?" + ticket, "10");
    }

    /**
     * Called only when the user agrees in showSdqrsDialog. The what 11 branch ignores the reply
     * content and always goes on to saveSdqrs2.
     */
    private void saveSdqrs1() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn"
                + "/zjgfdacx/wsxy/readXY/dzswjxy/0.do?" + ticket, "11");
    }

    /**
     * The what 12 branch does not read this reply either. It sends the login request that doWhich
     * selects.
     */
    private void saveSdqrs2() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn"
                + "/zjgfdacx/wsxy/dzsdXY/0.do?" + ticket, "12");
    }

    /**
     * Checks whether the personal-information consent has been signed. Util.getZydXml wraps the
     * JSON, the target service address and the bare ticket value. Example: for ticket
     * "ticket=ABC", split("=")[1] gives "ABC". A value that itself contains "=" would be cut at
     * that character. The reply goes to the what 15 branch.
     */
    private void getGrxxbh() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        JSONObject obj = new JSONObject();
        try {
            obj.put("sfzjhm", MyApplication.nsrsbh);
            obj.put("xm", MyApplication.xingm);
            obj.put("xy_dm", "01");
            obj.put("qrlx", "QDZT");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // All three consent calls POST to the same appdo.do endpoint. Only the wrapped target
        // address and the payload decide which service runs.
        new LoginLoader(handler).execute(
                "https://etax.zhejiang.chinatax.gov.cn" + "/zjgfdzswj/app/appdo.do",
                Util.getZydXml(obj.toString(), "https://etax.zhejiang.chinatax.gov.cn"
                        + "/zjgfdzswjdjrd/smrz/queryxyxx.do", ticket.split("=")[1]), "15");
    }

    /**
     * Fetches the current version of the consent document. The what 16 branch saves the first
     * entry into grxxbhbb and then calls saveGrxxbh.
     */
    private void getGrxxbhbb() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        JSONObject obj = new JSONObject();
        try {
            obj.put("xy_dm", "01");
            obj.put("qrlx", "XYBB");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new LoginLoader(handler).execute(
                "https://etax.zhejiang.chinatax.gov.cn" + "/zjgfdzswj/app/appdo.do",
                Util.getZydXml(obj.toString(), "https://etax.zhejiang.chinatax.gov.cn"
                        + "/zjgfdzswjdjrd/smrz/queryxyxx.do", ticket.split("=")[1]), "16");
    }

    /**
     * Records the user's agreement to the consent version in grxxbhbb. It must run only after the
     * what 16 branch has filled that field, because every grxxbhbb getter below depends on it. The
     * reply goes to the what 17 branch.
     */
    private void saveGrxxbh() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        JSONObject obj = new JSONObject();
        try {
            obj.put("qd_uuid", "");
            obj.put("kxsf_id", "");
            obj.put("xm", MyApplication.xingm);
            obj.put("gjhdq_dm", "156");
            obj.put("sfzjlx_dm", "201");
            obj.put("sfzjhm", MyApplication.sfz);
            // These four values are copied straight from the version record returned in the what
            // 16 reply, so the save refers to that exact version.
            obj.put("xy_uuid", grxxbhbb.getXy_uuid());
            obj.put("xy_dm", grxxbhbb.getXy_dm());
            obj.put("xybb", grxxbhbb.getXybb());
            obj.put("xy_qdsj", "");
            obj.put("sjgsdq", grxxbhbb.getSjgsdq());
            obj.put("lx", "05");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new LoginLoader(handler).execute(
                "https://etax.zhejiang.chinatax.gov.cn" + "/zjgfdzswj/app/appdo.do",
                Util.getZydXml(obj.toString(), "https://etax.zhejiang.chinatax.gov.cn"
                        + "/zjgfdzswjdjrd/smrz/savexyqd.do", ticket.split("=")[1]), "17");
    }

    /**
     * Builds a small GB2312-declared XML request holding the phone number from _qysh. The what 1
     * branch parses XML replies of the related shape with QybdHandler.
     */
    private String getCxqyXml() {
        return "<?xml version=\"1.0\" encoding=\"gb2312\"?><wap><head><sjhm>"
                + _qysh.getText().toString() + "</sjhm></head></wap>";
    }

    /**
     * Sends a JSON body through Loader302 together with the ticket. Unlike the other helpers it
     * shows no progress dialog, and the what 4 branch only reports a non-success resultCode.
     */
    private void getDbsx() {
        JSONObject jb = new JSONObject();
        try {
            jb.put("xmzslx", 30);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A new Handler is still needed so that the what 4 reply reaches this activity's
        // handleMessage.
        handler = new Handler(this);
        new Loader302(handler)
                .execute("https://etax.zhejiang.chinatax.gov.cn"
                                + "/zjgfzjdzswjsbweb/nssb/nssb/dbrwinit.do",
                        jb.toString(), "4", ticket);
    }

    /**
     * Routes every registered click by view id. Ids with no case, including those of the tab
     * containers, end in the empty default.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.xzzc: {
                Intent it = new Intent();
                it.putExtra("where", "qy");
                it.setClass(this, GrzcActivity.class);
                startActivity(it);
                break;
            }
            case R.id.tv1:
                // Each tab case switches the indicator, the label colours and the panel visibility
                // together. A new tab needs all three changes, or the row and the panel fall out
                // of step.
                _view1.setVisibility(View.VISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _tv1.setTextColor(getResources().getColor(R.color.tab_blue));
                _tv2.setTextColor(getResources().getColor(R.color.tab_grey));
                _tv3.setTextColor(getResources().getColor(R.color.tab_grey));

                _qy.setVisibility(View.VISIBLE);
                _zrr.setVisibility(View.GONE);
                _byh.setVisibility(View.GONE);
                break;
            case R.id.tv2:
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.VISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _tv1.setTextColor(getResources().getColor(R.color.tab_grey));
                _tv2.setTextColor(getResources().getColor(R.color.tab_blue));
                _tv3.setTextColor(getResources().getColor(R.color.tab_grey));

                _qy.setVisibility(View.GONE);
                _zrr.setVisibility(View.VISIBLE);
                _byh.setVisibility(View.GONE);
                break;
            case R.id.tv3:
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.VISIBLE);
                _tv1.setTextColor(getResources().getColor(R.color.tab_grey));
                _tv2.setTextColor(getResources().getColor(R.color.tab_grey));
                _tv3.setTextColor(getResources().getColor(R.color.tab_blue));

                _qy.setVisibility(View.GONE);
                _zrr.setVisibility(View.GONE);
                _byh.setVisibility(View.VISIBLE);
                break;
            case R.id.login_qy:
                // doWhich is set before the inputs are checked, so a rejected attempt still
                // changes which branch a later confirmation reply follows.
                doWhich = "qy";
                // Util.saveLoginDate runs on every login press, even when the inputs are then
                // rejected.
                Util.saveLoginDate(this);
                if (TextUtils.isEmpty(_zh.getText().toString())
                        || TextUtils.isEmpty(_mm.getText().toString())) {
                    Toast.makeText(this, "账号密码不能为空!", Toast.LENGTH_LONG).show();
                } else {
                    // For qy the ticket request uses the account and password as typed, with no
                    // trimming. The chain then runs what 2, 9, 10 and finally getBsrylb.
                    getTicket("https://etax.zhejiang.chinatax.gov.cn"
                            + "/zjgfdzswj/UserController/getUser.do", _zh
                            .getText().toString(), _mm.getText().toString());
                }
                break;
            case R.id.wjmm_qy: {
                Intent it = new Intent();
                it.setClass(this, QywjmmQyshActivity.class);
                startActivity(it);
                break;
            }
            case R.id.login_byh:
                doWhich = "byh";
                Util.saveLoginDate(this);
                if (TextUtils.isEmpty(_zh_byh.getText().toString())
                        || TextUtils.isEmpty(_mm_byh.getText().toString())) {
                    Toast.makeText(this, "账号密码不能为空!", Toast.LENGTH_LONG).show();
                } else {
                    byhLogin();
                }
                break;
            case R.id.login:
                doWhich = "gr";
                Util.saveLoginDate(this);

                // 手机号须为数字
                boolean isSjh = false;
                // The trimmed number must be all digits. An empty string does not match "[0-9]+",
                // so an empty field is rejected here with the format message before the later
                // emptiness check is reached.
                try {
                    isSjh = _qysh.getText().toString()
                            .trim().matches("[0-9]+");
                } catch (Exception e) {

                }
                if (isSjh == false) {
                    showToast("手机号码格式不正确!");
                } else {
                    // Examples: "12a" fails the digit test above, "1234567890" (10 digits) fails
                    // here, and only a trimmed value of exactly 11 digits continues.
                    if (_qysh.getText().toString().trim().length() != 11) {
                        showToast("手机号格式不正确！");
                    } else {
                        // After the two checks above the number cannot be empty, so in practice
                        // this only catches an empty password.
                        if (TextUtils.isEmpty(_qysh.getText().toString())
                                || TextUtils.isEmpty(_dlmm.getText().toString())) {
                            Toast.makeText(this, "手机号密码不能为空!", Toast.LENGTH_LONG).show();
                        } else {
                            // A number that differs from MyApplication.sjh sets doYzm. Both
                            // branches then call getTicket with the same arguments, so the login
                            // chain is the same either way.
                            if (!_qysh.getText().toString().trim().equals(MyApplication.sjh)) {
                                doYzm = true;
                                getTicket("https://etax.zhejiang.chinatax.gov.cn"
                                        + "/zjgfdzswj/UserController/getUser.do", _qysh
                                        .getText().toString(), _dlmm.getText().toString());
                            } else {
                                getTicket("https://etax.zhejiang.chinatax.gov.cn"
                                        + "/zjgfdzswj/UserController/getUser.do", _qysh
                                        .getText().toString(), _dlmm.getText().toString());
                            }
                        }
                    }
                }

                break;
            case R.id.wjmm: {
                Intent it = new Intent();
                it.putExtra("where", "wjmm");
                it.setClass(this, GrzcActivity.class);
                startActivity(it);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Builds a dialog with the full user agreement text. Both buttons only dismiss it, and no
     * other step of the login depends on it.
     */
    private void showDialog() {
        // 创建自定义样式dialog
        LayoutInflater inflater = LayoutInflater.from(DlzcNewActivity.this);
        View view = inflater.inflate(R.layout.dialog_yszc, null);
        // The MyDialog style resource decides the frame of the dialog. The layout below fills its
        // content.
        final Dialog dialog = new Dialog(DlzcNewActivity.this, R.style.MyDialog);
        // 将自定义的布局文件设置给dialog
        dialog.setContentView(view);
        TextView tx = (TextView) view.findViewById(R.id.title);
        tx.setText("税务文书电子送达确认书");

        Button ty = (Button) view.findViewById(R.id.ty);
        ty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button bty = (Button) view.findViewById(R.id.bty);
        bty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView content = (TextView) view.findViewById(R.id.content);
        content.setText("一、用户在使用国家税务总局浙江省税务局建设的“电子税务局”网站（https://etax.zhejiang.chinatax.gov.cn/，下称“电子税务局”或“本网站”）之前（包括但不限于电子税务局提供的其他客户端应用服务），请务必认真阅读、理解《国家税务总局浙江省税务局电子税务局用户协议》（下称“本协议”）的相关内容。"
                + "\n"
                + "二、国家税务总局浙江省税务局按照本协议以及相关操作指引，为浙江省（不包含宁波市）辖区范围内的纳税人免费提供基于互联网以及移动网络的电子税务局相关服务。本网站提供操作手册供用户使用时参照，如果平台功能变化，操作手册会及时更新。如因用户个人原因未按照本网站提供的操作手册进行操作或操作不当等，所导致用户出现的任何损失由用户自行承担，本网站不承担任何责任。"
                + "\n"
                + "三、用户使用本网站服务，即表示用户接受《国家税务总局浙江省税务局电子税务局用户协议》以及本网站公示的各项规则、规范。"
                + "\n"
                + "四、国家税务总局浙江省税务局有权根据实际情况变更本协议部分内容，并通过电子税务局进行公告，不再对用户单独通知。变更后的协议一经公告，立即自动生效。用户在变更信息发布之后继续使用本网站的，视为用户同意且接受该变更的内容。"
                + "\n"
                + "五、用户须确保个人账户和密码的安全，并保证其账户和密码均由其本人掌握和使用。任何登录用户办税账户的使用者均被视为用户本人。用户须对其账户的一切行为负责，因用户个人原因导致账户密码泄露，造成用户自身、电子税务局系统或者其他用户遭受损失的，由该用户承担全部责任。如因不可抗拒的因素，导致用户资料泄露、丢失、被盗用或造成损失的，本网站对此不负责任。"
                + "\n"
                + "六、用户不得利用本网站损害其他使用者的合法权益，不得利用本网站直接或间接地从事违反中华人民共和国法律、国际公约以及社会公序良俗的行为。用户在使用本网站服务过程中，须对自己使用服务的行为及上传的资料真实性及合法性承担全部责任，因用户提交非法或不实资料引起的一切后果，由用户本人负责。"
                + "\n"
                + "七、用户提交、上传或发布的信息将仅对税务人员可见。国家税务总局浙江省税务局及下属各级机关依法管理用户相关信息及用户办税相关信息，并在法律规定范围内承担用户的涉税信息、商业秘密及个人隐私等的保密义务。用户的税收违法行为信息，或其他按法律规定应以公开、披露的信息，不属于保密范围。"
                + "\n"
                + "八、用户在本网站提交、上传或发布的信息，以本网站服务器端接收到的信息为准。电子税务局局端保障用户提交、上传或发布的资料独立保存，不受篡改。若用户提交了错误资料或对服务器端存储、显示的数据有异议，用户应第一时间联系主管税务机关处理，并由用户承担相应的举证责任。若用户所提供的资料因意外灭失，无法查找或恢复的，用户须按照税务机关要求，再次提供相关资料。否则因此造成的损害，将由用户自行承担责任。"
                + "\n"
                + "九、本网站中查询、显示的数据与金税三期核心征管系统及其辅助系统中的数据存在差异的，以金税三期核心征管系统及其辅助系统中存储的数据为准。"
                + "\n"
                + "十、《税务文书电子送达确认书》：为进一步便利纳税人办税，保护纳税人合法权益，税务机关自2020年4月1日起在全国范围内推行税务文书电子送达。签订本确认书前，请您知悉以下内容：电子送达税务文书的范围为税务机关税收征收管理中出具的各类文书，暂不包括税务处理决定书、税务行政处罚决定书（不含简易程序处罚）、税收保全措施决定书、税收强制执行决定书、阻止出境决定书以及税务稽查、税务行政复议过程中使用的税务文书；纳税人、扣缴义务人签署本确认书后，税务机关可以通过电子税务局送达电子税务文书。电子版式税务文书到达电子税务局的日期为送达日期；电子版式税务文书与纸质税务文书具有同等法律效力。纳税人、扣缴义务人需要纸质文书的，可自行下载打印，也可以到税务机关办税服务厅打印。"
                + "\n" + "十一、本网站上生成的、一切加载有电子签名或电子印章的PDF文书，与纸质文书具有相同的法律效力。若用户仍需要纸质或其他模式的文书，请至税务机关办事窗口另行提出申请。"
                + "\n" + "十二、电子税务局局端会定期或不定期地对提供服务的平台及相关设备进行检修或者维护。鉴于网络服务的特殊性（包括但不限于服务器的稳定性问题、线路或机器的故障问题、恶意的网络攻击等行为的存在及其他电子税务局无法控制的情形），电子税务局局端有权随时中断或中止本网站及其附属客户端的服务。电子税务局局端将尽可能及时通过网页公告、系统通知或其他合理方式通知受到影响的用户，并提供应急预案。但用户仍应根据实际的通知或公告，在法定期限内，到主管税务机关上门办理相关事宜。"
                + "\n"
                + "十三、如发生下列任何一种情形，电子税务局局端有权随时中断或中止向用户提供本协议下的服务而无需对用户或任何第三方承担任何责任："
                + "\n" + "(一)用户提供的个人资料不真实；" + "\n"
                + "(二)用户违反法律法规、国家政策或本协议中规定的使用规则；" + "\n"
                + "(三)用户违反相关税收管理规定中的其他情形。" + "\n"
                + "十四、电子税务局局端保留在适当时间不经通知而进行以下行为的权利：" + "\n"
                + "(一) 基于合理原因，修改、中止或终止本网站或其任何部分的运行或访问；" + "\n"
                + "(二) 修改或变更本网站适用协议或协议条款；" + "\n"
                + "(三) 在进行定期或非定期维护、纠正错误或其他变更时，中断本网站或本网站任何部分的运行。"
                + "\n"
                + "十五、若违反本协议，电子税务局局端可以自行决定且无需提前通知，对该用户在本网站上采取限制措施。"
                + "\n"
                + "十六、本网站包含的所有文字、图表、图片、标识、声音、美术作品及计算机编码 (合称为“内容”)，包括但不限于这些内容的设计、结构、排序等，均属电子税务局所有或经有权主体许可给电子税务局使用。"
                + "\n"
                + "十七、除本协议明确规定外，未经有权主体事先明确书面同意，任何媒体、互联网站和商业机构不得擅自转载本网站提供的信息和服务内容，如需转载，必须与相应提供单位直接联系获得合法授权。本网站所涉及到的版权归本网站所有，且受著作权法、专利法以及各类其他知识产权法的保护。"
                + "\n"
                + "十八、所有与用户访问或使用本网站有关的事项，包括所有争议，将受中华人民共和国大陆地区法律管辖。"
                + "\n"
                + "十九、因使用本网站而就本协议产生的争议，双方应立即秉承善意协商解决争议。若双方未能在合理时间内解决争议，任何一方可将争议提交调解，或向浙江省（不包含宁波市）有管辖权的人民法院提起诉讼。"
                + "\n"
                + "二十、用户使用本网站而就行政行为产生的争议，适用行政复议法、行政诉讼法以及相关行政法律法规，不受前款规定约束。"
                + "\n" + "国家税务总局浙江省税务局");

        // 获取dialog的window窗口
        Window window = dialog.getWindow();
        // 获取窗口属性
        android.view.WindowManager.LayoutParams params = window
                .getAttributes();
        // 获取屏幕的高宽
        params.width = getWindowManager().getDefaultDisplay().getWidth() * 4 / 5;
        params.height = getWindowManager().getDefaultDisplay().getHeight() * 4 / 5;

        // 设置窗口属性
        window.setAttributes(params);

        // Worked example: on a 1080×1920 screen, integer math gives 1080*4/5 = 864 by 1920*4/5 =
        // 1536. The multiply happens before the divide, so no precision is lost first.
        dialog.show();
    }

    /**
     * Handles the QueryTask replies, all of which use taskId 1. A TYPE_YZM reply opens
     * YzmjyActivity when the returncode is "00". Any other reply is an account check: with name
     * and ID present it requests a ticket, without them it shows the real-name notice. A failing
     * returncode shows returnmessage. If the body is not valid JSON, the exception is only
     * printed.
     */
    @Override
    public void success_TaskDelegate(int taskId, Object response) {
        if (taskId == 1) {
            QueryModel model = (QueryModel) response;
            // The verification-code reply is told apart by the model type that sendYzmMsg set,
            // since both senders share the same task id.
            if (TYPE_YZM.equals(model.getType())) {
                try {
                    JSONObject obj = new JSONObject(model.getBody());
                    if ("00".equalsIgnoreCase(obj.getString("returncode"))) {
                        Intent it = new Intent();
                        it.putExtra("sjh", _qysh.getText().toString());
                        it.putExtra("mm", _dlmm.getText().toString());
                        it.putExtra("userid", userid);
                        it.setClass(this, YzmjyActivity.class);
                        startActivity(it);
                    } else {
                        // Lazy creation plus reset() lets every prompt in this class share a
                        // single dialog object.
                        if (btnMenu == null)
                            btnMenu = new UIDialog(DlzcNewActivity.this);
                        // reset() clears the previous prompt's content before the new title, text
                        // and button are added.
                        btnMenu.reset();
                        btnMenu.setTitle("提示");
                        btnMenu.addTextView(obj.getString("returnmessage")
                                + "!");
                        btnMenu.addButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                btnMenu.dismiss();
                            }
                        });
                        btnMenu.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONObject obj = new JSONObject(model.getBody());
                    if ("00".equalsIgnoreCase(obj.getString("returncode"))) {
                        // 判断用户的账号信息，姓名是否为空

                        JSONObject fhnr = new JSONObject(obj.optString("fhnr"));
                        // USER_ID is kept in userid before the name check, so both branches can
                        // pass it on. optString gives "" for a missing key, and the isEmpty test
                        // below treats that the same as a blank value.
                        userid = fhnr.optString("USER_ID");
                        String xingm = fhnr.optString("XMING");
                        String sfzjhm = fhnr.optString("SFZJHM");

                        // A name and an ID number are both required. A reply missing either goes
                        // to the real-name notice, and the OK button there leads to YzmActivity
                        // with olduser set.
                        if (!TextUtils.isEmpty(xingm)
                                && !TextUtils.isEmpty(sfzjhm)) {
                            getTicket("https://etax.zhejiang.chinatax.gov.cn"
                                            + "/zjgfdzswj/UserController/getUser.do",
                                    _qysh.getText().toString(), _dlmm.getText()
                                            .toString());
                        } else {
                            if (btnMenu == null)
                                btnMenu = new UIDialog(DlzcNewActivity.this);
                            btnMenu.reset();
                            btnMenu.setTitle("提示");
                            btnMenu.addTextView("根据《浙江省国家税务局关于推行实名办税的公告》,浙江省国家税务局决定从2018年1月1日起，在APP上全面推行实名认证，现就有关事项通知如下：\n"
                                    + "实名认证是对老用户（包括办税人、财务负责人、法人）身份确认的制度。实名认证的内容包括：办税人员的姓名、身份证号、人像信息等。老用户在登录APP时，通过扫脸比对，确认其身份后，才能办理涉税事项。");
                            btnMenu.addButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    btnMenu.dismiss();
                                    SharedPreferences sp = getSharedPreferences("ydbs_jbxx", 0);
                                    // Saves the password Base64-encoded under ydbs_jbxx "mm"
                                    // before moving on, so the next activity can read it from
                                    // preferences. commit() writes synchronously, before the
                                    // activity starts.
                                    sp.edit().putString("mm", Util.encodeBase64(_dlmm.getText().toString())).commit(); // 保存密码

                                    Intent it = new Intent();
                                    it.setClass(DlzcNewActivity.this, YzmActivity.class);
                                    it.putExtra("olduser", true);
                                    it.putExtra("sjh", _qysh.getText().toString());
                                    it.putExtra("userid", userid);
                                    startActivity(it);
                                }
                            });
                            btnMenu.addCancelButton();
                            btnMenu.show();
                        }

                    } else {
                        if (btnMenu == null)
                            btnMenu = new UIDialog(DlzcNewActivity.this);
                        btnMenu.reset();
                        btnMenu.setTitle("提示");
                        btnMenu.addTextView(obj.getString("returnmessage")
                                + "!");
                        btnMenu.addButton("确定", new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                btnMenu.dismiss();
                            }
                        });
                        btnMenu.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Empty callback: a QueryTask that fails at the app level gets no reaction on this screen.
     */
    @Override
    public void appFaild_TaskDelegate(int taskId, Object obj) {

    }

    /**
     * Empty callback: a QueryTask that fails in its logic gets no reaction on this screen.
     */
    @Override
    public void logicFaild_TaskDelegate(int taskId, Object obj) {

    }

    /**
     * Empty callback: nothing is prepared here before a QueryTask starts.
     */
    @Override
    public void onPreExecute_TaskDelegate(int taskId) {

    }

    /**
     * Restores the remembered credentials and the logged-in lock each time the activity comes back
     * into view.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        initDate();
    }

    /**
     * Only _qysh is updated from the new intent's "zh" extra. The other fields keep their
     * contents.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        _qysh.setText(intent.getStringExtra("zh"));
    }

    /**
     * Every loader reply arrives here. Only messages with arg1 == 1 are handled, and msg.what
     * selects the step. The what values come from the tags the request helpers pass to their
     * loaders, so adding a step needs a new tag and a new branch with the same number.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            if (msg.what == 1) {
                try {
                    mProgress.dismiss();
                    String xml = msg.obj.toString();
                    // The raw reply goes through Util.doJiem before it is parsed, so the SAX
                    // parser sees the converted text.
                    xml = Util.doJiem(xml);
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    SAXParser parser = factory.newSAXParser();
                    StringReader sr = new StringReader(xml);
                    InputSource is = new InputSource(sr);
                    XMLReader reader = parser.getXMLReader();
                    QybdHandler myXMLHandler = new QybdHandler();
                    reader.setContentHandler(myXMLHandler);
                    reader.parse(is);
                    QybdModel model = myXMLHandler.getModel();
                    if (model.getReturnStateModel().getReturnCode()
                            .equalsIgnoreCase("00")) {
                        List<QyxxModel> list = model.getList();
                        // Bound taxpayer data is updated only when MyApplication.newnsrsbh is
                        // empty. Otherwise the list is ignored and the code goes straight to
                        // MainActivity.
                        if (TextUtils.isEmpty(MyApplication.newnsrsbh)) {
                            // 本地数据
                            String oldnsrsbh = getSharedPreferences(
                                    "ydbs_jbxx", 0).getString("oldnsrsbh", "");
                            boolean isSelectd = false;
                            // The loop has no break, so if several entries match oldnsrsbh,
                            // Util.updateYhxx runs for each of them and the last match is the one
                            // applied.
                            for (int i = 0; i < list.size(); i++) { // 获取绑定的纳税人中，和本地数据一致的item
                                if (oldnsrsbh.equals(list.get(i).getNsrsbh())) {
                                    Util.updateYhxx(this, list.get(i));
                                    isSelectd = true;
                                }
                            }
                            // Fallback when no entry matches the stored oldnsrsbh: the first entry
                            // is used. An empty list leaves the user data unchanged.
                            if (!isSelectd) {
                                if (list.size() != 0)
                                    Util.updateYhxx(this, list.get(0));
                            }
                        }
                    } else {
                        List<QyxxModel> list = model.getList();
                        if (TextUtils.isEmpty(MyApplication.newnsrsbh)) {
                            if (list.size() != 0)
                                Util.updateYhxx(this, list.get(0));
                        }
                    }

                    // MainActivity is opened in both the success and the failure branch of the
                    // returncode. Only a parsing exception stops it, and then a toast is shown
                    // instead.
                    Intent it = new Intent();
                    it.setClass(this, MainActivity.class);
                    startActivity(it);
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
            if (msg.what == 2) {
                mProgress.dismiss();
                String restr = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(restr);
                    if (json.optString("resultCode").equals("000000")) {
                        // Keeps the part after the first "?" of resultObj. Example:
                        // ".../login?ticket=ABC" becomes "ticket=ABC", the form the later GET
                        // helpers append. A resultObj with no "?" makes index 1 throw outside the
                        // JSONException catch.
                        ticket = json.optString("resultObj").split("[?]")[1];
                        getSdqrs1();
                    } else {
                        showToast(json.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }
            if (msg.what == 3) {
                mProgress.dismiss();
                String restr = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(restr);
                    // Finishes a personal login. With a name and an ID number present it saves the
                    // account, fills MyApplication and ydbs_jbxx, updates the remember-me store
                    // and fetches the menus. Without them it shows the real-name notice as in
                    // success_TaskDelegate.
                    if (json.optString("resultCode").equals("000000")) {

                        JSONObject obj = json.optJSONObject("resultObj");
                        userid = obj.optString("USER_ID");
                        String xingm = obj.optString("XMING");
                        String sfzjhm = obj.optString("SFZJHM");

                        if (!TextUtils.isEmpty(xingm)
                                && !TextUtils.isEmpty(sfzjhm)) {
                            // The taxpayer item combines DJXH and SFLX from nsrInfo with the
                            // user's own name and ID number, used as nsrmc and nsrsbh.
                            JSONObject objNsrInfo = obj
                                    .optJSONObject("nsrInfo");
                            KbdqyModel item = new KbdqyModel();
                            item.setDjxh(objNsrInfo.optString("DJXH"));
                            item.setNsrmc(obj.optString("XMING"));
                            item.setNsrsbh(obj.optString("SFZJHM"));
                            item.setSflx(objNsrInfo.optString("SFLX"));
                            Util.updateQyxx(this, item);

                            // The in-memory session values are set before the preferences are
                            // written, so later screens see them at once. The preferences keep the
                            // password, name and ID number Base64-encoded.
                            MyApplication.isLogin = "1"; // 登录状态
                            MyApplication.zhlx = "g"; // 账号类型[g 个人，q 企业]
                            MyApplication.userid = userid;
                            MyApplication.sjh = _qysh.getText().toString();
                            MyApplication.xingm = obj.optString("XMING");
                            MyApplication.sfz = obj.optString("SFZJHM");
                            MyApplication.mm = _dlmm.getText().toString();
                            MyApplication.swjgdm = objNsrInfo
                                    .optString("SWJG_DM");
                            SharedPreferences sp = getSharedPreferences(
                                    "ydbs_jbxx", 0);
                            Editor editor = sp.edit();
                            editor.putString("login", "1");
                            editor.putString("zhlx", "g");
                            editor.putString("userid", userid);
                            editor.putString("mm",
                                    Util.encodeBase64(_dlmm.getText().toString()));
                            editor.putString("sjh", _qysh.getText().toString());
                            editor.putString("xm",
                                    Util.encodeBase64(obj.optString("XMING")));
                            editor.putString("sfz",
                                    Util.encodeBase64(obj.optString("SFZJHM")));
                            editor.putString("swjgdm",
                                    objNsrInfo.optString("SWJG_DM"));
                            editor.commit();
                            // A ticked box stores "1" and the plain-text account and password,
                            // which initDate reads back. An unticked box stores "0" and empty
                            // strings, which clears anything remembered earlier.
                            if (_isCheck.isChecked()) {
                                SharedPreferences spi = getSharedPreferences(
                                        "ydkp_login", 0);
                                Editor ed = spi.edit();
                                ed.putString("rem", "1");
                                ed.putString("zh", _qysh.getText().toString());
                                ed.putString("mm", _dlmm.getText().toString());
                                ed.commit();
                            } else {
                                SharedPreferences spi = getSharedPreferences(
                                        "ydkp_login", 0);
                                Editor ed = spi.edit();
                                ed.putString("rem", "0");
                                ed.putString("zh", "");
                                ed.putString("mm", "");
                                ed.commit();
                            }
                            // Next steps are what 13, then what 14, then the consent check in what
                            // 15.
                            getMenuDt();
                        } else {
                            if (btnMenu == null)
                                btnMenu = new UIDialog(DlzcNewActivity.this);
                            btnMenu.reset();
                            btnMenu.setTitle("提示");
                            btnMenu.addTextView("根据《浙江省国家税务局关于推行实名办税的公告》,浙江省国家税务局决定从2018年1月1日起，在APP上全面推行实名认证，现就有关事项通知如下：\n"
                                    + "实名认证是对老用户（包括办税人、财务负责人、法人）身份确认的制度。实名认证的内容包括：办税人员的姓名、身份证号、人像信息等。老用户在登录APP时，通过扫脸比对，确认其身份后，才能办理涉税事项。");
                            btnMenu.addButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    btnMenu.dismiss();
                                    SharedPreferences sp = getSharedPreferences("ydbs_jbxx", 0);
                                    sp.edit().putString("mm", Util.encodeBase64(_dlmm.getText().toString())).commit(); // 保存密码

                                    Intent it = new Intent();
                                    it.setClass(DlzcNewActivity.this, YzmActivity.class);
                                    it.putExtra("olduser", true);
                                    it.putExtra("sjh", _qysh.getText().toString());
                                    it.putExtra("userid", userid);
                                    startActivity(it);
                                }
                            });
                            btnMenu.addCancelButton();
                            btnMenu.show();
                        }
                    } else {
                        showToast(json.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
            // Reply to getDbsx. Only a non-success resultCode produces a toast. Success and a
            // parsing failure both pass silently, and no progress dialog is dismissed here.
            if (msg.what == 4) {
                String restr = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(restr);
                    if (!json.optString("resultCode").equals("000000")) {
                        showToast(json.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Captcha reply. Only an empty body is reported. A non-empty reply is not shown or
            // stored in this branch.
            if (msg.what == 5) {
                String restr = msg.obj.toString();
                mProgress.dismiss();
                if (TextUtils.isEmpty(restr)) {
                    showToast("获取验证码图片失败！");
                }
            }
            // Each key of resultObj maps to one person record, which becomes one BsryModel in the
            // list. The keys themselves are not kept.
            if (msg.what == 6) { // 获取人员列表
                String restr = msg.obj.toString();
                mProgress.dismiss();
                try {
                    JSONObject json = new JSONObject(restr);
                    BsryListModel model = new BsryListModel();
                    if (json.optString("resultCode").equals("000000")) {
                        // optJSONObject returns null when resultObj is missing or not an object.
                        // The .keys() call on it would then throw a NullPointerException, which
                        // the JSONException catch does not handle.
                        Iterator<String> itr = json.optJSONObject("resultObj")
                                .keys();
                        while (itr.hasNext()) {
                            String key = itr.next();
                            JSONObject json2 = json.optJSONObject("resultObj")
                                    .optJSONObject(key);
                            BsryModel item = new BsryModel();
                            item.setDjxh(json2.optString("djxh"));
                            item.setSflx(json2.optString("sflx"));
                            item.setSfuuid(json2.optString("sfuuid"));
                            item.setSfzjhm(json2.optString("sfzjhm"));
                            item.setSjhm(json2.optString("sjhm"));
                            item.setUuid(json2.optString("uuid"));
                            item.setUser_type(json2.optString("user_type"));
                            item.setXm(json2.optString("xm"));
                            item.setNsrsbh(json2.optString("nsrsbh"));
                            item.setNsrmc(json2.optString("nsrmc"));
                            item.setSwjg_dm(json2.optString("swjg_dm"));
                            // sflx is set a second time from the same key, so the value stays the
                            // same.
                            item.setSflx(json2.optString("sflx"));
                            item.setType(json2.optString("type"));
                            model.getList().add(item);
                        }
                        // Mirror of the personal remember-me logic. It uses the separate rem_qy,
                        // zh_qy and mm_qy keys so the two panels do not overwrite each other.
                        if (_ischeck_qy.isChecked()) {
                            SharedPreferences spi = getSharedPreferences(
                                    "ydkp_login", 0);
                            Editor ed = spi.edit();
                            ed.putString("rem_qy", "1");
                            ed.putString("zh_qy", _zh.getText().toString());
                            ed.putString("mm_qy", _mm.getText().toString());
                            ed.commit();
                        } else {
                            SharedPreferences spi = getSharedPreferences(
                                    "ydkp_login", 0);
                            Editor ed = spi.edit();
                            ed.putString("rem_qy", "0");
                            ed.putString("zh_qy", "");
                            ed.putString("mm_qy", "");
                            ed.commit();
                        }
                        // The qy chain ends here. BsryLoginActivity gets the person list and the
                        // typed credentials, and no menus or consent check are fetched in this
                        // branch.
                        Intent it = new Intent();
                        it.setClass(this, BsryLoginActivity.class);
                        it.putExtra("model", model);
                        it.putExtra("mm", _mm.getText().toString());
                        it.putExtra("zh", _zh.getText().toString());
                        startActivity(it);
                    } else {
                        showToast(json.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == 7) { // 边疆海岛登录
                mProgress.dismiss();
                String restr = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(restr);
                    if (json.optString("resultCode").equals("000000")) {
                        // Here resultObj is the bare ticket value, so the prefix is added.
                        // Example: "ABC" becomes "ticket=ABC", the same form the what 2 branch
                        // produces.
                        ticket = "ticket=" + json.optString("resultObj");
                        getSdqrs1(); // 获取双代确认书信息
                    } else {
                        showToast(json.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
            if (msg.what == 8) { // 查询边疆海岛信息
                mProgress.dismiss();
                String restr = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(restr);
                    // Turns the byh user query into a session. Account type "q" and jsdm "byh" are
                    // stored, the name and ID number are set to empty, and the taxpayer data comes
                    // from resultObj.nsrInfo. A missing nsrInfo makes optJSONObject return null,
                    // and the next call on it throws.
                    if (json.optString("resultCode").equals("000000")) {
                        JSONObject json2 = json.optJSONObject("resultObj");
                        MyApplication.zhlx = "q"; // 账号类型[g 个人，q 企业]
                        MyApplication.isLogin = "1"; // 登录状态
                        MyApplication.sjh = _zh_byh.getText().toString();
                        MyApplication.xingm = "";
                        MyApplication.sfz = "";
                        MyApplication.mm = _mm_byh.getText().toString();
                        MyApplication.nsrsbh = json2.optJSONObject("nsrInfo").optString("NSRSBH");
                        MyApplication.nsrmc = json2.optJSONObject("nsrInfo").optString("NSRMC");
                        MyApplication.jsdm = "byh"; // byh 边疆海岛
                        MyApplication.djxh = json2.optJSONObject("nsrInfo").optString("DJXH");
                        MyApplication.swjgdm = json2.optJSONObject("nsrInfo").optString("SWJG_DM");
                        SharedPreferences sp = getSharedPreferences(
                                "ydbs_jbxx", 0);
                        Editor editor = sp.edit();
                        editor.putString("login", "1");
                        editor.putString("zhlx", "q");
                        // In the preferences, sjh holds the NSRSBH value from the reply, while
                        // MyApplication.sjh above holds the account typed into _zh_byh.
                        editor.putString("sjh", json2.optJSONObject("nsrInfo")
                                .optString("NSRSBH"));

                        editor.putString("xm", "");
                        editor.putString("sfz", "");
                        editor.putString("mm",
                                Util.encodeBase64(_mm_byh.getText().toString()));
                        editor.putString("nsrsbh", json2
                                .optJSONObject("nsrInfo").optString("NSRSBH"));
                        editor.putString("nsrmc", json2
                                .optJSONObject("nsrInfo").optString("NSRMC"));
                        editor.putString("jsdm", "byh");
                        editor.putString("djxh", json2
                                .optJSONObject("nsrInfo").optString("DJXH"));
                        editor.putString("swjgdm",
                                json2.optJSONObject("nsrInfo").optString(
                                        "SWJG_DM"));
                        editor.commit();

                        getMenuDt();
                    } else {
                        showToast(json.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
            // A null resultObj means the first letter is not yet confirmed, so the agreement
            // dialog is shown. Any object continues to the second check. A non-success code stops
            // the chain with a toast.
            if (msg.what == 9) { // 双代确认书信息查询1
                mProgress.dismiss();
                String restr = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(restr);
                    if (json.optString("resultCode").equals("000000")) {
                        JSONObject jsonResult = json.optJSONObject("resultObj");
                        // The dialog's agree button starts saveSdqrs1. Its decline button only
                        // closes it, and no further request is sent.
                        if (jsonResult == null) {
                            showSdqrsDialog();
                        } else {
                            getSdqrs2();
                        }
                    } else {
                        showToast(json.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
            if (msg.what == 10) { // 双代确认书信息查询2
                mProgress.dismiss();
                String restr = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(restr);
                    if (json.optString("resultCode").equals("000000")) {
                        JSONObject jsonResult = json.optJSONObject("resultObj");
                        if (jsonResult == null) {
                            showSdqrsDialog();
                        } else {
                            // Dispatch after both letters are confirmed. "gr" queries the personal
                            // account, "qy" logs in with the enterprise credentials, and "byh"
                            // queries the byh user with the ticket it already has.
                            if (doWhich.equals("gr")) {
                                getYbdqylb();
                            } else if (doWhich.equals("qy")) {
                                getBsrylb();
                            } else if (doWhich.equals("byh")) {
                                getByhxx("https://etax.zhejiang.chinatax.gov.cn"
                                        + "/zjgfdzswj/UserController/getUser.do?"
                                        + ticket);
                            }
                        }
                    } else {
                        showToast(json.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
            // Any reply to the first save moves on to the second save. A failed save is not
            // detected here.
            if (msg.what == 11) { // 保存双代确认书1
                mProgress.dismiss();
                saveSdqrs2();
            }
            // After both saves, the requests per doWhich mostly match the what 10 dispatch. For
            // "byh", however, byhLogin runs again, which leads back to what 7 and the letter
            // checks.
            if (msg.what == 12) { // 保存双代确认书
                mProgress.dismiss();
                if (doWhich.equals("gr")) {
                    getYbdqylb();
                } else if (doWhich.equals("qy")) {
                    getBsrylb();
                } else if (doWhich.equals("byh")) {
                    // A repeated byhLogin gets a new ticket, so later GET requests use that new
                    // value.
                    byhLogin();
                }
            }

            // A failed menu reply only shows a toast and leaves menu_dt unchanged.
            if (msg.what == 13) { // 获取用户办税菜单
                mProgress.dismiss();
                String restr = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(restr);
                    if (json.optString("resultCode").equals("000000")) {
                        MyApplication.menu_dt = json.toString();
                    } else {
                        showToast(json.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
                // Called outside the try, so the chain goes on to the home menu even when this
                // reply failed or could not be parsed.
                getMenuSy();
            }

            if (msg.what == 14) { // 获取首页热门应用菜单
                mProgress.dismiss();
                String restr = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(restr);
                    if (json.optString("resultCode").equals("000000")) {
                        MyApplication.menu_sy = json.toString();
                        // A byh login ends here at MainActivity. Personal and other logins go on
                        // to the consent check in getGrxxbh.
                        if (doWhich.equals("byh")) {
                            showToast("登录成功！");
                            Intent it = new Intent();
                            it.setClass(this, MainActivity.class);
                            startActivity(it);
                        } else {
                            getGrxxbh();
                        }
                    } else {
                        showToast(json.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }

            // An empty or missing resultObj array means no consent is on record, so the consent
            // dialog is shown. Otherwise, if Util.doSwjgdm() is true, the user is asked to confirm
            // the registration tax office in WebActivity. If it is false, MainActivity opens.
            if (msg.what == 15) { // 查询个人信息保护
                mProgress.dismiss();
                String restr = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(restr);
                    if (json.optString("resultCode").equals("000000")) {
                        JSONArray jsonResult = json.optJSONArray("resultObj");
                        if (jsonResult == null || jsonResult.length() == 0) {
                            showGrxxbhDialog();
                        } else {
                            // The registration prompt's OK button opens WebActivity with the
                            // ticket appended to the address, and does not go on to MainActivity.
                            if (Util.doSwjgdm()) {
                                if (btnMenu == null)
                                    btnMenu = new UIDialog(DlzcNewActivity.this);
                                btnMenu.reset();
                                btnMenu.setTitle("提示");
                                btnMenu.addTextView("请重新确认您的自然人登记税务机关，以保证业务正常办理。");
                                btnMenu.addButton("确定", new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        btnMenu.dismiss();
                                        Intent it = new Intent();
                                        it.setClass(DlzcNewActivity.this,
                                                WebActivity.class);
                                        it.putExtra("title", "自然人登记");
                                        it.putExtra(
                                                "url",
                                                "https://etax.zhejiang.chinatax.gov.cn"
                                                        + "/zjdzfp/app/zrrdj/zrrdj.html?"
                                                        + ticket);
                                        startActivity(it);
                                    }
                                });
                                btnMenu.show();
                            } else {
                                showToast("登录成功！");
                                Intent it = new Intent();
                                it.setClass(this, MainActivity.class);
                                startActivity(it);
                            }
                        }
                    } else {
                        showToast(json.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }

            // Reads the consent version. Without a version record the login still finishes and
            // MainActivity opens. With one, the first entry is saved and its agreement is posted.
            if (msg.what == 16) { // 获取个人信息保护版本
                mProgress.dismiss();
                String restr = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(restr);
                    if (json.optString("resultCode").equals("000000")) {
                        JSONArray jsonResult = json.optJSONArray("resultObj");
                        if (jsonResult == null || jsonResult.length() == 0) {
                            // Two toasts in a row: the second is queued behind the first, so both
                            // are shown one after the other.
                            showToast("未查询到《个人信息保护告知同意书》");
                            showToast("登录成功！");
                            Intent it = new Intent();
                            it.setClass(this, MainActivity.class);
                            startActivity(it);
                        } else {
                            // Only the first array entry is used. Any further entries are ignored.
                            grxxbhbb = new GrxxbhbbModel();
                            grxxbhbb.setYxqz(jsonResult.optJSONObject(0)
                                    .optString("YXQZ"));
                            grxxbhbb.setXygs(jsonResult.optJSONObject(0)
                                    .optString("XYGS"));
                            grxxbhbb.setXy_dm(jsonResult.optJSONObject(0)
                                    .optString("XY_DM"));
                            grxxbhbb.setSjgsdq(jsonResult.optJSONObject(0)
                                    .optString("SJGSDQ"));
                            grxxbhbb.setLrrq(jsonResult.optJSONObject(0)
                                    .optString("LRRQ"));
                            grxxbhbb.setLrr_dm(jsonResult.optJSONObject(0)
                                    .optString("LRR_DM"));
                            grxxbhbb.setXgrq(jsonResult.optJSONObject(0)
                                    .optString("XGRQ"));
                            grxxbhbb.setSwjg_dm(jsonResult.optJSONObject(0)
                                    .optString("SWJG_DM"));
                            grxxbhbb.setXybb(jsonResult.optJSONObject(0)
                                    .optString("XYBB"));
                            grxxbhbb.setYxqq(jsonResult.optJSONObject(0)
                                    .optString("YXQQ"));
                            grxxbhbb.setSwjgmc(jsonResult.optJSONObject(0)
                                    .optString("SWJGMC"));
                            grxxbhbb.setXgr_dm(jsonResult.optJSONObject(0)
                                    .optString("XGR_DM"));
                            grxxbhbb.setXy_uuid(jsonResult.optJSONObject(0)
                                    .optString("XY_UUID"));
                            saveGrxxbh();
                        }
                    } else {
                        showToast(json.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }

            // Once the consent is saved, the same Util.doSwjgdm() check as in what 15 decides
            // between the registration prompt and MainActivity.
            if (msg.what == 17) { // 保存个人信息保护
                mProgress.dismiss();
                String restr = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(restr);
                    if (json.optString("resultCode").equals("000000")) {
                        if (Util.doSwjgdm()) {
                            if (btnMenu == null)
                                btnMenu = new UIDialog(DlzcNewActivity.this);
                            btnMenu.reset();
                            btnMenu.setTitle("提示");
                            btnMenu.addTextView("请重新确认您的自然人登记税务机关，以保证业务正常办理。");
                            btnMenu.addButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    btnMenu.dismiss();
                                    Intent it = new Intent();
                                    it.setClass(DlzcNewActivity.this,
                                            WebActivity.class);
                                    it.putExtra("title", "自然人登记");
                                    it.putExtra(
                                            "url",
                                            "https://etax.zhejiang.chinatax.gov.cn"
                                                    + "/zjdzfp/app/zrrdj/zrrdj.html?"
                                                    + ticket);
                                    startActivity(it);
                                }
                            });
                            btnMenu.show();
                        } else {
                            showToast("登录成功！");
                            Intent it = new Intent();
                            it.setClass(this, MainActivity.class);
                            startActivity(it);
                        }
                    } else {
                        showToast(json.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }

        }
        // Returning false lets Handler.dispatchMessage also call the Handler's own handleMessage.
        // For a plain Handler that method does nothing.
        return false;
    }

    /**
     * Agreement dialog for the two letters. Agree closes it and starts saveSdqrs1, which leads to
     * what 11 and then what 12. Decline only closes it, which leaves the login stopped with the
     * progress already dismissed.
     */
    private void showSdqrsDialog() {
        // 创建自定义样式dialog
        LayoutInflater inflater = LayoutInflater.from(DlzcNewActivity.this);
        View view = inflater.inflate(R.layout.dialog_sdqrs, null);
        final Dialog dialog = new Dialog(DlzcNewActivity.this, R.style.MyDialog);
        // 将自定义的布局文件设置给dialog
        dialog.setContentView(view);
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout is visible, with
        // no default window frame around it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Button ty = (Button) view.findViewById(R.id.ty);
        ty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveSdqrs1();
            }
        });
        Button bty = (Button) view.findViewById(R.id.bty);
        bty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining sends no request, so the fields set by this login attempt stay as they
                // are.
                dialog.dismiss();
            }
        });

        TextView tv1 = (TextView) view.findViewById(R.id.content1);
        // LinkMovementMethod must be set on the TextView, or the ClickableSpans that setTextLink
        // adds do not react to taps.
        tv1.setMovementMethod(LinkMovementMethod.getInstance());// 使文字可点击
        tv1.setText(setTextLink(this, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;在您使用浙江省电子税务局之前，请务必认真阅读、理解<a href='https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/dzt/yhxz/wssdqrs.html'>《国家税务总局浙江省税务局电子税务局用户协议》</a>的相关内容。您的注册、登录、使用等行为将视为接受本协议公示的各项规则、规范。<br>"));
        TextView tv2 = (TextView) view.findViewById(R.id.content2);
        tv2.setMovementMethod(LinkMovementMethod.getInstance());// 使文字可点击
        tv2.setText(setTextLink(this, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;您点击“同意”的行为即表示您已认真阅读并理解《税务文书电子送达确认书》全部内容，同意税务机关通过电子税务局/个人所得税App、WEB端、浙江税务App送达电子文书。"));

        // 获取dialog的window窗口
        Window window = dialog.getWindow();
        // 获取窗口属性
        android.view.WindowManager.LayoutParams params = window
                .getAttributes();
        // 获取屏幕的宽
        params.width = getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;

        // 设置窗口属性
        window.setAttributes(params);

        // The width is three quarters of the screen, for example 1080*3/4 = 810 pixels. The height
        // is left as the style's layout params define it.
        dialog.show();
    }

    /**
     * Reuses the letter dialog layout for the consent notice. Agree starts getGrxxbhbb, the step
     * before what 16. Decline calls Util.exitLogin, unlike the letter dialog, which only closes.
     */
    private void showGrxxbhDialog() {
        // 创建自定义样式dialog
        LayoutInflater inflater = LayoutInflater.from(DlzcNewActivity.this);
        View view = inflater.inflate(R.layout.dialog_sdqrs, null);
        final Dialog dialog = new Dialog(DlzcNewActivity.this, R.style.MyDialog);
        // 将自定义的布局文件设置给dialog
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Button ty = (Button) view.findViewById(R.id.ty);
        ty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getGrxxbhbb();
            }
        });
        Button bty = (Button) view.findViewById(R.id.bty);
        bty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Declining the consent calls Util.exitLogin even though the login chain has
                // already stored its session data by this point.
                Util.exitLogin(DlzcNewActivity.this);
            }
        });

        TextView tv1 = (TextView) view.findViewById(R.id.content1);
        tv1.setMovementMethod(LinkMovementMethod.getInstance());// 使文字可点击
        tv1.setText(setTextLink(this, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;为了保护您的个人信息，我们根据现行法律法规及相关政策要求，制定<a href='https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/dzt/yhxz/grxxbhtzs.html'>《个人信息保护告知同意书》</a>（以下简称“告知同意书”）并提醒您：\n本告知同意书适用于税务机关收集、存储、使用、加工、传输、提供、公开、删除个人信息。\n在开始办税前，请您务必仔细阅读并理解本告知同意书全部内容。<br>"));
        TextView tv2 = (TextView) view.findViewById(R.id.content2);
        // The shared layout has a second text block that this notice does not use, so it is hidden
        // to leave no empty space.
        tv2.setVisibility(View.GONE);

        // 获取dialog的window窗口
        Window window = dialog.getWindow();
        // 获取窗口属性
        android.view.WindowManager.LayoutParams params = window
                .getAttributes();
        // 获取屏幕的宽
        params.width = getWindowManager().getDefaultDisplay().getWidth() * 3 / 4;

        // 设置窗口属性
        window.setAttributes(params);

        dialog.show();
    }

    /**
     * 设置textview可以加超链接，响应点击事件
     */
    public SpannableStringBuilder setTextLink(Context context, String text) {
        // Converts HTML to a Spanned text and turns each URLSpan into a ClickableSpan that opens
        // WebActivity with that URL. Empty input, or a result that is not a
        // SpannableStringBuilder, falls through to the plain wrapper at the end.
        if (!TextUtils.isEmpty(text)) {
            Spanned html = Html.fromHtml(text);
            // The spans can only be swapped when fromHtml returns a mutable
            // SpannableStringBuilder. Otherwise the method falls through to the plain wrapper
            // below.
            if (html instanceof SpannableStringBuilder) {
                SpannableStringBuilder stringBuilder = (SpannableStringBuilder) html;
                URLSpan[] urls = stringBuilder.getSpans(0, stringBuilder.length(), URLSpan.class);
                if (urls != null && urls.length != 0) {
                    for (Object span : urls) {
                        // Start and end are read before removeSpan, because a span's position can
                        // no longer be looked up once it has been removed.
                        int start = stringBuilder.getSpanStart(span);
                        int end = stringBuilder.getSpanEnd(span);
                        if (span instanceof URLSpan) {
                            final String url = ((URLSpan) span).getURL();
                            // The original URLSpan is removed so that a tap runs only the
                            // replacement and does not also open the link through the URLSpan.
                            stringBuilder.removeSpan(span);
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent it = new Intent();
                                    it.setClass(DlzcNewActivity.this, WebActivity.class);
                                    it.putExtra("title", "国家税务总局浙江省税务局电子税务局用户协议");
                                    it.putExtra("url", url);
                                    startActivity(it);
                                }
                            };
                            // INCLUSIVE_EXCLUSIVE means text inserted at the start of the link
                            // becomes part of it, but text inserted at the end does not. Every
                            // link gets the same WebActivity title, whatever its target.
                            stringBuilder.setSpan(clickableSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                return stringBuilder;
            }
        }
        // Wraps the original string, not the parsed text. When this path is taken, any HTML tags
        // and entities stay in the text as written.
        return new SpannableStringBuilder(text);
    }

}
