/*
 * Shows the signed-in user's work log as a list that loads further pages on pull-up. onCreate
 * first asks TokenUtil whether access is available: if so it requests a ticket and then calls
 * getYbdqylb, and if not it falls back to doLogin. getYbdqylb posts the user request tagged "4".
 * When handleMessage's case 4 succeeds it calls getGzrz, which fetches the current page. Case 2
 * appends that page's records to lt, rebuilds mData and refreshes the adapter. Each request
 * creates a new Handler that calls back into this activity's handleMessage on the main thread.
 */
package com.zk.ydbsforzjgs.wo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.WebActivity;
import com.zk.ydbsforzjgs.model.GzrzModel;
import com.zk.ydbsforzjgs.util.GetSessionLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作日志
 *
 */
public class GzrzActivity extends BaseActivity implements View.OnClickListener,
        Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {
    private ImageView _back;
    private TextView _title, _nodata;
    private HttpClient httpClient;
    private ProgressDisplayer mProgress;
    private Handler handler;
    private PullToRefreshListView mPullList;
    private ListView _list;
    /**
     * Records from every page loaded so far, in arrival order; nothing clears it, so each page is
     * appended to the previous ones.
     */
    private List<GzrzModel> lt = new ArrayList<GzrzModel>();
    /**
     * 1-based page number sent as pageNum. It is raised before a pull-up fetch and lowered again
     * if that fetch fails, so a failed page 2 leaves page at 1 and the next pull-up asks for 2
     * again.
     */
    private int page = 1;
    private LinearLayout ll_tab;
    /**
     * mData holds the row maps the adapter reads; list is the list that getData builds and
     * returns, which becomes mData.
     */
    private List<Map<String, Object>> mData, list;
    private MyAdapter adapter;

    /**
     * Written only by the case 1 branch, from the part of resultObj after its first '?'.
     */
    private String ticket;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bsjd_new);
        mProgress = new ProgressDisplayer(this);
        httpClient = MyHttpClient.getNewHttpClient();
        init();
        setNull();
        //有token，就走下一步，否则重新登录。
        TokenUtil.getInstance().setAccessCBack(b -> {
            if (b) {
                //获取票据
                TokenUtil.getInstance().setTicketCBack(new TokenUtil.TicketCBack() {
                    @Override
                    public void getMsg(String str) {
                        getYbdqylb();
                    }
                }).requsetTicket();
            } else {
                doLogin();
            }
        }).getAssess2Dzswj();
    }

    private void init() {
        _back = (ImageView) findViewById(R.id.left);
        _back.setOnClickListener(this);
        _title = (TextView) findViewById(androidx.loader.R.id.title);
        _title.setText("工作日志");
        _nodata = (TextView) findViewById(R.id.isnull);
        mPullList = findViewById(R.id.pull_list);
        // Only pulling from the end triggers paging; pulling down just ends the indicator.
        mPullList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullList.setOnRefreshListener(this);
        _list = mPullList.getRefreshableView();
        _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });
        _list.setDividerHeight(0);
        _list.setDivider(null);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        // The layout's tab row is hidden because this screen shows a single list.
        ll_tab.setVisibility(View.GONE);
    }

    /**
     * Builds one map per lt entry, keyed zt, sxmc, sqrq and sqr, in the same order as lt. Row i of
     * mData therefore matches lt.get(i), which the adapter relies on when it reads the URL from
     * lt.
     */
    private List<Map<String, Object>> getData() {
        list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < lt.size(); i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("zt", lt.get(i).getZt());
            map.put("sxmc", lt.get(i).getSxmc());
            map.put("sqrq", lt.get(i).getSqrq());
            map.put("sqr", lt.get(i).getSqr());
            list.add(map);
        }

        return list;
    }

    private void setNull() {
        // Also called before anything loads, so the no-data label shows until a page with at least
        // one record arrives.
        if (lt == null || lt.size() == 0) {
            _nodata.setVisibility(View.VISIBLE);
        } else {
            _nodata.setVisibility(View.GONE);
        }
    }

    private void getTicket(String code) {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new RestLoader(handler).execute(
                "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="
                        + MyApplication.share.sjh + "&service=" + code, "1");
    }

    /**
     * Puts the current TokenUtil ticket on the user-lookup URL; a successful reply is what
     * triggers the first log page.
     */
    private void getYbdqylb() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new GetSessionLoader(handler, httpClient).execute(
                Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do",
                        TokenUtil.getInstance().getTicket()),
                "4");
    }

    /**
     * Asks for page number `page`, using the same httpClient instance as getYbdqylb.
     */
    private void getGzrz() {
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        new GetSessionLoader(handler, httpClient).execute(
                "https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/swsx/queryBsrz.do?pageNum=" + this.page,
                "2");
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left:
                this.finish();
                break;
            default:
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only messages with arg1 equal to 1 are handled, and false is returned in every case.
        if (msg.arg1 == 1) {
            if (msg.what == 1) {
                mProgress.dismiss();
                String fault = msg.obj.toString();
                try {
                    JSONObject obj = new JSONObject(fault);
                    if (obj.optString("resultCode").equals("000000")) {
                        ticket = obj.optString("resultObj").split("\\?")[1];
                        getYbdqylb();
                    } else {
                        showToast(obj.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }
            if (msg.what == 2) {
                mProgress.dismiss();
                String fault = msg.obj.toString();
                try {
                    JSONObject obj = new JSONObject(fault);
                    if (obj.optString("resultCode").equals("000000")) {
                        // Every record on the page is appended to lt, so earlier pages stay in the
                        // list.
                        JSONArray jsonArray = obj.optJSONArray("resultObj");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            GzrzModel model = new GzrzModel();
                            model.setUrl(jsonArray.optJSONObject(i).optString("SJ_DZ"));
                            model.setSqr(jsonArray.optJSONObject(i).optString("SQR"));
                            model.setSxmc(jsonArray.optJSONObject(i).optString("SWSX_MC"));
                            model.setSqrq(jsonArray.optJSONObject(i).optString("SQRQ"));
                            model.setZt(jsonArray.optJSONObject(i).optString("ZT_MC"));
                            lt.add(model);
                        }
                        setNull();
                        // The first successful page creates and attaches the adapter; later pages
                        // rebuild mData from all of lt and only notify the existing adapter.
                        if (adapter == null) {
                            mData = getData();
                            adapter = new MyAdapter(this);
                            _list.setAdapter(adapter);
                        } else {
                            mData = getData();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        // Undoes the increment made before the request, so the next pull-up asks
                        // for the same page again.
                        page--;
                        showToast(obj.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    page--;
                    showToast("连接服务器失败！");
                }
            }

            if (msg.what == 4) {
                mProgress.dismiss();
                String fault = msg.obj.toString();
                try {
                    JSONObject obj = new JSONObject(fault);
                    // The user lookup must succeed before the log is requested.
                    if (obj.optString("resultCode").equals("000000")) {
                        getGzrz();
                    } else {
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

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Nothing is reloaded from the top; only the indicator is cleared.
        mPullList.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPullList.onRefreshComplete();
        // The increment comes before the request: after page 1 has loaded, a pull-up fetches page
        // 2.
        page++;
        getGzrz();
    }

    public final class ViewHolder {
        public TextView sxmc;
        public TextView blzt;
        public TextView sqr;
        public TextView sqrq;
        public TextView bl;
    }

    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count follows mData, which getData rebuilds on every successful page.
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
            // A new row is inflated only when no recycled view is passed in; the holder saved as
            // the tag avoids repeating the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_gzrz_new, null);
                holder.sxmc = (TextView) convertView.findViewById(R.id.sxmc);
                holder.blzt = (TextView) convertView.findViewById(R.id.blzt);
                holder.sqr = (TextView) convertView.findViewById(R.id.sqr);
                holder.sqrq = (TextView) convertView.findViewById(R.id.sqrq);
                holder.bl = (TextView) convertView.findViewById(R.id.bl);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.sxmc.setText(mData.get(position).get("sxmc") + "");
            holder.blzt.setText("状态：" + mData.get(position).get("zt"));
            holder.sqrq.setText(mData.get(position).get("sqrq") + "");
            holder.sqr.setText("办理人：" + mData.get(position).get("sqr"));
            // The handle button is visible only for records that carry a URL. It is reset on every
            // bind because recycled rows keep the visibility from their last use.
            if (TextUtils.isEmpty(lt.get(position).getUrl())) {
                holder.bl.setVisibility(View.GONE);
            } else {
                holder.bl.setVisibility(View.VISIBLE);
            }
            holder.bl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra("title", lt.get(position).getSxmc());
                    // Opens WebActivity with the record's title and with its relative path joined
                    // to the tax site host, with the current ticket appended.
                    intent.putExtra("url", Util.addTicket("https://etax.zhejiang.chinatax.gov.cn" + lt.get(position).getUrl(), TokenUtil.getInstance().getTicket()));
                    intent.setClass(GzrzActivity.this, WebActivity.class);
                    startActivity(intent);
                }
            });
            return convertView;
        }

    }
}
