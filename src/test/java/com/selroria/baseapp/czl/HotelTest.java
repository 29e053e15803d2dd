/*
 * Books a hotel from the home screen's hotel tab through to a cashier order that stays unpaid,
 * checking the details, facilities and map-weather pages along the way. Separate tests check the
 * date-range calendar, with its room counter and total, and the contact, phone and ID checks of
 * the booking form. tapDay finds a day cell by working out the month's adapter position from the
 * current month and matching the day number's text. The calendar test clears
 * CalendarSelectionActivity's static range first, so that screen starts without chosen dates.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static stubserver.Store.str;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selroria.baseapp.czl.activity.CalendarSelectionActivity;
import com.selroria.baseapp.czl.activity.HotelDetailsActivity;
import com.selroria.baseapp.czl.activity.HotelFacilitiesActivity;
import com.selroria.baseapp.czl.activity.HotelNoticeActivity;
import com.selroria.baseapp.czl.activity.HotelReserveActivity;
import com.selroria.baseapp.czl.activity.MainActivity;
import com.selroria.baseapp.czl.activity.fragment.HotelFragment;
import com.selroria.baseapp.view.calendarview.DayPickerView;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Hotels, from the home tab to an unpaid order. */
public class HotelTest extends AppTest {

	/** Taps a day (yyyy-MM-dd) in the calendar, which shows three months from the current one. */
	static void tapDay(CalendarSelectionActivity calendar, String date) {
		DayPickerView picker = (DayPickerView) calendar.findViewById(R.id.dpv_calendar);
		Calendar now = Calendar.getInstance(), c = Calendar.getInstance();
		// java.sql.Date.valueOf parses the yyyy-MM-dd text and throws on any other format.
		c.setTime(java.sql.Date.valueOf(date));
		// The offset in months from the current month is the adapter position of the target month.
		// A January date seen from December gives 12 × 1 + 0 − 11 = 1.
		int month = (c.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + c.get(Calendar.MONTH) - now.get(Calendar.MONTH);
		ViewGroup weeks = (ViewGroup) picker.getAdapter().getView(month, null, picker);
		// Week rows start at child 2. The first cell whose text equals the day number is tapped.
		for (int w = 2; w < weeks.getChildCount(); w++) {
			ViewGroup row = (ViewGroup) weeks.getChildAt(w);
			for (int i = 0; i < row.getChildCount(); i++)
				if (((TextView) row.getChildAt(i)).getText().toString().equals(String.valueOf(c.get(Calendar.DAY_OF_MONTH)))) {
					row.getChildAt(i).performClick();
					return;
				}
		}
		// Reaching here means no cell in that month's view showed the day number.
		throw new AssertionError("no day " + date);
	}

	@Test
	public void aHotelIsBookedFromTheHomeTabAndStaysUnpaid() {
		logIn("13800000001", "123456");
		MainActivity main = launch();
		// The indicator becoming visible marks the home screen as loaded, and pager page 1 is
		// checked by type to be the hotel tab.
		waitFor(() -> main.findViewById(R.id.indicator).getVisibility() == View.VISIBLE);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		Fragment tab = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1);
		assertTrue(tab instanceof HotelFragment);
		// The tab's view may not exist yet, so the wait tests for it before counting the two
		// hotels.
		waitFor(() -> tab.getView() != null && ((ListView) tab.getView().findViewById(R.id.fragment_home_car_list)).getCount() == 2);
		ListView hotels = (ListView) tab.getView().findViewById(R.id.fragment_home_car_list);
		View first = hotels.getAdapter().getView(0, null, hotels);
		assertEquals("江城大酒店", text(first, R.id.fragment_hotel_list_item_title_time));
		assertEquals("18评论", text(first, R.id.fragment_hotel_list_item_tv_zan));
		hotels.performItemClick(first, 0, 0);

		HotelDetailsActivity details = next(main, HotelDetailsActivity.class);
		waitFor(() -> text(details, R.id.title).equals("江城大酒店"));
		// With no chosen range the stay starts today for one night.
		assertEquals(day(0), text(details, R.id.activity_hotel_details_rz));
		assertEquals("共 1 晚", text(details, R.id.activity_hotel_details_days));
		ListView rooms = (ListView) details.findViewById(R.id.activity_hotel_details_list);
		assertEquals(2 + 2, rooms.getAdapter().getCount()); // two rooms between the head and the foot

		details.findViewById(R.id.activity_hotel_details_rig_facilities).performClick();
		HotelFacilitiesActivity facilities = next(details, HotelFacilitiesActivity.class);
		waitFor(() -> text(facilities, R.id.textView1).equals("江城大酒店"));
		assertEquals(2, ((GridView) facilities.findViewById(R.id.activity_hotel_facilities_gd_3)).getCount()); // 服务项目

		details.findViewById(R.id.activity_hotel_details_rig_tv_dh).performClick();
		Location_map_weatherActivity map = next(details, Location_map_weatherActivity.class);
		waitFor(() -> text(map, R.id.tv_city).equals("武汉"));
		assertEquals("晴", text(map, R.id.tv_todayweather)); // today's, then tomorrow's
		assertEquals("多云", text(map, R.id.tv_tomorrowweather));

		// two nights from tomorrow, two rooms: 288 × 2 × 2
		details.findViewById(R.id.activity_hotel_details_head_rl).performClick();
		// The request is peeked, not taken, so next() can still open the calendar from it. The
		// same intent is handed back with the result so the details screen can match it to its
		// request.
		Intent ask = shadowOf(details).peekNextStartedActivityForResult().intent;
		CalendarSelectionActivity calendar = next(details, CalendarSelectionActivity.class);
		// Day 1 as check-in and day 3 as check-out is two nights, and one press of the room plus
		// button makes two rooms.
		tapDay(calendar, day(1));
		tapDay(calendar, day(3));
		calendar.findViewById(R.id.activity_online_booking_jia).performClick();
		assertEquals("￥ 1152.0", text(calendar, R.id.activity_hotel_reserve_amount));
		calendar.findViewById(R.id.to_pay).performClick();
		// The calendar confirms with code 101, and the result is delivered to the details screen
		// by hand, since Robolectric does not pass results between activities by itself.
		assertEquals(101, shadowOf(calendar).getResultCode());
		shadowOf(details).receiveResult(ask, 101, shadowOf(calendar).getResultIntent());
		assertEquals("共2晚", text(details, R.id.activity_hotel_details_days));

		// Row 0 is the list head, so row 1 is the first room. Its book button carries the chosen
		// range and room count into the form, which shows the same total.
		rooms.getAdapter().getView(1, null, rooms).findViewById(R.id.fragment_hotel_detail_item_yd).performClick();
		HotelReserveActivity reserve = next(details, HotelReserveActivity.class);
		assertEquals("￥ 1152.0", text(reserve, R.id.activity_hotel_reserve_amount));
		assertEquals("可取消", text(reserve, R.id.tv2));
		reserve.findViewById(R.id.activity_hotel_reserve_yd).performClick();
		HotelNoticeActivity notice = next(reserve, HotelNoticeActivity.class);
		waitFor(() -> ((ListView) notice.findViewById(R.id.activity_hotel_notice_list)).getCount() == 2);

		// Only the name and the ID are typed, so the form's own phone value has to pass the phone
		// check.
		type(reserve, R.id.activity_hotel_reserve_phone_name, "王小明");
		type(reserve, R.id.activity_hotel_reserve_phone_card, "420102199001011234");
		reserve.findViewById(R.id.to_pay).performClick();
		waitFor(() -> shadowOf(reserve).peekNextStartedActivity() != null);
		CashierActivity cashier = next(reserve, CashierActivity.class);
		// Orders are matched by type, guest name and check-in day; if several match, the last one
		// in the store's order is used.
		List<JsonObject> mine = server.store.where("orders", o -> "hotel".equals(str(o, "type"))
				&& "王小明".equals(str(o, "gstname")) && day(1).equals(str(o, "bd")));
		JsonObject order = mine.get(mine.size() - 1);
		// The stored money is the whole total, 1152, while the cashier shows it with two decimals.
		assertEquals("1152", order.get("money").getAsString());
		assertEquals("2", order.get("count").getAsString());
		assertEquals("订单号：" + order.get("ordersn").getAsString(), text(cashier, R.id.tv_ordersn));
		assertEquals("应付金额：￥1152.00", text(cashier, R.id.tv_money));
		cashier.findViewById(R.id.btn_pay_zfb).performClick();
		waitFor(() -> text(cashier, R.id.tv_pay_result).startsWith("支付失败"));
		// The order object read before paying is checked after the failed payment, still at status
		// 0.
		assertEquals("0", order.get("status").getAsString());
	}

