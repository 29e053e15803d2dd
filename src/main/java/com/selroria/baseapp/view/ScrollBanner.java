/*
 * Single-line text that cycles through the titles of Hot items. startScroll posts the runnable to
 * run after 3 seconds, and each run reposts itself. Each run shows the next title with a 300 ms
 * slide up from below. stopScroll removes the pending run.
 */
package com.selroria.baseapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.selroria.baseapp.czl.bean.Hot;

import java.util.ArrayList;
import java.util.List;

/**
 * 头条滚动条：每 3 秒从下往上换到下一条标题，循环播放。
 */
public class ScrollBanner extends TextView {
	private static final long INTERVAL = 3000;
	private final List<String> titles = new ArrayList<String>();
	private int index;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// With no titles the runnable stops reposting itself, so the cycle ends until
			// startScroll is called again.
			if (titles.isEmpty()) {
				return;
			}
			// Wraps to the first title after the last; e.g. 3 titles show 0, 1, 2, 0.
			index = (index + 1) % titles.size();
			setText(titles.get(index));
			TranslateAnimation anim = new TranslateAnimation(0, 0, getHeight(), 0);
			anim.setDuration(300);
			startAnimation(anim);
			postDelayed(this, INTERVAL);
		}
	};

	public ScrollBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
	}

	public void setList(List<Hot> list) {
		titles.clear();
		// A null list throws here; an empty one clears the text.
		for (Hot hot : list) {
			titles.add(hot.getTitle());
		}
		index = 0;
		setText(titles.isEmpty() ? "" : titles.get(0));
	}

	public void startScroll() {
		// Removing the pending run first keeps repeated calls from running two cycles at once.
		removeCallbacks(next);
		postDelayed(next, INTERVAL);
	}

	public void stopScroll() {
		removeCallbacks(next);
	}
}
