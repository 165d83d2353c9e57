/*
 * Shows a taxpayer summary screen for the logged-in user. onCreate builds the views and then
 * starts a chain through TokenUtil: an access check, then a ticket request, then getNsrhx, which
 * posts a query through GetSessionLoader with this activity as the Handler callback. handleMessage
 * parses the JSON reply into an NsrhxGrModel held in nsrhx and writes count texts into the summary
 * views. It then calls initDate, which fills the name and ID from MyApplication, appends one block
 * of label rows per list entry under each section, and hides sections that have no entries. If the
 * access check fails, the stored login is cleared and doLogin is called.
 */
package com.zk.ydbsforzjgs.home;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.model.HxGrFrqyModel;
import com.zk.ydbsforzjgs.model.HxGrGrsbfModel;
import com.zk.ydbsforzjgs.model.HxGrSfModel;
import com.zk.ydbsforzjgs.model.HxGrTzqyModel;
import com.zk.ydbsforzjgs.model.NsrhxGrModel;
import com.zk.ydbsforzjgs.util.GetSessionLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.TokenUtil;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NsrhxGrActivity extends BaseActivity implements Handler.Callback {

    private ImageView _back;
    private TextView _title;

    /**
     * ll_rgddw, ll_rfddbrdw and ll_smbszzdw receive generated rows in initDate. These three and
     * ll_grsbxx are set to GONE when their list is empty.
     */
    private LinearLayout ll_grxx;
    private LinearLayout ll_rgddw;
    private LinearLayout ll_rfddbrdw;
    private LinearLayout ll_grsbxx;
    private LinearLayout ll_smbszzdw;

    /**
     * _rgddw, _rfddbrdw, _smbszzdw and _grsbxx show entry counts. They are written first by
     * handleMessage and then, for non-empty lists, by initDate.
     */
    private TextView _xm;
    private TextView _sfz;
    private TextView _rgddw;
    private TextView _rfddbrdw;
    private TextView _grsbxx;
    private TextView _smbszzdw;

    /**
     * Assigned only in the what == 11 branch of handleMessage. initDate reads it without a null
     * check, so it must run after that assignment.
     */
    private NsrhxGrModel nsrhx;
    /**
     * One client from MyHttpClient, created in onCreate and handed to every GetSessionLoader this
     * activity starts.
     */
    private HttpClient httpClient;
    public ProgressDisplayer mProgress;
    /**
     * Replaced with a new Handler(this) on each getNsrhx call. That Handler binds to the calling
     * thread's looper and routes loader replies to handleMessage.
     */
    public Handler handler;
    /**
     * Holds the text after the first '?' of a what == 1 reply's resultObj.
     */
    private String ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, otherwise the framework
        // rejects the feature request, so this order must stay.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_nsrhx_gr);
        mProgress = new ProgressDisplayer(this);
        httpClient = MyHttpClient.getNewHttpClient();
        // Views are looked up before the request chain starts, because handleMessage and initDate
        // write to them as soon as a reply arrives.
        initView();
        // Starts the access check, then the ticket request, then the query chain. The query URL
        // itself is built in getNsrhx.
        getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/bind/queryKbd.do");
    }

    /**
     * Looks up every view this activity writes to and wires the back arrow to finish().
     */
    private void initView() {
        _back = (ImageView) findViewById(R.id.left);
        _back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NsrhxGrActivity.this.finish();
            }
        });

        _title = (TextView) findViewById(R.id.title);
        _title.setText("纳税人信息");

        ll_grxx = findViewById(R.id.ll_grxx);
        ll_rgddw = findViewById(R.id.ll_rgddw);
        ll_rfddbrdw = findViewById(R.id.ll_rfddbrdw);
        ll_grsbxx = findViewById(R.id.ll_grsbxx);
        ll_smbszzdw = findViewById(R.id.ll_smbszzdw);

        _xm = (TextView)findViewById(R.id.xm);
        _sfz = (TextView)findViewById(R.id.sfz);
        _rgddw = findViewById(R.id.rgddw);
        _rfddbrdw = findViewById(R.id.rfddbrdw);
        _grsbxx = findViewById(R.id.grsbxx);
        _smbszzdw = findViewById(R.id.smbszzdw);

    }

    /**
     * Builds the detail sections from nsrhx and requires handleMessage to have filled it first.
     * Rows are appended to the containers, never cleared, so each call adds another full set.
     */
    private void initDate() {

        _xm.setText(MyApplication.xingm);
        _sfz.setText(MyApplication.sfz);

        // For three investment entries the count reads "3个", replacing the "3条" that handleMessage
        // wrote.
        if (nsrhx.getTzqys().size() > 0){
            _rgddw.setText(nsrhx.getTzqys().size()+"个");
            for (int i = 0;i<nsrhx.getTzqys().size();i++){

                // All rows of this entry share 20-pixel left and right margins. Each row also pads
                // 10 on every side.
                LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(20, 0, 20, 0);

                // Each entry gets four horizontal label/value rows in a fixed order: name,
                // identification number, investment ratio and investment amount. Only the label is
                // set to text size 15.
                LinearLayout linearLayout1 = new LinearLayout(this);
                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout1.setPadding(10,10,10,10);
                TextView textView11 = new TextView(this);
                textView11.setText("纳税人名称：  ");
                textView11.setTextSize(15);
                linearLayout1.addView(textView11);
                TextView textView12 = new TextView(this);
                textView12.setText(nsrhx.getTzqys().get(i).getNsrmc());
                linearLayout1.addView(textView12);
                ll_rgddw.addView(linearLayout1, layoutParams);


                LinearLayout linearLayout2 = new LinearLayout(this);
                linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout2.setPadding(10,10,10,10);
                TextView textView21 = new TextView(this);
                textView21.setText("纳税人识别号：  ");
                textView21.setTextSize(15);
                linearLayout2.addView(textView21);
                TextView textView22 = new TextView(this);
                textView22.setText(nsrhx.getTzqys().get(i).getNsrsbh());
                linearLayout2.addView(textView22);
                ll_rgddw.addView(linearLayout2, layoutParams);

                LinearLayout linearLayout3 = new LinearLayout(this);
                linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout3.setPadding(10,10,10,10);
                TextView textView31 = new TextView(this);
                textView31.setText("投资比例：  ");
                textView31.setTextSize(15);
                linearLayout3.addView(textView31);
                TextView textView32 = new TextView(this);
                textView32.setText(nsrhx.getTzqys().get(i).getTzbl());
                linearLayout3.addView(textView32);
                ll_rgddw.addView(linearLayout3, layoutParams);

                LinearLayout linearLayout4 = new LinearLayout(this);
                linearLayout4.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout4.setPadding(10,10,10,10);
                TextView textView41 = new TextView(this);
                textView41.setText("投资金额：  ");
                textView41.setTextSize(15);
                linearLayout4.addView(textView41);
                TextView textView42 = new TextView(this);
                textView42.setText(nsrhx.getTzqys().get(i).getTzje());
                linearLayout4.addView(textView42);
                ll_rgddw.addView(linearLayout4, layoutParams);

                // A full-width, 2-pixel divider in R.color.line closes each entry block so that
                // consecutive entries stay visually separate.
                View v = new View(this);
                v.setBackgroundColor(getResources().getColor(R.color.line));
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                ll_rgddw.addView(v, viewParams);
            }
        }else {
            // GONE removes the whole section, header included, from layout instead of leaving an
            // empty block.
            ll_rgddw.setVisibility(View.GONE);
        }

        // Uses the same block layout as the tzqy section, but with three rows per entry. The third
        // row shows getScjydz under the production and business address label.
        if (nsrhx.getFrqys().size() > 0){
            _rfddbrdw.setText(nsrhx.getFrqys().size()+"个");

            for (int i = 0;i<nsrhx.getFrqys().size();i++){

                LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(20, 0, 20, 0);

                LinearLayout linearLayout1 = new LinearLayout(this);
                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout1.setPadding(10,10,10,10);
                TextView textView11 = new TextView(this);
                textView11.setText("纳税人名称：  ");
                textView11.setTextSize(15);
                linearLayout1.addView(textView11);
                TextView textView12 = new TextView(this);
                textView12.setText(nsrhx.getFrqys().get(i).getNsrmc());
                linearLayout1.addView(textView12);
                ll_rfddbrdw.addView(linearLayout1, layoutParams);

                LinearLayout linearLayout2 = new LinearLayout(this);
                linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout2.setPadding(10,10,10,10);
                TextView textView21 = new TextView(this);
                textView21.setText("纳税人识别号：  ");
                textView21.setTextSize(15);
                linearLayout2.addView(textView21);
                TextView textView22 = new TextView(this);
                textView22.setText(nsrhx.getFrqys().get(i).getNsrsbh());
                linearLayout2.addView(textView22);
                ll_rfddbrdw.addView(linearLayout2, layoutParams);

                LinearLayout linearLayout3 = new LinearLayout(this);
                linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout3.setPadding(10,10,10,10);
                TextView textView31 = new TextView(this);
                textView31.setText("生产经营地址：  ");
                textView31.setTextSize(15);
                linearLayout3.addView(textView31);
                TextView textView32 = new TextView(this);
                textView32.setText(nsrhx.getFrqys().get(i).getScjydz());
                linearLayout3.addView(textView32);
                ll_rfddbrdw.addView(linearLayout3, layoutParams);

                View v = new View(this);
                v.setBackgroundColor(getResources().getColor(R.color.line));
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                ll_rfddbrdw.addView(v, viewParams);

            }
        }else {
            ll_rfddbrdw.setVisibility(View.GONE);
        }

        // The sfs list uses the same three-row block as frqy, appended to ll_smbszzdw, and its
        // count also uses the "个" suffix.
        if (nsrhx.getSfs().size() > 0){
            _smbszzdw.setText(nsrhx.getSfs().size()+"个");

            for (int i = 0;i<nsrhx.getSfs().size();i++){

                LinearLayout.LayoutParams  layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(20, 0, 20, 0);

                LinearLayout linearLayout1 = new LinearLayout(this);
                linearLayout1.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout1.setPadding(10,10,10,10);
                TextView textView11 = new TextView(this);
                textView11.setText("纳税人名称：  ");
                textView11.setTextSize(15);
                linearLayout1.addView(textView11);
                TextView textView12 = new TextView(this);
                textView12.setText(nsrhx.getSfs().get(i).getNsrmc());
                linearLayout1.addView(textView12);
                ll_smbszzdw.addView(linearLayout1, layoutParams);

                LinearLayout linearLayout2 = new LinearLayout(this);
                linearLayout2.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout2.setPadding(10,10,10,10);
                TextView textView21 = new TextView(this);
                textView21.setText("纳税人识别号：  ");
                textView21.setTextSize(15);
                linearLayout2.addView(textView21);
                TextView textView22 = new TextView(this);
                textView22.setText(nsrhx.getSfs().get(i).getNsrsbh());
                linearLayout2.addView(textView22);
                ll_smbszzdw.addView(linearLayout2, layoutParams);


                LinearLayout linearLayout3 = new LinearLayout(this);
                linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout3.setPadding(10,10,10,10);
                TextView textView31 = new TextView(this);
                textView31.setText("生产经营地址：  ");
                textView31.setTextSize(15);
                linearLayout3.addView(textView31);
                TextView textView32 = new TextView(this);
                textView32.setText(nsrhx.getSfs().get(i).getScjydz());
                linearLayout3.addView(textView32);
                ll_smbszzdw.addView(linearLayout3, layoutParams);

                View v = new View(this);
                v.setBackgroundColor(getResources().getColor(R.color.line));
                LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 2);
                ll_smbszzdw.addView(v, viewParams);

            }
        }else {
            ll_smbszzdw.setVisibility(View.GONE);
        }

        // When grsbs is empty the section is hidden. Otherwise _grsbxx keeps the count text that
        // handleMessage wrote.
        if (nsrhx.getGrsbs().size() > 0){
            for (int i = 0;i<nsrhx.getGrsbs().size();i++){
            }
        }else {
            ll_grsbxx.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the wait dialog, then starts GetSessionLoader with the query URL carrying TokenUtil's
     * current ticket and the tag "11". handleMessage treats msg.what 11 as this query's reply and
     * dismisses the dialog there.
     */
    private void getNsrhx() {

        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new GetSessionLoader(handler, httpClient).execute(new String[]{
                "https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/app/queryNsrhx.do?ticket="
                        + TokenUtil.getInstance().getTicket(), "11"});
    }

    /**
     * Asks TokenUtil for access first. A ticket is requested only on success, and getNsrhx runs
     * from the ticket callback, so the query is sent only after the ticket request completes. On
     * failure, exitLogin runs before doLogin.
     */
    private void getTicket(String url) {
        TokenUtil.getInstance().setAccessCBack(ok -> {
            if (ok) {
                // 获取ticket
                TokenUtil.getInstance().setTicketCBack(ret -> getNsrhx()).requsetTicket();
            } else {
                TokenUtil.getInstance().exitLogin();
                doLogin();
            }
        }).getAssess2Dzswj();
    }

    /**
     * Only messages with arg1 == 1 are processed: what 1 carries a ticket reply and what 11 the
     * taxpayer query reply. Returning false lets the Handler's own handleMessage run, and a plain
     * Handler's version does nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            if (msg.what == 1) {
                // 获取ticket
                mProgress.dismiss();
                String response = msg.obj.toString();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // "000000" is the success code. Any other code shows the server's resultMsg as
                    // a toast, and nothing further is requested.
                    if (jsonObject.optString("resultCode").equals("000000")) {
                        // A resultObj of "a?b=c" stores "b=c". With several '?' characters, only
                        // the piece between the first and second is kept.
                        ticket = jsonObject.optString("resultObj").split("[?]")[1];
                        getNsrhx();
                    } else {
                        showToast(jsonObject.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }
            if (msg.what == 11) {
                //获取纳税人信息
                mProgress.dismiss();
                String response = msg.obj.toString();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("resultCode").equals("000000")) {
                        // The model is built only when MyApplication.zhlx equals "g".
                        if (MyApplication.zhlx.equals("g")) {
                            nsrhx = new NsrhxGrModel();

                            // The name and ID come from MyApplication, not from the reply.
                            nsrhx.setXm(MyApplication.xingm);
                            nsrhx.setSfz(MyApplication.sfz);

                            JSONObject resultObj = jsonObject.optJSONObject("resultObj");

                            //投资企业
                            JSONArray tzqyJsonObject = resultObj.optJSONArray("tzqy");
                            // optJSONArray returns null for a missing key. An absent tzqy array
                            // therefore leaves the list empty and _rgddw untouched.
                            if (tzqyJsonObject != null){
                                for (int i = 0;i<tzqyJsonObject.length();i++){
                                    HxGrTzqyModel hxGrTzqyModel = new HxGrTzqyModel();
                                    hxGrTzqyModel.setNsrmc(tzqyJsonObject.optJSONObject(i).optString("NSRMC"));
                                    hxGrTzqyModel.setNsrsbh(tzqyJsonObject.optJSONObject(i).optString("NSRSBH"));
                                    hxGrTzqyModel.setTzbl(tzqyJsonObject.optJSONObject(i).optString("TZBL"));
                                    hxGrTzqyModel.setTzje(tzqyJsonObject.optJSONObject(i).optString("TZJE"));

                                    nsrhx.getTzqys().add(hxGrTzqyModel);
                                }
                                // A present but empty array writes "无", and two entries write
                                // "2条". For a non-empty list, initDate later replaces this text
                                // with the "个" form.
                                if (nsrhx.getTzqys() == null || nsrhx.getTzqys().size() == 0){
                                    _rgddw.setText("无");
                                }else {
                                    _rgddw.setText(nsrhx.getTzqys().size() + "条");
                                }
                            }

                            //法人企业
                            JSONArray frqyJsonObject = resultObj.optJSONArray("frqy");
                            if (frqyJsonObject != null){
                                for (int i = 0;i<frqyJsonObject.length();i++){
                                    HxGrFrqyModel hxGrFrqyModel = new HxGrFrqyModel();
                                    hxGrFrqyModel.setNsrmc(frqyJsonObject.optJSONObject(i).optString("NSRMC"));
                                    hxGrFrqyModel.setNsrsbh(frqyJsonObject.optJSONObject(i).optString("NSRSBH"));
                                    hxGrFrqyModel.setScjydz(frqyJsonObject.optJSONObject(i).optString("SCJYDZ"));

                                    nsrhx.getFrqys().add(hxGrFrqyModel);
                                }
                                if (nsrhx.getFrqys() == null || nsrhx.getFrqys().size() == 0){
                                    _rfddbrdw.setText("无");
                                }else {
                                    _rfddbrdw.setText(nsrhx.getFrqys().size() + "条");
                                }
                            }

                            // sfList fills getSfs and the _smbszzdw count in the same way as tzqy
                            // and frqy.
                            JSONArray kjyfrJsonObject = resultObj.optJSONArray("sfList");
                            if (kjyfrJsonObject != null){
                                for (int i = 0;i<kjyfrJsonObject.length();i++){
                                    HxGrSfModel hxGrSfModel = new HxGrSfModel();
                                    hxGrSfModel.setNsrmc(kjyfrJsonObject.optJSONObject(i).optString("NSRMC"));
                                    hxGrSfModel.setNsrsbh(kjyfrJsonObject.optJSONObject(i).optString("NSRSBH"));
                                    hxGrSfModel.setScjydz(kjyfrJsonObject.optJSONObject(i).optString("SCJYDZ"));

                                    nsrhx.getSfs().add(hxGrSfModel);
                                }
                                if (nsrhx.getSfs() == null || nsrhx.getSfs().size() == 0){
                                    _smbszzdw.setText("无");
                                }else {
                                    _smbszzdw.setText(nsrhx.getSfs().size() + "条");
                                }
                            }

                            //个人社保费
                            JSONArray grsbfJsonObject = resultObj.optJSONArray("grsbf");
                            // grsbf entries read NSRMC, NSRSBH and SCJYDZ. An empty array shows
                            // "0条" rather than "无".
                            if (grsbfJsonObject != null){
                                for (int i = 0;i<grsbfJsonObject.length();i++){
                                    HxGrGrsbfModel hxGrGrsbfModel = new HxGrGrsbfModel();
                                    hxGrGrsbfModel.setNsrmc(grsbfJsonObject.optJSONObject(i).optString("NSRMC"));
                                    hxGrGrsbfModel.setNsrsbh(grsbfJsonObject.optJSONObject(i).optString("NSRSBH"));
                                    hxGrGrsbfModel.setScjydz(grsbfJsonObject.optJSONObject(i).optString("SCJYDZ"));

                                    nsrhx.getGrsbs().add(hxGrGrsbfModel);
                                }
                                if (nsrhx.getGrsbs() == null || nsrhx.getGrsbs().size() == 0){
                                    _grsbxx.setText("0条");
                                }else {
                                    _grsbxx.setText(nsrhx.getGrsbs().size() + "条");
                                }
                            }

                        }
                        // Runs after every successful query reply to turn the filled model into
                        // visible rows.
                        initDate();

                    } else {
                        showToast(jsonObject.optString("resultMsg"));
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
