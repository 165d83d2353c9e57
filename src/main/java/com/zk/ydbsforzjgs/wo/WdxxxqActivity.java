package com.zk.ydbsforzjgs.wo;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.model.WdxxModel;

import java.text.SimpleDateFormat;

/**
 * Detail screen for a single message, received as a serialized WdxxModel in the "model" extra.
 */
public class WdxxxqActivity extends BaseActivity {
    private TextView _title;
    private ImageView _back;
    private TextView _bt;
    private TextView _time;
    private TextView _content;
    private WdxxModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wdxxxq);
        // model must be set before initView, which reads it immediately.
        model = (WdxxModel) getIntent().getSerializableExtra("model");
        initView();
    }

    private void initView() {
        _title = (TextView) findViewById(R.id.title);
        _title.setText("我的消息");
        _back = (ImageView) findViewById(R.id.left);
        _back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        _bt = (TextView) findViewById(R.id.bt);
        _bt.setText(model.getTitle());
        _time = (TextView) findViewById(R.id.time);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // SimpleDateFormat.format treats a Number as milliseconds since the epoch and renders it
        // in the device's default time zone.
        Long lcc_time = new Long(model.getSendtime());
        String date = sdf.format(lcc_time);
        _time.setText(date);
        _content = (TextView) findViewById(R.id.content);
        String content = model.getContent();
        // Content is parsed as HTML, so markup in it is rendered rather than shown as plain text.
        _content.setText(Html.fromHtml(content));
    }

}
