/*
 * Displays a scene photo album: a list header with a swipeable photo pager, the album text, like
 * and comment counters and like, comment and share buttons, above a list of comments fetched from
 * the server. onCreate runs parseIntent before initview, because initview fills the header from
 * the intent values; loadData then requests the comments and installs the list adapter. Clicks
 * toggle the like state with a GET request, post a new comment and prepend it locally, open the
 * share sheet, or toggle the soft keyboard. Tapping a pager photo opens the gallery activity with
 * the same extras plus the tapped position.
 */
package com.selroria.baseapp.czl;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.baseapp.czl.activity.HomePagePictureGalleryActivity;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.adapter.Pinglun3Adapter;
import com.selroria.baseapp.czl.bean.Pinglun;
import com.selroria.baseapp.util.ShareUtil;
import com.selroria.baseapp.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 场景 图片
 *
 */
public class AlbumPhotoDetailActivity extends BaseSwpiteActivity implements OnClickListener {
	/**
	 * Placeholder footer attached only when the loaded comment list is empty, and removed again
	 * when the first comment is posted.
	 */
	View foodview;
	SamplePagerAdapter samplepageradapter;
	ViewPager vp;
	String img;
	/**
	 * Like state taken from the "flag" extra. "0" means not liked, and the next request sends T;
	 * any other value counts as liked, and the next request sends F. It is flipped locally only
	 * after a successful request.
	 */
	String iszan;
	EditText edt_comments;
	Button btn_send;
	ListView listview;
	Pinglun3Adapter pinglunAdapter;
	View headview;
	TextView tv_pinlun, tv_zhan;
	TextView tv_title;
	TextView tv_zhannumber, tv_pinglunnumber;
	ImageView img_back;
	String name;
	LoadDialog dialog;
	String content;
	String url;
	LinearLayout ll_zhan;
	LinearLayout ll_pinglun;
	LinearLayout ll_zanhead;
	LinearLayout ll_fenxiang;
	ArrayList<Pinglun> pinglunlist;

	/**
	 * photWallList feeds the pager and, together with BPhotoList, is forwarded to the gallery
	 * activity when a photo is tapped.
	 */
	private ArrayList<String> photWallList, BPhotoList;
	private int status = 0;
	ImageView img_zhan;
	/**
	 * Counts arrive as strings from the intent. pinlun must hold an integer string, because
	 * posting a comment parses it and increments it.
	 */
	String zhan, pinlun, aid;
	int page = 1;
	int currentModel = REFRESH;

	TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album_photo_detail);
		// Must run before initview, which reads iszan, content, name, the counts and photWallList.
		parseIntent();
		initview();
		loadData();

	}

	private void initview() {
		// Inflated now but attached only by loadData, when no comments come back.
		foodview = getLayoutInflater().inflate(R.layout.shafa, null);
		dialog = new LoadDialog(this, "加载中...");
		edt_comments = (EditText) findViewById(R.id.edt_comments);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		headview = getLayoutInflater().inflate(R.layout.album_head, null);

		tv_zhan = (TextView) headview.findViewById(R.id.tv_zhan);
		tv_pinlun = (TextView) headview.findViewById(R.id.tv_pinlun);

		// The header is added before any adapter is set on the list; the adapter is installed
		// later by loadData or by the first posted comment. Passing false makes the header row
		// non-selectable.
		listview.addHeaderView(headview, null, false);
		img_zhan = (ImageView) headview.findViewById(R.id.img_zhan);

		// The like icon starts from iszan and uses the same two drawables that the like request
		// toggles between.
		if (TextUtils.equals(iszan, "0")) {
			img_zhan.setBackgroundResource(R.drawable.ic_sc_praise_normal1454292520717);

		} else {
			img_zhan.setBackgroundResource(R.drawable.ic_sc_praise_normal14542925207117);
		}
		ll_pinglun = (LinearLayout) headview.findViewById(R.id.ll_pinglun);
		ll_pinglun.setOnClickListener(this);
		ll_zhan = (LinearLayout) headview.findViewById(R.id.ll_zhan);
		ll_fenxiang = (LinearLayout) headview.findViewById(R.id.ll_fenxiang);
		ll_zhan.setOnClickListener(this);
		ll_fenxiang.setOnClickListener(this);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);

		tv_content = (TextView) headview.findViewById(R.id.tv_content);

		// Only the literal text "null" is skipped; any other value, Java null included, is handed
		// to setText.
		if (!TextUtils.equals(content, "null")) {
			tv_content.setText(content);
		}

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(name + "的画册");
		tv_pinlun.setText(pinlun + "评论");
		tv_zhan.setText(zhan + "赞");

		vp = (ViewPager) headview.findViewById(R.id.vp);

		// setList must come before setAdapter because getCount reads the list as soon as the pager
		// asks for it.
		samplepageradapter = new SamplePagerAdapter(getBaseContext());
		samplepageradapter.setList(photWallList);
		vp.setAdapter(samplepageradapter);

	}

	/**
	 * If there is no intent, every field stays null. The casts assume the lists were put as
	 * ArrayList<String> extras.
	 */
	private void parseIntent() {
		Intent intent = getIntent();
		if (intent != null) {

			photWallList = (ArrayList<String>) intent.getSerializableExtra("list");
			BPhotoList = (ArrayList<String>) intent.getSerializableExtra("B_list");

			zhan = intent.getStringExtra("zhan");
			pinlun = intent.getStringExtra("pinlun");
			name = intent.getStringExtra("name");
			content = intent.getStringExtra("content");

			aid = intent.getStringExtra("aid");
			img = intent.getStringExtra("img");
			url = intent.getStringExtra("url");
			iszan = intent.getStringExtra("flag");

		}
	}

	/**
	 * Handler that passes the whole body to parseJsons when status is 1; failures are ignored and
	 * JSON errors are only printed.
	 */
	AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
		public void onStart() {
		};

		public void onSuccess(String t) {
			try {
				int status = new JSONObject(t).getInt("status");
				if (status == 1) {
					parseJsons(t);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		};

		public void onFailure(Throwable t, String strMsg) {

		};
	};

	// 显示评论列表

	public void loadData() {
		// Shows the loading dialog while fetching the comments for aid. On status 1 it builds a
		// fresh pinglunlist and adapter, replacing any earlier ones.
		MyApplication.http.get("http://api.example/home/comment/index/type/scene/itemid/" + aid, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
				dialog.show();
			}

			@Override
			public void onSuccess(String t) {
				dialog.dismiss();
				try {
					int status = new JSONObject(t).getInt("status");
					// data is read before status is checked, so a body without a data array goes
					// to the catch and leaves the list unset.
					JSONArray datas = new JSONObject(t).getJSONArray("data");
					if (status == 1) {
						pinglunlist = new ArrayList<Pinglun>();
						Pinglun pinglun;
						JSONObject jb;
						for (int i = 0, j = datas.length(); i < j; i++) {
							pinglun = new Pinglun();
							jb = datas.getJSONObject(i);
							pinglun.setAdd_time(jb.getString("add_time"));
							pinglun.setContent(jb.getString("content"));
							pinglun.setNickname(jb.getString("nickname"));
							pinglun.setPortrait(jb.getString("portrait"));
							pinglunlist.add(pinglun);
						}
						// An empty result gets the placeholder footer, added before setAdapter
						// below.
						if (pinglunlist.size() == 0) {
							// 暂无评论内容
							listview.addFooterView(foodview, null, false);
						}

						pinglunAdapter = new Pinglun3Adapter(AlbumPhotoDetailActivity.this, pinglunlist);
						listview.setAdapter(pinglunAdapter);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * 各个控件的点击处理
	 */
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.ll_pinglun:

			// toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown.
			InputMethodManager inputManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputManager1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

			break;
		case R.id.ll_zhan:
			// A user who is not logged in is sent to LoginActivity, and the like request is
			// skipped.
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				Intent intent = new Intent(this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			// aid 场景编号

			String flag;
			// Sends T to like when iszan is "0"; in every other case it sends F to unlike.
			if (TextUtils.equals(iszan, "0")) {
				flag = "T";
			} else {
				flag = "F";
			}
			MyApplication.http.get("http://api.example/home/praise/praise/uid/" + MyApplication.sp.getUid() + "/aid/" + aid + "/type/sence" + "" +
					"/flag/" + flag, new AjaxCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String t) {
					try {
						int status = new JSONObject(t).getInt("status");
						if (status == 1) {
							// The counter shows the server's praise value rather than a local
							// increment, and iszan and the icon flip only on status 1.
							tv_zhan.setText(new JSONObject(t).getInt("praise") + "赞");
							if (TextUtils.equals(iszan, "0")) {
								iszan = "1";
								img_zhan.setBackgroundResource(R.drawable.ic_sc_praise_normal14542925207117);
							} else {
								iszan = "0";
								img_zhan.setBackgroundResource(R.drawable.ic_sc_praise_normal1454292520717);
							}
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					Toast.makeText(AlbumPhotoDetailActivity.this, strMsg, Toast.LENGTH_LONG).show();
				}
			});
			break;
		case R.id.ll_fenxiang:
			//开始分享
			ShareUtil.showOnekeyshare(this, name + "的相册", img, content, url);
			break;
		case R.id.btn_send:
			// Empty input is checked before login, so a user who is not logged in still gets the
			// prompt first.
			if (TextUtils.isEmpty(edt_comments.getText().toString())) {
				Toast.makeText(this, "请输入评论内容", 10).show();
				break;
			}
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				Intent intent = new Intent();
				intent.setClass(AlbumPhotoDetailActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}

			// The comment is posted as form fields: uid, the album id as itemid, type "scene", and
			// the text.
			AjaxParams ps = new AjaxParams();

			ps.put("uid", MyApplication.sp.getUid());
			ps.put("itemid", aid);
			ps.put("type", "scene");
			ps.put("content", edt_comments.getText().toString());
			MyApplication.http.post("http://api.example/comment/addcomment", ps, new AjaxCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(String t) {
					try {
						int status = new JSONObject(t).getInt("status");
						if (status == 1) {
							InputMethodManager inputManager1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
							// The new comment is built locally with an empty add_time and the
							// current user's nickname and portrait, then inserted at index 0 so it
							// shows at the top.
							Pinglun newpinglun = new Pinglun();
							newpinglun.setAdd_time("");
							newpinglun.setContent(edt_comments.getText().toString());
							edt_comments.setText("");
							newpinglun.setNickname(MyApplication.sp.getNikeName());
							newpinglun.setPortrait(MyApplication.sp.getUserImage());
							// If loadData never produced a list, the list and adapter are created
							// here so the prepend and notify below can work.
							if (pinglunlist == null) {
								pinglunlist = new ArrayList<Pinglun>();
								pinglunAdapter = new Pinglun3Adapter(AlbumPhotoDetailActivity.this, pinglunlist);
								listview.setAdapter(pinglunAdapter);
							}
							// A size of 0 means loadData may have added the placeholder footer, so
							// it is removed before the first entry is shown.
							if (pinglunlist.size() == 0) {
								listview.removeFooterView(foodview);
							}
							pinglunlist.add(0, newpinglun);
							pinglunAdapter.notifyDataSetChanged();
							// Example: pinlun "4" becomes 5, is shown as "5评论", and is stored back
							// as "5" for the next post and for the gallery extras.
							int i = Integer.valueOf(pinlun);
							i = i + 1;
							pinlun = String.valueOf(i);
							tv_pinlun.setText(i + "评论");

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					Toast.makeText(AlbumPhotoDetailActivity.this, strMsg, Toast.LENGTH_LONG).show();
				}
			});

			break;

		}
	}

	/**
	 * Shows at most six avatars: 10 entries give 6 views, 3 give 3, and 0 returns without touching
	 * ll_zanhead. For each entry it inflates an item_headview, loads the entry's portrait into
	 * headIv, and appends the view.
	 */
	protected void parseJsons(String t) {

		try {

			JSONArray datas = new JSONObject(t).getJSONArray("data");

			int length = datas.length();
			if (length > 6) {
				length = 6;
			} else {
				if (length == 0)
					return;
			}

			for (int i = 0; i < length; i++) {
				// The view is inflated against ll_zanhead with attachToRoot false, so it gets that
				// parent's layout params; addView below attaches it.
				View view = getLayoutInflater().inflate(R.layout.item_headview, ll_zanhead, false);
				ImageView img = (ImageView) view.findViewById(R.id.headIv);
				MyApplication.fb.displayImage(datas.getJSONObject(i).getString("portrait"), img, MyApplication.avatarOts);
				ll_zanhead.addView(view);
			}

		} catch (JSONException e) {

			e.printStackTrace();
		}

	}



	/**
	 * Builds one full-size, stretched ImageView per photo URL in list. Each page's view is also
	 * its key, so isViewFromObject compares by identity, and destroyItem removes that same view
	 * from the container.
	 */
	class SamplePagerAdapter extends PagerAdapter {
		Context context;
		List<String> list;

		SamplePagerAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		public void setList(List<String> list) {
			this.list = list;
		}

		@SuppressLint("HandlerLeak")
		@Override
		public View instantiateItem(ViewGroup container, final int position) {

			final ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ScaleType.FIT_XY);

			
			MyApplication.fb.displayImage(list.get(position), imageView, MyApplication.bigPicOps);

			// The tap forwards the album's current state and passes position as index.
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(AlbumPhotoDetailActivity.this, HomePagePictureGalleryActivity.class);
					// Passes the current pinlun, which already includes comments posted on this
					// screen.
					intent.putExtra("pinlun", pinlun);
					intent.putExtra("zhan", zhan);
					intent.putExtra("list", photWallList);
					intent.putExtra("B_list", BPhotoList);
					intent.putExtra("index", position);
					intent.putExtra("name", name);

					intent.putExtra("url", url);
					intent.putExtra("img", img);
					intent.putExtra("flag", iszan);
					intent.putExtra("aid",aid);
					startActivity(intent);
				}
			});

			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
