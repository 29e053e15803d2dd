/*
 * Lists a seller's customer appointments for one of two statuses, with pull-to-refresh paging, and
 * lets the seller scan a code to verify one. The segment button sets the status, resets page to 1
 * and starts a header refresh. Header refresh sets REFRESH mode and page 1, footer refresh sets
 * LOADMORE and advances the page, and both call loadData. loadData fetches that page for the
 * stored user id and status, maps each entry to an Order, then replaces or extends the adapter's
 * rows. The scan button opens CaptureActivity; the code it returns is fetched, and the response's
 * status picks the toast.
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

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.DBHelper;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.KehuOrderAdapter;
import com.selroria.baseapp.czl.bean.Order;
import com.selroria.baseapp.view.PullToRefreshView;
import com.selroria.baseapp.view.SegmentButton;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class KehuOrderActivity extends BaseSwpiteActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private PullToRefreshView mPullToRefreshView;
	private KehuOrderAdapter adapter;
	private int currentModel;
	/**
	 * Either 1 or 2 from the segment tabs, and sent as the status path segment.
	 */
	private int status = 1;
	private int page = 1;
	ListView list;
	private SegmentButton segmentButton; // 头部切换按钮
	ImageView img_back;
	private DBHelper dbHelper;
	private SQLiteDatabase db;
	/**
	 * Data array from the most recent list response.
	 */
	private JSONArray js;
	private String requestUrl;
	private TextView btn_yanzheng;
	private TextView textView1;
	private int userType = 2;
	/**
	 * Request code passed when starting the scanner.
	 */
	private int requestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kehu_order);

		dbHelper = new DBHelper(this);
		db = dbHelper.getWritableDatabase();
		btn_yanzheng = (TextView) findViewById(R.id.btn_yanzheng);
		btn_yanzheng.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(KehuOrderActivity.this,
						CaptureActivity.class);
				startActivityForResult(intent, requestCode);
			}
		});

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
		segmentButton = (SegmentButton) findViewById(R.id.segmentButton);
		segmentButton.setOnCheckedChangeListener(new SegmentButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(int position, Button checkedButton) {
				switch (position) {
				case 0:
					status = 1;
					page = 1;
					// This only asks the pull view to refresh its header; the reload itself runs
					// in onHeaderRefresh.
					mPullToRefreshView.headerRefreshing();
					break;
				case 1:
					status = 2;
					page = 1;
					mPullToRefreshView.headerRefreshing();
					break;
				default:
					break;
				}
			}
		});
		textView1 = (TextView) findViewById(R.id.textView1);
		adapter = new KehuOrderAdapter(KehuOrderActivity.this);
		list.setAdapter(adapter);
		// The first page is loaded through a header refresh rather than a direct loadData call.
		mPullToRefreshView.headerRefreshing();
	}

	private void loadData() {
		// The path is built from page and status as they are when the call is made, so callers set
		// both first.
		loadData(page, currentModel,
				"http://service.example/home/seller/sellerAppoints/uid/"
						+ MyApplication.sp.getUid() + "/page/" + page
						+ "/status/" + status,
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							List<Order> list = new ArrayList<Order>();
							JSONObject jb = new JSONObject(t);
							js = jb.getJSONArray("data");
							Log.i("json", t);
							int size = js.length();
							for (int i = 0; i < size; i++) {
								Order item = new Order();
								// optJSONObject returns null for an entry that is not an object;
								// the next line then throws, the catch below drops the whole page,
								// and the adapter stays unchanged.
								JSONObject j = js.optJSONObject(i);
								// Missing or null fields become empty strings, so the adapter
								// never receives null text.
								item.setUserPhone(j.isNull("userPhone") ? ""
										: j.getString("userPhone"));
								item.setCreatetime(j.isNull("createtime") ? ""
										: j.getString("createtime"));
								item.setUserName(j.isNull("userName") ? ""
										: j.getString("userName"));
								item.setPortrait(j.isNull("portrait") ? ""
										: j.getString("portrait"));
								list.add(item);
								if (db.isOpen()) {
									db.close();
								}
							}
							// A refresh replaces the rows and a load-more appends them; an empty
							// load-more page appends nothing.
							if (currentModel == REFRESH) {
								adapter.clear();
							}
							adapter.appendToList(list);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Both completions run whichever pull started the request, and they also
						// run after a caught parse error, so the spinner always stops.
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
		this.currentModel = LOADMORE;
		// The page advances before the request, so two footer pulls from page 1 request page 3.
		page++;
		loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		this.currentModel = REFRESH;
		page = 1;
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent skips verification, and neither requestCode nor resultCode is
		// checked.
		if (data != null) {
			String resultStr = data.getStringExtra("code");
			Log.i("code str", resultStr);
			// The scanned text itself is used as the GET URL.
			MyApplication.http.get(resultStr, new AjaxCallBack<String>() {

				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						Log.i("json", t);
						// Status 1 shows the success toast and any other status shows the failure
						// one; a body that is not JSON shows nothing.
						Toast.makeText(getApplicationContext(), new JSONObject(t).getInt("status") == 1 ? "验证成功" : "验证失败",
								Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					Toast.makeText(getApplicationContext(), "验证失败",
							Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		// The open check is needed because loadData may already have closed the database.
		if (db != null && db.isOpen()) {
			db.close();
		}
		super.onDestroy();
	}
}
