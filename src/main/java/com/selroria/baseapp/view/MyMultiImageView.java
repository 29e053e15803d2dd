/*
 * Adds nothing to MultiImageView; it builds rows and reports clicks exactly as its parent does.
 */
package com.selroria.baseapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 我的相册列表里的九宫格缩略图，同 {@link MultiImageView}。
 */
public class MyMultiImageView extends MultiImageView {

	public MyMultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
