/*
 * Wraps one inflated list row. get either reuses the helper stored in a recycled row's tag or
 * inflates the layout anew, and child views looked up by id are cached, so findViewById runs once
 * per child. The setter methods return this, so a row can be filled in one chain.
 */
package com.selroria.baseapp.czl.quickadapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroria.baseapp.czl.MyApplication;

/**
 * 一行视图的持有者：按 id 缓存子控件，set 方法可链式调用。
 */
public class BaseAdapterHelper {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View convertView;
	private final int layoutId;

	private BaseAdapterHelper(Context context, ViewGroup parent, int layoutId) {
		this.layoutId = layoutId;
		// Passing parent with attachToRoot false keeps the layout's own LayoutParams without
		// adding the row to the parent yet.
		convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag links the row back to this helper, which is how get finds it when the row is
		// recycled.
		convertView.setTag(this);
	}

	/** 复用同一布局的旧行，否则新建一行 */
	public static BaseAdapterHelper get(Context context, View convertView, ViewGroup parent, int layoutId) {
		// Reuse also needs a matching layoutId, so a row inflated from another layout is not
		// handed back for this one.
		if (convertView != null && convertView.getTag() instanceof BaseAdapterHelper
				&& ((BaseAdapterHelper) convertView.getTag()).layoutId == layoutId) {
			return (BaseAdapterHelper) convertView.getTag();
		}
		return new BaseAdapterHelper(context, parent, layoutId);
	}

	public View getView() {
		return convertView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = convertView.findViewById(viewId);
			views.put(viewId, view);
		}
		// Unchecked cast: the caller's target type must match the real view class, or a
		// ClassCastException follows at the assignment.
		return (V) view;
	}

	public BaseAdapterHelper setText(int viewId, String text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	/** 用 MyApplication.fb 异步加载网络图片 */
	public BaseAdapterHelper setImageUrl(int viewId, String url) {
		// The view with this id must be an ImageView.
		ImageView view = getView(viewId);
		MyApplication.fb.displayImage(url, view, MyApplication.pic);
		return this;
	}

	public BaseAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
		getView(viewId).setOnClickListener(listener);
		return this;
	}
}
