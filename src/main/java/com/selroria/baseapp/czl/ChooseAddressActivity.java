/*
 * Lets the user pick one place from the AddressInfo list passed in extra "list" and returns its
 * name as extra "return" with RESULT_OK. The "no location" entry returns "0" the same way, while
 * the back button finishes without setting a result.
 */
package com.selroria.baseapp.czl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selroria.baseapp.czl.adapter.AddressAdapter;
import com.selroria.baseapp.czl.bean.AddressInfo;

import java.util.ArrayList;

/**
 * 选择所在位置：列出调用方逆地理编码得到的附近地点（extra "list"），
 * 选中的地点名称以 extra "return" 返回；"不显示位置" 返回 "0"。
 */
public class ChooseAddressActivity extends BaseSwpiteActivity {
	ListView listview;
	ArrayList<AddressInfo> addresslist;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_address);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.tv_no_location).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back("0");
			}
		});
		addresslist = (ArrayList<AddressInfo>) getIntent().getSerializableExtra("list");
		// A missing list becomes an empty one, so the adapter and click handler work with zero
		// rows.
		if (addresslist == null) {
			addresslist = new ArrayList<AddressInfo>();
		}
		listview = (ListView) findViewById(R.id.list);
		listview.setAdapter(new AddressAdapter(this, addresslist));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				back(addresslist.get(position).getName());
			}
		});
	}

	/**
	 * The result is set before finish so that the caller's onActivityResult receives it.
	 */
	private void back(String result) {
		Intent data = new Intent();
		data.putExtra("return", result);
		setResult(RESULT_OK, data);
		finish();
	}
}
