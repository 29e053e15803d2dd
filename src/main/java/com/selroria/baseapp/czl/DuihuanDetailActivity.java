/*
 * Shows one prize's details, lets the user share it, and gates the exchange step on login and
 * points. initview reads the prize id from the intent, and loaddata then fetches the prize.
 * parseJsons fills the views and keeps img and point, which the share button and the points check
 * read later. Tapping the exchange button with no stored uid opens the login screen. Otherwise it
 * fetches the user's point total and opens DuiHuanInfoActivity with the same id, but only when the
 * total is at least the prize's points.
 */
package com.selroria.baseapp.czl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.util.ShareUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class DuihuanDetailActivity extends Activity implements View.OnClickListener {
	ImageView img_back;
	TextView tv_shape;
	TextView tv_choujiangnumber;
	TextView tv_time;
	TextView tv_name;
	TextView tv_point;
	TextView tv_count;
	TextView tv_choujiang;
	ImageView img_logo;
	private String img;
	private String point;
	TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_duihuan_detail);
		initview();
		loaddata();
	}

	public void initview() {
		tv_shape = (TextView) findViewById(R.id.tv_shape);
		tv_shape.setOnClickListener(this);
		tv_choujiangnumber = (TextView) findViewById(R.id.tv_choujiangnumber);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_point = (TextView) findViewById(R.id.tv_point);
		tv_count = (TextView) findViewById(R.id.tv_count);
		tv_choujiang = (TextView) findViewById(R.id.tv_choujiang);
		tv_choujiang.setOnClickListener(this);
		tv_content = (TextView) findViewById(R.id.tv_content);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_logo = (ImageView) findViewById(R.id.img_logo);
		// id must be set before loaddata builds the request path from it, which the call order in
		// onCreate ensures.
		id = getIntent().getStringExtra("id");
	}

	String id;

	private void loaddata() {
		MyApplication.http.get("http://app.example/home/prize/view/id/"
				+ id, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject ob = new JSONObject(t);
					int status = ob.getInt("status");
					// Any other status, or a malformed body, leaves the views blank with no
					// message shown.
					if (status == 1) {
						parseJsons(t);
					}
				} catch (Exception e) {
				}
			}

			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}

		});
	}

	protected void parseJsons(String t) {
		try {
			JSONObject ob = new JSONObject(t);
			JSONObject js = ob.getJSONObject("data");
			tv_name.setText(js.getString("name"));
			point = js.getString("jifen");
			tv_point.setText(point);
			tv_count.setText(js.getString("charge"));
			tv_content.setText(js.getString("remarks"));
			img = js.getString("img");
			// sdate and edate are read as seconds and multiplied by 1000 to give milliseconds;
			// e.g. "1500000000" becomes 1500000000000. A non-numeric value throws
			// NumberFormatException, which is caught below after name, points, charge, remarks and
			// img have already been set.
			long stime = Long.valueOf(js.getString("sdate")) * 1000;
			long etime = Long.valueOf(js.getString("edate")) * 1000;
			String sdateTime = DateUtils.formatDateTime(this, stime,
					DateUtils.FORMAT_SHOW_YEAR);
			String edateTime = DateUtils.formatDateTime(this, etime,
					DateUtils.FORMAT_SHOW_YEAR);
			// The label shows start and end dates, each with its year.
			tv_time.setText("活动期限 :" + sdateTime + "至" + edateTime);
			MyApplication.fb.displayImage(img, img_logo,
					MyApplication.bigPicOps);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_shape:
			// img stays null until parseJsons succeeds, so sharing before the detail arrives
			// passes a null image.
			ShareUtil.showOnekeyshare(this, "兑换详情", img, tv_name.getText()
					.toString(),
					"http://app.example/home/prize/share/id/" + id);
			break;
		case R.id.tv_choujiang:
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				// 判断是否登陆 如果未登陆 跳到登录界面
				Intent intent = new Intent();
				intent.setClass(this, LoginActivity.class);
				startActivity(intent);
			} else {
				// 如果有登陆 判断用户积分是否达到兑换标准
				MyApplication.http.get(
						"http://app.example/home/prize/totalprize/uid"
								+ "/" + MyApplication.sp.getUid(),
						new AjaxCallBack<String>() {
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								try {
									JSONObject ob = new JSONObject(t);
									int status = ob.getInt("status");
									if (status == 1) {
										// Both values are compared as integers, e.g. points "120"
										// against a prize of "100" passes. If point is still null
										// because the detail never loaded, Integer.valueOf throws
										// NumberFormatException, which is caught below, so the tap
										// does nothing.
										if (Integer.valueOf(ob
												.getString("points")) >= Integer
												.valueOf(point)) {
											// 如果大于或等于所需积分 则进入兑换信息界面
											Intent intent = new Intent();
											intent.putExtra("id", id);
											intent.setClass(
													DuihuanDetailActivity.this,
													DuiHuanInfoActivity.class);
											startActivity(intent);
										} else {
											// 未达到 兑换标准
											Toast.makeText(
													DuihuanDetailActivity.this,
													"您的积分不足，未达到兑换标准", 10)
													.show();
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}

							}

							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);
							}

						});
			}
			break;
		default:
			break;
		}
	}
}
