/*
 * List view that measures to the full height of all its rows, so a scrolling parent scrolls it as
 * a whole.
 */
package com.selroria.baseapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的 ListView：不自己滚动，按全部行的高度测量。
 */
public class Mylistview extends ListView {

	public Mylistview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A very large AT_MOST height lets ListView measure every row instead of stopping at the
		// available height.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
	}
}
