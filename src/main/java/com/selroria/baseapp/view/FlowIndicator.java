/*
 * Draws count dots in one centered row and highlights the dot at the selected index. setCount
 * changes the size, so it asks for a new layout and a redraw; setSeletion keeps the size, so it
 * only redraws. The radius is 3 dp and the gap 6 dp.
 */
package com.selroria.baseapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下的页码圆点：setCount 设点数，setSeletion 设当前页（橙色）。
 */
public class FlowIndicator extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float radius, space;
	private int count, seleted;

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float d = getResources().getDisplayMetrics().density;
		radius = 3 * d;
		space = 6 * d;
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setSeletion(int index) {
		this.seleted = index;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width is the dots plus the gaps between them, plus padding; e.g. 4 dots at density 2
		// give 4 * 2 * 6 + 3 * 12 = 84 px. Zero dots leave only the padding.
		int w = (int) (count * 2 * radius + Math.max(count - 1, 0) * space) + getPaddingLeft() + getPaddingRight();
		int h = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = count * 2 * radius + Math.max(count - 1, 0) * space;
		// Starts at the first dot's centre, so the row is centred in the real width even when that
		// differs from the measured one.
		float x = (getWidth() - total) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			// An index outside 0 to count - 1 highlights no dot.
			paint.setColor(i == seleted ? 0xFFFF5500 : 0xFFCCCCCC);
			canvas.drawCircle(x, y, radius, paint);
			x += 2 * radius + space;
		}
	}
}
