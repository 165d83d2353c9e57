/*
 * Lets the user pick one unit from a list handed in through the intent extra "model" and hands the
 * chosen JldwModel back to the caller. onCreate reads the list, wires the views in initView,
 * toggles the empty-state text in isNull, flattens each model's mc into mData with getData, and
 * attaches MyAdapter, which reads mData. A tap on a row ends the activity with RESULT_OK and the
 * picked model under "jldw". A network path builds a JSON request in getXml, encrypts and posts
 * it, and handleMessage decrypts the reply, appends the rows to jldwList and redraws through
 * reList.
 */
package com.zk.ydbsforzjgs.dt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshBase.Mode;
import com.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.pulltorefresh.library.PullToRefreshListView;
import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.model.JldwListModel;
import com.zk.ydbsforzjgs.model.JldwModel;
import com.zk.ydbsforzjgs.util.AsyncLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.Util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JldwSelectActivity extends BaseActivity implements Callback,
        OnRefreshListener2<ListView> {
    static final int DATE_DIALOG_ID = 2;

    private ImageView _back;
    private TextView _title;
    // PullToRefreshListView刷新控件
    private PullToRefreshListView mPullList;
    private ListView _list;
    private MyAdapter adapter;
    /**
     * Scratch list that getData fills and returns, so after getData it is the same object as
     * mData.
     */
    private List<Map<String, Object>> list;
    /**
     * Rows the adapter reads, one map per jldwList entry, holding only the "mc" key.
     */
    private List<Map<String, Object>> mData;

    // 联网模块
    // 联网句柄
    private Handler handler;
    /**
     * Sent as the "pageIndex" string in getXml, so a value of 1 goes out as "1".
     */
    private int pageIndex = 1;
    // progress 弹出框
    private ProgressDisplayer mProgress;
    private TextView _null;
    // 模型列表
    private List<JldwModel> jldwList;

    /**
     * Order matters here: initView must run before isNull, which uses _null and mPullList, and
     * mData must exist before setAdapter, because getCount reads mData.size().
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_pulltorefreshlistview);
        mProgress = new ProgressDisplayer(JldwSelectActivity.this);
        // 获取intent传递过来的单位列表
        this.jldwList = ((JldwListModel) getIntent().getSerializableExtra(
                "model")).getList();
        this.initView();
        this.isNull();
        mData = this.getData();
        adapter = new MyAdapter(this);
        _list.setAdapter(adapter);
    }

    /**
     * @Title: initView
     * @Description: 初始化控件、设置点击以及刷新监听
     */
    private void initView() {
        _title = (TextView) findViewById(R.id.title);
        _title.setText("选择单位");
        _back = (ImageView) findViewById(R.id.left);
        _back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 设置listview刷新模式为两头刷新
        mPullList = (PullToRefreshListView) findViewById(R.id.pull_list);
        mPullList.setMode(Mode.BOTH);
        // 设置刷新监听
        mPullList.setOnRefreshListener(this);
        _list = mPullList.getRefreshableView();

        // The row position is used directly as an index into jldwList, because getData walks
        // jldwList in order and builds one row per entry.
        _list.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // 点击后，返回上一页并传参
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                // The model is cast to Serializable so it can travel in the result Bundle; the
                // caller reads it back under the key "jldw".
                mBundle.putSerializable("jldw", (Serializable) jldwList.get(arg2));
                mIntent.putExtras(mBundle);
                setResult(RESULT_OK, mIntent);
                // 关闭本页
                finish();
            }
        });
        _list.setDividerHeight(1);
        _null = (TextView) findViewById(R.id.isnull);

    }

    /**
     * Builds one map per model in list order; for example, two models with mc "A" and "B" give
     * [{mc=A}, {mc=B}].
     */
    private List<Map<String, Object>> getData() {
        list = new ArrayList<Map<String, Object>>();
        Map<String, Object> map;
        for (int i = 0; i < this.jldwList.size(); i++) {
            map = new HashMap<String, Object>();
            map.put("mc", this.jldwList.get(i).getMc());
            list.add(map);
        }
        return list;

    }

    // 判断被选单位列表是否为空
    private void isNull() {
        // Shows the "empty" text and hides the list when jldwList is null or has no entries;
        // otherwise it does the reverse.
        if (this.jldwList == null || this.jldwList.size() == 0) {
            _null.setVisibility(View.VISIBLE);
            mPullList.setVisibility(View.GONE);
        } else {
            _null.setVisibility(View.GONE);
            mPullList.setVisibility(View.VISIBLE);
        }
    }

    public final class ViewHolder {
        public TextView mc;

    }

    /**
     * Every row is drawn from mData by position, and getCount follows mData's size.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyAdapter(Context context) {
            this.mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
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
            // Inflates a row and caches its TextView in a ViewHolder only when no recycled view is
            // given; recycled rows reuse the holder stored in their tag.
            if (convertView == null) {

                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_ssx, null);
                holder.mc = (TextView) convertView.findViewById(R.id.mc);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Joining with an empty string turns the Object into text, so a null mc would show as
            // "null".
            holder.mc.setText((mData.get(position).get("mc")) + "");
            return convertView;
        }

    }

    // 网络部分

    // 联网请求单位列表
    private void getJldw() {
        // 获取请求内容并加密
        String xml = Util.doJiam("ENCRYPTION_KEY_PLACEHOLDER", getXml());

        // The handler uses this activity as its Callback, so the loader's reply arrives in
        // handleMessage on the thread that created it.
        handler = new Handler(JldwSelectActivity.this);
        AsyncLoader pl = new AsyncLoader(handler);
        pl.execute("http://203.0.113.10:9900/ydbsjk/WapServer?SID=zkxx.interface.common", xml,
                "1");
    }

    // 联网上传的请求内容
    private String getXml() {
        // The request is an outer object whose single "content" field holds the query: a type of
        // "proc", the procedure and database names, 20 rows per page, and the current page.
        JSONObject o = new JSONObject();
        JSONObject o1 = new JSONObject();

        try {
            o1.put("ywlx", "QUERY.JLDW");
            o1.put("nsrsbh", MyApplication.nsrsbh);
            o1.put("procName", "HX_GET_JCXX");
            o1.put("dbname", "wlfp");
            // The positional params are the taxpayer number, the table name and six empty strings,
            // eight entries in all.
            JSONArray rayy = new JSONArray();
            rayy.put(MyApplication.nsrsbh);
            rayy.put("DM_GY_JLDW");
            rayy.put("");
            rayy.put("");
            rayy.put("");
            rayy.put("");
            rayy.put("");
            rayy.put("");
            o1.put("params", rayy);
            o1.put("rowCount", "20");
            o1.put("type", "proc");
            o1.put("pageIndex", pageIndex + "");
            o.put("content", o1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return o.toString();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Acts only when both arg1 and what are 1, and the refresh indicator is stopped before the
        // reply is parsed.
        if (msg.arg1 == 1
                && msg.what == 1) {
            mPullList.onRefreshComplete();
            // 解密
            String mm = Util.doJiem(msg.obj.toString());

            try {
                JSONObject o = new JSONObject(mm);
                JSONArray ray = o.optJSONArray("rows");
                JldwListModel jldwList = new JldwListModel();
                // Every row is turned into a model first; the models are kept only if the return
                // code checks out.
                for (int i = 0; i < ray.length(); i++) {
                    JSONObject oo = ray.getJSONObject(i);
                    JldwModel model = new JldwModel();
                    model.setDm(oo.optString("dm"));
                    model.setMc(oo.optString("mc"));
                    jldwList.getList().add(model);
                }
                // 判断返回码
                if (o.optString("returnCode").equals("00")) {

                    for (int j = 0; j < jldwList.getList().size(); j++) {
                        this.jldwList.add((JldwModel) jldwList.getList().get(j));
                    }
                    reList();

                } else {
                    showToast(o.optString("returnMessage"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }

    /**
     * Re-runs isNull so the empty text matches the new size, rebuilds mData from jldwList and
     * tells the adapter to redraw.
     */
    private void reList() {
        isNull();
        mData = this.getData();
        adapter.notifyDataSetChanged();
    }

    // 下拉刷新
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull stops the refresh indicator straight away, so neither end fetches anything.
        mPullList.onRefreshComplete();
    }

    // 上拉加载
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        mPullList.onRefreshComplete();
    }
}
