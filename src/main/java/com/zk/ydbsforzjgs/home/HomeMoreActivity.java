/*
 * Builds a screen for one menu group passed in the intent, listing each second-level entry as a
 * row with an icon and a clickable title. A click stores that entry's url, title, bz and smrz in
 * fields, then chains two TokenUtil callbacks: an access check, then a ticket request. Only after
 * both callbacks does it start an activity. Entries whose smrz is "Y" go to WebActivity with the
 * ticket added when MyApplication.isSmrz is true, and otherwise to YzmrzNewActivity with the bare
 * url and the ticket as its own extra; all other entries go straight to WebActivity. getTicket and
 * handleMessage form a second route: a RestLoader replies through this Handler.Callback, which
 * takes the ticket from the response and makes the same three-way choice.
 */
package com.zk.ydbsforzjgs.home;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.WebActivity;
import com.zk.ydbsforzjgs.model.Menu2Model;
import com.zk.ydbsforzjgs.model.MenuNewModel;
import com.zk.ydbsforzjgs.ui.YzmrzNewActivity;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.Util;

import org.apache.http.client.HttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeMoreActivity extends BaseActivity implements Handler.Callback {

    private TextView _title;
    private ImageView _back;
    /**
     * Menu group read from the "model" extra in onCreate; initView reads its title and list, so
     * the extra must be present.
     */
    private MenuNewModel menus;
    private HttpClient httpClient;
    public Handler handler;
    public ProgressDisplayer mProgress;
    /**
     * State of the most recently clicked entry; the token callbacks and handleMessage read these
     * fields rather than per-row values.
     */
    private String url, smbz, title, bz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home_more);

        // Must be assigned before initView, which builds every row from it.
        menus = (MenuNewModel) getIntent().getSerializableExtra("model");
        mProgress = new ProgressDisplayer(this);
        httpClient = MyHttpClient.getNewHttpClient();
        initView();
    }

    private void initView() {
        _title = (TextView) findViewById(R.id.title);
        _title.setText(menus.getTitle());
        _back = findViewById(R.id.left);
        _back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        LinearLayout _ll = findViewById(R.id.ll);

        View v1 = new View(this);
        v1.setBackgroundColor(getResources().getColor(R.color.line));
        // Header separator 8 pixels tall; LayoutParams sizes here are raw pixels, not dp.
        _ll.addView(v1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));

        TextView titleView = new TextView(this);
        titleView.setText(menus.getTitle());
        titleView.setTextSize(18);
        titleView.setTextColor(getResources().getColor(R.color.dt_menu2));
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(20, 30, 20, 30);
        _ll.addView(titleView, layoutParams);

        View v11 = new View(this);
        v11.setBackgroundColor(getResources().getColor(R.color.line));
        _ll.addView(v11, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));

        // Each list element adds one row plus a 2-pixel divider; an empty list leaves only the
        // header and its lines.
        for (int i = 0; i < menus.getList().size(); i++) {
            // Elements are cast to Menu2Model, so any other element type throws ClassCastException
            // here.
            String title1 = ((Menu2Model) menus.getList().get(i)).getTitle();
            String bz = ((Menu2Model) menus.getList().get(i)).getBz();
            String smrz = ((Menu2Model) menus.getList().get(i)).getSmrz();
            LinearLayout _ll1 = new LinearLayout(this);
            _ll1.setOrientation(LinearLayout.HORIZONTAL);
            _ll1.setGravity(Gravity.CENTER_VERTICAL);
            ImageView im = new ImageView(this);
            // The icon resource comes from Util.getRanDrawable, not from the entry itself.
            im.setBackground(getResources().getDrawable(Util.getRanDrawable()));
            _ll1.addView(im, new LinearLayout.LayoutParams(80, 80));

            TextView t_title = new TextView(this);
            t_title.setText(title1);
            t_title.setTextSize(15);
            // The entry's url rides on the view's tag and is read back inside the click handler.
            t_title.setTag(((Menu2Model) menus.getList().get(i)).getUrl());
            t_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies this row's captured smrz into the shared field that the callbacks
                    // test.
                    smbz = smrz;
                    // A tag starting with "https" is used as is; anything else is treated as a
                    // path on the fixed host, so "/a.do" becomes that host followed by "/a.do".
                    if (("" + t_title.getTag()).startsWith("https"))
                        url = "" + t_title.getTag();
                    else
                        url = "https://etax.zhejiang.chinatax.gov.cn" + t_title.getTag();
                    title = title1;
                    // Qualified because the local bz from this row shadows the field.
                    HomeMoreActivity.this.bz = bz;
                    // The ticket is requested only when the access callback receives true; on
                    // false the click has no visible effect.
                    TokenUtil.getInstance().setAccessCBack((x) -> {
                        if (x) {
                            TokenUtil.getInstance().setTicketCBack((z) -> {
                                // Only the exact string "Y" takes the identity branch; any other
                                // value opens the page directly.
                                if (smbz.equals("Y")) {
                                    if (MyApplication.isSmrz) {
                                        Intent intent = new Intent();
                                        intent.setClass(HomeMoreActivity.this, WebActivity.class);
                                        intent.putExtra("title", title);
                                        // Util.addTicket merges the freshly fetched ticket into
                                        // the page url.
                                        intent.putExtra("url", Util.addTicket(url, TokenUtil.getInstance().getTicket()));
                                        intent.putExtra("bz", HomeMoreActivity.this.bz);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent();
                                        intent.putExtra("title", title);
                                        intent.putExtra("url", url);
                                        intent.putExtra("bz", HomeMoreActivity.this.bz);
                                        // The ticket travels separately so YzmrzNewActivity gets
                                        // the unmodified url.
                                        intent.putExtra("ticket", TokenUtil.getInstance().getTicket());
                                        intent.setClass(HomeMoreActivity.this, YzmrzNewActivity.class);
                                        startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(HomeMoreActivity.this, WebActivity.class);
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", Util.addTicket(url, TokenUtil.getInstance().getTicket()));
                                    intent.putExtra("bz", HomeMoreActivity.this.bz);
                                    startActivity(intent);
                                }
                            }).requsetTicket();
                        }
                    }).getAssess2Dzswj();
                }
            });
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(20, 0, 0, 0);
            _ll1.addView(t_title, lp);
            LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp1.setMargins(20, 30, 20, 30);
            _ll.addView(_ll1, lp1);
            View view = new View(this);
            view.setBackgroundColor(getResources().getColor(R.color.line));
            _ll.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2));
        }
    }

    private void getTicket(String url) {
        // The dialog stays up until handleMessage sees a message with arg1 and what both equal to
        // 1.
        mProgress.progress("请稍等...", true);
        // A Handler built with this callback delivers the loader's messages to handleMessage on
        // the looper of the calling thread.
        handler = new Handler(this);
        RestLoader loader = new RestLoader(handler);
        // Asks the login endpoint for a ticket, passing MyApplication.sjh as userName and the
        // target url as service.
        loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName=" + MyApplication.sjh + "&service=" + url, "1");
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any other message is ignored, and the progress dialog is left showing.
        if (msg.arg1 == 1 && msg.what == 1) {
            mProgress.dismiss();
            String content = msg.obj.toString();
            try {
                JSONObject obj = new JSONObject(content);
                // "000000" marks success; any other code shows the server's resultMsg as a toast.
                if (obj.optString("resultCode").equals("000000")) {
                    String res = obj.optString("resultObj");
                    String ticket = res.split("[?]")[1];
                    if (smbz.equals("Y")) {
                        if (MyApplication.isSmrz) {
                            // Same split as above, so this equals ticket.
                            String ticket_smrz = res.split("[?]")[1];
                            Intent intent = new Intent();
                            intent.setClass(HomeMoreActivity.this, WebActivity.class);
                            intent.putExtra("title", title);
                            intent.putExtra("url", Util.addTicket(url, ticket_smrz));
                            intent.putExtra("bz", bz);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("title", title);
                            intent.putExtra("url", url);
                            intent.putExtra("bz", bz);
                            intent.putExtra("ticket", ticket);
                            intent.setClass(HomeMoreActivity.this, YzmrzNewActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(HomeMoreActivity.this, WebActivity.class);
                        intent.putExtra("title", title);
                        intent.putExtra("url", Util.addTicket(url, ticket));
                        intent.putExtra("bz", bz);
                        startActivity(intent);
                    }
                } else {
                    showToast(obj.optString("resultMsg"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("服务器连接失败！");
            }
        }
        // Returning false lets the Handler go on to its own handleMessage after this one.
        return false;
    }
}
