/*
 * Builds a grid of tax-query entries and turns each tap into navigation, either at once or after a
 * network check. onCreateView binds every entry to onClick, and onClick switches on the tapped
 * view's id. Public entries open WebActivity or a native screen directly. Account-bound entries
 * first store the target in the title and url fields and go through isBdqy, which requests a login
 * ticket. handleMessage receives that reply on a Handler bound to this fragment and reads title
 * and url back to decide where to go, so those fields must be set before each request starts.
 */
package com.zk.ydbsforzjgs;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.cx.BsznMenuActivity;
import com.zk.ydbsforzjgs.cx.DqycxActivity;
import com.zk.ydbsforzjgs.cx.JckcxActivity;
import com.zk.ydbsforzjgs.cx.SszccxActivity;
import com.zk.ydbsforzjgs.db.MenuDao;
import com.zk.ydbsforzjgs.dt.MenuListActivity;
import com.zk.ydbsforzjgs.dt.TsywtxActivity;
import com.zk.ydbsforzjgs.handler.DqyxxHandler;
import com.zk.ydbsforzjgs.model.DqyxxModel;
import com.zk.ydbsforzjgs.model.KbdqyListModel;
import com.zk.ydbsforzjgs.model.ListModel;
import com.zk.ydbsforzjgs.model.MenuModel;
import com.zk.ydbsforzjgs.model.ViewModel;
import com.zk.ydbsforzjgs.model.ViewsModel;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.AsyncLoader;
import com.zk.ydbsforzjgs.util.Base64;
import com.zk.ydbsforzjgs.util.Constant;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 功能查询界面
 */
