/*
 * Builds the home screen: a scrolling header with a banner, a rotating message strip and a grid of
 * shortcuts, above a list of pending items. Each shortcut tap either opens a page or menu screen
 * at once, or first makes one or more server requests. Every request method builds a URL, points
 * the shared handler at this fragment and starts a loader with a request number; handleMessage
 * then branches on msg.what with that same number. Several flows are chained through fields:
 * doWhich records which shortcut asked for a ticket, ticket keeps the query fragment returned by
 * the login service, and lt_dbsx with mData feeds the list adapter. When a logged-in user starts
 * with an empty list, the chain runs ticket (or byh login), then pending items, then messages.
 */
package com.zk.ydbsforzjgs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.dt.FpMenuActivity;
import com.zk.ydbsforzjgs.dt.MenuListActivity;
import com.zk.ydbsforzjgs.home.HomeDkfpActivity;
import com.zk.ydbsforzjgs.home.HomeGgActivity;
import com.zk.ydbsforzjgs.model.DbsxModel;
import com.zk.ydbsforzjgs.model.KbdqyListModel;
import com.zk.ydbsforzjgs.model.ListModel;
import com.zk.ydbsforzjgs.model.MenuModel;
import com.zk.ydbsforzjgs.ui.BannerFragment;
import com.zk.ydbsforzjgs.ui.SwitchTextView;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.ui.YzmrzActivity;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.LoginLoader;
import com.zk.ydbsforzjgs.util.LoginRestLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.RSANew;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.wo.CamerTempActivity;
import com.zk.ydbsforzjgs.wo.WdxxNewActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment registers itself as the click listener of every header shortcut and of the footer,
 * so all taps arrive in onClick; server replies arrive in handleMessage through the Handler built
 * with this as its callback.
 */
