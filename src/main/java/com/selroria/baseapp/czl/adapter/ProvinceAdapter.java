/*
 * Binds each province name string to the city_name text of a province_item_content row; no click
 * handling is set here.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;

import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.quickadapter.BaseAdapterHelper;
import com.selroria.baseapp.czl.quickadapter.QuickAdapter;

import java.util.ArrayList;

/**
 * 省份列表，点击由 CityList2Activity 处理
 */
public class ProvinceAdapter extends QuickAdapter<String> {

	public ProvinceAdapter(Context context, ArrayList<String> provinceList) {
		super(context, R.layout.province_item_content, provinceList);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, String item) {
		helper.setText(R.id.city_name, item);
	}
}
