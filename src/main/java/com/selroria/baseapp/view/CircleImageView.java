/*
 * Sets the ratio to one half, which XCRoundRectImageView draws as a circle with radius half the
 * shorter side.
 */
package com.selroria.baseapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像：按短边裁成居中的圆。
 */
public class CircleImageView extends XCRoundRectImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radiusRatio = 0.5f;
	}
}
