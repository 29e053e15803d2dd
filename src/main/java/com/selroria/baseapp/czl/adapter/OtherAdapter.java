/*
 * Lists HomeTabChanl titles in item_channel cells, coloring the cell at the position given to the
 * constructor red and all others dark gray. The selected position is fixed at construction;
 * nothing in this class changes it.
 */
package com.selroria.baseapp.czl.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.HomeTabChanl;

import java.util.ArrayList;

/**
 * 首页栏目选择格子，当前选中的栏目高亮
 */
public class OtherAdapter extends BaseAdapter {
	private Activity mContext;
	private ArrayList<HomeTabChanl> channelList;
	/** 当前选中栏目的位置 **/
	private int mIsSelect;

	public OtherAdapter(Activity context, ArrayList<HomeTabChanl> channelList, int mIsSelect) {
		this.mContext = context;
		this.channelList = channelList;
		this.mIsSelect = mIsSelect;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows nothing instead of failing.
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public HomeTabChanl getItem(int position) {
		return channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_channel, parent, false);
		}
		TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
		tv_name.setText(getItem(position).getTitle());
		// The color is set for both cases on every bind, so a recycled cell never keeps red from
		// another position. For example, mIsSelect 2 colors only the third cell red, and -1 colors
		// none.
		tv_name.setTextColor(position == mIsSelect ? Color.RED : Color.DKGRAY);
		return convertView;
	}
}