public class HomeNewFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code that requestPermission passes to startActivityForResult when it opens
     * CamerTempActivity.
     */
    public static final int ACTIVITY_ENCODE = 2;
    private LinearLayout _znkf;

    private MyAdapter adapter;

    private ListView _list;
    private TextView _tx;
    private LinearLayout _fpdk;
    private LinearLayout _fply;
    private LinearLayout _gszm;
    private LinearLayout _bsll;
    private LinearLayout _yjlsb;
    private LinearLayout _sbzm;
    private LinearLayout _gryw;
    private LinearLayout _ssxw;
    private LinearLayout _tzgg;
    private LinearLayout _ssfg;

    /**
     * Chooses what the what==1 branch does once a ticket arrives. "dbsx" loads pending items,
     * "fpsl" opens the invoice application screens and "yjlsb" opens the zero-filing page; the
     * what==2 branch reads it too. It must be set before getTicket runs, because those branches
     * call doWhich.equals.
     */
    private String doWhich;
    /**
     * Query-string fragment of the form "key=value", taken from the login reply in the what==1
     * branch or built in the what==10 branch. getYbdqylb and qhqy append it to their URLs, and
     * getDbsx reads the part after '='.
     */
    private String ticket;
    /**
     * Compared with R.id.zpdk, R.id.ppdk and R.id.yjlsb in the what==9 branch to choose what
     * follows the enterprise-type lookup.
     */
    private int bId;
    /**
     * Each pending-item reply that has items replaces this list rather than adding to it. The list
     * belongs to the fragment instance, so it outlives a recreated view, and onCreateView checks
     * it to decide whether to reload.
     */
    private List<DbsxModel> lt_dbsx = new ArrayList<DbsxModel>();// 待办事项列表
    /**
     * Rows shown by MyAdapter, rebuilt from lt_dbsx by getData. The adapter reads this field on
     * every call, so the field must be reassigned before a new adapter is set.
     */
    private List<Map<String, Object>> mData;
    /**
     * The same list object that getData returns and that ends up in mData.
     */
    private List<Map<String, Object>> list;

    /**
     * Replaced by the fragment argument stored under the key held in TITLE, when arguments are
     * present.
     */
    String mTitle = "Default";
    String TITLE = "title";
    String TABLE = "menu_gg";

    /**
     * Header strip that cycles through the strings given to startPlay: either a single welcome
     * line or up to three server messages.
     */
    private SwitchTextView _message;
    private TextView _more;
    private String tx;
    /**
     * Created in the what==2 branch the first time it is needed and reused after that; reset
     * clears its earlier content before it is shown again.
     */
    private UIDialog btnMenu;
    /**
     * Increased by one on each getSsxw call.
     */
    private int step = 0;

    /**
     * Builds the view in a fixed order. Header and footer are added to the ListView before
     * setAdapter, the adapter is then built from lt_dbsx, and last one load path is chosen from
     * the login flag and the user role.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
        }

        View view = inflater.inflate(R.layout.fragment_newhome, null);

        // When MyApplication.isProxy is set, a toast is shown and the host activity is finished;
        // this method still goes on to build and return the view.
        if (MyApplication.isProxy) {
            Toast.makeText(getActivity(), "为安全起见，代理环境不能使用此软件！", Toast.LENGTH_LONG).show();
            getActivity().finish();
        }

        // Hidden during setup and shown again just before the adapter is attached.
        _list = (ListView) view.findViewById(R.id.list);
        _list.setVisibility(View.GONE);
        // The listener does nothing. Because a header is added, any position passed here would
        // count the header as row 0.
        _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });

        // Header holding the banner container, the message strip and every shortcut. Being a list
        // header, it scrolls together with the pending items.
        View v = (View) getActivity().getLayoutInflater().inflate(R.layout.item_sy_top_new, null);
        _list.addHeaderView(v);

        // The banner is placed into R.id.frameLayout through the activity's fragment manager.
        // commit is asynchronous, so the container is looked up when the transaction runs, not at
        // this line.
        FragmentManager fragmentManger = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManger.beginTransaction();
        BannerFragment bf = new BannerFragment();
        bf.setContent(getActivity());
        transaction.replace(R.id.frameLayout, bf);
        transaction.commit();

        _message = (SwitchTextView) v.findViewById(R.id.message);
        _message.setOnClickListener(this);
        _fpdk = (LinearLayout) v.findViewById(R.id.fpdk);
        _fpdk.setOnClickListener(this);
        _fply = (LinearLayout) v.findViewById(R.id.fply);
        _fply.setOnClickListener(this);
        _gszm = (LinearLayout) v.findViewById(R.id.gszm);
        _gszm.setOnClickListener(this);
        _bsll = (LinearLayout) v.findViewById(R.id.bsll);
        _bsll.setOnClickListener(this);
        _yjlsb = (LinearLayout) v.findViewById(R.id.yjlsb);
        _yjlsb.setOnClickListener(this);
        _sbzm = (LinearLayout) v.findViewById(R.id.sbzm);
        _sbzm.setOnClickListener(this);
        _gryw = (LinearLayout) v.findViewById(R.id.gryw);
        _gryw.setOnClickListener(this);
        _znkf = (LinearLayout) v.findViewById(R.id.znkf);
        _znkf.setOnClickListener(this);
        _ssxw = (LinearLayout) v.findViewById(R.id.ssxw);
        _ssxw.setOnClickListener(this);
        _tzgg = (LinearLayout) v.findViewById(R.id.tzgg);
        _tzgg.setOnClickListener(this);
        _ssfg = (LinearLayout) v.findViewById(R.id.ssfg);
        _ssfg.setOnClickListener(this);
        // Placeholder text under the shortcuts. Later it shows the no-items message, or it is
        // hidden once items load.
        _tx = (TextView) v.findViewById(R.id.tx);
        _tx.setVisibility(View.VISIBLE);

        // Footer with a "more" link. It is wired to onClick but kept hidden, and onClick has no
        // case for it.
        View f = getActivity().getLayoutInflater().inflate(R.layout.item_more, null);
        _list.addFooterView(f);
        _more = (TextView) f.findViewById(R.id.more);
        _more.setOnClickListener(this);
        _more.setVisibility(View.GONE);

        _list.setVisibility(View.VISIBLE);
        // On a first creation lt_dbsx is empty, so the adapter starts with no rows until the
        // what==6 branch rebuilds it.
        mData = getData();
        adapter = new MyAdapter(getActivity());
        _list.setAdapter(adapter);

        // A non-empty lt_dbsx means an earlier pending-item reply reached this fragment instance
        // and the view is being recreated. In that case no new pending-item request is made, and
        // only the message strip is refreshed.
        if (lt_dbsx.size() > 0) {
            _tx.setVisibility(View.GONE);
            // Login state is a string flag compared with "1"; any other value, including an empty
            // one, is treated as logged out.
            if (MyApplication.isLogin.equals("1")) {
                getWdxx();
            } else {
                List<String> mData = new ArrayList<String>();
                mData.add("欢迎使用浙江税务APP");
                _message.startPlay(mData);
            }
        } else {
            if (MyApplication.isLogin.equals("1")) {
                // Users with the byh role get their ticket through byhLogin (reply what==10);
                // others go through getTicket (reply what==1). Both paths lead to getDbsx and then
                // to getWdxx.
                if (MyApplication.jsdm.equals("byh")) {
                    doWhich = "dbsx";
                    byhLogin("https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/nssb/nssb/dbrwinit.do");
                } else {
                    doWhich = "dbsx";
                    //先取Ticket再取待办数
                    getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/nssb/nssb/dbrwinit.do");
                }
            } else {
                // Logged out: no request is made. The strip shows one welcome line and the
                // placeholder shows the no-items text.
                List<String> mData = new ArrayList<String>();
                mData.add("欢迎使用浙江税务APP");
                _message.startPlay(mData);
                _tx.setText("暂无待办事项！");
            }
        }

        return view;
    }

    /**
     * Copies only each item's sbxmmc into a one-key map, keeping the order of lt_dbsx; sbjzrq is
     * set on the models but is not carried into the rows. For items A and B the result is
     * [{sbxmmc=A}, {sbxmmc=B}].
     */
    private List<Map<String, Object>> getData() {
        list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < lt_dbsx.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("sbxmmc", lt_dbsx.get(i).getSbxmmc());
            list.add(map);
        }

        return list;
    }

    /**
     * Adapter over mData with a single TextView per row. getItem returns null and getItemId
     * returns 0 for every position, so row data has to be read from mData by position.
     */
    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            // 根据context上下文加载布局
            this.mInflater = LayoutInflater.from(context);
        }

        /**
         * Called on every layout pass, so the count follows whichever list mData holds at that
         * moment.
         */
        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView through its ViewHolder tag and inflates item_dbsx only when no view
         * is offered. Positions here already exclude the header, because ListView wraps the
         * adapter once headers or footers are added.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 加载布局为一个视图
            View view = null;
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.item_dbsx, null);
                holder.title = (TextView) view.findViewById(R.id.title);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
                view = convertView;
            }
            // The empty-string prefix turns a missing value into the text "null" rather than
            // failing on a null reference.
            holder.title.setText("" + mData.get(position).get("sbxmmc"));
            return view;
        }
    }

    /**
     * Holds the title view of one row, so a recycled row skips findViewById.
     */
    public final class ViewHolder {
        public TextView title;
    }

    /**
     * Routes each shortcut by view id. Most cases first check the login flag, then the account
     * type in zhlx ("g" is required by the personal services and refused by the enterprise ones),
     * then the role in jsdm ("byh" is refused by several services). A failed check shows a toast.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the message list only when logged in; a logged-out tap does nothing and shows
            // no toast.
            case R.id.message:
                if (MyApplication.isLogin.equals("1")) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), WdxxNewActivity.class);
                    startActivity(intent);
                }
                break;
            // Invoice issuing opens directly when MyApplication.isSmrz is true. Otherwise
            // YzmrzActivity opens first, with the title for this service.
            case R.id.fpdk:
                if (MyApplication.isLogin.equals("1")) {
                    if (MyApplication.jsdm.equals("byh")) {
                        showToast("暂不支持当前用户办理，请切换其他用户！");
                    } else {
                        if (MyApplication.isSmrz) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), HomeDkfpActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), YzmrzActivity.class);
                            intent.putExtra("title", "发票代开");
                            startActivity(intent);
                        }
                    }
                } else {
                    showToast("请先注册登录！");
                }
                break;
            // Sets doWhich to "fpsl" before asking for a ticket. The what==1 branch then opens
            // FpMenuActivity, or YzmrzActivity when isSmrz is false.
            case R.id.fply:
                if (MyApplication.isLogin.equals("1")) {
                    if (MyApplication.zhlx.equals("g")) {
                        showToast("自然人不能办理，请切换至企业或绑定企业");
                    } else {
                        if (MyApplication.jsdm.equals("byh")) {
                            showToast("暂不支持当前用户办理，请切换其他用户！");
                        } else {
                            doWhich = "fpsl";
                            getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
                        }
                    }
                } else {
                    showToast("请先注册登录！");
                }
                break;
            // Available without login. The customer name is nsrmc when that is non-empty, with
            // pinType "1"; otherwise it is xingm, with pinType "0". The name is used for both
            // senderNick and fullName, and djxh, sjh, sfz and swjgdm are joined into the query
            // string as they are.
            case R.id.znkf:
                String KHMC;
                String pinType = "0";
                if (TextUtils.isEmpty(MyApplication.nsrmc)) {
                    KHMC = MyApplication.xingm;
                } else {
                    KHMC = MyApplication.nsrmc;
                    pinType = "1";
                }
                Intent intent = new Intent();
                intent.putExtra("title", "智能客服");
                String url = "https://bot.dingtax.cn/bot/m/home?auth_vendor=swapp&appId=330000&campaignId=zjsw&senderId=" + MyApplication.djxh + "&senderNick=" + KHMC + "&fullName=" + KHMC + "&mobile=" + MyApplication.sjh + "&pinType=" + pinType + "&pin=" + MyApplication.sfz + "&city=" + MyApplication.swjgdm;
                intent.putExtra("url", url);
                intent.setClass(getActivity(), WebddActivity.class);
                startActivity(intent);
                break;
            // Personal certificate page: only for zhlx "g"; any other account type gets a toast.
            case R.id.gszm:
                if (MyApplication.isLogin.equals("1")) {
                    if (MyApplication.zhlx.equals("g")) {
                        intent = new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "个税证明");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=grzmcx"));
                        startActivity(intent);
                    } else {
                        showToast("企业不能办理，请切换至自然人");
                    }
                } else {
                    showToast("请先注册登录！");
                }
                break;
            // bsrylb is "2" when nsrsbh is empty and "1" otherwise. It is sent together with the
            // id number, phone and name in the booking page URL.
            case R.id.bsll:
                String bsrylb;
                if (MyApplication.isLogin.equals("1")) {
                    if (MyApplication.jsdm.equals("byh")) {
                        showToast("暂不支持当前用户办理，请切换其他用户！");
                    } else {
                        if (TextUtils.isEmpty(MyApplication.nsrsbh)) {
                            bsrylb = "2";
                        } else {
                            bsrylb = "1";
                        }
                        intent = new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "预约办税");
                        intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_sjqh.html?sfzhm=" + MyApplication.sfz
                                + "&sjhm=" + MyApplication.sjh + "&nsrsbh=" + MyApplication.nsrsbh + "&xm=" + MyApplication.xingm + "&bsrylb=" + bsrylb);
                        startActivity(intent);
                    }
                } else {
                    showToast("请先注册登录！");
                }
                break;
            // Starts a chain. getQylx (reply what==9) checks the enterprise type; for type "11" a
            // ticket is requested, and the what==1 reply uses doWhich "yjlsb" to open the
            // zero-filing page.
            case R.id.yjlsb:
                if (MyApplication.isLogin.equals("1")) {
                    if (MyApplication.zhlx.equals("g")) {
                        showToast("自然人不能办理，请切换至企业或绑定企业");
                    } else {
                        if (MyApplication.jsdm.equals("byh")) {
                            showToast("暂不支持当前用户办理，请切换其他用户！");
                        } else {
                            doWhich = "yjlsb";
                            getQylx();
                        }
                    }
                } else {
                    showToast("请先注册登录！");
                }
                break;
            // Two pages share this title. zhlx "g" opens the personal certificate page; other
            // account types open the enterprise page unless the role is "byh".
            case R.id.sbzm:
                if (MyApplication.isLogin.equals("1")) {
                    if (MyApplication.zhlx.equals("g")) {
                        intent = new Intent();
                        intent.setClass(getActivity(), WebActivity.class);
                        intent.putExtra("title", "社保证明");
                        intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbfjfzm"));
                        startActivity(intent);
                    } else {
                        if (MyApplication.jsdm.equals("byh")) {
                            showToast("暂不支持当前用户办理，请切换其他用户！");
                        } else {
                            intent = new Intent();
                            intent.setClass(getActivity(), WebActivity.class);
                            intent.putExtra("title", "社保证明");
                            intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=qysbjfzm"));
                            startActivity(intent);
                        }
                    }
                } else {
                    showToast("请先注册登录！");
                }
                break;
            // Builds an eight-entry ListModel in display order. Each MenuModel carries a title, a
            // page URL in cls and an icon, and MenuListActivity receives the whole model as the
            // "model" extra. Some URLs pass through Util.addParame and others are stored exactly
            // as written.
            case R.id.gryw:
                if (MyApplication.isLogin.equals("1")) {
                    if (MyApplication.zhlx.equals("g")) {
                        intent = new Intent();

                        ListModel model = new ListModel();
                        MenuModel node = new MenuModel();
                        node.setTitle("车辆购置税");
                        node.setCls("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=clgzs");
                        node.setImg(R.drawable.clgzs);
                        model.getList().add(node);

                        node = new MenuModel();
                        node.setTitle("个人所得税开具");
                        node.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=grzmcx"));
                        node.setImg(R.drawable.txcxsq);
                        model.getList().add(node);

                        node = new MenuModel();
                        node.setTitle("授权(委托)划缴协议(适合个人)");
                        node.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=grsfxy"));
                        node.setImg(R.drawable.swdj);
                        model.getList().add(node);

                        node = new MenuModel();
                        node.setTitle("普票代开");
                        node.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdk"));
                        node.setImg(R.drawable.ptfpdk);
                        model.getList().add(node);

                        node = new MenuModel();
                        node.setTitle("自然人信息采集");
                        node.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zrrxxcj"));
                        node.setImg(R.drawable.zrrxxcj);
                        model.getList().add(node);

                        node = new MenuModel();
                        node.setTitle("房地产交易申报");
                        node.setCls("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/appsb/app_tx.html?bz=fdcjysb");
                        node.setImg(R.drawable.fdcjysb);
                        model.getList().add(node);


                        node = new MenuModel();
                        node.setTitle("个人所得税申报");
                        node.setCls("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/appsb/app_tx.html?bz=grsdssb");
                        node.setImg(R.drawable.grsdssb);
                        model.getList().add(node);

                        node = new MenuModel();
                        node.setTitle("自然人登记修改");
                        node.setCls("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zrrdjxg");
                        node.setImg(R.drawable.zrsdjxg);
                        model.getList().add(node);

                        intent.setClass(getActivity(), MenuListActivity.class);
                        intent.putExtra("title", "个人业务");
                        intent.putExtra("model", model);
                        startActivity(intent);
                    } else {
                        showToast("企业不能办理，请切换至自然人");
                    }
                } else {
                    showToast("请先注册登录！");
                }
                break;
            // This case and the regulations case below need no login. They pass fixed column codes
            // in dm1 to dm3, with tab titles in tt1 to tt3, to HomeGgActivity.
            case R.id.ssxw:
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
            // Uses the single fixed province column in four cases: the login flag is empty or "0",
            // the role is "04", or swjgdm is empty. Otherwise getTzgg asks the server for the
            // columns that belong to swjgdm. These checks read MyApplication.share instead of the
            // static fields used in the other cases.
            case R.id.tzgg:
                if (MyApplication.share.isLogin.equals("") || MyApplication.share.isLogin.equals("0") || MyApplication.share.jsdm.equals("04") || TextUtils.isEmpty(MyApplication.share.swjgdm)) {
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
            case R.id.ssfg:
                intent = new Intent();
                intent.putExtra("dm1", "8409");
                intent.putExtra("dm2", "8414");
                intent.putExtra("tt1", "总局文件");
                intent.putExtra("tt2", "省局文件");
                intent.putExtra("title", "税收法规");
                intent.setClass(getActivity(), HomeGgActivity.class);
                startActivity(intent);
                break;
            // Camera entry: goes through the permission check before CamerTempActivity can open.
            case R.id.sys:
                requestPermission(getActivity());
                break;
        }
    }

    /**
     * Shows the progress dialog and fetches the column list for swjgdm. The what==4 branch
     * dismisses the dialog and opens the notice screen with the codes it finds.
     */
    private void getTzgg() {
        mProgress.progress("请稍等...", true);
        // A fresh Handler bound to this fragment becomes the shared handler, so the reply reaches
        // handleMessage. The request number "4" below matches the branch that handles it.
        handler = new Handler(this);
        String url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/basedata/getDmb/JCXXZX093/" + MyApplication.swjgdm + ".do";
        RestLoader loader = new RestLoader(
                handler);
        loader.execute(new String[]{url, "4"});
    }

    /**
     * Asks the login service for a ticket for the service URL in which, using the phone number sjh
     * as the user name. The reply, in what==1, is routed by doWhich.
     */
    private void getTicket(String which) {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        String url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName=" + MyApplication.sjh + "&service=" + which;
        RestLoader loader = new RestLoader(
                handler);
        loader.execute(new String[]{url, "1"});
    }

    /**
     * Fetches the user record with the stored ticket fragment as the query string. The what==2
     * branch checks whether the current nsrsbh and djxh still appear among the user's enterprises.
     */
    private void getYbdqylb() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        String url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do?" + ticket;
        GetLoader loader = new GetLoader(
                handler);
        loader.execute(new String[]{url, "2"});
    }

    /**
     * Looks up the enterprise type of djxh; the what==9 branch reads QYLXDM from the reply.
     */
    private void getQylx() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        String url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/nsrxx/queryQylx/" + MyApplication.djxh + ".do";
        RestLoader loader = new RestLoader(
                handler);
        loader.execute(new String[]{url, "9"});
    }

    /**
     * Switches the server-side enterprise to djxh using the stored ticket. On success the what==7
     * branch loads pending items with that same ticket.
     */
    private void qhqy() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        String url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/changeQyxx.do?djxh=" + MyApplication.djxh + "&" + ticket;
        GetLoader loader = new GetLoader(
                handler);
        loader.execute(new String[]{url, "7"});
    }

    /**
     * The ticket parameter must hold "key=value"; the piece after the first '=' goes to
     * Util.getZydXml, so "ticket=ABC" gives "ABC". The body carries xmzslx 30 for the pending-item
     * service URL, is posted through LoginLoader and is answered in the what==6 branch. No
     * progress dialog is shown for this request.
     */
    private void getDbsx(String ticket) {
        JSONObject object = new JSONObject();
        try {
            object.put("xmzslx", 30);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/appdo.do";
        String xml = Util.getZydXml(object.toString(), "https://etax.zhejiang.chinatax.gov.cn/zjgfzjdzswjsbweb/nssb/nssb/dbrwinit.do", ticket.split("=")[1]);

        handler = new Handler(this);
        LoginLoader loader = new LoginLoader(handler);
        loader.execute(new String[]{url, xml, "6"});
    }

    /**
     * Left empty; this fragment starts its loading in onCreateView instead.
     */
    @Override
    public void fetchData() {
    }

    /**
     * Requests the feed for column id with request number "3", and counts the call in step.
     */
    private void getSsxw(String id) {
        step++;
        handler = new Handler(this);
        String url = "https://etax.zhejiang.chinatax.gov.cn/zjdzswjzcjk/tzgg/getRss.do?iColumn=" + id + "&domain=";
        GetLoader loader = new GetLoader(
                handler);
        loader.execute(new String[]{url, "3"});
    }

    /**
     * Requests the flagged messages for djxh without showing a progress dialog, since it runs at
     * the end of the start-up chain. The what==5 branch shows at most three of them.
     */
    private void getWdxx() {
        handler = new Handler(this);
        String url = "https://etax.zhejiang.chinatax.gov.cn/message/messager/getflagmsgs/bydjxh/" + MyApplication.djxh + "/N/0/20";
        RestLoader loader = new RestLoader(
                handler);
        loader.execute(new String[]{url, "5"});
    }

    /**
     * On API 23 and above only CAMERA is checked, but storage read and write are requested
     * together with it under request code 0. When CAMERA is already granted, or below API 23 where
     * permissions are granted at install, CamerTempActivity opens for a result with
     * ACTIVITY_ENCODE. When a request is made, this method does not open the camera itself.
     */
    private void requestPermission(Activity activity) {
        if (Build.VERSION.SDK_INT >= 23) {// 6.0才用动态权限
            int permission = ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA);
            if (permission != PackageManager.PERMISSION_GRANTED) {// 没有权限，申请权限。
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                ActivityCompat.requestPermissions(activity, permissions, 0);
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CamerTempActivity.class);
                startActivityForResult(intent, ACTIVITY_ENCODE);
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), CamerTempActivity.class);
            startActivityForResult(intent, ACTIVITY_ENCODE);
        }
    }

    /**
     * Logs in for the byh role and receives a ticket in the same step. The password field is an
     * RSA encryption, under MyApplication.publickey, of an inner JSON holding its own random
     * 15-character num, the user name mm and a timestamp. The outer object carries a separate
     * random num, stamp and service, and names sjh as the user.
     */
    private void byhLogin(String tz) {
        JSONObject object = new JSONObject();
        try {
            JSONObject c = new JSONObject();
            c.put("num", Util.getRandomString(15));
            c.put("username", MyApplication.mm);
            c.put("stamp", Util.getTimestamp(new Date(
                    System.currentTimeMillis())));
            object.put("num", Util.getRandomString(15));
            object.put("service", tz);
            object.put("stamp", Util.getTimestamp(new Date(
                    System.currentTimeMillis())));
            object.put("username", MyApplication.sjh);
            object.put("password",
                    RSANew.encryptByPublicKey(c.toString(),
                            MyApplication.publickey));
            object.put("loginType", "PWD");
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        String url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do";
        handler = new Handler(this);
        LoginRestLoader loader = new LoginRestLoader(
                handler);
        // The reply arrives as what==10, which forms a ticket and calls getDbsx.
        loader.execute(new String[]{url, "10", object.toString()});
    }

    /**
     * Handles loader replies, but only for messages whose arg1 is 1. msg.what picks the request
     * and msg.obj holds the reply text, parsed as JSON. A resultCode of "000000" counts as
     * success; any other value shows resultMsg as a toast. Every path returns false, so the
     * Handler also runs its own handleMessage afterwards.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            if (msg.what == 1) {
                mProgress.dismiss();
                String content = msg.obj.toString();
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.optString("resultCode").equals("000000")) {
                        // Keeps the text between the first and second '?' of resultObj. For
                        // "a/b?ticket=T1" the ticket becomes "ticket=T1", the shape that getDbsx
                        // splits on '='.
                        ticket = object.optString("resultObj").split("[?]")[1];
                        // Any doWhich value other than the three checked here stores the ticket
                        // and starts nothing else.
                        if (doWhich.equals("dbsx")) {
                            getDbsx(ticket);
                        } else if (doWhich.equals("fpsl")) {
                            if (MyApplication.isSmrz) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), FpMenuActivity.class);
                                intent.putExtra("title", "发票申领");
                                intent.putExtra("title1", "发票申领");
                                intent.putExtra("title2", "发票申领查询");
                                intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
                                intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
                                startActivity(intent);

                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), YzmrzActivity.class);
                                intent.putExtra("title", "发票申领");
                                startActivity(intent);
                            }
                        } else if (doWhich.equals("yjlsb")) {
                            Intent intent = new Intent();
                            intent.setClass(getActivity(), WebActivity.class);
                            intent.putExtra("title", "一键零申报");
                            intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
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
            // Reply to getYbdqylb: checks that the logged-in enterprise is still among the
            // enterprises returned for the user.
            if (msg.what == 2) {
                mProgress.dismiss();
                String content = msg.obj.toString();
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.optString("resultCode").equals("000000")) {
                        JSONObject resultObj = object.optJSONObject("resultObj");
                        JSONArray ja = resultObj.optJSONArray("nsrList");

                        // flag becomes true only when some entry whose SFLX is not "04" has both
                        // NSRSBH equal to newnsrsbh and DJXH equal to djxh; a match on only one of
                        // the two does not count.
                        boolean flag = false;
                        KbdqyListModel model = new KbdqyListModel();
                        model.setXm(resultObj.optString("XMING"));
                        model.setSfz(resultObj.optString("SFZJHM"));
                        for (int j = 0; j < ja.length(); j++) {
                            if (ja.getJSONObject(j).optString("SFLX").equals("04"))
                                continue;//SFLX为04的账号不做处理
                            if (MyApplication.newnsrsbh.equals(ja.getJSONObject(j).optString("NSRSBH"))) {
                                if (MyApplication.djxh.equals(ja.getJSONObject(j).optString("DJXH"))) {
                                    flag = true;
                                }
                            }
                        }
                        // With a match, doWhich decides which screen opens. Without one, a dialog
                        // asks the user to switch enterprise or renew the authorisation.
                        if (flag) {
                            if (doWhich.equals("fpsl")) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), YzmrzActivity.class);
                                intent.putExtra("title", "发票申领");
                                startActivity(intent);
                            } else if (doWhich.equals("yjlsb")) {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "一键零申报");
                                intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
                                startActivity(intent);
                            }
                        } else {
                            if (btnMenu == null)
                                btnMenu = new UIDialog(getActivity());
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
                        showToast(object.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
            // Reply to getTzgg: picks the province, city and county column codes out of the
            // JCXXZX093 list.
            if (msg.what == 4) {
                mProgress.dismiss();
                String content = msg.obj.toString();
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.optString("resultCode").equals("000000")) {
                        JSONObject ResultObj = object.optJSONObject("resultObj");
                        JSONArray taxlist = ResultObj
                                .optJSONArray("JCXXZX093");
                        boolean isHjgg = false;
                        String dm1 = "";
                        String dm2 = "";
                        String dm3 = "";
                        String ym = "";
                        // Rows with LMBZ "1" set dm1; rows with "2" or "3" set dm2 or dm3 and also
                        // overwrite ym. For rows (1,A), (2,B,y2), (3,C,y3) this gives dm1 A, dm2
                        // B, dm3 C and ym y3. Later rows with the same LMBZ replace earlier ones,
                        // and a missing level stays "".
                        for (int i = 0; i < taxlist.length(); i++) {
                            isHjgg = taxlist.getJSONObject(i)
                                    .optString("LMBZ").equals("1");
                            if (isHjgg) {
                                dm1 = taxlist.getJSONObject(i).optString(
                                        "LMBH");
                            }
                            if (!isHjgg) {
                                if (taxlist.getJSONObject(i).optString("LMBZ")
                                        .equals("2")) {
                                    dm2 = taxlist.getJSONObject(i).optString(
                                            "LMBH");
                                    ym = taxlist.getJSONObject(i)
                                            .optString("YM");
                                } else if (taxlist.getJSONObject(i)
                                        .optString("LMBZ").equals("3")) {
                                    dm3 = taxlist.getJSONObject(i).optString(
                                            "LMBH");
                                    ym = taxlist.getJSONObject(i)
                                            .optString("YM");
                                }

                            }
                        }
                        Intent intent = new Intent();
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
                        showToast(object.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }
            // Reply to getWdxx. When djxh is empty, the welcome line is shown whatever the server
            // returned.
            if (msg.what == 5) {// 消息
                String content = msg.obj.toString();
                try {
                    JSONObject object = new JSONObject(content);
                    if (TextUtils.isEmpty(MyApplication.djxh)) {
                        List<String> mData = new ArrayList<String>();
                        mData.add("欢迎使用浙江税务APP");
                        _message.startPlay(mData);
                    } else {
                        if (object.optString("resultCode").equals("000000")) {
                            JSONArray ja = object.optJSONArray("resultObj");
                            if (ja.length() > 0) {
                                List<String> mData = new ArrayList<String>();
                                // Shows at most three message contents: five entries give the
                                // first three, two give both. An empty array shows the welcome
                                // line only when logged in, and a failing resultCode leaves the
                                // strip as it was.
                                if (ja.length() > 3) {
                                    for (int i = 0; i < 3; i++) {
                                        mData.add(ja.getJSONObject(i).optString("content"));
                                    }
                                } else {
                                    for (int i = 0; i < ja.length(); i++) {
                                        mData.add(ja.getJSONObject(i).optString("content"));
                                    }
                                }
                                _message.startPlay(mData);
                            } else {
                                if (MyApplication.isLogin.equals("1")) {
                                    List<String> mData = new ArrayList<String>();
                                    mData.add("欢迎使用浙江税务APP");
                                    _message.startPlay(mData);
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reply to getDbsx: fills the pending-item list, then starts the message request.
            if (msg.what == 6) {
                String content = msg.obj.toString();
                JSONObject object;
                try {
                    object = new JSONObject(content);
                    if (object.optString("resultCode").equals("000000")) {
                        if (object.optJSONObject("resultObj") != null) {
                            JSONArray ja = object.optJSONObject("resultObj")
                                    .optJSONArray("sbxmlist");
                            if (ja.length() > 0) {
                                // Builds a new list and attaches a new adapter instead of
                                // notifying the old one. The placeholder is hidden only on this
                                // path.
                                lt_dbsx = new ArrayList<DbsxModel>();
                                for (int i = 0; i < ja.length(); i++) {
                                    DbsxModel model = new DbsxModel();
                                    model.setSbxmmc(ja.optJSONObject(i).optString(
                                            "sbxmmc"));
                                    model.setSbjzrq(ja.optJSONObject(i).optString(
                                            "sbjzrq"));
                                    lt_dbsx.add(model);
                                }
                                _tx.setVisibility(View.GONE);
                                mData = getData();
                                adapter = new MyAdapter(getActivity());
                                _list.setAdapter(adapter);
                            } else {
                                _tx.setText("暂无待办事项！");
                            }
                        } else {
                            _tx.setText("暂无待办事项！");
                            // With no resultObj the method returns here, so getWdxx is skipped and
                            // this chain does not fill the message strip.
                            return false;
                        }
                    } else {
                        showToast(object.optString("resultMsg"));
                    }
                    // Reached after both success and a server error, so the message strip loads
                    // either way; the catch below also calls getWdxx after a parse failure.
                    getWdxx();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                    getWdxx();
                }
            }
            // Reply to qhqy: after a successful switch, pending items are reloaded with the stored
            // ticket.
            if (msg.what == 7) {
                String content = msg.obj.toString();
                mProgress.dismiss();
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.optString("resultCode").equals("000000")) {
                        getDbsx(ticket);
                    } else {
                        showToast(object.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("切换企业失败！");
                }
            }
            // Handles a ticket reply like the what==1 branch, but the extracted fragment goes
            // straight to getDbsx; it is not stored in ticket and doWhich is not read.
            if (msg.what == 8) {
                String content = msg.obj.toString();
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.optString("resultCode").equals("000000")) {
                        getDbsx(object.optString("resultObj").split("[?]")[1]);
                    } else {
                        showToast(object.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }
            // Reply to getQylx. For R.id.zpdk and R.id.ppdk, type "10" or "12" stops with a toast;
            // other types continue to a ticket request or to the ordinary invoice menu.
            if (msg.what == 9) {
                mProgress.dismiss();
                String content = msg.obj.toString();
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.optString("resultCode").equals("000000")) {
                        String QYLXDM = object.optJSONObject("resultObj").optString("QYLXDM");
                        if (bId == R.id.zpdk) {
                            if (QYLXDM.equals("10") || QYLXDM.equals("12")) {
                                showToast("一般纳税人不能代开专用发票！");
                            } else {
                                getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
                            }
                        } else if (bId == R.id.ppdk) {
                            if (QYLXDM.equals("10") || QYLXDM.equals("12")) {
                                showToast("一般纳税人不能代开普通发票！");
                            } else {
                                Intent intent = new Intent();
                                intent.setClass(getActivity(), FpMenuActivity.class);
                                intent.putExtra("title", "普票代开");
                                intent.putExtra("title1", "普票代开");
                                intent.putExtra("title2", "普票代开查询");
                                intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdk");
                                intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdkcx");
                                startActivity(intent);
                            }
                        } else {
                            // For any other bId only type "11" goes on. bId R.id.yjlsb opens the
                            // zero-filing page straight away, and getTicket is called for every
                            // type "11" reply, with its result then routed by doWhich in the
                            // what==1 branch.
                            if (QYLXDM.equals("11")) {
                                if (bId == R.id.yjlsb) {
                                    Intent intent = new Intent();
                                    intent.setClass(getActivity(), WebActivity.class);
                                    intent.putExtra("title", "一键零申报");
                                    intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
                                    startActivity(intent);
                                }
                                getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
                            } else {
                                showToast("本模块只允许查账征收小规模纳税人使用！");
                            }
                        }

                    } else {
                        showToast(object.optString("resultMsg"));
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
            if (msg.what == 10) {// byh
                String content = msg.obj.toString();
                try {
                    JSONObject object = new JSONObject(content);
                    if (object.optString("resultCode").equals("000000")) {
                        // For the byh login, resultObj is the bare ticket value, so "ticket=" is
                        // added in front. This gives it the same shape as the what==1 path before
                        // getDbsx splits it on '='.
                        ticket = "ticket=" + object.optString("resultObj");
                        getDbsx(ticket);
                    } else {
                        showToast(object.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
        }
        return false;
    }
}
