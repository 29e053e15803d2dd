/*
 * Lists the signed-in user's travel entries in a pull-to-refresh list, one page per request. A
 * header pull goes back to page 1 and clears the adapter, and a footer pull moves to the next
 * page; both call loadData, which hands the page, mode and URL to the BaseFragment helper. On
 * success the refresh indicators close and the JSON "data" array becomes Hot items appended to
 * ZhaojiAdapter. On failure a load-more page number is rolled back.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.ZhaojiAdapter;
import com.selroria.baseapp.czl.bean.Hot;
import com.selroria.baseapp.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 我的游记列表
 * 
 */
public class YoujiFragmetn extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private View view;
	PullToRefreshView mPullToRefreshView;
	ListView listview;
	/**
	 * Either REFRESH or LOADMORE from the base class; set before each loadData call and read in
	 * the failure callback to decide whether to roll back page.
	 */
	int currentModel = REFRESH;
	int page = 1;
	ZhaojiAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.me_zhaoji_list, null);
		initView();
		return view;
	}

	public void initView() {
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		listview = (ListView) view.findViewById(R.id.list);
		adapter = new ZhaojiAdapter(getActivity());
		listview.setAdapter(adapter);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Puts the list into its header-refreshing state once the host activity exists.
		mPullToRefreshView.headerRefreshing();
	}

	/**
	 * Each item needs id, title, content, status and add_time. One missing field or a non-numeric
	 * add_time aborts the whole page before appendToList, so nothing from that page is added.
	 */
	public void pasrsJson(String t) {
		try {
			ArrayList<Hot> list = new ArrayList<Hot>();
			JSONObject json = new JSONObject(t);
			JSONArray js = json.getJSONArray("data");
			int j = js.length();
			for (int i = 0; i < j; i++) {

				JSONObject item = js.optJSONObject(i);
				Hot ht = new Hot();
				ht.setId(item.getString("id"));
				ht.setTitle(item.getString("title"));
				ht.setContent(item.getString("content"));
				ht.setImg(item.getString("status"));
				// add_time is in seconds and is scaled to milliseconds; for example "1500000000"
				// becomes 1500000000000.
				long time = Long.valueOf(item.getString("add_time")) * 1000L;
				String dateTime = DateUtils.formatDateTime(getActivity(), time,
						DateUtils.FORMAT_SHOW_YEAR);
				ht.setAddTime(dateTime);
				list.add(ht);
			}
			adapter.appendToList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadData() {
		super.loadData(
				page,
				currentModel,
				"http://app.service.example/home/user/travel/type/travel/uid/"
						+ MyApplication.sp.getUid() + "/page/" + page,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// The indicators are closed before parsing, so they close even when the
						// body is unreadable.
						updataui();
						pasrsJson(t);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						if (currentModel == LOADMORE) {
							// Undoes the increment from onFooterRefresh, so the next footer pull
							// asks for the same page again.
							page--;
						}
						updataui();
					}
				});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page++;
		currentModel = LOADMORE;
		loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		// Cleared before the request, so the list stays empty when a refresh fails.
		adapter.clear();
		currentModel = REFRESH;
		loadData();
	}

	public void updataui() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
}
