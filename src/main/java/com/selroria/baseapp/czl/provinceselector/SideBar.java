/*
 * Vertical letter index that splits its height evenly among 27 labels, A to Z then "#". A touch
 * maps to a label, which is highlighted, shown in the optional dialog TextView and passed to the
 * listener. choose is shared by onTouchEvent and onDraw: the touch handler updates it, and
 * invalidate makes the next draw repaint the highlight.
 */
package com.selroria.baseapp.czl.provinceselector;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的 A–Z 索引条：按住或滑过一个字母时回调它，并在 setTextView 给的 TextView 里放大显示。
 */
public class SideBar extends View {
	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnTouchingLetterChangedListener listener;
	private TextView textDialog;
	/**
	 * Index of the highlighted label, or -1 when no finger is down.
	 */
	private int choose = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 12 scaled pixels, so the labels follow the user's font size setting.
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textDialog) {
		this.textDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight() / (float) LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == choose ? 0xFFFF5500 : 0xFF666666);
			// The baseline sits at the bottom of slot i, e.g. slot 0 ends at h.
			canvas.drawText(LETTERS[i], getWidth() / 2f, h * i + h, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps the touch height to a slot: on a 540 px bar, y = 100 gives 100 / 540 * 27 = 5,
		// which is "F".
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			if (textDialog != null) {
				textDialog.setVisibility(View.INVISIBLE);
			}
		} else if (index != choose && index >= 0 && index < LETTERS.length) {
			// The listener fires only when the slot changes, so sliding within one letter reports
			// it once; out-of-range slots are ignored.
			choose = index;
			if (textDialog != null) {
				textDialog.setText(LETTERS[index]);
				textDialog.setVisibility(View.VISIBLE);
			}
			if (listener != null) {
				listener.onTouchingLetterChanged(LETTERS[index]);
			}
		}
		invalidate();
		// Returning true claims the whole gesture, so move and up events keep arriving.
		return true;
	}

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}
}
