/*
 * Builds a tax-service screen as four tabs, each showing one panel of entries, and sends taps on
 * those entries to web pages, menu screens, a dial prompt or a page built from the device
 * location. The selected tab lives in sel_ll, the four indicator views and the panel visibilities.
 * That state is set from MyApplication.isLogin in onCreateView and set again in onResume whenever
 * MyApplication.djxh differs from the value last seen. Entries that need a session first store
 * title, url and mId in fields, then ask TokenUtil for access and a ticket; the asynchronous
 * callback reads those fields back and appends the ticket to the page address. A second path posts
 * requests through LoginRestLoader or RestLoader with a Handler bound to this fragment, and
 * handleMessage dispatches each reply first by msg.what and then by mId.
 */
package com.zk.ydbsforzjgs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.cx.BsznMenuActivity;
import com.zk.ydbsforzjgs.dt.FpMenuActivity;
import com.zk.ydbsforzjgs.dt.MenuListActivity;
import com.zk.ydbsforzjgs.home.HomeGgActivity;
import com.zk.ydbsforzjgs.listener.ChangeTextSizeListener;
import com.zk.ydbsforzjgs.model.ListModel;
import com.zk.ydbsforzjgs.model.MenuModel;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.ui.YzmrzActivity;
import com.zk.ydbsforzjgs.util.LocationUtils;
import com.zk.ydbsforzjgs.util.LoginRestLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.RSANew;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.wo.BsjdNewActivity;
import com.zk.ydbsforzjgs.wo.DlzcNewActivity;
import com.zk.ydbsforzjgs.wo.WdxxNewActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the tab and entry views wired in initView and as the Handler
 * callback for network replies, so clicks are told apart by view id in one switch and replies by
 * msg.what in one method, instead of through separate listener objects per view or per request.
 */
public class FwKxFragment extends BaseFragment implements View.OnClickListener, Handler.Callback {

    public static final int LOCATION_CODE = 301;
    /**
     * Tab labels, found in initView and given their four texts by iniVariable; they must be looked
     * up before iniVariable runs, or setText is called on null.
     */
    private TextView _tv1;
    private TextView _tv2;
    private TextView _tv3;
    private TextView _tv4;

    /**
     * Indicator views, one per tab. Each tab-selection block makes exactly one of them VISIBLE and
     * the other three INVISIBLE; INVISIBLE rather than GONE keeps their space, so the tab row does
     * not shift sideways when the selection moves.
     */
    private View _view1;
    private View _view2;
    private View _view3;
    private View _view4;

    /**
     * Entry views found in initView only so that this fragment can be attached as their click
     * listener; after that onClick tells them apart by view id, so these fields are not read
     * again.
     */
    private LinearLayout _bsjd;
    private LinearLayout _pzhd;
    private LinearLayout _nsxy;
    private LinearLayout _wfwz;
    private LinearLayout _ssyhba;
    private LinearLayout _qsxx;
    private LinearLayout _gthde;
    private LinearLayout _tdsfqc;
    private LinearLayout _swdjxx;
    private LinearLayout _sbcx;
    private LinearLayout _jscx;
    private LinearLayout _ckts;
    private LinearLayout _wlxxcx;

    /**
     * The _gr counterparts of some entries above. In onClick each uses the same title and page
     * address as its partner but stores its own id in mId, which picks its own case in the switch
     * blocks of getTicket and handleMessage; bsjd_gr opens the same activity as bsjd.
     */
    private LinearLayout _bsjd_gr;
    private LinearLayout _qsxx_gr;
    private LinearLayout _tdsfqc_gr;
    private LinearLayout _sbcx_gr;
    private LinearLayout _jscx_gr;
    private LinearLayout _wlxxcx_gr;

    /**
     * Entries of which several test MyApplication.isLogin in onClick and call doLogin() when it is
     * not "1", while others such as nsfwts, wpt and dhzx act without any login check.
     */
    private LinearLayout _wdxx;
    private LinearLayout _yybs;
    private LinearLayout _bspj;
    private LinearLayout _nszx;
    private LinearLayout _nsfwts;
    private LinearLayout _yjjy;
    private LinearLayout _zngtpt;
    private LinearLayout _wpt;
    private LinearLayout _mdmzx;
    private LinearLayout _dhzx;

    /**
     * Entries that open a fixed web page, a guide menu, or the location-based page; none of them
     * tests the login state before acting.
     */
    private LinearLayout _fpcx;
    private LinearLayout _ajnsr;
    private LinearLayout _nsrzg;
    private LinearLayout _nsrzt;
    private LinearLayout _bszn;
    private LinearLayout _dtll;

    /**
     * Entries that open fixed pages or HomeGgActivity lists; tzgg alone can first ask the server
     * for its column codes.
     */
    private LinearLayout _fgcx;
    private LinearLayout _ssxxcx;
    private LinearLayout _tzgg;
    private LinearLayout _zcfg;
    private LinearLayout _ssxw;

    /**
     * sel_ll points at the selected tab among ll1 to ll4 and must be set before
     * getCurrentCheckedRadioLeft runs, because that method reads its id. ll_wdcx, ll_wdcx_gr,
     * ll_hdzx, ll_ggcx and ll_tzgg are the panels the tabs show and hide; ll_wdcx and ll_wdcx_gr
     * are two alternatives for the first tab, chosen by MyApplication.zhlx.
     */
    private LinearLayout sel_ll, ll1, ll2, ll3, ll4, ll_wdcx, ll_wdcx_gr, ll_hdzx, ll_ggcx, ll_tzgg;

    /**
     * Horizontal scroller around the tab row; each tab change scrolls it so the selected tab comes
     * into view, as traced in onCreateView.
     */
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Pixel offset of the selected tab from getCurrentCheckedRadioLeft; it is a float because
     * Resources.getDimension returns one, and it is cast to int just before being passed to
     * smoothScrollTo.
     */
    private float mCurrentCheckedRadioLeft;

    /**
     * Created from MyHttpClient each time onCreateView builds the view.
     */
    private HttpClient httpClient;
    /**
     * url and title are written by onClick just before isBdqy and read back later inside the
     * TokenUtil callback or handleMessage, so they must be assigned before the request starts.
     * ticket holds the last ticket text taken from a callback or a reply; the dialog button in
     * handleMessage reads it when pressed, after the reply has already set it.
     */
    private String url, title, ticket;
    /**
     * Id of the entry whose ticket request is pending; the switch blocks in getTicket and
     * handleMessage branch on it once the asynchronous answer arrives, so the value read is
     * whatever the latest tap stored by then.
     */
    private int mId;
    /**
     * Dialog created on first need and reused afterwards; each use calls reset() before adding its
     * title, text and buttons, and its button handlers call dismiss() on this same field.
     */
    private UIDialog btnMenu;

    /**
     * Root view inflated in onCreateView; initView finds every child through it, so it must be
     * assigned before initView is called.
     */
    private View v;

    /**
     * Replaced with the "title" argument, looked up with the key held in TITLE, when the fragment
     * is created with a Bundle; otherwise it stays "Default".
     */
    String mTitle = "Default";
    String TITLE = "title";
    String TABLE = "menu_gg";

    /**
     * Shares its name with the doLogin() calls in onClick and isBdqy; Java keeps field and method
     * names apart, so those calls neither read nor change this flag.
     */
    private boolean doLogin = false;

    private LocationManager locationManager;
    private String locationProvider = null;

