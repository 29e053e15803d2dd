/*
 * One list row per month, counted from yearStart and monthStart. Each row is a title plus a day
 * grid that CalendarView.addMonth fills with cells made here. The selection lives in one
 * SelectedDays object. A click goes through onDayClick, which updates the start and end and tells
 * the controller, then calls notifyDataSetChanged so the months are rebuilt with the new
 * highlights.
 */
package com.selroria.baseapp.view.calendarview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroria.baseapp.datautitl.CalendarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * {@link DayPickerView} 的月份列表：每行一个月，日期格子可点，选区内的日期高亮。
 */
public class SimpleMonthAdapter extends BaseAdapter {
	private final Context context;
	private final DayPickerView.DataModel model;
	private final DatePickerController controller;
	private final SelectedDays<CalendarDay> selected;

	public SimpleMonthAdapter(Context context, DayPickerView.DataModel model, DatePickerController controller) {
		this.context = context;
		this.model = model;
		this.controller = controller;
		// A selection from the model is the same object the caller holds, so clicks change the
		// caller's model too.
		this.selected = model.selectedDays != null ? model.selectedDays : new SelectedDays<CalendarDay>();
	}

	@Override
	public int getCount() {
		return model.monthCount;
	}

	/** 第 position 个月的 1 号 */
	@Override
	public Calendar getItem(int position) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar carries months past 11 into later years; e.g. monthStart 11 and position 3 give
		// month index 13, which becomes February of the next year.
		c.set(model.yearStart, model.monthStart - 1 + position, 1);
		return c;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Calendar c = getItem(position);
		// Builds a new row and ignores convertView, so notifyDataSetChanged redraws every visible
		// month in full.
		LinearLayout month = new LinearLayout(context);
		month.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(context);
		title.setGravity(Gravity.CENTER);
		title.setText(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月");
		month.addView(title);
		CalendarView.addMonth(month, c, 44, new CalendarView.DayCell() {
			@Override
			public TextView make(int day) {
				// Takes the month from Calendar, which counts from 0, the same way CalendarDay
				// does.
				return dayCell(new CalendarDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), day));
			}
		});
		return month;
	}

	private TextView dayCell(final CalendarDay day) {
		CalendarDay first = selected.getFirst(), last = selected.getLast();
		boolean edge = day.equals(first) || day.equals(last);
		// Only days strictly between the two ends are shaded; with only a start chosen, that day
		// alone is marked.
		boolean inside = first != null && last != null && day.key() > first.key() && day.key() < last.key();
		// End days omit the tag; other cells show it on a second line when defTag is not empty.
		String tag = edge || TextUtils.isEmpty(model.defTag) ? "" : "\n" + model.defTag;
		TextView tv = CalendarView.cell(context, day.day + tag);
		tv.setBackgroundColor(edge ? 0xFFFF5500 : inside ? 0xFFFFD2B8 : Color.TRANSPARENT);
		tv.setTextColor(edge ? Color.WHITE : 0xFF333333);
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onDayClick(day);
			}
		});
		return tv;
	}

	/** 无起点或已选好一段时，这一天成为新起点；否则晚于起点的一天作为终点 */
	private void onDayClick(CalendarDay day) {
		// Reports every click first, even when the range later turns out invalid.
		controller.onDayOfMonthSelected(day);
		CalendarDay first = selected.getFirst();
		if (first != null && selected.getLast() == null && day.key() > first.key()) {
			List<CalendarDay> days = new ArrayList<CalendarDay>();
			Calendar c = Calendar.getInstance();
			c.setTime(first.getDate());
			// Steps one day at a time from the start to the clicked day, so both ends are
			// included; e.g. the 3rd to the 5th gives 3 days. The check that the day comes after
			// the start is what lets this loop end.
			while (days.isEmpty() || !days.get(days.size() - 1).equals(day)) {
				days.add(new CalendarDay(c));
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
			// On a failed limit check the start stays chosen and the end stays null, so the next
			// click may pick another end; no redraw is needed.
			if (days.size() < model.leastDaysNum) {
				controller.alertSelectedFail(DatePickerController.FailEven.LESS_THAN_LEAST_DAYS);
				return;
			}
			if (model.mostDaysNum > 0 && days.size() > model.mostDaysNum) {
				controller.alertSelectedFail(DatePickerController.FailEven.MORE_THAN_MOST_DAYS);
				return;
			}
			selected.setLast(day);
			controller.onDateRangeSelected(days);
		} else {
			// A click on or before the start, or after a completed range, starts a new selection
			// at this day.
			selected.setFirst(day);
			selected.setLast(null);
		}
		notifyDataSetChanged();
	}

	/** 日历上的一天，month 为 0 到 11 */
	public static class CalendarDay implements Serializable {
		public final int year, month, day;

		public CalendarDay(Calendar calendar) {
			this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		}

		public CalendarDay(int year, int month, int day) {
			this.year = year;
			this.month = month;
			this.day = day;
		}

		/** 这一天的零点 */
		public Date getDate() {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(year, month, day);
			return c.getTime();
		}

		/**
		 * Orders days by year, then month, then day, because a month is below 12 and a day below
		 * 100; e.g. year 10, month 0, day 31 gives 100031, which is less than 100101 for month 1,
		 * day 1.
		 */
		int key() {
			return year * 10000 + month * 100 + day;
		}

		@Override
		public boolean equals(Object o) {
			// Equality and the hash code both come from the key, so days from either constructor
			// compare equal and work as map keys.
			return o instanceof CalendarDay && ((CalendarDay) o).key() == key();
		}

		@Override
		public int hashCode() {
			return key();
		}
	}

	/** 选区的起止两天 */
	public static class SelectedDays<K> implements Serializable {
		/**
		 * Both may be null when nothing is chosen; last is null when only the start is chosen.
		 */
		private K first, last;

		public SelectedDays() {
		}

		public SelectedDays(K first, K last) {
			this.first = first;
			this.last = last;
		}

		public K getFirst() {
			return first;
		}

		public void setFirst(K first) {
			this.first = first;
		}

		public K getLast() {
			return last;
		}

		public void setLast(K last) {
			this.last = last;
		}
	}
}
