/*
 * Takes the "data" extra from the launching intent and routes it into one of several
 * attachment-upload flows. A payload longer than 200 characters is sent off to be decrypted, and
 * success opens a web page. A real-name payload is forwarded straight to ScfjActivity. Any other
 * payload either takes a front-camera photo and uploads it, or loads an invoice list or an
 * attachment list whose rows open ScfjActivity. Each network call passes this activity as a
 * Handler callback, and handleMessage picks the stage by msg.what (1 list, 2 file upload, 3 save,
 * 4 invoice list, 5 decryption, 6 real-name photo). doWhich chooses the list, row layout and
 * camera branch, so it must be set before getData or MyAdapter runs.
 */
package com.zk.ydbsforzjgs.wo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.WebActivity;
import com.zk.ydbsforzjgs.model.FjlbModel;
import com.zk.ydbsforzjgs.model.HzfplbModel;
import com.zk.ydbsforzjgs.model.ScfjReturnModel;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.AsyncLoader;
import com.zk.ydbsforzjgs.util.Constant;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.RestLoader;
import com.zk.ydbsforzjgs.util.ScfjLoader;
import com.zk.ydbsforzjgs.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScfjlbActivity extends BaseActivity implements OnClickListener,Callback {
	/**
	 * Request codes that onActivityResult switches on to tell the camera, the upload screen and
	 * the decode result apart.
	 */
	private static final int ACTIVITY_ENCODE = 2;
	private static final int ACTIVITY_CAMRE=1;
	private static final int ACTIVITY_SCZL=3;
	private TextView _title;
	private ImageView _back;
	/**
	 * Holds exactly what MyAdapter shows; getData rebuilds it whenever lt or hzfps changes, and
	 * notifyDataSetChanged must follow.
	 */
	private List<Map<String, Object>> mData;//adapter数据源
	private List<Map<String, Object>> list;
	private ListView _list;
	private MyAdapter adapter;//列表适配器
	private Handler handler;//消息句柄
	private ProgressDisplayer mProgress;//进度条
	private ScfjReturnModel retuenModel;//上传返回对象
	/**
	 * Target path for the camera photo; it is written by openFrontCamre and kept across activity
	 * recreation so sendFj and sendSmrz can still find the picture.
	 */
	private File file;
	private UIDialog btnMenu;//自定义提示框
	private String ywuuid;
	private String djxh;
	private String swsxdm;
	private String slswsx_dm;
	/**
	 * "pt" is the general list, "hz" the invoice list and "CHJ_SMRZ" the real-name path; the value
	 * picks the data source, the row layout and the camera-result branch.
	 */
	private String doWhich="pt";//那种附件上传方式
	/**
	 * Set by a row's upload button so that a successful ACTIVITY_SCZL result marks that same row
	 * as uploaded.
	 */
	private int index;//当前选中列表的索引
	private List<HzfplbModel> hzfps;//红字冲红发票集合
	private String flzldm;//附件资料代碼
	private List<FjlbModel> lt;//一般附件上传集合
	/**
	 * Keeps the raw real-name payload so the camera result can split it again to get the uuid.
	 */
	private String param;
	public static final String SMRZ = "CHJ_SMRZ";//实名认证
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The camera app can cause this activity to be destroyed, so the photo path is saved here
		// and restored in onCreate.
		if (file != null)
			outState.putString("camera_file", file.getPath());
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			String savedFile = savedInstanceState.getString("camera_file");
			if (savedFile != null)
				file = new File(savedFile);
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_list);
		mProgress=new ProgressDisplayer(this);
		initView();
		// A payload longer than 200 characters counts as encrypted; a shorter one is comma
		// separated as ywuuid,swsxdm,djxh,slswsx_dm and then optional extra fields.
		String data=this.getIntent().getStringExtra("data");
		if(data.length()>200){
			_title.setText("二维码扫描");
			// Replaces a character sequence before the payload is posted for decryption; the reply
			// comes back as msg.what 5.
			getCgsCode(data.replace("¡ñ","●"));
		}else{
			// A payload with too few fields throws on array access, and the catch below shows an
			// error toast and closes the screen; for example "abc" splits into one field, so
			// arr[1] fails.
			try {
				String arr[]=data.split(",");
				//实名认证
				if(arr[1].equals(SMRZ)){
					// This path hands the upload to ScfjActivity and finishes this activity at
					// once, so nothing is loaded here.
					param=data;
					doWhich="CHJ_SMRZ";
					Intent intent=new Intent();
					intent.setClass(ScfjlbActivity.this, ScfjActivity.class);
					intent.putExtra("title","实名认证");
					intent.putExtra("dm", "");
					intent.putExtra("ywuuid",arr[0] );
					intent.putExtra("swsxdm",  "");
					intent.putExtra("djxh",  "");
					intent.putExtra("slswsx_dm",  "");
					intent.putExtra("doWhich",  doWhich);
					startActivity(intent);
					finish();
				}else{
					ywuuid=arr[0];
					swsxdm=arr[1];
					djxh=arr[2];
					slswsx_dm=arr[3];
					// Worked example: "u1,FP0014,d1,s1,a,b,c" takes the invoice branch, calls
					// getHzfpLb("a","b","d1") and stores "c" as flzldm.
					if(arr[1].equals("ZKXX_SMRZ")){
						openFrontCamre();
					}else if(arr[1].equals("FP0014")){//红字冲红
						doWhich="hz";
						getHzfpLb(arr[4],arr[5],arr[2]);
						// The list reply is delivered later through the handler, so flzldm is
						// already set before any row can be clicked.
						flzldm=arr[6];
					}else{
						getLb(slswsx_dm);		
					}
				}		
			} catch (Exception e) {
				showToast("二维码不正确！");
				finish();
				e.printStackTrace();
			}
		}
	}
	
	private void initView()
	{
		_back=(ImageView) findViewById(R.id.left);
		_back.setOnClickListener(this);
		_title=(TextView) findViewById(R.id.title);
		_title.setText("资料列表");
		_list=(ListView) findViewById(R.id.list);
		_list.setDividerHeight(10);
	}

	//打开前置摄像头
	private void openFrontCamre(){
		// mkdir creates only the last folder level, so Constant.SD_PATH itself must already exist.
		File fujian=new File(Constant.SD_PATH+"fwts/");
		if (!fujian.exists()){
			fujian.mkdir();
		}
		// The file name comes from Util.getDate(); the same File is read later by the upload
		// calls.
		file=new File(Constant.SD_PATH+"fwts/"+Util.getDate()+".jpg");
		Intent camreIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		camreIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		camreIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
		// Passes a FileProvider content URI so the camera app writes the full image into file; the
		// authority must match a provider declared by the app.
		camreIntent.putExtra(MediaStore.EXTRA_OUTPUT,  
                FileProvider.getUriForFile(this, "com.everywhere.trip", file)); 
		startActivityForResult(camreIntent, ACTIVITY_CAMRE);
	}
	//填充列表
		private List<Map<String, Object>> getData() {
			list = new ArrayList<Map<String, Object>>();
			if(doWhich.equals("hz")){
				for(int i=0;i<hzfps.size();i++){  
					Map<String, Object> map = new HashMap<String, Object>();  
					map.put("fjscbz",hzfps.get(i).getFjscbz());  
					map.put("fpdm",hzfps.get(i).getFpdm());
					map.put("fphm",hzfps.get(i).getFphm());
					map.put("fpzldm",hzfps.get(i).getFpzldm());
					map.put("fpzlmc",hzfps.get(i).getFpzlmc());
					map.put("je",hzfps.get(i).getJe());
					map.put("lx",hzfps.get(i).getLx());
					map.put("shbz",hzfps.get(i).getShbz());
					map.put("uuidxh",hzfps.get(i).getUuidxh());
					map.put("zfhcrq",hzfps.get(i).getZfhcrq());
					map.put("blbz",hzfps.get(i).getBlbz());

					list.add(map);  
				}  
			}else{
				for(int i=0;i<lt.size();i++){  
					Map<String, Object> map = new HashMap<String, Object>();  
					map.put("bl",lt.get(i).getBl());  
					map.put("bscldm",lt.get(i).getBscldm());  
					map.put("bsclmc",lt.get(i).getBsclmc());  
					map.put("flzl_dm",lt.get(i).getFlzl_dm());  
					map.put("jmyy_dm",lt.get(i).getJmyy_dm());  
					map.put("tjbs",lt.get(i).getTjbs());  
					list.add(map);  
				}  
			}

			return list;
		}
		/**
		 * Invoice rows fill fpzlmc through lrbz, general rows fill zlmc and blbz, and both kinds
		 * use choose.
		 */
		public final class ViewHolder{
			public TextView zlmc;//资料名称
			public TextView fpzlmc;//FPZLMC发票类型
			public TextView fpdm;//发票代码
			public TextView fphm;//发票号码
			public TextView lx;//类型
			public TextView lrbz;//LRBZ 录入标志
			public TextView blbz;
			public Button choose;

		}
		/**
		 * Rows read mData by position directly, so getItem and getItemId return placeholder values
		 * and the row count is mData.size().
		 */
		public class MyAdapter extends BaseAdapter{
			private LayoutInflater mInflater;
			public MyAdapter(Context context){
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
			public View getView(final int position, View convertView, ViewGroup parent) {
				ViewHolder holder=null;
				if (convertView == null) {
					holder=new ViewHolder();  
					// The layout is picked when a row view is first inflated, so recycled views
					// assume doWhich has not changed since then.
					if(doWhich.equals("hz")){//红字发票页面
						convertView = mInflater.inflate(R.layout.item_hzfplb, null);
						holder.fpzlmc=(TextView)convertView.findViewById(R.id.fpzlmc);
						holder.fpdm = (TextView)convertView.findViewById(R.id.fpdm);
						holder.fphm=(TextView)convertView.findViewById(R.id.fphm);
						holder.lx=(TextView)convertView.findViewById(R.id.lx);
						holder.lrbz = (TextView)convertView.findViewById(R.id.lrbz);
						holder.choose=(Button)convertView.findViewById(R.id.choose);
					}else{
						convertView = mInflater.inflate(R.layout.item_zllb, null);
						holder.zlmc = (TextView)convertView.findViewById(R.id.zlmc);
						holder.blbz = (TextView)convertView.findViewById(R.id.blbz);
						holder.choose=(Button)convertView.findViewById(R.id.choose);
					}
					convertView.setTag(holder);
				}else {
					holder=(ViewHolder)convertView.getTag();
				}
				if(doWhich.equals("hz")){
					holder.fpzlmc.setText(mData.get(position).get("fpzlmc")+"");
					holder.fpdm.setText(mData.get(position).get("fpdm")+"");
					holder.fphm.setText(mData.get(position).get("fphm")+"");
					String lx=mData.get(position).get("lx")+"";
					// Type "01" is shown as a voided invoice; any other value is shown as a
					// red-letter invoice.
					if(lx.equals("01")){
						lx="作废发票";
					}else{
						lx="红字发票";
					}
					holder.lx.setText(lx);
					String blznew=mData.get(position).get("blbz")+"";
					// "X" means the file is uploaded (red text); onActivityResult sets "X" after a
					// successful upload, and any other value shows as not uploaded.
					if(blznew.equals("X")){
						holder.lrbz.setTextColor(Color.RED);
						holder.lrbz.setText("已上传");
					}else{
						holder.lrbz.setTextColor(Color.BLACK);
						holder.lrbz.setText("未上传");
					}
					holder.choose.setText("上传");
					// The listener is set again on every bind because views are recycled and must
					// capture the current position. Invoice rows send the row's uuidxh as ywuuid
					// and flzldm as dm.
					holder.choose.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg) {
							index=position;
							Intent intent=new Intent();
							intent.setClass(ScfjlbActivity.this, ScfjActivity.class);
							intent.putExtra("title",hzfps.get(position).getFpzlmc());
							intent.putExtra("dm", flzldm);
							intent.putExtra("ywuuid",hzfps.get(position).getUuidxh() );
							intent.putExtra("swsxdm",  swsxdm);
							intent.putExtra("djxh",  djxh);
							intent.putExtra("slswsx_dm",  slswsx_dm);
							intent.putExtra("doWhich",  doWhich);
							startActivityForResult(intent, ACTIVITY_SCZL);
						}
					});
				}else{
				holder.zlmc.setText(mData.get(position).get("bsclmc")+"");
				String blz=mData.get(position).get("bl")+"";
				if(blz.equals("X")){
					holder.blbz.setTextColor(Color.RED);
					holder.blbz.setText("已上传");
				}else{
					holder.blbz.setTextColor(Color.BLACK);
					holder.blbz.setText("未上传");
				}
				holder.choose.setText("上传");
				// General rows send the activity-wide ywuuid and the row's own bscldm as dm.
				holder.choose.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg) {
						index=position;
						Intent intent=new Intent();
						intent.setClass(ScfjlbActivity.this, ScfjActivity.class);
						intent.putExtra("title",lt.get(position).getBsclmc());
						intent.putExtra("dm", lt.get(position).getBscldm());
						intent.putExtra("ywuuid",ywuuid );
						intent.putExtra("swsxdm",  swsxdm);
						intent.putExtra("djxh",  djxh);
						intent.putExtra("slswsx_dm",  slswsx_dm);
						intent.putExtra("doWhich",  doWhich);
						startActivityForResult(intent, ACTIVITY_SCZL);
					}
				});
				}
				return convertView;
			}
		}
	 //二维码解密
		private void getCgsCode(String param){
			mProgress.progress("请稍等...",true);
			JSONObject object=new JSONObject();

			try {
				object.put("hgzMw", param);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			handler=new Handler(this);
			new AsyncLoader(handler).execute(
					new String[] {"https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/clxx/decryHgz.do",object.toString(),"5"});
		}
	 //获取附件列表
		private void getLb(String slswsxdm){
			mProgress.progress("请稍等...",true);
			handler=new Handler(this);
			new RestLoader(handler).execute(
					new String[] {"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/basedata/getDmb/JCXXZX059/"+slswsxdm+".do","1"});
		}
		//获取红字冲红附件列表
		private void getHzfpLb(String gfnsrsbh,String kp,String djxh){
			mProgress.progress("请稍等...",true);
			handler=new Handler(this);
			JSONObject obj=new JSONObject();

			try {
				obj.put("djxh",djxh );
				obj.put("shbz","N" );
				obj.put("fjscbz","N" );
				obj.put("fybegin","1" );
				obj.put("fyend","20" );
				obj.put("kprqq",gfnsrsbh );
				obj.put("kprqz", kp);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new AsyncLoader(handler).execute(
					new String[] {"https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjfpyh/hzzffpgl/query/getYcfplbByDjxh.do",obj.toString(),"4"});
		}
		/**
		 * Requires file to point at the captured photo; the upload reply arrives as msg.what 2,
		 * which then calls sendSave.
		 */
		private void sendFj(){
			mProgress.progress("请稍等...",true);
			handler=new Handler(this);
			new ScfjLoader(handler).execute(
					new String[] {"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/file/uploadfile/upload.do",file.getPath(),"2"});
		}

		/**
		 * Requires retuenModel from the msg.what 2 reply, because its uuid, name and size link the
		 * uploaded file to the business record; the reply arrives as msg.what 3.
		 */
		private void sendSave(){
			mProgress.progress("请稍等...",true);
			handler=new Handler(this);
			JSONObject obj=new JSONObject();
			try {
				obj.put("ywuuid",ywuuid );
				obj.put("djxh",djxh );
				obj.put("swsxdm",swsxdm );
				obj.put("slswsxdm",slswsx_dm );
				obj.put("flzldm",swsxdm );
				obj.put("lyqd_dm","android" );
				JSONArray js=new JSONArray();
				JSONObject obje=new JSONObject();
				obje.put("fileuuid", retuenModel.getUuid());
				obje.put("filename", retuenModel.getName());
				obje.put("filesize", retuenModel.getSize());
				js.put(obje);
				obj.put("flzl",js);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new AsyncLoader(handler).execute(
					new String[] {"https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/flzl/addFlzl.do",obj.toString(),"3"});
		}
		//实名认证图片上传
		private void sendSmrz(String uuid){
			mProgress.progress("请稍等...",true);
			handler=new Handler(this);
			JSONObject obj=new JSONObject();
			try {
				obj.put("uuid", uuid);
				obj.put("file", Util.pathToStr(file.getPath()));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			new AsyncLoader(handler).execute(
					new String[] {"https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/upload/smrzPic.do",obj.toString(),"6"});
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:		
			finish();
			break;
		
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case ACTIVITY_CAMRE://直接调用摄像头上传附件
			// Any result other than RESULT_OK, such as a cancelled capture, closes the screen
			// because there is nothing to upload.
			if(resultCode==RESULT_OK){
				if(doWhich.equals("CHJ_SMRZ")){
					try {
						// The uuid is the first comma-separated field of the saved real-name
						// payload.
						String arr[]=param.split(",");
						sendSmrz(arr[0]);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					sendFj();
				}
			}else{
				finish();
			}
			break;
		case ACTIVITY_SCZL://附件上传页面返回
			// Only a result of "00" marks the clicked row as uploaded, and mData is rebuilt before
			// the adapter is notified. A null intent, for example after pressing back, leaves the
			// list unchanged.
			if (data!=null) {
				String n=data.getExtras().getString("result");
				if(n.equals("00")){
					if(doWhich.equals("hz")){
						hzfps.get(index).setBlbz("X");
						mData=getData();
						adapter.notifyDataSetChanged();
					}else{
						lt.get(index).setBl("X");
						mData=getData();
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		case ACTIVITY_ENCODE://解密二维码返回
			// Parses the decoded fields in the same order and branches the same way as onCreate's
			// short-payload path.
			if(data!=null){
				String param=data.getExtras().getString("result");
				try {
					String arr[]=param.split(",");
					ywuuid=arr[0];
					swsxdm=arr[1];
					djxh=arr[2];
					slswsx_dm=arr[3];
					if(arr[1].equals("ZKXX_SMRZ")){
						openFrontCamre();
					}else if(arr[1].equals("FP0014")){//红字冲红
						doWhich="hz";
						getHzfpLb(arr[4],arr[5],arr[2]);
						flzldm=arr[6];
					}else{
						getLb(slswsx_dm);
					}
				} catch (Exception e) {
					showToast("二维码不正确！");
					finish();
					e.printStackTrace();
				}
			}else{
				finish();
			}
			break;
		default:
			break;
		}
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Only messages with arg1 equal to 1 are handled, and the method returns false on every
		// path.
		if (msg.arg1==1) {
			if (msg.what==1) {//获取附件列表
				mProgress.dismiss();
				String result=msg.obj.toString();
				try {
					JSONObject obj=new JSONObject(result);
					String code=obj.optString("resultCode");
					// "000000" is the success code checked by every reply handler below.
					if (code.equals("000000")){
						JSONArray json=obj.optJSONObject("resultObj").optJSONArray("JCXXZX059");
						lt=new ArrayList<FjlbModel>();
						for (int i = 0; i < json.length(); i++) {
							JSONObject jj=json.optJSONObject(i);
							FjlbModel model=new FjlbModel();
							model.setBl(jj.optString("BL"));
							model.setBscldm(jj.optString("BSCLDM"));
							model.setBsclmc(jj.optString("BSCLMC"));
							model.setFlzl_dm(jj.optString("FLZL_DM"));
							model.setJmyy_dm(jj.optString("JMYY_DM"));
							model.setTjbs(jj.optString("TJBS"));
							lt.add(model);
						}
						mData = getData();
						adapter = new MyAdapter(this);
						_list.setAdapter(adapter);
						// An empty list shows a dialog whose button closes the screen.
						if (lt.size()==0) {
							if (btnMenu == null) {
								btnMenu = new UIDialog(this);
							}
							btnMenu.reset();
							btnMenu.setTitle("提示");
							btnMenu.addTextView("该事项不需要上传资料！");
							btnMenu.addButton("确定", new OnClickListener() {

								@Override
								public void onClick(View view) {
									ScfjlbActivity.this.finish();
									btnMenu.dismiss();
								}
							});
							btnMenu.show();
						}
					}else{
						showToast(obj.optString("resultMsg"));
						finish();
					}
				} catch (JSONException e) {
					showToast("连接服务器失败！");
					finish();
					e.printStackTrace();
				}
			}
			if (msg.what==2) {//附件上传
				mProgress.dismiss();
				String result=msg.obj.toString();
				try {
					JSONObject obj=new JSONObject(result);
					// Takes the first entry of filelist as the uploaded file and immediately
					// chains into sendSave.
					JSONObject obj1=obj.getJSONArray("filelist").getJSONObject(0);
					retuenModel=new ScfjReturnModel();
					retuenModel.setName(obj1.optString("name"));
					retuenModel.setSize(obj1.optString("size"));
					retuenModel.setType(obj1.optString("type"));
					retuenModel.setUuid(obj1.optString("uuid"));
					sendSave();
				} catch (JSONException e) {
					showToast("连接服务器失败！");
					e.printStackTrace();
				}
			}
			if (msg.what==3) {//附件保存
				mProgress.dismiss();
				String result=msg.obj.toString();
				try {
					JSONObject obj=new JSONObject(result);
					String code=obj.optString("resultCode");
					if (code.equals("000000")){
						showToast("保存成功！");
						finish();
					}else{
						showToast(obj.optString("resultMsg"));
					}
				} catch (JSONException e) {
					showToast("连接服务器失败！");
					e.printStackTrace();
				}
			}
			if (msg.what==4) {//红字发票附件列表
				mProgress.dismiss();
				String result=msg.obj.toString();
				try {
					JSONObject obj=new JSONObject(result);
					String code=obj.optString("resultCode");
					if (code.equals("000000")){
						JSONArray json=obj.optJSONArray("data");
						// A missing or empty data array shows a toast and closes the screen before
						// any list is built.
						if(json==null||json.length()==0){
							showToast("暂无有效数据！");
							finish();
							return false;
						}
						hzfps=new ArrayList<HzfplbModel>();
						for (int i = 0; i < json.length(); i++) {
							JSONObject jj=json.optJSONObject(i);
							HzfplbModel model=new HzfplbModel();
							model.setFjscbz(jj.optString("FJSCBZ"));
							model.setFpdm(jj.optString("FPDM"));
							model.setFphm(jj.optString("FPHM"));
							model.setFpzldm(jj.optString("FPZLDM"));
							model.setFpzlmc(jj.optString("FPZLMC"));
							model.setJe(jj.optString("JE"));
							model.setLx(jj.optString("LX"));
							model.setShbz(jj.optString("SHBZ"));
							model.setUuidxh(jj.optString("UUIDXH"));
							model.setZfhcrq(jj.optString("ZFHCRQ"));
							hzfps.add(model);
						}
						mData = getData();
						adapter = new MyAdapter(this);
						_list.setAdapter(adapter);
						if (hzfps.size()==0) {
							if (btnMenu == null) {
								btnMenu = new UIDialog(this);
							}
							btnMenu.reset();
							btnMenu.setTitle("提示");
							btnMenu.addTextView("该事项不需要上传资料！");
							btnMenu.addButton("确定", new OnClickListener() {
								@Override
								public void onClick(View view) {
									ScfjlbActivity.this.finish();
									btnMenu.dismiss();
								}
							});
							btnMenu.show();
						}
					}else{
						showToast(obj.optString("resultMsg"));
						finish();
					}
				} catch (JSONException e) {
					showToast("连接服务器失败！");
					finish();
					e.printStackTrace();
				}
			}
			if (msg.what==5) {//解密二维码
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(result);
					String code = obj.optString("resultCode");
					if (code.equals("000000")) {
						// Closes this screen, then opens WebActivity with resultObj appended as
						// the qrcode query value, after Util.addNsrsbh has processed the URL.
						finish();
						Intent intent=new Intent();
						intent.putExtra("title", "验证码");
						intent.putExtra("url", Util.addNsrsbh("https://etax.zhejiang.chinatax.gov.cn/dzswjapp/app/scancgs.html?qrcode="+obj.optString("resultObj")));
						intent.setClass(ScfjlbActivity.this, WebActivity.class);
						startActivity(intent);
					} else {
						showToast(obj.optString("resultMsg"));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器异常！");
				}
			}
			if (msg.what==6) {//实名认证图片上传返回处理
				mProgress.dismiss();
				String result = msg.obj.toString();
				try {
					JSONObject obj = new JSONObject(result);
					String code = obj.optString("resultCode");
					// Only a failure code is acted on; on success the screen stays open with no
					// message.
					if (!code.equals("000000")) {
						showToast(obj.optString("resultMsg"));
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器异常！");
				}
			}
		}
		return false;
	}

}
