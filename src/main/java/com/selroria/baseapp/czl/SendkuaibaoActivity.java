/*
 * Assembles a post from a cover picture plus a type, a title and content, each chosen on its own
 * screen, and sends it to the server. Tapping ll_logo opens PicDialog, which starts either the
 * camera (request 0) or the gallery (request 1). onActivityResult passes the resulting path to
 * sendCover, which uploads the picture at once and keeps the server's returned name in img.
 * Request codes 3 to 5 bring back type, title and content; each stores its value and ticks rb1 to
 * rb3. btn_change enables bt_send only after a cover upload has succeeded and all three radio
 * buttons are checked. sendPost then posts everything, with the content images compressed and
 * attached.
 */
package com.selroria.baseapp.czl;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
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

public class SendkuaibaoActivity extends Activity implements View.OnClickListener {
	ImageView img_back;
	PicDialog dialog;
	LinearLayout ll_logo;

	/**
	 * These request codes differ from the 0 and 1 used for the camera and gallery, so each result
	 * lands in its own case of onActivityResult.
	 */
	private static final int KUAIBAOTYPE = 3;
	private static final int KUAIBAOTITLE = 4;
	private static final int KUAIBAOCONTENT = 5;
	LinearLayout llone, lltwo, llthree;
	TextView tv_word;
	RadioButton rb1, rb2, rb3;
	ImageView img_cameral, img_first;
	Button bt_send;
	/**
	 * Holds the cover name from the upload response (its img key), not a local path; sendPost
	 * sends it as thumbnail.
	 */
	protected String img;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_send_kuaibao);
		initview();
	}

	public void initview() {
		img_cameral = (ImageView) findViewById(R.id.img_cameral);
		img_first = (ImageView) findViewById(R.id.img_first);
		ll_logo = (LinearLayout) findViewById(R.id.ll_logo);
		tv_word = (TextView) findViewById(R.id.tv_word);
		ll_logo.setOnClickListener(this);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		llone = (LinearLayout) findViewById(R.id.llone);
		lltwo = (LinearLayout) findViewById(R.id.lltwo);
		llthree = (LinearLayout) findViewById(R.id.llthree);
		llone.setOnClickListener(this);
		lltwo.setOnClickListener(this);
		llthree.setOnClickListener(this);
		bt_send = (Button) findViewById(R.id.bt_send);
		bt_send.setOnClickListener(this);
		// Starts disabled; only btn_change turns it on, and nothing shown here turns it off again.
		bt_send.setEnabled(false);
		rb1 = (RadioButton) findViewById(R.id.rb1);
		rb2 = (RadioButton) findViewById(R.id.rb2);
		rb3 = (RadioButton) findViewById(R.id.rb3);
		
		// A type of 1 from the picture dialog opens the camera, and any other value opens the
		// gallery; the dialog is dismissed either way.
		dialog = new PicDialog(SendkuaibaoActivity.this);
		dialog.setBackLsn(new PicDialog.onBackLsn() {

			@Override
			public void onClick(int type) {
				if (type == 1) {
					// 跳转摄像头
					Photo.startComer(SendkuaibaoActivity.this, 0);
				} else {
					// 打开系统相册
					Photo.systemPhotoAlbum(SendkuaibaoActivity.this, 1);
				}
				dialog.dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.ll_logo:
			dialog.show();
			break;
		case R.id.llone:
			Intent intent1 = new Intent(SendkuaibaoActivity.this, ChoosekuaibaotypeActivity.class);
			startActivityForResult(intent1, KUAIBAOTYPE);
			break;
		case R.id.lltwo:
			Intent intent2 = new Intent(SendkuaibaoActivity.this, KuaibaoTitleActivity.class);
			startActivityForResult(intent2, KUAIBAOTITLE);
			break;
		case R.id.llthree:
			Intent intent = new Intent(SendkuaibaoActivity.this, KuaibaoContentActivity.class);
			startActivityForResult(intent, KUAIBAOCONTENT);
			break;
		case R.id.bt_send:
			// Checks run in this order: cover, type, title, content. Only the first missing item
			// is reported, and the break skips sending.
			if(!coverIsChoose){
				Toast.makeText(SendkuaibaoActivity.this, "请选择封面图片", 10).show();
				break;
			}
			if (!rb1.isChecked()) {
				Toast.makeText(SendkuaibaoActivity.this, "请选择跟团类型",10).show();
				break;
			}
			if (!rb2.isChecked()) {
				Toast.makeText(SendkuaibaoActivity.this, "请选择跟团标题", 10).show();
				break;
			}
			if (!rb3.isChecked()) {
				Toast.makeText(SendkuaibaoActivity.this, "请选择跟团类容", 10).show();
				break;
			}
			sendPost();
			break;
		default:
			break;
		}

	}

	/**
	 * Holds the content image paths from the content screen's imgs extra; the whole list is
	 * replaced each time that screen returns.
	 */
	private ArrayList<String> photoFileList = new ArrayList<String>();

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				// The camera writes to a fixed tempcomer.jpg. Renaming it to the current millis
				// plus tempcomer.jpg gives each capture a unique name, so the next capture does
				// not overwrite it.
				File tempfile = null;
				File newfile = null;
				try {
					// 拍照后取得自己封装的photo
					tempfile = new File(FileManageUtil
							.findByFileDirName("image/camer/").getPath()
							+ "/tempcomer.jpg");
					// 取得新的文件路径
					newfile = new File(FileManageUtil
							.findByFileDirName("image/camer/").getPath()
							+ "/" + System.currentTimeMillis() + "tempcomer.jpg");
					// 重命名
					tempfile.renameTo(newfile);
					// 压缩并上传封面
					sendCover(newfile.getPath());

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// resultCode is not checked here; if the picker is cancelled, data is null and the
		// exception is caught and only logged.
		case 1:
			try {
				String[] proj = { MediaStore.Images.Media.DATA };
				// Queries the returned content URI for the DATA column, which holds the image's
				// file path.
				Cursor cursor = managedQuery(data.getData(), proj, null, null,
						null);
				// 获取图片路径所在列的索引
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				cursor.moveToFirst();
				// 最后根据索引值获取图片路径
				String picpath = cursor.getString(column_index);
				sendCover(picpath);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		// Each child screen returns its text under the return key. A cancelled screen gives null
		// data, the exception is caught, and the radio button stays unchecked.
		case KUAIBAOTYPE:
			try {
				type = data.getStringExtra("return");
				rb1.setChecked(true);
				btn_change();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case KUAIBAOTITLE:
			try {
				title = data.getStringExtra("return");
				rb2.setChecked(true);
				btn_change();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case KUAIBAOCONTENT:
			try {
				content = data.getStringExtra("return");
				// Cleared before addAll so that a repeat visit to the content screen replaces the
				// earlier images instead of adding to them.
				photoFileList.clear();
				photoFileList.addAll(data.getStringArrayListExtra("imgs"));
				rb3.setChecked(true);
				btn_change();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	private String title, content;
	private String type;
	/** 封面图片是否选择了 **/
	Boolean coverIsChoose = false;
	public void sendPost() {
		final LoadDialog dialog = new LoadDialog(SendkuaibaoActivity.this,
				"提交中...");
		AjaxParams ps = new AjaxParams();
		ps.put("uid", MyApplication.sp.getUid());
		ps.put("type", type);
		ps.put("title", title);
		ps.put("info", content);
		ps.put("thumbnail", img);
		try {
			// Keys are 1-based: with two paths, FILE1 comes from index 0 and FILE2 from index 1.
			int j = photoFileList.size();
			for (int i = 1; i <= j; i++) {
				ps.put("FILE" + i, BitmapUtil.compressBmpToFile(
						1, photoFileList.get(i - 1)));
			}
		} catch (FileNotFoundException e1) {
			// A failed compression of any image stops the send before the dialog appears or any
			// request is made.
			e1.printStackTrace();
			Toast.makeText(SendkuaibaoActivity.this, "图片处理失败", Toast.LENGTH_SHORT).show();
			return;
		}
		// The loading dialog is dismissed in both the success and failure callbacks.
		dialog.show();
		MyApplication.http.post("http://2016.tourapp.example/home/expressnews/send", ps,
				new AjaxCallBack<String>() {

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
							// Only a status of 1 closes the screen; any other status just
							// dismisses the dialog and leaves the form as it is.
							if (jb.getInt("status") == 1) {
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	/**
	 * Uploads a single picture as the cover. The response supplies imgurl for the preview and img
	 * for the later post.
	 */
	public void sendCover(String file) {
		final LoadDialog dialog = new LoadDialog(SendkuaibaoActivity.this,
				"提交中...");
		AjaxParams ps = new AjaxParams();
		try {
			ps.put("file", BitmapUtil.compressBmpToFile(1, file));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		dialog.show();
		MyApplication.http.post("http://2016.tourapp.example/home/expressnews/upload", ps,
				new AjaxCallBack<String>() {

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
							if (jb.getInt("status") == 1) {
								// On the first success, the camera icon and hint text are replaced
								// by the preview image; later uploads only swap the image and img.
								if(img_first.getVisibility() == View.GONE){
									img_first.setVisibility(View.VISIBLE);
									tv_word.setVisibility(View.GONE);
									img_cameral.setVisibility(View.GONE);
								}							
 								if(!coverIsChoose){
									coverIsChoose = true;
								}			
								// Called here so that a cover arriving after the other three
								// choices still enables the send button.
								btn_change();
								MyApplication.fb.displayImage(jb.getString("imgurl"), img_first,
										MyApplication.pic);
								img = jb.getString("img");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}
	/** 按钮颜色变化 **/
	private void btn_change() {
		// Only ever enables the button. The white text and selector background mark it as active
		// once all four inputs are present.
		if(coverIsChoose){
			if(rb1.isChecked()&&rb2.isChecked()&&rb3.isChecked()){
				bt_send.setEnabled(true);
				bt_send.setBackgroundResource(R.drawable.button_selector);
				bt_send.setTextColor(getResources().getColor(R.color.white));
				
			}
		}
		
	}
}
