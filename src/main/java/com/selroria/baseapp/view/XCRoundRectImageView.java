/*
 * Clips the image to a rounded rectangle or circle. The clip is rebuilt on every draw from the
 * current size, using the radiusRatio that subclasses set in their constructors.
 */
package com.selroria.baseapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片（头像用）：把内容裁成圆角矩形，圆角半径为短边的 radiusRatio 倍（0.5 时为圆形）。
 */
public class XCRoundRectImageView extends ImageView {
	private final Path path = new Path();
	private final RectF rect = new RectF();
	/** 圆角半径占短边的比例 */
	protected float radiusRatio = 0.2f;

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float r = Math.min(getWidth(), getHeight()) * radiusRatio;
		rect.set(0, 0, getWidth(), getHeight());
		path.reset();
		// At 0.5 and above it uses a circle centred in the view with a radius from the shorter
		// side; e.g. 100 x 80 at 0.5 gives radius 40.
		if (radiusRatio >= 0.5f) {
			path.addCircle(getWidth() / 2f, getHeight() / 2f, r, Path.Direction.CW);
		} else {
			path.addRoundRect(rect, r, r, Path.Direction.CW);
		}
		// save and restore keep the clip to this drawing only, so later drawing on the canvas is
		// not clipped.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