    /**
     * Inflates the layout, finds and wires the child views, sets the tab labels, then selects a
     * default tab from the login state: the first tab when MyApplication.isLogin is "1", the third
     * otherwise. The same selection code appears again in onClick and onResume, so a change to the
     * tab rules usually has to be made in all three places.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() returns null when the fragment was created without a Bundle; mTitle then
        // keeps its "Default" value.
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
        }

        // Inflated with a null parent, so the root element's layout_ attributes are not resolved
        // against the container; the fragment framework adds the returned view to its container
        // itself.
        v = inflater.inflate(R.layout.fragment_fw, null);

        httpClient = MyHttpClient.getNewHttpClient();

        // initView must run before iniVariable and the tab code below, because both use the views
        // it finds; in the other order setText and setVisibility would be called on null fields.
        initView();
        iniVariable();

        // isLogin is compared as text, so any value other than "1", including "" or "0", takes the
        // logged-out branch; it must not be null, because equals is called on it.
        if (MyApplication.isLogin.equals("1")) {//登陆
            _view1.setVisibility(View.VISIBLE);
            _view2.setVisibility(View.INVISIBLE);
            _view3.setVisibility(View.INVISIBLE);
            _view4.setVisibility(View.INVISIBLE);

            // Must be assigned before getCurrentCheckedRadioLeft, which reads sel_ll.getId() to
            // choose the offset.
            sel_ll = ll1;

            // zhlx equal to "g" shows the _gr variant of the first panel and hides the other one;
            // any other value, including "", shows ll_wdcx and hides ll_wdcx_gr. zhlx must not be
            // null for the same reason as isLogin.
            if (MyApplication.zhlx.equals("g")) {
                ll_wdcx.setVisibility(View.GONE);
                ll_wdcx_gr.setVisibility(View.VISIBLE);
            } else {
                ll_wdcx.setVisibility(View.VISIBLE);
                ll_wdcx_gr.setVisibility(View.GONE);
            }
            // The other three panels are hidden so that only the first tab's chosen variant stays
            // on screen.
            ll_hdzx.setVisibility(View.GONE);
            ll_ggcx.setVisibility(View.GONE);
            ll_tzgg.setVisibility(View.GONE);

            mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
            // The scroll target is the selected tab's offset minus the rdo2 offset, so the chosen
            // tab ends up near the left edge. With, say, rdo1 = 0, rdo2 = 90 and rdo3 = 180
            // pixels, the first tab gives 0 - 90 = -90, which HorizontalScrollView clamps to 0,
            // and the third tab gives 180 - 90 = 90.
            mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);//移动指定距离
        } else {//未登录
            // Logged out: the third tab's indicator is shown and its panel made visible, and the
            // scroll uses the rdo3 offset.
            _view1.setVisibility(View.INVISIBLE);
            _view2.setVisibility(View.INVISIBLE);
            _view3.setVisibility(View.VISIBLE);
            _view4.setVisibility(View.INVISIBLE);

            // Same precondition as in the logged-in branch: sel_ll is set before the offset is
            // computed.
            sel_ll = ll3;

            ll_wdcx.setVisibility(View.GONE);
            ll_hdzx.setVisibility(View.GONE);
            ll_ggcx.setVisibility(View.VISIBLE);
            ll_tzgg.setVisibility(View.GONE);

            mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
            mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);//移动指定距离
        }

        // Stores a text-size listener in a static MyApplication field; its body ignores isLarge,
        // so a size change does nothing on this screen. As an anonymous class it holds a reference
        // to this fragment, which is why onDestroyView sets the field back to null.
        MyApplication.fwListener = new ChangeTextSizeListener() {

            @Override
            public void onChange(boolean isLarge) {
            }
        };

        return v;
    }

    /**
     * Sets the four tab labels in tab order, ll1 to ll4, after initView has found the TextViews.
     */
    private void iniVariable() {
        _tv1.setText("我的查询");
        _tv2.setText("互动中心");
        _tv3.setText("公共查询");
        _tv4.setText("通知公告");
    }

