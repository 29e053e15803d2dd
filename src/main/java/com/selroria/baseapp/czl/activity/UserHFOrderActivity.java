/*
 * Shows a seller's orders in a paged pull-to-refresh list and lets the seller submit a typed QR
 * code. A segment control picks the status filter, resets paging and starts a header refresh.
 * onHeaderRefresh and onFooterRefresh set the load mode and page, and loadData builds the
 * orderseller path from uid, status and page before passing it to the inherited loadData. The
 * reply is parsed into OrderSellerModel and either replaces (REFRESH) or extends (LOADMORE) the
 * adapter's rows, and both refresh indicators are closed on success and on failure. scancode posts
 * the QR text with a random code and its MD5 signature, then shows the server's msg.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.DBHelper;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.OrderKFAdapter;
import com.selroria.baseapp.czl.bean.OrderSellerModel;
import com.selroria.baseapp.view.PullToRefreshView;
import com.selroria.baseapp.view.SegmentButton;
import com.selroria.utility.MD5Util;

import java.security.SecureRandom;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserHFOrderActivity extends BaseSwpiteActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	private OrderKFAdapter adapter;

	private OrderSellerModel mOrderSellerModel;

	ListView list;

	private String url;

	private int page = 1;

	private PullToRefreshView mPullToRefreshView;

	private JSONArray js;

	ListView user_order_list2;

	/**
	 * Starts at 2, the same value the segment's first position selects.
	 */
	private int status = 2;

	private int requestCode = 1;

	/**
	 * Read inside the async onSuccess, so it holds whichever mode the most recent refresh callback
	 * set.
	 */
	private int currentModel;

	ImageView img_back;

	private SQLiteDatabase db;

	private TextView textView1;

	private TextView btn_yanzheng;

	private DBHelper dbHelper;

	private String requestUrl;

	private SegmentButton segmentButton;

	private TextView activity_kf_orderr_btn;
	private EditText activity_kf_orderr_ed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kf_orderr);
		dbHelper = new DBHelper(UserHFOrderActivity.this);
		// Opened here and closed in onDestroy.
		db = dbHelper.getWritableDatabase();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		activity_kf_orderr_btn = (TextView) findViewById(R.id.activity_kf_orderr_btn);
		activity_kf_orderr_ed = (EditText) findViewById(R.id.activity_kf_orderr_ed);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		activity_kf_orderr_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scancode();
			}
		});
		
	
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
					public void onCheckedChanged(int position, Button v) {
						// Positions 0, 1 and 2 map to status 2, 0 and 1. Any other position leaves
						// status and page unchanged but still triggers a refresh.
						switch (position) {
						case 0:
							status = 2;
							page = 1;
							break;
						case 1:
							status = 0;
							page = 1;
							break;
						case 2:
							status = 1;
							page = 1;
							break;

						default:
							break;
						}
					
						// Reloads through the header refresh path, whose listener,
						// onHeaderRefresh, resets page and calls loadData.
						mPullToRefreshView.headerRefreshing();

					}
				});

		textView1 = (TextView) findViewById(R.id.textView1);
		adapter = new OrderKFAdapter(this);
		list.setAdapter(adapter);
		mPullToRefreshView.headerRefreshing();

	}

	private void loadData() {
		// Rebuilt on every call from the current status and page. For example, uid 7, status 0,
		// page 3 gives /home/seller/orderseller/uid/7/status/0/page/3, appended to the host.
		url = "/home/seller/orderseller/uid/" + MyApplication.sp.getUid()
				+ "/status/" + status + "/page/" + page;
		loadData(page, currentModel, "http://orders.example/" + url,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							mOrderSellerModel = new Gson().fromJson(
									t.toString(), OrderSellerModel.class);
							// A refresh replaces the rows. A load-more keeps them and appends the
							// new page after them.
							if (currentModel == REFRESH) {
								adapter.clear();
							}
							adapter.appendToList(mOrderSellerModel.getData());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Both indicators are closed whichever one started, so neither keeps
						// spinning.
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

	/**
	 * Sends the seller id, app version code, a random code, its signature and the trimmed QR text,
	 * then shows the server's msg field as a long toast.
	 */
	public void scancode() {
		AjaxParams ps = new AjaxParams();
		ps.put("sid", MyApplication.sp.getSellerid());
		ps.put("ver",getVersionCode());
		// the same random code is sent and signed
		String randomcode = getStr();
		ps.put("randomcode", randomcode);
		// Signature is the MD5 of randomcode followed by a fixed string, the app key and the
		// seller id, in that order. The same randomcode is sent alongside it so the server can
		// rebuild the hash.
		ps.put("verificationcode", MD5Util.getMD5String(randomcode+"SALT_PLACEHOLDER"+MyApplication.sp.getAppKey()+MyApplication.sp.getSellerid()));
		ps.put("qrcode", activity_kf_orderr_ed.getText().toString().trim());

		final String scancodeurl = "http://orders.example//home/seller/scancode";
		MyApplication.http.post(scancodeurl,ps, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jb = new JSONObject(t);
					String msg = jb.getString("msg");
					Toast.makeText(UserHFOrderActivity.this, msg, Toast.LENGTH_LONG).show();
				} catch (Exception e) {
					e.printStackTrace();

				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}
		});
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Page goes up before loading, so after a refresh to page 1 the next footer pull asks for
		// page 2.
		currentModel = BaseSwpiteActivity.LOADMORE;
		page++;
		loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		currentModel = BaseSwpiteActivity.REFRESH;
		// A header refresh always goes back to the first page.
		page = 1;
		loadData();
	}

	@Override
	protected void onDestroy() {
		if (db != null) {
			db.close();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results carrying an Intent are handled. The "code" extra is used directly as the
		// GET URL.
		if (data != null) {
			String resultStr = data.getStringExtra("code");
			Log.i("code str", resultStr);

			MyApplication.http.get(resultStr, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
				
					try {
						Log.i("json", t);
						// Status 1 in the reply shows success and any other value shows failure. A
						// body that is not JSON, or has no status, is only logged.
						Toast.makeText(getApplicationContext(), new JSONObject(t).getInt("status") == 1 ? "验证成功" : "验证失败",
								Toast.LENGTH_LONG).show();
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

	/**
	 * Returns versionCode as text, or "1" if the package lookup throws NameNotFoundException.
	 */
	private String getVersionCode() {
		PackageManager packageManager = getPackageManager();
		PackageInfo packInfo;
		String s = "1";
		try {
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return s;
		}
		s= packInfo.versionCode+"";
		return s;
	}
	/**
	 * Joins ten SecureRandom values in 0..99 with no padding, so the result has 10 to 20 digits.
	 * For example, 7, 42 and 0 start it as "7420".
	 */
	public String getStr(){
		 String str="";
		  SecureRandom ran = new SecureRandom();
		  for(int i=0; i<10; i++){
		   str += ran.nextInt(100);
		  }
		  return str;
		 }
}
