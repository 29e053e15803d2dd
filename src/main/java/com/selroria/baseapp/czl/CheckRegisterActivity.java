/*
 * Lists the people registered for one item (extra "id"). It fetches a JSON response once in
 * onCreate, copies each entry of its data array into a Register and refreshes
 * CheckRegisterAdapter. A status other than 1 shows the server's msg and leaves the list
 * unchanged; network errors only show a message.
 */
package com.selroria.baseapp.czl;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.selroria.baseapp.czl.adapter.CheckRegisterAdapter;
import com.selroria.baseapp.czl.bean.Register;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查看报名：列出跟团快报（extra "id"）的报名人（姓名、电话、人数、留言、时间）
 */
public class CheckRegisterActivity extends BaseSwpiteActivity {
	ListView listview;
	/**
	 * The adapter is built on this list object, so list.clear and list.add followed by
	 * notifyDataSetChanged are what update the screen; assigning a new list to the field would not
	 * reach the adapter.
	 */
	CheckRegisterAdapter adapter;
	ArrayList<Register> list = new ArrayList<Register>();
	String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_register);
		id = getIntent().getStringExtra("id");
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview = (ListView) findViewById(R.id.list);
		adapter = new CheckRegisterAdapter(this, list);
		listview.setAdapter(adapter);
		loadData();
	}

	public void loadData() {
		MyApplication.http.get("http://2016.tourapp.example/home/signup/slist/aid/" + id, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jb = new JSONObject(t);
					if (jb.getInt("status") != 1) {
						Toast.makeText(CheckRegisterActivity.this, jb.getString("msg"), Toast.LENGTH_SHORT).show();
						return;
					}
					JSONArray js = jb.getJSONArray("data");
					// The list is cleared only after status and data are read, so a rejected
					// response keeps the old rows. A parse error partway through keeps the rows
					// added so far, which the catch block still refreshes onto the screen.
					list.clear();
					for (int i = 0; i < js.length(); i++) {
						JSONObject item = js.getJSONObject(i);
						Register register = new Register();
						register.setGstname(item.getString("gstname"));
						register.setTel(item.getString("tel"));
						register.setMemo(item.getString("memo"));
						register.setPeople(item.getString("people"));
						register.setAdd_time(item.getString("add_time"));
						list.add(register);
					}
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
					adapter.notifyDataSetChanged();
					Toast.makeText(CheckRegisterActivity.this, "数据异常", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				Toast.makeText(CheckRegisterActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
