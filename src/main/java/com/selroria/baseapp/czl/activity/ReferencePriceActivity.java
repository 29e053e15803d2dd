/*
 * Lists reference prices for the car id in the "id" extra and the city code stored in
 * MyApplication.sp, paged with pull-to-refresh. Header pulls reload page 1 in REFRESH mode and
 * footer pulls fetch the next page in LOADMORE mode; each response is parsed with Gson into a
 * ReferenceModel whose data is appended to the adapter. tv_jifenjilu opens DistributorActivity
 * with the same id.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.ReferencePricedapter;
import com.selroria.baseapp.czl.bean.ReferenceModel;
import com.selroria.baseapp.view.Mylistview;
import com.selroria.baseapp.view.PullToRefreshView;

import net.tsz.afinal.http.AjaxCallBack;

public class ReferencePriceActivity extends BaseSwpiteActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	PullToRefreshView mPullToRefreshView;
	Mylistview list;
	ReferencePricedapter mReferencePricedapter;
	ReferenceModel mReferenceModel;
	TextView tv_jifenjilu;
	ImageView img_back;
	private int page = 1;
	/**
	 * Starts at 0 and is set by both refresh callbacks before they load.
	 */
	private int currentModel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reference_price);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.reference_price_refresh_view);
		list = (Mylistview) findViewById(R.id.reference_price_order_list);
		tv_jifenjilu=(TextView) findViewById(R.id.tv_jifenjilu);
		img_back=(ImageView) findViewById(R.id.img_back);
		findViewById(R.id.img_back).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mReferencePricedapter = new ReferencePricedapter(this);
		list.setAdapter(mReferencePricedapter);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Called after both refresh listeners are registered.
		mPullToRefreshView.headerRefreshing();
		tv_jifenjilu.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent =new Intent();
				intent.putExtra("id", getIntent().getStringExtra("id"));
				intent.setClass(ReferencePriceActivity.this, DistributorActivity.class);
				startActivity(intent);
			}
		});
		// Replaces the listener set on this view above; both close the activity.
		img_back.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	public void loadData() {
		loadData(page, currentModel,"http://2016.carapp.example/home/car/price/id/"+getIntent().getStringExtra("id")+"/area/"+MyApplication.sp.getSCityCode(),new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					mReferenceModel= new Gson().fromJson(t, ReferenceModel.class);
					// The adapter is cleared only once new data has parsed, so a failed or
					// unreadable refresh keeps the old rows on screen.
					if (currentModel == REFRESH) {
						mReferencePricedapter.clear();
					}
					mReferencePricedapter.appendToList(mReferenceModel.getData());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after a parse error as well, because the catch is inside the try; both
				// indicators stop either way.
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
		// E.g. page 3 becomes 4; a header pull resets it to 1.
		page += 1;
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
