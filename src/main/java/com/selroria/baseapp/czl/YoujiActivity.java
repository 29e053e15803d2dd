/*
 * Pages through posts by the user whose uid arrives in the extra, with pull-down refresh and
 * pull-up loading of more pages. A header refresh resets to page 1 in REFRESH mode, and a footer
 * refresh moves to the next page only while it stays below the last totalpage. loadData hands the
 * page and mode to the inherited loadData with a callback that parses Kuaibao rows and then
 * replaces or appends the adapter's contents. Success and failure both end with updataui, which
 * stops both spinners.
 */
package com.selroria.baseapp.czl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selroria.baseapp.czl.adapter.MygentuanAdapter;
import com.selroria.baseapp.czl.bean.Kuaibao;
import com.selroria.baseapp.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class YoujiActivity extends BaseSwpiteActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	ImageView img_back;
	ListView listview;
	TextView tv_send, tv_title;
	PullToRefreshView main_pull_refresh_view;
	MygentuanAdapter mygentuanAdapter;
	/**
	 * totalpage stays null until the first successful response, and that blocks load-more.
	 */
	protected String totalpage, intro;
	private String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youji);
		initview();
	}

	int page = 1;
	int currentModel = REFRESH;

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshing on every resume means page 1 reloads after returning from the send screen.
		main_pull_refresh_view.headerRefreshing();
	}

	private void initview() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		tv_send = (TextView) findViewById(R.id.tv_send);
		tv_send.setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		listview = (ListView) findViewById(R.id.listview);
		uid = getIntent().getStringExtra("uid");
		// TextUtils.equals treats two nulls as equal, so the send button also appears when neither
		// uid is set.
		if (TextUtils.equals(uid, MyApplication.sp.getUid())) {
			tv_send.setVisibility(View.VISIBLE);
			tv_title.setText("我的跟团");
		}
		main_pull_refresh_view = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view.setOnHeaderRefreshListener(this);
		main_pull_refresh_view.setOnFooterRefreshListener(this);
		mygentuanAdapter = new MygentuanAdapter(this, uid);
		listview.setAdapter(mygentuanAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_send:
			Intent intent2 = new Intent(YoujiActivity.this,
					SendkuaibaoActivity.class);
			startActivity(intent2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Example: with totalpage "3", page 2 becomes 3 and loads; at page 3 the footer just
		// completes.
		if (totalpage != null && page < Integer.valueOf(totalpage)) {
			page++;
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
		// The URL reads page when the request is made, so it follows the page set just before.
		loadData(page, currentModel, "http://app.example//home/expressnews/ulist/page/" + page + "/uid/"
				+ uid, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					ArrayList<Kuaibao> list = new ArrayList<Kuaibao>();
					JSONObject jsObject = new JSONObject(t);
					totalpage = jsObject.getString("totalpage").toString();
					JSONArray jsArray_pic = jsObject.getJSONArray("data");
					int length = jsArray_pic.length();
					for (int i = 0; i < length; i++) {
						JSONObject jb = jsArray_pic.getJSONObject(i);
						Kuaibao pts = new Kuaibao();
						pts.setId(jb.getString("id"));
						pts.setTypename(jb.getString("typename"));
						pts.setAdd_time(jb.getString("add_time"));
						pts.setUid(jb.getString("uid"));
						pts.setTitle(jb.getString("title"));
						pts.setViewtimes(jb.getString("viewtimes"));
						// nickname is filled from "vipname" and img from "thumbnail".
						pts.setNickname(jb.getString("vipname"));
						pts.setImg(jb.getString("thumbnail"));
						list.add(pts);
					}
					// Only a refresh clears the adapter, so load-more pages accumulate.
					if (currentModel == REFRESH) {
						mygentuanAdapter.clear();
					}
					mygentuanAdapter.appendToList(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
				updataui();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				if (currentModel == LOADMORE) {
					// The failed increment is undone so the next pull asks for the same page
					// again.
					page--;
				}
				updataui();
			}
		});
	}

	public void updataui() {
		main_pull_refresh_view.onHeaderRefreshComplete();
		main_pull_refresh_view.onFooterRefreshComplete();
	}
}
