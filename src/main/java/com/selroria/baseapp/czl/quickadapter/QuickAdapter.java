/*
 * Generic single-layout list adapter: getView gets a BaseAdapterHelper for the row, recycled when
 * possible, and hands it with the item to the subclass's convert. The adapter owns a private copy
 * of the items, and each mutator changes that copy and then calls notifyDataSetChanged so the list
 * redraws.
 */
package com.selroria.baseapp.czl.quickadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 单一行布局的通用适配器：子类在 convert 里用 {@link BaseAdapterHelper} 填一行。
 * 数据是自己的副本，用 addAll / replaceAll / clear 改。
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
	protected final Context context;
	protected final int layoutResId;
	protected final List<T> data;

	public QuickAdapter(Context context, int layoutResId) {
		this(context, layoutResId, null);
	}

	public QuickAdapter(Context context, int layoutResId, List<T> data) {
		this.context = context;
		this.layoutResId = layoutResId;
		// Copies the caller's list, so later changes to it do not reach the adapter; null starts
		// with an empty list.
		this.data = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public T getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId);
		// convert runs for recycled rows too, so it must set every view it uses, or values from an
		// earlier item remain.
		convert(helper, getItem(position));
		return helper.getView();
	}

	protected abstract void convert(BaseAdapterHelper helper, T item);

	public void addAll(List<T> elements) {
		data.addAll(elements);
		notifyDataSetChanged();
	}

	/**
	 * Clears first, so the adapter ends with exactly the given elements.
	 */
	public void replaceAll(List<T> elements) {
		data.clear();
		data.addAll(elements);
		notifyDataSetChanged();
	}

	public void clear() {
		data.clear();
		notifyDataSetChanged();
	}
}
