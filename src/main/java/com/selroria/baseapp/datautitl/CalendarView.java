/*
 * Draws one month as rows of day cells inside this vertical layout and rebuilds every child view
 * whenever the month changes or a day is tapped. month stays on day 1 of the shown month; build
 * reads its year and month, and the static addMonth lays out the week header and the day grid,
 * asking a DayCell for each day's view. Tapping a day adds its yyyy-MM-dd string to selectedDates,
 * rebuilds so the highlight appears, then calls the listener with a 1-based month. addMonth and
 * cell are static, so other layouts can reuse the grid with their own cells.
 */
package com.selroria.baseapp.datautitl;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 单月日历，可翻到上一月、下一月。点一天即把它加入已选日期并回调 {@link OnClickListener}，
 * 已选的日期高亮。月份对外都是 1 到 12。
 */
public class CalendarView extends LinearLayout {
	private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
	private final Calendar month = Calendar.getInstance();
	/** 已选日期，格式 yyyy-MM-dd */
	private final List<String> selectedDates = new ArrayList<String>();
	private OnClickListener onClickDate;

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Pinning day 1 keeps month arithmetic from clamping (31 January plus one month would give
		// 28 February) and lets addMonth read the weekday of the first.
		month.set(Calendar.DAY_OF_MONTH, 1);
		build();
	}

	/** 当前显示的年月，如“2017年8月” */
	public String getDate() {
		return month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月";
	}

	public void setLastMonth() {
		month.add(Calendar.MONTH, -1);
		build();
	}

	public void setNextMonth() {
		month.add(Calendar.MONTH, 1);
		build();
	}

	public List<String> getSelectedDates() {
		// Returns the live list, not a copy, so callers' changes affect which cells are
		// highlighted on the next build.
		return selectedDates;
	}

	public void setOnClickDate(OnClickListener onClickDate) {
		this.onClickDate = onClickDate;
	}

	private void build() {
		removeAllViews();
		// Captured as finals so each cell's click handler keeps the month it was built for, even
		// after the user pages away.
		final int year = month.get(Calendar.YEAR), m = month.get(Calendar.MONTH) + 1;
		addMonth(this, month, 36, new DayCell() {
			@Override
			public TextView make(final int day) {
				TextView tv = cell(getContext(), String.valueOf(day));
				// Locale.US keeps ASCII digits; e.g. year 2017, month 8, day 5 becomes
				// "2017-08-05".
				final String date = String.format(Locale.US, "%04d-%02d-%02d", year, m, day);
				boolean on = selectedDates.contains(date);
				tv.setBackgroundColor(on ? 0xFFFF5500 : Color.TRANSPARENT);
				tv.setTextColor(on ? Color.WHITE : 0xFF333333);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A tap only adds; tapping a selected day again leaves it selected.
						if (!selectedDates.contains(date)) {
							selectedDates.add(date);
						}
						// The rebuild comes before the callback, so the highlight is in place
						// before the listener runs.
						build();
						if (onClickDate != null) {
							onClickDate.onClickDateListener(year, m, day);
						}
					}
				});
				return tv;
			}
		});
	}

	/**
	 * 在 parent 下加一行星期和 first（某月 1 号）所在月的日期格子，每行 7 格、格高 cellDp；
	 * 每一天的格子由 dayCell 做，月初月末的空位是空格子。
	 */
	public static void addMonth(LinearLayout parent, Calendar first, int cellDp, DayCell dayCell) {
		Context context = parent.getContext();
		// Height in pixels for every cell; each cell gets width 0 and weight 1, so the 7 cells
		// share the row width equally.
		int height = (int) (cellDp * context.getResources().getDisplayMetrics().density);
		LinearLayout row = newRow(parent);
		for (String w : WEEK) {
			row.addView(cell(context, w), new LayoutParams(0, height, 1));
		}
		int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Blank cells before day 1: DAY_OF_WEEK counts from SUNDAY = 1, so a month starting on a
		// Wednesday (4) gets 3 blanks.
		int blank = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		for (int i = 0; i < blank + days; i++) {
			// A new row starts every 7 cells, beginning at i = 0, so the week header keeps its own
			// row.
			if (i % 7 == 0) {
				row = newRow(parent);
			}
			row.addView(i < blank ? cell(context, "") : dayCell.make(i - blank + 1), new LayoutParams(0, height, 1));
		}
		// Pads the last row to 7 cells: e.g. 3 blanks plus 31 days is 34 cells, and 34 % 7 = 6, so
		// one blank is added; when the total is a multiple of 7 nothing is added.
		for (int i = (blank + days) % 7; i > 0 && i < 7; i++) {
			row.addView(cell(context, ""), new LayoutParams(0, height, 1));
		}
	}

	private static LinearLayout newRow(LinearLayout parent) {
		LinearLayout row = new LinearLayout(parent.getContext());
		parent.addView(row);
		return row;
	}

	/** 居中显示 text 的格子 */
	public static TextView cell(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		tv.setText(text);
		return tv;
	}

	/** 某月第 day 天的格子 */
	public interface DayCell {
		TextView make(int day);
	}

	public interface OnClickListener {
		void onClickDateListener(int year, int month, int day);
	}
}
