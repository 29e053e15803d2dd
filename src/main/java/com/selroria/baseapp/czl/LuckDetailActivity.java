/*
 * Shows one prize draw, identified by the "id" intent extra, and lets the user share or enter it.
 * The detail is fetched in onResume, so it reloads each time the screen returns, for example after
 * the login screen. parseJsons fills the views and stores img and point, which onClick later uses.
 * Entering first checks for a login, then asks the server for the user's points, and posts the
 * entry only when those points reach the draw's cost.
 */
package com.selroria.baseapp.czl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.util.ShareUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LuckDetailActivity extends Activity  implements View.OnClickListener{
	TextView tv_choujiangnumber,tv_status,tv_count,tv_name,tv_content,tv_choujiang,tv_time,tv_point;
	ImageView img_back,img_logo;
	String id;
	RelativeLayout ll_choujiang;
	TextView tv_shape;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_luck_detail);
		initview();
	}
	public void initview()
	{
		tv_shape= (TextView) findViewById(R.id.tv_shape);
		tv_shape.setOnClickListener(this);
		tv_choujiangnumber= (TextView) findViewById(R.id.tv_choujiangnumber);
		tv_time= (TextView) findViewById(R.id.tv_time);
		tv_status= (TextView) findViewById(R.id.tv_status);
		tv_name= (TextView) findViewById(R.id.tv_name);
		tv_point= (TextView) findViewById(R.id.tv_point);
		tv_count= (TextView) findViewById(R.id.tv_count);
		tv_choujiang= (TextView) findViewById(R.id.tv_choujiang);
		tv_choujiang.setOnClickListener(this);
		tv_content= (TextView) findViewById(R.id.tv_content);
		img_back= (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_logo= (ImageView) findViewById(R.id.img_logo);
		ll_choujiang= (RelativeLayout) findViewById(R.id.ll_choujiang);
		// Read once here; loading, sharing and entering all build their URLs or parameters from
		// it.
		id=getIntent().getStringExtra("id");
	}
	@Override
	protected void onResume() {
		super.onResume();
		loaddata();
	}
	private void loaddata() {
		MyApplication.http.get("http://app.example/home/prize/view/id/"+id+"/uid/"+MyApplication.sp.getUid(), new AjaxCallBack<String>(){
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject ob = new JSONObject(t);
					// Only status 1 fills the views; malformed JSON shows a load-failure toast,
					// and a network failure does nothing.
					if (ob.getInt("status") == 1) {
						parseJsons(t);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(LuckDetailActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				}
			};
			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}
		});
		}
	/**
	 * Set by parseJsons and null until a detail response has been parsed.
	 */
	private String img,point;
	protected void parseJsons(String t) {
		try {
			JSONObject js = new JSONObject(t).getJSONObject("data");
			img=js.getString("img");
			tv_name.setText(js.getString("name"));
			point=js.getString("jifen");
			tv_point.setText(point);
			tv_count.setText(js.getString("charge"));
			tv_content.setText(js.getString("remarks"));
			// A times value of "1" marks the draw as already entered: the code and status are
			// shown, and the button is greyed and made unclickable.
			if (TextUtils.equals(js.getString("times"),"1")) {
				ll_choujiang.setVisibility(View.VISIBLE);
				tv_choujiangnumber.setText(js.getString("checkcode").toString());
				tv_status.setText(js.getString("status"));
				tv_choujiang.setText("已抽奖");
				tv_choujiang.setBackgroundResource(R.drawable.textview_back_gray);
				tv_choujiang.setClickable(false);
			}
			// 活动时间
			long stime = Long.valueOf(js.getString("sdate")) * 1000;
			long etime = Long.valueOf(js.getString("edate")) * 1000;

			String sdateTime = DateUtils.formatDateTime(this, stime,
					DateUtils.FORMAT_SHOW_YEAR);
			String edateTime = DateUtils.formatDateTime(this, etime,
					DateUtils.FORMAT_SHOW_YEAR);
			tv_time.setText("活动期限 :" + sdateTime + "至" + edateTime);
			MyApplication.fb.displayImage(img, img_logo, MyApplication.bigPicOps);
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
			ShareUtil.showOnekeyshare(this, "抽奖详情", img, tv_name.getText().toString(), "http://app.example/home/prize/share/id/"+id);
			break;
		case R.id.tv_choujiang:
		
			// Without a stored uid the login screen opens, and break leaves the switch before any
			// request is made.
			if(TextUtils.isEmpty(MyApplication.sp.getUid()))
			{
				Intent intent=new Intent();
				intent.setClass(LuckDetailActivity.this, LoginActivity.class);
				startActivity(intent);
				break;
			}
			MyApplication.http.get("http://app.example/home/prize/totalprize/uid/"+MyApplication.sp.getUid(), new AjaxCallBack<String>(){
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject ob = new JSONObject(t);
						if (ob.getInt("status") == 1) {
							// Compares points with the draw's cost as integers: 120 against 100
							// posts the entry, while 80 against 100 shows the not-enough-points
							// toast. If point is still null, the conversion throws and the catch
							// only logs it.
							if (Integer.valueOf(ob.getString("points"))>=Integer.valueOf(point))
							{
								AjaxParams ps=new AjaxParams();
								ps.put("pid", id);
								ps.put("uid", MyApplication.sp.getUid());
								MyApplication.http.post("http://app.example/home/prize/luck",ps, new AjaxCallBack<String>(){
									@Override
									public void onSuccess(String t) {
										super.onSuccess(t);
										try {
											JSONObject jb = new JSONObject(t);
											// On success the entry code appears in the same panel
											// used for already-entered draws.
											if (jb.getInt("status") == 1) {
												ll_choujiang.setVisibility(View.VISIBLE);
												tv_choujiangnumber.setText(jb.getString("checkcode").toString());
											}
										} catch (Exception e) {
											e.printStackTrace();
											Toast.makeText(LuckDetailActivity.this, "抽奖结果解析失败", Toast.LENGTH_SHORT).show();
										}
									};
									@Override
									public void onFailure(Throwable t, String strMsg) {
										super.onFailure(t, strMsg);
									}
								});
							}
							else{
								Toast.makeText(LuckDetailActivity.this,"您的积分不足，未达到兑换标准",10).show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				};
				@Override
				public void onFailure(Throwable t, String strMsg) {
					super.onFailure(t, strMsg);
				}
			});
			break;
		}
	}
	}