public class CxFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Top banner. onCreateView stretches it to the screen width and scales its height by the
     * MyApplication.h : MyApplication.w ratio.
     */
    private ImageView _img;
    /**
     * Every entry view registers this fragment as its click listener, so onClick has to list a
     * case for each id wired up in onCreateView.
     */
    private LinearLayout _fpcx, _ajnsr, _nsrzg, _nsrzt, _bsrl, _bsdt, _ssxxcx,_bszn,_dtll,_gkdh,_dqygl,_jckts,_sszcxc;
    /**
     * Container whose visibility follows MyApplication.zhlx and MyApplication.jsdm. It is set in
     * onCreateView and set again in onResume.
     */
    private LinearLayout ll_zwcx;
    private LinearLayout _pzhd,_wfwz,_nsxy,_ssyhba,_qsxx,_gthde,_tdsfqc,_swdjxx,_jscx,_fgcx,_tsywtx,_sbcx,_ckts,_wlxxcx;
    /**
     * mTitle keeps "Default" unless the fragment arguments carry a "title" string. TABLE names the
     * menu table used for MenuDao.queryCount and is passed on to GdActivity.
     */
    String mTitle = "Default", TITLE = "title", TABLE = "menu_cx";
    /** 弹出操作 */
    private UIDialog btnMenu;
    /**
     * title and url carry the chosen entry from onClick to the asynchronous reply in
     * handleMessage. They keep the last values written, so each gated case writes title before its
     * request goes out.
     */
    private String title;
    private String url;
    /**
     * Set only by a successful what == 4 reply. It holds the query-string part after '?' and is
     * appended by getYbdqylb.
     */
    private String ticket;

    private ImageLoader imageLoader = ImageLoader.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are optional; without them mTitle stays at its default.
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
        }

        View view = inflater.inflate(R.layout.fragment_cx_gridview_new, null);
        _img = (ImageView) view.findViewById(R.id.img);
        _fpcx = (LinearLayout) view.findViewById(R.id.fpcx);
        _ajnsr = (LinearLayout) view.findViewById(R.id.ajnsr);
        _nsrzg = (LinearLayout) view.findViewById(R.id.nsrzg);
        _nsrzt = (LinearLayout) view.findViewById(R.id.nsrzt);
        _bsrl = (LinearLayout) view.findViewById(R.id.bsrl);
        _bsdt = (LinearLayout) view.findViewById(R.id.bsdt);
        _bszn = (LinearLayout) view.findViewById(R.id.bszn);
        _dtll = (LinearLayout) view.findViewById(R.id.dtll);
        _gkdh = (LinearLayout) view.findViewById(R.id.gkdh);
        _dqygl = (LinearLayout) view.findViewById(R.id.dqygl);
        _jckts = (LinearLayout) view.findViewById(R.id.jckts);
        _sszcxc = (LinearLayout) view.findViewById(R.id.sszcxc);
        _fgcx = (LinearLayout) view.findViewById(R.id.fgcx);

        _fpcx.setOnClickListener(this);
        _ajnsr.setOnClickListener(this);
        _nsrzg.setOnClickListener(this);
        _nsrzt.setOnClickListener(this);
        _bsrl.setOnClickListener(this);
        _bsdt.setOnClickListener(this);
        _bszn.setOnClickListener(this);
        _dtll.setOnClickListener(this);
        _gkdh.setOnClickListener(this);
        _dqygl.setOnClickListener(this);
        _jckts.setOnClickListener(this);
        _sszcxc.setOnClickListener(this);
        _fgcx.setOnClickListener(this);
        
        _pzhd = (LinearLayout) view.findViewById(R.id.pzhd);
        _wfwz = (LinearLayout) view.findViewById(R.id.wfwz);
        _nsxy = (LinearLayout) view.findViewById(R.id.nsxy);
        _ssyhba = (LinearLayout) view.findViewById(R.id.ssyhba);
        _qsxx = (LinearLayout) view.findViewById(R.id.qsxx);
        _gthde = (LinearLayout) view.findViewById(R.id.gthde);
        _tdsfqc = (LinearLayout) view.findViewById(R.id.tdsfqc);
        _swdjxx = (LinearLayout) view.findViewById(R.id.swdjxx);
        _jscx = (LinearLayout) view.findViewById(R.id.jscx);
        _tsywtx = (LinearLayout) view.findViewById(R.id.tsywtx);
        _sbcx = (LinearLayout) view.findViewById(R.id.sbcx);
        _ckts = (LinearLayout) view.findViewById(R.id.ckts);
        _wlxxcx = (LinearLayout) view.findViewById(R.id.wlxxcx);
        _ssxxcx = (LinearLayout) view.findViewById(R.id.ssxxcx);
        
        _pzhd.setOnClickListener(this);
        _wfwz.setOnClickListener(this);
        _nsxy.setOnClickListener(this);
        _ssyhba.setOnClickListener(this);
        _qsxx.setOnClickListener(this);
        _gthde.setOnClickListener(this);
        _tdsfqc.setOnClickListener(this);
        _swdjxx.setOnClickListener(this);
        _jscx.setOnClickListener(this);
        _tsywtx.setOnClickListener(this);
        _sbcx.setOnClickListener(this);
        _ckts.setOnClickListener(this);
        _wlxxcx.setOnClickListener(this);
        _ssxxcx.setOnClickListener(this);
        
        ll_zwcx = (LinearLayout) view.findViewById(R.id.ll_zwcx);
		// The row is hidden for account type "g" and, for any other type, when the role code is
		// "byh". Both static values must be non-null here, because equals is called on them.
		if (MyApplication.zhlx.equals("g")) {
			ll_zwcx.setVisibility(View.GONE);
		} else {
			if(MyApplication.jsdm.equals("byh")){
				ll_zwcx.setVisibility(View.GONE);
			}else{
				ll_zwcx.setVisibility(View.VISIBLE);
			}
			
		}



        _img.setBackgroundResource(R.drawable.top_new_cx01);
        // Width becomes the display width and height keeps the banner's aspect ratio.
        ViewGroup.LayoutParams para = _img.getLayoutParams();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int displayWidth = display.getWidth();
        para.width = displayWidth;
        // Multiplying before dividing keeps integer precision. With h = 300, w = 720 and a 1080 px
        // display, 300 * 1080 / 720 = 450. Dividing first would give 300 / 720 = 0.
        para.height = MyApplication.h * displayWidth / MyApplication.w;
        _img.setLayoutParams(para);

        return view;
    }

    @Override
    public void onClick(View view) {
        // The tapped view's id selects the entry. One Intent is built up per tap.
        int bjdm = view.getId();
        Intent intent = new Intent();
        switch (bjdm) {
        // Opens a public page with no login check, as do the other cases that call startActivity
        // right away.
        case R.id.fpcx:
            // 发票查询
            intent.putExtra("title", "发票查询");
            intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjfpyh/app/fp/fpzw/app_fpzw_ignore.html");
            intent.setClass(getActivity(), WebActivity.class);
            startActivity(intent);
            break;
        case R.id.ajnsr:
            // A级纳税人
            intent.putExtra("title", "A级纳税人");
            intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ajnsrcx/app_ajnsrcx_ignore.html");
            intent.setClass(getActivity(), WebActivity.class);
            startActivity(intent);
            break;
        case R.id.nsrzg:
            // 纳税人资格
            intent.putExtra("title", "纳税人资格");
            intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ybnsrzgcx/app_ybnsrzgcx_ignore.html");
            intent.setClass(getActivity(), WebActivity.class);
            startActivity(intent);
            break;
        case R.id.nsrzt:
            // 纳税人状态
            intent.putExtra("title", "纳税人状态");
            intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/nsrztcx/app_nsrztcx_ignore.html");
            intent.setClass(getActivity(), WebActivity.class);
            startActivity(intent);
            break;
        case R.id.fgcx:
            // 法规查询
            intent.putExtra("title", "法规查询");
            intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/zcfg/zcfg_search.html");
            intent.setClass(getActivity(), WebActivity.class);
            startActivity(intent);
            break;
        case R.id.bsrl:
            // 办税日历
            intent.putExtra("title", "办税日历");
            intent.putExtra("url", "http://203.0.113.10:9901/ydbs/sscx/bsrl.jsp");
            intent.setClass(getActivity(), WebActivity.class);
            startActivity(intent);
            break;
        // The map page needs location access, so requestPermission decides whether it can open
        // now.
        case R.id.bsdt:
            // 办税地图
            requestPermission();
            
            break;
        // Native screen; no extras are passed.
        case R.id.bszn:
            intent.setClass(getActivity(), BsznMenuActivity.class);
            startActivity(intent);
            break;
        case R.id.dtll:
            //大厅流量
    		double[] orientation;

    		// Both coordinates are fixed at 0.0, so the query always sends gx=0.0 and gy=0.0 along
    		// with the tax office code.
    		orientation = new double[]{0.0, 0.0};
    		intent.putExtra("title", "大厅流量");
            intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html" + "?&gx=" + orientation[1] + "&gy=" + orientation[0] +"&swjgdm="+MyApplication.swjgdm);
            intent.setClass(getActivity(), WebActivity.class);
            startActivity(intent);
            break;
        case R.id.gkdh:
            //公开电话
            intent.putExtra("title", "公开电话");
            intent.putExtra("url", "http://203.0.113.10:9900/ydbs/sscx/gkdh.jsp");
            intent.setClass(getActivity(), WebActivity.class);
            startActivity(intent);
            break;
        case R.id.dqygl:
        	intent.setClass(getActivity(), DqycxActivity.class);
            startActivity(intent);
            break;
        case R.id.jckts:
            // 进出口退税
        	intent.setClass(getActivity(), JckcxActivity.class);
            startActivity(intent);
            break;
        case R.id.sszcxc:
            // 涉税政策
        	intent.setClass(getActivity(), SszccxActivity.class);
            startActivity(intent);
            break;
        // Gated entry. title and url are recorded first because the ticket reply in handleMessage
        // opens WebActivity with exactly these two fields.
        case R.id.pzhd:
            //票种核定
            title = "票种核定";
            url = Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=pzhdcx");
            intent.putExtra("title", "票种核定");
            intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=pzhdcx"));
            // Runs the login and taxpayer-number checks and, if they pass, starts the ticket
            // request. Navigation happens later in handleMessage.
            isBdqy(intent);
            break;
        case R.id.wfwz:
            //违法违章
        	title = "违法违章";
            url = Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wfwzcx");
            intent.putExtra("title", "违法违章");
            intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wfwzcx"));
            isBdqy(intent);
            break;
        case R.id.nsxy:
            //纳税信用
        	title = "纳税信用";
            url = Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=qyxydjcx");
            intent.putExtra("title", "纳税信用");
            intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=qyxydjcx"));
            isBdqy(intent);
            break;
        case R.id.ssyhba:
            //税收优惠备案
        	title = "税收优惠备案";
            url = Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ssyhbacx");
            intent.putExtra("title", "税收优惠备案");
            intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ssyhbacx"));
            isBdqy(intent);
            break;
        case R.id.qsxx:
            //欠税信息
        	title = "欠税信息";
            url = Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=qsxxcx");
            intent.putExtra("title", "欠税信息");
            intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=qsxxcx"));
            isBdqy(intent);
            break;
        case R.id.gthde:
            //个体户定额
        	title = "个体户定额";
            url = Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gthdecx");
            intent.putExtra("title", "个体户定额");
            intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=gthdecx"));
            isBdqy(intent);
            break;
        case R.id.tdsfqc:
            //退抵税费清册
        	title = "退抵税费清册";
            url = Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=tdsfqccx");
            intent.putExtra("title", "退抵税费清册");
            intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=tdsfqccx"));
            isBdqy(intent);
            break;
        case R.id.swdjxx:
            //税务登记信息
            title = "税务登记信息";
            url = Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=swdjxxcx");
            intent.putExtra("title", "税务登记信息");
            intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=swdjxxcx"));
            isBdqy(intent);
            break;
        case R.id.jscx:
            //缴税查询
        	title = "缴税查询";
            url = Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=dzjkpz");
            intent.putExtra("title", "缴税查询");
            intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=dzjkpz"));
            isBdqy(intent);
            break;
        // Special target. handleMessage sends this title to TsywtxActivity, so url is cleared
        // rather than used.
        case R.id.tsywtx:
            //退税业务提醒
        	title = "退税业务提醒";
            url = "";
            intent.putExtra("title", "退税业务提醒");
            
            
            intent.setClass(getActivity(), TsywtxActivity.class);
            // Same gate as isBdqy. A logged-in user without a taxpayer number is told to switch to
            // or bind a business.
            if (MyApplication.isLogin.equals("1")) {
                if (TextUtils.isEmpty(MyApplication.nsrsbh)) {
                    showToast("自然人不能办理，请切换至企业或绑定企业");
                } else {
                    getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
                }
            } else {
            	 showToast("请先注册登录！");
            }
            break;
            
        case R.id.sbcx:
            //申报查询
        	title = "申报查询";
            url = Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbcxcx");
            intent.putExtra("title", "申报查询");
            intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbcxcx"));
            isBdqy(intent);
            break;
        // url is not reassigned here. The reply branch for this title builds the menu itself and
        // never reads url.
        case R.id.ckts:
        	title = "出口退税";
            ListModel list = new ListModel();
            MenuModel model = new MenuModel();
            model.setTitle("出口退税提醒查询");
            // The first item names an activity class; the second carries a web address with the
            // current taxpayer number appended.
            model.setCls("com.zk.ydbsforzjgs.dt.TsywtxActivity");
            model.setImg(R.drawable.txcx);
            list.getList().add(model);
            
            MenuModel model1 = new MenuModel();
            model1.setTitle("出口退税提醒查询申请");
            model1.setCls("http://203.0.113.10:9901/ydbs/dzswj/ckts/cktslist.jsp?nsrsbh="+MyApplication.nsrsbh);
            model1.setImg(R.drawable.txcxsq);
            list.getList().add(model1);

            intent.setClass(getActivity(), MenuListActivity.class);
            intent.putExtra("title", "出口退税");
            intent.putExtra("model", list);
            // MenuListActivity opens only after the ticket reply, which rebuilds the same two-item
            // menu.
            isBdqy(intent);
            break;
        case R.id.wlxxcx:
            //物流信息查询
        	title = "物流信息查询";
            url = Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wlxxcx");
            intent.putExtra("title", "物流信息查询");
            intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wlxxcx"));
            isBdqy(intent);
            break;
        // This entry opens its page immediately, without the login and ticket step used by its
        // neighbours. Only the title field is updated.
        case R.id.ssxxcx:
        	//涉税信息查询
        	title = "涉税信息查询";
        	
            Intent intent1 = new Intent();
            intent1.setClass(getActivity(), WebActivity.class);
            intent1.putExtra("title", "涉税信息查询");
            intent1.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ssxxcx"));
            startActivity(intent1);
        	break;
        }

    }

    
    /**
     * On Android 6.0 and later, opens the map only if fine location is already granted. Otherwise
     * it asks for coarse location, fine location and phone state under request code 0 and opens
     * nothing in this call. Once permission is granted, the next tap reaches the else branch.
     * Older versions open the map directly.
     */
    private void requestPermission(){
        //判断当前Android版本>=Android6.0
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {       
            // Only fine location is checked, even though three permissions are requested together.
            if(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){            
                //request for permission            
                ActivityCompat.requestPermissions(getActivity(),new String[]{
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.READ_PHONE_STATE
                        },0);//自定义的code
            }else{           
                // Same request as the pre-6.0 branch below: zero coordinates plus
                // MyApplication.swjgdm.
                Intent intent = new Intent();
        		double[] orientation;

        		orientation = new double[]{0.0, 0.0};
        		intent.putExtra("title", "办税地图");
                intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/sscx/bsdt.jsp" + "?&gx=" + orientation[1] + "&gy=" + orientation[0] +"&swjgdm="+MyApplication.swjgdm);
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
            }
        }else{         
            Intent intent = new Intent();
    		double[] orientation;

    		orientation = new double[]{0.0, 0.0};
    		intent.putExtra("title", "办税地图");
            intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/sscx/bsdt.jsp" + "?&gx=" + orientation[1] + "&gy=" + orientation[0] +"&swjgdm="+MyApplication.swjgdm);
            intent.setClass(getActivity(), WebActivity.class);
            startActivity(intent);
        }
    }

    /** 已登录且为企业时获取票据，否则提示 */
    private void isBdqy(Intent intent) {
        // isLogin must equal "1". An empty taxpayer number means a natural-person account, which
        // is refused with a toast before any network call.
        if (MyApplication.isLogin.equals("1")) {
            if (TextUtils.isEmpty(MyApplication.nsrsbh)) {
                showToast("自然人不能办理，请切换至企业或绑定企业");
            } else {
                getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
            }
        } else {
            showToast("请先注册登录！");
        }
    }
    
    /**
     * Shows the progress dialog and builds a fresh Handler bound to this fragment's handleMessage.
     * It then posts the fixed XML body, encrypted by Util.doJiam under a service code, with the
     * tag "2".
     */
    private void sendDqyxxMsg() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        String msg = getDqyxxXml();
        new AsyncLoader(handler).execute("http://203.0.113.10:9900/ydbsjk/WapServer?SID=zkxx.interface.common", Util.doJiam("zkxx.tax.ydbs.get.dqyxx", msg),
                "2");
    }
    
    /**
     * Sends the same XML body as sendDqyxxMsg but under a different service code and with the tag
     * "3". The what == 3 branch handles its reply the same way as what == 2.
     */
    private void sendJckssxxMsg() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        String msg = getDqyxxXml();
        new AsyncLoader(handler).execute("http://203.0.113.10:9900/ydbsjk/WapServer?SID=zkxx.interface.common", Util.doJiam("zkxx.tax.ydbs.get.jckssxx", msg),
                "3");
    }
    
    /**
     * 登录获取TICKET
     * 
     * @param service
     */
    private void getTicket(String service) {
        // The login request sends MyApplication.sjh as the user name and passes the given service
        // address as a plain query parameter. The progress dialog stays up until a reply branch
        // dismisses it.
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new RestLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName=" + MyApplication.sjh + "&service=" + service, "4");
    }

    /** 获取用户列表 */
    private void getYbdqylb() {
        // Appends the ticket field to the query, so it gives a usable request only after a what ==
        // 4 reply has stored a ticket.
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new GetLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do?" + ticket, "5");
    }

    /**
     * 查询待选的信息
     */
    private String getDqyxxXml() {
        // Fixed request asking for rows 01 through 10. The declaration names gb2312, although the
        // body here is plain ASCII.
        StringBuffer msg = new StringBuffer();
        msg.append("<?xml version=\"1.0\" encoding=\"gb2312\"?><wap>");
        msg.append("<head>");
        msg.append("<startrow>");
        msg.append("01");
        msg.append("</startrow>");
        msg.append("<endrow>");
        msg.append("10");
        msg.append("</endrow>");
        msg.append("</head>");
        msg.append("</wap>");
        return msg.toString();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages with arg1 == 1 are handled; all others fall straight through to return
        // false.
        if (msg.arg1 == 1) {
            // JSON menu reply. Each row of "rows" becomes a ViewModel with an icon extracted from
            // a Base64 zip. The list then goes to GdActivity together with TABLE.
            if (msg.what == 1) {
                String str = msg.obj.toString();
                mProgress.dismiss();
                ViewsModel model = new ViewsModel();
                try {
                    JSONObject obj = new JSONObject(str);
                    if (obj.optString("returnCode").equals("00")) {
                        JSONArray array = obj.getJSONArray("rows");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = array.getJSONObject(i);
                            ViewModel vmodel = new ViewModel();
                            vmodel.setBjdm(data.optString("model_dm"));
                            vmodel.setClassName("");
                            
                            // A row is dropped if either file name built from its model_dm would
                            // resolve outside the temp folder, so no file is written for it.
                            if (!isInsideTempPath(data.optString("model_dm") + ".zip")
                                    || !isInsideTempPath(data.optString("model_dm") + ".png")) {
                                continue;
                            }
                            // The logo field holds a Base64-encoded zip. It is written to the temp
                            // folder as <model_dm>.zip.
                            byte[] bt = Base64.decode(data.optString("logo"));
                            File f = Util.byte2File(bt, Constant.TEMP_PATH + data.optString("model_dm") + ".zip");

                            // Extracts <model_dm>.png into the temp folder and keeps its path as
                            // the icon. The zip file is deleted afterwards.
                            String imgPath = Util.Unzip(f.getPath(), Constant.TEMP_PATH, data.optString("model_dm") + ".png");
                            f.delete();
                            vmodel.setImg(imgPath);
                            // The index continues after the rows already stored in TABLE and
                            // counts skipped rows too. With 5 stored rows and rows 0 and 2 kept,
                            // the indexes are 5 and 7.
                            vmodel.setIndex(MenuDao.queryCount(TABLE) + i);
                            vmodel.setSjdm(data.optString("parent_dm"));
                            vmodel.setTitle(data.optString("model_mc"));
                            vmodel.setUrl(data.optString("model_url"));
                            model.getList().add(vmodel);
                        }
                        // GdActivity opens even when every row was skipped, and then receives an
                        // empty list.
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), GdActivity.class);
                        intent.putExtra("model", model);
                        intent.putExtra("table", TABLE);
                        startActivity(intent);

                    } else {
                        // getJSONObject throws if returnMessage is not an object. The catch below
                        // only logs that, and the progress dialog has already been closed.
                        showToast(obj.getJSONObject("returnMessage").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Reply to the request tagged "2". It is decrypted with Util.doJiem and parsed by SAX
            // into a DqyxxModel.
            if (msg.what == 2) {
                try {
                    mProgress.dismiss();
                    String str = Util.doJiem(msg.obj.toString());
                    // 创建一个解析xml的工厂对象
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    // 解析xml
                    SAXParser parser = spf.newSAXParser();
                    StringReader sr = new StringReader(str);
                    InputSource is = new InputSource(sr);
                    XMLReader xr = parser.getXMLReader();
                    // This local handler is the SAX content handler and hides the Handler field of
                    // the same name for the rest of this block.
                    DqyxxHandler handler = new DqyxxHandler();
                    xr.setContentHandler(handler);
                    xr.parse(is);
                    DqyxxModel model = handler.getModel();
                    // Any return code other than "00" (compared without case) shows the server's
                    // message in a dialog. A success code shows nothing further.
                    if (!model.getReturnStateModel().getReturnCode().equalsIgnoreCase("00")) {
                        // The dialog is created once and reused. reset clears content from earlier
                        // messages before the new title, text and buttons are added.
                        if (btnMenu == null) {
                            btnMenu = new UIDialog(getActivity());
                        }
                        btnMenu.reset();
                        btnMenu.setTitle("提示");
                        btnMenu.addTextView(model.getReturnStateModel().getReturnMessage());
                        btnMenu.addButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                btnMenu.dismiss();
                            }
                        });
                        btnMenu.addCancelButton();
                        btnMenu.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
            // Reply to the request tagged "3". Decrypting, parsing and error display match the
            // what == 2 branch.
            if (msg.what == 3) {
                try {
                    mProgress.dismiss();
                    String str = Util.doJiem(msg.obj.toString());
                    // 创建一个解析xml的工厂对象
                    SAXParserFactory spf = SAXParserFactory.newInstance();
                    // 解析xml
                    SAXParser parser = spf.newSAXParser();
                    StringReader sr = new StringReader(str);
                    InputSource is = new InputSource(sr);
                    XMLReader xr = parser.getXMLReader();
                    DqyxxHandler handler = new DqyxxHandler();
                    xr.setContentHandler(handler);
                    xr.parse(is);
                    DqyxxModel model = handler.getModel();
                    if (!model.getReturnStateModel().getReturnCode().equalsIgnoreCase("00")) {
                        if (btnMenu == null) {
                            btnMenu = new UIDialog(getActivity());
                        }
                        btnMenu.reset();
                        btnMenu.setTitle("提示");
                        btnMenu.addTextView(model.getReturnStateModel().getReturnMessage());
                        btnMenu.addButton("确定", new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                btnMenu.dismiss();
                            }
                        });
                        btnMenu.addCancelButton();
                        btnMenu.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
            // Ticket reply. On resultCode "000000", the ticket is stored and the target recorded
            // in title is opened. Any other code shows resultMsg.
            if (msg.what == 4) {
                mProgress.dismiss();
                String str = msg.obj.toString();
                JSONObject obj;
                try {
                    obj = new JSONObject(str);
                    if (obj.optString("resultCode").equals("000000")) {
                        // resultObj must contain '?'. The ticket is the text between the first and
                        // second '?'. For "x?a=1&b=2" the ticket is "a=1&b=2".
                        ticket = obj.optString("resultObj").split("[?]")[1];
                        // Reads title as set by the onClick case that started this request. The
                        // ticket itself is not passed to the opened screen.
                        if (title.equals("退税业务提醒")) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), TsywtxActivity.class);
                            intent.putExtra("title", title);
                            startActivity(intent);
                        } else if(title.equals("出口退税")){
                            ListModel list = new ListModel();
                            MenuModel model = new MenuModel();
                            model.setTitle("出口退税提醒查询");
                            model.setCls("com.zk.ydbsforzjgs.dt.TsywtxActivity");
                            model.setImg(R.drawable.txcx);
                            list.getList().add(model);
                            
                            MenuModel model1 = new MenuModel();
                            model1.setTitle("出口退税提醒查询申请");
                            model1.setCls("http://203.0.113.10:9901/ydbs/dzswj/ckts/cktslist.jsp?nsrsbh="+MyApplication.nsrsbh);
                            model1.setImg(R.drawable.txcxsq);
                            list.getList().add(model1);
                            
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), MenuListActivity.class);
                            intent.putExtra("title", "出口退税");
                            intent.putExtra("model", list);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), WebActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    } else {
                        showToast(obj.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Also reached when the reply body is not valid JSON.
                    showToast("连接服务器失败！");
                }
            }
            // Reply listing the user's authorised taxpayers. Navigation goes ahead only if the
            // current business still appears in resultObj.nsrList.
            if (msg.what == 5) {
                mProgress.dismiss();
                String str = msg.obj.toString();

                JSONObject obj;

                try {
                    obj = new JSONObject(str);
                    if (obj.optString("resultCode").equals("000000")) {
                        obj = obj.optJSONObject("resultObj");
                        // optJSONArray returns null when nsrList is missing, so the loop below
                        // depends on that key being present.
                        JSONArray array = obj.optJSONArray("nsrList");
                        KbdqyListModel model = new KbdqyListModel();
                        model.setXm(obj.optString("XMING"));
                        model.setSfz(obj.optString("SFZJHM"));
                        boolean flag = false;
                        for (int i = 0; i < array.length(); i++) {
                            array.getJSONObject(i);
                            // Entries whose SFLX is "04" never count as a match.
                            if (array.getJSONObject(i).optString("SFLX").equals("04")) {
                                continue;
                            }
                            // A match needs both the taxpayer number and the registration number
                            // to equal the current values in MyApplication. Duplicates simply set
                            // the flag again.
                            if (MyApplication.newnsrsbh.equals(array.getJSONObject(i).optString("NSRSBH")) && MyApplication.djxh.equals(array.getJSONObject(i).optString("DJXH"))) {
                                flag = true;
                            }
                        }
                        // Matched: the same title-based routing as the what == 4 branch.
                        if (flag) {
                            if (title.equals("退税业务提醒")) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), TsywtxActivity.class);
                                intent.putExtra("title", title);
                                startActivity(intent);
                            } else if(title.equals("出口退税")){
                                ListModel list = new ListModel();
                                MenuModel model1 = new MenuModel();
                                model1.setTitle("出口退税提醒查询");
                                model1.setCls("com.zk.ydbsforzjgs.dt.TsywtxActivity");
                                model1.setImg(R.drawable.txcx);
                                list.getList().add(model1);
                                
                                MenuModel model2 = new MenuModel();
                                model2.setTitle("出口退税提醒查询申请");
                                model2.setCls("http://203.0.113.10:9901/ydbs/dzswj/ckts/cktslist.jsp?nsrsbh="+MyApplication.nsrsbh);
                                model2.setImg(R.drawable.txcxsq);
                                list.getList().add(model2);
                                
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), MenuListActivity.class);
                                intent.putExtra("title", "出口退税");
                                intent.putExtra("model", list);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", title);
                                intent.putExtra("url", url);
                                startActivity(intent);
                            }
                        } else {
                            // Not matched: a single-button dialog explains that the registration
                            // changed or authorisation was revoked. Unlike the XML branches, it
                            // has no cancel button.
                            if (btnMenu == null) {
                                btnMenu = new UIDialog(getActivity());
                            }
                            btnMenu.reset();
                            btnMenu.setTitle("提示");
                            btnMenu.addTextView("您的登记信息已修改或已解除授权，请切换其他企业或至电子税务局重新获取授权！");
                            btnMenu.addButton("确定", new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    btnMenu.dismiss();
                                }
                            });
                            btnMenu.show();
                        }
                    } else {
                        showToast(obj.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }

            }
        }
        // Returning false lets the Handler also run its own handleMessage, which a plain Handler
        // leaves empty.
        return false;
    }
    
    /**
     * Checks that Constant.TEMP_PATH + name still lies inside the temp folder once "." and ".."
     * and links are resolved. An IOException counts as outside.
     */
    private static boolean isInsideTempPath(String name) {
        try {
            String base = new File(Constant.TEMP_PATH).getCanonicalPath();
            String target = new File(Constant.TEMP_PATH + name).getCanonicalPath();
            // The separator is added so that a sibling folder sharing the prefix does not pass.
            // With base "/t/app", the target "/t/app2/x.png" fails and "/t/app/x.png" passes. A
            // name such as "../x.png" also fails.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    @Override  
    public void onResume() {  
        // The visibility rule from onCreateView is applied again on each resume, so the row
        // follows the current MyApplication values after an account switch elsewhere.
        super.onResume();   
        
        if (MyApplication.zhlx.equals("g")) {
			ll_zwcx.setVisibility(View.GONE);
		} else {
			if(MyApplication.jsdm.equals("byh")){
				ll_zwcx.setVisibility(View.GONE);
			}else{
				ll_zwcx.setVisibility(View.VISIBLE);
			}
			
		}
    }

	/**
	 * Does nothing here. Every entry is fixed in the layout, and network calls start only from
	 * taps.
	 */
	@Override
	public void fetchData() {
		
	}
}
