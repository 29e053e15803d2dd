/*
 * Books a visit to a scenic spot that was shown earlier. The header, title, feature text and
 * auto-scrolling image pager are filled from static fields of XiangqingFragment, so that fragment
 * must have loaded its data before this activity starts. The name and phone fields are prefilled
 * from the stored profile. toSubmit validates the three inputs and posts them together with the
 * user's uid and the spot id taken from the launching intent's id extra. The LoadDialog opens in
 * the request's onStart and is dismissed in every outcome.
 */
package com.selroria.baseapp.czl.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import autoscrollviewpager.AutoScrollViewPager;

import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.MyOrderActivity;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.WebActivity;
import com.selroria.baseapp.czl.activity.fragment.XiangqingFragment;
import com.selroria.baseapp.view.LoadDialog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class AppointmentActitvity extends Activity {

	AutoScrollViewPager vp;
	TextView xiqngqing_text4;// 景区介绍|景区图
	TextView tv_title;
	TextView tv_feature;
	ImageView img_back;
	TextView tv_sumbit;
	EditText ed_name;
	EditText ed_phonenumber;
	EditText ed_peoper;
	String ed_name_str;
	String ed_phonenumber_str;
	String ed_peoper_str;
	LoadDialog loaddialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_appointment);
		loaddialog = new LoadDialog(this, "预约中...");
		vp = (AutoScrollViewPager) findViewById(R.id.vp);
		xiqngqing_text4 = (TextView) findViewById(R.id.xiqngqing_text4);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_feature = (TextView) findViewById(R.id.tv_feature);
		xiqngqing_text4 = (TextView) findViewById(R.id.xiqngqing_text4);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_sumbit = (TextView) findViewById(R.id.tv_sumbit);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_phonenumber = (EditText) findViewById(R.id.ed_phonenumber);
		ed_peoper = (EditText) findViewById(R.id.ed_peoper);
		// Shows the number of images in the shared pager adapter; for example, 5 images gives 景区介绍
		// | 景区图（5）.
		xiqngqing_text4.setText("景区介绍 | 景区图（"
				+ XiangqingFragment.samplepageradapter.getList().size() + "）");
		tv_title.setText(XiangqingFragment.tv_titleStr);
		tv_feature.setText(XiangqingFragment.tv_featureStr);

		// The pager uses the fragment's adapter instance directly, so it shows the same images the
		// fragment loaded.
		vp.setAdapter(XiangqingFragment.samplepageradapter);
		vp.startAutoScroll();
		vp.setInterval(3000);
		vp.setAutoScrollDurationFactor(10);
		xiqngqing_text4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reuses the launching intent, so its extras, including id, reach WebActivity
				// unchanged.
				Intent intent = getIntent();
				intent.setClass(AppointmentActitvity.this, WebActivity.class);
				startActivity(intent);
			}
		});
		tv_sumbit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toSubmit();
			}
		});

		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		inint();
	}

	public void inint() {
		// These values are only defaults; the user can edit both before submitting.
		ed_name.setText(MyApplication.sp.getNikeName());
		ed_phonenumber.setText(MyApplication.sp.getPhone());

	}

	public void toSubmit() {
		ed_name_str = ed_name.getText().toString().trim();
		ed_phonenumber_str = ed_phonenumber.getText().toString().trim();
		ed_peoper_str = ed_peoper.getText().toString().trim();
		// Checks run in the order name, phone, count, and only the first failing one is reported.
		// The count check rejects only an empty string or exactly 0; any other text is sent as
		// typed.
		if ("".equals(ed_name_str)) {
			Toast.makeText(this, "请输入正确的昵称", Toast.LENGTH_LONG).show();
		} else if ("".equals(ed_phonenumber_str)) {
			Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_LONG).show();

		} else if ("".equals(ed_peoper_str) || "0".equals(ed_peoper_str)) {
			Toast.makeText(this, "请输入正确的人数", Toast.LENGTH_LONG).show();

		} else {
			AjaxParams ps = new AjaxParams();
			ps.put("uid", MyApplication.sp.getUid());
			ps.put("sid", getIntent().getStringExtra("id"));
			ps.put("gstname", ed_name_str);
			ps.put("tel", ed_phonenumber_str);
			ps.put("person", ed_peoper_str);
			MyApplication.http.post(
					"http://2016.tripguide.example/home/seller/appoint", ps,
					new AjaxCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
							loaddialog.show();
						}

						@Override
						public void onSuccess(String t) {
							try {
								// A status of 1 means the server accepted the request. The msg
								// text is toasted in every case that parses.
								int status = new JSONObject(t).getInt("status");
								String mes = new JSONObject(t).getString("msg");
								if (status == 1) {
									Toast.makeText(AppointmentActitvity.this,
											mes, Toast.LENGTH_LONG).show();
									// Only this exact message opens MyOrderActivity, passing the
									// full response JSON as the data extra. Any other status-1
									// message just shows its toast.
									if (TextUtils.equals(mes, "预约成功")) {
										Intent intent = new Intent();
										intent.setClass(AppointmentActitvity.this,
												MyOrderActivity.class);
										intent.putExtra("data", t);
										startActivity(intent);
									}
								} else {
									Toast.makeText(AppointmentActitvity.this,
											mes, Toast.LENGTH_LONG).show();
								}
								// Dismissed again in the catch below, because a parse error skips
								// this line.
								loaddialog.dismiss();
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(AppointmentActitvity.this, "预约失败",
										Toast.LENGTH_LONG).show();
								loaddialog.dismiss();
							}
						}

						// A network failure shows the same text as a parse failure, so the user
						// cannot tell the two apart.
						@Override
						public void onFailure(Throwable t, String strMsg) {
							Toast.makeText(AppointmentActitvity.this, "预约失败",
									Toast.LENGTH_LONG).show();
							loaddialog.dismiss();
						}
					});
		}
	}
}
