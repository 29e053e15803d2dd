/*
 * Lets the user pick a check-in and check-out range on a three-month calendar and a room count,
 * shows a running total of price × rooms × nights, and returns the choice to the caller. onCreate
 * runs init, which reads the nightly price and the opening range from the launching intent, seeds
 * the calendar, and registers a callback that sets the static dates and night count whenever a
 * range is picked. onClick re-reads the room count from its TextView on every click. Confirming
 * needs both static dates set, then returns them with nights and rooms under result code 101.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.util.DateTools;
import com.selroria.baseapp.view.BackView;
import com.selroria.baseapp.view.calendarview.DatePickerController;
import com.selroria.baseapp.view.calendarview.DayPickerView;
import com.selroria.baseapp.view.calendarview.SimpleMonthAdapter;

import java.util.Calendar;
import java.util.List;

/**
 * 日历
 */
public class CalendarSelectionActivity extends BaseSwpiteActivity implements View.OnClickListener {

	DayPickerView dayPickerView;
	BackView btn_back;
	Intent mIntent = new Intent();
	/**
	 * Static, so the chosen dates outlive this screen and are still set on the next visit in the
	 * same process; the day count is reset on opening to the range shown.
	 */
	public static String endData ;// 离店日期
	public static String startData ;// 入住日期
	/**
	 * Nightly price from the "praise" extra; it is 0 when the extra is absent, which makes every
	 * total 0.
	 */
	double  praise ;
	public static int days = 1 ;
	
	
	TextView activity_online_booking_jian;// 减
	TextView activity_online_booking_jia;// 加
	TextView activity_online_booking_xs;// 单数
	TextView activity_hotel_reserve_amount;// 预订总额
	TextView to_pay;// 确认预订
	
