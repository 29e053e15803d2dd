/*
 * List view whose adapter is a SimpleMonthAdapter built from the given model and controller. Each
 * setParameter call replaces the adapter, so the months, limits and initial range are read once
 * per call.
 */
package com.selroria.baseapp.view.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.io.Serializable;

/**
 * 按月竖排的日历，点第一天再点最后一天选出一段日期（如入住、离店）。
 * 用 {@link #setParameter} 给出显示哪几个月、天数限制和初始选区。
 */
public class DayPickerView extends ListView {

	public DayPickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParameter(DataModel dataModel, DatePickerController controller) {
		setAdapter(new SimpleMonthAdapter(getContext(), dataModel, controller));
	}

	/**
	 * Serializable, so it can go into a Bundle or Intent extra. The adapter treats mostDaysNum of
	 * 0 or less as no upper limit, and a leastDaysNum of 1 or less never fails.
	 */
	public static class DataModel implements Serializable {
		/** 第一个月的年份 */
		public int yearStart;
		/** 第一个月，1 到 12 */
		public int monthStart;
		/** 显示几个月 */
		public int monthCount;
		/** 普通日期下面的小字，空串不显示 */
		public String defTag;
		/** 一段至少含几天（含起止） */
		public int leastDaysNum;
		/** 一段至多含几天（含起止） */
		public int mostDaysNum;
		/** 初始选区，可为 null */
		public SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays;
	}
}
