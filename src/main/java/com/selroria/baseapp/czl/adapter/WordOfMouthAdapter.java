/*
 * Shows impression tag strings in item_word_of_mouth cells and starts with no list passed in.
 * getChannelList returns the inherited data field so callers can fill it in place.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;

import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.quickadapter.BaseAdapterHelper;
import com.selroria.baseapp.czl.quickadapter.QuickAdapter;

import java.util.List;

/**
 * 车口碑页头部的印象标签格子
 */
public class WordOfMouthAdapter extends QuickAdapter<String> {

	public WordOfMouthAdapter(Context context) {
		super(context, R.layout.item_word_of_mouth);
	}

	/** 调用方直接修改此列表后调用 notifyDataSetChanged **/
	public List<String> getChannelList() {
		// Returns the adapter's own field, not a copy, so edits change what the grid shows after
		// the next notify.
		return data;
	}

	@Override
	protected void convert(BaseAdapterHelper helper, String item) {
		helper.setText(R.id.tv_name, item);
	}
}
