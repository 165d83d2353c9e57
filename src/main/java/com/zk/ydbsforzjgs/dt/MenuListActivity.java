/*
 * Shows a titled menu list from the intent extra "model" and opens the destination that matches
 * the tapped entry's cls string. Some specific web pages open with their raw address in
 * WebActivity or WebNormalActivity. Any other http or https address opens in WebActivity after
 * Util.addParame. The YjlsbActivity class name starts a chain of three network calls, and any
 * other value is loaded as a class by reflection. In that chain, getQylx, getTicket and getYbdqylb
 * each show the progress dialog and build a fresh Handler that routes replies to handleMessage;
 * the ticket field carries the value from the second call into the third.
 */
package com.zk.ydbsforzjgs.dt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.WebActivity;
import com.zk.ydbsforzjgs.WebNormalActivity;
import com.zk.ydbsforzjgs.model.KbdqyListModel;
import com.zk.ydbsforzjgs.model.ListModel;
import com.zk.ydbsforzjgs.model.MenuModel;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuListActivity extends BaseActivity implements Callback {
    private ImageView _back;
    private TextView _title;
    private Button _right;
    private ListView _list;
    private MyAdapter adapter;
    private List<Map<String, Object>> list;
    private List<Map<String, Object>> mData;
    /**
     * Starts empty and is replaced in onCreate by the list from the intent; the adapter's image
     * lookup and the click routing both index into it.
     */
    private List<MenuModel> menuList = new ArrayList<MenuModel>();
    /**
     * Holds the query-string part of the address returned by the ticket request; getYbdqylb
     * appends it to its own request.
     */
    private String ticket;
    // progress 弹出框
    private ProgressDisplayer mProgress;

    // 联网模块
    // 联网句柄
    private Handler handler;
    /**
     * Created on first need in handleMessage and reused afterwards.
     */
    private UIDialog btnMenu;

    /**
     * initView has to run first because it assigns _title, which is set from the "title" extra two
     * lines later.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_list);
        mProgress = new ProgressDisplayer(this);
        this.initView();
        Intent intent = getIntent();
        ListModel listModel = (ListModel) intent.getSerializableExtra("model");
        this._title.setText(intent.getStringExtra("title"));
        this.menuList = listModel.getList();
        mData = this.getData();
        adapter = new MyAdapter(this);
        _list.setAdapter(adapter);
    }

    private void initView() {
        _back = (ImageView) findViewById(R.id.left);
        _back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        _title = (TextView) findViewById(R.id.title);
        _list = (ListView) findViewById(R.id.list);
        _list.setDividerHeight(1);
        _list.setOnItemClickListener(new OnItemClickListener() {

            // The specific-page checks come before the general http/https check. Without that
            // order, those pages would fall into the later branch and have parameters added by
            // Util.addParame.
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // 根据菜单项的cls(网址或类名)决定跳转目标
                if (menuList.get(arg2).getCls().equals("https://etax.zhejiang.chinatax.gov.cn/zjgfcdn/app/docs/czsc.html")
                        || menuList.get(arg2).getCls().equals("https://etax.zhejiang.chinatax.gov.cn/zjgfcdn/app/docs/rdwt.html")
                ) {
                    Intent intent = new Intent();
                    intent.setClass(MenuListActivity.this,
                            WebActivity.class);
                    intent.putExtra("title", menuList.get(arg2).getTitle());
                    // These pages get the address exactly as stored, with no parameters added.
                    intent.putExtra("url", menuList.get(arg2).getCls());
                    MenuListActivity.this.startActivity(intent);
                } else if (menuList.get(arg2).getCls().equals("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/appsb/app_tx.html?bz=fdcjysb")
                        || menuList.get(arg2).getCls().equals("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/page/app/appsb/app_tx.html?bz=grsdssb")
                        || menuList.get(arg2).getCls().startsWith("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=sbnslist")) {
                    // The two fixed declaration pages and any address starting with the sbnslist
                    // login page open in WebNormalActivity, again with the unmodified address.
                    Intent intent = new Intent();
                    intent.setClass(MenuListActivity.this,
                            WebNormalActivity.class);
                    intent.putExtra("title", menuList.get(arg2).getTitle());
                    intent.putExtra("url", menuList.get(arg2).getCls());
                    MenuListActivity.this.startActivity(intent);
                } else if (menuList.get(arg2).getCls().startsWith("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=mdmzx")) {
                    // Addresses starting with the mdmzx login page get the same WebNormalActivity
                    // treatment.
                    Intent intent = new Intent();
                    intent.setClass(MenuListActivity.this,
                            WebNormalActivity.class);
                    intent.putExtra("title", menuList.get(arg2).getTitle());
                    intent.putExtra("url", menuList.get(arg2).getCls());
                    MenuListActivity.this.startActivity(intent);
                }
                else if (menuList.get(arg2).getCls().startsWith("http://")
                        || menuList.get(arg2).getCls().startsWith("https://")) {
                    // The title decides the branch, but both branches open WebActivity with the
                    // same extras.
                    if (_title.getText().equals("个人业务")) {
                        Intent intent = new Intent();
                        intent.setClass(MenuListActivity.this,
                                WebActivity.class);
                        intent.putExtra("title", menuList.get(arg2).getTitle());
                        // Util.addParame rewrites the stored address before it is handed to
                        // WebActivity.
                        intent.putExtra("url", Util.addParame(menuList
                                .get(arg2).getCls()));
                        MenuListActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(MenuListActivity.this,
                                WebActivity.class);
                        intent.putExtra("title", menuList.get(arg2).getTitle());
                        intent.putExtra("url", Util.addParame(menuList
                                .get(arg2).getCls()));
                        MenuListActivity.this.startActivity(intent);
                    }

                } else if (menuList.get(arg2).getCls()
                        .equals("com.zk.ydbsforzjgs.dt.YjlsbActivity")) {
                    // 先查询企业类型，验证通过后再进入
                    getQylx();
                } else {
                    // Any other cls is taken as a fully qualified activity class name and started
                    // with the entry's title as an extra.
                    Class<?> otherActivity;
                    try {
                        otherActivity = Class.forName(menuList.get(arg2)
                                .getCls());
                        Intent intent = new Intent();
                        intent.putExtra("title", menuList.get(arg2).getTitle());
                        intent.setClass(MenuListActivity.this, otherActivity);
                        MenuListActivity.this.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        // If no such class exists, the stack trace is printed and no screen opens.
                        e.printStackTrace();
                    }

                }
            }

        });
    }

    /**
     * Copies title, cls and img from each MenuModel into a map, keeping menuList order so that a
     * row position also indexes menuList.
     */
    private List<Map<String, Object>> getData() {
        list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        for (int i = 0; i < this.menuList.size(); i++) {
            map = new HashMap<String, Object>();
            map.put("title", this.menuList.get(i).getTitle());
            map.put("cls", this.menuList.get(i).getCls());
            map.put("img", this.menuList.get(i).getImg());
            list.add(map);
        }
        return list;

    }

    public final class ViewHolder {
        public RelativeLayout rel;
        public TextView title;
        public ImageView img;
    }

    /**
     * Rows are counted from mData, but the image in getView is read from menuList; both come from
     * the same list in the same order.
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

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_menu, null);
                holder.rel = (RelativeLayout) convertView.findViewById(R.id.rel);
                holder.title = (TextView) convertView.findViewById(R.id.title);
                holder.img = (ImageView) convertView.findViewById(R.id.img);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.title.setText(mData.get(position).get("title") + "");
            // getImg is used as a drawable resource id for the row's background.
            holder.img.setBackgroundResource(menuList.get(position).getImg());


            return convertView;
        }

    }

    // 查询企业类型
    private void getQylx() {
        // First step of the chain; the reply comes back with what 3.
        mProgress.progress("请稍等...", true);
        handler = new Handler(MenuListActivity.this);
        RestLoader pl = new RestLoader(handler);
        // The registration number from MyApplication becomes part of the request path.
        pl.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/nsrxx/queryQylx/" + MyApplication.djxh + ".do", "3");
    }

    // 获取票据信息
    private void getTicket(String url) {
        // Second step; the reply comes back with what 1.
        mProgress.progress("请稍等...", true);
        handler = new Handler(MenuListActivity.this);
        RestLoader pl = new RestLoader(handler);
        // Sends the phone number as userName and the target address as service in the query
        // string.
        pl.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do" + "?userName="
                + MyApplication.sjh + "&service=" + url, "1");
    }

    // 获取用户及其绑定企业信息
    private void getYbdqylb() {
        // Third step; it uses GetLoader rather than RestLoader, and the reply comes back with what
        // 2.
        mProgress.progress("请稍等...", true);
        handler = new Handler(MenuListActivity.this);
        GetLoader pl = new GetLoader(handler);
        // ticket already holds a key=value query string, so it is joined to the address with a
        // single "?".
        pl.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do" + "?" + ticket,
                "2");
    }

    /**
     * Handles only arg1 == 1. The chain runs 3 → 1 → 2: a QYLXDM of "11" triggers getTicket, a
     * ticket triggers getYbdqylb, and the user record decides whether the 一键零申报 page opens. Each
     * step dismisses the progress dialog before parsing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        // Replies whose arg1 is not 1 are ignored, so the progress dialog is not dismissed for
        // them.
        if (msg.arg1 == 1) {
            if (msg.what == 1) {
                mProgress.dismiss();
                String mm = msg.obj.toString();
                try {
                    JSONObject o = new JSONObject(mm);
                    // 判断返回码
                    if (o.optString("resultCode").equals("000000")) {

                        // Keeps only the text after the first "?" in resultObj; for example,
                        // "a?t=x" becomes "t=x".
                        ticket = o.optString("resultObj").split("[?]")[1];
                        getYbdqylb();
                    } else {
                        showToast(o.optString("resultMsg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON ends the chain with a connection-failure
                    // toast.
                    showToast("连接服务器失败！");
                }

            }
            if (msg.what == 2) {
                mProgress.dismiss();
                String mm = msg.obj.toString();
                try {
                    JSONObject o = new JSONObject(mm);
                    // 判断返回码
                    if (o.optString("resultCode").equals("000000")) {
                        JSONObject resultObj = o.optJSONObject("resultObj");
                        JSONArray ray = resultObj.optJSONArray("nsrList");
                        KbdqyListModel kbdqyListModel = new KbdqyListModel();
                        kbdqyListModel.setXm(resultObj.optString("XMING"));
                        kbdqyListModel.setSfz(resultObj.optString("SFZJHM"));
                        boolean isTrue = false;
                        // Scans the user's bound taxpayers. One entry that matches both the
                        // current new taxpayer number and the registration number is enough to
                        // allow entry.
                        for (int i = 0; i < ray.length(); i++) {
                            ray.getJSONObject(i);

                            // Entries whose SFLX is "04" are skipped and never count as a match.
                            if (ray.getJSONObject(i).optString("SFLX").equals("04")) {

                            } else {
                                if (MyApplication.newnsrsbh.equals(ray
                                        .getJSONObject(i).optString("NSRSBH"))
                                        && MyApplication.djxh.equals(ray
                                        .getJSONObject(i).optString("DJXH"))) {
                                    isTrue = true;
                                }
                            }

                        }
                        // On a match, the zero-declaration page opens in WebActivity with
                        // parameters added; otherwise a one-button dialog explains the mismatch.
                        if (isTrue) {
                            Intent intent = new Intent();
                            intent.setClass(MenuListActivity.this,
                                    WebActivity.class);
                            intent.putExtra("title", "一键零申报");
                            intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
                            this.startActivity(intent);
                        } else {
                            // The same dialog object is reused, so reset runs before the title,
                            // text and button are added again.
                            if (btnMenu == null) {
                                btnMenu = new UIDialog(this);
                            }
                            btnMenu.reset();
                            btnMenu.setTitle("提示");
                            btnMenu.addTextView("您的当前企业与税务系统登记信息不一致,请到绑定维护中切换其它企业使用!");
                            btnMenu.addButton("确定", new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    btnMenu.dismiss();
                                }
                            });
                            btnMenu.show();
                        }

                    } else {
                        showToast(o.optString("resultMsg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }

            }
            if (msg.what == 3) {
                mProgress.dismiss();
                String mm = msg.obj.toString();
                try {
                    JSONObject o = new JSONObject(mm);
                    // 判断返回码
                    if (o.optString("resultCode").equals("000000")) {
                        JSONObject resultObj = o.optJSONObject("resultObj");
                        String qylxdm = resultObj.optString("QYLXDM");
                        // Only an enterprise type code of "11" continues to the ticket request;
                        // any other code stops the chain with a toast.
                        if (qylxdm.equals("11")) {
                            getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");

                        } else {
                            showToast("本模块只允许查账征收小规模纳税人使用！");
                        }

                    } else {
                        showToast(o.optString("resultMsg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }

            }
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
