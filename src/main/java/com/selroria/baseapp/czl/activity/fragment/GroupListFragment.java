/*
 * Shows the groups the current user belongs to in a swipe list with pull-to-refresh paging. A
 * header pull resets page to 1 and clears the adapter, a footer pull advances page, and both call
 * loadData, which hands the inherited loadData a group-list URL built from the stored user id and
 * the page. A successful response is parsed into User rows that are appended to the adapter, and
 * the adapter's whole list is then passed to IMContext. Tapping a row opens a group conversation
 * by URI, and a swipe dismiss deletes the group through UserHelp and drops the row.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.IMContext;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.GroupListAdapter;
import com.selroria.baseapp.czl.bean.User;
import com.selroria.baseapp.util.UserHelp;
import com.selroria.baseapp.view.PullToRefreshView;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**车友圈加入的群列表*/
public class GroupListFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	PullToRefreshView mPullToRefreshView;
	SwipeListView listview;
	GroupListAdapter adapter;
	private View view;
	/**
	 * Mode and page are shared by both refresh handlers and the load callbacks; on a failed
	 * load-more, page is stepped back so the next footer pull asks for the same page again.
	 */
	int currentModel = REFRESH;
	int page = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.me_haoyou_list, null);
		initView();
		return view;
	}

	public void initView() {
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		listview = (SwipeListView) view.findViewById(R.id.list);
		// The 2/3 offset here and the 1/3 width passed to the adapter below add up to the screen
		// width, e.g. 720 and 360 pixels on a 1080-pixel-wide screen.
		listview.setOffsetLeft(getResources().getDisplayMetrics().widthPixels * 2 / 3);
		listview.setSwipeListViewListener(new BaseSwipeListViewListener() {
				

				@Override
				public void onClickFrontView(int position) {
					super.onClickFrontView(position);
					User us = adapter.getList().get(position);
					Uri uri =  Uri.parse("rong://" +getActivity().getPackageName()).buildUpon()
					.appendPath("conversation")
					.appendPath(RongIMClient.ConversationType.GROUP.getName().toLowerCase())
					.appendQueryParameter("targetId", us.getUid())
					.appendQueryParameter("title",us.getNickname())
					.build();
			startActivity(new Intent("android.intent.action.VIEW", uri));
			listview.closeOpenedItems();
				}
				@Override
				public void onDismiss(int[] reverseSortedPositions) {
					super.onDismiss(reverseSortedPositions);
					// Positions arrive in descending order, so removing one index never shifts the
					// indexes still to be removed; the uid is read for deletion before the row is
					// removed.
					for (int i : reverseSortedPositions) {
						UserHelp.delGroup(getActivity(), adapter.getList().get(i).getUid());//删除该群
						adapter.getList().remove(i);
					}
					adapter.notifyDataSetChanged();
				}
				
			});
		RelativeLayout.LayoutParams ps = new  RelativeLayout.LayoutParams(getActivity().getResources().getDisplayMetrics().widthPixels / 3,RelativeLayout.LayoutParams.MATCH_PARENT);
		adapter = new GroupListAdapter(getActivity(), listview,ps);
		listview.setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mPullToRefreshView.headerRefreshing();
	}

	public void pasrsJson(String t) {
		try {
			ArrayList<User> list = new ArrayList<User>();
			// Any exception, such as a missing data array or a missing member_count or creater
			// key, is caught below and the whole page is dropped with nothing appended.
			JSONArray js = new JSONObject(t).getJSONArray("data");
			for (int i = 0, j = js.length(); i < j; i++) {
				JSONObject item = js.optJSONObject(i);
				// Rows with a null or missing title or id, or an empty title, are skipped.
				if (item.isNull("title") || item.isNull("id")
						|| item.getString("title").equals(""))
					continue;
				User us = new User();
				us.setUid(item.getString("id"));
				// The User bean carries group data here: account holds the member count and areaid
				// the creator.
				us.setAccount(item.getString("member_count"));
				us.setNickname(item.getString("title"));
				us.setAreaid(item.getString("creater"));
				us.setPortrait("");
				list.add(us);
			}
			adapter.appendToList(list);
			 // IMContext receives the adapter's whole list, not just this page, so it covers every
			 // group loaded so far.
			 IMContext.getInstance().setGroup(adapter.getList());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadData() {
		super.loadData(page, currentModel,
				"http://app.service.example/home/group/glist/uid/" +MyApplication.sp.getUid()+"/page/"+page,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// The refresh indicators are closed before parsing, so they close even
						// when parsing fails.
						updataui();
						pasrsJson(t);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						if (currentModel == LOADMORE)
							page--;
						updataui();
					}
				});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page ++;
		currentModel = LOADMORE;
		loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		adapter.clear();
		currentModel = REFRESH;
		loadData();
	}

	public void updataui() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
}
