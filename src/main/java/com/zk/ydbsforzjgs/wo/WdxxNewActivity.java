package com.zk.ydbsforzjgs.wo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.util.GetSessionLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RestSessionLoader;
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.TokenUtil.TicketCBack;
import com.zk.ydbsforzjgs.util.Util;

import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Top "我的消息" screen. Each message category has a row with a count badge (_hd) and a latest-message
 * preview (_mx), and there is also a keyword search. All three requests answer through
 * handleMessage, which tells them apart by msg.what.
 */
public class WdxxNewActivity extends BaseActivity implements Callback, OnClickListener {
    private TextView _title;
    private ImageView _back;
    private EditText _gjz;
    private TextView _select;
    private LinearLayout _wssd;
    private LinearLayout _zcxc;
    private LinearLayout _sxsl;
    private LinearLayout _wgytz;
    private LinearLayout _fpltz;
    private LinearLayout _qt;
    private TextView _wssd_hd;
    private TextView _zcxc_hd;
    private TextView _sxsl_hd;
    private TextView _wgytz_hd;
    private TextView _fpltz_hd;
    private TextView _qt_hd;
    private TextView _wssd_mx;
    private TextView _zcxc_mx;
    private TextView _sxsl_mx;
    private TextView _wgytz_mx;
    private TextView _fpltz_mx;
    private TextView _qt_mx;
    private ProgressDisplayer mProgress;
    private HttpClient httpClient;
    private Handler handler;
    private String type;
    private String ticket;
    private String gjz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wdxx_type);
        mProgress = new ProgressDisplayer(this);
        httpClient=MyHttpClient.getNewHttpClient();
        initView();
        // The requests run as a chain: access check, then ticket, then the user lookup in
        // getYbdqylb, and only that lookup's success calls getXx. Moving getXx earlier would run
        // it before the user lookup has completed.
        TokenUtil.getInstance().setAccessCBack(access -> {
            if (access) {
                TokenUtil.getInstance().setTicketCBack(new TicketCBack() {
                    @Override
                    public void getMsg(String msg) {
                        WdxxNewActivity.this.getYbdqylb();
                    }
                }).requsetTicket();
            }else {
                // Without access no ticket is requested, so the user is sent to log in instead of
                // loading messages.
                doLogin();
            }
        }).getAssess2Dzswj();
    }

    private void initView() {
        _title = (TextView) findViewById(R.id.title);
        _title.setText("我的消息");
        _back = (ImageView) findViewById(R.id.left);
        _back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        _gjz = (EditText) findViewById(R.id.gjz);
        _select = (TextView) findViewById(R.id.select);
        _select.setOnClickListener(this);
        _wssd = (LinearLayout) findViewById(R.id.wssd);
        _wssd.setOnClickListener(this);
        _zcxc = (LinearLayout) findViewById(R.id.zcxc);
        _zcxc.setOnClickListener(this);
        _sxsl = (LinearLayout) findViewById(R.id.sxsl);
        _sxsl.setOnClickListener(this);
        _wgytz = (LinearLayout) findViewById(R.id.wgytz);
        _wgytz.setOnClickListener(this);
        _fpltz = (LinearLayout) findViewById(R.id.fpltz);
        _fpltz.setOnClickListener(this);
        _qt = (LinearLayout) findViewById(R.id.qt);
        _qt.setOnClickListener(this);
        _wssd_hd = (TextView) findViewById(R.id.wssd_hd);
        _zcxc_hd = (TextView) findViewById(R.id.zcxc_hd);
        _sxsl_hd = (TextView) findViewById(R.id.sxsl_hd);
        _wgytz_hd = (TextView) findViewById(R.id.wgytz_hd);
        _fpltz_hd = (TextView) findViewById(R.id.fpltz_hd);
        _qt_hd = (TextView) findViewById(R.id.qt_hd);
        _wssd_mx = (TextView) findViewById(R.id.wssd_mx);
        _zcxc_mx = (TextView) findViewById(R.id.zcxc_mx);
        _sxsl_mx = (TextView) findViewById(R.id.sxsl_mx);
        _wgytz_mx = (TextView) findViewById(R.id.wgytz_mx);
        _fpltz_mx = (TextView) findViewById(R.id.fpltz_mx);
        _qt_mx = (TextView) findViewById(R.id.qt_mx);
    }

    /**
     * Sends the user lookup with the ticket attached. The "4" tag routes the reply to the msg.what
     * == 4 branch of handleMessage.
     */
    private void getYbdqylb(){
        mProgress.progress("请稍等...", true);
        // Every request builds a fresh handler with this activity as its Callback, replacing the
        // previous one.
        handler = new Handler(WdxxNewActivity.this);
        new GetSessionLoader(handler, httpClient).execute(Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do",
                TokenUtil.getInstance().getTicket()),"4");

    }
    /**
     * Loads the per-category summary, which is handled in the msg.what == 2 branch.
     */
    private void getXx() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(WdxxNewActivity.this);
        new RestSessionLoader(handler, httpClient).execute("https://etax.zhejiang.chinatax.gov.cn/message/exmessager/getmsgs/bydjxh/" + MyApplication.djxh + "/0/20.do","2");
    }

    /**
     * Keyword search, whose reply lands in msg.what == 3. A space becomes "+" after the first
     * encoding and "%2B" after the second. gjz keeps this doubly encoded form and passes it
     * unchanged to WdxxListActivity. An empty keyword leaves an empty path segment between djxh
     * and "/0/20.do".
     */
    private void getGjz() {
        // keyword is URL-encoded twice
        gjz = URLEncoder.encode(URLEncoder.encode(_gjz.getText()
                .toString()));
        mProgress.progress("请稍等...", true);
        handler = new Handler(WdxxNewActivity.this);
        new RestSessionLoader(handler, httpClient).execute("https://etax.zhejiang.chinatax.gov.cn/message/exmessager/search/bydjxh/" + MyApplication.djxh
                + "/" + gjz + "/0/20.do","3");
    }

    /**
     * Only replies with arg1 == 1 are acted on, and other arg1 values are ignored by this
     * callback.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            if (msg.what == 2) {
                mProgress.dismiss();
                String json = msg.obj.toString();
                try {
                    JSONObject object = new JSONObject(json);
                    // "000000" is the only result code treated as success. Any other code shows
                    // the server's resultMsg.
                    if (object.optString("resultCode").equals("000000")) {
                        JSONArray array = object.optJSONArray("resultObj");
                        // A success reply whose list is missing or empty is still reported as a
                        // failure to fetch.
                        if (array == null || array.length() == 0) {
                            showToast("获取消息列表失败！");
                        } else {
                            // Each entry is matched on its "type" string against six fixed values.
                            // Entries of any other type are skipped, and if a type occurs twice
                            // the later entry overwrites the row. These strings must stay
                            // identical to the ones onClick sends to WdxxListActivity.
                            for (int i = 0; i < array.length(); i++) {
                                if (array.optJSONObject(i).optString("type")
                                        .equals("GT3_SWWS")) {
                                    // The badge is hidden only for the exact string "0". Any other
                                    // count is shown as text, including the "" that optString
                                    // returns for a missing key.
                                    if (array.optJSONObject(i)
                                            .optJSONObject("msginfo")
                                            .optString("count").equals("0")) {
                                        _wssd_hd.setVisibility(View.GONE);
                                    } else {
                                        _wssd_hd.setVisibility(View.VISIBLE);
                                        _wssd_hd.setText(array.optJSONObject(i)
                                                .optJSONObject("msginfo")
                                                .optString("count"));
                                    }
                                    // The preview changes only when a msg object is present, so a
                                    // category without one keeps its previous text.
                                    if (array.optJSONObject(i)
                                            .optJSONObject("msginfo")
                                            .optJSONObject("msg") != null) {
                                        _wssd_mx.setText(array.optJSONObject(i)
                                                .optJSONObject("msginfo")
                                                .optJSONObject("msg").optString(
                                                        "content"));
                                    }

                                }
                                if (array.optJSONObject(i).optString("type")
                                        .equals("yhzcts")) {
                                    if (array.optJSONObject(i)
                                            .optJSONObject("msginfo")
                                            .optString("count").equals("0")) {
                                        _zcxc_hd.setVisibility(View.GONE);
                                    } else {
                                        _zcxc_hd.setVisibility(View.VISIBLE);
                                        _zcxc_hd.setText(array.optJSONObject(i)
                                                .optJSONObject("msginfo")
                                                .optString("count"));
                                    }
                                    if (array.optJSONObject(i)
                                            .optJSONObject("msginfo")
                                            .optJSONObject("msg") != null) {
                                        _zcxc_mx.setText(array.optJSONObject(i)
                                                .optJSONObject("msginfo")
                                                .optJSONObject("msg").optString(
                                                        "content"));
                                    }

                                }
                                if (array.optJSONObject(i).optString("type")
                                        .equals("sxsl")) {
                                    if (array.optJSONObject(i)
                                            .optJSONObject("msginfo")
                                            .optString("count").equals("0")) {
                                        _sxsl_hd.setVisibility(View.GONE);
                                    } else {
                                        _sxsl_hd.setVisibility(View.VISIBLE);
                                        _sxsl_hd.setText(array.optJSONObject(i)
                                                .optJSONObject("msginfo")
                                                .optString("count"));
                                    }
                                    if (array.optJSONObject(i)
                                            .optJSONObject("msginfo")
                                            .optJSONObject("msg") != null) {
                                        _sxsl_mx.setText(array.optJSONObject(i)
                                                .optJSONObject("msginfo")
                                                .optJSONObject("msg").optString(
                                                        "content"));
                                    }

                                }
                                // Type strings and row ids differ here: "zgytz" fills the wgytz
                                // row, and "fptstx" below fills the fpltz row.
                                if (array.optJSONObject(i).optString("type")
                                        .equals("zgytz")) {
                                    if (array.optJSONObject(i)
                                            .optJSONObject("msginfo")
                                            .optString("count").equals("0")) {
                                        _wgytz_hd.setVisibility(View.GONE);
                                    } else {
                                        _wgytz_hd.setVisibility(View.VISIBLE);
                                        _wgytz_hd.setText(array.optJSONObject(i)
                                                .optJSONObject("msginfo")
                                                .optString("count"));
                                    }
                                    if (array.optJSONObject(i)
                                            .optJSONObject("msginfo")
                                            .optJSONObject("msg") != null) {
                                        _wgytz_mx.setText(array.optJSONObject(i)
                                                .optJSONObject("msginfo")
                                                .optJSONObject("msg").optString(
                                                        "content"));
                                    }

                                }
                                if (array.optJSONObject(i).optString("type")
                                        .equals("fptstx")) {
                                    if (array.optJSONObject(i)
                                            .optJSONObject("msginfo")
                                            .optString("count").equals("0")) {
                                        _fpltz_hd.setVisibility(View.GONE);
                                    } else {
                                        _fpltz_hd.setVisibility(View.VISIBLE);
                                        _fpltz_hd.setText(array.optJSONObject(i)
                                                .optJSONObject("msginfo")
                                                .optString("count"));
                                    }
                                    if (array.optJSONObject(i)
                                            .optJSONObject("msginfo")
                                            .optJSONObject("msg") != null) {
                                        _fpltz_mx.setText(array.optJSONObject(i)
                                                .optJSONObject("msginfo")
                                                .optJSONObject("msg").optString(
                                                        "content"));
                                    }

                                }
                                if (array.optJSONObject(i).optString("type")
                                        .equals("qt")) {
                                    if (array.optJSONObject(i)
                                            .optJSONObject("msginfo")
                                            .optString("count").equals("0")) {
                                        _qt_hd.setVisibility(View.GONE);
                                    } else {
                                        _qt_hd.setVisibility(View.VISIBLE);
                                        _qt_hd.setText(array.optJSONObject(i)
                                                .optJSONObject("msginfo")
                                                .optString("count"));
                                    }
                                    if (array.optJSONObject(i)
                                            .optJSONObject("msginfo")
                                            .optJSONObject("msg") != null) {
                                        _qt_mx.setText(array.optJSONObject(i)
                                                .optJSONObject("msginfo")
                                                .optJSONObject("msg").optString(
                                                        "content"));
                                    }

                                }
                            }
                        }
                    } else {
                        showToast(object.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }
            // Search reply. A non-empty result is not listed here; it opens WdxxListActivity with
            // type "gjz" and the encoded keyword.
            if (msg.what == 3) {
                mProgress.dismiss();
                String json = msg.obj.toString();
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.optString("resultCode").equals("000000")) {
                        if (object.optJSONArray("resultObj") == null
                                || object.optJSONArray("resultObj").length() == 0) {
                            showToast("暂无有效数据！");
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(WdxxNewActivity.this,
                                    WdxxListActivity.class);
                            intent.putExtra("type", "gjz");
                            intent.putExtra("gjz", gjz);
                            startActivity(intent);
                        }

                    } else {
                        showToast(object.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }
            // User-lookup reply. Only its success starts the summary request, so on failure the
            // rows keep their layout text.
            if (msg.what==4){
                mProgress.dismiss();
                String json = msg.obj.toString();
                try {
                    JSONObject object = new JSONObject(json);
                    if (object.optString("resultCode").equals("000000")) {
                        getXx();
                    }else {
                        showToast(object.optString("resultMsg"));

                    }
                } catch (JSONException e) {
                    // As in the other branches, a parse failure here is also reported to the
                    // user.
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }

            }
        }
        // Returning false lets the Handler run its own handleMessage after this callback.
        return false;
    }

    /**
     * Opening a category hides its badge locally. Counts return only with a new summary reply, and
     * this screen requests one only from onCreate.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.wssd:
                type = "GT3_SWWS";
                _wssd_hd.setVisibility(View.GONE);
                intent = new Intent();
                intent.setClass(WdxxNewActivity.this, WdxxListActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.zcxc:
                type = "yhzcts";
                _zcxc_hd.setVisibility(View.GONE);
                intent = new Intent();
                intent.setClass(WdxxNewActivity.this, WdxxListActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.sxsl:
                type = "sxsl";
                _sxsl_hd.setVisibility(View.GONE);
                intent = new Intent();
                intent.setClass(WdxxNewActivity.this, WdxxListActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            // This row sends "zgytz", the same type string whose summary entry fills its badge.
            case R.id.wgytz:
                type = "zgytz";
                _wgytz_hd.setVisibility(View.GONE);
                intent = new Intent();
                intent.setClass(WdxxNewActivity.this, WdxxListActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.fpltz:
                type = "fptstx";
                _fpltz_hd.setVisibility(View.GONE);
                intent = new Intent();
                intent.setClass(WdxxNewActivity.this, WdxxListActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.qt:
                type = "qt";
                _qt_hd.setVisibility(View.GONE);
                intent = new Intent();
                intent.setClass(WdxxNewActivity.this, WdxxListActivity.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            // The search uses whatever _gjz holds at the moment of the click.
            case R.id.select:
                getGjz();
                break;

            default:
                break;
        }
    }

}
