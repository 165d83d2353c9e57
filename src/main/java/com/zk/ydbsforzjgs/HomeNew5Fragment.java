/*
 * Builds the home tab of the tax app: a banner, six shortcut tiles and a grid of popular services
 * read from the menu JSON held in MyApplication.menu_sy. Taps on tiles or grid items either open a
 * screen directly or set doWhich and call getTicket, which sends the user to a page with the
 * current ticket appended. Network calls go through loader classes that report back to
 * handleMessage on this fragment's Handler; msg.what picks the branch that parses the result. The
 * ticket string, doWhich and the selected grid item rmyy are shared between the click paths,
 * getTicket and handleMessage. If a stored ticket exists when the view is created, the
 * pending-payment count is fetched and shown as a badge.
 */
package com.zk.ydbsforzjgs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.dt.FpMenuActivity;
import com.zk.ydbsforzjgs.home.DbsxActivity;
import com.zk.ydbsforzjgs.home.HomeMoreActivity;
import com.zk.ydbsforzjgs.home.NsrhxActivity;
import com.zk.ydbsforzjgs.home.NsrhxGrActivity;
import com.zk.ydbsforzjgs.listener.ChangeTextSizeListener;
import com.zk.ydbsforzjgs.model.Menu2Model;
import com.zk.ydbsforzjgs.model.MenuNewModel;
import com.zk.ydbsforzjgs.ui.BannerFragment;
import com.zk.ydbsforzjgs.ui.DragGridView;
import com.zk.ydbsforzjgs.ui.Menu2Adapter;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.ui.YzmrzActivity;
import com.zk.ydbsforzjgs.ui.YzmrzNewActivity;
import com.zk.ydbsforzjgs.util.Base64;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.GetSessionLoader;
import com.zk.ydbsforzjgs.util.LoginRestLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.RSANew;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.RestSessionLoader;
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.Util;
import com.zk.ydbsforzjgs.wo.CamerTempActivity;
import com.zk.ydbsforzjgs.wo.DlzcNewActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeNew5Fragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Replaced in onCreateView by the argument stored under the key held in TITLE, when arguments
     * are present.
     */
    String mTitle = "Default";
    String TITLE = "title";
    String TABLE = "menu_gg";
    private String list_type = "db";

    /**
     * Names the action in progress, such as "rmyy" or "znds"; getTicket and the what 7 branch of
     * handleMessage read it to decide which screen to open.
     */
    private String doWhich;
    /**
     * Holds a query fragment of the form "ticket=<value>", which is appended after "?" or passed
     * to Util.addTicket when building page URLs.
     */
    private String ticket;
    private LinearLayout _wdxx;
    private RelativeLayout _wddb;
    private LinearLayout _wdcx;
    private LinearLayout _wyzx;
    private LinearLayout _wyyy;
    private LinearLayout _wybs;
    private LinearLayout ll_rmyy;

    private DragGridView _rmyy;
    /**
     * Static, so every instance of this fragment shares the same list; setRmyy replaces it with a
     * new list on each call.
     */
    static List<MenuNewModel> rmyys;
    /**
     * Holds the positions 0..n-1 of rmyys, which the adapter receives together with the model
     * list.
     */
    private List<Integer> data2s;
    /**
     * Created on first use and reused; each use calls reset before adding a title, text and
     * buttons.
     */
    private UIDialog btnMenu;
    /**
     * Created once per view and passed to the session loaders (getXx, getNsrhx, getWdxx), so those
     * requests run on the same client.
     */
    private HttpClient httpClient;

    private TextView _wddb_point;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
        }
        // In a proxy environment the user is warned and the host activity is finished, but the
        // view is still built and returned below.
        View v = inflater.inflate(R.layout.fragment_home_new, null);
        if(MyApplication.isProxy){
            Toast.makeText(getActivity(), "为安全起见，代理环境不能使用此软件！", Toast.LENGTH_LONG).show();
            this.getActivity().finish();
        }



        httpClient=MyHttpClient.getNewHttpClient();
        _rmyy=(DragGridView) v.findViewById(R.id.rmyy);

        // Puts the banner into R.id.frameLayout through the activity's fragment manager rather
        // than this fragment's child manager.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        BannerFragment fragment =new BannerFragment();
        fragment.setContent(getActivity());
        fragmentTransaction.replace(R.id.frameLayout, fragment);
        fragmentTransaction.commit();

        _wdxx=(LinearLayout) v.findViewById(R.id.wdxx);
        _wdxx.setOnClickListener(this);
        _wddb=(RelativeLayout) v.findViewById(R.id.wddb);
        _wddb.setOnClickListener(this);
        _wddb_point=(TextView) v.findViewById(R.id.wddb_point);
        _wdcx=(LinearLayout) v.findViewById(R.id.wdcx);
        _wdcx.setOnClickListener(this);
        _wyzx=(LinearLayout) v.findViewById(R.id.wyzx);
        _wyzx.setOnClickListener(this);
        _wyyy=(LinearLayout) v.findViewById(R.id.wyyy);
        _wyyy.setOnClickListener(this);
        _wybs=(LinearLayout) v.findViewById(R.id.wybs);
        _wybs.setOnClickListener(this);

        ll_rmyy=(LinearLayout) v.findViewById(R.id.ll_rmyy);
        // Must run after ll_rmyy and _rmyy are bound, because it changes their visibility and
        // adapter.
        setRmyy();


        // The listener registered here is empty; onDestroyView sets the field back to null.
        MyApplication.homeListener = new ChangeTextSizeListener() {
            @Override
            public void onChange(boolean isZbb) {
            }
        };

        initFontScale();

        // The badge query runs only when a ticket is already stored, and ticket is set first
        // because getWddb appends it to the request URL.
        if(!TextUtils.isEmpty(TokenUtil.getInstance().getTicket())){
            ticket="ticket="+TokenUtil.getInstance().getTicket();
            getWddb();
        }
        return v;
    }

    /**
     * Sets the font scale to 1.4 when MyApplication.zbb is true and to 1 otherwise, then writes it
     * into the activity's resources. scaledDensity is derived from the screen density, so at
     * density 2.0 with zbb set it becomes 1.4 × 2.0 = 2.8. Views inflated after this call use the
     * new scale.
     */
    private void initFontScale() {
        Configuration mConfiguration = getActivity().getResources().getConfiguration(); //获取设置对象
        float fontScale = 1;

        if (MyApplication.zbb) {
            fontScale = 1.4f;
            mConfiguration.fontScale = fontScale; //设置字体大小
        } else {
            fontScale = 1f;
            mConfiguration.fontScale = fontScale; //设置字体大小
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = fontScale * metrics.density;
        getActivity().getResources().updateConfiguration(mConfiguration, metrics);

    }

    /**
     * Rebuilds the popular-services grid from MyApplication.menu_sy. An empty string hides the
     * section. Otherwise each entry of resultObj becomes a MenuNewModel, and its "list" array
     * becomes its child Menu2Model items. A JSONException stops parsing, but the grid is still
     * filled with whatever items were added before it.
     */
    public void setRmyy() {
        rmyys=new ArrayList<>();
        rmyys.clear();
        if(TextUtils.isEmpty(MyApplication.menu_sy)){
            ll_rmyy.setVisibility(View.GONE);
        }else {
            ll_rmyy.setVisibility(View.VISIBLE);
            try {
                JSONObject obj=new JSONObject(MyApplication.menu_sy);
                // optJSONArray returns null when resultObj is missing or is not an array, so the
                // menu JSON must hold an array there.
                JSONArray arr1=obj.optJSONArray("resultObj");
                for(int i=0;i<arr1.length();i++){
                    MenuNewModel model=new MenuNewModel();
                    model.setTitle(arr1.optJSONObject(i).optString("SWSX_MC"));
                    // The ICON value is stored twice: as a resolved drawable for display and as
                    // the raw string, which is copied when the "更多" entry is expanded.
                    model.setImg(Util.getDrawable(arr1.optJSONObject(i).optString("ICON")));
                    model.setUrl(arr1.optJSONObject(i).optString("SJ_DZ"));
                    model.setBz(arr1.optJSONObject(i).optString("MANUAL"));
                    model.setIcon(arr1.optJSONObject(i).optString("ICON"));
                    model.setSmrz(arr1.optJSONObject(i).optString("SMBZ"));
                    // Each top-level entry is expected to carry a "list" array, which may be
                    // empty; a non-empty list later sends a tap to HomeMoreActivity instead of
                    // opening a page.
                    JSONArray arr2=arr1.optJSONObject(i).optJSONArray("list");
                    for(int j=0;j<arr2.length();j++){
                        Menu2Model model2=new Menu2Model();
                        model2.setTitle(arr2.optJSONObject(j).optString("SWSX_MC"));
                        model2.setImg(Util.getDrawable(arr2.optJSONObject(j).optString("ICON")));
                        model2.setUrl(arr2.optJSONObject(j).optString("SJ_DZ"));
                        model2.setBz(arr2.optJSONObject(j).optString("MANUAL"));
                        model2.setIcon(arr2.optJSONObject(j).optString("ICON"));
                        model2.setSmrz(arr2.optJSONObject(j).optString("SMBZ"));
                        model.getList().add(model2);
                    }

                    rmyys.add(model);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The grid's size, the index list and the model list must all be set from the same
            // count, for example 6 models give setSize(6) and data2s [0..5].
            _rmyy.setSize(rmyys.size());
            data2s = new ArrayList<Integer>();
            for(int i=0;i<rmyys.size();i++){
                data2s.add(i);
            }
            rmyyAdapter = new Menu2Adapter(getActivity());
            rmyyAdapter.setDatas(data2s);
            rmyyAdapter.setView(rmyys);
            _rmyy.setAdapter(rmyyAdapter);

            _rmyy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped model is kept in the field rmyy so getTicket and handleMessage
                    // can read its title, URL, remark and real-name flag later.
                    rmyy=rmyys.get(i);
                    doWhich="rmyy";
                    // Tapping "更多" (More) removes that entry and appends its children as top-level
                    // items, with check set to false. For example, six items whose last is "更多"
                    // with three children become 5 + 3 = 8 items, and the grid is refreshed with
                    // the new size and indices.
                    if(rmyy.getTitle().equals("更多")){
                        rmyys.remove(rmyy);
                        for(int i1=0;i1<rmyy.getList().size();i1++){
                            MenuNewModel model=new MenuNewModel();
                            model.setCheck(false);
                            model.setIcon(rmyy.getList().get(i1).getIcon());
                            model.setBz(rmyy.getList().get(i1).getBz());
                            model.setTitle(rmyy.getList().get(i1).getTitle());
                            model.setImg(rmyy.getList().get(i1).getImg());
                            model.setUrl(rmyy.getList().get(i1).getUrl());
                            model.setSmrz(rmyy.getList().get(i1).getSmrz());
                            rmyys.add(model);
                        }
                        _rmyy.setSize(rmyys.size());
                        data2s = new ArrayList<Integer>();
                        for(int i2=0;i2<rmyys.size();i2++){
                            data2s.add(i2);
                        }
                        rmyyAdapter.setDatas(data2s);
                        rmyyAdapter.setView(rmyys);
                        rmyyAdapter.notifyDataSetChanged();
                    }else if(rmyy.getTitle().equals("要素申报")){
                        JSONObject obj=new JSONObject();
                        try {
                            if(MyApplication.zhlx.equals("g")){
                                obj.put("password",MyApplication.mm);
                                obj.put("lx","0");
                                obj.put("username",MyApplication.sjh);
                                obj.put("djxh",MyApplication.djxh);
                                obj.put("nsrsbh", MyApplication.sfz);
                                obj.put("nsrmc",MyApplication.xingm);
                            }else {
                                obj.put("password",MyApplication.mm);
                                obj.put("lx","1");
                                obj.put("username",MyApplication.nsrsbh);
                                obj.put("djxh",MyApplication.djxh);
                                obj.put("nsrsbh", MyApplication.nsrsbh);
                                obj.put("nsrmc",MyApplication.nsrmc);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent=new Intent();
                        intent.setClass(getActivity(), WebYssbActivity.class);
                        intent.putExtra("title","要素申报");
                        intent.putExtra("url",rmyy.getUrl()+ URLEncoder.encode(Base64.encodeBytes(obj.toString().getBytes())));
                        startActivity(intent);
                    }else {
                        // An item with children opens HomeMoreActivity with the whole model. A
                        // leaf item goes through getTicket, with a relative URL first prefixed
                        // with the tax site host.
                        if(rmyy.getList().size()>0){
                            Intent intent=new Intent();
                            intent.setClass(getActivity(), HomeMoreActivity.class);
                            intent.putExtra("model",rmyy);
                            startActivity(intent);
                        }else {
                            if(rmyys.get(i).getUrl().startsWith("https")){
                                getTicket(rmyys.get(i).getUrl());
                            }else {
                                getTicket("https://etax.zhejiang.chinatax.gov.cn"+rmyys.get(i).getUrl());
                            }
                        }
                    }
                }
            });
        }

    }

    private Menu2Adapter rmyyAdapter;
    private MenuNewModel rmyy;

    /**
     * Every tile except "我要咨询" (wyzx) first checks MyApplication.isLogin against "1" and sends a
     * user who is not logged in to DlzcNewActivity.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            case R.id.wdxx:
                if (MyApplication.isLogin.equals("1")) {
                    // Personal accounts go to NsrhxGrActivity unless Util.doSwjgdm returns true,
                    // in which case a dialog asks the user to confirm their registration tax
                    // office and then opens that page with the current ticket.
                    if(MyApplication.zhlx.equals("g")){
                        if(!Util.doSwjgdm()){
                            intent=new Intent();
                            intent.setClass(getActivity(), NsrhxGrActivity.class);
                            startActivity(intent);
                        }else {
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
                                    intent.putExtra("title", "自然人登记");
                                    intent.putExtra("url","https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?"+ticket);
                                    startActivity(intent);
                                }
                            });
                            btnMenu.show();
                        }
                    }else {
                        intent=new Intent();
                        intent.setClass(getActivity(), NsrhxActivity.class);
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent();
                    intent.setClass(getActivity(), DlzcNewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.wddb:
                if (MyApplication.isLogin.equals("1")) {
                    // A visible badge means getWddb found unpaid items. The first tap hides it and
                    // shows a dialog with the count; "确定" opens the payment page for the account
                    // type, and "取消" opens DbsxActivity. Because the badge is now hidden, later
                    // taps go straight to DbsxActivity.
                    if(_wddb_point.getVisibility()==View.VISIBLE){
                        _wddb_point.setVisibility(View.GONE);
                        if(btnMenu==null){
                            btnMenu=new UIDialog(getActivity());
                        }
                        btnMenu.reset();
                        btnMenu.setTitle("提示");
                        btnMenu.addTextView("您有"+_wddb_point.getText().toString()+"税款未缴纳，是否前往办理？");
                        btnMenu.addButton("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                btnMenu.dismiss();
                                Intent intent=new Intent();
                                intent.setClass(getActivity(), WebActivity.class);
                                intent.putExtra("title", "税款缴纳");
                                if(MyApplication.zhlx.equals("g")){
                                    intent.putExtra("url","https://etax.zhejiang.chinatax.gov.cn/zjdzfp/sb/zrrjs/sbjk/index.html?"+ticket);
                                }else {
                                    intent.putExtra("url","https://etax.zhejiang.chinatax.gov.cn/zjdzfp/sb/wsjs/app_wsjs.html?"+ticket);
                                }
                                startActivity(intent);
                            }
                        });
                        btnMenu.addButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                btnMenu.dismiss();
                                Intent intent=new Intent();
                                intent.setClass(getActivity(), DbsxActivity.class);
                                startActivity(intent);
                            }
                        });
                        btnMenu.show();
                    }else {
                        intent = new Intent();
                        intent.setClass(getActivity(), DbsxActivity.class);
                        startActivity(intent);
                    }
                } else {
                    intent = new Intent();
                    intent.setClass(getActivity(), DlzcNewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.wdcx:
                if (MyApplication.isLogin.equals("1")) {
                    ((MainActivity)getActivity()).onSelected(2, null);
                }else {
                    intent = new Intent();
                    intent.setClass(getActivity(), DlzcNewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.wyzx:
                // Uses the taxpayer name with pinType "1" when nsrmc is set, and otherwise the
                // person's name with pinType "0"; both values go into the chat page URL along with
                // the registration number, phone, ID number and tax office code.
                String xingm="";
                String pinType="";
                if(TextUtils.isEmpty(MyApplication.nsrmc)){
                    xingm=MyApplication.xingm;
                    pinType="0";
                }else {
                    xingm=MyApplication.nsrmc;
                    pinType="1";
                }
                intent=new Intent();
                intent.putExtra("title", "纳税咨询");
                intent.putExtra("url","https://bot.dingtax.cn/bot/m/home?auth_vendor=swapp&appId=YOUR_APP_ID&campaignId=zjsw&senderId="+MyApplication.djxh+"&senderNick="+xingm+"&fullName="+xingm+"&mobile="+MyApplication.sjh+"&pinType="+pinType+"&pin="+MyApplication.sfz+"&city="+MyApplication.swjgdm);
                intent.setClass(getActivity(), WebddActivity.class);
                startActivity(intent);
                break;
            case R.id.wyyy:
                if (MyApplication.isLogin.equals("1")) {
                    // doWhich is set before getTicket so its "znds" branch opens the guidance
                    // page.
                    doWhich="znds";
                    getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/bind/queryKbd.do");
                } else {
                    intent = new Intent();
                    intent.setClass(getActivity(), DlzcNewActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.wybs:
                if (MyApplication.isLogin.equals("1")) {
                    ((MainActivity)getActivity()).onSelected(1, null);
                }else {
                    intent = new Intent();
                    intent.setClass(getActivity(), DlzcNewActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Shows the progress dialog and requests the code table for the user's tax office; the second
     * array element is the request code given to the loader with the URL.
     */
    private void getTzgg(){
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        RestLoader loader = new RestLoader(handler);
        loader.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/basedata/getDmb/JCXXZX093/"+MyApplication.swjgdm+".do", "4"});
    }

    /**
     * Request code passed to startActivityForResult when the camera screen is opened.
     */
    public static final int ACTIVITY_ENCODE = 2;
    /**
     * Opens the page for doWhich using the stored ticket, without a network call. For "rmyy" the
     * target comes from the field rmyy. Items whose SMBZ is "Y" open in WebActivity only when the
     * user is real-name verified, and otherwise go to YzmrzNewActivity with the bare URL and the
     * ticket as a separate extra. Other items always open in WebActivity.
     */
    private void getTicket(String url){
        Intent intent;

        if(doWhich.equals("znds")){
            intent=new Intent();
            intent.setClass(getActivity(), WebBzActivity.class);
            intent.putExtra("title", "智能导税");
            intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html", ticket));
            startActivity(intent);
        }else if (doWhich.equals("rmyy")) {
            if(rmyy.getSmrz().equals("Y")){
                if(MyApplication.isSmrz){
                    intent = new Intent();
                    intent.setClass(getActivity(), WebActivity.class);
                    intent.putExtra("title", rmyy.getTitle());
                    // A URL starting with "https" is used as is; any other value is treated as a
                    // path and prefixed with the tax site host. The same rule is used in setRmyy
                    // and handleMessage.
                    if(rmyy.getUrl().startsWith("https")){
                        intent.putExtra("url", Util.addTicket(rmyy.getUrl(), ticket));
                    }else {
                        intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn"+rmyy.getUrl(), ticket));
                    }
                    intent.putExtra("bz",rmyy.getBz());
                    startActivity(intent);
                }else {
                    intent=new Intent();
                    intent.putExtra("title", rmyy.getTitle());
                    if(rmyy.getUrl().startsWith("https")){
                        intent.putExtra("url", rmyy.getUrl());
                    }else {
                        intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn"+rmyy.getUrl());
                    }
                    intent.putExtra("bz", rmyy.getBz());
                    intent.putExtra("ticket", ticket);
                    intent.setClass(getActivity(), YzmrzNewActivity.class);
                    startActivity(intent);
                }
            }else {
                intent=new Intent();
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("title", rmyy.getTitle());
                if(rmyy.getUrl().startsWith("https")){
                    intent.putExtra("url", Util.addTicket(rmyy.getUrl(), ticket));
                }else {
                    intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn"+rmyy.getUrl(), ticket));
                }
                intent.putExtra("bz", rmyy.getBz());
                startActivity(intent);
            }
        }else if (doWhich.equals("fpsl")){
            if(MyApplication.isSmrz){
                intent = new Intent();
                intent.setClass(getActivity(), FpMenuActivity.class);
                intent.putExtra("title", "发票申领");
                intent.putExtra("title1", "发票申领");
                intent.putExtra("title2", "发票申领查询");
                intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
                intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
                startActivity(intent);
            }else {
                intent = new Intent();
                intent.setClass(getActivity(), YzmrzActivity.class);
                intent.putExtra("title","发票申领");
                startActivity(intent);
            }
        }else if (doWhich.equals("yjlsb")){
            intent = new Intent();
            intent.setClass(getActivity(), WebActivity.class);
            intent.putExtra("title", "一键零申报");
            intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
            startActivity(intent);
        }
    }

    /**
     * 查询待办任务
     */
    private void getWddb(){
        handler = new Handler(this);
        GetLoader loader = new GetLoader(handler);
        loader.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/queryQs.do?"+ticket, "5"});
    }

    /**
     * Builds a password login request. The inner JSON holds a random 15-character string, the
     * stored password value and a timestamp, and it is RSA-encrypted with MyApplication.publickey
     * before being placed in the password field. The outer JSON carries the phone number as
     * username and loginType "PWD". The request uses code 7, so a success reply goes through the
     * ticket and doWhich path in handleMessage.
     */
    private void byhLogin() {
        JSONObject obj = new JSONObject();
        try {
            JSONObject encryptJSON = new JSONObject();
            encryptJSON.put("num", Util.getRandomString(15));
            encryptJSON.put("username", MyApplication.mm);
            encryptJSON.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
            obj.put("num", Util.getRandomString(15));
            obj.put("service", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
            obj.put("stamp", Util.getTimestamp(new Date(System.currentTimeMillis())));
            obj.put("username", MyApplication.sjh);
            obj.put("password", RSANew.encryptByPublicKey(encryptJSON.toString(), MyApplication.publickey));
            obj.put("loginType", "PWD");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        LoginRestLoader loader = new LoginRestLoader(handler);
        loader.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/LoginController/loginByhYdd.do", "7", obj.toString()});
    }

    /**
     * 获取信息
     */
    private void getXx(){
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        RestSessionLoader loader=new RestSessionLoader(handler,httpClient);
        // Fetches up to 20 messages from offset 0 for the registration number, using the shared
        // session client.
        loader.execute(new String[]{
                "https://etax.zhejiang.chinatax.gov.cn/message/exmessager/getmsgs/bydjxh/"+MyApplication.djxh+"/0/20.do", "12"
        });
    }

    private void getYbdqylb() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        GetLoader loader = new GetLoader(handler);
        // Reuses the current ticket to request the user details under code 2; handleMessage has no
        // branch for that code.
        loader.execute(new String[]{
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do?"+ticket, "2"
        });
    }

    private void getQylx(){
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        RestLoader loader = new RestLoader(handler);
        loader.execute(new String[]{
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/nsrxx/queryQylx/"+MyApplication.djxh+".do", "9"
        });
    }

    private void qhqy(){
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        GetLoader loader = new GetLoader(handler);
        // Asks the server to switch to the enterprise given by MyApplication.djxh under code 7, so
        // a success reply updates ticket and then runs the doWhich dispatch.
        loader.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/changeQyxx.do?djxh="+MyApplication.djxh+"&"+ticket, "7"});
    }

    /**
     * 纳税人画像
     */
    private void getNsrhx(){
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        GetSessionLoader loader=new GetSessionLoader(handler,httpClient);
        // Uses the shared session client with the current ticket and request code 11.
        loader.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/queryNsrhx.do?"+ticket, "11"});
    }

    /**
     * 待办事项
     * @param url 请求参数
     */
    private void getDbsx(String url){
        // Receives the part of a URL after "?" from branch 8 of handleMessage and appends it to
        // the pending-task query for page 1.
        handler = new Handler(this);
        GetLoader loader = new GetLoader(handler);
        loader.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/swsx/queryDbrwApp.do?pageNum=1&"+url, "6"});
    }

    /**
     * 我的消息
     */
    private void getWdxx(){
        handler = new Handler(this);
        RestSessionLoader loader = new RestSessionLoader(handler,httpClient);
        // Passes request code 5, the same code getWddb uses, so its reply is also handled by the
        // badge branch of handleMessage.
        loader.execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/message/messager/getmsgs/bydjxh/"+MyApplication.djxh+"/0/20", "5"});
    }

    /**
     * Only messages with arg1 equal to 1 are parsed, and msg.what selects the branch. Each branch
     * treats resultCode "000000" as success and otherwise shows resultMsg in a toast. Returning
     * false lets the Handler go on with its normal handling.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            if (msg.what == 1) {
                // The progress dialog is kept open while doWhich is "wddb"; any other value
                // dismisses it.
                if(!doWhich.equals("wddb")){
                    mProgress.dismiss();
                }
                String json = msg.obj.toString();
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.optString("resultCode").equals("000000")) {
                        ticket = obj.optString("resultObj").split("[?]")[1];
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
                                    intent.putExtra("title", "自然人登记");
                                    intent.putExtra("url","https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/zrrdj/zrrdj.html?"+ticket);
                                    startActivity(intent);
                                }
                            });
                            btnMenu.show();
                        }
                    }else {
                        showToast(obj.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }
            if (msg.what == 5) {
                String json = msg.obj.toString();
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.optString("resultCode").equals("000000")) {
                        JSONArray arr1=obj.optJSONArray("resultObj");
                        // The badge appears only for a non-empty array and shows its length, for
                        // example 3 items show "3". An empty result leaves the badge as it was.
                        if(arr1.length()>0){
                            _wddb_point.setVisibility(View.VISIBLE);
                            _wddb_point.setText(arr1.length()+"");
                        }
                    }else {
                        showToast(obj.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (msg.what == 7) {
                mProgress.dismiss();
                String json = msg.obj.toString();
                Intent intent;
                try {
                    JSONObject obj = new JSONObject(json);
                    if (obj.optString("resultCode").equals("000000")) {
                        // Here resultObj is the bare ticket value, so the "ticket=" prefix is
                        // added, unlike branch 1, which cuts the prefix from a URL.
                        ticket="ticket="+obj.optString("resultObj");

                        if(doWhich.equals("znds")){
                            intent=new Intent();
                            intent.setClass(getActivity(), WebBzActivity.class);
                            intent.putExtra("title", "智能导税");
                            intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html", ticket));
                            startActivity(intent);
                        }else if (doWhich.equals("rmyy")) {
                            intent = new Intent();
                            intent.setClass(getActivity(), WebActivity.class);
                            intent.putExtra("title", rmyy.getTitle());
                            if(rmyy.getUrl().startsWith("https")){
                                intent.putExtra("url", Util.addTicket(rmyy.getUrl(), ticket));
                            }else {
                                intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn"+rmyy.getUrl(), ticket));
                            }
                            intent.putExtra("bz",rmyy.getBz());
                            startActivity(intent);
                        }else if (doWhich.equals("fpsl")){
                            if(MyApplication.isSmrz){
                                intent = new Intent();
                                intent.setClass(getActivity(), FpMenuActivity.class);
                                intent.putExtra("title", "发票申领");
                                intent.putExtra("title1", "发票申领");
                                intent.putExtra("title2", "发票申领查询");
                                intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
                                intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
                                startActivity(intent);
                            }else {
                                intent = new Intent();
                                intent.setClass(getActivity(), YzmrzActivity.class);
                                intent.putExtra("title","发票申领");
                                startActivity(intent);
                            }
                        }else if (doWhich.equals("yjlsb")){
                            intent =new Intent();
                            intent.setClass(getActivity(), WebActivity.class);
                            intent.putExtra("title", "一键零申报");
                            intent.putExtra("url", Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=lsb"));
                            startActivity(intent);
                        }
                    } else {
                        showToast(obj.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }

            if(msg.what==8){
                String json = msg.obj.toString();
                try {
                    JSONObject obj=new JSONObject(json);
                    if (obj.optString("resultCode").equals("000000")) {
                        getDbsx(obj.optString("resultObj").split("[?]")[1]);
                    }else {
                        showToast(obj.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }
        }
        return false;
    }


    /**
     * On API 23 and later, a missing camera permission triggers a request for storage read,
     * storage write and camera together with request code 0, and the camera screen is not opened
     * in that call. When the permission is already granted, or on older versions,
     * CamerTempActivity starts for a result under ACTIVITY_ENCODE.
     */
    private void requestPermission(final Activity activity){
        int currentapiVersion= Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, 0);
            } else {
                Intent intent = new Intent();
                intent.setClass(getActivity(), CamerTempActivity.class);
                startActivityForResult(intent, ACTIVITY_ENCODE);
            }
        }else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), CamerTempActivity.class);
            startActivityForResult(intent, ACTIVITY_ENCODE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Nothing is refreshed for users who are not logged in.
        if (!MyApplication.isLogin.equals("1")) {
            return;
        }
        // The grid is rebuilt only when the registration number differs from djxh_temp, for
        // example after switching enterprise. djxh_temp is then updated so the next resume skips
        // the rebuild.
        if (!MyApplication.djxh_temp.equals(MyApplication.djxh)) {
            setRmyy();
            MyApplication.djxh_temp = MyApplication.djxh;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the static listener set in onCreateView so MyApplication no longer holds it once
        // the view is destroyed.
        MyApplication.homeListener = null;
    }

    @Override
    public void fetchData() {

    }

}