    /**
     * Dispatches clicks by view id. Tab ids switch panels; direct entries start an activity at
     * once; ticket entries store mId, title and url and then call isBdqy or getTicket, whose
     * callbacks open the page later. An id with no case falls out of the switch and nothing
     * happens.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            // The first tab needs a login: a logged-out tap opens DlzcNewActivity and leaves the
            // current tab, indicators and panels as they were.
            case R.id.ll1://
                if (MyApplication.isLogin.equals("1")) {
                    _view1.setVisibility(View.VISIBLE);
                    _view2.setVisibility(View.INVISIBLE);
                    _view3.setVisibility(View.INVISIBLE);
                    _view4.setVisibility(View.INVISIBLE);

                    sel_ll = ll1;

                    if (MyApplication.zhlx.equals("g")) {
                        ll_wdcx_gr.setVisibility(View.VISIBLE);
                        ll_wdcx.setVisibility(View.GONE);
                    } else {
                        ll_wdcx_gr.setVisibility(View.GONE);
                        ll_wdcx.setVisibility(View.VISIBLE);
                    }
                    ll_hdzx.setVisibility(View.GONE);
                    ll_ggcx.setVisibility(View.GONE);
                    ll_tzgg.setVisibility(View.GONE);

                    mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
                    mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);//移动指定距离
                } else {
                    intent = new Intent();
                    intent.setClass(getActivity(), DlzcNewActivity.class);
                    startActivity(intent);
                }
                break;
            // The second to fourth tabs switch without a login check; each hides both first-tab
            // variants and shows only its own panel, then scrolls the row to its offset.
            case R.id.ll2:
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.VISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.INVISIBLE);

                sel_ll = ll2;

                ll_wdcx.setVisibility(View.GONE);
                ll_wdcx_gr.setVisibility(View.GONE);
                ll_hdzx.setVisibility(View.VISIBLE);
                ll_ggcx.setVisibility(View.GONE);
                ll_tzgg.setVisibility(View.GONE);

                mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);//移动指定距离
                break;
            case R.id.ll3:
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.VISIBLE);
                _view4.setVisibility(View.INVISIBLE);

                sel_ll = ll3;

                ll_wdcx.setVisibility(View.GONE);
                ll_wdcx_gr.setVisibility(View.GONE);
                ll_hdzx.setVisibility(View.GONE);
                ll_ggcx.setVisibility(View.VISIBLE);
                ll_tzgg.setVisibility(View.GONE);

                mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);//移动指定距离
                break;
            case R.id.ll4:
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.VISIBLE);

                sel_ll = ll4;

                ll_wdcx.setVisibility(View.GONE);
                ll_wdcx_gr.setVisibility(View.GONE);
                ll_hdzx.setVisibility(View.GONE);
                ll_ggcx.setVisibility(View.GONE);
                ll_tzgg.setVisibility(View.VISIBLE);

                mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);//移动指定距离
                break;
            // bsjd and bsjd_gr open the same activity directly, with no account check and no
            // ticket request.
            case R.id.bsjd:
                intent = new Intent();
                intent.setClass(getActivity(), BsjdNewActivity.class);
                startActivity(intent);
                break;
            case R.id.bsjd_gr:
                intent = new Intent();
                intent.setClass(getActivity(), BsjdNewActivity.class);
                startActivity(intent);
                break;
            // Ticket entries: each case stores its id, title and page address and then calls
            // isBdqy. The fields must be assigned before the call, because the callback inside
            // isBdqy reads title and url only when it fires.
            case R.id.pzhd:
                mId = R.id.pzhd;
                title = "票种核定";
                url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/pzhdxxcx/app_pzhdxxcx.html";
                isBdqy();
                break;
            case R.id.nsxy:
                mId = R.id.nsxy;
                title = "纳税信用";
                url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/qyxydjcx/app_qyxydjcx.html";
                isBdqy();
                break;
            case R.id.wfwz:
                mId = R.id.wfwz;
                title = "违法违章";
                url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/wfwzxxcx/app_wfwzxxcx.html";
                isBdqy();
                break;
            case R.id.ssyhba:
                mId = R.id.ssyhba;
                title = "税收优惠备案";
                url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ssyhjbaxxcx/app_ssyhjbaxxcx.html";
                isBdqy();
                break;
            case R.id.qsxx:
                mId = R.id.qsxx;
                title = "欠税信息";
                url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/qsxxcx/app_qsxxcx.html";
                isBdqy();
                break;
            // The _gr cases repeat the title and address of their partner; only mId differs, so a
            // reply reaches the _gr case of the switch in getTicket or handleMessage, whose body
            // is the same.
            case R.id.qsxx_gr:
                mId = R.id.qsxx_gr;
                title = "欠税信息";
                url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/qsxxcx/app_qsxxcx.html";
                isBdqy();
                break;
            case R.id.gthde:
                mId = R.id.gthde;
                title = "个体户定额";
                url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/gthdexxcx/app_gthdexxcx.html";
                isBdqy();
                break;
            case R.id.tdsfqc:
                mId = R.id.tdsfqc;
                title = "退抵税费清册";
                url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/tdsfyycx/app_tdsfyycx.html";
                isBdqy();
                break;
            case R.id.tdsfqc_gr:
                mId = R.id.tdsfqc_gr;
                title = "退抵税费清册";
                url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/tdsfyycx/app_tdsfyycx.html";
                isBdqy();
                break;
            case R.id.swdjxx:
                mId = R.id.swdjxx;
                title = "税务登记信息";
                url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/nsrxxcx/app_nsrxxcx.html";
                isBdqy();
                break;
            case R.id.sbcx:
                mId = R.id.sbcx;
                title = "申报查询";
                // Both sbcx entries and both jscx entries point at pages under another path than
                // the other queries, but they go through the same isBdqy check and ticket step.
                url = "https://etax.zhejiang.chinatax.gov.cn/sbbcx/wssb/sjcx/app/app_sb_ysbcx.jsp";
                isBdqy();
                break;
            case R.id.sbcx_gr:
                mId = R.id.sbcx_gr;
                title = "申报查询";
                url = "https://etax.zhejiang.chinatax.gov.cn/sbbcx/wssb/sjcx/app/app_sb_ysbcx.jsp";
                isBdqy();
                break;
            case R.id.jscx:
                mId = R.id.jscx;
                title = "缴税查询";
                url = "https://etax.zhejiang.chinatax.gov.cn/sbbcx/wssb/sjcx/app/app_sb_dzjkpz.jsp";
                isBdqy();
                break;
            case R.id.jscx_gr:
                mId = R.id.jscx_gr;
                title = "缴税查询";
                url = "https://etax.zhejiang.chinatax.gov.cn/sbbcx/wssb/sjcx/app/app_sb_dzjkpz.jsp";
                isBdqy();
                break;
            case R.id.ckts:
                mId = R.id.ckts;
                title = "出口退税";
                // The ckts address already carries a query string, so Util.addTicket receives an
                // address with a '?' in it here, unlike most of the other entries.
                url = "https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/ywlist.html?module=ckts";
                isBdqy();
                break;
            case R.id.wlxxcx:
                mId = R.id.wlxxcx;
                title = "物流信息查询";
                url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/wlxx/app_wlxx.html";
                isBdqy();
                break;
            case R.id.wlxxcx_gr:
                mId = R.id.wlxxcx_gr;
                title = "物流信息查询";
                url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/wlxx/app_wlxx.html";
                isBdqy();
                break;
            // Logged in: builds a one-item ListModel whose cls is a page address passed through
            // Util.addParame and shows it in MenuListActivity under the given title. Logged out:
            // opens DlzcNewActivity directly instead of calling doLogin().
            case R.id.bspj:
                if (MyApplication.isLogin.equals("1")) {//登陆
                    final ListModel lm = new ListModel();

                    MenuModel m8 = new MenuModel();
                    m8.setTitle("好差评功能");
                    m8.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=hcp"));
                    m8.setImg(R.drawable.fpsl);
                    lm.getList().add(m8);

                    intent = new Intent();
                    intent.setClass(getActivity(), MenuListActivity.class);
                    intent.putExtra("title", "办税评价");
                    intent.putExtra("model", lm);
                    startActivity(intent);
                } else {
                    intent = new Intent();
                    intent.setClass(getActivity(), DlzcNewActivity.class);
                    startActivity(intent);
                }
                break;
            // Logged in opens WdxxNewActivity directly; logged out calls doLogin() and opens
            // nothing else.
            case R.id.wdxx:
                if (MyApplication.isLogin.equals("1")) {
                    intent = new Intent();
                    intent.setClass(getActivity(), WdxxNewActivity.class);
                    startActivity(intent);
                } else {
                    doLogin();
                }
                break;
            // Stores mId and calls getTicket with whatever the url field holds at that moment; the
            // yybs case in the callback builds its own fixed address and does not use that
            // argument. The inner login test repeats the outer one, so it reaches getTicket
            // exactly when the outer test does.
            case R.id.yybs:
                if (MyApplication.isLogin.equals("1")) {//登陆
                    mId = R.id.yybs;
                    if (MyApplication.isLogin.equals("1")) {//登陆
                        getTicket(url);
                    } else {
                        doLogin();
                    }
                } else {//未登录
                    doLogin();
                }
                break;
            // Asks for confirmation before dialling. ACTION_DIAL only opens the dialer with the
            // number filled in; the user still places the call, so no call permission is needed.
            case R.id.dhzx://12366咨询
                if (btnMenu == null)
                    btnMenu = new UIDialog(getActivity());
                btnMenu.reset();
                btnMenu.setTitle("提示");
                btnMenu.addTextView("是否拨打12366电话咨询？");
                btnMenu.addButton("确定", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                    // Builds a tel: URI for the dialer; the dialog is dismissed after the dialer
                    // activity has been started.
                    Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse(
                    "tel:12366"));
                    startActivity(dialIntent);
                        btnMenu.dismiss();
                    }
                });
                btnMenu.addCancelButton();
                btnMenu.show();
                break;
            // Plain web entries like this one pass a title and an address to WebActivity with no
            // login check and no ticket.
            case R.id.nsfwts://纳税投诉
                intent = new Intent();
                intent.putExtra("title", "纳税服务投诉");
                intent.putExtra("url", "http://zhejiang.chinatax.gov.cn/hdpt/front/main.do?sysid=8");
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
                break;
            // Same flow as yybs: requires a login, then the mdmzx case of getTicket opens its own
            // fixed address with the ticket appended.
            case R.id.mdmzx:
                if (MyApplication.isLogin.equals("1")) {//登陆
                    mId = R.id.mdmzx;
                    getTicket(url);
                } else {//未登录
                    doLogin();
                }
                break;
            // Logged in: a two-item menu whose cls values are fully qualified class names, whereas
            // the bspj menu above stores a page address in cls, so MenuListActivity receives both
            // kinds from this fragment.
            case R.id.yjjy:
                if (MyApplication.isLogin.equals("1")) {//登陆
                    final ListModel lm = new ListModel();

                    MenuModel m2 = new MenuModel();
                    m2.setTitle("我要建议");
                    m2.setCls("com.zk.ydbsforzjgs.hd.FwtsActivity");
                    m2.setImg(R.drawable.dkfp);
                    lm.getList().add(m2);
                    MenuModel m3 = new MenuModel();
                    m3.setTitle("我的建议");
                    m3.setCls("com.zk.ydbsforzjgs.hd.WdzxActivity");
                    m3.setImg(R.drawable.wsyj);
                    lm.getList().add(m3);

                    intent = new Intent();
                    intent.setClass(getActivity(), MenuListActivity.class);
                    intent.putExtra("title", "意见建议");
                    intent.putExtra("model", lm);
                    startActivity(intent);
                } else {//未登录
                    doLogin();
                }
                break;
            // Opens the guide menu activity with no extras.
            case R.id.bszn:
                intent = new Intent();
                intent.setClass(getActivity(), BsznMenuActivity.class);
                startActivity(intent);
                break;
            // The next three entries open fixed query pages in WebActivity with no login check or
            // ticket.
            case R.id.ajnsr:
                intent = new Intent();
                intent.putExtra("title", "A级纳税人");
                intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ajnsrcx/app_ajnsrcx_ignore.html");
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
                break;
            case R.id.nsrzg:
                intent = new Intent();
                intent.putExtra("title", "纳税人资格");
                intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ybnsrzgcx/app_ybnsrzgcx_ignore.html");
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
                break;
            case R.id.nsrzt:
                intent = new Intent();
                intent.putExtra("title", "纳税人状态");
                intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/nsrztcx/app_nsrztcx_ignore.html");
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
                break;
            // Delegates to requestPermission, which checks the location permission and then opens
            // a page whose query carries the device coordinates.
            case R.id.dtll://大厅人流
                requestPermission(getActivity());
                break;
            case R.id.fgcx://法规查询
                intent = new Intent();
                intent.putExtra("title", "法规查询");
                intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/zcfg/zcfg_search.html");
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
                break;
            case R.id.fpcx://发票查询
                intent = new Intent();
                intent.putExtra("title", "发票查询");
                intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjfpyh/app/fp/fpzw/app_fpzw_ignore.html");
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
                break;
            case R.id.ssxxcx://涉税信息查询
                intent = new Intent();
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("title", "涉税信息查询");
                intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/ywlist.html?module=ssxxcx");
                startActivity(intent);
                break;
            case R.id.wpt://税务微平台
                intent = new Intent();
                intent.putExtra("title", "税务微平台");
                intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/other/sswpt.html");
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
                break;
            // HomeGgActivity receives paired codes and tab titles: dm1 goes with tt1 and dm2 with
            // tt2. These fixed codes are passed as they stand.
            case R.id.zcfg://政策法规
                intent = new Intent();
                intent.putExtra("dm1", "8409");
                intent.putExtra("dm2", "8414");
                intent.putExtra("tt1", "总局文件");
                intent.putExtra("tt2", "省局文件");
                intent.putExtra("title", "政策法规");
                intent.setClass(getActivity(), HomeGgActivity.class);
                startActivity(intent);
                break;
            case R.id.tzgg://通知公告
                // Uses the fixed single-column notice list when the user is logged out (isLogin ""
                // or "0") or no swjgdm is stored; otherwise getTzgg asks the server for the column
                // codes of that swjgdm, and the what == 4 reply opens a three-column list. A
                // non-empty isLogin other than "0", such as "1", with a swjgdm present takes the
                // server path.
                if (MyApplication.isLogin.equals("") || MyApplication.isLogin.equals("0") || TextUtils.isEmpty(MyApplication.swjgdm)) {
                    intent = new Intent();
                    intent.putExtra("dm1", "7551");
                    intent.putExtra("tt1", "省局公告");
                    intent.putExtra("title", "通知公告");
                    intent.setClass(getActivity(), HomeGgActivity.class);
                    startActivity(intent);
                } else {
                    getTzgg();
                }
                break;
            // Three columns this time: dm1 to dm3 pair with tt1 to tt3 in the same order.
            case R.id.ssxw://涉税新闻
                intent = new Intent();
                intent.putExtra("dm1", "13226");
                intent.putExtra("dm2", "13230");
                intent.putExtra("dm3", "13229");
                intent.putExtra("tt1", "税务要闻");
                intent.putExtra("tt2", "媒体报道");
                intent.putExtra("tt3", "各地税讯");
                intent.putExtra("title", "税收新闻");
                intent.setClass(getActivity(), HomeGgActivity.class);
                startActivity(intent);
                break;
            // Chooses the sender name and pinType: an empty MyApplication.nsrmc falls back to
            // xingm with pinType "0", otherwise nsrmc is used with pinType "1". Example: nsrmc ""
            // and xingm "X" give senderNick=X, fullName=X and pinType=0 in the query below.
            case R.id.nszx://纳税咨询
                String nsrmc = "", pinType = "";

                if (TextUtils.isEmpty(MyApplication.nsrmc)) {
                    nsrmc = MyApplication.xingm;
                    pinType = "0";
                } else {
                    nsrmc = MyApplication.nsrmc;
                    pinType = "1";
                }
                intent = new Intent();
                intent.putExtra("title", "纳税咨询");
                // Values from MyApplication are joined into the query in the order djxh, name,
                // name, sjh, pinType, sfz, swjgdm, with the chosen name used for both senderNick
                // and fullName; the page opens in WebddActivity.
                intent.putExtra("url", "https://bot.dingtax.cn/bot/m/home?auth_vendor=swapp&appId=YOUR_APP_ID&campaignId=zjsw&senderId=" + MyApplication.djxh + "&senderNick=" + nsrmc + "&fullName=" + nsrmc + "&mobile=" + MyApplication.sjh + "&pinType=" + pinType + "&pin=" + MyApplication.sfz + "&city=" + MyApplication.swjgdm);
                intent.setClass(getActivity(), WebddActivity.class);
                startActivity(intent);
                break;
            // Logged in, the query depends on nsrsbh: when it is empty, sfz fills the nsrsbh slot,
            // sjh the phone slot and xingm both name slots; otherwise nsrsbh, bsrySjhm, xingm and
            // nsrmc are used. The name values go through encode(), so non-ASCII text is
            // percent-encoded before it is put into the address.
            case R.id.zngtpt://征纳沟通平台
                if (MyApplication.isLogin.equals("1")) {//登陆
                    intent = new Intent();
                    intent.putExtra("title", "征纳沟通平台");
                    if (TextUtils.isEmpty(MyApplication.nsrsbh)){
                        intent.putExtra("url","https://app.dingtax.cn/dsb/smpage/#/zjwsswj?corpId=YOUR_CORP_ID&nsrsbh="+MyApplication.sfz+"&sjhm="+MyApplication.sjh+"&xm="+encode(MyApplication.xingm)+"&djxh="+MyApplication.djxh+"&ssjgdm="+MyApplication.swjgdm+"&nsrmc="+encode(MyApplication.xingm));
                    } else {
                        intent.putExtra("url","https://app.dingtax.cn/dsb/smpage/#/zjwsswj?corpId=YOUR_CORP_ID&nsrsbh="+MyApplication.nsrsbh+"&sjhm="+MyApplication.bsrySjhm+"&xm="+encode(MyApplication.xingm)+"&djxh="+MyApplication.djxh+"&ssjgdm="+MyApplication.swjgdm+"&nsrmc="+encode(MyApplication.nsrmc));
                    }
                    intent.setClass(getActivity(), WebddActivity.class);
                    startActivity(intent);
                } else {//未登录
                    intent = new Intent();
                    intent.putExtra("title", "征纳互动");
                    // Logged out: the same page with every query value empty and a different
                    // title, still opened in WebddActivity.
                    intent.putExtra("url", "https://app.dingtax.cn/dsb/smpage/#/zjwsswj?corpId=YOUR_CORP_ID&nsrsbh=&sjhm=&xm=&djxh=&ssjgdm=&nsrmc=");

                    intent.setClass(getActivity(), WebddActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Percent-encodes str as UTF-8 for use as a query value: a space becomes '+' and each
     * non-ASCII character becomes one %XX group per UTF-8 byte, so a name of two common CJK
     * characters turns into six %XX groups. An UnsupportedEncodingException is printed and "" is
     * returned, but UTF-8 is a charset every Java platform must support. A null str makes
     * URLEncoder throw NullPointerException, which this catch does not handle.
     */
    private String encode(String str){
        String returnStr = "";
        try {
            returnStr = URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return returnStr;
    }

    /**
     * Gate for ticket entries: an empty MyApplication.nsrsbh stops with a toast and no request;
     * otherwise TokenUtil is asked for access and, if it is granted, for a ticket, after which the
     * page for the current title and url opens. Each callback is registered before the call that
     * triggers it, so the answer always has a listener waiting.
     */
    private void isBdqy(){
        if (TextUtils.isEmpty(MyApplication.nsrsbh)){
            showToast("自然人不能办理，请切换至企业或绑定企业");
        } else {
            // The chain first registers the access callback with setAccessCBack and then starts
            // the access check with getAssess2Dzswj.
            TokenUtil.getInstance().setAccessCBack(b->{
                // A false result sends the user to doLogin() and no ticket is requested.
                if (b){
                    // The ticket callback ignores its argument s and reads
                    // TokenUtil.getInstance().getTicket() when it builds the address.
                    TokenUtil.getInstance().setTicketCBack(new TokenUtil.TicketCBack() {
                        @Override
                        public void getMsg(String s) {
                            // When Util.doSwjgdm() is true the entry page is not opened; the
                            // dialog asks the user to confirm the registration authority, and its
                            // button opens the registration page with the current ticket added.
                            if (Util.doSwjgdm()){
                                if (btnMenu == null)
                                    btnMenu = new UIDialog(getActivity());
                                btnMenu.reset();
                                btnMenu.setTitle("提示");
                                btnMenu.addTextView("请重新确认您的自然人登记税务机关，以保证业务正常办理。");
                                btnMenu.addButton("确定", new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        btnMenu.dismiss();
                                        Intent intent = new Intent();
                                        intent.setClass(getActivity(), WebActivity.class);
                                        intent.putExtra("title", "自然人登记");
                                        intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html", TokenUtil.getInstance().getTicket()));
                                        startActivity(intent);
                                    }
                                });
                                btnMenu.show();
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                // title and url are read here, from the fields, so they hold the
                                // values of the last entry tapped before this callback ran.
                                intent.putExtra("url", Util.addTicket(url, TokenUtil.getInstance().getTicket()));
                                startActivity(intent);
                            }
                        }
                    }).requsetTicket();
                } else {
                    doLogin();
                }
            }).getAssess2Dzswj();
        }
    }

    /**
     * Maps the selected tab to a horizontal offset in pixels taken from the dimension resources
     * rdo1 to rdo4, converted for the screen density by getDimension; any other id gives 0f.
     * sel_ll must be non-null, because getId() is called on it.
     */
    private float getCurrentCheckedRadioLeft() {
        if (sel_ll.getId() == R.id.ll1) {
            return getResources().getDimension(R.dimen.rdo1);
        } else if (sel_ll.getId() == R.id.ll2) {
            return getResources().getDimension(R.dimen.rdo2);
        } else if (sel_ll.getId() == R.id.ll3) {
            return getResources().getDimension(R.dimen.rdo3);
        } else if (sel_ll.getId() == R.id.ll4) {
            return getResources().getDimension(R.dimen.rdo4);
        } else {
            return 0f;
        }
    }

    /**
     * Finds each child through v and makes this fragment its click listener. v must already be
     * inflated, and each id must exist in the layout, because findViewById returns null for a
     * missing id and the following setOnClickListener call would then throw.
     */
    private void initView() {
        ll1 = (LinearLayout) v.findViewById(R.id.ll1);
        ll2 = (LinearLayout) v.findViewById(R.id.ll2);
        ll3 = (LinearLayout) v.findViewById(R.id.ll3);
        ll4 = (LinearLayout) v.findViewById(R.id.ll4);

        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);
        ll4.setOnClickListener(this);


        _tv1 = (TextView)v.findViewById(R.id.tv1);
        _tv2 = (TextView)v.findViewById(R.id.tv2);
        _tv3 = (TextView)v.findViewById(R.id.tv3);
        _tv4 = (TextView)v.findViewById(R.id.tv4);

        _view1 = v.findViewById(R.id.view1);
        _view2 = v.findViewById(R.id.view2);
        _view3 = v.findViewById(R.id.view3);
        _view4 = v.findViewById(R.id.view4);
        // Indicators 2 to 4 start GONE, but onCreateView sets all four to VISIBLE or INVISIBLE
        // right after initView returns, so that state is brief.
        _view2.setVisibility(View.GONE);
        _view3.setVisibility(View.GONE);
        _view4.setVisibility(View.GONE);

        ll_wdcx = (LinearLayout) v.findViewById(R.id.ll_wdcx);
        ll_wdcx_gr = (LinearLayout) v.findViewById(R.id.ll_wdcx_gr);
        ll_hdzx = (LinearLayout) v.findViewById(R.id.ll_hdzx);
        ll_ggcx = (LinearLayout) v.findViewById(R.id.ll_ggcx);
        ll_tzgg = (LinearLayout)v.findViewById(R.id.ll_tzgg);


        _bsjd = (LinearLayout)v.findViewById(R.id.bsjd);
        _pzhd = (LinearLayout)v.findViewById(R.id.pzhd);
        _nsxy = (LinearLayout)v.findViewById(R.id.nsxy);
        _wfwz = (LinearLayout)v.findViewById(R.id.wfwz);
        _ssyhba = (LinearLayout)v.findViewById(R.id.ssyhba);
        _qsxx = (LinearLayout)v.findViewById(R.id.qsxx);
        _gthde = (LinearLayout)v.findViewById(R.id.gthde);
        _tdsfqc = (LinearLayout)v.findViewById(R.id.tdsfqc);
        _swdjxx = (LinearLayout)v.findViewById(R.id.swdjxx);
        _sbcx = (LinearLayout)v.findViewById(R.id.sbcx);
        _jscx = (LinearLayout)v.findViewById(R.id.jscx);
        _ckts = (LinearLayout)v.findViewById(R.id.ckts);
        _wlxxcx = (LinearLayout)v.findViewById(R.id.wlxxcx);

        _bsjd_gr = (LinearLayout)v.findViewById(R.id.bsjd_gr);
        _qsxx_gr = (LinearLayout)v.findViewById(R.id.qsxx_gr);
        _tdsfqc_gr = (LinearLayout)v.findViewById(R.id.tdsfqc_gr);
        _sbcx_gr = (LinearLayout)v.findViewById(R.id.sbcx_gr);
        _jscx_gr = (LinearLayout)v.findViewById(R.id.jscx_gr);
        _wlxxcx_gr = (LinearLayout)v.findViewById(R.id.wlxxcx_gr);


        _wdxx = (LinearLayout)v.findViewById(R.id.wdxx);
        _yybs = (LinearLayout)v.findViewById(R.id.yybs);
        _bspj = (LinearLayout)v.findViewById(R.id.bspj);
        _nszx = (LinearLayout)v.findViewById(R.id.nszx);
        _nsfwts = (LinearLayout)v.findViewById(R.id.nsfwts);
        _yjjy = (LinearLayout)v.findViewById(R.id.yjjy);
        _zngtpt = (LinearLayout)v.findViewById(R.id.zngtpt);
        _wpt = (LinearLayout)v.findViewById(R.id.wpt);
        _mdmzx = (LinearLayout)v.findViewById(R.id.mdmzx);
        _dhzx = (LinearLayout)v.findViewById(R.id.dhzx);


        _fpcx = (LinearLayout)v.findViewById(R.id.fpcx);
        _ajnsr = (LinearLayout)v.findViewById(R.id.ajnsr);
        _nsrzg = (LinearLayout)v.findViewById(R.id.nsrzg);
        _nsrzt = (LinearLayout)v.findViewById(R.id.nsrzt);
        _bszn = (LinearLayout)v.findViewById(R.id.bszn);
        _dtll = (LinearLayout)v.findViewById(R.id.dtll);

        _fgcx = (LinearLayout)v.findViewById(R.id.fgcx);
        _ssxxcx = (LinearLayout)v.findViewById(R.id.ssxxcx);
        _tzgg = (LinearLayout)v.findViewById(R.id.tzgg);
        _zcfg = (LinearLayout)v.findViewById(R.id.zcfg);
        _ssxw = (LinearLayout)v.findViewById(R.id.ssxw);

        // Every entry shares this one listener; the routing lives in the onClick switch, so a new
        // entry needs a case there as well as its listener here.
        _bsjd.setOnClickListener(this);
        _pzhd.setOnClickListener(this);
        _nsxy.setOnClickListener(this);
        _wfwz.setOnClickListener(this);
        _ssyhba.setOnClickListener(this);
        _qsxx.setOnClickListener(this);
        _gthde.setOnClickListener(this);
        _tdsfqc.setOnClickListener(this);
        _swdjxx.setOnClickListener(this);
        _sbcx.setOnClickListener(this);
        _jscx.setOnClickListener(this);
        _ckts.setOnClickListener(this);
        _wlxxcx.setOnClickListener(this);

        _bsjd_gr.setOnClickListener(this);
        _qsxx_gr.setOnClickListener(this);
        _tdsfqc_gr.setOnClickListener(this);
        _sbcx_gr.setOnClickListener(this);
        _jscx_gr.setOnClickListener(this);
        _wlxxcx_gr.setOnClickListener(this);

        _wdxx.setOnClickListener(this);
        _yybs.setOnClickListener(this);
        _bspj.setOnClickListener(this);
        _nszx.setOnClickListener(this);
        _nsfwts.setOnClickListener(this);
        _yjjy.setOnClickListener(this);
        _zngtpt.setOnClickListener(this);
        _wpt.setOnClickListener(this);
        _mdmzx.setOnClickListener(this);
        _dhzx.setOnClickListener(this);


        _fpcx.setOnClickListener(this);
        _ajnsr.setOnClickListener(this);
        _nsrzg.setOnClickListener(this);
        _nsrzt.setOnClickListener(this);
        _bszn.setOnClickListener(this);
        _dtll.setOnClickListener(this);

        _fgcx.setOnClickListener(this);
        _ssxxcx.setOnClickListener(this);
        _tzgg.setOnClickListener(this);
        _zcfg.setOnClickListener(this);
        _ssxw.setOnClickListener(this);

        // The tab scroller, needed by every smoothScrollTo call after a tab change.
        mHorizontalScrollView = (HorizontalScrollView) v.findViewById(R.id.horizontalScrollView);
    }

    //获取ticket串，用于登陆后进入指定页面
    private void getTicket(final String url){
        // Requests a ticket and, when the callback fires, opens the page chosen by mId. The url
        // parameter hides the field of the same name. The ticket field is set from the callback
        // argument s. Any mId not listed opens nothing.
        TokenUtil.getInstance().setTicketCBack(new TokenUtil.TicketCBack() {
            @Override
            public void getMsg(String s) {
                ticket = s;
                Intent intent = new Intent();
                // The ticket query cases share one body: WebActivity with the stored title and the
                // url parameter, with the ticket added by Util.addTicket.
                switch (mId) {
                    case R.id.sbcx:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.sbcx_gr:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.jscx:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.jscx_gr:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.ckts:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.wlxxcx:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.wlxxcx_gr:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.swdjxx:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.qsxx:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.qsxx_gr:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.pzhd:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.nsxy:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.wfwz:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.ssyhba:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.tdsfqc:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.tdsfqc_gr:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.gthde:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    case R.id.ssxxcx:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        startActivity(intent);
                        break;
                    // From here most cases ignore the ticket and pass a fixed address through
                    // Util.addParame; zpdk, fpsl and fpyj instead pass raw addresses as url1 and
                    // url2 to FpMenuActivity.
                    case R.id.xzxk:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "行政许可");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xzxk"));
                        startActivity(intent);
                        break;
                    case R.id.zmbl:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "证明办理");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
                        startActivity(intent);
                        break;
                    case R.id.yjlsb:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "一键零申报");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
                        startActivity(intent);
                        break;
                    // Builds a five-item menu in a fixed order, each item's address passed through
                    // Util.addParame with its own icon, and shows it in MenuListActivity.
                    case R.id.sbns:
                        final ListModel lm = new ListModel();
                        MenuModel m = new MenuModel();
                        m.setTitle("常规申报");
                        m.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbnslist"));
                        m.setImg(R.drawable.cgsb);
                        lm.getList().add(m);
                        MenuModel m1 = new MenuModel();
                        m1.setTitle("网上缴税");
                        m1.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
                        m1.setImg(R.drawable.wsjs);
                        lm.getList().add(m1);
                        MenuModel m2 = new MenuModel();
                        m2.setTitle("更正申报");
                        m2.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gzsb"));
                        m2.setImg(R.drawable.sbgz);
                        lm.getList().add(m2);
                        MenuModel m22 = new MenuModel();
                        m22.setTitle("预缴申报");
                        m22.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yjsb"));
                        m22.setImg(R.drawable.yjsb);
                        lm.getList().add(m22);
                        MenuModel m3 = new MenuModel();
                        m3.setTitle("申报作废");
                        m3.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbzf"));
                        m3.setImg(R.drawable.sbzf);
                        lm.getList().add(m3);

                        intent.setClass(getActivity(), MenuListActivity.class);
                        intent.putExtra("title", "申报纳税（费）");
                        intent.putExtra("model", lm);
                        startActivity(intent);
                        break;
                    // MyApplication.isSmrz decides the target: true opens FpMenuActivity with two
                    // titles and two addresses, false opens YzmrzActivity with only a title.
                    case R.id.zpdk:
                        if (MyApplication.isSmrz) {
                            intent.setClass(getActivity(), FpMenuActivity.class);
                            intent.putExtra("title", "专票代开");
                            intent.putExtra("title1", "专票代开");
                            intent.putExtra("title2", "专票代开查询");
                            intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdk");
                            intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdkcx");
                            startActivity(intent);
                        } else {
                            intent.setClass(getActivity(), YzmrzActivity.class);
                            intent.putExtra("title", "发票代开");
                            startActivity(intent);
                        }
                        break;
                    case R.id.fpsl:
                        if (MyApplication.isSmrz) {
                            intent.setClass(getActivity(), FpMenuActivity.class);
                            intent.putExtra("title", "发票申领");
                            intent.putExtra("title1", "发票申领");
                            intent.putExtra("title2", "发票申领查询");
                            intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
                            intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
                            startActivity(intent);
                        } else {
                            intent.setClass(getActivity(), YzmrzActivity.class);
                            intent.putExtra("title", "发票申领");
                            startActivity(intent);
                        }
                        break;
                    case R.id.wsjs:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "网上缴税");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
                        startActivity(intent);
                        break;
                    case R.id.fpyj:
                        intent.setClass(getActivity(), FpMenuActivity.class);
                        intent.putExtra("title", "发票验旧");
                        intent.putExtra("title1", "发票验旧");
                        intent.putExtra("title2", "发票验旧查询");
                        intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyj");
                        intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyjcx");
                        startActivity(intent);
                        break;
                    case R.id.fpyw:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "发票使用");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpbl"));
                        startActivity(intent);
                        break;
                    case R.id.hdgl:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "核定管理");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=hdgl"));
                        startActivity(intent);
                        break;
                    case R.id.xbqytc:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "新版企业套餐");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xbqytc"));
                        startActivity(intent);
                        break;
                    case R.id.nszm:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "纳税证明");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
                        startActivity(intent);
                        break;
                    case R.id.gjss:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "国际税收");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gjss"));
                        startActivity(intent);
                        break;
                    case R.id.swrd:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "税务认定");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=swrd"));
                        startActivity(intent);
                        break;
                    case R.id.clgzs:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "车辆购置税(一)");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/cgs/cgs_menu.html?v=2019"));
                        startActivity(intent);
                        break;
                    case R.id.clgzs2:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "车辆购置税");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs"));
                        startActivity(intent);
                        break;
                    case R.id.yhbl:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "优惠减免");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yhbl"));
                        startActivity(intent);
                        break;
                    case R.id.swdj:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "信息报告");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zhxxbg"));
                        startActivity(intent);
                        break;
                    case R.id.sszyfw:
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "涉税专业服务");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sszyfw"));
                        startActivity(intent);
                        break;
                    // yybs and mdmzx use the separate intent1 and add the ticket to fixed
                    // addresses; yybs opens WebBzActivity, while mdmzx uses WebActivity like the
                    // other cases.
                    case R.id.yybs:
                        Intent intent1 = new Intent();
                        intent1.setClass(getActivity(), WebBzActivity.class);
                        intent1.putExtra("title", "智能导税");
                        intent1.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html", ticket));
                        startActivity(intent1);
                        break;
                    case R.id.mdmzx:
                        intent1 = new Intent();
                        intent1.setClass(getActivity(), WebActivity.class);
                        intent1.putExtra("title", "面对面咨询");
                        intent1.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjdjrd/app/rd/yybs/app_yybssq.html", ticket));
                        startActivity(intent1);
                        break;
                }
            }
        }).requsetTicket();
    }

    /**
     * Builds a password-type login request and posts it with tag "7", answered by the what == 7
     * branch of handleMessage. An inner JSON of a random 15-character string, MyApplication.mm and
     * a timestamp is encrypted with MyApplication.publickey and sent as password; the outer JSON
     * adds its own random string, timestamp, service address and MyApplication.sjh as username.
     */
    private void byhLogin() {
        JSONObject json = new JSONObject();
        JSONObject passJson = new JSONObject();
        try {
            passJson.put("num", Util.getRandomString(15));
            passJson.put("username", MyApplication.mm);
            passJson.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));

            json.put("num", Util.getRandomString(15));
            json.put("service", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
            json.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
            json.put("username", MyApplication.sjh);
            // RSANew.encryptByPublicKey receives the inner JSON text. If anything in this block
            // throws, the trace is printed and the request is still sent below with the fields set
            // up to that point.
            json.put("password", RSANew.encryptByPublicKey(passJson.toString(), MyApplication.publickey));
            json.put("loginType", "PWD");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The progress indicator opened here is dismissed at the start of the matching branch in
        // handleMessage.
        mProgress.progress("请稍等...", true);

        // A fresh Handler with this fragment as callback, bound to the Looper of the calling
        // thread, so the reply is handled on that thread.
        handler = new Handler(this);
        // Array elements are the endpoint, the tag and the request body; the tag "7" matches the
        // msg.what 7 branch below.
        new LoginRestLoader(handler).execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do", "7", json.toString()});
    }

    /**
     * Same request as byhLogin(), but the service address comes from the caller and the tag is
     * "6", answered by the what == 6 branch, which opens a page with the new ticket.
     */
    private void byhLogin(String _url){
        JSONObject json = new JSONObject();
        JSONObject passJson = new JSONObject();
        try {
            passJson.put("num", Util.getRandomString(15));
            passJson.put("username", MyApplication.mm);
            passJson.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));

            json.put("num", Util.getRandomString(15));
            json.put("service", _url);
            json.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
            json.put("username", MyApplication.sjh);
            json.put("password", RSANew.encryptByPublicKey(passJson.toString(), MyApplication.publickey));
            json.put("loginType", "PWD");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mProgress.progress("请稍等...", true);

        handler = new Handler(this);
        new LoginRestLoader(handler).execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do", "6", json.toString()});
    }

    /**
     * Requests the notice column codes for MyApplication.swjgdm, put into the path, with tag "4",
     * matched by the what == 4 branch. onClick calls it only after checking that swjgdm is not
     * empty.
     */
    private void getTzgg(){
        mProgress.progress("请稍等...", true);

        handler = new Handler(this);
        new RestLoader(handler).execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/basedata/getDmb/JCXXZX093/" + MyApplication.swjgdm + ".do", "4"});
    }

    /**
     * Handles replies by msg.what: 1 and 7 end in a page chosen by mId with a ticket, 4 opens the
     * notice list and 6 opens a page with a new ticket. Each branch dismisses the progress
     * indicator and parses msg.obj as JSON text; resultCode "000000" counts as success, and any
     * other code shows resultMsg in a toast.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Messages whose arg1 is not 1 skip every branch and reach the final return false.
        if (msg.arg1 == 1) {
            if (msg.what == 1) {
                mProgress.dismiss();
                String jsonStr = msg.obj.toString();

                Intent intent;

                try {
                    JSONObject json = new JSONObject(jsonStr);
                    // optString returns "" for a missing key, so a reply without resultCode takes
                    // the toast branch, which may then show an empty text.
                    if (json.optString("resultCode").equals("000000")) {
                        ticket = json.optString("resultObj");

                        String[] parts = ticket.split("[?]");
                        ticket = parts[1];

                        // The same Util.doSwjgdm() gate as in isBdqy: when it is true the
                        // confirmation dialog is shown instead of the entry page.
                        if (Util.doSwjgdm()) {
                            if (btnMenu == null)
                                btnMenu = new UIDialog(getActivity());
                            btnMenu.reset();
                            btnMenu.setTitle("提示");
                            btnMenu.addTextView("请重新确认您的自然人登记税务机关，以保证业务正常办理。");
                            btnMenu.addButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    btnMenu.dismiss();
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "自然人登记");
                                    // Adds ticket straight after "?" because ticket already holds
                                    // the query text cut from after '?' above.
                                    intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?" + ticket);
                                    startActivity(intent);
                                }
                            });
                            btnMenu.show();
                        } else {
                            // The dispatch matches the switch in getTicket case for case, but
                            // reads the url field here rather than a parameter.
                            intent = new Intent();
                            switch (mId) {
                                case R.id.sbcx:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.sbcx_gr:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.jscx:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.jscx_gr:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.ckts:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.wlxxcx:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.wlxxcx_gr:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.swdjxx:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.qsxx:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.qsxx_gr:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.pzhd:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.nsxy:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.wfwz:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.ssyhba:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.tdsfqc:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.tdsfqc_gr:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.gthde:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.ssxxcx:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, ticket));
                                    startActivity(intent);
                                    break;
                                case R.id.xzxk:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "行政许可");
                                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xzxk"));
                                    startActivity(intent);
                                    break;
                                case R.id.zmbl:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "证明办理");
                                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
                                    startActivity(intent);
                                    break;
                                case R.id.yjlsb:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "一键零申报");
                                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
                                    startActivity(intent);
                                    break;
                                case R.id.sbns:
                                    final ListModel lm = new ListModel();
                                    MenuModel m = new MenuModel();
                                    m.setTitle("常规申报");
                                    m.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbnslist"));
                                    m.setImg(R.drawable.cgsb);
                                    lm.getList().add(m);
                                    MenuModel m1 = new MenuModel();
                                    m1.setTitle("网上缴税");
                                    m1.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
                                    m1.setImg(R.drawable.wsjs);
                                    lm.getList().add(m1);
                                    MenuModel m2 = new MenuModel();
                                    m2.setTitle("更正申报");
                                    m2.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gzsb"));
                                    m2.setImg(R.drawable.sbgz);
                                    lm.getList().add(m2);
                                    MenuModel m22 = new MenuModel();
                                    m22.setTitle("预缴申报");
                                    m22.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yjsb"));
                                    m22.setImg(R.drawable.yjsb);
                                    lm.getList().add(m22);
                                    MenuModel m3 = new MenuModel();
                                    m3.setTitle("申报作废");
                                    m3.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbzf"));
                                    m3.setImg(R.drawable.sbzf);
                                    lm.getList().add(m3);

                                    intent.setClass(getActivity(), MenuListActivity.class);
                                    intent.putExtra("title", "申报纳税（费）");
                                    intent.putExtra("model", lm);
                                    startActivity(intent);
                                    break;
                                case R.id.zpdk:
                                    if (MyApplication.isSmrz) {
                                        intent.setClass(getActivity(), FpMenuActivity.class);
                                        intent.putExtra("title", "专票代开");
                                        intent.putExtra("title1", "专票代开");
                                        intent.putExtra("title2", "专票代开查询");
                                        intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdk");
                                        intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdkcx");
                                        startActivity(intent);
                                    } else {
                                        intent.setClass(getActivity(), YzmrzActivity.class);
                                        intent.putExtra("title", "发票代开");
                                        startActivity(intent);
                                    }
                                    break;
                                case R.id.fpsl:
                                    if (MyApplication.isSmrz) {
                                        intent.setClass(getActivity(), FpMenuActivity.class);
                                        intent.putExtra("title", "发票申领");
                                        intent.putExtra("title1", "发票申领");
                                        intent.putExtra("title2", "发票申领查询");
                                        intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
                                        intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
                                        startActivity(intent);
                                    } else {
                                        intent.setClass(getActivity(), YzmrzActivity.class);
                                        intent.putExtra("title", "发票申领");
                                        startActivity(intent);
                                    }
                                    break;
                                case R.id.wsjs:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "网上缴税");
                                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
                                    startActivity(intent);
                                    break;
                                case R.id.fpyj:
                                    intent.setClass(getActivity(), FpMenuActivity.class);
                                    intent.putExtra("title", "发票验旧");
                                    intent.putExtra("title1", "发票验旧");
                                    intent.putExtra("title2", "发票验旧查询");
                                    intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyj");
                                    intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyjcx");
                                    startActivity(intent);
                                    break;
                                case R.id.fpyw:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "发票使用");
                                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpbl"));
                                    startActivity(intent);
                                    break;
                                case R.id.hdgl:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "核定管理");
                                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=hdgl"));
                                    startActivity(intent);
                                    break;
                                case R.id.xbqytc:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "新版企业套餐");
                                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xbqytc"));
                                    startActivity(intent);
                                    break;
                                case R.id.nszm:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "纳税证明");
                                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
                                    startActivity(intent);
                                    break;
                                case R.id.gjss:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "国际税收");
                                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gjss"));
                                    startActivity(intent);
                                    break;
                                case R.id.swrd:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "税务认定");
                                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=swrd"));
                                    startActivity(intent);
                                    break;
                                case R.id.clgzs:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "车辆购置税(一)");
                                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/cgs/cgs_menu.html?v=2019"));
                                    startActivity(intent);
                                    break;
                                case R.id.clgzs2:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "车辆购置税");
                                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs"));
                                    startActivity(intent);
                                    break;
                                case R.id.yhbl:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "优惠减免");
                                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yhbl"));
                                    startActivity(intent);
                                    break;
                                case R.id.swdj:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "信息报告");
                                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zhxxbg"));
                                    startActivity(intent);
                                    break;
                                case R.id.sszyfw:
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "涉税专业服务");
                                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sszyfw"));
                                    startActivity(intent);
                                    break;
                                case R.id.yybs:
                                    Intent intent1 = new Intent();
                                    intent1.setClass(getActivity(), WebBzActivity.class);
                                    intent1.putExtra("title", "智能导税");
                                    intent1.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html", ticket));
                                    startActivity(intent1);
                                    break;
                                case R.id.mdmzx:
                                    intent1 = new Intent();
                                    intent1.setClass(getActivity(), WebActivity.class);
                                    intent1.putExtra("title", "面对面咨询");
                                    intent1.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjdjrd/app/rd/yybs/app_yybssq.html", ticket));
                                    startActivity(intent1);
                                    break;
                                // Any other mId opens nothing, and the indicator has already been
                                // dismissed.
                                default:
                                    break;
                            }
                        }
                    } else {
                        // Failure reply: the server's resultMsg is shown as it is.
                        showToast(json.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
            // Notice-columns reply to getTzgg.
            if (msg.what == 4) {
                mProgress.dismiss();
                String jsonStr = msg.obj.toString();

                Intent intent;

                try {
                    JSONObject json = new JSONObject(jsonStr);
                    if (json.optString("resultCode").equals("000000")) {
                        String dm1 = "", dm2 = "", dm3 = "", ym = "";

                        // Expects resultObj to be an object holding a JCXXZX093 array;
                        // optJSONObject and optJSONArray return null for a missing key, and
                        // calling on that null throws NullPointerException, which the
                        // JSONException catch does not handle.
                        JSONArray ja = json.optJSONObject("resultObj").optJSONArray("JCXXZX093");
                        // Later entries overwrite earlier ones, and ym comes from the last entry
                        // marked "2" or "3". Example: LMBZ/LMBH/YM of 1/a/-, 2/b/y2, 3/c/y3 give
                        // dm1 a, dm2 b, dm3 c and ym y3; entries with any other LMBZ are skipped.
                        for (int i = 0;i<ja.length();i++){
                            if (ja.getJSONObject(i).optString("LMBZ").equals("1")){
                                dm1 = ja.getJSONObject(i).optString("LMBH");
                            } else if (ja.getJSONObject(i).optString("LMBZ").equals("2")){
                                dm2 = ja.getJSONObject(i).optString("LMBH");
                                ym = ja.getJSONObject(i).optString("YM");
                            } else if (ja.getJSONObject(i).optString("LMBZ").equals("3")){
                                dm3 = ja.getJSONObject(i).optString("LMBH");
                                ym = ja.getJSONObject(i).optString("YM");
                            }
                        }

                        // A column with no matching entry is sent as an empty string; the three
                        // tab titles are fixed.
                        intent = new Intent();
                        intent.putExtra("dm1", dm1);
                        intent.putExtra("dm2", dm2);
                        intent.putExtra("dm3", dm3);
                        intent.putExtra("ym", ym);
                        intent.putExtra("tt1", "省局公告");
                        intent.putExtra("tt2", "市局公告");
                        intent.putExtra("tt3", "县局公告");
                        intent.putExtra("title", "通知公告");

                        intent.setClass(getActivity(), HomeGgActivity.class);
                        startActivity(intent);
                    } else {
                        showToast(json.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }
            // Reply to byhLogin(String).
            if (msg.what == 6) {
                mProgress.dismiss();
                String jsonStr = msg.obj.toString();

                try {
                    JSONObject json = new JSONObject(jsonStr);
                    if (json.optString("resultCode").equals("000000")) {
                        // Unlike what 1 and 7, resultObj is used as it is and appended after
                        // "?ticket=" in the fixed address.
                        String newTicket = json.optString("resultObj");

                        Intent intent;
                        intent = new Intent();
                        // Only bsjd and wsjs have cases; any other mId opens nothing.
                        switch (mId) {
                            case R.id.bsjd:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "办税进度");
                                intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/bsjd/app_bsjd.html?ticket=" + newTicket);
                                startActivity(intent);
                                break;
                            case R.id.wsjs:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "网上缴税");
                                intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/pages/sb/app/wsjs/app_wsjs.html?ticket=" + newTicket);
                                startActivity(intent);
                                break;
                        }
                    } else {
                        showToast(json.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
            // Reply to byhLogin().
            if (msg.what == 7) {
                mProgress.dismiss();
                String jsonStr = msg.obj.toString();

                Intent intent;

                try {
                    JSONObject json = new JSONObject(jsonStr);
                    if (json.optString("resultCode").equals("000000")) {
                        // Prefixes "ticket=" so the value has the same shape as the one what 1
                        // cuts from after '?'; resultObj "abc" gives "ticket=abc".
                        ticket = "ticket="+json.optString("resultObj");

                        intent = new Intent();
                        // Same dispatch as the what 1 branch, reading the title and url fields and
                        // the ticket set just above.
                        switch (mId) {
                            case R.id.sbcx:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.sbcx_gr:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.jscx:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.jscx_gr:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.ckts:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.wlxxcx:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.wlxxcx_gr:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.swdjxx:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.qsxx:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.qsxx_gr:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.pzhd:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.nsxy:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.wfwz:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.ssyhba:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.tdsfqc:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.tdsfqc_gr:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.gthde:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.ssxxcx:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", Util.addTicket(url, ticket));
                                startActivity(intent);
                                break;
                            case R.id.xzxk:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "行政许可");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xzxk"));
                                startActivity(intent);
                                break;
                            case R.id.zmbl:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "证明办理");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
                                startActivity(intent);
                                break;
                            case R.id.yjlsb:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "一键零申报");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
                                startActivity(intent);
                                break;
                            case R.id.sbns:
                                final ListModel lm = new ListModel();
                                MenuModel m = new MenuModel();
                                m.setTitle("常规申报");
                                m.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbnslist"));
                                m.setImg(R.drawable.cgsb);
                                lm.getList().add(m);
                                MenuModel m1 = new MenuModel();
                                m1.setTitle("网上缴税");
                                m1.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
                                m1.setImg(R.drawable.wsjs);
                                lm.getList().add(m1);
                                MenuModel m2 = new MenuModel();
                                m2.setTitle("更正申报");
                                m2.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gzsb"));
                                m2.setImg(R.drawable.sbgz);
                                lm.getList().add(m2);
                                MenuModel m22 = new MenuModel();
                                m22.setTitle("预缴申报");
                                m22.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yjsb"));
                                m22.setImg(R.drawable.yjsb);
                                lm.getList().add(m22);
                                MenuModel m3 = new MenuModel();
                                m3.setTitle("申报作废");
                                m3.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbzf"));
                                m3.setImg(R.drawable.sbzf);
                                lm.getList().add(m3);

                                intent.setClass(getActivity(), MenuListActivity.class);
                                intent.putExtra("title", "申报纳税（费）");
                                intent.putExtra("model", lm);
                                startActivity(intent);
                                break;
                            case R.id.zpdk:
                                if (MyApplication.isSmrz) {
                                    intent.setClass(getActivity(), FpMenuActivity.class);
                                    intent.putExtra("title", "专票代开");
                                    intent.putExtra("title1", "专票代开");
                                    intent.putExtra("title2", "专票代开查询");
                                    intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdk");
                                    intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdkcx");
                                    startActivity(intent);
                                } else {
                                    intent.setClass(getActivity(), YzmrzActivity.class);
                                    intent.putExtra("title", "发票代开");
                                    startActivity(intent);
                                }
                                break;
                            case R.id.fpsl:
                                if (MyApplication.isSmrz) {
                                    intent.setClass(getActivity(), FpMenuActivity.class);
                                    intent.putExtra("title", "发票申领");
                                    intent.putExtra("title1", "发票申领");
                                    intent.putExtra("title2", "发票申领查询");
                                    intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
                                    intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
                                    startActivity(intent);
                                } else {
                                    intent.setClass(getActivity(), YzmrzActivity.class);
                                    intent.putExtra("title", "发票申领");
                                    startActivity(intent);
                                }
                                break;
                            case R.id.wsjs:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "网上缴税");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
                                startActivity(intent);
                                break;
                            case R.id.fpyj:
                                intent.setClass(getActivity(), FpMenuActivity.class);
                                intent.putExtra("title", "发票验旧");
                                intent.putExtra("title1", "发票验旧");
                                intent.putExtra("title2", "发票验旧查询");
                                intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyj");
                                intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyjcx");
                                startActivity(intent);
                                break;
                            case R.id.fpyw:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "发票使用");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpbl"));
                                startActivity(intent);
                                break;
                            case R.id.hdgl:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "核定管理");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=hdgl"));
                                startActivity(intent);
                                break;
                            case R.id.xbqytc:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "新版企业套餐");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xbqytc"));
                                startActivity(intent);
                                break;
                            case R.id.nszm:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "纳税证明");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
                                startActivity(intent);
                                break;
                            case R.id.gjss:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "国际税收");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gjss"));
                                startActivity(intent);
                                break;
                            case R.id.swrd:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "税务认定");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=swrd"));
                                startActivity(intent);
                                break;
                            case R.id.clgzs:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "车辆购置税(一)");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/cgs/cgs_menu.html?v=2019"));
                                startActivity(intent);
                                break;
                            case R.id.clgzs2:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "车辆购置税");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs"));
                                startActivity(intent);
                                break;
                            case R.id.yhbl:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "优惠减免");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yhbl"));
                                startActivity(intent);
                                break;
                            case R.id.swdj:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "信息报告");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zhxxbg"));
                                startActivity(intent);
                                break;
                            case R.id.sszyfw:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "涉税专业服务");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sszyfw"));
                                startActivity(intent);
                                break;
                            case R.id.yybs:
                                Intent intent1 = new Intent();
                                intent1.setClass(getActivity(), WebBzActivity.class);
                                intent1.putExtra("title", "智能导税");
                                intent1.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html", ticket));
                                startActivity(intent1);
                                break;
                            case R.id.mdmzx:
                                intent1 = new Intent();
                                intent1.setClass(getActivity(), WebActivity.class);
                                intent1.putExtra("title", "面对面咨询");
                                intent1.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjdjrd/app/rd/yybs/app_yybssq.html", ticket));
                                startActivity(intent1);
                                break;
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
        // Returning false lets the Handler run its own handleMessage as well; a Handler built with
        // new Handler(this) does nothing there.
        return false;
    }

    /**
     * Resets the tabs only when the stored djxh has changed since the last reset, so an ordinary
     * return to the screen keeps the tab the user picked.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Example: the first resume with djxh_temp "" resets; a later resume with the same djxh
        // skips the block; after djxh changes, for instance on an account switch, the next resume
        // resets again.
        if (TextUtils.isEmpty(MyApplication.djxh_temp) || !MyApplication.djxh_temp.equals(MyApplication.djxh)) {
            // Recorded before the reset so the following resumes compare against the new account.
            MyApplication.djxh_temp = MyApplication.djxh;
            if (MyApplication.isLogin.equals("1")) {//登陆
                _view1.setVisibility(View.VISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.INVISIBLE);

                sel_ll = ll1;

                if (MyApplication.zhlx.equals("g")) {
                    ll_wdcx.setVisibility(View.GONE);
                    ll_wdcx_gr.setVisibility(View.VISIBLE);
                } else {
                    ll_wdcx.setVisibility(View.VISIBLE);
                    ll_wdcx_gr.setVisibility(View.GONE);
                }

                ll_hdzx.setVisibility(View.GONE);
                ll_ggcx.setVisibility(View.GONE);
                ll_tzgg.setVisibility(View.GONE);

                mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);//移动指定距离
            } else {//未登录
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.VISIBLE);
                _view4.setVisibility(View.INVISIBLE);

                sel_ll = ll3;

                ll_wdcx.setVisibility(View.GONE);
                ll_wdcx_gr.setVisibility(View.GONE);
                ll_hdzx.setVisibility(View.GONE);
                ll_ggcx.setVisibility(View.VISIBLE);
                ll_tzgg.setVisibility(View.GONE);

                mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);//移动指定距离
            }
        }
    }

    /**
     * Clears the static listener set in onCreateView so MyApplication does not hold this fragment
     * after its view is destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Set to null only after super.onDestroyView() has run.
        MyApplication.fwListener = null;
    }

    /**
     * No data is loaded here; the screen takes its state from MyApplication fields and from
     * clicks.
     */
    @Override
    public void fetchData() {

    }

    /**
     * Opens the location-based page. From API level 23 the coarse location permission is checked
     * first: when it is missing, storage and location permissions are requested with request code
     * 0 and no page opens, so the page opens on a tap made while the permission is already held.
     * Below 23, permissions are granted at install time and the page opens at once.
     */
    private void requestPermission(Activity context) {
        // Runtime permission checks exist from API level 23, which is why this version gate comes
        // first.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                //未开启定位权限
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION}, 0);

            } else {
                // showLocation may return null, for example when no location is known yet; the
                // null case below sends zero coordinates.
                Location location = LocationUtils.getInstance(getActivity()).showLocation();
                Intent intent = new Intent();
                intent.putExtra("title", "大厅流量");
                // No location: gx and gy are sent as 0 and the page still opens with swjgdm.
                if (location == null){
                    intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html?&gx=0&gy=0&swjgdm="+MyApplication.swjgdm);
                }
                else
                {
                    double lon = location.getLongitude();
                    double lat = location.getLatitude();
                    // gx takes the longitude and gy the latitude, written by Double.toString: a
                    // longitude of 120.15 and a latitude of 30.28 give "&gx=120.15&gy=30.28".
                    intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html?&gx=" + lon + "&gy=" + lat + "&swjgdm="+MyApplication.swjgdm);
                }
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
                // Location updates are stopped right after the page starts, because only this one
                // reading is used.
                LocationUtils.getInstance(getActivity()).removeLocationUpdatesListener();
            }
        } else {
            //小于23直接定位
            Location location = LocationUtils.getInstance(getActivity()).showLocation();
            // Same page construction as the branch above, with no permission check.
            Intent intent = new Intent();
            intent.putExtra("title", "大厅流量");
            if (location == null){
                intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html?&gx=0&gy=0&swjgdm="+MyApplication.swjgdm);
            }
            else
            {
                double lon = location.getLongitude();
                double lat = location.getLatitude();
                // Same coordinate order as above: longitude in gx, latitude in gy.
                intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html?&gx=" + lon + "&gy=" + lat + "&swjgdm="+MyApplication.swjgdm);
            }
            intent.setClass(getActivity(), WebActivity.class);
            startActivity(intent);
            // Updates are stopped here too once the single reading has been used.
            LocationUtils.getInstance(getActivity()).removeLocationUpdatesListener();
        }
    }
}