	@Test
	public void theCalendarNeedsARangeAndCountsRoomsDownToNone() {
		// Clearing the static range and day count makes the screen start without chosen dates,
		// whatever an earlier test left there.
		CalendarSelectionActivity.startData = CalendarSelectionActivity.endData = null;
		CalendarSelectionActivity.days = 1;
		// praise carries the nightly price 168.0. Even with both dates passed in, confirming is
		// refused until days are tapped.
		Intent ask = new Intent().putExtra("praise", 168.0).putExtra("startDate", day(0)).putExtra("endDate", day(1));
		CalendarSelectionActivity calendar = Robolectric.buildActivity(CalendarSelectionActivity.class, ask).setup().get();
		assertEquals("￥ 168.0", text(calendar, R.id.activity_hotel_reserve_amount));
		calendar.findViewById(R.id.to_pay).performClick();
		assertEquals("请选择入住日期", ShadowToast.getTextOfLatestToast());
		assertFalse(calendar.isFinishing());

		// The minus button takes the room count from 1 to 0, zeroes the total and disables itself,
		// so the count can't go below zero.
		calendar.findViewById(R.id.activity_online_booking_jian).performClick();
		assertEquals("0", text(calendar, R.id.activity_online_booking_xs));
		assertEquals("￥ 0.0", text(calendar, R.id.activity_hotel_reserve_amount));
		assertFalse(calendar.findViewById(R.id.activity_online_booking_jian).isEnabled());
		// Today to four days on is four nights. With no rooms, confirming is refused with the
		// room-count toast.
		tapDay(calendar, day(0));
		tapDay(calendar, day(4));
		calendar.findViewById(R.id.to_pay).performClick();
		assertEquals("请选择房间数量", ShadowToast.getTextOfLatestToast());
		assertFalse(calendar.isFinishing());
		calendar.findViewById(R.id.activity_online_booking_jia).performClick();
		assertEquals("￥ 672.0", text(calendar, R.id.activity_hotel_reserve_amount)); // 168 × 1 room × 4 nights
	}

