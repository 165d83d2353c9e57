/*
 * Drives a four-tab screen of tax-service tiles. Tapping a tab shows one content panel, marks that
 * tab and scrolls the tab strip. Tapping a tile either opens a page at once or first fetches a
 * ticket. A ticketed tile stores mId, title and url, then MyApplication.jsdm picks one of two
 * paths: TokenUtil's callback, or byhLogin's encrypted login, whose reply arrives in
 * handleMessage. Both paths switch on mId and build the target with Util.addTicket, so those three
 * fields must be set before the request starts. Notice columns come from getTzgg, and the hall
 * page gets device coordinates through requestPermission.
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
 * Acts as the single click listener for every tab and tile that initView wires, so one onClick
 * switch on the view id dispatches them all. It is also the Handler.Callback for the replies to
 * the login and notice requests started here. Each such request builds a fresh Handler bound to
 * this object, and handleMessage tells the replies apart by msg.what.
 */
public class FwNew1Fragment extends BaseFragment implements View.OnClickListener,Handler.Callback {

    public static final int LOCATION_CODE = 301;
    /**
     * onCreateView replaces this with the argument stored under the TITLE key when the fragment
     * has arguments. It keeps "Default" when there are no arguments. If arguments exist but lack
     * that key, Bundle.getString returns null, and that null is stored.
     */
    String mTitle = "Default";
    String TITLE = "title";
    String TABLE = "menu_gg";
    /**
     * Root of the inflated layout. initView finds every child view through it, so onCreateView
     * must assign it before calling initView.
     */
    private View v;
    private HorizontalScrollView mHorizontalScrollView;//标签栏的HorizontalScrollView
    private float mCurrentCheckedRadioLeft;//当前选中标签距离左侧的距离
    /**
     * Tab captions, filled in by iniVariable once initView has bound them.
     */
    private TextView _tv1, _tv2, _tv3,_tv4;
    /**
     * One marker view per tab. Each tab switch leaves exactly one of them VISIBLE and the other
     * three INVISIBLE, and the visible one always matches sel_ll.
     */
    private View _view1, _view2, _view3,_view4;

    /**
     * The four tab buttons. getCurrentCheckedRadioLeft compares their ids, not the objects, to
     * pick a scroll offset.
     */
    private LinearLayout ll1, ll2, ll3, ll4;
    /**
     * Content panels, one per tab, except that the first tab has two: ll_wdcx_gr when
     * MyApplication.zhlx is "g", and ll_wdcx otherwise. sel_ll is not a panel; it holds the
     * currently selected tab button.
     */
    private LinearLayout ll_wdcx,ll_wdcx_gr, ll_hdzx, ll_ggcx,ll_tzgg,sel_ll;

