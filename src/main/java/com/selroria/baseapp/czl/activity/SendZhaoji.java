/*
 * Collects a title, a body and up to five photos, and posts them with the stored uid and city code
 * to the call/add endpoint. PicDialog starts a camera or album request, and onActivityResult turns
 * each returned path into a preview through galleryAddImageView. sendPost uploads the recorded
 * paths as FILE1 to FILEn while a LoadDialog is shown.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.PicDialog;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.photoutil.BitmapUtil;
import com.selroria.baseapp.photoutil.Photo;
import com.selroria.baseapp.util.FileManageUtil;
import com.selroria.baseapp.view.LoadDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class SendZhaoji extends BaseSwpiteActivity{
	PicDialog dialog;
	
	private ImageView img_add;
	private LinearLayout img_group;
	/**
	 * Holds the recorded photo paths in the order they were added. The five-photo limit and the
	 * FILE numbering both come from its size and order.
	 */
	private List<String> photoFileList=new ArrayList<String>();
	
	EditText edit_title,edit_content;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_send_zhaoji);
		initView();
		
	}
	
	public void initView(){
		
		dialog =new PicDialog(this);
		dialog.setBackLsn(new PicDialog.onBackLsn() {
			
			@Override
			public void onClick(int type) {
				if(type==1)
					Photo.startComer(SendZhaoji.this, 0);
				else
					Photo.appPhotoAlbum(SendZhaoji.this, 1, 5-photoFileList.size());
				dialog.dismiss();
			}
		});
		
		img_group=(LinearLayout) findViewById(R.id.img_group);
		img_add=(ImageView) findViewById(R.id.add_image);
		img_add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(photoFileList.size()<5){
					dialog.show();
				}else{
					Toast.makeText(SendZhaoji.this, "最多上传5张", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		edit_title=(EditText) findViewById(R.id.edit_title);
		edit_content=(EditText) findViewById(R.id.edit_content);
		
		findViewById(R.id.btn_sendPost).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendPost();
			}
		});
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			switch (requestCode) {
			case 0:
				// 摄像头拍照
				if (resultCode == RESULT_OK) {
					// Each shot lands at the fixed name tempcomer.jpg. Prefixing the current
					// millis on rename gives each capture its own file, so later shots leave
					// earlier ones intact.
					File tempfile = new File(
							FileManageUtil.findByFileDirName("image/camer/")
									.getPath() + "/tempcomer.jpg");
					File newfile = new File(
							FileManageUtil.findByFileDirName("image/camer/")
									.getPath()
									+ "/"
									+ System.currentTimeMillis()
									+ "tempcomer.jpg");
					tempfile.renameTo(newfile);
					galleryAddImageView(newfile.getPath());
				}
				break;
			case 1:
				// 获取相册数据
				for (String fName : data.getStringArrayListExtra("list")) {
					galleryAddImageView(fName);
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only a successful decode adds filePath to photoFileList, but the item view is appended in
	 * every case. After a failed load, img_group can therefore hold more items than the list has
	 * paths.
	 */
	public void galleryAddImageView(String filePath){
		View itemView=getLayoutInflater().inflate(R.layout.photo_add_item, null);
		ImageView img=(ImageView) itemView.findViewById(R.id.img_ico);
		
		try {
			img.setImageBitmap(Photo.getBitmapByWidth(filePath, 200, 1));
			photoFileList.add(filePath);
		} catch (OutOfMemoryError e) {
			Toast.makeText(this, "亲，您的内存已不足,请及时释放哦!",
					10).show();
		}catch (Exception e) {
			Toast.makeText(this, "图片加载失败!",
					10).show();
		}
		img_group.addView(itemView);
		
		
	}
	
	public void sendPost()
	{
		String title=edit_title.getText().toString();
		String content=edit_content.getText().toString();
		// An empty title or empty content stops here with a toast, and no request is built.
		if(!TextUtils.isEmpty(title)&&!TextUtils.isEmpty(content)){
			//提交信息
			final LoadDialog dialog =new LoadDialog(this, "提交中...");
			dialog.show();
			AjaxParams ps =new AjaxParams();
			ps.put("uid", MyApplication.sp.getUid());
			ps.put("title", title);
			ps.put("areaid", MyApplication.sp.getSCityCode());
			ps.put("content", content);
			
			//图片
			int i = 1;
			try {
				int j=photoFileList.size();
				for (; i <=j; i++) {
					ps.put("FILE"+i,BitmapUtil.compressBmpToFile(1, photoFileList.get(i-1)));
				}
			} catch (FileNotFoundException e1) {
				// The unreadable photo is dropped, so the next tap sends the rest.
				e1.printStackTrace();
				photoFileList.remove(i - 1);
				dialog.dismiss();
				Toast.makeText(SendZhaoji.this, "图片处理失败", Toast.LENGTH_SHORT).show();
				return;
			}
			dialog.show();
			// Both callbacks dismiss the LoadDialog, and success does so before parsing the reply.
			MyApplication.http.post("http://app.server.example/home/call/add", ps, new AjaxCallBack<String>() {
				@Override
				public void onFailure(Throwable t, String strMsg) {
					dialog.dismiss();
					super.onFailure(t, strMsg);
				}
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						
						dialog.dismiss();
						JSONObject jb =new JSONObject(t);
						Toast.makeText(SendZhaoji.this,jb.getString("msg"), 10).show();
						// Status 1 ends the activity. Otherwise the user sees msg and can retry
						// with the same fields.
						if(jb.getInt("status")==1){
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});

		}else
		{
			Toast.makeText(SendZhaoji.this, "填入完整信息", 10).show();
		}
	}
}
