/*
 * The main screen of the app: a tab bar and a swipeable pager hold four fragments, and tabs other
 * than the first are gated behind the MyApplication.isLogin flag, which sends the user to
 * DlzcNew1Activity instead. Network calls go through RestLoader or AsyncLoader, with a fresh
 * Handler bound to this activity, so replies come back into handleMessage, which branches on the
 * message's arg1 and what fields. The doWhich field is shared state: it must be set before
 * getTicket so that the reply opens the right web page. A top-bar button logs out by blanking the
 * stored profile and the MyApplication statics, and a popup menu offers camera capture, search,
 * consultation and a layout-mode switch.
 */
package com.zk.ydbsforzjgs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.listener.FragmentListener;
import com.zk.ydbsforzjgs.ui.CustomViewPager;
import com.zk.ydbsforzjgs.ui.TabItem;
import com.zk.ydbsforzjgs.ui.TabLayout;
import com.zk.ydbsforzjgs.ui.TabView;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.AsyncLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.wo.CamerTempActivity;
import com.zk.ydbsforzjgs.wo.DlzcNew1Activity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements TabLayout.OnTabClickListener,Handler.Callback, FragmentListener {

    /**
     * Message code that the ConnectionOutTimeProcess thread posts to mHandler once its time limit
     * has passed.
     */
    private static final int LOGIN_OUT_TIME = 0;
    private ProgressDisplayer mProgress;

    /**
     * Service id that compare() passes to Util.doJiam together with the XML from getXml().
     */
    private String sid;
    ArrayList<TabItem> tabs;
    BaseFragment fragment;
    private Handler handler;
    public static final String LOGIN_ACTION = "com.way.action.LOGIN";
    private ImageView top_gr;
    private RelativeLayout topGrLayout;
    private RelativeLayout sysLayout;

    private UIDialog btnMenu;

    /**
     * Chooses the page that handleMessage opens after a ticket reply: "zrr" opens the registration
     * page, and any other value, including this starting value, takes the search branch.
     */
    private String doWhich ="wddb";
    public static final int ACTIVITY_ENCODE = 2;
    private String appVersionName;
    private Dialog mLoginDialog;
    /**
     * Created in initView. It runs its polling loop only between start() and stop().
     */
    private ConnectionOutTimeProcess mLoginOutTimeProcess;

    /**
     * The live tab-0 fragment, kept by FragAdapter so that logout can call setRmyy on it.
     */
    BaseFragment homeFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_main);

        mProgress = new ProgressDisplayer(this);
        // The banner bitmap is decoded only to read its pixel size into MyApplication.w and h. It
        // is recycled right away because nothing else keeps it.
        Bitmap mBanner = BitmapFactory.decodeResource(getResources(), R.drawable.top_hd);
        MyApplication.w = mBanner.getWidth();
        MyApplication.h = mBanner.getHeight();
        mBanner.recycle();

        // initView must run before initData, because initData uses mTabLayout and mViewPager,
        // which initView looks up.
        initView();
        initData();

        //获取屏幕分辨率
        Display display = getWindowManager().getDefaultDisplay();
        MyApplication.share.screenWidth  = display.getWidth();
        MyApplication.share.screenHeight = display.getHeight();

    }

    /**
     * Shows a blocking progress dialog, then asks the server for a ticket for the given service
     * using MyApplication.sjh. The dialog is dismissed in handleMessage under what 1 or 2.
     */
    private void getTicket(String service) {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new RestLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="+MyApplication.sjh+"&service="+service,"1");

    }

    /**
     * Fetches the message list for MyApplication.djxh. The reply is handled in the what == 3
     * branch, which sets the badge on tab 3. No progress dialog is shown for this call.
     */
    private void getWdxx() {
        handler = new Handler(this);
        new RestLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/message/messager/getflagmsgs/bydjxh/"+MyApplication.djxh,"3");
    }

    /**
     * 版本检测
     * */
    private void compare() {
        // Sends the version-check request. The XML body is passed through Util.doJiam together
        // with sid before AsyncLoader sends it.
        sid = "zkxx.tax.android.check.jytversion";
        handler = new Handler(this);
        new AsyncLoader(handler).execute("http://203.0.113.10:9900/ydbsjk/WapServer?SID=zkxx.interface.common", Util.doJiam(sid,getXml()),"1");
    }

    /**
     * 获得请求报文
     */
    private String getXml() {

        try {
            // If this lookup fails, appVersionName keeps its earlier value, which is null on the
            // first call and is then concatenated into the version element as the text "null".
            appVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The request carries the nsrsbh, a fixed client type and the app version name, and is
        // declared as gb2312-encoded.
        String xml = "<?xml version=\"1.0\" encoding=\"gb2312\"?><wap><head><nsrsbh>"+MyApplication.nsrsbh+"</nsrsbh><clientlx>android_ydbs</clientlx><version>"+appVersionName+"</version></head></wap>";
        return xml;
    }


    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (CustomViewPager) findViewById(R.id.viewpager);
        mLoginOutTimeProcess = new ConnectionOutTimeProcess();
    }

    private void initData() {
        //首个页面默认为主页
        tabs = new ArrayList<TabItem>();
        // The order of these entries fixes the positions used elsewhere. Position 0 is always
        // reachable, positions 1 and 3 are checked for login in onPageSelected, and position 3
        // carries the message badge.
        tabs.add(new TabItem(R.drawable.tab_gg, R.string.gg, HomeNew4Fragment.class));
        tabs.add(new TabItem(R.drawable.tab_dt, R.string.dt, DtNew2Fragment.class));
        tabs.add(new TabItem(R.drawable.tab_hd, R.string.fw, FwFragment.class));
        tabs.add(new TabItem(R.drawable.tab_wo, R.string.me, WoKxFragment.class));

        // Passing this registers the activity as the tab-click listener, so taps arrive in
        // onTabClick.
        mTabLayout.initData(tabs, this);
        mTabLayout.setFirstTab();

        FragAdapter adapter = new FragAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {

                // Opening tab 3 clears the red message badge by restoring the plain icon.
                if(position == 3) {
                    ((TabView)mTabLayout.getChildAt(3)).mTabImage.setImageResource(R.drawable.tab_wo);
                }

                // When the user is not logged in, a swipe to page 1 or 3 launches the login screen
                // and leaves the tab highlight unchanged, even though the pager has already moved.
                // Page 2 is not checked here, while onTabClick gates every tab except 0.
                if (!MyApplication.isLogin.equals("1") && (position == 1 || position == 3)) {
                    doLogin();
                } else {
                    mTabLayout.setCurrentTab(position);
                }

            }
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        sysLayout = (RelativeLayout) findViewById(R.id.top_sys);
        sysLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupWindow(sysLayout);
            }
        });

        topGrLayout = (RelativeLayout) findViewById(R.id.top_gr);
        topGrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logout path. Every stored profile field in "ydbs_jbxx" is blanked, and commit()
                // writes synchronously before the in-memory statics are cleared.
                if(MyApplication.isLogin.equals("1")) {
                    SharedPreferences.Editor msp = getSharedPreferences("ydbs_jbxx", 0).edit();
                    msp.putString("login","0");
                    msp.putString("zhlx","");
                    msp.putString("nsrmc","");
                    msp.putString("nsrsbh","");
                    msp.putString("newnsrsbh","");
                    msp.putString("nsrdzdah","");
                    msp.putString("swjgdm","");
                    msp.putString("swjgmc","");
                    msp.putString("swjgmcgr","");
                    msp.putString("swjgdmgr","");
                    msp.putString("sfz","");
                    msp.putString("jsdm","");
                    msp.putString("xm","");
                    msp.putString("jxh","");
                    msp.putString("sjh","");
                    msp.putString("mm","");
                    msp.putString("userid","");
                    msp.putString("djxh","");
                    msp.putString("bsrySjhm","");
                    msp.putBoolean("isSmrz",false);
                    // This must run before MyApplication.nsrsbh is cleared below, or the value
                    // saved would be empty.
                    msp.putString("oldnsrsbh",MyApplication.nsrsbh); // 存档退出前的纳税企业
                    msp.commit();
                    MyApplication.isLogin = "0";
                    MyApplication.zhlx = "";
                    MyApplication.nsrmc = "";
                    MyApplication.nsrsbh = "";
                    MyApplication.newnsrsbh = "";
                    MyApplication.nsrdzdah = "";
                    MyApplication.swjgdm = "";
                    MyApplication.swjgmc = "";
                    MyApplication.swjgdmgr = "";
                    MyApplication.swjgmcgr = "";
                    MyApplication.sfz = "";
                    MyApplication.jsdm = "";
                    MyApplication.xingm = "";
                    MyApplication.jxh = "";
                    MyApplication.sjh = "";
                    MyApplication.mm = "";
                    MyApplication.userid = "";
                    MyApplication.bsrySjhm = "";
                    MyApplication.djxh = "";
                    MyApplication.isSmrz = false;

                    showToast("退出登录！");
                    // The cached menus are cleared and the pager returns to tab 0, the only tab
                    // allowed without login.
                    MyApplication.menu_sy = "";
                    MyApplication.menu_dt = "";
                    onSelected(0,null);

                    top_gr.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_gr));
                    ((HomeNew4Fragment)homeFragment).setRmyy();
                } else {
                    doLogin();
                }
            }
        });
        // The click listeners above read top_gr only when they fire, so looking it up after
        // setting them is enough.
        top_gr = (ImageView) findViewById(R.id.top_sys_img);

    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    private void showPopupWindow(View anchor) {
        //加载popwindow的布局文件
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_pop_menu, null);
        LinearLayout sys = (LinearLayout)contentView.findViewById(R.id.sys);
        LinearLayout ss = (LinearLayout)contentView.findViewById(R.id.ss);
        LinearLayout zx = (LinearLayout)contentView.findViewById(R.id.zx);
        LinearLayout llZbb = (LinearLayout)contentView.findViewById(R.id.zbb);
        llZbb.setVisibility(View.VISIBLE);
        final TextView tvZbb = (TextView)contentView.findViewById(R.id.zbb_tv);
        // The label names the mode a tap will switch to, the opposite of the current
        // MyApplication.zbb.
        if(MyApplication.zbb) // 切成常规版
            tvZbb.setText("常规版");
        else
            tvZbb.setText("长辈版") ;

        // The last argument makes the popup focusable, so it takes key and touch focus while it is
        // shown.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                getResources().getDimensionPixelSize(R.dimen.popupmenu_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        sys.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                requestPermission(MainActivity.this);
            }
        });
        ss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // The search needs a ticket. doWhich is set to "ss" so that handleMessage takes
                // the search branch.
                if(MyApplication.isLogin.equals("1")) {
                    doWhich = "ss";
                    getTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/other/search/index.html");
                } else {
                    showToast("请先注册登录！");
                }

            }
        });
        zx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
               String xingming="";
               String pinType="0";
               // With no nsrmc, the personal name xingm is sent with pinType "0". Otherwise nsrmc
               // is sent with pinType "1".
               if(TextUtils.isEmpty(MyApplication.nsrmc)) {
                   xingming = MyApplication.xingm;
                   pinType="0";
               } else {
                   xingming = MyApplication.nsrmc;
                   pinType="1";
               }
                Intent intent = new Intent();
                intent.putExtra("title","纳税咨询");
                intent.putExtra("url","https://bot.dingtax.cn/bot/m/home?auth_vendor=swapp&appId=YOUR_APP_ID&campaignId=zjsw&senderId="+MyApplication.djxh+"&senderNick="+xingming+"&fullName="+xingming+"&mobile="+MyApplication.sjh+"&pinType="+pinType+"&pin="+MyApplication.sfz+"&city="+MyApplication.swjgdm);
                intent.setClass(MainActivity.this, WebddActivity.class);
                 startActivity(intent);
            }
        });
        llZbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                // Flips the mode, saves it through Util.setZbb and the static, then routes through
                // WaitingActivity and finishes this activity.
                if(MyApplication.zbb) {
                    Util.setZbb(MainActivity.this,false);
                    MyApplication.zbb = false;
                    tvZbb.setText("长辈版");
                } else {
                    Util.setZbb(MainActivity.this,true);
                    MyApplication.zbb = true;
                    tvZbb.setText("常规版");
                }


                Intent intent=new Intent();
                intent.setClass(MainActivity.this,WaitingActivity.class);
                startActivity(intent);
                MainActivity.this.finish();
            }
        });

        // 弹窗可触摸
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);//点击外部区域消失
        popupWindow.setFocusable(true);//获取焦点
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Undoes the 0.5 dimming applied below, so the window returns to full opacity however the
        // popup is closed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);

            }
        });

        //设置背后背景半透明
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.5f;
        getWindow().setAttributes(params);

        // Returning false lets every touch go on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        //为弹窗的空白部分设置一个透明的背景图
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //获取组件的坐标
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenWidth = size.x;
        int screenHeight = size.y;

        // Integer division runs first. For example, with screenHeight 1920 the limit is 1920/3*2 =
        // 640*2 = 1280, so an anchor whose top is at y=1300 gets the popup placed above it, at py
        // = 1300 - popupHeight - srcHeight.
        if(location[1] > screenHeight/3*2){// 该控件的位置大于屏幕的2/3
            int popupWidth = contentView.getMeasuredWidth();
            int popupHeight = contentView.getMeasuredHeight();
            int srcHeight = anchor.getMeasuredHeight();
            //显示到组件的左上方
            int px = 0;
            int py = 0;
            int[] location1 = new int[2];
            anchor.getLocationOnScreen(location1);
            px = location1[0];
            py = location1[1] - popupHeight - srcHeight;
            popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, px, py);
        }else{
            //显示到下面
            popupWindow.showAsDropDown(anchor, 10, 10);
        }
    }

    @Override
    public void onSelected(int position, Object dataBundle) {
        // Moving the pager fires onPageSelected, so the login gate there also applies to this
        // call.
        mViewPager.setCurrentItem(position);

    }

    @Override
    public void onTabClick(TabItem tabItem) {

        // indexOf works because the listener receives the same TabItem instances stored in tabs.
        if( tabs.indexOf(tabItem) != 0 && !MyApplication.isLogin.equals("1")) {
            doLogin();
        } else {
            mViewPager.setCurrentItem(tabs.indexOf(tabItem));
        }
    }

    /**
     * Builds each page by reflection from the fragment class in its TabItem, so each class needs
     * an accessible no-argument constructor.
     */
    public class FragAdapter extends FragmentPagerAdapter {
        public FragAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public Fragment getItem(int position) {

            BaseFragment fragment = null;
            try {
                fragment = tabs.get(position).tagFragmentClz.newInstance();
                if(position == 0) homeFragment = fragment;
                return fragment;
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            // The fallback when reflection throws is the activity's own fragment field.
            return MainActivity.this.fragment;
        }
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            // After a restore, FragmentManager can hand back an existing fragment without calling
            // getItem. Recording it here keeps homeFragment pointing at the instance actually
            // shown.
            if(position == 0) homeFragment = (BaseFragment) item;
            return item;
        }
        @Override
        public int getCount() {
            return tabs.size();
        }
    }

    /**
     * Static, so the double-press flag belongs to the class, not to one activity instance. The
     * timer thread resets it.
     */
    private static Boolean isExit = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back key presses are handled only by exitBy2Click. The method returns false for every
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            exitBy2Click();
        }

        return false;
    }

    /**
     * 双击退出函数
     */
    private void exitBy2Click() {
        Timer tExit = null;
        // The first press arms the flag and starts a two-second one-shot timer. A second press
        // while the flag is still set finishes the activity and ends the process with
        // System.exit(0).
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            final Timer timer = new Timer();
            tExit = timer;
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    timer.cancel();
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务
        } else {
            finish();
            System.exit(0);
        }

    }

    /**
     * 录入活体采集信息
     * @param context
     */
    private void requestPermission(Activity context) {
        // From API 23 on, only the CAMERA grant is checked, while the request asks for storage and
        // camera together. The camera screen is started here only when camera is already granted,
        // or on older APIs.
        if (Build.VERSION.SDK_INT >= 23) {
            int permission =  ContextCompat.checkSelfPermission(context,Manifest.permission.CAMERA);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有获取用户相机权限
                ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);
            } else {
                Intent intent = new Intent();
                intent.setClass(MainActivity.this, CamerTempActivity.class);
                // ACTIVITY_ENCODE is the request code that identifies this result.
                startActivityForResult(intent, ACTIVITY_ENCODE);
            }
        }
        else{
            Intent intent = new Intent();
            intent.setClass(MainActivity.this,CamerTempActivity.class);
            startActivityForResult(intent,ACTIVITY_ENCODE);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume. It refreshes the logout icon and the message count, so returning
        // from the login screen updates both.
        if (MyApplication.isLogin.equals("1")){
            top_gr.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_tc));
            getWdxx();

            // For zhlx "g", when Util.doSwjgdm() is true, a dialog asks the user to reconfirm the
            // registration office. reset() clears any content left from an earlier resume, because
            // btnMenu is reused.
            if(MyApplication.zhlx.equals("g") && Util.doSwjgdm()) {
                if (btnMenu == null)
                    btnMenu = new UIDialog(this);
                btnMenu.reset();
                btnMenu.setCancel(true);
                btnMenu.setTitle("提示");
                btnMenu.addTextView("请重新确认您的自然人登记税务机关，以保证业务正常办理。");
                btnMenu.addButton( "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        btnMenu.dismiss();
                        // doWhich must be "zrr" before the ticket call, so that the reply opens
                        // the registration page.
                        doWhich = "zrr";
                        getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
                    }
                });

                btnMenu.show();
            }

        } else {
            top_gr.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_gr));
        }


    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean handleMessage(Message msg) {

        // Only arg1 == 1 is handled. Within it, what 1 is a ticket reply, what 2 dismisses the
        // progress dialog and closes the screen, and what 3 is the message list.
        if(msg.arg1 == 1) {
            if(msg.what == 1) {
                mProgress.dismiss();
                String response = msg.obj.toString();
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(response);
                    // The reply is treated as a success only when resultCode matches this exact
                    // code. Otherwise resultMsg is shown.
                    if (jsonObj.optString("resultCode").equals("000000")) {
                        // The character class makes "?" a literal, so the URL is split at each
                        // question mark. For example, "a/b?t=x" gives ["a/b", "t=x"], and u[1] is
                        // the query after the first "?". The code needs resultObj to contain a
                        // "?".
                        String []u = jsonObj.optString("resultObj").split("[?]");
                        if(doWhich.equals("zrr")) {

                            Intent intent = new Intent();
                            intent.setClass(this, WebActivity.class);
                            intent.putExtra("title", "自然人登记");
                            intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?"+u[1]);
                            startActivity(intent);

                        } else { // 搜索
                            Intent intent = new Intent();
                            intent.setClass(this, WebActivity.class);
                            intent.putExtra("title", "搜索");
                            // Util.addTicket combines the search page address with the query part
                            // taken from the ticket URL.
                            intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/other/search/index.html",u[1]));
                            startActivity(intent);
                        }
                    }else{
                        showToast(jsonObj.optString("resultMsg").toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON is reported as a connection failure.
                    showToast("服务器连接失败！");
                }
            }
            if(msg.what == 2) {
                mProgress.dismiss();
                finish();
            }
            if(msg.what == 3) {
                String response = msg.obj.toString();
                JSONObject jsonObj = null;
                try {
                    jsonObj = new JSONObject(response);
                    if (jsonObj.optString("resultCode").equals("000000")) {
                        // The message count is stored as a string. Any count above zero turns the
                        // tab-3 icon red.
                        MyApplication.share.wdxx = ""+jsonObj.optJSONArray("resultObj").length();
                        if(jsonObj.optJSONArray("resultObj").length() > 0) {
                            ((TabView)mTabLayout.getChildAt(3)).mTabImage.setImageResource(R.drawable.tab_wo_red);
                        }   else {
                            ((TabView)mTabLayout.getChildAt(3)).mTabImage.setImageResource(R.drawable.tab_wo);
                        }

                    } else {
                        Toast.makeText(this, jsonObj.optString("resultMsg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * 登录
     */
    private void doLogin() {
        Intent intent = new Intent();
        intent.setClass(MainActivity.this, DlzcNew1Activity.class);
        startActivity(intent);
    }


    /**
     * Watchdog that polls every 10 ms. Once more than 20000 ms have passed since start(), it posts
     * LOGIN_OUT_TIME on every poll until running is cleared. mHandler clears it on the first such
     * message.
     */
    class ConnectionOutTimeProcess implements Runnable {

        public boolean running = false;
        private long startTime = 0;//开始时间
        private Thread thread = null;

        @Override
        public void run() {
            while (running) {
                long pastTime = System.currentTimeMillis() - startTime;
                if (pastTime > 20000) {
                    mHandler.sendEmptyMessage(LOGIN_OUT_TIME);
                }
                try {
                    Thread.sleep(10);
                } catch (Exception e) {

                }
            }
        }

        public void start() {
            thread = new Thread(this);
            running = true;
            // startTime is set before the thread starts, so the first poll measures from now and
            // not from 0.
            startTime = System.currentTimeMillis();
            thread.start();
        }

        public void stop() {
            // Clearing running ends the loop at its next check. The thread itself is not
            // interrupted.
            running = false;
            thread = null;
            startTime = 0;
        }

    }

    /**
     * Handles the watchdog timeout on the main thread: it stops the watchdog if it is still
     * running, then closes the login dialog if it is showing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case LOGIN_OUT_TIME:
                    if (mLoginOutTimeProcess != null && mLoginOutTimeProcess.running) {
                        mLoginOutTimeProcess.stop();
                    }
                    if (mLoginDialog != null && mLoginDialog.isShowing()) {
                        mLoginDialog.dismiss();
                    }
                    break;
            }
        }
    };
    Runnable noOpRunnable = new Runnable() {
        @Override
        public void run() {}
    };


    /**
     * Both are assigned in initView and are used by initData, the page listener and handleMessage.
     */
    private TabLayout mTabLayout;
    CustomViewPager mViewPager;
}
