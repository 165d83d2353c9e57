/*
 * Lets the user pick one submission target from a list handed over in the launching intent, with
 * an optional keyword filter, and returns the chosen entry as the activity result. onCreate reads
 * the full model under "tjdxs" into tjdxs and shows all of its entries through lt. The search
 * button rebuilds lt from that full list each time, so filters never stack. isNull switches
 * between the list and the empty placeholder, and getData copies lt into mData, which the adapter
 * reads; a tapped row's position then indexes lt directly.
 */
package com.zk.ydbsforzjgs.hd;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.pulltorefresh.library.PullToRefreshListView;
import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.model.YjjyTjdxModel;
import com.zk.ydbsforzjgs.model.YjjyTjdxsModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YjjySelActivity extends BaseActivity implements OnRefreshListener2<ListView>
{
    private PullToRefreshListView mPullList;
    private ListView _list;
    private List<Map<String, Object>> mData;
    private MyAdapter adapter;
    private ImageView _back;
    private TextView _title, _select, _isnull;
    private EditText _gjz;
    private YjjyTjdxsModel tjdxs;
    private List<YjjyTjdxModel> lt = new ArrayList<>();
    private List<Map<String, Object>> list;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_yjjy_sel);
        // tjdxs keeps the unfiltered list for every later search, while lt holds only what is
        // currently shown; getLists is called straight away, so the "tjdxs" extra has to be
        // present.
        tjdxs = (YjjyTjdxsModel) getIntent().getSerializableExtra("tjdxs");
        lt = tjdxs.getLists();
        initView();
        // initView has to run first because isNull touches mPullList and _isnull, and mData has to
        // be set before the adapter is attached, since getCount reads it.
        isNull();
        mData = getData();
        adapter = new MyAdapter(this);
        _list.setAdapter(adapter);
    }

    private void initView()
    {
        _title = findViewById(com.zk.ydbsforzj.R.id.title);
        _title.setText("提交对象");
        _back = findViewById(R.id.left);
        _back.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        _gjz = findViewById(R.id.gjz);
        _select = findViewById(R.id.select);
        _select.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // An empty keyword restores the full list; otherwise entries are kept when mc
                // contains the keyword as a case-sensitive substring, so "ab" keeps "xab" but
                // drops "AB".
                if (TextUtils.isEmpty(_gjz.getText().toString()))
                    lt = tjdxs.getLists();
                else {
                    lt = new ArrayList<>();
                    String str = _gjz.getText().toString();
                    for (int i = 0; i < tjdxs.getLists().size(); i++) {
                        if (tjdxs.getLists().get(i).getMc().indexOf(str) != -1)
                            lt.add(tjdxs.getLists().get(i));
                    }
                }
                isNull();
                mData = getData();
                // A new adapter is attached rather than notifying the old one, so the list picks
                // up the freshly built mData.
                adapter = new MyAdapter(YjjySelActivity.this);
                _list.setAdapter(adapter);
            }
        });
        _isnull = findViewById(R.id.isnull);

        mPullList = findViewById(R.id.pull_list);
        // Pulling is disabled, so the refresh callbacks below only ever close the indicator.
        mPullList.setMode(PullToRefreshBase.Mode.DISABLED);//设置禁止下拉刷新
        mPullList.setOnRefreshListener(this);
        _list = mPullList.getRefreshableView();
        _list.setDividerHeight(0);
        _list.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The row position lines up with lt because getData builds mData one entry per lt
                // item, in the same order.
                bundle.putSerializable("tjdx", lt.get(position));
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    private void isNull()
    {
        // A null or empty lt hides the list and shows the placeholder view instead.
        if (lt == null || lt.size() == 0) {
            mPullList.setVisibility(View.GONE);
            _isnull.setVisibility(View.VISIBLE);
        } else {
            mPullList.setVisibility(View.VISIBLE);
            _isnull.setVisibility(View.GONE);
        }
    }

    private List<Map<String, Object>> getData()
    {
        // The result is also kept in the field list; dm is stored alongside mc, but the adapter
        // reads only mc.
        list = new ArrayList<>();
        for (int i = 0; i < lt.size(); i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("mc", lt.get(i).getMc());
            item.put("dm", lt.get(i).getDm());
            list.add(item);
        }
        return list;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        // No data is loaded here; completing at once keeps the indicator from staying on screen.
        mPullList.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
    {
        mPullList.onRefreshComplete();
    }

    public final class ViewHolder
    {
        public TextView title;
    }

    /**
     * Reads the outer mData, so it must be attached only after mData is built.
     */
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

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder = null;
            // Row views are inflated once and then reused, with the looked-up TextView cached in
            // the tag.
            if (convertView == null) {

                holder = new ViewHolder();

                convertView = mInflater.inflate(com.zk.ydbsforzj.R.layout.item_yjjy_sel, null);
                holder.title = convertView.findViewById(com.zk.ydbsforzj.R.id.title);
                convertView.setTag(holder);

            } else {

                holder = (ViewHolder) convertView.getTag();
            }

            // Concatenating with an empty string turns the stored value into text.
            holder.title.setText(mData.get(position).get("mc") + "");

            return convertView;
        }
    }
}