	String activity_online_booking_xsStr;
	/**
	 * Room count parsed from the count TextView, re-read from that text at the start of each click
	 * instead of being kept in step on its own.
	 */
	int activity_online_booking_xsInt = 1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar_selection);
		// initData has an empty body, so all setup happens in init.
		initData();
		init();
	}

	public void init() {
		praise = getIntent().getDoubleExtra("praise", 0);
		dayPickerView = (DayPickerView) findViewById(R.id.dpv_calendar);
		activity_online_booking_jian = (TextView) findViewById(R.id.activity_online_booking_jian);// 减
		activity_online_booking_jia = (TextView) findViewById(R.id.activity_online_booking_jia);// 加
		activity_online_booking_xs = (TextView) findViewById(R.id.activity_online_booking_xs);// 单数
		activity_hotel_reserve_amount = (TextView) findViewById(R.id.activity_hotel_reserve_amount);// 预订总额

		to_pay = (TextView) findViewById(R.id.to_pay);// 确认预订

		btn_back = (BackView) findViewById(R.id.btn_back);

		activity_online_booking_jian.setOnClickListener(this);
		activity_online_booking_jia.setOnClickListener(this);
		to_pay.setOnClickListener(this);

		DayPickerView.DataModel dataModel = new DayPickerView.DataModel();
		// 起始时间
		dataModel.yearStart = Calendar.getInstance().get(Calendar.YEAR);
		// The +1 turns Calendar's zero-based month into a 1-based number, e.g. March is 2 in
		// Calendar and becomes 3.
		dataModel.monthStart = Calendar.getInstance().get(Calendar.MONTH) + 1;
		// 日历显示几个月
		dataModel.monthCount = 3;

		dataModel.defTag = "";

		// 最少选中天数
		dataModel.leastDaysNum = 2;
		// 最多选中天数
		dataModel.mostDaysNum = 100;
		Calendar.getInstance();

		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 设置起始日期 和结束日期  --  yyyy-MM-dd
		SimpleMonthAdapter.CalendarDay startCalendarDay = new SimpleMonthAdapter.CalendarDay(DateTools.getScalendar(getIntent().getStringExtra("startDate")));
		// The caller must supply both extras; they preselect the calendar range and are the basis
		// of the first night count below.
		SimpleMonthAdapter.CalendarDay endCalendarDay = new SimpleMonthAdapter.CalendarDay(DateTools.getScalendar(getIntent().getStringExtra("endDate")));
		SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays = new SimpleMonthAdapter.SelectedDays<>(startCalendarDay,endCalendarDay);
		dataModel.selectedDays = selectedDays;
		
		activity_online_booking_xsStr = activity_online_booking_xs.getText().toString();
		// Integer.parseInt throws on non-numeric text, so the layout's initial count text must be
		// a plain integer.
		activity_online_booking_xsInt =Integer.parseInt(activity_online_booking_xsStr);
		// The first total uses the night count of the range shown on opening.
		days = (int) Math.round((endCalendarDay.getDate().getTime() - startCalendarDay.getDate().getTime()) / 86400000.0);
		activity_hotel_reserve_amount.setText("￥ " + praise * days);
		// The callback given here is the only code that sets the static start and end dates.
		dayPickerView.setParameter(dataModel, new DatePickerController() {
			@Override
			public void onDayOfMonthSelected(SimpleMonthAdapter.CalendarDay date) {
			}

			@Override
			public void onDateRangeSelected(List<SimpleMonthAdapter.CalendarDay> days) {
				// The list runs from the first to the last picked day, so its two ends are the
				// check-in and check-out dates.
				startData = DateTools.getStringDate(days.get(0).getDate());
				endData = DateTools.getStringDate(days.get(days.size() - 1).getDate());
				// The list includes both end days, so nights are size - 1: picking three
				// consecutive days gives 2 nights.
				CalendarSelectionActivity.days = days.size() - 1;

				// Total is price × rooms × nights, e.g. 200.0 × 2 × 3 gives 1200.0, shown as "￥
				// 1200.0".
				activity_hotel_reserve_amount.setText("￥ " + praise * Integer.parseInt(activity_online_booking_xs.getText().toString()) * CalendarSelectionActivity.days);
			}

			@Override
			public void alertSelectedFail(DatePickerController.FailEven even) {

			}
		});

	}

	public void initData() {

	}

	@Override
	public void onClick(View v) {
		// The count is read before the switch so each branch computes from the value shown at
		// click time.
		activity_online_booking_xsStr = activity_online_booking_xs.getText().toString();
		activity_online_booking_xsInt =Integer.parseInt(activity_online_booking_xsStr);
		switch (v.getId()) {
		case R.id.activity_online_booking_jian:
			activity_online_booking_jian.setBackgroundResource(R.drawable.textview_border14);
			activity_online_booking_jian.setEnabled(true);
			activity_online_booking_xs.setText(""+(activity_online_booking_xsInt-1));
			to_pay.setBackgroundColor(Color.rgb(255, 85, 0));
			// At 0 rooms the minus button is disabled and greyed and confirm gets a lighter
			// colour, so this button cannot take the count below 0.
			if((activity_online_booking_xsInt-1) == 0){
				activity_online_booking_jian.setEnabled(false);
                activity_online_booking_jian.setBackgroundResource(R.drawable.textview_border13);
                activity_online_booking_jian.setTextColor(getResources().getColor(R.color.title_huise_));
                to_pay.setBackgroundColor(Color.rgb(255, 124, 76));
			}else{
				activity_online_booking_jian.setBackgroundResource(R.drawable.textview_border3_3);
	            activity_online_booking_jian.setTextColor(getResources().getColor(R.color.title_huise__));
			}
			// The total uses the new count and the static night count from the last picked range
			// or the opening range.
			activity_hotel_reserve_amount.setText("￥ " + praise * (activity_online_booking_xsInt-1) * days);
			break;

		case R.id.activity_online_booking_jia:
			to_pay.setBackgroundColor(Color.rgb(255, 85, 0));
			activity_online_booking_xs.setText(""+(activity_online_booking_xsInt+1));
			// Any increment lifts the count above 0, so the minus button is re-enabled and given
			// its normal style.
			activity_online_booking_jian.setEnabled(true);
			activity_online_booking_jian.setBackgroundResource(R.drawable.textview_border3_3);
            activity_online_booking_jian.setTextColor(getResources().getColor(R.color.title_huise__));
            activity_hotel_reserve_amount.setText("￥ " + praise * (activity_online_booking_xsInt+1) * days);
			break;
		case R.id.to_pay:
			
			// The static dates are set only by a range selection, so confirming fails until one is
			// made in this process; a range picked on an earlier visit also counts.
			if(startData == null || "".equals(startData)){
				Toast.makeText(this, "请选择入住日期", Toast.LENGTH_SHORT).show();
				break;
			}
			if(endData == null || "".equals(endData)){
				Toast.makeText(this, "请选择离店日期", Toast.LENGTH_SHORT).show();
				break;
			}
			// A count of 0 is rejected; confirming does not change the count, so the value read at
			// click time is the one shown.
			if (activity_online_booking_xsInt == 0) {
				Toast.makeText(this, "请选择房间数量", Toast.LENGTH_SHORT).show();
				break;
			}
			
			mIntent.putExtra("startData", startData);
			mIntent.putExtra("endData", endData);
			mIntent.putExtra("days", days);
			mIntent.putExtra("roomNum", Integer.parseInt(activity_online_booking_xs.getText().toString()));
			// Result code 101 carries the dates, nights and rooms under these extra keys for the
			// caller to read.
			setResult(101, mIntent);
			finish();
			break;

		}
	}
}
