/*
 * Shows a paged list of the current user's orders fetched from a remote API, with pull-down
 * refresh and pull-up load-more. A header pull resets to page 1 in REFRESH mode, and a footer pull
 * advances the page in LOADMORE mode. Both call loadData, whose callback parses the response's
 * "data" array into GeneralOrderEntity objects, writes each serviceId into a local SQLite orders
 * table, and replaces or extends the adapter's contents. A segment control switches the status
 * filter and triggers a refresh. The database opened in onCreate is closed in onDestroy.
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
import com.selroria.baseapp.czl.adapter.OrderAdapter;
import com.selroria.baseapp.czl.bean.GeneralOrderEntity;
import com.selroria.baseapp.view.PullToRefreshView;
import com.selroria.baseapp.view.SegmentButton;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserOrderActivity extends BaseSwpiteActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private TextView btn_yanzheng, textView1;
	private int requestCode = 1;
	private int currentModel;
	private OrderAdapter adapter;
	ListView list, user_order_list2;
	/**
	 * status is the order filter sent to the server (1 or 2, set by the segment control); page is
	 * the 1-based page number in the request; userType comes from the launching intent, defaulting
	 * to 2.
	 */
	private int status = 1, page = 1, userType = 2;
	private PullToRefreshView mPullToRefreshView;
	ImageView img_back;
	/**
	 * Holds the last parsed "data" array and is overwritten on each successful response.
	 */
	private JSONArray js;
	private String requestUrl;
	private SegmentButton segmentButton;
	private SQLiteDatabase db;
	private DBHelper dbHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_order);
		dbHelper = new DBHelper(this);// 建立资料库
		// Opened once here and closed in onDestroy; the load callback checks isOpen before every
		// insert.
		db = dbHelper.getWritableDatabase();

		userType = getIntent().getIntExtra("userType", 2);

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
		segmentButton
				.setOnCheckedChangeListener(new SegmentButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(int index, Button checkedButton) {
						// Index 0 selects status 1 and index 1 selects status 2, each resetting
						// page to 1 and starting the view's header refresh.
						switch (index) {
						case 0:
							status = 1;
							page = 1;
							mPullToRefreshView.headerRefreshing();
							break;
						case 1:
							status = 2;
							page = 1;
							mPullToRefreshView.headerRefreshing();
							break;
						case 2:
							break;
						}

					}

				});

		textView1 = (TextView) findViewById(R.id.textView1);
		adapter = new OrderAdapter(UserOrderActivity.this);
		list.setAdapter(adapter);
		// The first load starts through the pull view's header refresh instead of a direct
		// loadData call.
		mPullToRefreshView.headerRefreshing();

	}

	/**
	 * The URL carries uid, page and status; for example, after two footer pulls with status 2 it
	 * requests page 3 with status 2.
	 */
	private void loadData() {

		String url = "http://api.carservice.example//home/seller/userAppoint/uid/"
				+ MyApplication.sp.getUid() + "/page/" + page + "/status/"
				+ status;
		loadData(page, currentModel, url, new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String json) {

				super.onSuccess(json);

				try {
					List<GeneralOrderEntity> orders = new ArrayList<GeneralOrderEntity>();
					JSONObject jsonObject = new JSONObject(json);
					js = jsonObject.getJSONArray("data");
					Log.i("json", json);
					int count = js.length();
					for (int i = 0; i < count; i++) {
						GeneralOrderEntity order = new GeneralOrderEntity();
						JSONObject jo = js.optJSONObject(i);
						// JSONObject.isNull is true for both a missing key and an explicit JSON
						// null, so either case stores an empty string.
						order.appid = (jo.isNull("appid") ? ""
								: jo.getString("appid"));
						order.sellerName = (jo
								.isNull("sellerName") ? "" : jo
								.getString("sellerName"));
						order.serviceId = (jo
								.isNull("serviceId") ? "" : jo
								.getString("serviceId"));
						order.serviceName = (jo
								.isNull("serviceName") ? "" : jo
								.getString("serviceName"));
						order.createtime = (jo
								.isNull("createtime") ? "" : jo
								.getString("createtime"));
						order.status = (jo.isNull("status") ? ""
								: jo.getString("status"));
						order.statusMark = (jo
								.isNull("statusMark") ? "" : jo
								.getString("statusMark"));
						order.qr = (jo.isNull("qr") ? "" : jo
								.getString("qr"));
						orders.add(order);
						// The insert is skipped once onDestroy has closed the database, since a
						// response can arrive after the activity is gone.
						if (db.isOpen()) {
							db.execSQL("insert into orders(name) values (?)",
									new Object[] { order.serviceId });
						}

					}
					// REFRESH clears the adapter so page 1 replaces the old rows, while LOADMORE
					// appends the new page to the rows already shown.
					if (currentModel == BaseSwpiteActivity.REFRESH)
						adapter.clear();
					adapter.appendToList(orders);

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(UserOrderActivity.this.getApplicationContext(),
							"加载失败", Toast.LENGTH_LONG).show();
				}
				// Both indicators are completed whichever pull started the request.
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				// On network failure the list is left unchanged and only the indicators are reset.
				super.onFailure(t, strMsg);
				mPullToRefreshView.onHeaderRefreshComplete();
				mPullToRefreshView.onFooterRefreshComplete();
			}
		});

	}

	@Override
	protected void onDestroy() {
		if (db != null && db.isOpen()) {
			db.close();// 关闭资料库
		}
		super.onDestroy();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		currentModel = LOADMORE;
		// The page is advanced before the request, so the URL asks for the next page.
		page++;
		loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currentModel = REFRESH;
		page = 1;
		loadData();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any result that carries an intent is handled, whatever its request and result codes.
		if (intent != null) {
			String str = intent.getStringExtra("code");
			Log.i("code str", str);
			// The "code" extra is used as the whole request URL; on success the response is only
			// logged before the toast.
			MyApplication.http.get(str, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String json) {

					super.onSuccess(json);

					try {
						Log.i("json", json);
						Toast.makeText(UserOrderActivity.this.getApplicationContext(),
								"验证成功", Toast.LENGTH_LONG).show();

					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
					Toast.makeText(UserOrderActivity.this.getApplicationContext(),
							"验证失败", Toast.LENGTH_LONG).show();
				}
			});
		}
	}
}
