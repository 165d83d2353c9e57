package com.zk.ydbsforzjgs.util;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.dt.FpMenuActivity;
import com.zk.ydbsforzjgs.home.HomeDkfpActivity;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmrzTempActivity extends BaseActivity implements Handler.Callback{
	private ImageView back;//返回键
	private TextView titleView;//标题
	private Handler handler;
	private ProgressDisplayer mProgress;
	private String certifyUrl;
	/**
	 * Set from the code-5 reply and appended to the result query, so cxsmrzJg relies on that reply
	 * having arrived first.
	 */
	private String bizNO;
	/**
	 * Read from the launching intent and used after a passed check to choose the next screen.
	 */
	private String title;
	private Button sure;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//去标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		this.setContentView(R.layout.activity_list);
		mProgress = new ProgressDisplayer(this);
		title=getIntent().getStringExtra("title");
		initView();
		// Verification starts right away, with no user action, as soon as the views are ready.
		getZfbUrl();
	}
	
	private void initView() {
		back = (ImageView)findViewById(R.id.left);//返回键
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SmrzTempActivity.this.finish();
			}
		});
		titleView = (TextView)findViewById(androidx.loader.R.id.title);//标题
		titleView.setText("实名认证");
	}

private void doVerify(String certifyUrl) {//调用支付宝实名认证控件//服务端返回的certifyUrl
		// Percent-encoding the certify URL keeps its own ? and & inside the url parameter of the
		// scheme link.
		if(hasApplication()){//检测支付宝
	    Intent aliPayIntent = new Intent(Intent.ACTION_VIEW);
	    aliPayIntent.setData(Uri.parse("alipays://platformapi/startapp?appId=20000067&url="+URLEncoder.encode(certifyUrl)));
	       startActivity(aliPayIntent);    //调起支付宝认证
		}  
		
		 else{
			    new AlertDialog.Builder(this).setMessage("是否下载并安装支付宝完成认证?").
			    setPositiveButton("好的", new DialogInterface.OnClickListener() {
		           @Override
		            public void onClick(DialogInterface dialog, int which) {
		                Intent action = new Intent(Intent.ACTION_VIEW);
		                action.setData(Uri.parse("https://m.alipay.com"));
		                startActivity(action);
		            }
		        }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
		            @Override
		            public void onClick(DialogInterface dialog, int which) {
		                dialog.dismiss();
		            }
		        }).show();
		       
		        
		   }
	}

/**
* 检测是否安装了支付宝
*/
private boolean hasApplication() {
PackageManager manager = getPackageManager();
Intent action = new Intent(Intent.ACTION_VIEW);
action.setData(Uri.parse("alipays://"));
List<ResolveInfo> list = manager.queryIntentActivities(action, PackageManager.GET_RESOLVED_FILTER);
return list != null && list.size() > 0;
}
/**
* 获取支付宝url
*/
private void getZfbUrl() {//获取支付宝URL
    JSONObject request = new JSONObject();
     try {
         request.put("xm", MyApplication.xingm);
         request.put("sfzhm", MyApplication.sfz);
         // Accounts of type "q" send bsrySjhm as the phone number, and every other type sends sjh.
         if(MyApplication.zhlx.equals("q")){//如果是企业账号类型
         request.put("sjhm", MyApplication.bsrySjhm);
         }else{
        	 request.put("sjhm", MyApplication.sjh);
        	 
         }
         // bz carries the custom scheme URI that is passed along with the request.
         request.put("bz", "zjgsappsmrztempschme://ydbs:80");
     } catch (JSONException e) {
         e.printStackTrace();
     }
     
     mProgress.progress("请稍等...",true);
     
     // A fresh Handler is created on the main thread so loader results are routed to
     // handleMessage.
     handler = new Handler(SmrzTempActivity.this);
     
     // The third element, "5", becomes the message what, which marks this as the URL reply in
     // handleMessage.
     new AsyncLoader(handler).execute(new String[]{ "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/smrzMultiUrl.do",request.toString(),"5"});
}
private void cxsmrzJg() {//查询实名认证结果
	 mProgress.progress("请稍等...",true);
     handler = new Handler(SmrzTempActivity.this);
     // Code "9" marks the verification-result reply. The query is keyed only by bizNO.
     new GetLoader(handler).execute(new String[]{ "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/Yybs/validateSmrz.do?bizNo="+bizNO,"9"});
	
}
@Override
public boolean handleMessage(Message msg) {
    // Only messages with arg1 1 are acted on. Ticket2GetLoader uses 1 for final results and 0 for
    // progress.
    if(msg.arg1==1){
       if(msg.what==5){
    	  mProgress.dismiss();//获取支付宝实名认证URL返回
    	  String jsonString=msg.obj.toString();
    	  String certifyUrl ;
    	  try {
    		  JSONObject jo=new JSONObject(jsonString);
    		  // optString yields "" for missing keys, so a reply without certifyUrl is reported
    		  // to the user instead of reaching doVerify.
    		  bizNO=jo.optString("bizNo");
    		  certifyUrl=jo.optString("certifyUrl");
    		  if(certifyUrl.length()==0){
    			  showToast("服务器连接失败！");
    		  }else{
 			  doVerify(certifyUrl);
    		  }
		} catch (JSONException e) {
			e.printStackTrace();
			showToast("服务器连接失败！");
		}
        }
       if(msg.what==9){
    	   mProgress.dismiss();//查询实名认证结果返回
     	  String jsonString=msg.obj.toString();
     	 String passed;
     	  try {
     		  JSONObject jo=new JSONObject(jsonString);
     		 passed=jo.optString("passed");
     		  // Only the exact string "true" counts as passed. A missing key gives "" and falls to
     		  // the failure branch.
     		  if(passed.equals("true")){//实名认证成功
     			  MyApplication.isSmrz=true;
   			 SharedPreferences sp = getSharedPreferences("ydbs_jbxx",MODE_PRIVATE); 
   			 SharedPreferences.Editor editor = sp.edit();
   			editor.putBoolean("isSmrz", MyApplication.isSmrz);
   			// commit writes synchronously, so the flag is on disk before the screen changes.
   			editor.commit();
     			 // A pass with any other title stores the flag but neither finishes nor navigates.
     			 if(title.equals("发票代开")){
     			 finish();
     			 Intent intent=new Intent();
 				 intent.setClass(this, HomeDkfpActivity.class);
 				 startActivity(intent);
     			 }else if(title.equals("发票申领")){
     				finish();
    				Intent intent=new Intent();
    		    intent.setClass(SmrzTempActivity.this, FpMenuActivity.class);
    		    intent.putExtra("title", "发票申领");
    		    intent.putExtra("title1", "发票申领");
    		    intent.putExtra("title2", "发票申领查询");
    		    intent.putExtra("url1", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpsl");
    		    intent.putExtra("url2", "https://etax.zhejiang.chinatax.gov.cn/zjgfdzswj/app/login.html?page=fpslcx");
    			startActivity(intent);
     			 }
 				
     		  }else{
     			finish();
 				showToast("未通过人脸识别！");
     		  }
			} catch (JSONException e) {
				finish();
				e.printStackTrace();
				showToast("服务器连接失败！");
			}
      }
    }
    return false;
}


@Override
protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    setIntent(intent);
    
    Uri uri = intent.getData();//这个就是支付宝返回到app里面的信息
    // The data Uri from the returning app is not used. The outcome is fetched from the server
    // instead.
    cxsmrzJg();
}


	
}
