/*
 * Hosts the main four-tab screen: a custom pager whose pages are fragments built from TabItem
 * classes, kept in step with a bottom TabLayout, plus a top-right login/logout button and a
 * top-left popup menu. Moving to another tab while logged out opens the login screen instead, by
 * tap for any tab but the first and by swipe for pages 1 and 3. onResume rebuilds the tabs after a
 * relogin flag and, when logged in, starts background loaders. Their replies come back to
 * handleMessage through a Handler bound to this activity and are told apart by msg.what. A back
 * press must be repeated within two seconds to quit.
 */
package com.zk.ydbsforzjgs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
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
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.wo.CamerTempActivity;
import com.zk.ydbsforzjgs.wo.DlzcKxActivity;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainKxActivity extends AppCompatActivity implements TabLayout.OnTabClickListener, Handler.Callback, FragmentListener {
    public static final String LOGIN_ACTION = "com.way.action.LOGIN";
    /**
     * Message code that mHandler treats as the login connection timing out;
     * ConnectionOutTimeProcess posts it.
     */
    private static final int LOGIN_OUT_TIME = 0;
    private TabLayout mTabLayout;
    BaseFragment fragment;
    /**
     * Set by FragAdapter to the page-0 fragment, so the logout handler can cast it to
     * HomeKxFragment and call setRmyy.
     */
    BaseFragment homeFragment;
    private Fragment ggFragment;
    CustomViewPager mViewPager;
    /**
     * Chooses which page the ticket reply in handleMessage opens: "zrr" opens the registration
     * page, and any other value opens the search page. The search menu entry sets it to "ss".
     */
    private String doWhich = "wddb";
    private UIDialog btnMenu;
    private ImageView top_gr;
    private String sid;
    private String version;
    private Dialog mLoginDialog;
    private ProgressDisplayer mProgress;

    private RelativeLayout topSysLayout;
    private RelativeLayout topGrLayout;
    /**
     * Static, so it is shared across instances; it stays true during the two-second window after
     * the first back press.
     */
    private static Boolean isExit = false;
    ArrayList<TabItem> tabs;
    /**
     * Request code passed to startActivityForResult when the camera screen is opened.
     */
    public static final int ACTIVITY_ENCODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_main);
        mProgress = new ProgressDisplayer(this);
        // Decodes the header image only to record its pixel size in MyApplication, then recycles
        // the bitmap because only the dimensions are kept.
        Bitmap mTopBmp = BitmapFactory.decodeResource(getResources(), R.drawable.top_hd);
        MyApplication.w = mTopBmp.getWidth();
        MyApplication.h = mTopBmp.getHeight();
        mTopBmp.recycle();
        // initView must run before initData, which uses the mTabLayout and mViewPager found there.
        initView();
        initData();
        // Stores the screen size in the shared MyApplication.share object.
        Display display = getWindowManager().getDefaultDisplay();
        MyApplication.share.screenWidth = display.getWidth();
        MyApplication.share.screenHeight = display.getHeight();
    }


    private void initView() {
        mTabLayout = (TabLayout) findViewById(R.id.tab_layout);
        mViewPager = (CustomViewPager) findViewById(R.id.viewpager);
        // The timeout helper is created here but not started; its 20-second watch only begins when
        // start() is called.
        mLoginOutTimeProcess = new ConnectionOutTimeProcess();
    }

    private void initData() {
        // Tab order defines the pager positions: 0 home, 1 dt, 2 fw, 3 wo. The login checks below
        // test these positions by number.
        tabs = new ArrayList<TabItem>();
        tabs.add(new TabItem(R.drawable.tab_gg, R.string.gg, HomeKxFragment.class));
        tabs.add(new TabItem(R.drawable.tab_dt, R.string.dt, DtKxFragment.class));
        tabs.add(new TabItem(R.drawable.tab_hd, R.string.fw, FwKxFragment.class));
        tabs.add(new TabItem(R.drawable.tab_wo, R.string.me, WoKxFragment.class));
        // initData also runs from onResume after a relogin, so the tab list and the pager adapter
        // are replaced each time rather than appended to.
        mTabLayout.initData(tabs, this);
        mTabLayout.setFirstTab();
        FragAdapter adapter = new FragAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // 增加切换监听器
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            //新的页面被选中时调用
            public void onPageSelected(int position) {
                //设置底部tab的选中状态
                if (position == 3) {
                    ((TabView) mTabLayout.getChildAt(3)).mTabImage.setImageResource(R.drawable.tab_wo);
                }
                // A swipe to page 1 or 3 while logged out opens the login screen and leaves the
                // tab highlight unchanged. Page 2 is not checked here, while onTabClick checks
                // every tab except index 0.
                if (!MyApplication.isLogin.equals("1")) {
                    if (position == 1 || position == 3) {
                        doLogin();
                        return;
                    }
                }
                // Reached only when logged in, or for pages 0 and 2.
                mTabLayout.setCurrentTab(position);
            }

            //滚动时调用
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            //滚动状态改变时调用
            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        topSysLayout = (RelativeLayout) findViewById(R.id.top_sys);
        // The top-left area opens the popup menu, anchored to itself.
        topSysLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow(topSysLayout);
            }
        });

        topGrLayout = (RelativeLayout) findViewById(R.id.top_gr);
        topGrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When logged in, this button logs out. It clears the token, empties the cached
                // menu strings, returns to page 0, restores the login icon and calls setRmyy on
                // the home fragment.
                if (MyApplication.isLogin.equals("1")) {
                    TokenUtil ttu = TokenUtil.getInstance();
                    ttu.exitLogin();
                    MyApplication.menu_sy = "";
                    MyApplication.menu_dt = "";
                    // onSelected moves the pager to page 0, which runs onPageSelected and updates
                    // the tab highlight.
                    onSelected(0, null);
                    top_gr.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_gr));
                    ((HomeKxFragment) homeFragment).setRmyy();
                } else {
                    doLogin();
                }

            }
        });

        // top_gr is looked up after the listeners are set; they only read it when clicked, and by
        // then it is assigned.
        top_gr = (ImageView) findViewById(R.id.top_sys_img);
    }


    /**
     * Runs on the main thread. On LOGIN_OUT_TIME it stops the timeout watcher and dismisses the
     * login dialog if it is showing.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            super.handleMessage(m);
            if (m.what == LOGIN_OUT_TIME) {//连接超时
                // Stopping first clears running, so the watcher loop ends and stops posting more
                // timeout messages.
                if (mLoginOutTimeProcess != null && mLoginOutTimeProcess.running == true) {
                    mLoginOutTimeProcess.stop();
                }
                if (null != mLoginDialog && mLoginDialog.isShowing()) {
                    mLoginDialog.dismiss();
                }
            }
        }
    };

    private void showToast(String s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    //弹出菜单
    private void showPopupWindow(View anchorView) {
        // Inflated without a parent, so the popup's own width and wrap-content height below decide
        // its size.
        View contentView = LayoutInflater.from(this).inflate(R.layout.item_pop_menu, null);

        LinearLayout sysLayout = (LinearLayout) contentView.findViewById(R.id.sys);
        LinearLayout ssLayout = (LinearLayout) contentView.findViewById(R.id.ss);
        LinearLayout zxLayout = (LinearLayout) contentView.findViewById(R.id.zx);
        LinearLayout zbbLayout = (LinearLayout) contentView.findViewById(R.id.zbb);
        // The mode-switch entry is always visible. The label set here is the same one the toggle
        // below writes after switching, so it names the mode a tap will switch to.
        zbbLayout.setVisibility(View.VISIBLE);
        TextView zbb_tv = (TextView) contentView.findViewById(R.id.zbb_tv);
        if (MyApplication.zbb == true) {
            zbb_tv.setText("常规版");
        } else {
            zbb_tv.setText("长辈版");
        }

        // Width comes from a dimension resource; the final true makes the popup focusable, so it
        // receives back presses and outside touches.
        final PopupWindow popupWindow = new PopupWindow(
                contentView,
                getResources().getDimensionPixelSize(R.dimen.popupmenu_width),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );
        sysLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // The scan entry either requests the camera and storage permissions or opens the
                // camera screen.
                requestPermission(MainKxActivity.this);
            }
        });
        ssLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // Search requires a login; Util.addTicket appends the current ticket to the page
                // URL.
                if (MyApplication.isLogin.equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(MainKxActivity.this, WebActivity.class);
                    intent.putExtra("title", "搜索");
                    String url = "https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/other/search/index.html";
                    intent.putExtra("url", Util.addTicket(url, TokenUtil.getInstance().getTicket()));
                    startActivity(intent);
                    doWhich = "ss";
                } else {
                    showToast("请先注册登录！");
                }
            }
        });
        zxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                // When nsrmc is set, the taxpayer name is sent with type "1"; otherwise the
                // personal name is sent with type "0". The other identity fields come straight
                // from MyApplication.
                String xingm, leix;
                if (TextUtils.isEmpty(MyApplication.nsrmc)) {
                    xingm = MyApplication.xingm;
                    leix = "0";
                } else {
                    xingm = MyApplication.nsrmc;
                    leix = "1";
                }
                Intent intent = new Intent();
                intent.putExtra("title", "纳税咨询");
                intent.putExtra("url", "https://bot.dingtax.cn/bot/m/home?auth_vendor=swapp&" +
                        "appId=330000&campaignId=zjsw&" +
                        "senderId=" + MyApplication.djxh + "&senderNick=" + xingm + "&fullName=" + xingm + "&mobile=" + MyApplication.sjh + "&pinType=" + leix + "&pin=" + MyApplication.sfz + "&" +
                        "city=" + MyApplication.swjgdm);
                intent.setClass(MainKxActivity.this, WebddActivity.class);
                startActivity(intent);
            }
        });
        zbbLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggling saves the new mode through Util.setZbb and updates the in-memory flag.
                // It then opens WaitingActivity and finishes this activity so the screens are
                // rebuilt in the new mode.
                popupWindow.dismiss();
                if (MyApplication.zbb == true) {
                    Util.setZbb(MainKxActivity.this, false);
                    MyApplication.zbb = false;
                    zbb_tv.setText("长辈版");
                } else {
                    Util.setZbb(MainKxActivity.this, true);
                    MyApplication.zbb = true;
                    zbb_tv.setText("常规版");
                }
                Intent intent = new Intent();
                intent.setClass(MainKxActivity.this, WaitingActivity.class);
                startActivity(intent);
                finish();
            }
        });
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);

        // Restores full window opacity when the popup closes, undoing the dimming applied just
        // below.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });

        // Dims the activity window to half opacity while the popup is open.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);

        // Returning false passes every touch on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        // A non-null background lets outside touches dismiss the popup on older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        Display d = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        d.getSize(size);

        int width = size.x;
        // The threshold is two thirds of the screen height. For a 1920-pixel screen, 1920/3*2 =
        // 1280: an anchor whose top lies below y 1280 gets the popup above it, and any other
        // anchor gets a drop-down offset by 10 pixels.
        int height = size.y / 3 * 2;
        if (location[1] > height) {
            int measureWidth = contentView.getMeasuredWidth();
            int measureHeight = contentView.getMeasuredHeight();

            int viewHeight = anchorView.getMeasuredHeight();
            int[] anchorLocation = new int[2];
            anchorView.getLocationOnScreen(anchorLocation);
            // Positions the popup's top at the anchor's screen y minus the popup's measured height
            // and the anchor's height.
            popupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, anchorLocation[0], anchorLocation[1] - measureHeight - viewHeight);
        } else {
            popupWindow.showAsDropDown(anchorView, 10, 10);
        }
    }

    /**
     * FragmentListener callback that switches the pager to the given index; args is not used.
     */
    @Override
    public void onSelected(int index, Object args) {
        mViewPager.setCurrentItem(index);
    }

    @Override
    public void onTabClick(TabItem tabItem) {
        // Tapping any tab except index 0 while logged out opens the login screen and keeps the
        // pager where it is. indexOf relies on TabItem equality, so the tapped item must be one of
        // the entries in tabs.
        if (tabs.indexOf(tabItem) != 0) {
            if (!(MyApplication.isLogin.equals("1"))) {   //未登录
                doLogin();
                return;
            }
        }
        mViewPager.setCurrentItem(tabs.indexOf(tabItem));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the double-press check instead of super's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click();
        }
        return false;
    }

    /**
     * The first press sets isExit and starts a one-shot timer that clears it after 2000 ms. A
     * second press inside that window finishes the activity and ends the process with
     * System.exit(0).
     */
    private void exitBy2Click() {
        Timer tExit = null;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT)
                    .show();
            final Timer timer = new Timer();
            tExit = timer;
            // The task runs on the Timer's own thread and cancels the timer so that thread ends.
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                    timer.cancel();
                }
            }, 2000); // 2秒后取消退出状态

        } else {
            finish();
            System.exit(0);
        }
    }

    /**
     * Creates each page by reflection from its TabItem's fragment class, using the no-argument
     * constructor, and keeps the page-0 instance in homeFragment.
     */
    public class FragAdapter extends FragmentPagerAdapter {
        public FragAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            try {
                // newInstance needs an accessible no-argument constructor. If it fails, the
                // exception is printed and the outer field fragment is returned.
                BaseFragment fragment = tabs.get(position).tagFragmentClz.newInstance();
                if (position == 0) {
                    homeFragment = fragment;
                }
                return fragment;
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return fragment;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // instantiateItem also runs when the manager reuses an existing fragment without
            // calling getItem, so homeFragment is refreshed here as well.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                homeFragment = (BaseFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }
    }

    private void requestPermission(Activity activity) {
        // Runtime permission checks apply from API 23; on older versions the camera screen opens
        // directly.
        if (Build.VERSION.SDK_INT >= 23) {
            // 申请授权
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 0);
            } else {
                Intent intent = new Intent();
                intent.setClass(this, CamerTempActivity.class);
                // Started with ACTIVITY_ENCODE as the request code, the same as the pre-23 branch.
                startActivityForResult(intent, ACTIVITY_ENCODE);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(this, CamerTempActivity.class);
            startActivityForResult(intent, ACTIVITY_ENCODE);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // reLogin is a one-shot flag. The tabs and adapter are rebuilt and the flag is cleared;
        // for a logged-in account whose zhlx is "g", getMsfpxx also runs.
        if (MyApplication.reLogin == true) {
            initData();
            MyApplication.reLogin = false;
            if (MyApplication.isLogin.equals("1")) {
                if (MyApplication.zhlx.equals("g")) {
                    getMsfpxx();
                }
            }
        }
        // Every resume while logged in shows the logout icon and refreshes the message count;
        // otherwise the login icon is shown.
        if (MyApplication.isLogin.equals("1")) {
            top_gr.setBackgroundDrawable(getResources().getDrawable(R.drawable.top_tc));
            getWdxx();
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
        if (msg.arg1 == 1) {
            if (msg.what == 1) {
                mProgress.dismiss();
                String Msg = msg.obj.toString();
                try {
                    JSONObject jsonObject = new JSONObject(Msg);
                    if (jsonObject.optString("resultCode").equals("000000")) {
                        String resultObj = jsonObject.optString("resultObj");
                        // Takes the text after the first question mark; for a resultObj of "p?t=5"
                        // the ticket is "t=5". It is then added to the URL of the page opened
                        // below.
                        String ticket = resultObj.split("[?]")[1];
                        if (doWhich.equals("zrr")) {
                            Intent intent = new Intent();
                            intent.setClass(MainKxActivity.this, WebActivity.class);
                            intent.putExtra("title", "自然人登记");
                            intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?" + ticket);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(MainKxActivity.this, WebActivity.class);
                            intent.putExtra("title", "搜索");
                            String url = "https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/other/search/index.html";
                            intent.putExtra("url", Util.addTicket(url, ticket));
                            startActivity(intent);
                        }
                    } else {
                        // Any other resultCode shows the server's resultMsg as a toast.
                        String resultMsg = jsonObject.optString("resultMsg");
                        showToast(resultMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }

            // what 2 only dismisses the progress display and closes this activity.
            if (msg.what == 2) {
                mProgress.dismiss();
                finish();
            }

            //新消息数量
            if (msg.what == 3) {
                String data = msg.obj.toString();
                JSONObject jo = null;
                try {
                    jo = new JSONObject(data);
                    String resultCode = jo.optString("resultCode");
                    if (resultCode.equals("000000")) {
                        JSONArray ja = jo.optJSONArray("resultObj");
                        // The count is the length of resultObj, stored as a string. For example,
                        // three entries give "3" and the red-dot icon on tab 3, while zero entries
                        // give "0" and the plain icon.
                        MyApplication.wdxx = ja.length() + "";
                        if (jo.optJSONArray("resultObj").length() > 0) {
                            ((TabView) mTabLayout.getChildAt(3)).mTabImage.setImageResource(R.drawable.tab_wo_red);
                        } else {
                            ((TabView) mTabLayout.getChildAt(3)).mTabImage.setImageResource(R.drawable.tab_wo);
                        }
                    } else {
                        Toast.makeText(this, jo.optString("resultMsg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (msg.what == 4) {
                String data = msg.obj.toString();
                JSONObject jo = null;
                try {
                    jo = new JSONObject(data);
                    String resultCode = jo.optString("resultCode");
                    if (resultCode.equals("000000")) {
                        JSONArray ja = jo.optJSONArray("resultObj");
                        // An empty or missing list returns early with nothing shown. A non-empty
                        // list opens the invoice page with the current ticket.
                        if (ja == null || ja.length() == 0) {
                            return false;
                        } else {

                            Intent intent = new Intent();
                            intent.setClass(this, WebActivity.class);
                            intent.putExtra("title", "发票代开");
                            String url = "https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/func/ydkmsfpskzs/index.html";
                            intent.putExtra("url", Util.addTicket(url, TokenUtil.getInstance().getTicket()));
                            startActivity(intent);
                        }
                    } else {
                        Toast.makeText(this, jo.optString("resultMsg"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Timeout watcher that polls every 10 ms on its own thread. Once more than 20000 ms have
     * passed since start, it posts LOGIN_OUT_TIME to mHandler on each pass until stop clears
     * running.
     */
    class ConnectionOutTimeProcess implements Runnable {
        /**
         * Written by start and stop, read by the worker loop and checked by mHandler before it
         * calls stop.
         */
        public boolean running = false;
        private Thread thread = null;
        private long startTime = 0;

        @Override
        public void run() {
            while (running) {
                if (System.currentTimeMillis() - startTime > (20000)) {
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
            // running is set before the thread starts, so the loop does not exit on its first
            // check.
            running = true;
            startTime = System.currentTimeMillis();
            thread.start();
        }

        public void stop() {
            // Clearing running ends the loop after its current sleep; the thread is not
            // interrupted.
            running = false;
            thread = null;
            startTime = 0;
        }
    }

    private ConnectionOutTimeProcess mLoginOutTimeProcess;

    private void getMsfpxx() {
        // Each query creates a new Handler with this activity as its callback, so replies reach
        // handleMessage. The second loader argument "4" pairs with the what 4 branch there.
        handler = new Handler(this);
        GetLoader loader = new GetLoader(handler);
        loader.execute(new String[]{Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjfpyh/ydkmsfpskzs/getYdkmsfpList.do", TokenUtil.getInstance().getTicket()), "4"});
    }


    private void getWdxx() {
        handler = new Handler(this);
        // Message-count query keyed by MyApplication.djxh; "3" pairs with the what 3 branch in
        // handleMessage.
        new RestLoader(handler).execute("https://etax.zhejiang.chinatax.gov.cn/message/messager/getflagmsgs/bydjxh/" + MyApplication.djxh, "3");
    }

    /**
     * Opens the login and registration screen; onResume reads the login state again when the user
     * returns.
     */
    private void doLogin() {
        Intent intent = new Intent();
        intent.setClass(MainKxActivity.this, DlzcKxActivity.class);
        startActivity(intent);
    }

    /**
     * Replaced on every query by getMsfpxx and getWdxx.
     */
    private Handler handler;
}
