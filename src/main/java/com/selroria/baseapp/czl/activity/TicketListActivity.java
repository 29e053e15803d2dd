/*
 * Shows a paged list of entries for the id passed in the launching Intent and the stored city
 * code, with pull-down to reload and pull-up to load more. The refresh callbacks set page and
 * currentModel before calling loadData. The success callback reads currentModel to decide whether
 * to clear the adapter before appending. The tv_jifenjilu text opens ReferencePriceActivity with
 * the same id.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.TicketListAdapter;
import com.selroria.baseapp.czl.bean.DistributorModel;
import com.selroria.baseapp.view.Mylistview;
import com.selroria.baseapp.view.PullToRefreshView;
import com.selroria.baseapp.view.PullToRefreshView.OnFooterRefreshListener;
import com.selroria.baseapp.view.PullToRefreshView.OnHeaderRefreshListener;

import net.tsz.afinal.http.AjaxCallBack;

public class TicketListActivity extends BaseSwpiteActivity implements
		OnFooterRefreshListener, OnHeaderRefreshListener {

	PullToRefreshView mPullToRefreshView;
	Mylistview list;
	DistributorModel mDistributorModel;

	/**
	 * The page number starts at 1, is reset to 1 by a pull-down and grows by one with each
	 * pull-up.
	 */
	private int page = 1;// 访问页面
	/**
	 * Holds REFRESH or LOADMORE and is always set before loadData. The success callback reads it
	 * when the reply arrives.
	 */
	private int currentModel;
	TicketListAdapter mTicketListAdapter;
	TextView tv_jifenjilu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_list);

		mPullToRefreshView = (PullToRefreshView) this
				.findViewById(R.id.activity_reference_price_refresh_view);
		list = (Mylistview) this
				.findViewById(R.id.activity_reference_price_list);
		tv_jifenjilu = (TextView) this.findViewById(R.id.tv_jifenjilu);
		this.findViewById(R.id.img_back)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		mTicketListAdapter = new TicketListAdapter(this);
		list.setAdapter(mTicketListAdapter);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		tv_jifenjilu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("id", getIntent().getStringExtra("id"));
				intent.setClass(TicketListActivity.this,
						ReferencePriceActivity.class);
				startActivity(intent);
			}
		});
		// Puts the list into its header-refreshing state when the screen opens.
		mPullToRefreshView.headerRefreshing();
	}

	public void loadData() {
		// The Intent's id and the stored city code are added to the request path as the id and
		// area segments, with the page and mode passed alongside.
		loadData(
				page,
				currentModel,
				"http://sales.example/home/car/sales/id/"
						+ getIntent().getStringExtra("id") + "/area/"
						+ MyApplication.sp.getSCityCode(),
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							mDistributorModel = new Gson().fromJson(t,
									DistributorModel.class);
							// A refresh replaces the list and a load-more appends to it. A parse
							// failure leaves the current items as they are.
							if (currentModel == REFRESH) {
								mTicketListAdapter.getList().clear();
							}
							mTicketListAdapter.appendToList(mDistributorModel
									.getData());
							mTicketListAdapter.notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Both indicators are stopped on success and on failure, so whichever pull
						// started the request ends its animation.
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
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
		currentModel = REFRESH;
		loadData();
	}

}
