/*
 * Shows the entries for one cover id in a pull-to-refresh list, with a header that describes the
 * cover. onResume triggers a header refresh, which resets to page 1 and calls loadData. loadData
 * fills the header views and cover fields, then either replaces or extends the adapter contents.
 * page and currentModel are shared between the refresh handlers and the response callback, which
 * rolls the page back when a load-more fails. The cover fields are kept so the register button can
 * pass them on.
 */
package com.selroria.baseapp.czl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.adapter.KuaibaoList_twoAdapter;
import com.selroria.baseapp.czl.bean.Kuaibao;
import com.selroria.baseapp.czl.bean.Pinglun;
import com.selroria.baseapp.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Kuaibao_list_Activity extends BaseSwpiteActivity implements
		View.OnClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener{

	ImageView img_back,vp;
	TextView tv_add,tv_lever,tv_register,tv_number,tv_class,tv_intro,tv_name;
	ListView listview;
	PullToRefreshView main_pull_refresh_view;
	KuaibaoList_twoAdapter hotGridviewAdapter;
	int page = 1;
	/**
	 * REFRESH replaces the list and LOADMORE appends to it. The callback reads this field when the
	 * response arrives.
	 */
	int currentModel = REFRESH;
	/**
	 * totalpage holds the server's page count as text; it stays null until the first response
	 * parses.
	 */
	String coverid,totalpage,number;
	private String img;
	String uid;
	String intro,imgurl;
	View headview;
	protected String bigimg;
	String type;
	protected String lever;
	protected String sellername;
	protected String sellertel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kuaibao_list);
		getintentdata();
		initview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume also reloads the list after returning from
		// KuaibaoContentActivity.
		main_pull_refresh_view.headerRefreshing();
		// A VIP viewing their own uid gets the add button instead of register; any other VIP gets
		// register. For non-VIPs only register is set visible and tv_add keeps its current
		// visibility.
		if (MyApplication.sp.getIsVip()) {
			if (TextUtils.equals(uid, MyApplication.sp.getUid())) {
				tv_add.setVisibility(View.VISIBLE);
				tv_register.setVisibility(View.GONE);
			}else {
				tv_add.setVisibility(View.GONE);
				tv_register.setVisibility(View.VISIBLE);
				
			}
		}else {
			tv_register.setVisibility(View.VISIBLE);
		}
	}

	private void getintentdata() {
		coverid = getIntent().getStringExtra("id");
		uid = getIntent().getStringExtra("uid");
		img = getIntent().getStringExtra("img");
	}

	private void initview() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_add.setOnClickListener(this);
		
		tv_register = (TextView) findViewById(R.id.tv_register);
		tv_register.setOnClickListener(this);
		
		listview = (ListView) findViewById(R.id.listview);
		headview = getLayoutInflater().inflate(R.layout.head_kuaibao, null);
		tv_lever = (TextView) headview.findViewById(R.id.tv_lever);
		listview.addHeaderView(headview);
		
		tv_intro = (TextView) headview.findViewById(R.id.tv_intro);
		tv_name = (TextView) headview.findViewById(R.id.tv_name);
		vp = (ImageView) headview.findViewById(R.id.vp);
		tv_class = (TextView) headview.findViewById(R.id.tv_class);
		tv_number = (TextView) headview.findViewById(R.id.tv_number);
		
		
		main_pull_refresh_view = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view.setOnHeaderRefreshListener(this);
		main_pull_refresh_view.setOnFooterRefreshListener(this);
		
		hotGridviewAdapter = new KuaibaoList_twoAdapter(this, img);
		listview.setAdapter(hotGridviewAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_add:
		{Intent intent1 = new Intent(Kuaibao_list_Activity.this, KuaibaoContentActivity.class);
		intent1.putExtra("issame", true);
		intent1.putExtra("id", coverid);
		startActivity(intent1);
		break;
		}
		case R.id.tv_register:
			// Without a stored uid the user is sent to log in instead of registering.
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				Intent intent5 = new Intent(this, LoginActivity.class);
				startActivity(intent5);
			} else {
				Intent intent = new Intent(this, RegisterActivity.class);
				intent.putExtra("imgurl", imgurl);
				intent.putExtra("number", number);
				intent.putExtra("intro", intro);
				intent.putExtra("type", type);
				intent.putExtra("id", coverid);
				intent.putExtra("sellername", sellername);
				intent.putExtra("sellertel", sellertel);
				intent.putExtra("lever", lever);
				// This second "type" entry replaces the earlier one, so RegisterActivity receives
				// "expressnews".
				intent.putExtra("type", "expressnews");
				startActivity(intent);
			}
			break;

		}
	}


	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Loads the next page only while one remains. With page 2 of 3 it asks for page 3; at 3 of
		// 3, or before any totalpage has arrived, it just closes the footer.
		if (totalpage != null && page < Integer.valueOf(totalpage)) {
			page = page + 1;
			currentModel = LOADMORE;
			loadData();
		} else {
			main_pull_refresh_view.onFooterRefreshComplete();
		}
	}
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		currentModel = REFRESH;
		loadData();
	}


	public void loadData() {
		// The URL carries the page number and the cover id.
		loadData(page, currentModel,
				"http://app-server.example/home/expressnews/klist/page/" + page +"/aid/"+coverid,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							ArrayList<Kuaibao> list = new ArrayList<Kuaibao>();
							JSONObject jsObject = new JSONObject(t);

							totalpage = jsObject.getString("totalpage")
									.toString();
							
							// The cover fields are stored as well as shown, because onClick
							// forwards them to RegisterActivity.
							JSONObject jb_cover = jsObject.getJSONObject("cover");
							intro = jb_cover.getString("title");
							number = jb_cover.getString("viewtimes");
							tv_number.setText(number+"人浏览");
							sellername = jb_cover.getString("sellername");
							sellertel = jb_cover.getString("sellertel");
							tv_intro.setText(intro);
							tv_name.setText(sellername);
							lever = jb_cover.getString("vipinfo");
							tv_lever.setText(lever);
							type = jb_cover.getString("typename");
							tv_class.setText(type);
							imgurl = jb_cover.getString("thumbnail");
							bigimg = jb_cover.getString("img");
							MyApplication.fb.displayImage(imgurl, vp, MyApplication.bigPicOps);
							
							
							JSONArray jsArray_pic = jsObject.getJSONArray("data");
							int length = jsArray_pic.length();
							for (int i = 0; i < length; i++) {
								JSONObject jb = jsArray_pic.getJSONObject(i);
								Kuaibao pts = new Kuaibao();
								pts.setId(jb.getString("id"));
								pts.setAdd_time(jb.getString("add_time"));
								pts.setUid(jb.getString("uid"));
								pts.setPortrait(jb.getString("portrait"));
								pts.setIntro(jb.getString("intro"));
								pts.setNickname(jb.getString("nickname"));
								// The same image array feeds both the "b" and "s" lists.
								JSONArray PHOTOS = jb.getJSONArray("img");
								pts.setBimgs(createBPhotos(PHOTOS));
								pts.setSimgs(createSPhotos(PHOTOS));
								pts.setPraise(jb.getString("praise"));
								
								JSONObject jb_comm = jb.getJSONObject("comment");
								pts.setNumber_pinglun(jb_comm.getString("total"));
								JSONArray jsArray_comment = jb_comm.getJSONArray("data");
								ArrayList<Pinglun>pingluns = new ArrayList<Pinglun>();
								for (int c = 0; c < jsArray_comment.length(); c++) {
									Pinglun pinglun = new Pinglun();
									JSONObject json_pinglun = jsArray_comment.getJSONObject(c);
									pinglun.setAdd_time(json_pinglun.getString("add_time"));
									pinglun.setContent(json_pinglun.getString("content"));
									pinglun.setNickname(json_pinglun.getString("nickname"));
									pinglun.setPortrait(json_pinglun.getString("portrait"));
									pingluns.add(pinglun);
								}
								pts.setPingluns(pingluns);
								list.add(pts);
							}
							// A refresh clears the adapter before appending. New rows reach the
							// adapter only after the whole array parses, so a parse error adds
							// nothing.
							if (currentModel == REFRESH) {
								hotGridviewAdapter.clear();
							}
							hotGridviewAdapter.appendToList(list);
						} catch (Exception e) {
							e.printStackTrace();
							// Undoing the increment from onFooterRefresh means the next pull asks
							// for the same page again.
							if (currentModel == LOADMORE) {
								page = page - 1;
							}
						}
						updataui();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						if (currentModel == LOADMORE) {
							page = page - 1;
						}
						updataui();
					}
				});
	}
	public void updataui() {
		// Both indicators are closed whichever one started the load.
		main_pull_refresh_view.onHeaderRefreshComplete();
		main_pull_refresh_view.onFooterRefreshComplete();
	}
	/**
	 * Collects the "s" value of at most the first 9 images, e.g. 12 images give 9 entries. An
	 * entry whose lookup throws is skipped, so the list can hold fewer than that.
	 */
	public static ArrayList<String> createSPhotos(JSONArray PHOTOS) {
		ArrayList<String> sphotos=new ArrayList<String>();
		int size = PHOTOS.length();
		if (size > 0) {
			if (size > 9) {
				size = 9;
			}
			for (int i = 0; i < size; i++) {
				try {
					String photo;
					photo = PHOTOS.getJSONObject(i)
							.getString("s");
					sphotos.add(photo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
		return sphotos;
	}
	/**
	 * Same as createSPhotos but reads the "b" key, with the same 9-entry cap and skipping of
	 * failed entries.
	 */
	public static ArrayList<String> createBPhotos(JSONArray PHOTOS) {
		ArrayList<String> bphotos=new ArrayList<String>();
		int size = PHOTOS.length();
		if (size > 0) {
			if (size > 9) {
				size = 9;
			}
			for (int i = 0; i < size; i++) {
				try {
					String photo;
					photo = PHOTOS.getJSONObject(i)
							.getString("b");
					bphotos.add(photo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		}
		return bphotos;
	}
}
