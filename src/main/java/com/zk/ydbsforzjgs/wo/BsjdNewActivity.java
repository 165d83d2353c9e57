/*
 * Shows the user's tax-progress records in a list with five status tabs, loaded page by page from
 * a remote service. onCreate and row taps both go through getKxTicket, which asks TokenUtil for
 * access and then a ticket. It then either shows a re-registration dialog, opens the tapped
 * record's page in WebActivity, or calls getYbdqylb, whose success in turn calls getBsjd. Loaders
 * post their replies to handleMessage, which picks a branch by msg.what, fills items, rebuilds
 * mData and refreshes MyAdapter. The fields cxbz, page, items, clickIndex, isUrl and del_temp
 * carry state between the clicks, the requests and the replies.
 */
package com.zk.ydbsforzjgs.wo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.WebActivity;
import com.zk.ydbsforzjgs.model.BsjdModel;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.GetSessionLoader;
import com.zk.ydbsforzjgs.util.LoginRestLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RSANew;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener for the back button and tabs, as the Handler.Callback for every
 * loader reply, and as the pull-to-refresh listener that drives paging.
 */
public class BsjdNewActivity extends BaseActivity implements
        View.OnClickListener, Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {
    private ImageView _back;
    // 头部标题
    private TextView _title;
    /**
     * Replaced with a new Handler bound to this activity before each request, so every loader
     * posts its reply back to handleMessage.
     */
    private Handler handler;
    // 遮挡网络层
    private ProgressDisplayer mProgress;
    /**
     * One client is created in onCreate and passed to every GetSessionLoader, so the list,
     * user-info and void requests all go through the same client instance.
     */
    private HttpClient httpClient;
    private LinearLayout _dsl;
    private LinearLayout _slz;
    private LinearLayout _ywc;
    private LinearLayout _dpj;
    private LinearLayout _ypj;
    private TextView _dsl_tv;
    private TextView _slz_tv;
    private TextView _ywc_tv;
    private TextView _dpj_tv;
    private TextView _ypj_tv;
    private View _dsl_view;
    private View _slz_view;
    private View _ywc_view;
    private View _dpj_view;
    private View _ypj_view;
    /**
     * Source list for the rows. It is replaced with an empty list on each tab switch and appended
     * to by each page reply. Row positions, clickIndex and del_temp all index into it.
     */
    private List<BsjdModel> items = new ArrayList<>();
    private PullToRefreshListView mPullList;
    private ListView _list;
    /**
     * Row maps built from items by getData and read by MyAdapter. Its order matches items, so row
     * n describes items.get(n).
     */
    private List<Map<String, Object>> mData;
    private List<Map<String, Object>> list;
    private MyAdapter adapter;
    /**
     * The five status codes are sent as the zt query parameter by getBsjd. SLZ's value is "ysl",
     * which is also the literal MyAdapter compares cxbz against.
     */
    private static final String DSL = "dsl";
    private static final String SLZ = "ysl";
    private static final String YWC = "ywc";
    private static final String DPJ = "dpj";
    private static final String YPJ = "ypj";
    /**
     * Current status code, starting on the DSL tab. Set by onClick before reSetView, because
     * reSetView switches on it.
     */
    private String cxbz = "dsl";
    /**
     * Label text for the current tab. Every row shows it, whatever that row's own status is.
     */
    private String type = "待受理";
    /**
     * One-based page number for queryBsjd. It rises on pull-up, resets to 1 on a tab switch, and
     * drops by one when a page request fails.
     */
    private int page = 1;
    private TextView _nodata;
    /**
     * Holds a string of the form "ticket=VALUE", set by the reply branches for codes 1 and 7. The
     * value after "=" is what gets appended to record URLs.
     */
    private String ticket;
    private UIDialog btnMenu;
    /**
     * Index into items of the row last tapped, read once the ticket callback or reply arrives.
     */
    private int clickIndex;
    /**
     * Chooses what happens after a ticket is obtained. True opens the tapped record; false loads
     * user info and then the list.
     */
    private boolean isUrl = false;
    /**
     * Index into items of the row whose void button was tapped. The void reply removes this index
     * from items.
     */
    private int del_temp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init looks up views. setNull runs while items is still
        // empty, so the no-data view shows until the first page arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bsjd_new);
        mProgress = new ProgressDisplayer(this);
        httpClient = MyHttpClient.getNewHttpClient();
        init();
        setNull();
        // Forcing isUrl false makes the first getKxTicket end in getYbdqylb and so in the first
        // getBsjd, rather than opening a record.
        isUrl = false;
        getKxTicket();
    }

    // 控件初始化
    private void init() {
        _back = (ImageView) findViewById(R.id.left);
        _back.setOnClickListener(this);
        _title = (TextView) findViewById(R.id.title);
        _title.setText("办税进度");

        _dsl = (LinearLayout) findViewById(R.id.dsl);
        _slz = (LinearLayout) findViewById(R.id.slz);
        _ywc = (LinearLayout) findViewById(R.id.ywc);
        _dpj = (LinearLayout) findViewById(R.id.dpj);
        _ypj = (LinearLayout) findViewById(R.id.ypj);
        _dsl.setOnClickListener(this);
        _slz.setOnClickListener(this);
        _ywc.setOnClickListener(this);
        _dpj.setOnClickListener(this);
        _ypj.setOnClickListener(this);

        _dsl_tv = (TextView) findViewById(R.id.dsl_tv);
        _slz_tv = (TextView) findViewById(R.id.slz_tv);
        _ywc_tv = (TextView) findViewById(R.id.ywc_tv);
        _dpj_tv = (TextView) findViewById(R.id.dpj_tv);
        _ypj_tv = (TextView) findViewById(R.id.ypj_tv);

        _dsl_view = findViewById(R.id.dsl_view);
        _slz_view = findViewById(R.id.slz_view);
        _ywc_view = findViewById(R.id.ywc_view);
        _dpj_view = findViewById(R.id.dpj_view);
        _ypj_view = findViewById(R.id.ypj_view);
        _nodata = findViewById(R.id.isnull);

        mPullList = findViewById(R.id.pull_list);
        // Only pulling from the end of the list is enabled, so paging happens through
        // onPullUpToRefresh.
        mPullList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullList.setOnRefreshListener(this);
        _list = mPullList.getRefreshableView();
        _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes items directly. Records without an APP_VIEW value only show
                // a toast and never request a ticket.
                if (TextUtils.isEmpty(items.get(position).getApp_view())) {
                    showToast("该业务不支持查看功能");
                } else {
                    // Records the tapped row and switches getKxTicket into open-record mode before
                    // requesting the ticket.
                    clickIndex = position;
                    isUrl = true;
                    getKxTicket();
                }
            }
        });
        _list.setDivider(null);
        _list.setDividerHeight(0);
    }

    /**
     * Builds one map per item with the keys sxmc, blzt, sqrq, zt and sqr, which are exactly the
     * keys getView reads. It also stores the result in the list field.
     */
    private List<Map<String, Object>> getData() {
        list = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("sxmc", items.get(i).getSxmc());
            map.put("blzt", items.get(i).getBlzt());
            map.put("sqrq", items.get(i).getSqrq());
            map.put("zt", items.get(i).getZt());
            // An empty or null applicant becomes "", so the row shows the label with nothing after
            // it instead of the text "null".
            if (TextUtils.isEmpty(items.get(i).getSqr())) {
                map.put("sqr", "");
            } else {
                map.put("sqr", items.get(i).getSqr());
            }
            list.add(map);
        }
        return list;
    }

    /**
     * Shows the no-data view when items is null or empty, and hides it otherwise. Callers run it
     * after every change to items.
     */
    private void setNull() {
        if (items == null || items.size() == 0) {
            _nodata.setVisibility(View.VISIBLE);
        } else {
            _nodata.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the login-redirect URL by plain concatenation of MyApplication.sjh and the given
     * service URL, and tags the request "1"; that reply is handled in the msg.what == 1 branch.
     */
    private void getTicket(String url) {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        RestLoader loader = new RestLoader(handler);
        loader.execute(new String[]{
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName=" + MyApplication.sjh + "&service=" +
                        url, "1"});
    }

    /**
     * Registers both callbacks before starting requests. The access callback is set and then
     * getAssess2Dzswj is called; only on success is the ticket callback set and requsetTicket
     * called, so a ticket is requested only after access is granted.
     */
    private void getKxTicket() {
        TokenUtil.getInstance().setAccessCBack(aBoolean -> {
            if (aBoolean) {
                TokenUtil.getInstance().setTicketCBack(s -> {
                    // When Util.doSwjgdm reports true, neither a record nor the list is loaded;
                    // the user only gets a dialog that leads to the registration page.
                    if (Util.doSwjgdm()) {
                        // The dialog is created once and reused by later calls, so it is reset
                        // before its title, text and button are added again.
                        if (btnMenu == null) {
                            btnMenu = new UIDialog(BsjdNewActivity.this);
                        }
                        btnMenu.reset();
                        btnMenu.setTitle("提示");
                        btnMenu.addTextView("请重新确认您的自然人登记税务机关，以保证业务正常办理。");
                        btnMenu.addButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                btnMenu.dismiss();
                                Intent intent = new Intent();
                                intent.setClass(BsjdNewActivity.this, WebActivity.class);
                                intent.putExtra("title", "自然人登记");
                                // The ticket is read from TokenUtil when the button is tapped, not
                                // when the dialog is built.
                                intent.putExtra("url","https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?ticket=" + TokenUtil.getInstance().getTicket());
                                startActivity(intent);
                            }
                        });
                        btnMenu.show();
                    } else {
                        if (isUrl) {
                            // The ticket from TokenUtil is a bare value here. The reply branches
                            // have to split "ticket=VALUE" to get the same thing.
                            String ticket = TokenUtil.getInstance().getTicket();
                            // Only APP_VIEW values containing ".html" or ".jsp" open a page. An
                            // absolute "http..." value is used as is; a path such as "/a/b.html"
                            // is prefixed with the site origin. Either way Util.addParams appends
                            // ticket, ticket1 (the same value), djxh and the record's YWUUID as
                            // uuidxh.
                            if (items.get(clickIndex).getApp_view().contains(".html") ||
                                    items.get(clickIndex).getApp_view().contains(".jsp")) {
                                Intent intent = new Intent();
                                intent.setClass(this, WebActivity.class);
                                intent.putExtra("title", items.get(clickIndex).getSxmc());
                                if (items.get(clickIndex).getApp_view().startsWith("http")) {
                                    intent.putExtra("url", Util.addParams(items.get(clickIndex).getApp_view(), "ticket=" + ticket + "&ticket1=" + ticket + "&djxh=" + MyApplication.djxh + "&uuidxh=" + items.get(clickIndex).getYwuuid()));
                                } else {
                                    intent.putExtra("url", Util.addParams("https://etax.zhejiang.chinatax.gov.cn" + items.get(clickIndex).getApp_view(), "ticket=" + ticket + "&ticket1=" + ticket + "&djxh=" + MyApplication.djxh + "&uuidxh=" + items.get(clickIndex).getYwuuid()));
                                }
                                startActivity(intent);
                            } else {
                                showToast("该业务不支持查看功能");
                            }
                        } else {
                            // Not opening a record, so this is the list path: user info first,
                            // then the list from the code-4 reply.
                            getYbdqylb();
                        }
                    }
                }).requsetTicket();
            } else {
                // Without access the stored login is cleared before doLogin is called.
                TokenUtil.getInstance().exitLogin();
                doLogin();
            }
        }).getAssess2Dzswj();
    }

    /**
     * Sends a password-style login tagged "7". The inner object is RSA-encrypted with
     * MyApplication.publickey and placed in the password field, and each object gets its own
     * random 15-character num and timestamp.
     */
    private void byhLogin() {
        JSONObject request = new JSONObject();
        JSONObject passobj = new JSONObject();
        try {
            passobj.put("num", Util.getRandomString(15));
            passobj.put("username", MyApplication.mm);
            passobj.put("stamp", Util.getTimestamp(new Date(System
                    .currentTimeMillis())));
            request.put("num", Util.getRandomString(15));
            request.put("service",
                    "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
            request.put("stamp", Util.getTimestamp(new Date(System
                    .currentTimeMillis())));
            request.put("username", MyApplication.sjh);
            request.put("password",
                    RSANew.encryptByPublicKey(passobj.toString(),
                            MyApplication.publickey));
            request.put("loginType", "PWD");
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        LoginRestLoader loginRestloader = new LoginRestLoader(handler);
        loginRestloader
                .execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do", "7", request.toString());
    }

    // 作废所选业务
    private void getZf() {
        // Voids the record at del_temp and tags the request "5". The record's sxmc value is what
        // is sent as swsx_dm.
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        GetSessionLoader sessionLoader = new GetSessionLoader(handler,
                httpClient);
        sessionLoader
                .execute("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/swsx/wszf.do?djxh=" + MyApplication.djxh + "&ywuuid=" + items.get(del_temp).getYwuuid() + "&swsx_dm=" + items.get(del_temp).getSxmc()
                        , "5");
    }

    // 获取用户信息
    private void getYbdqylb() {
        // Tagged "4". A successful reply calls getBsjd, so the list is always requested after this
        // user lookup succeeds.
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        GetSessionLoader sessionLoader = new GetSessionLoader(handler,
                httpClient);
        sessionLoader
                .execute(
                        "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do?ticket=" + TokenUtil.getInstance().getTicket(),
                        "4");
    }

    // 获取办税进度
    private void getBsjd() {
        // Requests one page for the current tab, tagged "2". The reply appends to items, so page
        // and cxbz must already describe the page wanted.
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        GetSessionLoader sessionLoader = new GetSessionLoader(handler,
                httpClient);
        sessionLoader
                .execute("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/swsx/queryBsjd.do?pageNum="
                        + page + "&zt=" + cxbz, "2");
    }

    @Override
    public void onClick(View v) {
        // Each tab case repeats one sequence: set the code and label, update the tab visuals, drop
        // the old items, reset to page 1 and fetch. page is reset so the reply takes the branch
        // that attaches a new adapter.
        switch (v.getId()) {
            case R.id.left:
                // The back arrow closes the activity without any request.
                finish();
                break;
            case R.id.dsl:
                cxbz = DSL;
                type = "待受理";
                // cxbz is assigned just before this call because reSetView switches on it.
                reSetView();
                items = new ArrayList<>();
                page = 1;
                getBsjd();
                break;
            case R.id.slz:
                cxbz = SLZ;
                type = "受理中";
                reSetView();
                items = new ArrayList<>();
                page = 1;
                getBsjd();
                break;
            case R.id.ywc:
                cxbz = YWC;
                type = "已完成";
                reSetView();
                items = new ArrayList<>();
                page = 1;
                getBsjd();
                break;
            case R.id.dpj:
                cxbz = DPJ;
                type = "待评价";
                reSetView();
                items = new ArrayList<>();
                page = 1;
                getBsjd();
                break;
            case R.id.ypj:
                cxbz = YPJ;
                type = "已评价";
                reSetView();
                items = new ArrayList<>();
                page = 1;
                getBsjd();
                break;
            default:
                break;
        }
    }

    private void reSetView() {
        // Makes only the selected tab's indicator visible and colours only its text with tab_blue,
        // leaving the others grey. For every tab except DSL it also replaces items with an empty
        // list.
        switch (cxbz) {
            case DSL:
                _dsl_view.setVisibility(View.VISIBLE);
                _slz_view.setVisibility(View.INVISIBLE);
                _ywc_view.setVisibility(View.INVISIBLE);
                _dpj_view.setVisibility(View.INVISIBLE);
                _ypj_view.setVisibility(View.INVISIBLE);
                _dsl_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_blue));
                _slz_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                _ywc_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                _dpj_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                _ypj_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                break;
            case SLZ:
                items = new ArrayList<>();
                _dsl_view.setVisibility(View.INVISIBLE);
                _slz_view.setVisibility(View.VISIBLE);
                _ywc_view.setVisibility(View.INVISIBLE);
                _dpj_view.setVisibility(View.INVISIBLE);
                _ypj_view.setVisibility(View.INVISIBLE);
                _dsl_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                _slz_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_blue));
                _ywc_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                _dpj_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                _ypj_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                break;
            case YWC:
                items = new ArrayList<>();
                _dsl_view.setVisibility(View.INVISIBLE);
                _slz_view.setVisibility(View.INVISIBLE);
                _ywc_view.setVisibility(View.VISIBLE);
                _dpj_view.setVisibility(View.INVISIBLE);
                _ypj_view.setVisibility(View.INVISIBLE);
                _dsl_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                _slz_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                _ywc_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_blue));
                _dpj_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                _ypj_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                break;
            case DPJ:
                items = new ArrayList<>();
                _dsl_view.setVisibility(View.INVISIBLE);
                _slz_view.setVisibility(View.INVISIBLE);
                _ywc_view.setVisibility(View.INVISIBLE);
                _dpj_view.setVisibility(View.VISIBLE);
                _ypj_view.setVisibility(View.INVISIBLE);
                _dsl_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                _slz_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                _ywc_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                _dpj_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_blue));
                _ypj_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                break;
            case YPJ:
                items = new ArrayList<>();
                _dsl_view.setVisibility(View.INVISIBLE);
                _slz_view.setVisibility(View.INVISIBLE);
                _ywc_view.setVisibility(View.INVISIBLE);
                _dpj_view.setVisibility(View.INVISIBLE);
                _ypj_view.setVisibility(View.VISIBLE);
                _dsl_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                _slz_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                _ywc_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                _dpj_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_grey));
                _ypj_tv.setTextColor(this.getResources().getColor(
                        R.color.tab_blue));
                break;
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies with any arg1 other than 1 are ignored. The method returns false in every case.
        if (msg.arg1 == 1) {
            if (msg.what == 1) {
                mProgress.dismiss();
                String json = msg.obj.toString();
                try {
                    JSONObject obj = new JSONObject(json);
                    if (!obj.optString("resultCode").equals("000000")) {
                        showToast(obj.optString("resultMsg"));
                    } else {
                        ticket = obj.optString("resultObj").split("\\?")[1];
                        // Same decision as in getKxTicket. Here the dialog's page gets the stored
                        // "ticket=VALUE" string appended after "?".
                        if (Util.doSwjgdm()) {
                            if (btnMenu == null) {
                                btnMenu = new UIDialog(BsjdNewActivity.this);
                            }
                            btnMenu.reset();
                            btnMenu.setTitle("提示");
                            btnMenu.addTextView("请重新确认您的自然人登记税务机关，以保证业务正常办理。");
                            btnMenu.addButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    btnMenu.dismiss();
                                    Intent intent = new Intent();
                                    intent.setClass(BsjdNewActivity.this, WebActivity.class);
                                    intent.putExtra("title", "自然人登记");
                                    intent.putExtra("url","https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?" + ticket);
                                    startActivity(intent);
                                }
                            });
                            btnMenu.show();
                        } else {
                            if (isUrl) {
                                // Splitting "ticket=ABC" on "=" gives "ABC", the bare value used
                                // in the query parameters below.
                                String s = ticket.split("=")[1];
                                if (items.get(clickIndex).getApp_view().contains(".html") ||
                                        items.get(clickIndex).getApp_view().contains(".jsp")) {
                                    Intent intent = new Intent();
                                    intent.setClass(this, WebActivity.class);
                                    intent.putExtra("title", items.get(clickIndex).getSxmc());
                                    if (items.get(clickIndex).getApp_view().startsWith("http")) {
                                        intent.putExtra("url", Util.addParams(items.get(clickIndex).getApp_view(), "ticket=" + s + "&ticket1=" + s + "&djxh=" + MyApplication.djxh + "&uuidxh=" + items.get(clickIndex).getYwuuid()));
                                    } else {
                                        intent.putExtra("url", Util.addParams("https://etax.zhejiang.chinatax.gov.cn" + items.get(clickIndex).getApp_view(), "ticket=" + s + "&ticket1=" + s + "&djxh=" + MyApplication.djxh + "&uuidxh=" + items.get(clickIndex).getYwuuid()));
                                    }
                                    startActivity(intent);
                                } else {
                                    showToast("该业务不支持查看功能");
                                }
                            } else {
                                getYbdqylb();
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }
            // Page reply for getBsjd. A non-success code undoes the increment, so the next pull-up
            // asks for the same page again. For example, page 2 fails, page goes back to 1, and
            // the next pull-up requests 2.
            if (msg.what == 2) {
                mProgress.dismiss();
                String json = msg.obj.toString();
                try {
                    JSONObject obj = new JSONObject(json);
                    if (!obj.optString("resultCode").equals("000000")) {
                        page--;
                        String str = obj.optString("resultMsg");
                        showToast(str);
                    } else {
                        JSONArray array = obj.optJSONArray("resultObj");
                        // Copies each row's server fields into a BsjdModel. optString returns ""
                        // for a missing key, so absent fields become empty strings instead of
                        // throwing.
                        for (int i = 0; i < array.length(); i++) {
                            BsjdModel bsjdModel = new BsjdModel();
                            bsjdModel.setBlzt(array.optJSONObject(i).optString(
                                    "LZZT_MC"));
                            bsjdModel.setSqrq(array.optJSONObject(i).optString(
                                    "SQRQ"));
                            bsjdModel.setSxmc(array.optJSONObject(i).optString(
                                    "SWSX_MC"));
                            bsjdModel.setUrl(array.optJSONObject(i).optString(
                                    "SJ_DZ"));
                            bsjdModel.setSqr(array.optJSONObject(i).optString(
                                    "SQR"));
                            bsjdModel.setZt(array.optJSONObject(i).optString(
                                    "ZT"));
                            bsjdModel.setApp_view(array.optJSONObject(i).optString(
                                    "APP_VIEW"));
                            bsjdModel.setYwuuid(array.optJSONObject(i).optString(
                                    "YWUUID"));
                            items.add(bsjdModel);
                        }
                        // items has already been appended to above, and getData rebuilds mData
                        // from all of it. On page 1 a new adapter is created. Later pages only
                        // notify the existing adapter; if none exists yet, one is created here
                        // as well.
                        if (page == 1 || adapter == null) {
                            setNull();
                            mData = getData();
                            adapter = new MyAdapter(this);
                            _list.setAdapter(adapter);
                        } else {
                            setNull();
                            mData = getData();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON also rolls page back. On a fresh tab page
                    // becomes 0, and the next pull-up requests page 1 again.
                    page--;
                    showToast("连接服务器失败！");
                }
            }
            // Reply to getYbdqylb. Only a success code moves on to loading the list.
            if (msg.what == 4) {
                mProgress.dismiss();
                String json = msg.obj.toString();
                try {
                    JSONObject obj = new JSONObject(json);
                    if (!obj.optString("resultCode").equals("000000")) {
                        String str = obj.optString("resultMsg");
                        showToast(str);
                    } else {
                        getBsjd();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }
            // Reply to getZf. On success the voided row is removed from items by the stored index
            // and the rows are rebuilt. The existing adapter is notified, since the void button
            // can only be tapped in a row it produced.
            if (msg.what == 5) {
                mProgress.dismiss();
                String json = msg.obj.toString();
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.optString("resultCode").equals("000000")) {
                        showToast("作废成功！");
                        items.remove(del_temp);
                        setNull();
                        mData = getData();
                        adapter.notifyDataSetChanged();
                    } else {
                        showToast(obj.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }
            // Reply to byhLogin. resultObj is the bare ticket, so "ticket=" is prefixed to give it
            // the same form the code-1 branch stores, and it is then split back out for the URL.
            if (msg.what == 7) {
                mProgress.dismiss();
                String json = msg.obj.toString();
                try {
                    JSONObject obj = new JSONObject(json);
                    if (!obj.optString("resultCode").equals("000000")) {
                        String str = obj.optString("resultMsg");
                        showToast(str);
                    } else {
                        ticket = "ticket=" + obj.optString("resultObj");
                        if (isUrl) {
                            String s = ticket.split("=")[1];
                            if (items.get(clickIndex).getApp_view().contains(".html") ||
                                    items.get(clickIndex).getApp_view().contains(".jsp")) {
                                Intent intent = new Intent();
                                intent.setClass(this, WebActivity.class);
                                intent.putExtra("title", items.get(clickIndex).getSxmc());
                                if (items.get(clickIndex).getApp_view().startsWith("http")) {
                                    intent.putExtra("url", Util.addParams(items.get(clickIndex).getApp_view(), "ticket=" + s + "&ticket1=" + s + "&djxh=" + MyApplication.djxh + "&uuidxh=" + items.get(clickIndex).getYwuuid()));
                                } else {
                                    intent.putExtra("url", Util.addParams("https://etax.zhejiang.chinatax.gov.cn" + items.get(clickIndex).getApp_view(), "ticket=" + s + "&ticket1=" + s + "&djxh=" + MyApplication.djxh + "&uuidxh=" + items.get(clickIndex).getYwuuid()));
                                }
                                startActivity(intent);
                            } else {
                                showToast("该业务不支持查看功能");
                            }
                        } else {
                            getYbdqylb();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
        }
        return false;
    }

    /**
     * Holds a row's looked-up views in the row's tag, so a recycled row skips findViewById.
     */
    public final class ViewHolder {
        public TextView sxmc;
        public TextView blzt;
        public TextView sqrq;
        public TextView sqr;
        public TextView zf;
        public TextView type;
        public ImageView img;
    }

    /**
     * Reads rows from mData and the current cxbz and type fields. mData is rebuilt before each
     * setAdapter or notifyDataSetChanged call, so getCount matches the maps present.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        /**
         * Rows are reached by position in mData and items, not through getItem or getItemId.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when the ListView has no view to recycle. Otherwise the
            // holder stored in the tag is reused.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.item_bsjd_new2, null);
                holder.sxmc = (TextView) convertView.findViewById(R.id.sxmc);
                holder.blzt = (TextView) convertView.findViewById(R.id.blzt);
                holder.sqrq = (TextView) convertView.findViewById(R.id.sqrq);
                holder.sqr = (TextView) convertView.findViewById(R.id.sqr);
                holder.type = (TextView) convertView.findViewById(R.id.type);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                holder.zf = (TextView) convertView.findViewById(R.id.zf);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.sxmc.setText(mData.get(position).get("sxmc") + "");
            holder.blzt.setText("状态：" + mData.get(position).get("blzt"));
            holder.sqrq.setText(mData.get(position).get("sqrq") + "");
            holder.sqr.setText("申请人：" + mData.get(position).get("sqr"));
            // Label and icon come from the activity's current tab, so every row on screen shows
            // the same status picture.
            holder.type.setText(type);
            if (cxbz.equals("dsl")) {
                holder.img.setBackground(getResources().getDrawable(
                        R.drawable.bsjd_dsl));
            } else if (cxbz.equals("ysl")) {
                holder.img.setBackground(getResources().getDrawable(
                        R.drawable.bsjd_slz));
            } else if (cxbz.equals("ywc")) {
                holder.img.setBackground(getResources().getDrawable(
                        R.drawable.bsjd_ywc));
            } else if (cxbz.equals("dpj")) {
                holder.img.setBackground(getResources().getDrawable(
                        R.drawable.bsjd_dpj));
            } else if (cxbz.equals("ypj")) {
                holder.img.setBackground(getResources().getDrawable(
                        R.drawable.bsjd_ypj));
            }
            // Concatenating with "" turns a null value into "null", which is not empty and not
            // "00" or "01", so the void button stays hidden. Only zt "00" or "01" shows it.
            String ztStr = mData.get(position).get("zt") + "";
            if (!TextUtils.isEmpty(ztStr)) {
                if (ztStr.equals("00") || ztStr.equals("01")) {
                    holder.zf.setVisibility(View.VISIBLE);
                } else {
                    holder.zf.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.zf.setVisibility(View.INVISIBLE);
            }

            // The listener is set again on every bind, so a recycled row voids the record at its
            // current position rather than the one it first showed.
            holder.zf.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    del_temp = position;
                    getZf();
                }
            });
            return convertView;

        }

    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down only closes the refresh indicator; no request is made.
        mPullList.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The indicator closes at once, while the progress display covers the request instead.
        // page goes up before the fetch, for example from 1 to 2, and a failed reply lowers it
        // again.
        mPullList.onRefreshComplete();
        page++;
        getBsjd();
    }

}