	@Test
	public void theBookingFormNeedsContactPhoneAndId() {
		logIn("13800000001", "123456");
		// The extras give one room at 168 for one night, so the total shows 168.0.
		Intent room = new Intent().putExtra("name", "东湖客栈").putExtra("intro", "湖景单间").putExtra("id", "21")
				.putExtra("bcancel", "T").putExtra("newprice", "168").putExtra("count", 3).putExtra("bcancelmemo", "可免费取消")
				.putExtra("startData", day(0)).putExtra("endData", day(1)).putExtra("days", 1).putExtra("roomNum", 1);
		HotelReserveActivity reserve = Robolectric.buildActivity(HotelReserveActivity.class, room).setup().get();
		assertEquals("￥ 168.0", text(reserve, R.id.activity_hotel_reserve_amount));
		reserve.findViewById(R.id.to_pay).performClick();
		assertEquals("请输入正确的联系人", ShadowToast.getTextOfLatestToast());
		type(reserve, R.id.activity_hotel_reserve_phone_name, "王小明");
		// The phone is cleared explicitly before pressing pay. The fields are checked in order,
		// contact, then phone, then ID, each with its own toast.
		type(reserve, R.id.activity_hotel_reserve_phone, "");
		reserve.findViewById(R.id.to_pay).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(reserve, R.id.activity_hotel_reserve_phone, "13800000001");
		reserve.findViewById(R.id.to_pay).performClick();
		assertEquals("请输入正确的身份证", ShadowToast.getTextOfLatestToast());
		// After the ID check fails, no screen is started, even once pending work has had time to
		// run.
		settle(300);
		assertNull(shadowOf(reserve).getNextStartedActivity());
	}
}
