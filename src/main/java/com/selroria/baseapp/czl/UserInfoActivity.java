/*
 * Shows one user's profile page: header details, a paged album list and shortcuts to related
 * screens, with follow and background-upload actions. onCreate wires the views, starts a header
 * refresh and checks VIP status; each refresh runs loadData, which fetches the profile into
 * parseJsons and one album page into the adapter. Paging state lives in page, currentModel and
 * total, and onFooterRefresh reads all three. Pull indicators are stopped through updataui by
 * every request callback. On the user's own profile, tapping the background opens PicDialog, whose
 * camera or album choice comes back through onActivityResult to sendPhoto.
 */
package com.selroria.baseapp.czl;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.adapter.MySecenAdapter;
import com.selroria.baseapp.czl.bean.XianChang;
import com.selroria.baseapp.photoutil.BitmapUtil;
import com.selroria.baseapp.photoutil.Photo;
import com.selroria.baseapp.util.FileManageUtil;
import com.selroria.baseapp.view.LoadDialog;
import com.selroria.baseapp.view.Mylistview;
import com.selroria.baseapp.view.PullToRefreshView;
import com.selroria.baseapp.view.XCRoundRectImageView;

import java.io.File;
import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseSwpiteActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener{

	ImageView img_background;
	ImageView img_back;
	XCRoundRectImageView headIv;
	TextView tv_name;
	TextView tv_focus;
	TextView tv_address;
	TextView tv_fans;
	TextView tv_signature;
	TextView tv_mytuiguang;
	TextView hisguanzhu;
	
	LinearLayout layout_ziliao;
	RelativeLayout rl_one;
	RelativeLayout rl_two;
	View view_one;
	View view_two;
	/**
	 * Never read in the shown code; the response callbacks declare their own local status.
	 */
	private int status = 0;
	PullToRefreshView mPullToRefreshView;
	Mylistview list;
	int page = 1;
	/**
	 * REFRESH for a first-page load, LOADMORE for a footer load; the album failure callback reads
	 * it to undo a page increment.
	 */
	int currentModel = REFRESH;
	/**
	 * 1 while the album tab is shown, 2 for the details tab; footer loading only runs for tab 1.
	 */
	int tabIndex = 1;
	MySecenAdapter hotGridviewAdapter;
	LinearLayout ll_focus;
	LinearLayout ll_zhaoji;
	LinearLayout ll_tuiguang;
	LinearLayout ll_qun;
	LinearLayout ll_zan;
	String uid;
	PicDialog dialog;
	/**
	 * Page count taken from the last album response as a string; stays null until one arrives,
	 * which blocks footer loading.
	 */
	String total;
	LoadDialog loaddialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		initView();
		// Starts a refresh on the view whose header listener is this activity, so the first
		// profile and album load goes through onHeaderRefresh.
		mPullToRefreshView.headerRefreshing();
		dialog = new PicDialog(this);
		dialog.setBackLsn(new PicDialog.onBackLsn() {
			@Override
			public void onClick(int type) {
				// Type 1 opens the camera with request code 0, anything else the album with
				// request code 1; onActivityResult handles those codes.
				if (type == 1) {
					Photo.startComer(UserInfoActivity.this, 0);
				}else {
					Photo.systemPhotoAlbum(UserInfoActivity.this, 1);
				}
				dialog.dismiss();
			}
		});
		// Runs after initView because the URL needs the uid read there.
		checkvip();
	}
	
	private void checkvip(){
		MyApplication.http.get("http://www.app.example/home/user/checkvip/uid/"+uid, new AjaxCallBack<String>(){

			@Override
			public void onSuccess(String t) {
				try {
					if (new JSONObject(t).getInt("status") == 1) {
						// The shortcut stays hidden unless the response status is 1; a failed or
						// unparsable response leaves it hidden.
						ll_tuiguang.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
			}
		});
	}
	
	private void initView(){
		tv_mytuiguang = (TextView) findViewById(R.id.tv_mytuiguang);
		hisguanzhu = (TextView) findViewById(R.id.hisguanzhu);
		loaddialog = new LoadDialog(this,"添加关注中...");
		// The profile being viewed comes from the launching intent; every request and launched
		// screen here uses it.
		uid = getIntent().getStringExtra("uid");
		hotGridviewAdapter = new MySecenAdapter(getApplicationContext(),uid);
		ll_tuiguang = (LinearLayout) findViewById(R.id.ll_tuiguang);
		// When the viewed uid equals the stored login uid, the labels switch to their own-profile
		// wording.
		if (TextUtils.equals(uid, MyApplication.sp.getUid())) {
			hisguanzhu.setText("我的关注");
			tv_mytuiguang.setText("我的跟团");
		}
		
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		
		img_background = (ImageView) findViewById(R.id.img_background);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		headIv = (XCRoundRectImageView) findViewById(R.id.headIv);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_focus = (TextView) findViewById(R.id.tv_focus);
		tv_focus.setOnClickListener(this);
		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_fans = (TextView) findViewById(R.id.tv_fans);
		tv_signature = (TextView) findViewById(R.id.tv_signature);
		
		rl_one = (RelativeLayout) findViewById(R.id.rl_one);
		rl_two = (RelativeLayout) findViewById(R.id.rl_two);
		rl_one.setOnClickListener(this);
		rl_two.setOnClickListener(this);
		view_one = findViewById(R.id.view_one);
		view_two = findViewById(R.id.view_two);

		list = (Mylistview) findViewById(R.id.list);
		list.setOnItemClickListener(this);
		list.setAdapter(hotGridviewAdapter);
		// Keeping the list unfocusable stops it taking focus from the views around it.
		list.setFocusable(false);
		
		layout_ziliao = (LinearLayout) findViewById(R.id.layout_ziliao);
		ll_focus = (LinearLayout) findViewById(R.id.ll_focus);
		ll_zhaoji = (LinearLayout) findViewById(R.id.ll_zhaoji);
		ll_qun = (LinearLayout) findViewById(R.id.ll_qun);
		ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
		ll_focus.setOnClickListener(this);
		ll_zhaoji.setOnClickListener(this);
		ll_tuiguang.setOnClickListener(this);
		ll_qun.setOnClickListener(this);
		ll_zan.setOnClickListener(this);
	}
	
	/**
	 * 解析数据
	 * @param json 数据
	 */
	public void parseJsons(String json) {
		try {
			// All fields come from the "data" object; any missing key throws and skips the
			// remaining lines, so a missing "isfollow" leaves the follow button's visibility
			// unchanged.
			JSONObject js = new JSONObject(json).getJSONObject("data");
			MyApplication.fb.displayImage(""+js.getString("portrait"), headIv, MyApplication.avatarOts);
			MyApplication.fb.displayImage(""+js.getString("backpic"), img_background, MyApplication.samllPicOps);
			tv_name.setText(""+js.getString("nickname"));
			tv_address.setText(""+js.getString("area"));
			tv_fans.setText("粉丝: "+js.getString("follow"));
			tv_signature.setText(""+js.getString("signature"));
			int isfollow = js.getInt("isfollow");
			// Only the own profile makes the background clickable for uploads and hides the follow
			// button; for others the button shows only when isfollow is 0.
			if (TextUtils.equals(uid,MyApplication.sp.getUid())) {
				img_background.setOnClickListener(this);
				tv_focus.setVisibility(View.GONE);
			}else{
				if (TextUtils.equals(""+isfollow, "0")) {//否则添加关注
					tv_focus.setVisibility(View.VISIBLE);
				}else{
					tv_focus.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	AjaxCallBack<String> callBack = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			// Refresh indicators stop first, so they close even when the body is not valid JSON.
			updataui();
			try {
				JSONObject js = new JSONObject(t);
				int status = js.getInt("status");
				// Only status 1 fills the header; other statuses leave the previous values on
				// screen.
				if (status == 1) {
					parseJsons(t);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onFailure(Throwable t, String strMsg) {
			updataui();
		}
	};
	
	public void loadData() {
		MyApplication.http.get("http://ap.app.example/home/user/userinfo/uid/"+uid+"/vistorid/"+MyApplication.sp.getUid(), callBack);
		// Requests the current page of the viewed user's albums, and the callback below appends
		// its items to the adapter.
		loadData(page,currentModel, "http://www.app.example/home/user/all_album/page/"+page+"/vuid/"+uid,new AjaxCallBack<String>() {
			
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					// Total is saved before items are parsed, so paging can continue even if an
					// item later fails.
					total = new JSONObject(t).getString("total");
					ArrayList<XianChang> list = new ArrayList<XianChang>();
					JSONArray jsArray_pic = new JSONObject(t).getJSONArray("data");
					int length = jsArray_pic.length();
					for (int i = 0; i < length; i++) {
						JSONObject jb = jsArray_pic.getJSONObject(i);
						XianChang pts = new XianChang();
						pts.setAid(jb.getString("aid"));
						pts.setAdd_time(jb.getString("add_time"));
						pts.setComment(jb.getString("comment").toString());
						pts.setFouceflag(jb.getString("fouceflag").toString());
						pts.setPcount(jb.getString("praise"));
						pts.setNickname(jb.getString("nickname"));
						pts.setFlag(jb.getString("flag").toString());
						pts.setPortrait(jb.getString("portrait"));
						JSONArray PHOTOS = jb.getJSONArray("cover");
						pts.setSphoto(createSPhotos(PHOTOS));
						pts.setBphoto(createBPhotos(PHOTOS));
						pts.setUid(jb.getString("uid"));
						pts.setIntor(jb.getString("intro"));
						// Items are collected first and appended once, so one bad item throws past
						// appendToList and discards the whole page.
						list.add(pts);
					}
					hotGridviewAdapter.appendToList(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Outside the try, so indicators stop even when parsing fails.
				updataui();
				
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				// Undoes the increment from onFooterRefresh so the next footer pull asks for the
				// same page; for example, loading page 3 fails and page goes back to 2.
				if (currentModel == LOADMORE) {
					page--;
				}
				updataui();
			}
		});
	}
	
	/**
	 * Builds the small-image list from the "s" key of each cover entry, using at most the first 9
	 * entries; a bad entry is skipped, so the list can be shorter, and an empty array gives an
	 * empty list.
	 */
	public static ArrayList<String> createSPhotos(JSONArray PHOTOS) {

		ArrayList<String> sphotos = new ArrayList<String>();
		int size = PHOTOS.length();
		if (size > 0) {
			if (size > 9) {
				size = 9;
			}
			for (int i = 0; i < size; i++) {
				try {
					String photo = PHOTOS.getJSONObject(i).getString("s");
					sphotos.add(photo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}
		return sphotos;
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		if (tabIndex == 1) {
			// Loads more only while page is below total; with total "3", page 2 becomes 3 and
			// loads, while at page 3 the footer just closes.
			if (total != null && page < Integer.valueOf(total)) {
				page++;
				currentModel = LOADMORE;
				loadData();
			}else{
				mPullToRefreshView.onFooterRefreshComplete();
			}
		}else{
			mPullToRefreshView.onFooterRefreshComplete();
		}
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Resetting to page 1 in REFRESH mode makes the album response start the list afresh.
		page = 1;
		currentModel = REFRESH;
		loadData();
		// Emptied here so the new first page replaces the earlier items instead of being added
		// after them.
		hotGridviewAdapter.clear();
	}
	
	/**
	 * Closes both header and footer indicators, since a callback does not know which pull started
	 * it.
	 */
	public void updataui(){
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.rl_one:
			tabIndex = 1;
			view_one.setVisibility(View.VISIBLE);
			view_two.setVisibility(View.GONE);
			list.setVisibility(View.VISIBLE);
			layout_ziliao.setVisibility(View.GONE);
			break;
		case R.id.rl_two:
			tabIndex = 2;
			view_two.setVisibility(View.VISIBLE);
			view_one.setVisibility(View.GONE);
			list.setVisibility(View.GONE);
			layout_ziliao.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_zan:
			Intent intent1 = new Intent(this,ZanActivity.class);
			intent1.putExtra("uid", uid);
			startActivity(intent1);
			break;
		case R.id.ll_focus:
			Intent intent = new Intent(this,GuanzhuActivity.class);
			intent.putExtra("uid", uid);
			startActivity(intent);
			break;
		case R.id.ll_zhaoji:
			Intent intent4 = new Intent(this,ZhaojiActivity.class);
			startActivity(intent4);
			break;
		case R.id.ll_tuiguang:
			Intent intent3 = new Intent(this,YoujiActivity.class);
			intent3.putExtra("uid", uid);
			startActivity(intent3);
			break;
		case R.id.ll_qun:
			Intent intent2 = new Intent(this,QunActivity.class);
			startActivity(intent2);
			break;
		case R.id.tv_focus:
			// With no stored login uid the user is sent to log in instead of posting the follow.
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				Intent intent5 = new Intent(this, LoginActivity.class);
				startActivity(intent5);
			}else{
				AjaxParams ps = new AjaxParams();
				ps.put("uid", MyApplication.sp.getUid());
				ps.put("followuid", uid);
				ps.put("flag", "T");
				// Follows the viewed user on behalf of the logged-in user; success with status 1
				// hides the button so it cannot be sent twice.
				MyApplication.http.post("http://www.app.example/home/follow/addfollow", ps, new AjaxCallBack<String>(){

					@Override
					public void onStart() {
						super.onStart();
						loaddialog.show();
					}

					@Override
					public void onSuccess(String t) {
						try {
							int status = new JSONObject(t).getInt("status");
							if (status == 1) {
								tv_focus.setVisibility(View.GONE);
								Toast.makeText(UserInfoActivity.this, "添加关注成功", Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(UserInfoActivity.this, "添加关注失败", Toast.LENGTH_LONG).show();
								loaddialog.dismiss();
							}
							loaddialog.dismiss();
							
						} catch (JSONException e) {
							e.printStackTrace();
							loaddialog.dismiss();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						Toast.makeText(UserInfoActivity.this, "添加关注失败", Toast.LENGTH_LONG).show();
						loaddialog.dismiss();
					}
				});
			}
			break;
		case R.id.img_background:
			dialog.show();
			break;
		default:
			break;
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == RESULT_OK) {
				try {
					// The camera writes to a fixed temp name; renaming it to
					// "<millis>tempcomer.jpg" gives each upload its own file before sending.
					File tempfile = new File(FileManageUtil.findByFileDirName("image/camer/").getPath()+"/tempcomer.jpg");
					File newfile = new File(FileManageUtil.findByFileDirName("image/camer/").getPath()+"/"+System.currentTimeMillis()+"tempcomer.jpg");
					tempfile.renameTo(newfile);
					sendPhoto(newfile.getPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		// No resultCode check here; if the picker returns no data, the exception is caught and
		// nothing is uploaded.
		case 1:
			try {
				// Resolves the picked content URI to a file path through the media DATA column.
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor cursor = managedQuery(data.getData(), proj, null, null, null);
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				String path = cursor.getString(column_index);
				sendPhoto(path);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
		
	}
	
	public void sendPhoto(String file){
		final LoadDialog  dialog = new LoadDialog(this, "上传中...");
		dialog.show();
		AjaxParams ps = new AjaxParams();
		try {
			// If compression throws, the post still goes out without a "file" parameter.
			ps.put("file", BitmapUtil.compressBmpToFile(1, file));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Uploads under the logged-in uid, which matches the viewed uid because the background is
		// only clickable on one's own profile.
		MyApplication.http.post("http://www.app.example/home/user/bgupload/uid/"+MyApplication.sp.getUid(), ps, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dialog.dismiss();
				try {
					JSONObject jb = new JSONObject(t);
					if (jb.getInt("status") == 1) {
						MyApplication.fb.displayImage(jb.getString("picurl"), img_background, MyApplication.pic);
					}
					// The server message is shown for any status; a body that is not JSON shows
					// the generic failure text.
					Toast.makeText(UserInfoActivity.this,jb.getString("msg"), 10).show();
				} catch (Exception e) {
					Toast.makeText(UserInfoActivity.this,"上传失败", 10).show();;
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				dialog.dismiss();
				Toast.makeText(UserInfoActivity.this,"上传失败", 10).show();;
				
			}

		});
	}

	/**
	 * Same as createSPhotos but reads the large-image "b" key, with the same 9-entry cap and
	 * skip-on-error.
	 */
	public static ArrayList<String> createBPhotos(JSONArray PHOTOS) {

		ArrayList<String> bphotos = new ArrayList<String>();
		int size = PHOTOS.length();
		if (size > 0) {
			if (size > 9) {
				size = 9;
			}
			for (int i = 0; i < size; i++) {
				try {
					String photo = PHOTOS.getJSONObject(i).getString("b");
					bphotos.add(photo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return bphotos;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes the adapter list directly; the extras carry the album's text,
		// counts and both photo lists to the detail screen.
		XianChang ht = hotGridviewAdapter.getList().get(position);
		Intent intent = new Intent(this,AlbumPhotoDetailActivity.class);
		intent.putExtra("aid",ht.getAid());
		intent.putExtra("content",ht.getIntor());
		intent.putExtra("pinlun", ht.getComment().toString());
		intent.putExtra("zhan", ht.getPcount().toString());
		intent.putExtra("list", ht.getSphoto());
		intent.putExtra("B_list", ht.getBphoto());
		intent.putExtra("name", ht.getNickname());
		intent.putExtra("url", ht.getArticleurl());
		intent.putExtra("img", ht.getPortrait());
		intent.putExtra("flag", ht.getFlag());
		startActivity(intent);
	}
}