    /**
     * Tile views. Each is used only in initView, to register this fragment as its click listener.
     * onClick then identifies the tile by its id, so these references are not read anywhere else
     * in this class.
     */
    private LinearLayout _bsjd,_pzhd,_nsxy,_wfwz,_ssyhba,_qsxx,_gthde,_tdsfqc,_swdjxx,_sbcx,_jscx,_ckts,_wlxxcx,_bsjd_gr,_qsxx_gr,_tdsfqc_gr,_sbcx_gr,_jscx_gr,_wlxxcx_gr;
    private LinearLayout _wdxx,_yybs,_bspj,_nszx,_nsfwts,_yjjy,_zngtpt,_wpt,_bszn,_dtll,_fgcx,_ssxxcx,_tzgg,_zcfg,_ssxw;
    private LinearLayout _mdmzx,_dhzx,_fpcx,_ajnsr,_nsrzg,_nsrzt;
    /**
     * Ticket as a query fragment in "ticket=value" form. The what-1 and what-7 replies fill it,
     * as does the TokenUtil callback with the bare value, and it is appended to target URLs.
     */
    private String ticket;
    /**
     * Id of the last ticketed tile tapped. The TokenUtil callback and the what-1 and what-7
     * replies read it only when the reply arrives. A second tap before then therefore changes
     * which page the first reply opens.
     */
    private int mId;
    /**
     * Made anew by MyHttpClient each time onCreateView builds the view.
     */
    private HttpClient httpClient;
    private boolean doLogin = false;
    /**
     * Page title and base address, set together with mId by the ticketed tile cases. The ticket
     * handlers pass title through unchanged and append the ticket to url with Util.addTicket.
     */
    private String title;
    private String url;
    /**
     * Created on first use and then reused, both for the dial prompt and for the what-1 notice.
     * That is why every use calls reset before adding a title, text and buttons.
     */
    private UIDialog btnMenu;
    private LocationManager locationManager;
    private String locationProvider = null;
    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
        }
        // Inflated with a null parent, so this call neither attaches the view nor applies
        // container's layout parameters to its root. The fragment framework attaches the returned
        // view.
        v = inflater.inflate(R.layout.fragment_fw, null);
        httpClient = MyHttpClient.getNewHttpClient();
        initView();
        iniVariable();
        // A switch on a String: only the exact value "1" takes the first case. Any other value,
        // such as "0" or "", falls through to default.
        switch (MyApplication.isLogin){
            case "1":
                _view1.setVisibility(View.VISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.INVISIBLE);
                sel_ll=ll1;
                // Account type "g" shows the personal query panel, and any other value shows the
                // other query panel. After this step only one of the two is visible.
                if(MyApplication.zhlx.equals("g")){
                    ll_wdcx.setVisibility(View.GONE);
                    ll_wdcx_gr.setVisibility(View.VISIBLE);
                }else{
                    ll_wdcx.setVisibility(View.VISIBLE);
                    ll_wdcx_gr.setVisibility(View.GONE);
                }
                ll_hdzx.setVisibility(View.GONE);
                ll_ggcx.setVisibility(View.GONE);
                ll_tzgg.setVisibility(View.GONE);
                // The offset must be recomputed after sel_ll changes, because
                // getCurrentCheckedRadioLeft reads sel_ll.
                mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
                // Scrolls so that the selected tab sits about one rdo2 width from the left edge.
                // With example values rdo3 = 300px and rdo2 = 150px, selecting the third tab
                // scrolls to x = 150. For the first tab the target is rdo1 - rdo2; if that is
                // negative, HorizontalScrollView clamps it to 0.
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
                break;
            default:
                // Any other isLogin value selects the third tab and its public query panel. This
                // matches onClick, which refuses to select the first tab unless isLogin is "1".
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.VISIBLE);
                _view4.setVisibility(View.INVISIBLE);
                sel_ll=ll3;
                ll_wdcx.setVisibility(View.GONE);
                ll_hdzx.setVisibility(View.GONE);
                ll_ggcx.setVisibility(View.VISIBLE);
                ll_tzgg.setVisibility(View.GONE);
                mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
                break;
        }
        // Replaces whatever listener MyApplication.fwListener held with one whose onChange does
        // nothing. Text-size changes delivered through that field therefore leave this screen as
        // it is.
        MyApplication.fwListener=new ChangeTextSizeListener() {

            @Override
            public void onChange(boolean isBig) {
            }
        };
        return v;
    }

    /**
     * Sets the four tab captions. It relies on initView having already bound _tv1 to _tv4.
     */
    private void iniVariable(){
            _tv1.setText("我的查询");
            _tv2.setText("互动中心");
            _tv3.setText("公共查询");
            _tv4.setText("通知公告");
    }

    @Override
    public void fetchData() {

    }


    @Override
    public void onClick(View v) {

        Intent intent;
        switch (v.getId()) {
            // The first tab can only be selected when isLogin is "1". Otherwise the current tab
            // stays selected and DlzcNewActivity opens.
            case R.id.ll1:
                switch (MyApplication.isLogin){
                    case "1":
                        _view1.setVisibility(View.VISIBLE);
                        _view2.setVisibility(View.INVISIBLE);
                        _view3.setVisibility(View.INVISIBLE);
                        _view4.setVisibility(View.INVISIBLE);
                        sel_ll=ll1;
                        if(MyApplication.zhlx.equals("g")){
                            ll_wdcx_gr.setVisibility(View.VISIBLE);
                            ll_wdcx.setVisibility(View.GONE);
                        }else{
                            ll_wdcx_gr.setVisibility(View.GONE);
                            ll_wdcx.setVisibility(View.VISIBLE);
                        }
                        ll_hdzx.setVisibility(View.GONE);
                        ll_ggcx.setVisibility(View.GONE);
                        ll_tzgg.setVisibility(View.GONE);
                        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
                        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
                        break;
                    default:
                        intent=new Intent();
                        intent.setClass(getActivity(), DlzcNewActivity.class);
                        startActivity(intent);
                        break;
                }

                break;
            // The second to fourth tabs switch without any login check. Each hides every other
            // panel, including ll_wdcx_gr, so exactly one panel stays visible afterwards.
            case R.id.ll2:
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.VISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.INVISIBLE);
                sel_ll=ll2;
                ll_wdcx.setVisibility(View.GONE);
                ll_wdcx_gr.setVisibility(View.GONE);
                ll_hdzx.setVisibility(View.VISIBLE);
                ll_ggcx.setVisibility(View.GONE);
                ll_tzgg.setVisibility(View.GONE);
                mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
                break;
            case R.id.ll3:
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.VISIBLE);
                _view4.setVisibility(View.INVISIBLE);
                sel_ll=ll3;
                ll_wdcx.setVisibility(View.GONE);
                ll_wdcx_gr.setVisibility(View.GONE);
                ll_hdzx.setVisibility(View.GONE);
                ll_ggcx.setVisibility(View.VISIBLE);
                ll_tzgg.setVisibility(View.GONE);
                mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
                break;
            case R.id.ll4:
                _view1.setVisibility(View.INVISIBLE);
                _view2.setVisibility(View.INVISIBLE);
                _view3.setVisibility(View.INVISIBLE);
                _view4.setVisibility(View.VISIBLE);
                sel_ll=ll4;
                ll_wdcx.setVisibility(View.GONE);
                ll_wdcx_gr.setVisibility(View.GONE);
                ll_hdzx.setVisibility(View.GONE);
                ll_ggcx.setVisibility(View.GONE);
                ll_tzgg.setVisibility(View.VISIBLE);
                mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
                mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
                break;
            // Needs no ticket: opens BsjdNewActivity directly, just as the enterprise bsjd tile
            // does.
            case R.id.bsjd_gr:
                intent=new Intent();
                intent.setClass(getActivity(), BsjdNewActivity.class);
                startActivity(intent);
                break;
            // The personal tiles do not pass through isBdqy, so no taxpayer-number check applies
            // to them. They go straight to one of the two ticket paths with their own mId.
            case R.id.qsxx_gr:
                mId=R.id.qsxx_gr;
                title="欠税信息";
                url="https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/qsxxcx/app_qsxxcx.html";
                // jsdm "byh" users get their ticket from byhLogin's reply, handled by the what-7
                // branch. All other users get it through getTicket's TokenUtil callback. In both
                // cases the page opens later, from the switch on mId, not here.
                if(MyApplication.jsdm.equals("byh")){
                byhLogin();
                }else{
                    getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
                }
                break;
            case R.id.tdsfqc_gr:
                mId=R.id.tdsfqc_gr;
                title="退抵税费清册";
                url="https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/tdsfyycx/app_tdsfyycx.html";
                if(MyApplication.jsdm.equals("byh")){
                    byhLogin();
                }else{
                    getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
                }
                break;
            case R.id.sbcx_gr:
                mId=R.id.sbcx_gr;
                title="申报查询";
                url="https://etax.zhejiang.chinatax.gov.cn/sbbcx/wssb/sjcx/app/app_sb_ysbcx.jsp";
                if(MyApplication.jsdm.equals("byh")){
                    byhLogin();
                }else{
                    getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
                }
                break;
            case R.id.jscx_gr:
                mId=R.id.jscx_gr;
                title="缴税查询";
                url="https://etax.zhejiang.chinatax.gov.cn/sbbcx/wssb/sjcx/app/app_sb_dzjkpz.jsp";
                if(MyApplication.jsdm.equals("byh")){
                    byhLogin();
                }else{
                    getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
                }
                break;
            case R.id.wlxxcx_gr:
                mId=R.id.wlxxcx_gr;
                title="物流信息查询";
                url="https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/wlxx/app_wlxx.html";
                if(MyApplication.jsdm.equals("byh")){
                    byhLogin();
                }else{
                    getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
                }
                break;

            // The enterprise query tiles start here. Each one that needs a ticket sets mId, title
            // and url and then calls isBdqy, which checks the taxpayer number before choosing
            // between the same two ticket paths.
            case R.id.bsjd:
                intent=new Intent();
                intent.setClass(getActivity(), BsjdNewActivity.class);
                startActivity(intent);
                break;
            // title and url are assigned before isBdqy runs. If isBdqy refuses, both fields keep
            // the values until the next tile overwrites them.
            case R.id.pzhd:
                mId=R.id.pzhd;
                title="票种核定";
                url="https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/pzhdxxcx/app_pzhdxxcx.html";
                isBdqy();
                break;
            case R.id.nsxy:
                mId=R.id.nsxy;
                title="纳税信用";
                url="https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/qyxydjcx/app_qyxydjcx.html";
                isBdqy();
                break;
            case R.id.wfwz:
                mId=R.id.wfwz;
                title="违法违章";
                url="https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/wfwzxxcx/app_wfwzxxcx.html";
                isBdqy();
                break;
            case R.id.ssyhba:
                mId=R.id.ssyhba;
                title="税收优惠备案";
                url="https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ssyhjbaxxcx/app_ssyhjbaxxcx.html";
                isBdqy();
                break;
            // qsxx and qsxx_gr use the same title and address; so do tdsfqc, sbcx, jscx and wlxxcx
            // and their _gr twins. Each pair differs only in mId and in whether isBdqy gates it.
            // Both ids of a pair reach the same body in the ticket handlers.
            case R.id.qsxx:
                mId=R.id.qsxx;
                title="欠税信息";
                url="https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/qsxxcx/app_qsxxcx.html";
                isBdqy();
                break;
            case R.id.gthde:
                mId=R.id.gthde;
                title="个体户定额";
                url="https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/gthdexxcx/app_gthdexxcx.html";
                isBdqy();
                break;
            case R.id.tdsfqc:
                mId=R.id.tdsfqc;
                title="退抵税费清册";
                url="https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/tdsfyycx/app_tdsfyycx.html";
                isBdqy();
                break;
            case R.id.swdjxx:
                mId=R.id.swdjxx;
                title="税务登记信息";
                url="https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/nsrxxcx/app_nsrxxcx.html";
                isBdqy();
                break;
            case R.id.sbcx:
                mId=R.id.sbcx;
                title="申报查询";
                url="https://etax.zhejiang.chinatax.gov.cn/sbbcx/wssb/sjcx/app/app_sb_ysbcx.jsp";
                isBdqy();
                break;
            case R.id.jscx:
                mId=R.id.jscx;
                title="缴税查询";
                url="https://etax.zhejiang.chinatax.gov.cn/sbbcx/wssb/sjcx/app/app_sb_dzjkpz.jsp";
                isBdqy();
                break;
            // This base address already carries a query string, so Util.addTicket appends the
            // ticket to an address that contains a '?'.
            case R.id.ckts:
                mId=R.id.ckts;
                title="出口退税";
                url="https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/ywlist.html?module=ckts";
                isBdqy();
                break;
            case R.id.wlxxcx:
                mId=R.id.wlxxcx;
                title="物流信息查询";
                url="https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/wlxx/app_wlxx.html";
                isBdqy();
                break;
            // Builds a one-entry menu whose entry holds a page address made by Util.addParame, not
            // a class name. ListModel travels as an Intent extra, so it must be Serializable or
            // Parcelable for putExtra to accept it.
            case R.id.bspj:
                switch (MyApplication.isLogin){
                    case "1":
                        ListModel listModel = new ListModel();
                        MenuModel listItem7 = new MenuModel();
                        listItem7.setTitle("好差评功能");
                        listItem7.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=hcp"));
                        listItem7.setImg(R.drawable.fpsl);
                        listModel.getList().add(listItem7);

                        intent =new Intent();
                        intent.setClass(getActivity(), MenuListActivity.class);
                        intent.putExtra("title", "办税评价");
                        intent.putExtra("model", listModel);
                        startActivity(intent);
                        break;
                    default:
                        intent=new Intent();
                        intent.setClass(getActivity(), DlzcNewActivity.class);
                        startActivity(intent);
                        break;
                }

                break;
            case R.id.bszn:
                intent=new Intent();
                intent.setClass(getActivity(), BsznMenuActivity.class);
                startActivity(intent);
                break;
            case R.id.wdxx:
                switch (MyApplication.isLogin){
                    case "1":
                        intent=new Intent();
                        intent.setClass(getActivity(), WdxxNewActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        intent=new Intent();
                        intent.setClass(getActivity(), DlzcNewActivity.class);
                        startActivity(intent);
                        break;
                }
                break;
            // Stores R.id.yybs in mId, so every reply path opens the WebBzActivity page. It passes
            // the queryKbd service address to getTicket, not the getUser address that the query
            // tiles pass.
            case R.id.yybs:
                switch (MyApplication.isLogin){
                    case "1":
                        mId=R.id.yybs;
                        switch (MyApplication.isLogin){
                            case "1":
                                if(MyApplication.jsdm.equals("byh")){
                                    byhLogin();
                                }else{
                                    getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/bind/queryKbd.do");
                                }
                                break;
                            default:
                                intent=new Intent();
                                intent.setClass(getActivity(), DlzcNewActivity.class);
                                startActivity(intent);
                                break;
                        }
                        break;
                    default:
                        intent=new Intent();
                        intent.setClass(getActivity(), DlzcNewActivity.class);
                        startActivity(intent);
                        break;
                }

                break;
            // jsdm "byh" users get a toast before any login check. Logged-in users get their
            // identifiers in the query string. Everyone else gets the same page with every
            // parameter left empty.
            case R.id.zngtpt:
                if(MyApplication.jsdm.equals("byh")) {
                    showToast("暂不支持当前用户办理，请切换其他用户！");
                }else{
                    intent = new Intent();
                    if (MyApplication.isLogin.equals("1")) {
                        intent.putExtra("title", "征纳沟通平台");
                        // With no taxpayer number, the personal id number and mobile fill nsrsbh
                        // and sjhm, and the personal name fills both xm and nsrmc. Otherwise the
                        // taxpayer number, bsrySjhm and nsrmc are used. Only the two name fields
                        // pass through encode; the other values are concatenated as stored.
                        if (TextUtils.isEmpty(MyApplication.nsrsbh)) {
                            intent.putExtra("url", "https://app.dingtax.cn/dsb/smpage/#/zjwsswj?corpId=YOUR_CORP_ID&nsrsbh=" + MyApplication.sfz + "&sjhm=" + MyApplication.sjh + "&xm=" + encode(MyApplication.xingm) + "&djxh=" + MyApplication.djxh + "&ssjgdm=" + MyApplication.swjgdm + "&nsrmc=" + encode(MyApplication.xingm));
                        }else{
                            intent.putExtra("url", "https://app.dingtax.cn/dsb/smpage/#/zjwsswj?corpId=YOUR_CORP_ID&nsrsbh=" + MyApplication.nsrsbh + "&sjhm=" + MyApplication.bsrySjhm + "&xm=" + encode(MyApplication.xingm) + "&djxh=" + MyApplication.djxh + "&ssjgdm=" + MyApplication.swjgdm + "&nsrmc=" + encode(MyApplication.nsrmc));
                        }
                        intent.setClass(getActivity(), WebddActivity.class);
                        startActivity(intent);
                    } else {
                        intent.putExtra("title", "征纳互动");
                        intent.putExtra("url", "https://app.dingtax.cn/dsb/smpage/#/zjwsswj?corpId=YOUR_CORP_ID&nsrsbh=&sjhm=&xm=&djxh=&ssjgdm=&nsrmc=");
                        intent.setClass(getActivity(), WebddActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            // These public tiles need no login and no ticket. Each one only sets a title and a
            // fixed address on WebActivity.
            case R.id.wpt:
                intent=new Intent();
                intent.putExtra("title","税务微平台");
                intent.putExtra("url","https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/other/sswpt.html");
                intent.setClass(getActivity(),WebActivity.class);
                startActivity(intent);
                break;
            case R.id.fgcx:
                intent=new Intent();
                intent.putExtra("title","法规查询");
                intent.putExtra("url","https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/zcfg/zcfg_search.html");
                intent.setClass(getActivity(),WebActivity.class);
                startActivity(intent);
                break;
            case R.id.nsrzg:
                intent=new Intent();
                intent.putExtra("title","纳税人资格");
                intent.putExtra("url","https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ybnsrzgcx/app_ybnsrzgcx_ignore.html");
                intent.setClass(getActivity(),WebActivity.class);
                startActivity(intent);
                break;
            case R.id.nsrzt:
                intent=new Intent();
                intent.putExtra("title","纳税人状态");
                intent.putExtra("url","https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/nsrztcx/app_nsrztcx_ignore.html");
                intent.setClass(getActivity(),WebActivity.class);
                startActivity(intent);
                break;
            // Chooses the name and flag by whether a taxpayer name exists. An empty nsrmc gives
            // the personal name and pinType "0"; otherwise the taxpayer name and pinType "1" are
            // used. For example, nsrmc "X" yields senderNick=X, fullName=X and pinType=1. No login
            // check is made, so a logged-out user gets whatever values MyApplication holds.
            case R.id.nszx:
                String xingm;
                String nsrbs;
                if(TextUtils.isEmpty(MyApplication.nsrmc)){
                    xingm=MyApplication.xingm;
                    nsrbs="0";
                }else{
                    xingm=MyApplication.nsrmc;
                    nsrbs="1";
                }
                intent=new Intent();
                intent.putExtra("title","纳税咨询");
                intent.putExtra("url","https://bot.dingtax.cn/bot/m/home?auth_vendor=swapp&appId=YOUR_APP_ID&campaignId=zjsw&senderId="+MyApplication.djxh+"&senderNick="+xingm+"&fullName="+xingm+"&mobile="+MyApplication.sjh+"&pinType="+nsrbs+"&pin="+MyApplication.sfz+"&city="+MyApplication.swjgdm);
                intent.setClass(getActivity(),WebddActivity.class);
                startActivity(intent);
                break;
            case R.id.nsfwts:
                intent=new Intent();
                intent.putExtra("title","纳税服务投诉");
                intent.putExtra("url","http://zhejiang.chinatax.gov.cn/hdpt/front/main.do?sysid=8");
                intent.setClass(getActivity(),WebActivity.class);
                startActivity(intent);
                break;
            // Unlike bspj's entry, these two entries hold fully qualified class names in cls. Both
            // forms go through the same setCls, so MenuListActivity receives either kind of value.
            case R.id.yjjy:
                switch (MyApplication.isLogin){
                    case "1":
                        if(MyApplication.jsdm.equals("byh")) {
                            showToast("暂不支持当前用户办理，请切换其他用户！");
                        }else {
                            ListModel listModel = new ListModel();
                            MenuModel listItem7 = new MenuModel();
                            listItem7.setTitle("我要建议");
                            listItem7.setCls("com.zk.ydbsforzjgs.hd.FwtsActivity");
                            listItem7.setImg(R.drawable.dkfp);
                            listModel.getList().add(listItem7);

                            MenuModel listItem8 = new MenuModel();
                            listItem8.setTitle("我的建议");
                            listItem8.setCls("com.zk.ydbsforzjgs.hd.WdzxActivity");
                            listItem8.setImg(R.drawable.wsyj);
                            listModel.getList().add(listItem8);

                            intent = new Intent();
                            intent.setClass(getActivity(), MenuListActivity.class);
                            intent.putExtra("title", "意见建议");
                            intent.putExtra("model", listModel);
                            startActivity(intent);
                        }
                        break;
                    default:
                        intent=new Intent();
                        intent.setClass(getActivity(), DlzcNewActivity.class);
                        startActivity(intent);
                        break;
                }

                break;
            // Asks before dialing. ACTION_DIAL only pre-fills the dialer and needs no call
            // permission. The confirm button also dismisses the shared dialog, and addCancelButton
            // supplies the way out.
            case R.id.dhzx:
                if(btnMenu==null){
                    btnMenu=new UIDialog(getActivity());
                }
                btnMenu.reset();
                btnMenu.setTitle("提示");
                btnMenu.addTextView("是否拨打12366电话咨询？");
                btnMenu.addButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+"12366"));
                        startActivity(intent);
                        btnMenu.dismiss();
                    }
                });
                btnMenu.addCancelButton();
                btnMenu.show();
                break;
            // Location handling lives in requestPermission. The hosting Activity is passed because
            // ActivityCompat.requestPermissions needs an Activity.
            case R.id.dtll:
                requestPermission(getActivity());
                break;
            // Opens the bulletin list with two columns. Each dmN code pairs with the ttN caption
            // of the same index, so adding a column means adding both keys.
            case R.id.zcfg:
                intent=new Intent();
                intent.putExtra("dm1","8409");
                intent.putExtra("dm2","8414");
                intent.putExtra("tt1","总局文件");
                intent.putExtra("tt2","省局文件");
                intent.putExtra("title","政策法规");
                intent.setClass(getActivity(), HomeGgActivity.class);
                startActivity(intent);
                break;
            // Three columns here, sent under the same dm1 to dm3 and tt1 to tt3 keys that the
            // what-4 reply uses for the notice list.
            case R.id.ssxw:
                intent=new Intent();
                intent.putExtra("dm1","13226");
                intent.putExtra("dm2","13230");
                intent.putExtra("dm3","13229");
                intent.putExtra("tt1","税务要闻");
                intent.putExtra("tt2","媒体报道");
                intent.putExtra("tt3","各地税讯");
                intent.putExtra("title","税收新闻");
                intent.setClass(getActivity(), HomeGgActivity.class);
                startActivity(intent);
                break;
            case R.id.tzgg:
                // 已登录且有税务机关代码时按所属机关查询公告栏目，否则直接展示省局公告
                if(!MyApplication.isLogin.equals("") && !MyApplication.isLogin.equals("0") && !MyApplication.jsdm.equals("04") && !TextUtils.isEmpty(MyApplication.swjgdm)){
                    // The columns for the user's tax office are fetched first, and the what-4
                    // reply then opens HomeGgActivity.
                    getTzgg();
                }else{
                    // The fallback sends only the first column, so no dm2, dm3 or ym extra is
                    // present.
                    intent=new Intent();
                    intent.putExtra("dm1","7551");
                    intent.putExtra("tt1","省局公告");
                    intent.putExtra("title","通知公告");
                    intent.setClass(getActivity(), HomeGgActivity.class);
                    startActivity(intent);
                }
                break;
            // No ticket is fetched for this tile; the fixed address, which carries its own query
            // string, is opened as it is.
            case R.id.ssxxcx:
                intent=new Intent();
                intent.setClass(getActivity(),WebActivity.class);
                intent.putExtra("title","涉税信息查询");
                intent.putExtra("url","https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/ywlist.html?module=ssxxcx");
                startActivity(intent);
                break;
            case R.id.ajnsr:
                intent=new Intent();
                intent.putExtra("title","A级纳税人");
                intent.putExtra("url","https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ajnsrcx/app_ajnsrcx_ignore.html");
                intent.setClass(getActivity(),WebActivity.class);
                startActivity(intent);
                break;
            case R.id.fpcx:
                intent=new Intent();
                intent.putExtra("title","发票查询");
                intent.putExtra("url","https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjfpyh/app/fp/fpzw/app_fpzw_ignore.html");
                intent.setClass(getActivity(),WebActivity.class);
                startActivity(intent);
                break;
            // Stores R.id.yybs in mId, not R.id.mdmzx. Whichever reply arrives therefore follows
            // the yybs branch and opens the WebBzActivity page.
            case R.id.mdmzx:
                switch (MyApplication.isLogin){
                    case "1":
                        mId=R.id.yybs;
                        if(MyApplication.jsdm.equals("byh")) {
                            byhLogin();
                        }else{
                            getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/bind/queryKbd.do");
                        }
                        break;
                    default:
                        intent=new Intent();
                        intent.setClass(getActivity(), DlzcNewActivity.class);
                        startActivity(intent);
                        break;
                }


                break;

        }
    }

    /**
     * URL-encodes a value as UTF-8 for use in a query parameter, turning spaces into '+'. For
     * example, "张 三" becomes "%E5%BC%A0+%E4%B8%89". Every Java platform must support UTF-8, so the
     * catch is not reached for this charset; if it were, "" would be returned.
     */
    private String encode(String xingm) {
        String xm="";
        try {
            xm= URLEncoder.encode(xingm,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return xm;
    }

    /**
     * Gate for the enterprise queries. An empty or null MyApplication.nsrsbh shows a toast and
     * starts no request. Otherwise jsdm "byh" selects byhLogin and any other value selects
     * getTicket with the getUser service.
     */
    private void isBdqy() {
        if(TextUtils.isEmpty(MyApplication.nsrsbh)){
            showToast("自然人不能办理，请切换至企业或绑定企业");
        }else{
            if(MyApplication.jsdm.equals("byh")){
                byhLogin();
            }else{
                getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
            }
        }
    }

    /**
     * Maps the selected tab to its left offset, read from the dimension resources rdo1 to rdo4,
     * and returns 0 for any other id. sel_ll must be set first; every caller assigns it just
     * before the call.
     */
    private float getCurrentCheckedRadioLeft() {
        if (sel_ll.getId() == R.id.ll1) {
            return getResources().getDimension(R.dimen.rdo1);
        } else if (sel_ll.getId() == R.id.ll2) {
            return getResources().getDimension(R.dimen.rdo2);
        } else if (sel_ll.getId() == R.id.ll3) {
            return getResources().getDimension(R.dimen.rdo3);
        } else if (sel_ll.getId() == R.id.ll4){
            return getResources().getDimension(R.dimen.rdo4);
        }
        return 0;
    }

    /**
     * Looks up every view under v and registers this fragment as the click listener of each tab
     * and tile. A tile left out of these calls would not respond, since onClick is where every tap
     * is handled.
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
        _tv1 = (TextView) v.findViewById(R.id.tv1);
        _tv2 = (TextView) v.findViewById(R.id.tv2);
        _tv3 = (TextView) v.findViewById(R.id.tv3);
        _tv4 = (TextView) v.findViewById(R.id.tv4);
        _view1 = (View) v.findViewById(R.id.view1);
        _view2 = (View) v.findViewById(R.id.view2);
        _view3 = (View) v.findViewById(R.id.view3);
        _view4 = (View) v.findViewById(R.id.view4);
        // Only the last three markers are hidden here. Both branches of the switch in onCreateView
        // then set all four, so these values are overwritten before the screen shows.
        _view2.setVisibility(View.GONE);
        _view3.setVisibility(View.GONE);
        _view4.setVisibility(View.GONE);
        ll_wdcx = (LinearLayout) v.findViewById(R.id.ll_wdcx);
        ll_wdcx_gr = (LinearLayout) v.findViewById(R.id.ll_wdcx_gr);
        ll_hdzx = (LinearLayout) v.findViewById(R.id.ll_hdzx);
        ll_ggcx = (LinearLayout) v.findViewById(R.id.ll_ggcx);
        ll_tzgg = (LinearLayout) v.findViewById(R.id.ll_tzgg);


        _bsjd = (LinearLayout) v.findViewById(R.id.bsjd);
        _pzhd = (LinearLayout) v.findViewById(R.id.pzhd);
        _nsxy = (LinearLayout) v.findViewById(R.id.nsxy);
        _wfwz = (LinearLayout) v.findViewById(R.id.wfwz);
        _ssyhba = (LinearLayout) v.findViewById(R.id.ssyhba);
        _qsxx = (LinearLayout) v.findViewById(R.id.qsxx);
        _gthde  = (LinearLayout) v.findViewById(R.id.gthde);
        _tdsfqc  = (LinearLayout) v.findViewById(R.id.tdsfqc);
        _swdjxx = (LinearLayout) v.findViewById(R.id.swdjxx);
        _sbcx = (LinearLayout) v.findViewById(R.id.sbcx);
        _jscx = (LinearLayout) v.findViewById(R.id.jscx);
        _ckts = (LinearLayout) v.findViewById(R.id.ckts);
        _wlxxcx = (LinearLayout) v.findViewById(R.id.wlxxcx);
        _bsjd_gr = (LinearLayout) v.findViewById(R.id.bsjd_gr);
        _qsxx_gr = (LinearLayout) v.findViewById(R.id.qsxx_gr);
        _tdsfqc_gr = (LinearLayout) v.findViewById(R.id.tdsfqc_gr);
        _sbcx_gr = (LinearLayout) v.findViewById(R.id.sbcx_gr);
        _jscx_gr = (LinearLayout) v.findViewById(R.id.jscx_gr);
        _wlxxcx_gr = (LinearLayout) v.findViewById(R.id.wlxxcx_gr);
        _wdxx = (LinearLayout) v.findViewById(R.id.wdxx);
        _yybs = (LinearLayout) v.findViewById(R.id.yybs);
        _bspj = (LinearLayout) v.findViewById(R.id.bspj);
        _nszx = (LinearLayout) v.findViewById(R.id.nszx);
        _nsfwts = (LinearLayout) v.findViewById(R.id.nsfwts);
        _yjjy = (LinearLayout) v.findViewById(R.id.yjjy);
        _zngtpt = (LinearLayout) v.findViewById(R.id.zngtpt);
        _wpt = (LinearLayout) v.findViewById(R.id.wpt);
        _mdmzx = (LinearLayout) v.findViewById(R.id.mdmzx);
        _dhzx = (LinearLayout) v.findViewById(R.id.dhzx);
        _fpcx = (LinearLayout) v.findViewById(R.id.fpcx);
        _ajnsr = (LinearLayout) v.findViewById(R.id.ajnsr);
        _nsrzg = (LinearLayout) v.findViewById(R.id.nsrzg);
        _nsrzt = (LinearLayout) v.findViewById(R.id.nsrzt);
        _bszn = (LinearLayout) v.findViewById(R.id.bszn);
        _dtll = (LinearLayout) v.findViewById(R.id.dtll);
        _fgcx = (LinearLayout) v.findViewById(R.id.fgcx);
        _ssxxcx = (LinearLayout) v.findViewById(R.id.ssxxcx);
        _tzgg = (LinearLayout) v.findViewById(R.id.tzgg);
        _zcfg = (LinearLayout) v.findViewById(R.id.zcfg);
        _ssxw = (LinearLayout) v.findViewById(R.id.ssxw);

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
        // The tab strip's scroller is bound last. It is first used after initView returns, when
        // onCreateView scrolls to the starting tab.
        mHorizontalScrollView=(HorizontalScrollView)v.findViewById(R.id.horizontalScrollView);
    }



    /**
     * Starts a ticket request on the shared TokenUtil instance. The callback stores the value in
     * ticket and opens the page for mId. Ticket-bearing pages go through Util.addTicket, and fixed
     * pages through Util.addParame, which ignores the ticket.
     */
    private void getTicket(final String url){
        // The callback is set before requsetTicket runs, so it is in place when the reply comes.
        // setTicketCBack returns the object whose requsetTicket starts the request.
        TokenUtil.getInstance().setTicketCBack(new TokenUtil.TicketCBack() {
            @Override
            public void getMsg(String resultObj) {
                ticket = resultObj;
                // Reads the url field that the tapped tile's onClick case set. The page therefore
                // matches whichever tile was tapped last, not necessarily the one that started
                // this request.
                String url = FwNew1Fragment.this.url;
                Intent intent;
                switch (mId){
                    // Fixed-page cases such as swdj, zmbl and the filing and invoice entries build
                    // their address with Util.addParame from a constant. They do not use ticket at
                    // all.
                    case R.id.swdj:
                        intent =new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title","信息报告");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zhxxbg"));
                        startActivity(intent);
                        break;
                    // The only case that targets WebBzActivity. The ticket is added to a fixed
                    // address rather than to the url field.
                    case R.id.yybs:
                        intent =new Intent();
                        intent.setClass(getActivity(), WebBzActivity.class);
                        intent.putExtra("title","智能导税");
                        intent.putExtra("url",Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html",ticket));
                        startActivity(intent);
                        break;
                    case R.id.zmbl:
                        intent =new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title","证明办理");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
                        startActivity(intent);
                        break;
                    // The tile cases from gthde to wlxxcx_gr share one body: the title set in
                    // onClick, and url with the ticket added by Util.addTicket.
                    case R.id.gthde:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.pzhd:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.nsxy:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.wfwz:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.ssyhba:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.qsxx:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.qsxx_gr:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.tdsfqc:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.tdsfqc_gr:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.swdjxx:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.sbcx:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.sbcx_gr:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.jscx:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.jscx_gr:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.ckts:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.ssxxcx:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.wlxxcx:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    case R.id.wlxxcx_gr:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title",title);
                        intent.putExtra("url",Util.addTicket(url,ticket));
                        startActivity(intent);
                        break;
                    // Keeps its own fixed address. It runs only when mId holds R.id.mdmzx, which
                    // onClick's mdmzx case does not store.
                    case R.id.mdmzx:
                        intent = new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "面对面咨询");
                        intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjdjrd/app/rd/yybs/app_yybssq.html", ticket));
                        startActivity(intent);
                        break;

                    // fpsl and zpdk check MyApplication.isSmrz. When it is true, FpMenuActivity
                    // opens with a pair of titles and the apply and query addresses in url1 and
                    // url2. Otherwise YzmrzActivity opens with just a title. fpyj opens its menu
                    // without this check.
                    case R.id.fpsl:
                        if(MyApplication.isSmrz){
                            intent=new Intent();
                            intent.setClass(getActivity(), FpMenuActivity.class);
                            intent.putExtra("title","发票申领");
                            intent.putExtra("title1","发票申领");
                            intent.putExtra("title2","发票申领查询");
                            intent.putExtra("url1","https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
                            intent.putExtra("url2","https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
                            startActivity(intent);
                        }else{
                            intent=new Intent();
                            intent.setClass(getActivity(), YzmrzActivity.class);
                            intent.putExtra("title","发票申领");
                            startActivity(intent);
                        }
                        break;
                    case R.id.fpyj:
                        intent=new Intent();
                        intent.setClass(getActivity(), FpMenuActivity.class);
                        intent.putExtra("title","发票验旧");
                        intent.putExtra("title1","发票验旧");
                        intent.putExtra("title2","发票验旧查询");
                        intent.putExtra("url1","https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyj");
                        intent.putExtra("url2","https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyjcx");
                        startActivity(intent);
                        break;
                    case R.id.zpdk:
                        if(MyApplication.isSmrz){
                            intent=new Intent();
                            intent.setClass(getActivity(), FpMenuActivity.class);
                            intent.putExtra("title","专票代开");
                            intent.putExtra("title1","专票代开");
                            intent.putExtra("title2","专票代开查询");
                            intent.putExtra("url1","https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdk");
                            intent.putExtra("url2","https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdkcx");
                            startActivity(intent);
                        }else{
                            intent=new Intent();
                            intent.setClass(getActivity(), YzmrzActivity.class);
                            intent.putExtra("title","发票代开");
                            startActivity(intent);
                        }
                        break;
                    case R.id.wsjs:
                        intent =new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title","网上缴税");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
                        startActivity(intent);
                        break;
                    case R.id.gjss:
                        intent =new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title","国际税收");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gjss"));
                        startActivity(intent);
                        break;
                    // This address already carries a query string, unlike the login.html?page=
                    // addresses of the neighbouring cases. Both kinds go through Util.addParame.
                    case R.id.clgzs:
                        intent =new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title","车辆购置税(一)");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/cgs/cgs_menu.html?v=2019"));
                        startActivity(intent);
                        break;
                    case R.id.clgzs2:
                        intent =new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title","车辆购置税");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs"));
                        startActivity(intent);
                        break;
                    case R.id.nszm:
                        intent =new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title","纳税证明");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
                        startActivity(intent);
                        break;
                    case R.id.swrd:
                        intent =new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title","税务认定");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=swrd"));
                        startActivity(intent);
                        break;
                    case R.id.hdgl:
                        intent =new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title","核定管理");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=hdgl"));
                        startActivity(intent);
                        break;
                    case R.id.fpyw:
                        intent =new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title","发票使用");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpbl"));
                        startActivity(intent);
                        break;
                    case R.id.xzxk:
                        intent =new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title","行政许可");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xzxk"));
                        startActivity(intent);
                        break;
                    case R.id.xbqytc:
                        intent =new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title","新版企业套餐");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xbqytc"));
                        startActivity(intent);
                        break;
                    case R.id.sszyfw:
                        intent =new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title","涉税专业服务");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sszyfw"));
                        startActivity(intent);
                        break;
                    case R.id.yhbl:
                        intent =new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title","优惠减免");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yhbl"));
                        startActivity(intent);
                        break;
                    // Builds a five-entry menu in display order. Each entry's cls holds an address
                    // made by Util.addParame, and its img holds a drawable id. The resulting
                    // ListModel is passed whole as the "model" extra.
                    case R.id.sbns:
                        ListModel listModel = new ListModel();
                        MenuModel listItem7 = new MenuModel();
                        listItem7.setTitle("常规申报");
                        listItem7.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbnslist"));
                        listItem7.setImg(R.drawable.cgsb);
                        listModel.getList().add(listItem7);

                        MenuModel listItem8 = new MenuModel();
                        listItem8.setTitle("网上缴税");
                        listItem8.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
                        listItem8.setImg(R.drawable.wsjs);
                        listModel.getList().add(listItem8);

                        MenuModel listItem9 = new MenuModel();
                        listItem9.setTitle("更正申报");
                        listItem9.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gzsb"));
                        listItem9.setImg(R.drawable.sbgz);
                        listModel.getList().add(listItem9);

                        MenuModel listItem10 = new MenuModel();
                        listItem10.setTitle("预缴申报");
                        listItem10.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yjsb"));
                        listItem10.setImg(R.drawable.yjsb);
                        listModel.getList().add(listItem10);

                        MenuModel listItem11 = new MenuModel();
                        listItem11.setTitle("申报作废");
                        listItem11.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbzf"));
                        listItem11.setImg(R.drawable.sbzf);
                        listModel.getList().add(listItem11);

                        intent =new Intent();
                        intent.setClass(getActivity(), MenuListActivity.class);
                        intent.putExtra("title", "申报纳税（费）");
                        intent.putExtra("model", listModel);
                        startActivity(intent);
                        break;
                    case R.id.yjlsb:
                        intent=new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title","一键零申报");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
                        startActivity(intent);
                        break;
                }
            }
        }).requsetTicket();

    }
    /**
     * Logs in jsdm "byh" users. An inner JSON object holding a random 15-character num, the stored
     * mm and a timestamp is RSA-encrypted with MyApplication.publickey and sent as password.
     * Alongside it go a second random num, the getUser service address, another timestamp and the
     * mobile number sjh. The request is tagged "7", the value that handleMessage's what-7 branch
     * tests.
     */
    private void byhLogin() {
        JSONObject jsonObject = new JSONObject();
        // If anything in this block throws, the stack trace is printed and the request still goes
        // out with the fields put before the failure. For example, if encryption fails, the
        // request is sent without a password field.
        try {
            JSONObject jsonObject1 = new JSONObject();
            // The inner num and stamp come from calls separate from the outer ones, so the two
            // objects get independently generated values.
            jsonObject1.put("num", Util.getRandomString(15));
            jsonObject1.put("username", MyApplication.mm);
            jsonObject1.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
            jsonObject.put("num",Util.getRandomString(15));
            jsonObject.put("service", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
            jsonObject.put("stamp",Util.getTimestamp(new Date(System.currentTimeMillis())));
            jsonObject.put("username", MyApplication.sjh);
            jsonObject.put("password", RSANew.encryptByPublicKey(jsonObject1.toString(), MyApplication.publickey));
            jsonObject.put("loginType", "PWD");

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The progress dialog is shown before the request starts and is dismissed by the matching
        // branch of handleMessage.
        mProgress.progress("请稍等...",true);
        // A new Handler is made for each request, bound to the calling thread's Looper. onClick
        // runs on the main thread, so the replies are handled there too.
        handler = new Handler(this);
        new LoginRestLoader(handler).execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do","7", jsonObject.toString()});
    }
    /**
     * Same body as byhLogin() except that the service address comes from the caller and the tag is
     * "6", which handleMessage's what-6 branch tests.
     */
    private void byhLogin(String service) {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("num", Util.getRandomString(15));
            jsonObject1.put("username", MyApplication.mm);
            jsonObject1.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
            jsonObject.put("num",Util.getRandomString(15));
            jsonObject.put("service", service);
            jsonObject.put("stamp",Util.getTimestamp(new Date(System.currentTimeMillis())));
            jsonObject.put("username", MyApplication.sjh);
            jsonObject.put("password", RSANew.encryptByPublicKey(jsonObject1.toString(), MyApplication.publickey));
            jsonObject.put("loginType", "PWD");

        } catch (Exception e) {
            e.printStackTrace();
        }
        mProgress.progress("请稍等...",true);
        handler = new Handler(this);
        new LoginRestLoader(handler).execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do","6", jsonObject.toString()});
    }

    /**
     * Requests the notice columns for MyApplication.swjgdm, which followed by ".do" forms the last
     * path segment; code "X" ends the path in "X.do". The tzgg case only calls this when swjgdm is
     * non-empty. The request is tagged "4" for the what-4 branch.
     */
    private void getTzgg() {
        mProgress.progress("请稍等...",true);
        handler = new Handler(this);
        new RestLoader(handler).execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/basedata/getDmb/JCXXZX093/"+MyApplication.swjgdm+".do","4"});
    }

    /**
     * Handles replies only when msg.arg1 is 1; a message with any other arg1 is ignored and the
     * progress dialog stays up. The what values 1, 4, 6 and 7 are tested in separate ifs, but a
     * message has one what, so at most one branch runs. Returning false lets the Handler's own
     * handleMessage run as well, which for a plain Handler does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if(msg.arg1==1) {
            if (msg.what == 1) {
                // Dismissed first, so the dialog closes on success, on an error code and on a
                // parse failure alike. The other branches start the same way.
                mProgress.dismiss();
                // msg.obj must be non-null; its toString text is parsed as the JSON reply.
                String result = msg.obj.toString();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // resultCode "000000" is the only code treated as success. Any other code
                    // shows resultMsg in a toast and opens nothing.
                    if (jsonObject.optString("resultCode").equals("000000")) {
                        // Keeps the part of resultObj between its first and second '?', so
                        // "p?ticket=abc" gives "ticket=abc". resultObj is expected to contain a
                        // '?'.
                        ticket = jsonObject.optString("resultObj").split("[?]")[1];

                        // When Util.doSwjgdm returns true, the notice dialog replaces navigation.
                        // The method returns before the switch on mId, and only the dialog's
                        // button opens a page, with "?" and the stored ticket appended to its
                        // address.
                        if(Util.doSwjgdm()){
                            if(btnMenu==null){
                                btnMenu=new UIDialog(getActivity());
                            }
                            btnMenu.reset();
                            btnMenu.setTitle("提示");
                            btnMenu.addTextView("请重新确认您的自然人登记税务机关，以保证业务正常办理。");
                            btnMenu.addButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    btnMenu.dismiss();
                                    Intent intent=new Intent();
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title","自然人登记");
                                    // Reads the ticket field when the button is pressed, not when
                                    // the dialog is built. A later reply that changes the field
                                    // therefore changes this address too.
                                    intent.putExtra("url","https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?"+ticket);
                                    startActivity(intent);
                                }
                            });
                            btnMenu.show();
                            return false;
                        }
                        // From here the switch matches the TokenUtil callback in getTicket case
                        // for case. The difference is that ticket here carries the "ticket="
                        // prefix instead of the bare value.
                        Intent intent;
                        switch (mId){
                            case R.id.swdj:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","信息报告");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zhxxbg"));
                                startActivity(intent);
                                break;
                            case R.id.yybs:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebBzActivity.class);
                                intent.putExtra("title","智能导税");
                                intent.putExtra("url",Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html",ticket));
                                startActivity(intent);
                                break;
                            case R.id.zmbl:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","证明办理");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
                                startActivity(intent);
                                break;
                            case R.id.gthde:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.pzhd:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.nsxy:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.wfwz:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.ssyhba:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.qsxx:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.qsxx_gr:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.tdsfqc:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.tdsfqc_gr:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.swdjxx:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.sbcx:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.sbcx_gr:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.jscx:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.jscx_gr:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.ckts:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.ssxxcx:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.wlxxcx:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.wlxxcx_gr:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.mdmzx:
                                intent = new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "面对面咨询");
                                intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjdjrd/app/rd/yybs/app_yybssq.html", ticket));
                                startActivity(intent);
                                break;

                            case R.id.fpsl:
                                if(MyApplication.isSmrz){
                                    intent=new Intent();
                                    intent.setClass(getActivity(), FpMenuActivity.class);
                                    intent.putExtra("title","发票申领");
                                    intent.putExtra("title1","发票申领");
                                    intent.putExtra("title2","发票申领查询");
                                    intent.putExtra("url1","https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
                                    intent.putExtra("url2","https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
                                    startActivity(intent);
                                } else{
                                    intent=new Intent();
                                    intent.setClass(getActivity(), YzmrzActivity.class);
                                    intent.putExtra("title","发票申领");
                                    startActivity(intent);
                                }
                                break;
                            case R.id.fpyj:
                                intent=new Intent();
                                intent.setClass(getActivity(), FpMenuActivity.class);
                                intent.putExtra("title","发票验旧");
                                intent.putExtra("title1","发票验旧");
                                intent.putExtra("title2","发票验旧查询");
                                intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyj");
                                intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyjcx");
                                startActivity(intent);
                                break;
                            case R.id.zpdk:
                                if(MyApplication.isSmrz){
                                    intent=new Intent();
                                    intent.setClass(getActivity(), FpMenuActivity.class);
                                    intent.putExtra("title","专票代开");
                                    intent.putExtra("title1","专票代开");
                                    intent.putExtra("title2","专票代开查询");
                                    intent.putExtra("url1","https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdk");
                                    intent.putExtra("url2","https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdkcx");
                                    startActivity(intent);
                                }else{
                                    intent=new Intent();
                                    intent.setClass(getActivity(), YzmrzActivity.class);
                                    intent.putExtra("title","发票代开");
                                    startActivity(intent);
                                }
                                break;
                            case R.id.wsjs:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","网上缴税");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
                                startActivity(intent);
                                break;
                            case R.id.gjss:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","国际税收");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gjss"));
                                startActivity(intent);
                                break;
                            case R.id.clgzs:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","车辆购置税(一)");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/cgs/cgs_menu.html?v=2019"));
                                startActivity(intent);
                                break;
                            case R.id.clgzs2:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","车辆购置税");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs"));
                                startActivity(intent);
                                break;
                            case R.id.nszm:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","纳税证明");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
                                startActivity(intent);
                                break;
                            case R.id.swrd:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","税务认定");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=swrd"));
                                startActivity(intent);
                                break;
                            case R.id.hdgl:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","核定管理");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=hdgl"));
                                startActivity(intent);
                                break;
                            case R.id.fpyw:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","发票使用");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpbl"));
                                startActivity(intent);
                                break;
                            case R.id.xzxk:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","行政许可");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xzxk"));
                                startActivity(intent);
                                break;
                            case R.id.xbqytc:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","新版企业套餐");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xbqytc"));
                                startActivity(intent);
                                break;
                            case R.id.sszyfw:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","涉税专业服务");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sszyfw"));
                                startActivity(intent);
                                break;
                            case R.id.yhbl:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","优惠减免");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yhbl"));
                                startActivity(intent);
                                break;
                            case R.id.sbns:
                                ListModel listModel = new ListModel();
                                MenuModel listItem7 = new MenuModel();
                                listItem7.setTitle("常规申报");
                                listItem7.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbnslist"));
                                listItem7.setImg(R.drawable.cgsb);
                                listModel.getList().add(listItem7);

                                MenuModel listItem8 = new MenuModel();
                                listItem8.setTitle("网上缴税");
                                listItem8.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
                                listItem8.setImg(R.drawable.wsjs);
                                listModel.getList().add(listItem8);

                                MenuModel listItem9 = new MenuModel();
                                listItem9.setTitle("更正申报");
                                listItem9.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gzsb"));
                                listItem9.setImg(R.drawable.sbgz);
                                listModel.getList().add(listItem9);

                                MenuModel listItem10 = new MenuModel();
                                listItem10.setTitle("预缴申报");
                                listItem10.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yjsb"));
                                listItem10.setImg(R.drawable.yjsb);
                                listModel.getList().add(listItem10);

                                MenuModel listItem11 = new MenuModel();
                                listItem11.setTitle("申报作废");
                                listItem11.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbzf"));
                                listItem11.setImg(R.drawable.sbzf);
                                listModel.getList().add(listItem11);

                                intent =new Intent();
                                intent.setClass(getActivity(), MenuListActivity.class);
                                intent.putExtra("title", "申报纳税（费）");
                                intent.putExtra("model", listModel);
                                startActivity(intent);
                                break;
                            case R.id.yjlsb:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","一键零申报");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
                                startActivity(intent);
                                break;

                        }
                    }else{
                        showToast(jsonObject.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }

            }
            // 通知公告栏目：LMBZ 1/2/3 分别对应省局、市局、县局
            if(msg.what==4){
                mProgress.dismiss();
                String result = msg.obj.toString();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    if(jsonObject.optString("resultCode").equals("000000")){
                        // The columns sit in resultObj under the key JCXXZX093, the same name that
                        // appears in the request path.
                        JSONArray jsonArray=jsonObject.optJSONObject("resultObj").optJSONArray("JCXXZX093");
                        String gfdm="";
                        String gsgg="";
                        String dqgg="";
                        String ym="";
                        // A later entry with the same LMBZ overwrites an earlier one, and ym comes
                        // from whichever LMBZ 2 or 3 entry is last; entries with other LMBZ values
                        // are skipped. For [{LMBZ 1, LMBH a}, {LMBZ 3, LMBH c, YM y}], the intent
                        // gets dm1 a, dm2 "", dm3 c and ym y.
                        for(int i=0;i<jsonArray.length();i++){

                            if(jsonArray.getJSONObject(i).optString("LMBZ").equals("1")){
                                gfdm=jsonArray.getJSONObject(i).optString("LMBH");
                            }
                            if(jsonArray.getJSONObject(i).optString("LMBZ").equals("2")){
                                gsgg=jsonArray.getJSONObject(i).optString("LMBH");
                                ym=jsonArray.getJSONObject(i).optString("YM");
                            }
                            if(jsonArray.getJSONObject(i).optString("LMBZ").equals("3")){
                                dqgg=jsonArray.getJSONObject(i).optString("LMBH");
                                ym=jsonArray.getJSONObject(i).optString("YM");
                            }

                        }
                        // Columns missing from the reply are sent as "". HomeGgActivity therefore
                        // always receives all three dm keys, ym and the three captions.
                        Intent intent=new Intent();
                        intent.putExtra("dm1",gfdm);
                        intent.putExtra("dm2",gsgg);
                        intent.putExtra("dm3",dqgg);
                        intent.putExtra("ym",ym);
                        intent.putExtra("tt1","省局公告");
                        intent.putExtra("tt2","市局公告");
                        intent.putExtra("tt3","县局公告");
                        intent.putExtra("title","通知公告");
                        intent.setClass(getActivity(), HomeGgActivity.class);
                        startActivity(intent);
                    }else{
                        showToast(jsonObject.optString("resultMsg"));
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }
            // Reply to byhLogin(String). The value goes straight into a fixed address after
            // "?ticket=", without Util.addTicket. Only mId bsjd or wsjs opens a page; for any
            // other mId the dialog closes and nothing opens.
            if(msg.what==6){
                mProgress.dismiss();
                String result = msg.obj.toString();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resultCode").equals("000000")) {
                        // This local hides the ticket field, so the field keeps its previous value
                        // after this reply.
                        String ticket = jsonObject.optString("resultObj");
                        Intent intent=new Intent();
                        switch (mId){
                            case R.id.bsjd:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","办税进度");
                                intent.putExtra("url","https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/bsjd/app_bsjd.html?ticket="+ticket);
                                startActivity(intent);
                                break;
                            case R.id.wsjs:
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","网上缴税");
                                intent.putExtra("url","https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/pages/sb/app/wsjs/app_wsjs.html?ticket="+ticket);
                                startActivity(intent);
                                break;
                        }

                    } else {
                        showToast(jsonObject.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
            // Reply to byhLogin(). The field becomes "ticket=" plus resultObj, so "abc" gives
            // "ticket=abc", the same form the what-1 branch extracts. The page for mId then opens
            // exactly as in that branch, but without the Util.doSwjgdm check.
            if(msg.what==7){
                mProgress.dismiss();
                String result = msg.obj.toString();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    if (jsonObject.optString("resultCode").equals("000000")) {
                        String resultObj=jsonObject.optString("resultObj");
                        ticket = "ticket="+resultObj;
                        Intent intent;
                        switch (mId) {
                            case R.id.swdj:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","信息报告");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zhxxbg"));
                                startActivity(intent);
                                break;
                            case R.id.yybs:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebBzActivity.class);
                                intent.putExtra("title","智能导税");
                                intent.putExtra("url",Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html",ticket));
                                startActivity(intent);
                                break;
                            case R.id.zmbl:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","证明办理");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
                                startActivity(intent);
                                break;
                            case R.id.gthde:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.pzhd:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.nsxy:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.wfwz:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.ssyhba:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.qsxx:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.qsxx_gr:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.tdsfqc:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.tdsfqc_gr:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.swdjxx:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.sbcx:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.sbcx_gr:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.jscx:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.jscx_gr:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.ckts:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.ssxxcx:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.wlxxcx:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.wlxxcx_gr:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title",title);
                                intent.putExtra("url",Util.addTicket(url,ticket));
                                startActivity(intent);
                                break;
                            case R.id.mdmzx:
                                intent = new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "面对面咨询");
                                intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjdjrd/app/rd/yybs/app_yybssq.html", ticket));
                                startActivity(intent);
                                break;

                            case R.id.fpsl:
                                if (MyApplication.isSmrz) {
                                    intent = new Intent();
                                    intent.setClass(getActivity(), FpMenuActivity.class);
                                    intent.putExtra("title", "发票申领");
                                    intent.putExtra("title1", "发票申领");
                                    intent.putExtra("title2", "发票申领查询");
                                    intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
                                    intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
                                    startActivity(intent);
                                } else {
                                    intent = new Intent();
                                    intent.setClass(getActivity(), YzmrzActivity.class);
                                    intent.putExtra("title", "发票申领");
                                    startActivity(intent);
                                }
                                break;
                            case R.id.fpyj:
                                intent=new Intent();
                                intent.setClass(getActivity(), FpMenuActivity.class);
                                intent.putExtra("title","发票验旧");
                                intent.putExtra("title1","发票验旧");
                                intent.putExtra("title2","发票验旧查询");
                                intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyj");
                                intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyjcx");
                                startActivity(intent);
                                break;
                            case R.id.zpdk:
                                if (MyApplication.isSmrz) {
                                    intent = new Intent();
                                    intent.setClass(getActivity(), FpMenuActivity.class);
                                    intent.putExtra("title", "专票代开");
                                    intent.putExtra("title1", "专票代开");
                                    intent.putExtra("title2", "专票代开查询");
                                    intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdk");
                                    intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdkcx");
                                    startActivity(intent);
                                } else {
                                    intent = new Intent();
                                    intent.setClass(getActivity(), YzmrzActivity.class);
                                    intent.putExtra("title", "发票代开");
                                    startActivity(intent);
                                }
                                break;
                            case R.id.wsjs:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","网上缴税");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
                                startActivity(intent);
                                break;
                            case R.id.gjss:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","国际税收");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gjss"));
                                startActivity(intent);
                                break;
                            case R.id.clgzs:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","车辆购置税(一)");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/cgs/cgs_menu.html?v=2019"));
                                startActivity(intent);
                                break;
                            case R.id.clgzs2:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","车辆购置税");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs"));
                                startActivity(intent);
                                break;
                            case R.id.nszm:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","纳税证明");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl"));
                                startActivity(intent);
                                break;
                            case R.id.swrd:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","税务认定");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=swrd"));
                                startActivity(intent);
                                break;
                            case R.id.hdgl:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","核定管理");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=hdgl"));
                                startActivity(intent);
                                break;
                            case R.id.fpyw:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","发票使用");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpbl"));
                                startActivity(intent);
                                break;
                            case R.id.xzxk:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","行政许可");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xzxk"));
                                startActivity(intent);
                                break;
                            case R.id.xbqytc:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","新版企业套餐");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xbqytc"));
                                startActivity(intent);
                                break;
                            case R.id.sszyfw:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","涉税专业服务");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sszyfw"));
                                startActivity(intent);
                                break;
                            case R.id.yhbl:
                                intent =new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","优惠减免");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yhbl"));
                                startActivity(intent);
                                break;
                            case R.id.sbns:
                                ListModel listModel = new ListModel();
                                MenuModel listItem7 = new MenuModel();
                                listItem7.setTitle("常规申报");
                                listItem7.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbnslist"));
                                listItem7.setImg(R.drawable.cgsb);
                                listModel.getList().add(listItem7);

                                MenuModel listItem8 = new MenuModel();
                                listItem8.setTitle("网上缴税");
                                listItem8.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs"));
                                listItem8.setImg(R.drawable.wsjs);
                                listModel.getList().add(listItem8);

                                MenuModel listItem9 = new MenuModel();
                                listItem9.setTitle("更正申报");
                                listItem9.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gzsb"));
                                listItem9.setImg(R.drawable.sbgz);
                                listModel.getList().add(listItem9);

                                MenuModel listItem10 = new MenuModel();
                                listItem10.setTitle("预缴申报");
                                listItem10.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yjsb"));
                                listItem10.setImg(R.drawable.yjsb);
                                listModel.getList().add(listItem10);

                                MenuModel listItem11 = new MenuModel();
                                listItem11.setTitle("申报作废");
                                listItem11.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbzf"));
                                listItem11.setImg(R.drawable.sbzf);
                                listModel.getList().add(listItem11);

                                intent =new Intent();
                                intent.setClass(getActivity(), MenuListActivity.class);
                                intent.putExtra("title", "申报纳税（费）");
                                intent.putExtra("model", listModel);
                                startActivity(intent);
                                break;
                            case R.id.yjlsb:
                                intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title","一键零申报");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
                                startActivity(intent);
                                break;
                        }
                    } else {
                        showToast(jsonObject.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
        }


        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if(!MyApplication.djxh_temp.equals(MyApplication.djxh)){
            MyApplication.djxh_temp=MyApplication.djxh;
            switch (MyApplication.isLogin){
                case "1":
                    _view1.setVisibility(View.VISIBLE);
                    _view2.setVisibility(View.INVISIBLE);
                    _view3.setVisibility(View.INVISIBLE);
                    _view4.setVisibility(View.INVISIBLE);
                    sel_ll=ll1;
                    if(MyApplication.zhlx.equals("g")){
                        ll_wdcx.setVisibility(View.GONE);
                        ll_wdcx_gr.setVisibility(View.VISIBLE);
                    }else{
                        ll_wdcx.setVisibility(View.VISIBLE);
                        ll_wdcx_gr.setVisibility(View.GONE);
                    }
                    ll_hdzx.setVisibility(View.GONE);
                    ll_ggcx.setVisibility(View.GONE);
                    ll_tzgg.setVisibility(View.GONE);
                    mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
                    mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
                    break;
                default:
                    _view1.setVisibility(View.INVISIBLE);
                    _view2.setVisibility(View.INVISIBLE);
                    _view3.setVisibility(View.VISIBLE);
                    _view4.setVisibility(View.INVISIBLE);
                    sel_ll=ll3;
                    ll_wdcx.setVisibility(View.GONE);
                    ll_wdcx_gr.setVisibility(View.GONE);
                    ll_hdzx.setVisibility(View.GONE);
                    ll_ggcx.setVisibility(View.VISIBLE);
                    ll_tzgg.setVisibility(View.GONE);
                    mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
                    mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - (int) getResources().getDimension(R.dimen.rdo2), 0);
                    break;
            }
        }
    }

    /**
     * Opens the hall page with the device position. From API 23 the runtime check covers only
     * ACCESS_COARSE_LOCATION. If that is not granted, the two storage permissions and coarse
     * location are requested with request code 0, and this call opens nothing. When it is granted,
     * or below API 23 where permissions come with installation, the position is read and the page
     * opened.
     */
    private void requestPermission(Activity context) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.ACCESS_COARSE_LOCATION}, 0);
            }else{
                // showLocation may return null; the address then carries gx=0 and gy=0.
                Location location= LocationUtils.getInstance(getActivity()).showLocation();

                Intent intent=new Intent();
                intent.putExtra("title", "大厅流量");
                if (location==null){
                    intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html?&gx=0&gy=0&swjgdm="+MyApplication.share.swjgdm);
                }else {
                    // Longitude goes into gx and latitude into gy, each as Double.toString text,
                    // so longitude 1.5 and latitude 2.25 give "&gx=1.5&gy=2.25". The tax office
                    // code comes from MyApplication.share.swjgdm, not from the
                    // MyApplication.swjgdm used elsewhere in this class.
                    double longitude = location.getLongitude();
                    double latitude = location.getLatitude();
                    intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html?&gx=" + longitude + "&gy=" + latitude+"&swjgdm="+MyApplication.share.swjgdm);
                }
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
                // Called only after the address is built from the reading above and the page is
                // started. The next tap reads the position again through showLocation.
                LocationUtils.getInstance(getActivity()).removeLocationUpdatesListener();
            }
        } else {
            // Same steps as the granted branch above, without any runtime check.
            Location location= LocationUtils.getInstance(getActivity()).showLocation();

            Intent intent=new Intent();
            intent.putExtra("title", "大厅流量");
            if (location==null){
                intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html?&gx=0&gy=0&swjgdm="+MyApplication.share.swjgdm);
            }else {
                double longitude = location.getLongitude();
                double latitude = location.getLatitude();
                intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html?&gx=" + longitude + "&gy=" + latitude+"&swjgdm="+MyApplication.share.swjgdm);
            }
            intent.setClass(getActivity(), WebActivity.class);
            startActivity(intent);
            LocationUtils.getInstance(getActivity()).removeLocationUpdatesListener();
        }
    }
}
