/*
 * Sets the radius to 8 percent of the shorter side, e.g. 6.4 px on an 80 px thumbnail.
 */
package com.selroria.baseapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 小圆角图片（景点列表用），圆角比 {@link XCRoundRectImageView} 小。
 */
public class XCRoundRectImageView2 extends XCRoundRectImageView {

	public XCRoundRectImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		radiusRatio = 0.08f;
	}
}
