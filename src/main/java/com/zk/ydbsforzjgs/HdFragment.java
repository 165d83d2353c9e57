/*
 * Builds the interaction tab, a grid of tappable tiles, and reacts to each tap by opening a web
 * page, dialing a hotline after confirmation, building a small menu for MenuListActivity, or
 * fetching data from a server first. Every tile tap goes through onClick, which reads login state
 * and identity values from MyApplication's static fields to decide whether to proceed and to fill
 * query strings. The network paths, getTicket and getXcpxlb, show a progress dialog, point the
 * inherited handler at this fragment and start a RestLoader. Replies come back in handleMessage,
 * which dismisses the dialog and then either opens the next screen or shows a toast. The map tile
 * goes through requestPermission, which on Android 6.0 and later asks for location permission
 * before it opens the map page.
 */
package com.zk.ydbsforzjgs;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.zk.ydbsforzjgs.dt.MenuListActivity;
import com.zk.ydbsforzjgs.handler.XcpxlbHandler;
import com.zk.ydbsforzjgs.hd.XcpxActivity;
import com.zk.ydbsforzjgs.model.ListModel;
import com.zk.ydbsforzjgs.model.MenuModel;
import com.zk.ydbsforzjgs.model.XcpxlbModel;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Acts as the click listener for every tile and as the Handler callback for network replies, so
 * both kinds of event land in this one object.
 */
public class HdFragment extends BaseFragment implements View.OnClickListener, Handler.Callback {
    /**
     * Keeps "Default" unless onCreateView finds fragment arguments, in which case it takes the
     * value stored under the TITLE key.
     */
    String mTitle = "Default";
    String TITLE = "title";
    String TABLE = "menu_hd";
    private LinearLayout _rx12366,_swwpt,_zxdc,_nszx,_yjjy,_xcpx,_znkf,_znhd,_nsfwts,_ckts,_bsdt,_spdb,_ssfzx;
    /**
     * Created on the first hotline tap and kept for later taps; each tap calls reset() and
     * rebuilds its title, text and buttons before showing it.
     */
    private UIDialog btnMenu;
    private ImageView _img;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Set by the success branch of handleMessage to the part of resultObj that follows the first
     * question mark.
     */
    private String ticket;
    @Override
    public void fetchData() {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mTitle = getArguments().getString(TITLE);
        }

        // Inflated with a null parent, so nothing is attached here and the fragment framework
        // attaches the returned view.
        View view = inflater.inflate(R.layout.fragment_hd_gridview_new, null);
        //视频点播
        _spdb = view.findViewById(R.id.spdb);
        _spdb.setOnClickListener(this);
        //12366
        _rx12366 = view.findViewById(R.id.rx12366);
        _rx12366.setOnClickListener(this);
        //税务微平台
        _swwpt = view.findViewById(R.id.swwpt);
        _swwpt.setOnClickListener(this);
        //在线调查
        _zxdc = view.findViewById(R.id.zxdc);
        _zxdc.setOnClickListener(this);
        //意见建议
        _yjjy = view.findViewById(R.id.yjjy);
        _yjjy.setOnClickListener(this);
        //现场培训
        _xcpx = view.findViewById(R.id.xcpx);
        _xcpx.setOnClickListener(this);
        //智能客服
        _znkf = view.findViewById(R.id.znkf);
        _znkf.setOnClickListener(this);
        //纳税咨询
        _nszx = view.findViewById(R.id.nszx);
        _nszx.setOnClickListener(this);
        //征纳互动
        _znhd = view.findViewById(R.id.znhd);
        _znhd.setOnClickListener(this);
        //出口退税
        _ckts = view.findViewById(R.id.ckts);
        _ckts.setOnClickListener(this);
        //纳税服务投诉
        _nsfwts = view.findViewById(R.id.nsfwts);
        _nsfwts.setOnClickListener(this);
        //涉税（费）咨询
        _ssfzx = view.findViewById(R.id.ssfzx);
        _ssfzx.setOnClickListener(this);
        //办税地图
        _bsdt = view.findViewById(R.id.bsdt);
        _bsdt.setOnClickListener(this);

