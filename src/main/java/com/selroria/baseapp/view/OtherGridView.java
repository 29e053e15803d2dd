/*
 * Inherits Mygridview's full-height measuring unchanged and adds nothing of its own.
 */
package com.selroria.baseapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在列表头部里的 GridView：和 {@link Mygridview} 一样按全部行的高度测量。
 */
public class OtherGridView extends Mygridview {

	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
