/*
 * Shows the fixed TYPES names in a plain one-line-per-item list and returns the tapped type as
 * extra "return" with RESULT_OK; the back icon finishes without a result.
 */
package com.selroria.baseapp.czl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

/**
 * 选择跟团快报类型，所选类型的 typeid（快报列表按 typeid 1~3 分类）以 extra "return" 返回
 */
public class ChoosekuaibaotypeActivity extends Activity implements View.OnClickListener {
	/** 类型名称，位置 i 对应 typeid i+1 **/
	static final String[] TYPES = { "周边游", "国内游", "出境游" };

	ImageView img_back;
	ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_kuaibao_type);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.list);
		listview.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, TYPES));
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Position is zero-based, so the typeid is position + 1, sent as a string. Tapping
				// "国内游" at position 1 returns "2"; reordering TYPES changes which typeid each name
				// returns.
				intent.putExtra("return", String.valueOf(position + 1));
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		}
	}
}
