/*
 * Treats every inflated child as one segment, in child order. onFinishInflate gives each child a
 * click listener holding its index and selects segment 0 without notifying. A click on another
 * segment restyles all children through check and then notifies the listener; a click on the
 * current segment does nothing.
 */
package com.selroria.baseapp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 分段按钮：布局里放在本控件下的 Button 依次是第 0、1、2… 段，文字由布局给出。
 * 开始时选中第 0 段；点另一段时选中它并回调 {@link OnCheckedChangeListener}。
 */
public class SegmentButton extends LinearLayout {
	/**
	 * Stays -1 until onFinishInflate selects segment 0.
	 */
	private int checkedIndex = -1;
	private OnCheckedChangeListener listener;

	public SegmentButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			final int index = i;
			getChildAt(i).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (index != checkedIndex) {
						check(index);
						if (listener != null) {
							// The clicked view is passed on as a Button, so segments are expected
							// to be Buttons.
							listener.onCheckedChanged(index, (Button) v);
						}
					}
				}
			});
		}
		check(0);
	}

	/** 选中段：背景橙色白字，其余白底灰字 */
	private void check(int index) {
		checkedIndex = index;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setSelected(i == index);
			child.setBackgroundColor(i == index ? 0xFFFF5500 : Color.WHITE);
			// Non-Button children still get the selected state and background; only the text
			// colour is skipped.
			if (child instanceof Button) {
				((Button) child).setTextColor(i == index ? Color.WHITE : 0xFF666666);
			}
		}
	}

	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.listener = listener;
	}

	public interface OnCheckedChangeListener {
		void onCheckedChanged(int index, Button button);
	}
}
