package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selroria.baseapp.czl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 车口碑页头部的印象标签格子
 */
public class WordOfMouthAdapter extends BaseAdapter {
	private Context context;
	/** 调用方直接修改此列表后调用 notifyDataSetChanged **/
	private List<String> channelList = new ArrayList<String>();

	public WordOfMouthAdapter(Context context) {
		this.context = context;
	}

	public List<String> getChannelList() {
		return channelList;
	}

	@Override
	public int getCount() {
		return channelList.size();
	}

	@Override
	public String getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_word_of_mouth, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(getItem(position));
		return convertView;
	}
}
