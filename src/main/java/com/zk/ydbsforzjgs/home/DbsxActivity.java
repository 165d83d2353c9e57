/*
 * Shows a paged list of pending tasks fetched from the tax service and opens a tapped task in
 * WebddActivity. Every request needs a login ticket: getTicket sends a login-redirect request
 * through RestLoader, and the reply with what 1 stores the query part of the returned URL as
 * ticket. That reply then either loads a page (doWhich "dbsx") or builds a jump URL for the
 * selected task (doWhich "h5"). getDbsx requests page number page through GetLoader, and the reply
 * with what 2 appends the rows to lt and rebuilds mData and imgs. doWhich and dbsx are set before
 * each request so the asynchronous reply knows which path to take.
 */
package com.zk.ydbsforzjgs.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.pulltorefresh.library.PullToRefreshListView;
import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.WebddActivity;
import com.zk.ydbsforzjgs.model.DbsxNewModel;
import com.zk.ydbsforzjgs.util.GetLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.Util;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DbsxActivity extends BaseActivity implements Handler.Callback, OnRefreshListener2<ListView>
{
    private TextView _title, _null;
    private ImageView _back;
    /**
     * Next page to request: getDbsx raises it as soon as a request is sent, and the failure paths
     * lower it again.
     */
    private int page = 1;
    private String ticket, doWhich;
    private ListView _list;
    private PullToRefreshListView mPullList;
    private ProgressDisplayer mProgress;
    private Handler handler;
    private MyAdapter adapter;
    private DbsxNewModel dbsx;
    private List<Map<String, Object>> mData, list;

    private List<DbsxNewModel> lt = new ArrayList<>();
    private int[] imgs;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_homegg);
        mProgress = new ProgressDisplayer(this);
        initView();
        // doWhich must be set before getTicket, because the ticket reply branches on it.
        doWhich = "dbsx";
        getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/swsx/queryDbrwApp.do?pageNum=");
    }

    private void initView()
    {
        _title = findViewById(com.zk.ydbsforzj.R.id.title);
        _title.setText("待办事项");
        _back = findViewById(R.id.left);
        _back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        mPullList = findViewById(R.id.pull_list);
        mPullList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullList.setOnRefreshListener(this);
        _list = mPullList.getRefreshableView();
        _list.setDividerHeight(0);
        _list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // The chosen task is kept in a field because it is only used once the ticket reply
                // arrives.
                dbsx = lt.get(position);
                doWhich = "h5";
                // Opening a task always fetches a fresh ticket first, and the web address is built
                // from it in handleMessage.
                getTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/swsx/queryDbrwApp.do?pageNum=");
            }
        });
        _null = findViewById(R.id.isnull);
        _null.setText("暂无有效消息");
        LinearLayout _page = findViewById(R.id.page);
        _page.setVisibility(View.GONE);
    }

    private List<Map<String, Object>> getData()
    {
        // imgs runs parallel to list, and each call gives every row a new icon from
        // Util.getRanDrawable, including rows already shown.
        imgs = new int[lt.size()];
        list = new ArrayList<>();
        for (int i = 0; i < lt.size(); i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("mc", lt.get(i).getTitle());
            imgs[i] = Util.getRanDrawable();
            list.add(item);
        }
        return list;
    }

    /**
     * 获取重定向
     */
    private void getTicket(String url)
    {
        // The progress dialog is raised only for ticket requests and is dismissed when the what 1
        // reply arrives; page loads show none.
        mProgress.progress("请稍等...", true);
        handler = new Handler(this);
        // The login request carries the user's number from MyApplication.sjh and passes the given
        // service address as the redirect target.
        new RestLoader(handler).execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName=" + MyApplication.sjh + "&service=" + url, "1"});
    }

    private void getDbsx()
    {
        handler = new Handler(this);
        // The ticket's query parameters follow the page number, so page 2 gives "...pageNum=2&"
        // followed by the ticket.
        new GetLoader(handler).execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfcssdzswjfpyh-tt/swsx/queryDbrwApp.do?pageNum=" + page + "&" + ticket, "2"});
        // The counter moves ahead before any reply arrives, so an empty but successful page still
        // advances to the next one.
        page++;
    }

    @Override
    public boolean handleMessage(Message msg)
    {
        // Reply to the login-redirect request.
        if (msg.what == 1) {
            mProgress.dismiss();
            String str = msg.obj.toString();
            try {
                JSONObject jsonObject = new JSONObject(str);
                String resultCode = jsonObject.optString("resultCode");
                if (resultCode.equals("000000")) {
                    String url = jsonObject.optString("resultObj");
                    // Keeps the text after the first question mark and before any second one, so
                    // "x?a=1&b=2" gives "a=1&b=2".
                    ticket = url.split("[?]")[1];
                    if (doWhich.equals("dbsx"))
                        getDbsx();
                    else {
                        Intent intent = new Intent();
                        intent.putExtra("title", dbsx.getTitle());
                        // An address starting with "http" is used as is, while a relative path
                        // gets the site host put in front; either way it is URL-encoded into the
                        // url parameter of the skip page, next to the ticket.
                        if (dbsx.getUrl().startsWith("http")) {
                            String h5 = "https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html?" + ticket + "&url=" + URLEncoder.encode(dbsx.getUrl());
                            intent.putExtra("url", h5);
                        } else {
                            String h5 = "https://etax.zhejiang.chinatax.gov.cn/zjdzfp/app/middle/skip.html?" + ticket + "&url=" + URLEncoder.encode("https://etax.zhejiang.chinatax.gov.cn" + dbsx.getUrl());
                            intent.putExtra("url", h5);
                        }
                        intent.setClass(DbsxActivity.this, WebddActivity.class);
                        startActivity(intent);
                    }
                } else {
                    String resultMsg = jsonObject.optString("resultMsg");
                    DbsxActivity.this.showToast(resultMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                showToast("服务器连接失败！");
            }
        }
        // Reply to a page request; resultCode "000000" is the only case treated as success.
        if (msg.what == 2) {
            String str = msg.obj.toString();
            try {
                JSONObject jsonObject = new JSONObject(str);
                String resultCode = jsonObject.optString("resultCode");
                if (resultCode.equals("000000")) {
                    JSONArray array = jsonObject.optJSONArray("resultObj");
                    // A missing or empty array leaves lt unchanged, and only the placeholder check
                    // below runs.
                    if (array != null && array.length() != 0) {
                        for (int i = 0; i < array.length(); i++) {
                            DbsxNewModel model = new DbsxNewModel();
                            model.setTitle(array.optJSONObject(i).optString("TITLE"));
                            model.setUrl(array.optJSONObject(i).optString("CONTENT"));
                            lt.add(model);
                        }
                        // The adapter is rebuilt from the whole of lt, so the positions in mData,
                        // imgs and lt stay aligned for getView and the row taps.
                        mData = getData();
                        adapter = new MyAdapter(this);
                        _list.setAdapter(adapter);
                    }
                    // The placeholder shows only when nothing has been loaded across all pages.
                    if (lt.size() == 0) {
                        _null.setVisibility(View.VISIBLE);
                        _list.setVisibility(View.GONE);
                    } else {
                        _null.setVisibility(View.GONE);
                        _list.setVisibility(View.VISIBLE);
                    }
                } else {
                    // A non-success reply steps page back so the next pull-up asks for the same
                    // page again.
                    page--;
                    String resultMsg = jsonObject.optString("resultMsg");
                    DbsxActivity.this.showToast(resultMsg);
                }
            } catch (JSONException e) {
                // A malformed page reply is logged and reported like the ticket branch. The page
                // number is stepped back so the next pull-up asks for the same page again.
                e.printStackTrace();
                page--;
                showToast("服务器连接失败！");
            }
        }

        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // The list allows pulling only from the end, so this just closes the indicator.
        mPullList.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // The indicator is closed at once and the next page is requested with the ticket already
        // held; doWhich is reset so that any later ticket reply loads a page again.
        mPullList.onRefreshComplete();
        doWhich = "dbsx";
        getDbsx();
    }

    public final class ViewHolder
    {
        public TextView title;
        public ImageView img;
    }


    public class MyAdapter extends BaseAdapter
    {

        private LayoutInflater mInflater;

        @SuppressLint("InflateParams")
        public MyAdapter(Context context)
        {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return mData.size();
        }

        @Override
        public Object getItem(int arg0)
        {
            return null;
        }

        @Override
        public long getItemId(int arg0)
        {
            return 0;
        }

        @SuppressLint({"InflateParams", "UseCompatLoadingForDrawables"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {

            ViewHolder holder = null;
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = mInflater.inflate(R.layout.item_dbsx_new, null);
                holder.title = convertView.findViewById(com.zk.ydbsforzj.R.id.title);
                holder.img = convertView.findViewById(R.id.img);

                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(mData.get(position).get("mc") + "");
            // imgs[position] holds the drawable id that getData picked for this row, so it must be
            // rebuilt together with mData.
            holder.img.setBackground(getResources().getDrawable(imgs[position]));
            return convertView;
        }
    }
}
