/*
 * Drives the startup screen shown before MainKxActivity. On the first run a privacy dialog must be
 * accepted. Then storage permission is requested, and the installed version is checked against the
 * server's whether or not the permission was granted. If no update is taken and the user is logged
 * in, a ticket is obtained and the menu, hot-item and user-info queries run one after another,
 * each storing its reply in MyApplication before the next starts. Every request posts its reply to
 * the shared handler field, and handleMessage dispatches on msg.what.
 */
package com.zk.ydbsforzjgs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.model.KbdqyModel;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.AsyncLoader;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.LoginRestLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RSANew;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.Updater;
import com.zk.ydbsforzjgs.util.Util;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WaitingActivity extends BaseActivity implements Handler.Callback {
    /**
     * Installed version name, filled in onCreate and again in getXml. Any leading "v" is stripped
     * only on a local copy before comparing.
     */
    String appVersion = "";
    /**
     * Version record from the server's reply. Kept in a field so the update buttons can read its
     * LJDZ value when clicked later.
     */
    private JSONObject obj;
    /**
     * Replaced by a fresh Handler before each request. All of them use this activity as callback,
     * so every reply ends in handleMessage on the main thread.
     */
    private Handler handler;
    /**
     * One dialog reused for every prompt. It is created lazily, and each use calls reset() before
     * adding its own title, text and buttons.
     */
    private UIDialog btnMenu;
    boolean isOk=false;
    /**
     * Query string of the form "ticket=..." that is appended after "?" in the GET URLs of the menu
     * and user-info requests.
     */
    private String ticket;
    private ProgressDisplayer mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must be called before setContentView, otherwise Android throws when
        // the title bar is removed.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_waiting);
        mProgress = new ProgressDisplayer(this);
        PackageManager manager = this.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        appVersion = info.versionName; // 版本名
        // The current djxh is copied before any later resetLogin can clear MyApplication.djxh, so
        // the value from before startup stays available.
        MyApplication.djxh_temp = MyApplication.djxh;
        // On the first run, permission and version checks wait until the privacy dialog is
        // accepted; its "agree" button makes the same two calls as the else branch.
        if (Util.isFirst(this)){
            showDialog();
        }else {
            requestPermission();
            Util.isExit(this);
        }
    }

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult.
     */
    private static final int WRITE_EXTERNAL_STORAGE = 1;

    private void requestPermission(){
        // Only the write permission is checked, but both read and write are requested together. If
        // write is already granted, the version check starts at once.
        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(WaitingActivity.this,
                    new String[]{"android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE"}, WRITE_EXTERNAL_STORAGE);
        } else {
            compare();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both branches call compare(), so the version check runs even when the user denies
        // storage access. Results with other request codes are ignored.
        if (requestCode == WRITE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                compare();
            } else {
                compare();
            }
        }
    }

    /**
     * Posts {"app_type":"android_ydbs"} to the version query with code "1"; the reply is handled
     * in the what == 1 branch. The handler is created here, on the main thread, before the loader
     * runs.
     */
    private void compare(){
        JSONObject obj=new JSONObject();
        try {
            obj.put("app_type","android_ydbs");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        handler = new Handler(WaitingActivity.this);
        new AsyncLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/queryVersion.do",obj.toString(),"1");
    }

    /**
     * Builds a gb2312-declared XML header carrying MyApplication.nsrsbh and the freshly read
     * version name. appVersion is re-read first, so the field is also refreshed as a side effect.
     */
    private String getXml() {
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            appVersion = info.versionName; // 版本名
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String xml = "<?xml version=\"1.0\" encoding=\"gb2312\"?>" +
                "<wap><head>" +
                "<nsrsbh>" + MyApplication.nsrsbh + "</nsrsbh>" +
                "<clientlx>android_ydbs</clientlx>" +
                "<version>" + appVersion + "</version>" +
                "</head></wap>";
        return xml;
    }

    /**
     * Requests an encoded login for MyApplication.sjh and the given service, with progress shown.
     * The reply goes to the what == 3 branch, which cuts the ticket out of the returned URL.
     */
    private void getTicket(String service){
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        RestLoader loader = new RestLoader(handler);
        loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="+MyApplication.sjh+"&service="+service,"3");
    }

    /**
     * A logged-in user ("1") needs a fresh ticket from TokenUtil before the menu chain can start.
     * Both a refused ticket and a logged-out state clear the stored login and go to the home
     * screen.
     */
    private void isLogin(){
        if(MyApplication.isLogin.equals("1")){
            TokenUtil.getInstance().setAccessCBack(flash -> {
                if(flash){
                    // TokenUtil returns the bare ticket, so the "ticket=" prefix is added here to
                    // match the form the what == 3 and what == 7 branches produce.
                    ticket = "ticket=" + TokenUtil.getInstance().getTicket();
                    getMenuDt();
                }else {
                    resetLogin();
                    toHome();
                }
            }).getAssess2Dzswj();
        }else {
            resetLogin();
            toHome();
        }
    }

    /**
     * The password field holds an RSA-encrypted JSON made of a random 15-character num,
     * MyApplication.mm and a timestamp. The outer JSON carries its own num and stamp plus
     * MyApplication.sjh. The reply, code "7", yields a ticket and starts the menu chain. If
     * building the JSON throws, the request is still sent with whatever fields were set before the
     * exception.
     */
    private void byhLogin(){
        JSONObject obj = new JSONObject();
        try {
            JSONObject sub = new JSONObject();
            sub.put("num", Util.getRandomString(15));
            sub.put("username", MyApplication.mm);
            sub.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
            obj.put("num", Util.getRandomString(15));
            obj.put("service","https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
            obj.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
            obj.put("username", MyApplication.sjh);
            obj.put("password", RSANew.encryptByPublicKey(sub.toString(), MyApplication.publickey));
            obj.put("loginType", "PWD");
        }catch (Exception e){
            e.printStackTrace();
        }
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new LoginRestLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do","7", obj.toString());
    }

    /**
     * Last step of the chain, reached from the what == 6 branch. No progress is shown here, and
     * the what == 8 branch does not dismiss any.
     */
    public void getUserInfo() {
        handler = new Handler(this);
        new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do?" + ticket, "8");
    }

    /**
     * First data request once a ticket exists. Its reply in what == 5 either stores the menu and
     * moves on to getMenuSy or ends at the home screen.
     */
    private void getMenuDt(){
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/swsx/querySwsxApp.do?"+ticket,"5");
    }

    /**
     * Second step of the chain. Its reply in what == 6 continues to getUserInfo even when the
     * server reports a failure.
     */
    private void getMenuSy(){
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/swsx/queryRmyyApp.do?"+ticket,"6");
    }

    /**
     * Same payload as the no-argument byhLogin, but the service URL is supplied by the caller and
     * the reply is tagged "4". That branch goes straight home after a delay instead of loading
     * menus.
     */
    private void byhLogin(String service){
        JSONObject obj = new JSONObject();
        try {
            JSONObject sub = new JSONObject();
            sub.put("num", Util.getRandomString(15));
            sub.put("username", MyApplication.mm);
            sub.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
            obj.put("num", Util.getRandomString(15));
            obj.put("service",service);
            obj.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
            obj.put("username", MyApplication.sjh);
            obj.put("password", RSANew.encryptByPublicKey(sub.toString(), MyApplication.publickey));
            obj.put("loginType", "PWD");
        }catch (Exception e){
            e.printStackTrace();
        }
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new LoginRestLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do","4", obj.toString());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages with arg1 == 1 are handled. The what branches are separate ifs, and each
        // loader call passes a code with the same number as the branch that reads its reply.
        if(msg.arg1==1){
            if(msg.what==1){
                // Reply to the version query. Any exception below, including a missing resultObj
                // or an empty VERSION array that leaves a null, lands in the catch, which shows a
                // toast and closes the screen.
                String sjk=msg.obj.toString();
                try {
                    JSONObject obj=new JSONObject(sjk);
                    String resultCode = obj.optString("resultCode");
                    if(resultCode.equals("000000")){
                        JSONObject root=obj.optJSONObject("resultObj");
                        JSONArray listArray=root.optJSONArray("VERSION");
                        // Only the first entry of VERSION is used. Assigning this.obj is needed
                        // because the local obj hides the field.
                        this.obj=listArray.optJSONObject(0);
                        // 服务器版本
                        String serverVersion = this.obj.optString("VERSION");
                        // A leading "v" or "V" is stripped from the server version, as from the
                        // installed version below. Both must end up in the same form before
                        // they are compared.
                        if (serverVersion.startsWith("v") || serverVersion.startsWith("V")) {
                            // Example: "V2.3.1" becomes "2.3.1".
                            serverVersion = serverVersion.substring(1, serverVersion.length());
                        }
                        // 安装文件中的版本号
                        String versionName;
                        if (appVersion.startsWith("v") || appVersion.startsWith("V")) {
                            versionName = appVersion.substring(1, appVersion.length());
                        } else {
                            versionName = appVersion;
                        }
                        // compareVersion compares the dot-separated parts as numbers. For
                        // example, "2.10.0" against "2.9.0" differs in the second part
                        // (10 > 9), so the server version counts as newer and the update dialog
                        // is shown.
                        if (compareVersion(serverVersion, versionName) > 0) {
                            // 发现新版本
                            if (this.obj.optString("SFQZ").equals("Y")) {// 是否启用强制更新
                                // Forced update: the dialog cannot be dismissed by tapping
                                // outside, and "取消" closes the activity, so the app cannot be used
                                // without updating.
                                if (btnMenu == null) {
                                    btnMenu = new UIDialog(this);
                                }
                                btnMenu.setCanceledOnTouchOutside(false);
                                btnMenu.reset();
                                btnMenu.setTitle("提示");
                                String msgNr = "发现新版本，请升级！";
                                btnMenu.addTextView(msgNr);
                                btnMenu.addButton("确定",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {

                                                handler = new Handler(WaitingActivity.this);
                                                // Downloads from the LJDZ address of the stored
                                                // version record. The progress spinner stays up
                                                // until a what == 2 message dismisses it and
                                                // finishes the screen.
                                                new Updater(WaitingActivity.this,handler,2).execute(WaitingActivity.this.obj.optString("LJDZ"));
                                                btnMenu.dismiss();
                                                mProgress.progress("正在更新版本中...",
                                                        true);
                                            }
                                        });
                                btnMenu.addButton("取消",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                btnMenu.dismiss();
                                                finish();
                                            }
                                        });
                                btnMenu.show();
                            } else {
                                // Optional update: "取消" continues into the normal login flow
                                // through isLogin().
                                if (btnMenu == null) {
                                    btnMenu = new UIDialog(this);
                                }
                                btnMenu.reset();
                                btnMenu.setTitle("提示");
                                String msgNr = "发现新版本，是否进行升级？";
                                btnMenu.addTextView(msgNr);
                                btnMenu.addButton("确定",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                handler = new Handler(WaitingActivity.this);
                                                new Updater(WaitingActivity.this,handler,2).execute(WaitingActivity.this.obj.optString("LJDZ"));
                                                btnMenu.dismiss();
                                                mProgress.progress("正在更新版本中...",
                                                        true);
                                            }
                                        });
                                btnMenu.addButton("取消",
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                btnMenu.dismiss();
                                                isLogin();
                                            }
                                        });
                                btnMenu.show();
                            }

                        }else {
                            isLogin();
                        }

                    }else {
                        // Any resultCode other than "000000" shows the server's resultMsg, and
                        // "确定" closes the screen.
                        if (btnMenu == null) {
                            btnMenu = new UIDialog(this);
                        }
                        btnMenu.reset();
                        btnMenu.setTitle("提示");
                        String msgNr = obj.optString("resultMsg");
                        btnMenu.addTextView(msgNr);
                        btnMenu.addButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                WaitingActivity.this.finish();
                                btnMenu.dismiss();
                            }
                        });
                        btnMenu.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                    finish();
                }
            }
            if(msg.what==2){
                // Reached when a what == 2 message arrives: the progress spinner is removed and
                // the screen closes.
                mProgress.dismiss();
                finish();
            }
            if(msg.what==3){
                mProgress.dismiss();
                String sjk=msg.obj.toString();
                try {
                    JSONObject obj=new JSONObject(sjk);
                    String resultCode=obj.optString("resultCode");
                    if(resultCode.equals("000000")){
                        ticket=obj.optString("resultObj").split("\\?")[1];
                        getMenuDt();
                    }else {
                        if (btnMenu==null){
                            btnMenu=new UIDialog(this);
                        }
                        btnMenu.reset();
                        btnMenu.setTitle("提示");
                        String msgNr=obj.optString("resultMsg")+"请重新登录。";
                        btnMenu.addTextView(msgNr);
                        btnMenu.addButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                btnMenu.dismiss();
                                resetLogin();
                                toHome();
                            }
                        });
                        btnMenu.show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }
            // Reply to byhLogin(service). Success only schedules the home screen; menus are not
            // loaded on this path.
            if(msg.what==4){
                mProgress.dismiss();
                String sjk=msg.obj.toString();
                try {
                    JSONObject obj=new JSONObject(sjk);
                    String resultCode=obj.optString("resultCode");
                    if(resultCode.equals("000000")){
                        // The Timer's one-second delay adds to the one second inside toHome, so
                        // the home screen opens about two seconds after this reply.
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                toHome();
                            }
                        },1000);
                    }else {
                        if (btnMenu==null){
                            btnMenu=new UIDialog(this);
                        }
                        btnMenu.reset();
                        btnMenu.setTitle("提示");
                        String msgNr=obj.optString("resultMsg")+"请重新登录。";
                        btnMenu.addTextView(msgNr);
                        btnMenu.addButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                btnMenu.dismiss();
                                resetLogin();
                                toHome();
                            }
                        });
                        btnMenu.show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            if(msg.what==5){
                mProgress.dismiss();
                String sjk=msg.obj.toString();
                try {
                    JSONObject obj=new JSONObject(sjk);
                    String resultCode=obj.optString("resultCode");
                    // On success the raw reply is kept as a string in MyApplication.menu_dt. On
                    // failure or a parse error, the home screen is scheduled and the chain stops
                    // here.
                    if(resultCode.equals("000000")){
                        // Only the menu reply is stored. A non-success code goes home without
                        // resetLogin, while a parse error clears the login first.
                        MyApplication.menu_dt=obj.toString();
                    }else {
                        toHome();
                        return false;
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    resetLogin();
                    toHome();
                    return false;
                }
                // getMenuSy() runs only after the menu query succeeded, so the chain then
                // continues: menu (5) → hot items (6) → user info (8).
                getMenuSy();
            }
            if (msg.what==6){
                mProgress.dismiss();
                String sjk=msg.obj.toString();
                try {
                    JSONObject obj=new JSONObject(sjk);
                    String resultCode=obj.optString("resultCode");
                    if(resultCode.equals("000000")){
                        // A failed hot-item query only shows the server's message. The chain still
                        // goes on to the user info below.
                        MyApplication.menu_sy=obj.toString();
                    }else {
                        showToast(obj.optString("resultMsg"));
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                // 获取用户信息
                getUserInfo();
            }
            if (msg.what==7){
                mProgress.dismiss();
                String sjk=msg.obj.toString();
                try {
                    JSONObject obj=new JSONObject(sjk);
                    String resultCode=obj.optString("resultCode");
                    if(resultCode.equals("000000")){
                        // Here resultObj is the bare ticket, so the prefix is added, unlike the
                        // what == 3 branch, which cuts the prefix out of a URL.
                        ticket="ticket="+obj.optString("resultObj");
                        getMenuDt();
                    }else {
                        if (btnMenu==null){
                            btnMenu=new UIDialog(this);
                        }
                        btnMenu.reset();
                        btnMenu.setTitle("提示");
                        String msgNr=obj.optString("resultMsg")+"请重新登录。";
                        btnMenu.addTextView(msgNr);
                        btnMenu.addButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                btnMenu.dismiss();
                                resetLogin();
                                toHome();
                            }
                        });
                        btnMenu.show();
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            if (msg.what == 8) {
                String sjk = msg.obj.toString();
                try {
                    JSONObject obj = new JSONObject(sjk);
                    String resultCode = obj.optString("resultCode");
                    // Builds a KbdqyModel from resultObj and hands it to Util.updateQyxxNew before
                    // going home. Any parse error or non-success reply still goes home, after a
                    // toast.
                    if (resultCode.equals("000000")) {
                        KbdqyModel qyxx = new KbdqyModel();
                        JSONObject tempObj = obj.optJSONObject("resultObj");
                        // USER_TYPE "00" is stored with zhlx "q" and fills the model mostly from
                        // nsrInfo. Any other type is stored with zhlx "g" and uses the personal
                        // XMING, SFZJHM and SJHM fields, with only DJXH and SWJG_DM taken from
                        // nsrInfo.
                        if (tempObj.optString("USER_TYPE").equals("00")){
                            qyxx.setZhlx("q");
                            qyxx.setNsrsbh(tempObj.optJSONObject("nsrInfo").optString("NSRSBH"));
                            qyxx.setNsrmc(tempObj.optJSONObject("nsrInfo").optString("NSRMC"));
                            qyxx.setDjxh(tempObj.optJSONObject("nsrInfo").optString("DJXH"));
                            qyxx.setSflx(tempObj.optJSONObject("nsrInfo").optString("SFLX"));
                            qyxx.setSwjgdm(tempObj.optJSONObject("nsrInfo").optString("SWJG_DM"));
                            qyxx.setXming(tempObj.optString("XMING"));
                            qyxx.setSfz(tempObj.optString("SFZJHM"));
                            // When nsrType is "1", the sflx read from nsrInfo on the line above is
                            // replaced with "byh".
                            if (tempObj.optString("nsrType").equals("1")){
                                qyxx.setSflx("byh");
                            }
                        }else {
                            qyxx.setZhlx("g");
                            qyxx.setNsrmc(tempObj.optString("XMING"));
                            qyxx.setNsrsbh(tempObj.optString("SFZJHM"));
                            qyxx.setSjh(tempObj.optString("SJHM"));
                            qyxx.setDjxh(tempObj.optJSONObject("nsrInfo").optString("DJXH"));
                            qyxx.setSwjgdm(tempObj.optJSONObject("nsrInfo").optString("SWJG_DM"));
                        }
                        Util.updateQyxxNew(qyxx);
                        new Timer().schedule(new TimerTask() {
                            @Override
                            public void run() {
                                toHome();
                            }
                        }, 1000);
                    } else {
                        showToast(obj.optString("resultMsg"));
                        toHome();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                    toHome();
                }
            }
        }
        // Returning false lets Handler call its own handleMessage as well; on a plain Handler that
        // does nothing.
        return false;
    }

    /**
     * Privacy-policy dialog for the first run. "ty" stores the first-run flag through
     * Util.saveFirst, so the dialog is not shown again, and then starts the same permission and
     * version steps as onCreate's else branch. "bty" closes the activity.
     */
    private void showDialog(){
        Dialog dialog=new Dialog(this,R.style.MyDialog);
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_yszc,null);
        dialog.setContentView(view);
        // A ColorDrawable with value 0 is fully transparent, so only the inflated layout's own
        // background is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        Button ty=view.findViewById(R.id.ty);
        ty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Util.saveFirst(WaitingActivity.this);
                requestPermission();
                Util.isExit(WaitingActivity.this);
            }
        });
        Button bty=view.findViewById(R.id.bty);
        bty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        TextView content1=view.findViewById(R.id.content1);
        // LinkMovementMethod is required for the ClickableSpan built in setTextLink to receive
        // taps.
        content1.setMovementMethod(LinkMovementMethod.getInstance());
        // Eight &nbsp; entities indent the first line, because Html.fromHtml would collapse
        // ordinary leading spaces.
        content1.setText(setTextLink(this,"&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+
                "感谢您信任并使用浙江省电子税务局移动端！我们深知个人信息对您的重要性，并会尽全力保护您的个人信息安全可靠。为了更好地保障您的个人权益，在使用我们的产品前，请务必审慎阅读<a href='https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/dzt/yhxz/zjswysxy.html'>《隐私政策》</a>内的所有条款。我们将严格按照经您同意的条款使用您的个人信息，以便为您提供更好的服务。<br>"));
        TextView content2=view.findViewById(R.id.content2);
        content2.setMovementMethod(LinkMovementMethod.getInstance());
        content2.setText(setTextLink(this, "&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+
                "您点击“同意”的行为即表示您已阅读完毕并同意以上全部内容。如您同意以上《隐私政策》的所有内容，请点击“同意”，开始使用我们的产品和服务。"));
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Three quarters of the display width in pixels; on a 1080-pixel-wide display the dialog
        // is 810 pixels wide.
        lp.width = (int)(getWindowManager().getDefaultDisplay().getWidth()*3/4); // 宽度
        dialog.getWindow().setAttributes(lp);
        dialog.show();
    }

    /**
     * Parses the HTML and replaces each URLSpan with a ClickableSpan over the same start and end.
     * A tap therefore opens WebActivity with the link's URL and the title "隐私政策" instead of
     * leaving the app. If the input is empty or fromHtml returns another Spanned type, the raw
     * string is wrapped unparsed, so its tags and entities stay visible.
     */
    public SpannableStringBuilder setTextLink(Context context, String html) {
        if(!TextUtils.isEmpty(html)) {
            Spanned spanned = Html.fromHtml(html);
            if(spanned instanceof SpannableStringBuilder){
                SpannableStringBuilder strBuilder = (SpannableStringBuilder) spanned;
                //处理超链接
                int strLength = strBuilder.length();
                URLSpan[] urlList = strBuilder.getSpans(0,strLength , URLSpan.class);
                if (urlList != null && urlList.length != 0) {//设置超链接
                    for(final Object span:urlList){
                        int start  = strBuilder.getSpanStart(span);
                        int end  = strBuilder.getSpanEnd(span);
                        if( span instanceof URLSpan){
                            final String url = ((URLSpan)span).getURL();
                            // The URLSpan is removed before the new span is set; otherwise both
                            // spans would react to a tap on the same text.
                            strBuilder.removeSpan(span);
                            strBuilder.setSpan(new ClickableSpan() {
                                @Override
                                public void onClick(View widget) {
                                    Intent intent=new Intent();
                                    intent.setClass(WaitingActivity.this,WebActivity.class);
                                    intent.putExtra("title","隐私政策");
                                    intent.putExtra("url",url);
                                    startActivity(intent);
                                }
                            }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        }
                    }
                }
                return strBuilder;
            }
        }
        // Fallback for both the empty input and the non-SpannableStringBuilder case. An empty
        // string gives an empty builder.
        return new SpannableStringBuilder(html);
    }

    /**
     * Clears the saved login in the "ydbs_jbxx" preferences and the matching MyApplication fields,
     * including both cached menus. commit() writes to disk synchronously, so the cleared values
     * are stored before the home screen reads them.
     */
    private void resetLogin(){
        SharedPreferences sr=getSharedPreferences("ydbs_jbxx", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor=sr.edit();
        editor.putString("login","0");
        editor.putString("nsrmc","");
        editor.putString("nsrsbh","");
        editor.putString("newnsrsbh","");
        editor.putString("nsrdzdah","");
        editor.putString("swjgdm","");
        editor.putString("swjgmc","");
        editor.putString("swjgmcgr","");
        editor.putString("swjgdmgr","");//个人税务机关代码
        editor.putString("sfz","");
        editor.putString("jsdm","");
        editor.putString("xm","");
        editor.putString("jxh","");
        editor.putString("sjh","");
        editor.putString("mm","");
        editor.putString("userid","");
        editor.putString("djxh","");
        editor.putBoolean("isSmrz",false);
        // The taxpayer number is saved as "oldnsrsbh" before MyApplication.nsrsbh is blanked
        // below. Clearing it first would store an empty string.
        editor.putString("oldnsrsbh", MyApplication.nsrsbh);
        editor.commit();
        MyApplication.isLogin="0";
        MyApplication.nsrmc="";
        MyApplication.nsrsbh="";
        MyApplication.newnsrsbh="";
        MyApplication.nsrdzdah="";
        MyApplication.swjgdm="";
        MyApplication.swjgmc="";
        MyApplication.swjgdmgr="";
        MyApplication.swjgmcgr="";
        MyApplication.sfz="";
        MyApplication.jsdm="";
        MyApplication.xingm="";
        MyApplication.jxh="";
        MyApplication.sjh="";
        MyApplication.mm="";
        MyApplication.userid="";
        MyApplication.djxh="";
        MyApplication.isSmrz=false;
        MyApplication.menu_sy="";
        MyApplication.menu_dt="";
    }

    /**
     * Compares dot-separated parts numerically from left to right and returns -1, 0 or 1 on the
     * first difference. A missing part counts as 0, so "2.1" and "2.1.0" are equal, while "1.10"
     * against "1.9" gives 1 because 10 > 9.
     */
    private static int compareVersion(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Parts that are not purely digits contribute only their leading digits: "3beta"
            // counts as 3 and "rc1" as 0.
            int p = i < x.length ? leadingNumber(x[i]) : 0;
            int q = i < y.length ? leadingNumber(y[i]) : 0;
            if (p != q) {
                return p < q ? -1 : 1;
            }
        }
        return 0;
    }

    /**
     * Reads digits from the start of s until the first non-digit. Example: "12a4" gives 12, and an
     * empty string gives 0.
     */
    private static int leadingNumber(String s) {
        int n = 0;
        for (int i = 0; i < s.length() && s.charAt(i) >= '0' && s.charAt(i) <= '9'; i++) {
            n = n * 10 + (s.charAt(i) - '0');
        }
        return n;
    }

    /**
     * Opens MainKxActivity after one second and finishes this screen. Each call schedules its own
     * Timer, so callers must not call it twice for the same reply.
     */
    private void toHome(){
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                Intent intent=new Intent();
                intent.setClass(WaitingActivity.this,MainKxActivity.class);
                startActivity(intent);
                finish();
            }
        },1000);
    }
}
