/*
 * Base list adapter that holds rows in mList and hands row binding to subclasses through
 * getExView. getView also calls onReachBottom whenever the last row is requested, which subclasses
 * use to load the next page. appendToList and clear change mList and then refresh the list view.
 */
package com.selroria.base;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据放在 mList 中，子类在 getExView 里绑定一行；
 * 显示到最后一行时回调 onReachBottom。
 */
public abstract class AdapterBase<T> extends BaseAdapter {

	protected final List<T> mList = new ArrayList<T>();

	public List<T> getList() {
		return mList;
	}

	/** 追加数据并刷新 */
	public void appendToList(List<T> list) {
		if (list == null) {
			return;
		}
		mList.addAll(list);
		notifyDataSetChanged();
	}

	/** 清空数据并刷新 */
	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fires every time the last row is bound, not just once, so onReachBottom must tolerate
		// repeated calls; with a single row it fires on the first bind.
		if (position == getCount() - 1) {
			onReachBottom();
		}
		try {
			return getExView(position, convertView, parent);
		} catch (Exception e) {
			// 一行数据有误时只记日志，给出一个空行，列表其余部分照常显示
			Log.e("AdapterBase", "getExView " + position, e);
			return convertView != null ? convertView : new View(parent.getContext());
		}
	}

	protected abstract View getExView(int position, View convertView, ViewGroup parent) throws Exception;

	/** 显示到最后一行 */
	protected abstract void onReachBottom();
}
