/*
 * Lets the user pick photos from the camera or the gallery, shows them as thumbnails in rows of
 * three, and uploads them. Pressing upload either sends the first image in a single request (when
 * doWhich is "CHJ_SMRZ") or uploads every path one at a time through ScfjLoader. In the second
 * case it collects the returned file records in returnModels and then posts them, with the
 * identifiers taken from the intent, in a final save request. All network replies arrive in
 * handleMessage, which uses the shared index i to start the next step. The camera target file is
 * kept in the saved instance state so onActivityResult can still find it after the activity is
 * recreated.
 */
package com.zk.ydbsforzjgs.wo;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.zk.ydbsforzj.R;
import com.zk.ydbsforzjgs.BaseActivity;
import com.zk.ydbsforzjgs.listener.OnSelectedListener;
import com.zk.ydbsforzjgs.model.ScfjReturnModel;
import com.zk.ydbsforzjgs.ui.ImageZoomActivity;
import com.zk.ydbsforzjgs.ui.UIDialog;
import com.zk.ydbsforzjgs.util.AsyncLoader;
import com.zk.ydbsforzjgs.util.Constant;
import com.zk.ydbsforzjgs.util.ProgressDisplayer;
import com.zk.ydbsforzjgs.util.ScfjLoader;
import com.zk.ydbsforzjgs.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**附件资料公共界面
 */
