/*
 * Android application class that runs once per process start, before any screen, and fills public
 * static fields with the saved taxpayer and login profile so other classes can read them without a
 * Context. onCreate initializes the CredibleAuthSDK, reads two key strings from assets, and loads
 * the profile from the "ydbs_jbxx" preferences. Two stored counters control one-time resets. A
 * changed "bb" value or a first launch deletes the menu database and copies the menu icons from
 * assets to external storage again. A stored "newNo" lower than the newNo field wipes the saved
 * profile. It also gives the shared ImageLoader its default configuration and sets isProxy from
 * the proxy settings.
 */
package com.zk.ydbsforzjgs.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.Proxy;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zk.ydbsforzjgs.listener.ChangeTextSizeListener;
import com.zk.ydbsforzjgs.model.ViewModel;

import gov.chinatax.tpass.depend.core.CredibleAuthSDK;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

// 自己的application
public class MyApplication extends Application {

    public static String nsrmc;
    public static String nsrsbh;
    public static String zhlx;
    public static String menu_sy = "";
    public static String menu_dt = "";
    public static String grnsrsbh;
    public static String newnsrsbh;
    public static String nsrdzdah;
    public static String swjgdm = "";
    public static String swjgmc = "";
    public static String swjgdmgr = "";
    public static String swjgmcgr = "";
    public static String sfz;
    public static String jsdm = "";
    public static String xingm;
    public static String jxh = "";
    public static String mm = "";
    public static String djxh;
    public static String djxh_temp;
    public static String bsrySjhm;
    public static String sjh;
    public static String szqxdm;
    public static String szqxmc;
    public static String yjdz;
    /**
     * Profile reset level: when the "newNo" saved in ydbs_jbxx is lower, onCreate clears the saved
     * profile and stores this value, so the wipe happens once per increase.
     */
    private int newNo = 3;
    public static String userid;
    public static String privatekey;
    public static String publickey;
    public static boolean isSmrz = false;
    public static boolean isFirstLogin;

    public static String wdxx;


    public static ChangeTextSizeListener homeListener;
    public static ChangeTextSizeListener woListener;
    public static ChangeTextSizeListener fwListener;
    public static ChangeTextSizeListener bsListener;


    public static boolean isProxy = false;// 是否使用代理

    /**
     * Set to this instance at the start of onCreate; gives static access to the Application and is
     * passed to getKey and Util.getZbb.
     */
    public static MyApplication share;
    private static final int LOGIN_OUT_TIME = 0;

    public static String isLogin = "0"; // 是否登陆 1是登陆，0：未登陆
    public static final String LOGIN_ACTION = "com.way.action.LOGIN";

    public static boolean reLogin = false;

    public static boolean zbb = false;

    public int screenWidth;
    public int screenHeight;
    public static int w;
    public static int h;

    /**
     * Compared with the "bb" int in ydbs_jbxx_bb; any mismatch, including the default 0 on a fresh
     * install, triggers the menu rebuild in onCreate, after which bb is stored as this value.
     */
    private int bbh = 45;

