/*
 * Shows the users followed by the user whose uid arrives in the intent. onCreate reads that uid
 * and then calls loadData, which fetches the follow list. A loading dialog is created when the
 * request starts and dismissed on success or failure. On status 1, parseJsons turns the myfollow
 * array into Followuser items and sets a new GuanzhuAdapter on the list view.
 */
package com.selroria.baseapp.czl;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selroria.baseapp.czl.adapter.GuanzhuAdapter;
import com.selroria.baseapp.czl.bean.Followuser;

import dialog.loading;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuanzhuActivity extends BaseSwpiteActivity implements View.OnClickListener {
	ListView listview;
	TextView title;
	String uid;
	loading loadingDialog;
	ImageView img_back;
	GuanzhuAdapter guanzhuAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guanzhu);
		initview();
		loadData();
		openCache();
	}

	private void initview() {
		uid = getIntent().getStringExtra("uid");
		title = (TextView) findViewById(R.id.title);
		// The title changes only when the uid is the signed-in user's; for anyone else the
		// layout's title stays.
		if (TextUtils.equals(uid, MyApplication.sp.getUid()))
			title.setText("我的关注");
		listview = (ListView) findViewById(R.id.list);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
	}

	public void loadData() {
		MyApplication.http.get(
				"http://app.example/home/follow/follow/uid" + "/" + uid,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						// The dialog is created here and dismissed on both the success path and
						// the failure path.
						loadingDialog = new loading(GuanzhuActivity.this);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						loadingDialog.dismiss();
						try {
							JSONObject ob = new JSONObject(t);
							int status = ob.getInt("status");
							// A status other than 1, or a body that is not JSON, leaves the list
							// empty.
							if (status == 1) {
								parseJsons(t);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						loadingDialog.dismiss();
					}
				});

	}

	private void parseJsons(String t) {
		try {
			ArrayList<Followuser> list = new ArrayList<Followuser>();
			JSONArray jsArray_pic;
			JSONObject ob = new JSONObject(t);
			jsArray_pic = ob.getJSONArray("myfollow");
			int length = jsArray_pic.length();
			for (int i = 0; i < length; i++) {
				JSONObject jb = jsArray_pic.getJSONObject(i);
				Followuser pts = new Followuser();
				pts.setUid(jb.getString("uid"));
				pts.setNickname(jb.getString("nickname"));
				pts.setPortrait(jb.getString("portrait"));
				list.add(pts);
			}
			// Each successful load sets a new adapter instead of appending, built with the
			// application context; a missing field aborts the parse and no adapter is set.
			guanzhuAdapter = new GuanzhuAdapter(getApplicationContext(), list);
			listview.setAdapter(guanzhuAdapter);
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
		default:
			break;
		}
	}
}
