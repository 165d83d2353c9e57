/*
 * Shows a paged list of the user's messages for one category, or keyword search results, loaded
 * from a remote message service. onCreate reads the category from the intent. Token callbacks then
 * fetch user info once, followed by the first page of messages. Each request goes through a loader
 * that posts its reply to handleMessage, and the reply's what value picks the branch. Replies
 * append WdxxModel objects to lt_wdxx, getData rebuilds mData from them, and MyAdapter draws
 * mData. The page counter is shared by the senders and the reply branches: it is advanced at send
 * time, so a reply that sees 1 builds the adapter and any later reply refreshes it.
 */
package com.zk.ydbsforzjgs.wo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pulltorefresh.library.PullToRefreshBase;
import com.pulltorefresh.library.PullToRefreshListView;
import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.model.WdxxModel;
import com.zk.ydbsforzjgs.util.GetSessionLoader;
import com.zk.ydbsforzjgs.util.MyApplication;
import com.zk.ydbsforzjgs.util.MyHttpClient;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RestSessionLoader;
import com.zk.ydbsforzjgs.util.TokenUtil;
import com.zk.ydbsforzjgs.util.Util;

import java.io.Serializable;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.HttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WdxxListActivity extends BaseActivity implements Handler.Callback, PullToRefreshBase.OnRefreshListener2<ListView> {

    private ImageView _back;
    private TextView _title;

    private PullToRefreshListView mPullList;
    private ListView _list;

    private Handler handler;
    private ProgressDisplayer mProgress;

    private HttpClient httpClient;
    /**
     * Models in the order they were received, across all loaded pages. A list position in the
     * ListView indexes this list directly, as in the item click handler.
     */
    private List<WdxxModel> lt_wdxx = new ArrayList<>();
    /**
     * Index of the next page to request. Each sender increments it right after dispatching, so at
     * reply time it equals the number of pages requested so far.
     */
    private int page = 0;
    /**
     * Row maps that the adapter reads. They are rebuilt from lt_wdxx by getData whenever the
     * models change, so both lists always have the same length and order.
     */
    private List<Map<String,Object>> mData;
    private List<Map<String,Object>> list;
    private MyAdapter adapter;

    private String ticket;
    /**
     * True until the first ticket arrives. It routes that first ticket to the user-info request
     * and every later ticket straight to a message load.
     */
    private boolean bjyd = true;

    private TextView _null;
    private String type;
    private LinearLayout ll_select;
    /**
     * Keyword for the search URL. It comes raw from the intent when the screen opens with type
     * gjz, and is double URL-encoded when the search button is used.
     */
    private String gjz;

    /**
     * Fixed category label shown on every row when not in search mode.
     */
    private String type_str;
    private EditText _gjz;
    private TextView _select;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_list_pull_nodrivider);

        mProgress = new ProgressDisplayer(WdxxListActivity.this);
        httpClient = MyHttpClient.getNewHttpClient();

        initView();

        Intent intent = getIntent();
        // type must be present in the intent, because it is compared with equals right away and
        // again in getWdxx, handleMessage and the adapter.
        type = intent.getStringExtra("type");

        // Search mode shows the keyword bar and labels each row by its own msgtype. Every other
        // type gets one fixed label, and any unlisted value, including qt, falls back to the last
        // label.
        if (type.equals("gjz")){
            gjz = intent.getStringExtra("gjz");
            ll_select.setVisibility(View.VISIBLE);
        }else if (type.equals("GT3_SWWS")){
            type_str = "文书送达";
        }else if(type.equals("yhzcts")){
            type_str = "政策宣传类";
        }else if (type.equals("sxsl")){
            type_str = "事项受理";
        }else if (type.equals("zgytz")){
            type_str = "网格员通知";
        }else if (type.equals("fptstx")){
            type_str = "发票类通知";
        }else {
            type_str = "其他";
        }

        //获取电子税务ticket回调
        TokenUtil.getInstance().setAccessCBack(isSuccess ->{
            if (isSuccess) {
                TokenUtil.getInstance().setTicketCBack(msg -> {
                    // bjyd makes user info be fetched only once per screen. Every later ticket loads
                    // messages directly.
                    if (bjyd){
                        bjyd = false;
                        getYbdqylb();
                    }else {
                        getWdxx();
                    }
                }).requsetTicket();
            } else {
                doLogin();
            }
        }).getAssess2Dzswj();
    }

    private void initView() {
        _title = (TextView) findViewById(R.id.title); _title.setText("我的消息");
        _back = (ImageView)findViewById(R.id.left);
        _back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ll_select = findViewById(R.id.ll_select);
        _gjz = findViewById(R.id.gjz);
        _select = findViewById(R.id.select);
        // A new search starts from scratch: page goes back to 0 and a fresh model list replaces
        // the old one, so the reply that sees page 1 builds a new adapter over only the search
        // hits.
        _select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                page = 0;
                lt_wdxx = new ArrayList<>();

                // 关键字编码两次
                String str1 = _gjz.getText().toString();
                // The keyword is encoded twice. For example, "a b" becomes "a+b" and then "a%2Bb",
                // and "%" becomes "%25" and then "%2525".
                String URLEncoder_str1 = URLEncoder.encode(str1);
                gjz = URLEncoder.encode(URLEncoder_str1);

                getGjz();
            }
        });

        mPullList = (PullToRefreshListView)findViewById(R.id.pull_list);
        // Only pulling from the end is enabled, so onPullUpToRefresh is the path that loads the
        // next page.
        mPullList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mPullList.setOnRefreshListener(this);
        _list = mPullList.getRefreshableView();

        _list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // "N" marks an unread message. Opening it flips the flag only in the local model,
                // then rebuilds mData so the row shows the read icon when the list redraws.
                if (lt_wdxx.get(position).getReadflag().equals("N")){
                    lt_wdxx.get(position).setReadflag("Y");
                    mData = getData();
                    adapter.notifyDataSetChanged();
                }
                Intent intent = new Intent();
                // The whole model, including link and content, is handed to the detail screen as a
                // Serializable extra.
                intent.putExtra("model",(Serializable) lt_wdxx.get(position));
                intent.setClass(WdxxListActivity.this,WdxxxqActivity.class);
                startActivity(intent);
            }
        });

        _null = findViewById(R.id.isnull);
        _null.setText("暂无有效消息");
    }

    /**
     * Copies each model into a map keyed by the names MyAdapter reads. It replaces the list field
     * with a new list on every call, so callers must assign the result to mData.
     */
    private List<Map<String,Object>> getData(){
        list = new ArrayList<Map<String, Object>>();
        for (int i = 0;i < lt_wdxx.size();i++){
            Map<String,Object> map = new HashMap<String, Object>();
            map.put("messageid",lt_wdxx.get(i).getMessageid());
            map.put("title",lt_wdxx.get(i).getTitle());
            // sendtime must be a decimal string of epoch milliseconds, because new Long parses it.
            // It is formatted in the device's default time zone; for example, "0" shows as
            // 1970-01-01 00:00:00 on a UTC device.
            map.put("sendtime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Long(lt_wdxx.get(i).getSendtime())));
            map.put("content",lt_wdxx.get(i).getContent());
            map.put("msgtype",lt_wdxx.get(i).getMsgtype());
            map.put("readflag",lt_wdxx.get(i).getReadflag());

            list.add(map);
        }
        return list;
    }

    //获取ticket
    private void getTicket(String url){
        mProgress.progress("请稍等...", true);
        handler = new Handler(WdxxListActivity.this);
        // The second array element is the code the reply arrives with. Here it is 3, which matches
        // the ticket branch in handleMessage.
        new RestSessionLoader(handler, httpClient).execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Login/encodelogin.do?userName="+ MyApplication.sjh+"&service="+url,"3"});
    }

    //获取用户信息
    private void getYbdqylb(){
        // Sent only once per screen, for the first ticket. Its reply with code 4 then starts the
        // first message or search load.
        mProgress.progress("请稍等...", true);
        handler = new Handler(WdxxListActivity.this);
        new GetSessionLoader(handler,httpClient).execute(new String[]{Util.addTicket("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/UserController/getUser.do",TokenUtil.getInstance().getTicket()), "4"});
    }

    //获取消息
    private void getWdxx(){
        mProgress.progress("请稍等...", true);
        // A new Handler is made for each request, with this activity as its callback, so every
        // reply is delivered to handleMessage.
        handler = new Handler(WdxxListActivity.this);
        // Page size is fixed at 20. The qt type uses the all-messages endpoint, and every other
        // type puts its own value into the path.
        if (type.equals("qt")){
            new RestSessionLoader(handler, httpClient).execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/message/exmessager/getqtallmsgs/bydjxh/"+MyApplication.djxh+"/"+page+"/20","2"});
        }else
            new RestSessionLoader(handler, httpClient).execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/message/exmessager/gettypemsgs/bydjxh/"+MyApplication.djxh+"/"+type+"/"+page+"/20","2"});
        // The increment happens after execute has already been given the URL, so the request uses
        // the old value. For example, the first call fetches page 0 and leaves page at 1.
        page++;
    }

    //消息搜索
    private void getGjz(){
        mProgress.progress("请稍等...", true);
        handler = new Handler(WdxxListActivity.this);
        // The search URL asks for 20 items starting at the current page. Incrementing page also
        // tells the reply handler whether to create the adapter.
        new RestSessionLoader(handler, httpClient).execute(new String[]{"https://etax.zhejiang.chinatax.gov.cn/message/exmessager/search/bydjxh/"+MyApplication.djxh+"/"+gjz+"/"+page+"/20"+".do","5"});
        page++;
    }

    @Override
    public boolean handleMessage(Message message) {

        // Only replies whose arg1 is 1 are processed. Any other arg1 leaves the progress indicator
        // shown and the list unchanged.
        if (message.arg1 == 1) {

            //查询消息
            if (message.what == 2) {
                mProgress.dismiss();

                String result = message.obj.toString();
                try {
                    JSONObject rtnobj = new JSONObject(result);
                    // "000000" is the only result code treated as success. Any other code shows
                    // resultMsg as a toast.
                    if (rtnobj.optString("resultCode").equals("000000")) {

                        JSONArray array = rtnobj.optJSONArray("resultObj");
                        // Each array entry is copied field by field into a new model and appended.
                        // Earlier pages stay in the list, so the list grows page by page.
                        for (int i = 0;i < array.length();i++){
                            WdxxModel wdxxModel = new WdxxModel();
                            wdxxModel.setContent(array.optJSONObject(i).optString("content"));
                            wdxxModel.setMessageid(array.optJSONObject(i).optString("messageid"));
                            wdxxModel.setTitle(array.optJSONObject(i).optString("title"));
                            wdxxModel.setSendtime(array.optJSONObject(i).optString("sendtime"));
                            wdxxModel.setMsgtype(array.optJSONObject(i).optString("msgtype"));
                            wdxxModel.setReadflag(array.optJSONObject(i).optString("readflag"));
                            wdxxModel.setLink(array.optJSONObject(i).optString("link"));
                            lt_wdxx.add(wdxxModel);
                        }

                        // The empty-state text is based on the total loaded so far, not on this
                        // page. A later empty page therefore keeps showing the earlier rows.
                        if(lt_wdxx.size() == 0){
                            _null.setVisibility(View.VISIBLE);
                            _list.setVisibility(View.GONE);
                        }else {
                            _null.setVisibility(View.GONE);
                            _list.setVisibility(View.VISIBLE);
                        }

                        // page is 1 only for the reply to the first request after a reset. That
                        // reply creates the adapter, and later pages only refresh it. A later page
                        // needs the adapter from the first reply to exist.
                        if (page == 1){
                            mData = getData();
                            adapter = new MyAdapter(this);
                            _list.setAdapter(adapter);
                        }else {
                            mData = getData();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(rtnobj.optString("resultMsg"));
                        // A failure replaces the list with the empty-state text only when nothing
                        // has been loaded yet.
                        if(lt_wdxx.size() == 0){
                            _null.setVisibility(View.VISIBLE);
                            _list.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }

            //获取ticket
            if (message.what == 3) {
                mProgress.dismiss();
                String result = message.obj.toString();
                try {
                    JSONObject rtnobj = new JSONObject(result);
                    if (rtnobj.optString("resultCode").equals("000000")){
                        // Keeps the part of resultObj after the first "?". A value without "?"
                        // makes the index 1 lookup throw.
                        ticket = rtnobj.optString("resultObj").split("[?]")[1];
                        //首次先获取用户信息，之后直接加载消息
                        if (bjyd){
                            bjyd = false;
                            getYbdqylb();
                        }else {
                            getWdxx();
                        }
                    }else {
                        showToast(rtnobj.optString("resultMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }

            //获取用户信息后加载消息
            if (message.what == 4){
                mProgress.dismiss();

                String result = message.obj.toString();
                try {
                    JSONObject rtnobj = new JSONObject(result);
                    if (rtnobj.optString("resultCode").equals("000000")){
                        // Once user info succeeds, the first load depends on the mode: search mode
                        // uses the keyword taken from the intent, and every other mode loads the
                        // type's message list.
                        if (type.equals("gjz")){
                            getGjz();
                        }else
                            getWdxx();
                    }else{
                        showToast(rtnobj.optString("resultMsg"));
                    }
                } catch (JSONException e){

                    e.printStackTrace();
                    showToast("服务器连接失败！");
                }
            }

            //消息搜索
            if (message.what == 5) {
                // Same handling as the message list branch, but a JSON error here shows no toast.
                mProgress.dismiss();

                String result = message.obj.toString();
                try {
                    JSONObject rtnobj = new JSONObject(result);
                    if (rtnobj.optString("resultCode").equals("000000")) {

                        JSONArray array = rtnobj.optJSONArray("resultObj");
                        for (int i = 0;i < array.length();i++){
                            WdxxModel wdxxModel = new WdxxModel();
                            wdxxModel.setContent(array.optJSONObject(i).optString("content"));
                            wdxxModel.setMessageid(array.optJSONObject(i).optString("messageid"));
                            wdxxModel.setTitle(array.optJSONObject(i).optString("title"));
                            wdxxModel.setSendtime(array.optJSONObject(i).optString("sendtime"));
                            wdxxModel.setMsgtype(array.optJSONObject(i).optString("msgtype"));
                            wdxxModel.setReadflag(array.optJSONObject(i).optString("readflag"));
                            wdxxModel.setLink(array.optJSONObject(i).optString("link"));
                            lt_wdxx.add(wdxxModel);
                        }

                        if(lt_wdxx.size() == 0){
                            _null.setVisibility(View.VISIBLE);
                            _list.setVisibility(View.GONE);
                        }else {
                            _null.setVisibility(View.GONE);
                            _list.setVisibility(View.VISIBLE);
                        }

                        if (page == 1){
                            mData = getData();
                            adapter = new MyAdapter(this);
                            _list.setAdapter(adapter);
                        }else {
                            mData = getData();
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        showToast(rtnobj.optString("resultMsg"));
                        if(lt_wdxx.size() == 0){
                            _null.setVisibility(View.VISIBLE);
                            _list.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Returning false lets the Handler also run its own handleMessage, which does nothing
        // extra in a plain Handler.
        return false;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down is disabled by the mode, so this only ends the refresh animation.
        mPullList.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The refresh animation ends at once. The next page then loads through the same path as
        // the current mode, and the spinner from the sender shows progress.
        mPullList.onRefreshComplete();
        if (type.equals("gjz"))
            getGjz();
        else
            getWdxx();
    }

    /**
     * Holds the row's views in the row's tag, so a recycled row skips the findViewById lookups.
     */
    public final class ViewHolder{
        public TextView bt;
        public TextView date;
        public TextView type;
        public TextView content;
        public ImageView img;
    }

    public class MyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyAdapter(Context context){
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // The row count comes from mData, so the adapter shows only what the last getData call
            // produced.
            return mData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null){

                holder=new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_wdxx_new2, null);
                holder.bt = (TextView)convertView.findViewById(R.id.bt);
                holder.content = (TextView)convertView.findViewById(R.id.content);
                holder.date = (TextView)convertView.findViewById(R.id.date);
                holder.type = (TextView)convertView.findViewById(R.id.type);
                holder.img = (ImageView) convertView.findViewById(R.id.img);

                convertView.setTag(holder);

            }else {

                holder = (ViewHolder)convertView.getTag();
            }

            String content = ""+mData.get(position).get("content");
            holder.bt.setText(""+mData.get(position).get("title"));
            // Content is rendered as HTML, so tags in message bodies are formatted rather than
            // shown as text.
            holder.content.setText(Html.fromHtml(content));
            holder.date.setText(""+mData.get(position).get("sendtime"));
            // In search mode, results can mix categories, so each row maps its own msgtype to a
            // label with the same mapping onCreate uses for type. Other modes show the single
            // type_str.
            if (type.equals("gjz")){
                if ((""+mData.get(position).get("msgtype")).equals("GT3_SWWS")){
                    holder.type.setText("文书送达");
                }else if((""+mData.get(position).get("msgtype")).equals("yhzcts")){
                    holder.type.setText("政策宣传类");
                }else if((""+mData.get(position).get("msgtype")).equals("sxsl")){
                    holder.type.setText("事项受理");
                }else if((""+mData.get(position).get("msgtype")).equals("zgytz")){
                    holder.type.setText("网格员通知");
                }else if((""+mData.get(position).get("msgtype")).equals("fptstx")){
                    holder.type.setText("发票类通知");
                }else {
                    holder.type.setText("其他");
                }
            }else
            holder.type.setText(type_str);

            // The icon is chosen on every bind, because a recycled row may still carry the
            // previous row's icon.
            if ((""+mData.get(position).get("readflag")).equals("N")){
                holder.img.setBackground(getResources().getDrawable(R.drawable.xx_wd));
            }else {
                holder.img.setBackground(getResources().getDrawable(R.drawable.xx_yd));
            }

            return convertView;
        }
    }
}