    @Override
    public void onCreate() {
        super.onCreate();
        share = this;
        // Read before the reset block below overwrites firstlogin with "N"; keeping the old value
        // here is what lets the first launch enter that block.
        isFirstLogin = isFirstLogin();


        // Initializes the CredibleAuthSDK singleton with the application context, then registers
        // on the same instance with the three strings below.
        CredibleAuthSDK.getInstance().init(this);

        CredibleAuthSDK credibleAuthSDK = CredibleAuthSDK.getInstance();
        String quitPwd = "YOUR_QUIT_PWD";
        String subAppID = "YOUR_SUB_APP_ID";
        String pro = "zhejiang.pro";
        credibleAuthSDK.registerApp(quitPwd, subAppID, pro);

        // Each key file is read from assets as one string; see getKey for how lines are joined.
        privatekey = getKey("privatekey.txt", share);
        publickey = getKey("publickey.txt", share);

        // ydbs_bb holds only the "bb" int used for the rebuild check.
        SharedPreferences sharedPreferences21x = getSharedPreferences("ydbs_bb", MODE_PRIVATE);
        int mbb = sharedPreferences21x.getInt("bb", 0);
        // Example: a fresh install reads bb 0 and an empty firstlogin, so both conditions hold;
        // after this block bb equals bbh and firstlogin is "N", so later starts skip it unless bbh
        // changes.
        if (mbb != bbh || isFirstLogin) {
            // 清空缓存
            SharedPreferences settings = getSharedPreferences("ydkp_firstlogin", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("firstlogin", "N");
            // commit writes synchronously, so both flags are on disk before initDb starts deleting
            // and copying files.
            editor.commit();

            SharedPreferences.Editor edit = sharedPreferences21x.edit();
            edit.putInt("bb", bbh);
            edit.commit();

            // initDb runs only in this branch, so the menu database and icons are rebuilt at most
            // once per start and only when bb or the first-launch flag calls for it.
            initDb();
        }

        // ydbs_jbxx is the profile store; each key loads into the static of the same name, except
        // xm, which goes into xingm, and login, which goes into isLogin.
        SharedPreferences s21 = getSharedPreferences("ydbs_jbxx", MODE_PRIVATE);
        nsrmc = s21.getString("nsrmc", "");
        zhlx = s21.getString("zhlx", "");
        nsrsbh = s21.getString("nsrsbh", "");
        grnsrsbh = s21.getString("grnsrsbh", "");
        newnsrsbh = s21.getString("newnsrsbh", "");
        nsrdzdah = s21.getString("nsrdzdah", "");
        swjgdm = s21.getString("swjgdm", "");
        swjgmc = s21.getString("swjgmc", "");
        swjgmcgr = s21.getString("swjgmcgr", "");
        swjgdmgr = s21.getString("swjgdmgr", "");
        sfz = s21.getString("sfz", "");
        // sfz, xm and mm are stored encoded and passed through Util.decodeBase64 after loading;
        // the other fields are used as stored.
        sfz = Util.decodeBase64(sfz);
        jsdm = s21.getString("jsdm", "");
        xingm = s21.getString("xm", "");
        xingm = Util.decodeBase64(xingm);
        jxh = s21.getString("jxh", "");
        mm = s21.getString("mm", "");
        mm = Util.decodeBase64(mm);
        sjh = s21.getString("sjh", "");
        // Read with default "", not "0", so a missing value matches neither of the two states
        // described on isLogin.
        isLogin = s21.getString("login", "");
        szqxdm = s21.getString("szqxdm", "");
        szqxmc = s21.getString("szqxmc", "");
        yjdz = s21.getString("yjdz", "");
        djxh = s21.getString("djxh", "");
        bsrySjhm = s21.getString("bsrySjhm", "");
        userid = s21.getString("userid", "");
        isSmrz = s21.getBoolean("isSmrz", false);

        // clearPic runs on every start because it is where the shared ImageLoader gets its default
        // configuration, not only where caches are cleared.
        zbb = Util.getZbb(share);
        clearPic();

        // Example: newNo is 3; a stored 0 (never set) or 2 triggers the wipe below, after which 3
        // is stored and later starts skip it.
        int mNewNo = s21.getInt("newNo", 0);


        if (share.newNo > mNewNo) {
            // Clears the stored profile first and then the in-memory statics, so nothing loaded
            // above survives this start.
            SharedPreferences settings = getSharedPreferences("ydbs_jbxx", MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("nsrmc", "");
            editor.putString("zhlx", "");
            editor.putString("nsrsbh", "");
            editor.putString("grnsrsbh", "");
            editor.putString("newnsrsbh", "");
            editor.putString("nsrdzdah", "");
            editor.putString("swjgdm", "");
            editor.putString("swjgmc", "");
            editor.putString("swjgmcgr", "");
            editor.putString("swjgdmgr", "");
            editor.putString("sfz", "");
            editor.putString("jsdm", "");
            editor.putString("xm", "");
            editor.putString("jxh", "");
            editor.putString("mm", "");
            editor.putString("sjh", "");
            editor.putString("login", "");
            editor.putString("szqxdm", "");
            editor.putString("szqxmc", "");
            editor.putString("yjdz", "");
            editor.putString("djxh", "");
            editor.putString("bsrySjhm", "");
            editor.putString("userid", "");
            editor.putBoolean("isSmrz", false);
            editor.commit();

            nsrmc = "";
            nsrsbh = "";
            zhlx = "";
            grnsrsbh = "";
            newnsrsbh = "";
            nsrdzdah = "";
            swjgdm = "";
            swjgmc = "";
            swjgmcgr = "";
            swjgdmgr = "";
            sfz = "";
            jsdm = "";
            xingm = "";
            jxh = "";
            mm = "";
            sjh = "";
            isLogin = "";
            szqxdm = "";
            szqxmc = "";
            yjdz = "";
            djxh = "";
            bsrySjhm = "";
            userid = "";
            isSmrz = false;

            // newNo is saved last, in a separate commit after the wipe, so if the process dies
            // between the two commits the wipe runs again on the next start.
            SharedPreferences saveNary = getSharedPreferences("ydbs_jbxx", MODE_PRIVATE);
            SharedPreferences.Editor editor2 = saveNary.edit();
            editor2.putInt("newNo", share.newNo);
            editor2.commit();
        }

        // This code only ever sets isProxy to true, so it reflects the proxy state found at
        // process start.
        if (isWifiProxy(this)) {
            isProxy = true;
        }

        privatekey = getKey("privatekey.txt", share);
        publickey = getKey("publickey.txt", share);

    }

    /**
     * Initializes the ImageLoader singleton with default settings, then empties its disk and
     * memory caches only when Util.isSx() returns true.
     */
    public void clearPic() {
        ImageLoader instance = ImageLoader.getInstance();
        ImageLoaderConfiguration defaultCfg = ImageLoaderConfiguration.createDefault(this);
        instance.init(defaultCfg);

        if (Util.isSx()) {
            instance.clearDiskCache();
            instance.clearMemoryCache();
        }
    }

    /**
     * Returns true when the stored "firstlogin" is missing, empty or "Y"; any other value, such as
     * the "N" written by onCreate, gives false.
     */
    public boolean isFirstLogin() {
        SharedPreferences isFirstLogin = getSharedPreferences("ydkp_firstlogin", MODE_PRIVATE);
        String firstlogin = isFirstLogin.getString("firstlogin", "");
        if (TextUtils.isEmpty(firstlogin)) {
            return true;
        } else if (firstlogin.equals("Y")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes the menu database file under external storage if it exists, then copies the menu
     * icons again through initView.
     */
    public void initDb() {
        //删除
        File deldbFile = new File(Environment.getExternalStorageDirectory().getPath() + "/ydbsforzj/database/menu.sqlite");
        if (deldbFile.exists()) {
            deldbFile.delete();
        }

        initView();
    }

    private void initView() {

        // Target folder for every icon; mkdirs also creates missing parent folders before any
        // copy.
        String imgPath = Environment.getExternalStorageDirectory().getPath() + "/ydbsforzj/menuimg/";
        //创建目录文件夹
        File imgFile = new File(imgPath);
        if (!imgFile.exists()) {
            imgFile.mkdirs();
        }
        // These three icons are copied without a menu entry being built for them.
        saveView("sewmcx.png", imgPath + "sewmcx.png");
        saveView("wlfpcx.png", imgPath + "wlfpcx.png");
        saveView("ssfg.png", imgPath + "ssfg.png");

        //以下为税收查询
        String[] img = {"fpcx.png", "ajnsr.png", "nsrzg.png", "nsrzt.png", "bsrl.png", "bsdt.png", "bszn.png",
                "dtll.png",
                "gkdh.png", "dqyxx.png", "jckssxx.png","sszc.png"};
        // img, scxClassName, bjdm, url, title and js are parallel arrays: entry i of each
        // describes the same tile. Adding a tile means appending to all six arrays and raising the
        // loop bound of 12.
        String[] scxClassName = {"com.zk.ydbsforzjgs.cx.FpcxActivity", "", "", "", "", "",
                "", "", "", "com.zk.ydbsforzjgs.cx.DqycxActivity",
                "com.zk.ydbsforzjgs.cx.JckcxActivity", "com.zk.ydbsforzjgs.cx.SszccxActivity"};
        String[] bjdm = {"FPCX", "AJNSR", "NSRZG", "NSRZT", "BSRL", "BSDT", "BSZN","DTLL",
                "GKDH", "DYQXXGL", "JCKSSXX","SSZC"};
        String[] url = {"",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ajnsrcx/app_ajnsrcx_ignore.html",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/ybnsrzgcx/app_ybnsrzgcx_ignore.html",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/app/sscx/nsrztcx/app_nsrztcx_ignore.html",
                "http://203.0.113.1:9901/ydbs/sscx/bsrl.jsp",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/sscx/bsdt.jsp",
                "http://203.0.113.1:9902/ydbs/sscx/bszn.jsp",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_dtll.html",
                "http://203.0.113.1:9900/ydbs/sscx/gkdh.jsp",
                "",
                "",
                ""};

        String[] title = {"发票查询", "A级纳税人", "纳税人资格", "纳税人状态", "办税日历", "办税地图", "办税指南",
                "办税流量",
                "公开电话", "大企业管理", "进出口税收","税收政策宣传"};
        String[] js = {"0", "0", "0", "0", "0", "0", "0", "0", "0",
                "0", "0","0"};

        // For each index the icon is copied into imgPath, and a ViewModel gets that file path,
        // index i, type 0, the tile's class name, URL, title and codes, and group code SSCX.
        for (int i = 0; i < 12; i++) {
            saveView(img[i], imgPath + img[i]);
            ViewModel scxModel = new ViewModel();
            scxModel.setClassName(scxClassName[i]);
            scxModel.setImg(imgPath + img[i]);
            scxModel.setIndex(i);
            scxModel.setType(0);
            scxModel.setUrl(url[i]);
            scxModel.setTitle(title[i]);
            scxModel.setBjdm(bjdm[i]);
            scxModel.setSjdm("SSCX");
            scxModel.setJs(js[i]);
        }


        //以下为办税大厅
        String[] bsdtview = {"fpyj.png", "fpsl.png", "zyfpdk.png", "ptfpdk.png","yybs.png","wsjs.png","yjlsb.png","swdj.png","swrd.png",
                "fpyw.png","yhbl.png","zmbl.png", "sbns.png", "ckts.png",
                "xzxkyw.png","bsjd.png"};
        // Parallel to bsdtview, bsdtbjdm, bsdturl, bsdttitle and bsdtjs; all need 16 entries to
        // match the loop bound below.
        String[] bsdtClassName = {"", "", "", "", "", "com.zk.ydbsforzjgs.dt.WsjsActivity", "com.zk.ydbsforzjgs.dt.YjlsbActivity",
                "", "", "", "", "com.zk.ydbsforzjgs.dt.WzzmActivity", "", "", "", ""};
        String[] bsdtbjdm = {"FPYJ", "FPSL", "ZYFPDK", "PTFPDK", "YYBS", "WSJS", "YJLSB","SWDJ","SWRD","FPYW","YHBL",
                "ZMBL","SBNS", "CKTS", "XZXKYW","BSJD"};
        String[] bsdturl = {"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpyj",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zpdk",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ppdk",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjdjrd/app/dj/yybs/app_sjqh.html?sfzhm=",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=wsjs",
                "https://etax.zhejiang.chinatax.gov.cn",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=swdj",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=swrd",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpbl",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=yhbl",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=zmbl",
                "https://etax.zhejiang.chinatax.gov.cn",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=ckts",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=xzxk",
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=bsjd"};

        String[] bsdttitle = {"发票验旧", "发票申领", "专票代开", "普票代开", "预约办税", "网上缴税", "一键零申报", "税务登记", "税务认定",
                "发票业务", "优惠办理", "证明办理", "申报纳税", "出口退税", "行政许可", "办税进度"};
        String[] bsdtjs = {"0", "0", "0", "0", "0", "0", "0", "0", "0",
                "0", "0", "0", "0", "0", "", ""};

        // Same per-tile steps as the first group, with group code BSDT.
        for (int i = 0; i < 16; i++) {
            saveView(bsdtview[i], imgPath + bsdtview[i]);
            ViewModel bsdtModel = new ViewModel();
            bsdtModel.setClassName(bsdtClassName[i]);
            bsdtModel.setImg(imgPath + bsdtview[i]);
            bsdtModel.setIndex(i);
            bsdtModel.setType(0);
            bsdtModel.setUrl(bsdturl[i]);
            bsdtModel.setTitle(bsdttitle[i]);
            bsdtModel.setBjdm(bsdtbjdm[i]);
            bsdtModel.setSjdm("BSDT");
            bsdtModel.setJs(bsdtjs[i]);
        }
        //以下为社区互动
        String[] hdView = {"spdb.png", "bd12366.png", "gswpt.png", "zxdc.png","znzx.png","fwts.png","xcpx.png","znkf.png"};
        // Parallel to hdView, hdBjdm, hdurl, hdTitle and hdjs, each with 8 entries to match the
        // loop below, which uses group code SQHD.
        String[] hdClassName = {"", "", "", "", "com.zk.ydbsforzjgs.hd.FwtsActivity",
                "com.zk.ydbsforzjgs.hd.FwtsActivity", "", ""};

        String[] hdBjdm = {"SPDB", "ZNZX", "GSWPT", "ZXDC", "NSZX", "YJJY", "XCPX","ZNKF"};
        String[] hdurl = {"http://zhejiang.chinatax.gov.cn/col/col7842/index.html","http://203.0.113.1:9900/ydbs","https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/other/sswpt.html", "http://zhejiang.chinatax.gov.cn/col/col7841/index.html","http://203.0.113.1:9900/ydbs",
                "http://203.0.113.1:9900/ydbs","http://203.0.113.1:9903/ydbs/sqhd/xcpx.jsp","https://bot.dingtax.cn/bot/m/home?auth_vendor=swapp&appId=330000&campaignId=zjsw&senderId="};
        String[] hdTitle = {"视频点播", "12366热线", "税务微平台", "在线调查","纳税咨询","意见建议","现场培训","智能客服"};
        String[] hdjs = {"0", "0", "0", "0", "0", "0", "0","0"};
        for (int i = 0; i < 8; i++) {
            saveView(hdView[i], imgPath + hdView[i]);
            ViewModel hdModel = new ViewModel();
            hdModel.setClassName(hdClassName[i]);
            hdModel.setImg(imgPath + hdView[i]);
            hdModel.setIndex(i);
            hdModel.setType(0);
            hdModel.setUrl(hdurl[i]);
            hdModel.setTitle(hdTitle[i]);
            hdModel.setBjdm(hdBjdm[i]);
            hdModel.setSjdm("SQHD");
            hdModel.setJs(hdjs[i]);
        }

    }

    /**
     * 存放图片文件
     *
     * @param view     assets中的图片文件名
     * @param fileName 手机存放地址
     */
    private void saveView(String view, String fileName) {
        // Copies the asset in 1 KB chunks until read returns a count of 0 or less.
        // FileOutputStream truncates an existing file, so icons are replaced on each rebuild. An
        // exception, such as a missing asset or a missing folder, is printed and swallowed, so the
        // caller carries on with the next icon.
        try {
            OutputStream os = new FileOutputStream(fileName);
            InputStream is = getAssets().open(view);
            byte[] buffer = new byte[1024];
            int count = is.read(buffer);
            while (count > 0) {
                os.write(buffer, 0, count);
                count = is.read(buffer);
            }
            os.flush();
            is.close();
            os.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断是否使用WAP wifi 代理
     */
    private boolean isWifiProxy(Context context) {
        String proxyAddress;
        int proxyPort;
        // From API 14 the host and port come from system properties, and a missing port becomes
        // -1. Older versions ask android.net.Proxy for them.
        if (Build.VERSION.SDK_INT >= 14) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        // Example: host set and port "8080" gives true; an empty host or an absent port gives
        // false.
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    //证书
    private String getKey(String fileName, Context context) {
        // Lines are appended without separators, so a multi-line key file becomes one unbroken
        // string. On a read error the text read so far is returned, which is empty if the asset
        // could not be opened.
        StringBuilder sb = new StringBuilder();
        BufferedReader bf = null;
        try {
            AssetManager assets = context.getAssets();
            bf = new BufferedReader(new InputStreamReader(
                    assets.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // closeQuietly also accepts the null left in bf when opening the asset failed.
            IOUtils.closeQuietly(bf);
        }
        return sb.toString();
    }
}
