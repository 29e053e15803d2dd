/*
 * A plain horizontal scroll view with only the inflating constructor; it draws no tabs and follows
 * no pager.
 */
package com.selroria.baseapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * ViewPager 的横向标签条。首页只声明了这个字段，没有调用它的方法，所以这里只有构造方法。
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
