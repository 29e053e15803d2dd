/*
 * Shows a points page with three tabs: a pull-to-refresh request keyed by the stored uid and the
 * tab's eclass fills a grid of "luck" items, adds "data" items to a second list and loads the
 * reply's "url" into an embedded WebView. A separate request writes the user's point total into
 * tv_point on each resume and each header refresh. The pull listeners and the tab switch set page,
 * currentModel and eclass before loadData reads them, and parseJsons reads currentModel to decide
 * whether to clear the list first.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.JifenjiluActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.adapter.Other2Adapter;
import com.selroria.baseapp.czl.adapter.PointChangeAdapter;
import com.selroria.baseapp.czl.bean.Luck;
import com.selroria.baseapp.view.Mylistview;
import com.selroria.baseapp.view.PullToRefreshView;
import com.selroria.baseapp.view.SegmentButton;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeJifenFragment extends BaseFragment implements
		View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	PullToRefreshView mPullToRefreshView;
	SegmentButton segmentButton;
	Mylistview gridView;
	ScrollView scrol;
	View view;
	PointChangeAdapter changeAdapter;
	/**
	 * Category sent in the request URL; tabs at positions 0, 1 and 2 set it to 1, 2 and 3.
	 */
	int eclass = 1;
	TextView tv_point;
	int currentModel = REFRESH;
	private GridView otherGridView;
	Other2Adapter otherAdapter;
	WebView main_pull_refresh_view_wb;
	int bendipage = 1;
	int zhoubianpage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_jifen, null);
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Asks the pull view for a header refresh, the same call the tabs use to reload; initView
		// has already set the listeners in onCreateView.
		openCache();
		mPullToRefreshView.headerRefreshing();

	}

	@Override
	public void onResume() {
		super.onResume();
		getPoint();
	}

	/**
	 * Skipped when no uid is stored; a reply whose status is not 1, or that lacks points, leaves
	 * the text unchanged, and a failed request changes nothing.
	 */
	private void getPoint() {
		if (!TextUtils.isEmpty(MyApplication.sp.getUid())) {
			MyApplication.http.get("http://api.example/home/prize/totalprize/uid/"
					+ MyApplication.sp.getUid(), new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject ob = new JSONObject(t);
						if (ob.getInt("status") == 1) {
							tv_point.setText("当前积分 : " + ob.getString("points"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
				}
			});
		}
	}

	/**
	 * A footer pull adds one and a header pull resets it to 1; it goes to the inherited loadData
	 * with the mode, while the URL carries only uid and eclass.
	 */
	int page = 1;

	/**
	 * Success and failure both end in updataui, so both pull indicators are marked complete
	 * whatever the outcome.
	 */
	public void loadData() {
		loadData(page, currentModel, "http://api.example/api/duiba/index/uid/"
				+ MyApplication.sp.getUid() + "/eclass/" + eclass, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				try {
					int status = new JSONObject(t).getInt("status");
					if (status == 1) {
						parseJsons(t);
						// Read after parseJsons; if the reply lacks url, the JSONException skips
						// the WebView load, but updataui below still runs.
						String url=new JSONObject(t).getString("url");
						main_pull_refresh_view_wb.getSettings().setJavaScriptEnabled(true); 
						main_pull_refresh_view_wb.setWebViewClient(new WebViewClient() {
							
								// keep every link inside this WebView
								@Override
								public boolean shouldOverrideUrlLoading(WebView view,
										String url) {
									return false;
								}
							});
							main_pull_refresh_view_wb.loadUrl(url);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				super.onSuccess(t);
				updataui();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				updataui();
			}
		});
	}

	/**
	 * A missing key aborts the whole parse through the catch below; luck items are read first, so
	 * a bad luck entry on a refresh leaves changeAdapter cleared with nothing appended.
	 */
	public void parseJsons(String json) {
		try {
			JSONObject jsObject = new JSONObject(json);
			JSONArray luck = jsObject.getJSONArray("luck");
			JSONArray data = jsObject.getJSONArray("data");

			Luck pts;
			JSONObject jb;
			ArrayList<Luck> list = new ArrayList<Luck>();
			ArrayList<Luck> list2 = new ArrayList<Luck>();

			// Only a refresh empties the data list; on load-more, new data items are added after
			// the existing ones.
			if (currentModel == REFRESH) {
				list.clear();
				changeAdapter.clear();
			}
			for (int i = 0, j = luck.length(); i < j; i++) {
				pts = new Luck();
				jb = luck.getJSONObject(i);

				pts.setId(jb.getString("id"));
				pts.setName(jb.getString("name"));
				pts.setImg(jb.getString("img"));
				pts.setSdate(jb.getString("sdate"));
				pts.setEdate(jb.getString("edate"));
				pts.setJifen(jb.getString("jifen"));
				pts.setTotal(jb.getString("total"));
				pts.setCharge(jb.getString("charge"));
				list.add(pts);
			}

			// The luck grid gets a new adapter on each successful parse, so it shows only the
			// latest reply's luck items in either mode.
			otherAdapter = new Other2Adapter(getActivity(), list);
			otherGridView.setAdapter(otherAdapter);

			for (int i = 0, j = data.length(); i < j; i++) {
				Luck pts2 = new Luck();
				JSONObject jb2 = data.getJSONObject(i);

				pts2.setId(jb2.getString("id"));
				pts2.setName(jb2.getString("name"));
				pts2.setImg(jb2.getString("img"));
				pts2.setSdate(jb2.getString("sdate"));
				pts2.setEdate(jb2.getString("edate"));
				pts2.setJifen(jb2.getString("jifen"));
				pts2.setTotal(jb2.getString("total"));
				pts2.setCharge(jb2.getString("charge"));
				list2.add(pts2);
			}
			changeAdapter.appendToList(list2);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initView() {
		tv_point = (TextView) view.findViewById(R.id.tv_point);
		main_pull_refresh_view_wb = (WebView)view.findViewById(R.id.main_pull_refresh_view_wb);
		tv_point.setOnClickListener(this);
		segmentButton = (SegmentButton) view.findViewById(R.id.segmentButton);

		segmentButton
				.setOnCheckedChangeListener(new SegmentButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(int position, Button button) {
						// Each tab stores its eclass before asking for a header refresh, so the
						// next request URL carries the new category.
						switch (position) {
						case 0:
							eclass = 1;
							mPullToRefreshView.headerRefreshing();
							break;
						case 1:
							eclass = 2;
							mPullToRefreshView.headerRefreshing();
							break;
						case 2:
							eclass = 3;
							mPullToRefreshView.headerRefreshing();
							break;
						}
					}
				});
		otherGridView = (GridView) view.findViewById(R.id.otherGridView);
		// Both grids are made non-focusable so they do not take focus inside the scroll layout.
		otherGridView.setFocusable(false);
		scrol = (ScrollView) view.findViewById(R.id.scrol);
		gridView = (Mylistview) view.findViewById(R.id.main_gridview);
		changeAdapter = new PointChangeAdapter(getActivity());
		gridView.setAdapter(changeAdapter);

		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		gridView.setFocusable(false);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_point:
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), JifenjiluActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		// Switching the mode makes parseJsons append the new data items instead of clearing the
		// list.
		currentModel = LOADMORE;
		loadData();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {

		page = 1;
		currentModel = REFRESH;
		loadData();
		getPoint();

	}

	/**
	 * Completes both header and footer states, since the callbacks do not check which pull started
	 * the load.
	 */
	public void updataui() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
}
