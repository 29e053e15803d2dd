/*
 * Shows the user's own orders in a pull-to-refresh list filtered by a three-way status segment.
 * The url field holds a relative path that onCreate, the segment listener and both refresh
 * callbacks rewrite from uid, status and page. loadData then prefixes the host and passes the
 * result to the inherited loadData. A header refresh asks for page 1 from the order index route
 * and replaces the rows. A footer refresh increments page, uses the seller orderperson route and
 * appends. onActivityResult fetches a URL taken from the returned intent and toasts the outcome.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.DBHelper;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.OrderMyAdapter;
import com.selroria.baseapp.czl.bean.OrderSellerModel;
import com.selroria.baseapp.view.PullToRefreshView;
import com.selroria.baseapp.view.SegmentButton;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;

public class UserMyOrderActivity extends BaseSwpiteActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private OrderMyAdapter adapter;

	private OrderSellerModel mOrderSellerModel;

	ListView list;

	private String url;

	private int page = 1;

	private PullToRefreshView mPullToRefreshView;

	private JSONArray js;

	ListView user_order_list2;

	/**
	 * Starts at 2, the value the segment's first position selects.
	 */
	private int status = 2;

	private int requestCode = 1;

	private int currentModel;

	ImageView img_back;

	private SQLiteDatabase db;

	private TextView textView1;

	private TextView btn_yanzheng;

	private DBHelper dbHelper;

	private String requestUrl;

	private SegmentButton segmentButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_orderr);
		// onHeaderRefresh rebuilds url before every header load, so this value is replaced before
		// it is fetched.
		url = "/home/order/index/uid/" + MyApplication.sp.getUid()
				+ "/status/2/page" + page;
		dbHelper = new DBHelper(UserMyOrderActivity.this);
		db = dbHelper.getWritableDatabase();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		list = (ListView) findViewById(R.id.user_order_list);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		adapter = new OrderMyAdapter(this);
		list.setAdapter(adapter);

		segmentButton = (SegmentButton) findViewById(R.id.segmentButton);
		segmentButton.setOnCheckedChangeListener(new SegmentButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(int position, Button v) {
				// Positions 0, 1 and 2 map to status 2, 3 and 4. Other positions keep the previous
				// status and page.
				switch (position) {
				case 0:
					status = 2;
					page = 1;
					break;
				case 1:
					status = 3;
					page = 1;
					break;
				case 2:
					status = 4;
					page = 1;
					break;

				default:
					break;
				}
				currentModel = REFRESH;
				url = "/home/order/index/uid/" + MyApplication.sp.getUid()
						+ "/status/" + status + "/page/" + page;
				// The adapter receives the new status before the list is reloaded.
				adapter.setStatus(status);
				Log.e("url", url);
				mPullToRefreshView.headerRefreshing();

			}
		});
		textView1 = (TextView) findViewById(R.id.textView1);

		mPullToRefreshView.headerRefreshing();

	}

	private void loadData() {
		loadData(page, currentModel, "http://orders.example/" + url,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							mOrderSellerModel = new Gson().fromJson(
									t.toString(), OrderSellerModel.class);
							// A refresh clears the old rows first. A load-more appends to them.
							if (currentModel == REFRESH) {
								adapter.clear();
							}
							adapter.appendToList(mOrderSellerModel.getData());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Closed on both paths, and even when parsing throws, so no indicator
						// keeps spinning.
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
		currentModel = BaseSwpiteActivity.LOADMORE;
		page++;
		// Pages after the first use the seller orderperson route, not the order index route. For
		// example, status 3 after one refresh asks for
		// /home/seller/orderperson/uid/<uid>/status/3/page/2.
		url = "/home/seller/orderperson/uid/" + MyApplication.sp.getUid()
				+ "/status/" + status + "/page/" + page;
		loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currentModel = BaseSwpiteActivity.REFRESH;
		// Resetting page here means every header refresh starts again from page 1 of the index
		// route.
		page = 1;
		url = "/home/order/index/uid/" + MyApplication.sp.getUid() + "/status/"
				+ status + "/page/" + page;
		loadData();
	}

	@Override
	protected void onDestroy() {
		// Closes the helper that opened db in onCreate.
		dbHelper.close();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without an Intent are ignored. The "code" extra is used as the GET URL.
		if (data != null) {
			String resultStr = data.getStringExtra("code");
			Log.i("code str", resultStr);

			MyApplication.http.get(resultStr, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						Log.i("json", t);
						// Any reply that arrives shows success without its body being read. Only
						// onFailure shows failure.
						Toast.makeText(getApplicationContext(), "验证成功", Toast.LENGTH_LONG)
								.show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					Toast.makeText(getApplicationContext(), "验证失败", Toast.LENGTH_LONG).show();
				}
			});

		}
	}

}
