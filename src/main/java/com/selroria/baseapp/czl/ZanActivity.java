/*
 * Lists the users who liked an entry whose id arrives in the "uid" extra. Creation wires the views
 * and fetches the praise list; the loading dialog made when the request starts is dismissed on
 * both success and failure. Only a reply with status 1 reaches parseJsons, which sets the title
 * from the server total and builds a new GuanzhuAdapter from the data array.
 */
package com.selroria.baseapp.czl;

import android.os.Bundle;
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

public class ZanActivity extends BaseSwpiteActivity implements View.OnClickListener{
	ListView listview;
	GuanzhuAdapter guanzhuAdapter;
	loading loadingDialog;
	/**
	 * Sent as the aid path segment of the praise-list request.
	 */
	String uid;
	TextView tv_title;
	String title;
	ImageView img_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zan);
		initview();
		loadData();
		openCache();
	}

	private void initview() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		uid = getIntent().getStringExtra("uid");
		listview = (ListView) findViewById(R.id.list);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
	}

	public void loadData() {
		MyApplication.http.get("http://app.example/home/praise/praiselist/type/sence/aid/" + uid,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						// The dialog is created only when the request starts; both callbacks below
						// dismiss it.
						loadingDialog = new loading(ZanActivity.this);
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						loadingDialog.dismiss();
						try {
							int status = new JSONObject(t).getInt("status");
							if (status == 1) {
								parseJsons(t);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						loadingDialog.dismiss();
					}
				});
	}

	private void parseJsons(String t) {
		try {
			ArrayList<Followuser> list = new ArrayList<Followuser>();
			JSONObject jsObject = new JSONObject(t);
			// The title uses the server's "total" field, not the number of parsed rows.
			tv_title.setText(jsObject.getString("total") + "人赞了");
			JSONArray jsArray_pic = jsObject.getJSONArray("data");
			int length = jsArray_pic.length();
			for (int i = 0; i < length; i++) {
				JSONObject jb = jsArray_pic.getJSONObject(i);
				Followuser pts = new Followuser();
				pts.setUid(jb.getString("uid"));
				pts.setNickname(jb.getString("nickname"));
				pts.setPortrait(jb.getString("portrait"));
				list.add(pts);
			}
			// A fresh adapter is created on each parse, replacing any earlier list.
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
