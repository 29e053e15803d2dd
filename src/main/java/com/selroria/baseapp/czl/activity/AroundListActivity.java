/*
 * Lists places around the spot whose id comes from the intent's id extra, and opens a detail page
 * for a tapped item. onCreate starts the request through BaseSwpiteActivity.loadData in REFRESH
 * mode. pasrsJson turns each data element into a Hot and appends the batch to the adapter. A tap
 * builds a WebDetalActivity intent from that row's Hot.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.HomeCarAdapter;
import com.selroria.baseapp.czl.bean.Hot;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class AroundListActivity extends BaseSwpiteActivity {
	ListView listview;
	HomeCarAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aroundlist);
		listview = (ListView) findViewById(R.id.list);
		loadData(0, REFRESH, "http://app.tripguide.example/home/service/around/id/"
				+ getIntent().getStringExtra("id"),
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						pasrsJson(t);
					}
				});
		adapter = new HomeCarAdapter(this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(AroundListActivity.this,
						WebDetalActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("id", adapter.getList().get(position).getId());
				intent.putExtra("url", "http://app.tripguide.example/s/"
						+ adapter.getList().get(position).getId());
				intent.putExtra("title", adapter.getList().get(position).getContent());
				// contentType, address and ftype are the same fixed values for every item in this
				// list.
				intent.putExtra("contentType", "123");
				intent.putExtra("address", "");
				intent.putExtra("ftype", "111");
				intent.putExtra("image", adapter.getList().get(position).getImg());
				intent.putExtra("text", adapter.getList().get(position).getContent());
				startActivity(intent);
			}

		});
	}

	public void pasrsJson(String t) {
		// A failure at any item drops the whole batch, because appendToList runs only after the
		// loop. Errors are only logged, and the user sees no message.
		try {
			ArrayList<Hot> list = new ArrayList<Hot>();
			JSONObject jo = new JSONObject(t);
			JSONArray js = jo.getJSONArray("data");
			int j = js.length();
			for (int i = 0; i < j; i++) {
				JSONObject item = js.optJSONObject(i);
				Hot ht = new Hot();
				ht.setId(item.getString("id"));
				ht.setImg(item.getString("img"));
				// intro goes into content, which the click handler later uses as both title and
				// text.
				ht.setContent(item.getString("intro"));
				ht.setRange(item.getString("range"));
				list.add(ht);
			}
			adapter.appendToList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
