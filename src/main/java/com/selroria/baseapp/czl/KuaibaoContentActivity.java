/*
 * Lets the user write a news entry of text plus up to 10 photos, taken with the camera or picked
 * from the album. Photos come back through onActivityResult, are turned into thumbnails by
 * galleryAddImageView and are recorded in photoFileList in the same order as the thumbnail rows in
 * img_group. On save, the "issame" extra chooses between two paths. If set, sendPost uploads the
 * text and the compressed photos itself. Otherwise the text and photo paths are handed back to the
 * calling activity as a result.
 */
package com.selroria.baseapp.czl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.baseapp.photoutil.BitmapUtil;
import com.selroria.baseapp.photoutil.Photo;
import com.selroria.baseapp.util.FileManageUtil;
import com.selroria.baseapp.view.LoadDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 内容编辑
 */
public class KuaibaoContentActivity extends Activity implements View.OnClickListener {

	ImageView img_back,img_add;
	TextView tv_save;
	EditText ed_content;
	PicDialog dialog;
	String id;
	/**
	 * Read from the "issame" extra with false as the default, so a caller that omits the extra
	 * gets the return-a-result path and keeps the default save label.
	 */
	Boolean issame;
	private LinearLayout img_group;
	/**
	 * Paths of the accepted photos; it only grows in galleryAddImageView after the thumbnail has
	 * decoded, and its size drives the 10-photo limit.
	 */
	private ArrayList<String> photoFileList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kuaibao_content);
		initview();
	}

	private void initview() {
		issame = getIntent().getBooleanExtra("issame", false);
		id = getIntent().getStringExtra("id");
		
		img_back = (ImageView) findViewById(R.id.img_back);
		
		tv_save = (TextView) findViewById(R.id.tv_save);
		if (issame) {
			tv_save.setText("发布");
		}
		
		ed_content = (EditText) findViewById(R.id.ed_content);

		img_back.setOnClickListener(this);
		tv_save.setOnClickListener(this);
		
		dialog = new PicDialog(this);
		dialog.setBackLsn(new PicDialog.onBackLsn() {

			@Override
			public void onClick(int type) {
				// 1照相，其他选择照片
				if (type == 1) {
					// Request code 0 is the camera branch handled in onActivityResult.
					Photo.startComer(KuaibaoContentActivity.this, 0);
				} else {
					// Request code 1 is the album branch, and the last argument is the remaining
					// slot count, e.g. with 3 photos already added the album offers 7.
					Photo.appPhotoAlbum(KuaibaoContentActivity.this, 1, 10-photoFileList.size());
				}
				dialog.dismiss();
			}
		});

		img_group = (LinearLayout) findViewById(R.id.img_group);
		img_add = (ImageView) findViewById(R.id.add_image);
		img_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Blocks the picker at 10 photos, matching the 10 - size budget passed to the
				// album.
				if (photoFileList.size() < 10) {
					dialog.show();
				} else {
					Toast.makeText(KuaibaoContentActivity.this, "最多上传10张", Toast.LENGTH_LONG)
							.show();
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_save:
			// Saving is refused only when the text is empty and there are no photos, so either
			// text or a photo alone is enough.
			if (TextUtils.isEmpty(ed_content.getText().toString())&&photoFileList.size()==0) {
				Toast.makeText(this, "请输入快报内容", 10).show();
				return;
			}
			if (issame) {
				sendPost();
			}else {
				Intent intent = new Intent();
				// The caller receives the text under "return" and the photo paths under "imgs".
				intent.putExtra("return", ed_content.getText().toString());
				intent.putStringArrayListExtra("imgs", photoFileList);
				setResult(RESULT_OK,intent);
				finish();
			}
			break;

		
		}
	}

	/**
	 * 对拍照或相册中选择图片后返回的数据进行处理(单个，多个)
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            返回码
	 * @param data
	 *            Intent数据
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		File tempfile;
		File newfile;
		try {
			switch (requestCode) {
			case 0:// 拍照
				if (resultCode == Activity.RESULT_OK) {
					// The camera result is expected at the fixed name tempcomer.jpg in
					// image/camer/.
					tempfile = new File(FileManageUtil.findByFileDirName(
							"image/camer/").getPath()
							+ "/" + "tempcomer.jpg");
					newfile = new File(FileManageUtil.findByFileDirName(
							"image/camer/").getPath()
							+ "/"
							+ System.currentTimeMillis()
							+ "tempcomer.jpg");
					// Renaming it with a millisecond prefix gives every capture its own file, so
					// the next capture into the same temp name does not overwrite a photo already
					// listed.
					tempfile.renameTo(newfile);
					galleryAddImageView(newfile.getPath());
				}
				break;
			case 1:// 选择图片
					ArrayList<String> filelist = data
							.getStringArrayListExtra("list");
					// Each path returned under "list" by the album is added one at a time, going
					// through the same decode check as a camera photo.
					for (String string : filelist) {
						galleryAddImageView(string);
					}
				
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void galleryAddImageView(String filePath) {
		View itemView = this.getLayoutInflater().inflate(
				R.layout.photo_add_item, null);
		ImageView img = (ImageView) itemView.findViewById(R.id.img_ico);
		try {
			// The path and the thumbnail row are added only after decoding succeeds, so a failed
			// image changes neither the list nor img_group.
			img.setImageBitmap(Photo.getBitmapByWidth(filePath, 200, 1));
			photoFileList.add(filePath);
			img_group.addView(itemView);
		} catch (OutOfMemoryError e) {
			Toast.makeText(this, "亲，您的内存已不足,请及时释放哦!", 10).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "图片加载失败!", 10).show();
		}
	}
	/**
	 * Posts uid, the "aid" id and the optional "info" text, with one file part per photo.
	 */
	public void sendPost() {
		final LoadDialog dialog = new LoadDialog(this, "提交中...");
		AjaxParams ps = new AjaxParams();
		ps.put("uid", MyApplication.sp.getUid());
		ps.put("aid", id);
		if (!TextUtils.isEmpty(ed_content.getText().toString())) {
			ps.put("info", ed_content.getText().toString());
		}
			// The loop counter is declared outside the try so the catch knows which photo failed.
			// With 3 photos the parts are FILE1, FILE2 and FILE3, and a failure while compressing
			// the second leaves i at 2, so list index 1 is removed.
			int i = 1;
			try {
				if (photoFileList.size() != 0) {
					int j = photoFileList.size();
					for (; i <= j; i++) {

						ps.put("FILE" + i,
								BitmapUtil.compressBmpToFile(1,
										photoFileList.get(i-1)));

					}
				}
			} catch (FileNotFoundException e1) {
				// The unreadable photo is dropped with its thumbnail, so the next tap sends the rest.
				e1.printStackTrace();
				photoFileList.remove(i - 1);
				img_group.removeViewAt(i - 1);
				Toast.makeText(KuaibaoContentActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
				return;
			}

		// The progress dialog is shown only after every photo has compressed, so an early return
		// never leaves it open.
		dialog.show();
		MyApplication.http.post("http://app-server.example/home/expressnews/add",
				ps, new AjaxCallBack<String>() {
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
							JSONObject jb = new JSONObject(t);

							int status = jb.getInt("status");
							// Only status 1 closes the screen; any other status or a parse error
							// just dismisses the dialog and leaves the draft in place.
							if (status == 1) {
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
}