public class ScfjActivity extends BaseActivity implements View.OnClickListener,
		Handler.Callback {
	private TextView _title;
	private ImageView _back;
	private Button _save;
	private LinearLayout _zp;
	private Button _add;
	private UIDialog btnMenu;
	/**
	 * Copied from the launching intent in onCreate; they become request fields in sendSmrz and
	 * sendSave, and doWhich selects both the image limit and the save endpoint.
	 */
	private String dm,ywuuid,swsxdm,doWhich,slswsx_dm,djxh;
	/**
	 * Local file paths of the chosen images, in the order they were added; thumbnails, uploads and
	 * deletions all work on this list.
	 */
	private List<String> paths = new ArrayList<String>();
	private List<String> uuids = new ArrayList<String>();
	private String path;
	private ProgressDisplayer mProgress;
	private Handler handler;
	/**
	 * File records parsed from each upload reply, in path order, later sent as the flzl array;
	 * replaced with an empty list before every new upload run.
	 */
	private List<ScfjReturnModel> returnModels = new ArrayList<ScfjReturnModel>();
	/**
	 * Index into paths of the image currently being uploaded; sendFj reads it and handleMessage
	 * advances it after each successful reply.
	 */
	private int i = 0;
	/**
	 * Target file for the pending camera capture, read back in onActivityResult to add its path.
	 */
	private File file;

	/**
	 * Request codes that let onActivityResult tell a camera result from a gallery result.
	 */
	private static final int ACTIVITY_CAMRE = 1;
	private static final int ACTIVITY_TK = 2;

	/**
	 * Restores the pending camera file first because the system may destroy this activity while
	 * the camera app is in front; without it, file would be null when the photo result comes back.
	 * doWhich must be present in the intent, since onClick and sendSave call equals on it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			String savedFile = savedInstanceState.getString("camera_file");
			if (savedFile != null)
				file = new File(savedFile);
		}
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_sczl);
		mProgress = new ProgressDisplayer(this);
		initView();
		Intent intent = getIntent();
		_title.setText(intent.getStringExtra("title"));
		dm = intent.getStringExtra("dm");
		ywuuid = intent.getStringExtra("ywuuid");
		swsxdm = intent.getStringExtra("swsxdm");
		djxh = intent.getStringExtra("djxh");
		slswsx_dm = intent.getStringExtra("slswsx_dm");
		doWhich = intent.getStringExtra("doWhich");
	}

	/**
	 * Saves the camera file path so onCreate can rebuild file after recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (file != null)
			outState.putString("camera_file", file.getPath());
	}

	private void initView() {
		_title = (TextView) findViewById(R.id.title);
		_back = (ImageView) findViewById(R.id.left);
		_back.setOnClickListener(this);
		_save = (Button) findViewById(R.id.right);
		_save.setOnClickListener(this);
		_save.setVisibility(View.VISIBLE);
		_save.setText("上传");
		_save.setTextColor(Color.WHITE);
		_add = (Button) findViewById(R.id.add);
		_add.setOnClickListener(this);
		_zp = (LinearLayout) findViewById(R.id.zp);
	}

	/** 启动相机*/
	private void openCamre() {
		// mkdir creates only the last directory level, so Constant.SD_PATH must already exist.
		File dir = new File(Constant.SD_PATH + "fwts/");
		if (!dir.exists()) {
			dir.mkdir();
		}
		// Each capture gets a new file named from Util.getDate(), and the camera app writes the
		// photo straight to it through EXTRA_OUTPUT.
		file = new File(Constant.SD_PATH + "fwts/" + Util.getDate()
				+ ".jpg");
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				getUriForFile(ScfjActivity.this, file));
		startActivityForResult(intent, ACTIVITY_CAMRE);
	}

	/**7.0使用相机需要用到此...
	 */
	private static Uri getUriForFile(Context context, File file) {
		// Both arguments are required; a null either way throws NullPointerException before any
		// URI is built.
		if (context == null || file == null) {
			throw new NullPointerException();
		}
		Uri uri = null;
		if (Build.VERSION.SDK_INT >= 24) {
			uri = FileProvider.getUriForFile(context, "com.everywhere.trip",
					file);
		} else {
			uri = Uri.fromFile(file);
		}
		return uri;
	}

	private void caseZpfs() {
		if (btnMenu == null)
			btnMenu = new UIDialog(ScfjActivity.this);
		btnMenu.reset();
		btnMenu.setTitle("选 项");
		// Position 0 opens the camera and position 1 opens the gallery picker; the dialog is
		// dismissed after either choice.
		String[] group3 = { "拍照", "图库" };
		btnMenu.list(group3, new OnSelectedListener() {
			@Override
			public void onSelected(int position, Object obj) {
				switch (position) {
				case 0:
					openCamre();
					break;
				case 1:
					Intent intent = new Intent(Intent.ACTION_PICK,
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(intent, ACTIVITY_TK);
					break;
				default:
					break;
				}
				btnMenu.dismiss();
			}
		}, true);
		btnMenu.show();
	}

	private void sendFj() {
		// Uploads only the path at index i with reply code 1; handleMessage calls this again for
		// the next index, so uploads run one after another rather than in parallel.
		path = paths.get(i);
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		ScfjLoader fjLoader = new ScfjLoader(handler);
		fjLoader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/file/uploadfile/upload.do", path,"1");

	}
	private void sendSmrz(){
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		JSONObject params = new JSONObject();
		try {
			params.put("uuid", ywuuid);
			// Only the first path is sent, which matches onClick allowing a single image in this
			// mode.
			params.put("file", Util.pathToStr(paths.get(0)));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		AsyncLoader loader = new AsyncLoader(handler);
		loader.execute("https://etax.zhejiang.chinatax.gov.cn/CgsSBWeb/upload/smrzPic.do",
				params.toString(), "3");
	}

	private void sendSave() {
		mProgress.progress("请稍等...", true);
		handler = new Handler(this);
		JSONObject params = new JSONObject();
		try {
			params.put("ywuuid", ywuuid);
			params.put("djxh", djxh);
			params.put("swsxdm", swsxdm);
			params.put("slswsxdm", slswsx_dm);
			params.put("flzldm", dm);
			params.put("lyqd_dm", "android");
			JSONArray array = new JSONArray();
			// Builds one entry per uploaded file from returnModels, so it runs only after every
			// upload in the chain has succeeded.
			for (int i = 0; i < returnModels.size(); i++) {
				ScfjReturnModel model = returnModels.get(i);
				JSONObject jo = new JSONObject();
				jo.put("fileuuid", model.getUuid());
				jo.put("filename", model.getName());
				jo.put("filesize", model.getSize());
				array.put(jo);
			}
			params.put("flzl", array);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		AsyncLoader loader = new AsyncLoader(handler);
		// "hz" posts to a separate endpoint; every other value of doWhich uses the general save
		// endpoint with the same body.
		if(doWhich.equals("hz")){
			loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdzswjfpyh/hzzffpgl/AddHzzffjByPhone.do",
					params.toString(), "2");
		}else{
			loader.execute("https://etax.zhejiang.chinatax.gov.cn/zjgfdacx/flzl/addFlzl.do",
					params.toString(), "2");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left:
			finish();
			break;
		case R.id.add:
			// In "hz" and "CHJ_SMRZ" modes only one image is allowed, so the picker opens only
			// while paths is empty.
			if(doWhich.equals("hz")||doWhich.equals("CHJ_SMRZ")){
				if(paths.size()==1){
					showToast("只能上传一张图片!");
				}else{
					caseZpfs();
				}
			}else{
				caseZpfs();
			}
			break;
		case R.id.right:
			if (paths.size()>0) {
				if(doWhich.equals("CHJ_SMRZ")){
					sendSmrz();
				}else{
					// Resets the collected records and the index so a retry after a failed run
					// starts again from the first image.
					returnModels = new ArrayList<ScfjReturnModel>();
					i = 0;
					sendFj();
				}
			} else {
				showToast("资料不能为空，请添加附件！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only messages with arg1 equal to 1 are handled. The what values 1, 2 and 3 match the
		// code passed as the third execute argument by sendFj, sendSave and sendSmrz.
		switch (msg.arg1) {
		case 1:
			if (msg.what == 1) {
				mProgress.dismiss();
				String response = msg.obj.toString();
				try {
					JSONObject object = new JSONObject(response);
					// Only the first filelist entry is read, since each request carries one file.
					// A parse error stops the chain and shows a toast, leaving the rest of the
					// images unsent until the user presses upload again.
					JSONObject filelist = object
							.getJSONArray("filelist").getJSONObject(0);
					ScfjReturnModel model = new ScfjReturnModel();
					model.setName(filelist.optString("name"));
					model.setSize(filelist.optString("size"));
					model.setType(filelist.optString("type"));
					model.setUuid(filelist.optString("uuid"));
					returnModels.add(model);
					i++;
					// For example, with three paths the replies move i to 1 and 2 and start the
					// next upload each time; the third reply moves i to 3 and triggers sendSave
					// instead.
					if (i < paths.size()) {
						sendFj();
					} else {
						sendSave();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}

			}
			if (msg.what == 2) {
				mProgress.dismiss();
				String response = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(response);
					// "000000" is the success code; the caller receives RESULT_OK with result
					// "00", and any other code shows the server's resultMsg.
					if (json.optString("resultCode").equals("000000")) {
						showToast("保存成功！");
						Intent intent=new Intent();
						intent.putExtra("result", "00");
						ScfjActivity.this.setResult(ScfjActivity.this.RESULT_OK,intent);
						finish();
					} else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}

			}
			// Same success handling as the save reply, applied to the single image sent by
			// sendSmrz.
			if (msg.what == 3) {
				mProgress.dismiss();
				String response = msg.obj.toString();
				try {
					JSONObject json = new JSONObject(response);
					if (json.optString("resultCode").equals("000000")) {
						showToast("保存成功！");
						Intent intent=new Intent();
						intent.putExtra("result", "00");
						ScfjActivity.this.setResult(ScfjActivity.this.RESULT_OK,intent);
						finish();
					} else {
						showToast(json.optString("resultMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					showToast("连接服务器失败！");
				}

			}
			break;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or gallery action leaves paths unchanged.
		if (resultCode != RESULT_OK) {
			return;
		}
		String picPath = null;
		switch (requestCode) {
		case ACTIVITY_CAMRE:
			if (resultCode == RESULT_OK)
				paths.add(file.getPath());
			reViewImg();
			break;
		case ACTIVITY_TK:
			Uri origUri = data.getData();
			// Asks the media provider for the DATA column to turn the picked content URI into a
			// file path that BitmapFactory and the uploaders can read.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(origUri, proj, null,
					null, null);
			if (cursor == null || !cursor.moveToFirst()) {
				showToast("选择图片失败！");
				break;
			}
			String photoPath = cursor.getString(cursor
					.getColumnIndex(proj[0]));
			cursor.close();
			picPath = photoPath;
			paths.add(picPath);
			reViewImg();
			break;
		}

	}

	/** 按每行三张重新排列显示已选图片 */
	private void reViewImg() {
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Each thumbnail is a square one third of the screen wide, for example 360 by 360 pixels
		// on a 1080-pixel-wide screen.
		int width = metrics.widthPixels / 3;
		_zp.removeAllViews();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		layoutParams.topMargin = 10;
		int count = 0;
		LinearLayout layout = null;
		for (int i = 0; i < paths.size(); i++) {
			// A new horizontal row starts whenever count is a multiple of 3, and every later image
			// goes into that row until it holds three.
			if (count % 3 == 0) {
				count++;
				layout = new LinearLayout(ScfjActivity.this);
				layout.setOrientation(LinearLayout.HORIZONTAL);
				final ImageView img = new ImageView(ScfjActivity.this);
				img.setTag(paths.get(i));
				img.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (btnMenu == null)
							btnMenu = new UIDialog(ScfjActivity.this);
						btnMenu.reset();
						btnMenu.setTitle("提示");
						btnMenu.addTextView("是否删除此照片？");
						btnMenu.addButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Removes the first entry equal to this thumbnail's path and then
								// rebuilds the whole grid, so the positions always follow the
								// list.
								paths.remove(img.getTag()+"");
								// 重新加载图片
								reViewImg();
								btnMenu.dismiss();
							}
						});
						btnMenu.addCancelButton();
						btnMenu.show();
						return true;
					}
				});
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ScfjActivity.this,
								ImageZoomActivity.class);
						intent.putExtra("path", img.getTag()+"");
						startActivity(intent);
					}
				});
				// 解析图片(原图过大会出现内存溢出,在这里采取系数法缩小,系数为2)
				img.setImageBitmap(BitmapFactory.decodeFile(paths.get(i),
						getBitmapOption(2)));
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
						width, width);
				layout.addView(img, layoutParams1);
			} else {
				count++;
				final ImageView img = new ImageView(ScfjActivity.this);
				img.setTag(paths.get(i));
				img.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						if (btnMenu == null)
							btnMenu = new UIDialog(ScfjActivity.this);
						btnMenu.reset();
						btnMenu.setTitle("提示");
						btnMenu.addTextView("是否删除此照片？");
						btnMenu.addButton("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								paths.remove(img.getTag()+"");
								reViewImg();
								btnMenu.dismiss();
							}
						});
						btnMenu.addCancelButton();
						btnMenu.show();
						return true;
					}
				});
				img.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(ScfjActivity.this,
								ImageZoomActivity.class);
						intent.putExtra("path", img.getTag()+"");
						startActivity(intent);
					}
				});
				img.setImageBitmap(BitmapFactory.decodeFile(paths.get(i),
						getBitmapOption(2)));
				LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
						width, width);
				layout.addView(img, layoutParams1);
			}
			// True only right after a row is created, so each row is attached once and then filled
			// in place. For example, five paths give two rows holding three and two images.
			if ((count - 1) % 3 == 0 && layout != null) {
				_zp.addView(layout, layoutParams);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private BitmapFactory.Options getBitmapOption(int inSampleSize) {
		// A sample size of 2 decodes half the width and half the height, a quarter of the pixels;
		// for example, a 4000 by 3000 photo becomes 2000 by 1500.
		System.gc();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		options.inSampleSize = inSampleSize;
		return options;
	}
}
