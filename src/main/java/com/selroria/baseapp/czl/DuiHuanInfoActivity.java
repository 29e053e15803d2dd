/*
 * Prize exchange form. It prefills name and phone from the stored user profile and checks that
 * name, phone and address are non-empty after trimming. It then posts them with the prize id
 * (extra "id") and the user id. A loading dialog shows while the request runs, the server's msg is
 * shown, and the screen closes only when status is 1.
 */
package com.selroria.baseapp.czl;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selroria.baseapp.view.LoadDialog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 兑换信息：确认收货人姓名、电话、地址后兑换奖品（extra "id" 为奖品编号）。
 */
public class DuiHuanInfoActivity extends Activity implements View.OnClickListener {
	EditText ed_name, ed_phone, ed_address;
	LoadDialog dialog;
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dui_huan_info);
		id = getIntent().getStringExtra("id");
		dialog = new LoadDialog(this, "兑换中...");
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_phone = (EditText) findViewById(R.id.ed_phone);
		ed_address = (EditText) findViewById(R.id.ed_address);
		ed_name.setText(MyApplication.sp.getNikeName());
		ed_phone.setText(MyApplication.sp.getPhone());
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.tv_sumbit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_sumbit:
			submit();
			break;
		}
	}

	private void submit() {
		String name = ed_name.getText().toString().trim();
		String phone = ed_phone.getText().toString().trim();
		String address = ed_address.getText().toString().trim();
		// The checks run in the order name, phone, address and stop at the first empty field, so
		// only one prompt shows per tap.
		if (TextUtils.isEmpty(name)) {
			Toast.makeText(this, "请输入收货人姓名", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(phone)) {
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(address)) {
			Toast.makeText(this, "请输入收货地址", Toast.LENGTH_LONG).show();
			return;
		}
		AjaxParams ps = new AjaxParams();
		ps.put("pid", id);
		ps.put("uid", MyApplication.sp.getUid());
		ps.put("name", name);
		ps.put("phone", phone);
		ps.put("address", address);
		MyApplication.http.post("http://app.example/home/prize/exchange", ps, new AjaxCallBack<String>() {
			@Override
			public void onStart() {
				// The dialog is dismissed first in both onSuccess and onFailure, so it goes away
				// however the request ends.
				dialog.show();
			}

			@Override
			public void onSuccess(String t) {
				dialog.dismiss();
				try {
					JSONObject ob = new JSONObject(t);
					Toast.makeText(DuiHuanInfoActivity.this, ob.getString("msg"), Toast.LENGTH_LONG).show();
					if (ob.getInt("status") == 1) {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				dialog.dismiss();
				Toast.makeText(DuiHuanInfoActivity.this, "兑换失败", Toast.LENGTH_LONG).show();
			}
		});
	}
}
