/*
 * Sets the radius to 15 percent of the shorter side, e.g. 12 px corners on an 80 px square.
 */
package com.selroria.baseapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角头像（好友列表用）。
 */
public class RoundedCornersImageView extends XCRoundRectImageView {

	public RoundedCornersImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		radiusRatio = 0.15f;
	}
}
