package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selroria.baseapp.czl.R;

import java.util.ArrayList;

/**
 * 省份列表，点击由 CityList2Activity 处理
 */
public class ProvinceAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> provinceList;

	public ProvinceAdapter(Context context, ArrayList<String> provinceList) {
		this.mContext = context;
		this.provinceList = provinceList;
	}

	@Override
	public int getCount() {
		return provinceList == null ? 0 : provinceList.size();
	}

	@Override
	public String getItem(int position) {
		return provinceList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.province_item_content, parent, false);
		}
		((TextView) convertView.findViewById(R.id.city_name)).setText(getItem(position));
		return convertView;
	}
}
