package com.selroria.baseapp.view.calendarview;

import java.util.List;

/**
 * {@link DayPickerView} 的回调。
 */
public interface DatePickerController {

	/** 选区不合要求的原因 */
	enum FailEven {
		/** 少于最少天数 */
		LESS_THAN_LEAST_DAYS,
		/** 多于最多天数 */
		MORE_THAN_MOST_DAYS
	}

	/** 每点一天都会回调 */
	void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay date);

	/** 选好起止两天后回调，days 含起止两天及中间每一天 */
	void onDateRangeSelected(List<SimpleMonthAdapter.CalendarDay> days);

	void alertSelectedFail(FailEven even);
}
