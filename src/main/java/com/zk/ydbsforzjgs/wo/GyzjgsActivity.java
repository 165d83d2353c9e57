/*
 * Shows an About screen with the installed version name, a QR code for the app's download page and
 * fixed release notes. onCreate sets the layout and then calls initView once, which looks up and
 * fills every view. The back arrow's click reaches onClick, which closes the activity.
 */
package com.zk.ydbsforzjgs.wo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.util.Util;

/**
 * 关于浙江税务：显示当前版本、下载二维码和更新说明
 *
 */
public class GyzjgsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView _back, _ewm;
    private TextView _title, _bb, _js;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hiding the title bar must happen before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_gyzjgs);
        initView();
    }

    private void initView() {
        _back = (ImageView) findViewById(R.id.left);
        _back.setOnClickListener(this);
        _title = (TextView) findViewById(androidx.loader.R.id.title);
        _title.setText("关于浙江税务");
        _ewm = (ImageView) findViewById(R.id.ewm);
        _bb = (TextView) findViewById(R.id.bb);
        _js = (TextView) findViewById(R.id.js);

        // Stays empty if the package lookup fails, so the version label is then blank instead of
        // showing the prefix with no number.
        String version="";
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            version = info.versionName;
            version = "当前版本是" + version;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        _bb.setText(version);
        // 生成下载页地址的二维码
        Bitmap qrCodeLogo = Util.str2Bitmap("https://etax.zhejiang.chinatax.gov.cn/zjgfcdn/ydbsdownload/index.html",
                (int) getResources().getDimension(R.dimen.encode_img));
        // The QR image is square, with its side taken in pixels from the encode_img dimension
        // resource.
        _ewm.setImageBitmap(qrCodeLogo);
        // Release notes are fixed text and do not come from the server.
        _js.setText("1.优化了首页布局。\n" +
                "2.新增了待办事项、物流查询、小规模零申报等8项办税功能。");
    }

    /**
     * Only the back arrow registers this listener, so any other id falls through and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                finish();
                break;
            default:
        }
    }
}
