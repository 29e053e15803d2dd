/*
 * Edit text that draws a one-dp gray line across its bottom edge after the normal text drawing.
 */
package com.selroria.baseapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 底部画一条灰色横线的输入框。
 */
public class LineEditTextHui extends EditText {
	private final Paint paint = new Paint();

	public LineEditTextHui(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFFCCCCCC);
		paint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float y = getHeight() - paint.getStrokeWidth();
		// Offset by the horizontal scroll, because the canvas is translated by it; this keeps the
		// line under the visible area while the text scrolls.
		canvas.drawLine(getScrollX(), y, getScrollX() + getWidth(), y, paint);
	}
}
