/*
 * Each setList call rebuilds all children. Images go three to a horizontal row; each cell gets a
 * third of the row width and a fixed height of 100 dp, and loads through the application's image
 * loader. A tap reports that image's position in the list.
 */
package com.selroria.baseapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selroria.baseapp.czl.MyApplication;

import java.util.List;

/**
 * 九宫格缩略图：每行三张，图片地址由 setList 给出，点一张回调它的序号。
 */
public class MultiImageView extends LinearLayout {
	private OnItemClickListener listener;

	public MultiImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setList(List<String> list) {
		// Old rows are removed first, so a null list leaves the view empty.
		removeAllViews();
		if (list == null) {
			return;
		}
		int size = (int) (100 * getResources().getDisplayMetrics().density);
		// The margin is 2 percent of the cell size; e.g. 200 px cells at density 2 get 4 px on
		// each side.
		int margin = size / 50;
		LinearLayout row = null;
		for (int i = 0; i < list.size(); i++) {
			// Every index divisible by three starts a new row, so 7 images give rows of 3, 3 and
			// 1; the weight sum of 3 keeps a lone image at a third of the width.
			if (i % 3 == 0) {
				row = new LinearLayout(getContext());
				row.setWeightSum(3);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			final int index = i;
			ImageView img = new ImageView(getContext());
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			img.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read at click time, so one set after setList still gets the
					// clicks.
					if (listener != null) {
						listener.onItemClick(v, index);
					}
				}
			});
			LayoutParams lp = new LayoutParams(0, size, 1);
			lp.setMargins(margin, margin, margin, margin);
			row.addView(img, lp);
			MyApplication.fb.displayImage(list.get(i), img, MyApplication.samllPicOps);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
}
