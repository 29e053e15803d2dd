/*
 * Second step of city selection: shows the province name from extra "name" as the title and lists
 * the CityEntity items from extra "list" through City2Adapter. The adapter receives extra "type"
 * (default 0) and handles row taps itself.
 */
package com.selroria.baseapp.czl;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selroria.baseapp.czl.adapter.City2Adapter;
import com.selroria.baseapp.czl.bean.CityEntity;

import java.util.ArrayList;

/**
 * 选择城市第二级：显示 CityList2Activity 传来的省份（extra "name"）下的城市（extra "list"）。
 * 点击城市由 City2Adapter 保存所选城市并按 extra "type" 打开下一页。
 */
public class ChooseCityActivity extends BaseSwpiteActivity {
	ListView list;
	City2Adapter adapter;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_city);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("name"));
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The list is handed to the adapter exactly as received, including null when the extra is
		// missing.
		ArrayList<CityEntity> cityList = (ArrayList<CityEntity>) getIntent().getSerializableExtra("list");
		list = (ListView) findViewById(R.id.list);
		adapter = new City2Adapter(this, cityList, getIntent().getIntExtra("type", 0));
		list.setAdapter(adapter);
	}
}
