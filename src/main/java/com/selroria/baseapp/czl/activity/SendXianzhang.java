/*
 * Posting screen where the user writes text, attaches up to five photos from the camera or album
 * via PicDialog, optionally picks a place, and uploads everything. Reverse geocoding of the stored
 * coordinates fills addresslist, which is handed to ChooseAddressActivity when the location text
 * is tapped; its result (request 3) sets address. Photo results (requests 0 and 1) pass through
 * galleryAddImageView, which keeps photoFileList and the thumbnails in img_group in the same
 * order. sendPost builds a multipart request with intro, address and FILE1..FILEn and closes the
 * screen on status 1.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.ChooseAddressActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.PicDialog;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.AddressInfo;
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

public class SendXianzhang extends BaseSwpiteActivity implements OnGetGeoCoderResultListener, OnClickListener {
	private ImageView img_add;
	private LinearLayout img_group;
	/**
	 * Index-aligned with the child views of img_group: entry k is the file shown by child k, and
	 * sendPost relies on this when it drops a failed photo.
	 */
	private List<String> photoFileList = new ArrayList<String>();
	PicDialog dialog;
	EditText edit_title;
	EditText edit_content;
	EditText ed_key1;
	EditText ed_key2;
	EditText ed_key3;
	TextView tv_location;
	GeoCoder mSearch = null;
	/**
	 * Sent as the address when no place has been chosen, and restored when the picker returns "0".
	 */
	String address = "武汉";
	/**
	 * Filled by onGetReverseGeoCodeResult; a tap on the location text before that callback arrives
	 * passes an empty list.
	 */
	ArrayList<AddressInfo> addresslist = new ArrayList<AddressInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_send_xianchang);
		initView();
	}

	@Override
	protected void onDestroy() {
		mSearch.destroy();
		super.onDestroy();
	}
	
	public void initView(){
		findViewById(R.id.img_back).setOnClickListener(this);
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		// LY is passed as the first LatLng argument (latitude) and LX as longitude.
		LatLng ptCenter = new LatLng(Float.valueOf(MyApplication.sp.getLY()),
				Float.valueOf(MyApplication.sp.getLX()));
		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(ptCenter));
		tv_location=(TextView)this.findViewById(R.id.tv_location);
		tv_location.setOnClickListener(this);
		dialog = new PicDialog(this);
		dialog.setBackLsn(new PicDialog.onBackLsn() {
			@Override
			public void onClick(int type) {
				// Type 1 opens the camera with request code 0; any other type opens the album with
				// request code 1, allowing 5 minus the current count, e.g. 2 attached leaves 3
				// more.
				if (type == 1) {
					Photo.startComer(SendXianzhang.this, 0);
				} else {
					Photo.appPhotoAlbum(SendXianzhang.this, 1,5-photoFileList.size());
				}
				dialog.dismiss();
			}
		});
		img_group = (LinearLayout) findViewById(R.id.img_group);
		img_add = (ImageView) findViewById(R.id.add_image);
		img_add.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The limit of five is enforced here before the picker dialog opens.
				if(photoFileList.size()<5){
					dialog.show();
				}else{
					Toast.makeText(SendXianzhang.this, "最多上传5张", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		edit_title=(EditText)this.findViewById(R.id.edit_title);
		edit_content=(EditText)this.findViewById(R.id.edit_content);
		findViewById(R.id.btn_sendPost).setOnClickListener(new OnClickListener() {	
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
				if (resultCode == RESULT_OK) {
					// The camera writes to one fixed temp name, so the file is renamed with a
					// millisecond timestamp prefix to keep the next shot from overwriting a photo
					// that is already attached.
					File tempfile = new File(FileManageUtil.findByFileDirName(
							"image/camer/").getPath()
							+ "/tempcomer.jpg");
					File newfile = new File(FileManageUtil.findByFileDirName(
							"image/camer/").getPath()
							+ "/"
							+ System.currentTimeMillis()
							+ "tempcomer.jpg");
					tempfile.renameTo(newfile);
					galleryAddImageView(newfile.getPath());
	
				}
	
				break;
			case 1:
				// The album returns file paths under "list"; each is added in the order given.
				ArrayList<String> flist = data
						.getStringArrayListExtra("list");
				for (String file : flist) {
					galleryAddImageView(file);
				}
				break;
			case 3:
				// A return value of "0" means no place was chosen.
				if (!TextUtils.equals(
						data.getStringExtra("return"), "0")) {
					tv_location.setText("您的当前位置："+ data.getStringExtra("return"));
					address = data.getStringExtra("return");
	
				} else {
					tv_location.setText("地址：选择地理位置");
					address = "武汉";
				}
				break;
			}
	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void galleryAddImageView(String filePath) {
		View itemView = getLayoutInflater().inflate(
				R.layout.photo_add_item, null);
		ImageView img = (ImageView) itemView.findViewById(R.id.img_ico);
		try {
			// Decoded at width 200 for the thumbnail; the path is recorded and the view added only
			// after decoding succeeds, so a failure leaves the list and the views unchanged.
			img.setImageBitmap(Photo.getBitmapByWidth(filePath, 200,
					1));
			photoFileList.add(filePath);
			img_group.addView(itemView);
		} catch (OutOfMemoryError e) {
			Toast.makeText(SendXianzhang.this,
					"亲，您的内存已不足,请及时释放哦!", 10).show();
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(SendXianzhang.this, "图片加载失败!", 10)
					.show();
		}
	}
	public void sendPost() {
		edit_title.getText().toString();
		String content = edit_content.getText().toString();
		// Only the content is required.
		if (TextUtils.isEmpty(content)) {
			Toast.makeText(SendXianzhang.this, "填入完整信息", 10).show();
			return;
		}
		final LoadDialog dialog = new LoadDialog(this, "提交中...");
		dialog.show();
		AjaxParams ps = new AjaxParams();
		ps.put("intro", edit_content.getText().toString());
		ps.put("address", address);
		// Declared outside the loop so the catch knows which photo failed, e.g. with 3 photos and
		// the second unreadable, i is 2 and index 1 is removed from both the list and img_group.
		int i = 1;
		try {
			// Part names are 1-based (FILE1..FILEn) while the list is 0-based, hence i - 1.
			for (int j = photoFileList.size(); i <= j; i++) {
				ps.put("FILE" + i,
						BitmapUtil.compressBmpToFile(1, photoFileList.get(i - 1)));
			}
		} catch (FileNotFoundException e1) {
			// The unreadable photo is dropped with its thumbnail, so the next tap sends the rest.
			e1.printStackTrace();
			photoFileList.remove(i - 1);
			img_group.removeViewAt(i - 1);
			dialog.dismiss();
			Toast.makeText(SendXianzhang.this, "上传失败", 10).show();
			return;
		}
		dialog.show();
		// The user id from shared preferences goes into the upload path.
		MyApplication.http.post("http://2016.service.example/home/user/upload/uid/" + MyApplication.sp.getUid(), ps, new AjaxCallBack<String>() {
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
					Toast.makeText(SendXianzhang.this, jb.getString("msg"), 10).show();
					// The server's msg is shown either way; only status 1 closes the screen, so
					// other statuses keep the form for another try.
					if (jb.getInt("status") == 1) {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	@Override
	public void onGetGeoCodeResult(GeoCodeResult arg0) {
		
	}
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		List<PoiInfo> list = result.getPoiList();
		// no POI list when the lookup failed or found nothing
		int length = list == null ? 0 : list.size();
		// Cleared first so a repeated callback replaces the list instead of appending to it.
		addresslist.clear();
		for (int i = 0; i < length; i++) {
			AddressInfo addressInfo = new AddressInfo();
			addressInfo.setAddress(list.get(i).address);
			addressInfo.setName(list.get(i).name);
			addresslist.add(addressInfo);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_location:
			Intent intent = new Intent();
			intent.setClass(SendXianzhang.this, ChooseAddressActivity.class);
			// Sent as a Serializable ArrayList; request code 3 matches the case 3 branch in
			// onActivityResult.
			intent.putExtra("list", addresslist);
			startActivityForResult(intent, 3);
			break;
		default:
			break;
		}
	}
}
