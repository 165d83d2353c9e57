/*
 * Hot-topics menu screen. A back arrow closes it, and each of three rows opens WebBzActivity,
 * passing the page heading and a web page address as the "title" and "url" extras.
 */
package com.zk.ydbsforzjgs.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.WebBzActivity;

public class RdztActivity extends BaseActivity {

    private ImageView _back;
    private TextView _title;
    private LinearLayout _clgzs;
    private LinearLayout _zyfpdk;
    private LinearLayout _ptfpdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, or the framework rejects the window feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_rdzt);
        initView();
    }

    private void initView() {
        _title = (TextView) findViewById(R.id.title);
        // The header text is set in code, not taken from the layout.
        _title.setText("热点专题");
        _back = (ImageView) findViewById(R.id.left);
        _back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() closes this screen and returns to the one that launched it.
                RdztActivity.this.finish();
            }
        });

        // Each row builds an explicit Intent to WebBzActivity. The three handlers differ only in
        // title and URL, so adding a topic means another layout row with its own id and its own
        // pair of extras.
        _clgzs = (LinearLayout) findViewById(R.id.clgzs);
        _clgzs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RdztActivity.this, WebBzActivity.class);
                intent.putExtra("title", "车辆购置税");
                intent.putExtra("url", "https://app.dingtax.cn/h5/edu.html#/content/idXg8cNUsr1TDffDN8DMjqTG?corpId=YOUR_CORP_ID&env=dd");
                startActivity(intent);
            }
        });

        _zyfpdk = (LinearLayout) findViewById(R.id.zyfpdk);
        _zyfpdk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RdztActivity.this, WebBzActivity.class);
                intent.putExtra("title", "专用发票代开");
                intent.putExtra("url", "https://app.dingtax.cn/h5/edu.html#/content/idUeAgMfS4oLeYxjk1fTx9QM?corpId=YOUR_CORP_ID&env=dd");
                startActivity(intent);
            }
        });

        _ptfpdk = (LinearLayout) findViewById(R.id.ptfpdk);
        _ptfpdk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(RdztActivity.this, WebBzActivity.class);
                intent.putExtra("title", "普通发票代开");
                intent.putExtra("url", "https://app.dingtax.cn/h5/edu.html#/content/id5ZUpKk9WvQY6wcNFS2zuzU?corpId=YOUR_CORP_ID&env=dd");
                startActivity(intent);
            }
        });

    }



}