        _img = (ImageView) view.findViewById(R.id.img);
        _img.setBackgroundResource(R.drawable.top_new_hd01);
        ViewGroup.LayoutParams layoutParams = _img.getLayoutParams();
        int width = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        // 设置图片的相对大小
        layoutParams.width = width;
        // Fills the screen width while keeping the MyApplication.h to MyApplication.w ratio.
        // Multiplying before dividing keeps integer precision: h 400, w 1080 and width 720 give
        // 400*720 = 288000, and 288000 / 1080 = 266 once the fraction is dropped.
        layoutParams.height =  MyApplication.h*width/MyApplication.w;
        _img.setLayoutParams(layoutParams);

        return view;

    }

    @Override
    public void onClick(View view) {
        // One Intent is shared by the cases that open a page directly; the training and suggestion
        // cases build their own intent2 instead.
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.rx12366:
                // The dialog is built lazily on first use, then cleared and refilled on every tap.
                if (btnMenu == null)
                    btnMenu = new UIDialog(getActivity());
                btnMenu.reset();
                btnMenu.setTitle("提示");
                btnMenu.addTextView("是否拨打12366纳税咨询？");
                btnMenu.addButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without CALL_PHONE, this tap only requests the permission with request
                        // code 1 and closes the dialog. No call is placed, so the tile must be
                        // tapped again after the permission is granted.
                        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CALL_PHONE}, 1);
                            btnMenu.dismiss();
                            return;
                        }
                        // ACTION_CALL dials at once instead of opening the dialer, which is why
                        // the permission check above must pass first.
                        Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + "12366"));
                        startActivity(phoneIntent);
                        btnMenu.dismiss();
                    }
                });
                btnMenu.addCancelButton();
                btnMenu.show();
                break;
            case R.id.spdb:
                intent.putExtra("title", "视频点播");
                intent.putExtra("url", "http://zhejiang.chinatax.gov.cn/col/col7842/index.html");
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
                break;
            case R.id.nszx:
                // Logged-out users, and users whose jsdm is "byh", are stopped with a toast before
                // any menu is built; the suggestion tile applies the same two checks in the same
                // order.
                if (MyApplication.isLogin.equals("1")){
                    if (MyApplication.jsdm.equals("byh")){
                        showToast("暂不支持当前用户办理，请切换其他用户！");
                        return;
                    }
                }else{
                    showToast("请先注册登录！");
                    return;
                }
                // Each entry carries an activity class name as a string inside a ListModel that
                // MenuListActivity receives. The consulting and suggestion menus use the same two
                // classes and images and differ only in titles.
                ListModel listModel = new ListModel();

                MenuModel model1 = new MenuModel();
                model1.setTitle("我要咨询");
                model1.setCls("com.zk.ydbsforzjgs.hd.FwtsActivity");
                model1.setImg(R.drawable.dkfp);
                listModel.getList().add(model1);

                model1 = new MenuModel();
                model1.setTitle("我的咨询");
                model1.setCls("com.zk.ydbsforzjgs.hd.WdzxActivity");
                model1.setImg(R.drawable.wsyj);
                listModel.getList().add(model1);

                intent.setClass(getActivity(), MenuListActivity.class);
                intent.putExtra("title", "纳税咨询");
                intent.putExtra("model", listModel);
                startActivity(intent);
                break;
            case R.id.znhd:
                // Here jsdm is checked before login, so a "byh" value is rejected even for a
                // logged-out user.
                if (MyApplication.jsdm.equals("byh")){
                    showToast("暂不支持当前用户办理，请切换其他用户！");
                    return;
                }
                if (MyApplication.isLogin.equals("1")){
                    intent.putExtra("title", "征纳互动");
                    // With no nsrsbh stored, the sfz value, sjh and the personal name fill the
                    // nsrsbh, sjhm and nsrmc parameters. Otherwise the stored nsrsbh, bsrySjhm and
                    // nsrmc are sent. Only the name fields pass through encode.
                    if (MyApplication.nsrsbh == null || MyApplication.nsrsbh.equals("")){
                        intent.putExtra("url", "https://app.dingtax.cn/dsb/smpage/#/zjwsswj?" +
                                "corpId=YOUR_CORP_ID&nsrsbh="+MyApplication.sfz+
                                "&sjhm="+MyApplication.sjh+"&xm="+encode(MyApplication.xingm)+
                                "&djxh="+MyApplication.djxh+"&ssjgdm="+MyApplication.swjgdm+"&nsrmc="+encode(MyApplication.xingm));
                    }else {
                        intent.putExtra("url","https://app.dingtax.cn/dsb/smpage/#/zjwsswj?" +
                                "corpId=YOUR_CORP_ID&nsrsbh="+MyApplication.nsrsbh+
                                "&sjhm="+MyApplication.bsrySjhm+"&xm="+encode(MyApplication.xingm)+
                                "&djxh="+MyApplication.djxh+"&ssjgdm="+MyApplication.swjgdm+"&nsrmc="+encode(MyApplication.nsrmc));
                    }
                    intent.setClass(getActivity(), WebddActivity.class);
                    startActivity(intent);
                }else {
                    // Logged-out users still open the same page, with every identity parameter
                    // left empty.
                    intent.putExtra("title", "征纳互动");
                    intent.putExtra("url", "https://app.dingtax.cn/dsb/smpage/#/zjwsswj?" +
                            "corpId=YOUR_CORP_ID&nsrsbh=&sjhm=&xm=" +
                            "&djxh=&ssjgdm=&nsrmc=");
                    intent.setClass(getActivity(), WebddActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.znkf:
                String pinType;
                String pinName;
                // TextUtils.isEmpty treats null and "" alike. With no nsrmc, the personal name is
                // sent with pinType "0"; otherwise nsrmc is sent with pinType "1".
                if (TextUtils.isEmpty(MyApplication.nsrmc)){
                    pinType = "0";
                    pinName = MyApplication.xingm;
                }else {
                    pinType = "1";
                    pinName = MyApplication.nsrmc;
                }
                intent.putExtra("title", "智能客服");
                intent.putExtra("url", "https://bot.dingtax.cn/bot/m/home?" +
                        "auth_vendor=swapp&appId=330000&campaignId=zjsw&senderId="+MyApplication.djxh+
                        "&senderNick="+pinName+"&fullName="+pinName+"&mobile="+MyApplication.sjh+
                        "&pinType="+pinType+"&pin="+MyApplication.sfz+"&city="+MyApplication.swjgdm);
                intent.setClass(getActivity(), WebddActivity.class);
                startActivity(intent);
                break;
            case R.id.xcpx:
                if (MyApplication.isLogin.equals("1")){
                    ListModel listModel1 = new ListModel();
                    MenuModel model2 = new MenuModel();
                    model2.setTitle("我要培训");
                    // Both entries of this menu open XcpxActivity; only their titles and images
                    // differ.
                    model2.setCls("com.zk.ydbsforzjgs.hd.XcpxActivity");
                    model2.setImg(R.drawable.dkfp);
                    listModel1.getList().add(model2);
                    // model1 is the variable declared in the nszx case. All cases of a switch
                    // share one scope, and Java accepts the reuse because it is assigned here
                    // before it is read.
                    model1 = new MenuModel();
                    model1.setTitle("我的培训");
                    model1.setCls("com.zk.ydbsforzjgs.hd.XcpxActivity");
                    model1.setImg(R.drawable.wsyj);
                    listModel1.getList().add(model1);
                    Intent intent2 = new Intent();
                    intent2.setClass(getActivity(), MenuListActivity.class);
                    intent2.putExtra("title", "现场培训");
                    intent2.putExtra("model", listModel1);
                    startActivity(intent2);
                }else{
                    showToast("请先注册登录！");
                }
                break;
            case R.id.yjjy:
                if (MyApplication.isLogin.equals("1")){
                    if (MyApplication.jsdm.equals("byh")){
                        showToast("暂不支持当前用户办理，请切换其他用户！");
                        return;
                    }
                }else{
                    showToast("请先注册登录！");
                    return;
                }
                // listModel1, model2 and intent2 can be declared again here because the earlier
                // ones live inside the xcpx case's if block.
                ListModel listModel1 = new ListModel();
                MenuModel model2 = new MenuModel();
                model2.setTitle("我要建议");
                model2.setCls("com.zk.ydbsforzjgs.hd.FwtsActivity");
                model2.setImg(R.drawable.dkfp);
                listModel1.getList().add(model2);

                model2 = new MenuModel();
                model2.setTitle("我的建议");
                model2.setCls("com.zk.ydbsforzjgs.hd.WdzxActivity");
                model2.setImg(R.drawable.wsyj);
                listModel1.getList().add(model2);

                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), MenuListActivity.class);
                intent2.putExtra("title", "意见建议");
                intent2.putExtra("model", listModel1);
                startActivity(intent2);
                break;
            case R.id.nsfwts:
                intent.putExtra("title", "纳税服务投诉");
                intent.putExtra("url", "http://zhejiang.chinatax.gov.cn/hdpt/front/main.do?sysid=8");
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
                break;
            case R.id.ckts:
                // Requests a ticket with no login or jsdm check. The consultation tile below makes
                // the same request only for logged-in users whose jsdm is not "byh".
                getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
                break;
            case R.id.bsdt:
                requestPermission();
                break;
            case R.id.ssfzx:
                if (MyApplication.isLogin.equals("1")){
                    if (MyApplication.jsdm.equals("byh")){
                        showToast("暂不支持当前用户办理，请切换其他用户！");
                    }else{
                        getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do");
                    }
                }else{
                    showToast("请先注册登录！");
                }
                break;
            case R.id.swwpt:
                intent.putExtra("title", "税务微平台");
                intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/other/sswpt.html");
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
                break;
            case R.id.zxdc:
                intent.putExtra("title", "在线调查");
                intent.putExtra("url", "http://zhejiang.chinatax.gov.cn/col/col7841/index.html");
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void requestPermission() {
        // From API 23 on, location is a runtime permission. When fine location is missing, three
        // permissions are requested with request code 0 and the map is not opened on this tap.
        if (Build.VERSION.SDK_INT >= 23){
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.READ_PHONE_STATE},0);
            }else {
                Intent intent = new Intent();
                double[] gd = null;
                // The coordinates are fixed at zero, so the query always carries gx=0.0 and
                // gy=0.0; gx takes element 1 and gy element 0. swjgdm is read from
                // MyApplication.share here, not from MyApplication.swjgdm as the other tiles do.
                gd=new double[]{0.0D, 0.0D};
                intent.putExtra("title", "办税地图");
                intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/sscx/bsdt.jsp?" +
                    "&gx="+gd[1]+"&gy="+gd[0]+"&swjgdm="+MyApplication.share.swjgdm);
                intent.setClass(getActivity(), WebActivity.class);
                startActivity(intent);
            }
        }else {
            // Below API 23, permissions are granted at install time, so the map opens directly
            // with the same query.
            Intent intent = new Intent();
            double[] gd = null;
            gd=new double[]{0.0D, 0.0D};
            intent.putExtra("title", "办税地图");
            intent.putExtra("url", "https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/sscx/bsdt.jsp?" +
                    "&gx="+gd[1]+"&gy="+gd[0]+"&swjgdm="+MyApplication.share.swjgdm);
            intent.setClass(getActivity(), WebActivity.class);
            startActivity(intent);
        }
    }
    /**
     * Percent-encodes a value as UTF-8 for use in a query string. A space becomes "+", and each
     * common Chinese character becomes three %XX groups, so a two-character name grows to 18
     * characters. If encoding ever threw, the empty string would be returned.
     */
    private String encode(String xm){
        String result ="";
        try {
            result = URLEncoder.encode(xm, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Appends the target address as is, as the service parameter of a login request keyed by
     * MyApplication.sjh. It then shows the progress dialog and hands the request to RestLoader
     * with "2". The inherited handler is rebuilt with this fragment as its callback, so the reply
     * reaches handleMessage on the thread that handled the click.
     */
    private void getTicket(String url){
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        url = "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName=" + MyApplication.sjh + "&service=" + url;
        new RestLoader(handler).execute(url,"2");
    }
    /**
     * Follows the same pattern as getTicket but passes "1" to RestLoader and needs no login data
     * in the address.
     */
    private void getXcpxlb(){
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        String url = "http://zhejiang.chinatax.gov.cn/tps/interfaces/courseList.do";
        new RestLoader(handler).execute(url,"1");
    }
    @Override
    public boolean handleMessage(Message message) {
        // Only messages whose arg1 is 1 are handled. what then picks the parser: 1 for the XML
        // course list and 2 for the JSON ticket reply. Each branch dismisses the progress dialog
        // first, so it closes on success and on failure.
        if (message.arg1 == 1) {
            if (message.what == 1){
                mProgress.dismiss();
                String xmlString = message.obj.toString();
                try {
                    // 生成解析工厂
                    SAXParserFactory factory = SAXParserFactory.newInstance();
                    // 从解析工厂获取解析器
                    SAXParser parse = factory.newSAXParser();
                    StringReader dr = new StringReader(xmlString);
                    // 输入的成员
                    InputSource is = new InputSource(dr);
                    // 从解析器中获取处理xml的核心 xmlreader
                    XMLReader xmlreader = parse.getXMLReader();
                    // 不加载外部实体
                    xmlreader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                    // 创建接口的实现类
                    XcpxlbHandler xcpxlbHandler = new XcpxlbHandler();
                    // 设置内容处理器
                    xmlreader.setContentHandler(xcpxlbHandler);
                    // 开始解析
                    xmlreader.parse(is);
                    // XcpxlbHandler fills the model while the parse runs. Only a returnCode of
                    // exactly "true" opens XcpxActivity with the model; any other code shows the
                    // server's returnMessage. Any exception from parsing or from a missing part of
                    // the model ends in the generic failure toast.
                    XcpxlbModel model = xcpxlbHandler.getModel();
                    if (model.getReturnStateModel().getReturnCode().equals("true")){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), XcpxActivity.class);
                        intent.putExtra("model", model);
                        startActivity(intent);
                    }else {
                        showToast(model.getReturnStateModel().getReturnMessage());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
            if (message.what ==2){
                mProgress.dismiss();
                String jsonString = message.obj.toString();
                try {
                    JSONObject jsonObject = new JSONObject(jsonString);
                    String resultCode = jsonObject.optString("resultCode");
                    // Success is the exact string "000000". optString returns "" for a missing
                    // key, so a reply without resultCode takes the else branch and shows
                    // resultMsg, which may also be empty.
                    if (resultCode.equals("000000")){
                        // Keeps only the text between the first and second question marks. For
                        // resultObj "a?b", the split gives [a, b] and ticket becomes "b"; "a?b?c"
                        // also yields "b".
                        ticket = jsonObject.optString("resultObj").split("[?]")[1];
                        ListModel listModel = new ListModel();
                        MenuModel model1 = new MenuModel();
                        model1.setTitle("面对面咨询");
                        // The single entry carries a web address passed through Util.addParame
                        // where the other menus put an activity class name.
                        model1.setCls(Util.addParame("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=mdmzx"));
                        model1.setImg(R.drawable.dkfp);
                        listModel.getList().add(model1);
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), MenuListActivity.class);
                        intent.putExtra("title", "涉税（费）咨询");
                        intent.putExtra("model", listModel);
                        startActivity(intent);
                    }else {
                        showToast(jsonObject.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("连接服务器失败！");
                }
            }
        }
        // Returning false lets the Handler run its own handleMessage as well. The base Handler's
        // version is empty, so nothing more happens for a Handler built only from a callback.
        return false;
    }
}
