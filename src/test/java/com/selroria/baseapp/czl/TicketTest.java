/*
 * Exercises a place page and the flows that start from it: the nearby-place tabs, ordering a
 * ticket up to the cashier, and booking a visit, all against data in the stub server. place()
 * opens the page with the extras a list item passes and waits for its ticket rows. tabList()
 * switches tabs and waits for a known first title. Later screens are reached with next() from the
 * screen that started them. The tests check both the screens and the server's orders and
 * appointments tables.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static stubserver.Store.str;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.LinearLayout;

import com.google.gson.JsonObject;
import com.selroria.baseapp.czl.activity.AppointmentActitvity;
import com.selroria.baseapp.czl.bean.Hot;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A local place, its tickets and appointments. */
public class TicketTest extends AppTest {

	/** The place page as the home lists open it, with its ticket rows loaded. */
	static BendituijianActivity place() {
		// Id "1" is the place whose tickets, tab lists and appointments the tests below expect.
		Intent intent = new Intent().putExtra("id", "1").putExtra("title", "黄鹤楼景区").putExtra("image", "http://img.example/place/1.png")
				.putExtra("range", "1.2km").putExtra("x", "114.305").putExtra("y", "30.593").putExtra("areaid", "47");
		BendituijianActivity place = Robolectric.buildActivity(BendituijianActivity.class, intent).setup().get();
		waitFor(() -> ((LinearLayout) place.findViewById(R.id.xiqngqing_ll1)).getChildCount() == 5); // 2 groups, 3 tickets
		return place;
	}

	/** The list of the place page's tab (1 dining, 2 food and lodging, 3 nearby), once it shows "first" on top. */
	static ListView tabList(BendituijianActivity place, int tab, String first) {
		// The same index picks the tab button from the array and the fragment from the pager's
		// adapter, so both must stay in the same order.
		place.findViewById(new int[] {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4}[tab]).performClick();
		Fragment f = ((FragmentPagerAdapter) ((ViewPager) place.findViewById(R.id.ViewPager)).getAdapter()).getItem(tab);
		// Waiting on the expected first title, not only on a non-empty list, makes sure the rows
		// come from this tab's query.
		waitFor(() -> f.getView() != null && ((ListView) f.getView().findViewById(R.id.list)).getCount() > 0
				&& first.equals(((Hot) ((ListView) f.getView().findViewById(R.id.list)).getItemAtPosition(0)).getTitle()));
		return (ListView) f.getView().findViewById(R.id.list);
	}

	@Test
	public void theTabsListPlacesAroundSortedAndOpenThem() {
		BendituijianActivity place = place();
		tabList(place, 1, "老通城豆皮");
		tabList(place, 2, "江滩民宿");
		ListView around = tabList(place, 3, "户部巷小吃街"); // nearest first
		((ViewGroup) ((View) around.getParent().getParent()).findViewById(R.id.segmentButton)).getChildAt(2).performClick(); // most viewed
		waitFor(() -> "黄鹤楼景区".equals(((Hot) around.getItemAtPosition(0)).getTitle()));
		// Clicking position 1 must open another place page carrying that row's id and title.
		around.performItemClick(around.getAdapter().getView(1, null, around), 1, 1);
		Intent other = shadowOf(place).getNextStartedActivity();
		assertEquals(BendituijianActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("2", other.getStringExtra("id"));
		assertEquals("户部巷小吃街", other.getStringExtra("title"));
	}

	@Test
	public void aTicketIsOrderedFromThePlaceAndStaysUnpaid() {
		logIn("13800000001", "123456");
		BendituijianActivity place = place();
		assertEquals("江南三大名楼之一", text(place, R.id.tv_feature));
		LinearLayout tickets = (LinearLayout) place.findViewById(R.id.xiqngqing_ll1);
		// Child 1 of the ticket container is the first ticket row, after a group header at child
		// 0.
		assertEquals("成人票", text(tickets.getChildAt(1), R.id.tv_tick1_name));
		tickets.getChildAt(1).findViewById(R.id.tv_sm).performClick();

		TicketTypeActivity type = next(place, TicketTypeActivity.class);
		// One adult ticket shows 70; after the plus button the booking page shows 140, so the unit
		// price is 70.
		assertEquals("总额 ：￥70元", text(type, R.id.activity_ticket_type_tv_newprice1));
		assertEquals("景区大门票", text(type, R.id.activity_ticket_type_name_));
		type.findViewById(R.id.bt_yuyue).performClick();
		OnlineBookingActivity booking = next(type, OnlineBookingActivity.class);
		assertEquals("可退", text(booking, R.id.tv2));
		// The notes screen is started from the booking screen and checked, after which the test
		// carries on with the same booking screen.
		booking.findViewById(R.id.activity_online_booking_xz).performClick();
		YuDingTypeActivity notes = next(booking, YuDingTypeActivity.class);
		assertEquals("凭验证码在售票处换票入园", text(notes, R.id.activity_yuding_usememo));

		booking.findViewById(R.id.activity_online_booking_jia).performClick();
		assertEquals("总额 ：￥140元", text(booking, R.id.tv_3));
		type(booking, R.id.cyr, "李游客");
		booking.findViewById(R.id.bt_yuyue).performClick();
		// Submitting creates the order on the server, so the test waits until the booking screen
		// has started its next activity.
		waitFor(() -> shadowOf(booking).peekNextStartedActivity() != null);
		CashierActivity cashier = next(booking, CashierActivity.class);
		// The order is found by its traveller name; ticket id 101, money 140 and today's date must
		// match what was chosen on the screens.
		List<JsonObject> mine = server.store.where("orders", o -> "李游客".equals(str(o, "gstname")));
		JsonObject order = mine.get(0);
		assertEquals("101", order.get("tid").getAsString());
		assertEquals("140", order.get("money").getAsString());
		assertEquals(day(0), order.get("date").getAsString());
		assertEquals("订单号：" + order.get("ordersn").getAsString(), text(cashier, R.id.tv_ordersn));
		assertEquals("应付金额：￥140.00", text(cashier, R.id.tv_money));
		cashier.findViewById(R.id.btn_pay_zfb).performClick();
		// Payment cannot complete here, so the test waits for the failure text and then checks
		// that the order status stayed "0".
		waitFor(() -> text(cashier, R.id.tv_pay_result).startsWith("支付失败"));
		assertEquals("0", order.get("status").getAsString());
	}

	@Test
	public void aVisitIsBookedAndShown() {
		logIn("13800000001", "123456");
		BendituijianActivity place = place();
		((LinearLayout) place.findViewById(R.id.xiqngqing_ll1)).getChildAt(1).findViewById(R.id.tv_yy).performClick();
		AppointmentActitvity visit = next(place, AppointmentActitvity.class);
		assertEquals("黄鹤楼景区", text(visit, R.id.tv_title));
		// The name field is pre-filled with the logged-in user's nickname.
		assertEquals("旅行者小王", text(visit, R.id.ed_name));
		type(visit, R.id.ed_peoper, "3");
		visit.findViewById(R.id.tv_sumbit).performClick();
		waitFor(() -> shadowOf(visit).peekNextStartedActivity() != null);
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		MyOrderActivity done = next(visit, MyOrderActivity.class);
		assertEquals("预约黄鹤楼景区一次", text(done, R.id.textview2));
		// Rows are matched by the people count typed, and the newest match is taken, since earlier
		// tests may have added rows with the same count.
		List<JsonObject> mine = server.store.where("appointments", a -> "3".equals(str(a, "person")));
		assertEquals("1", mine.get(mine.size() - 1).get("sid").getAsString());
		assertEquals("1", mine.get(mine.size() - 1).get("status").getAsString());
	}

	@Test
	public void aVisitNeedsNamePhoneAndPeople() {
		logIn("13800000001", "123456");
		BendituijianActivity place = place();
		((LinearLayout) place.findViewById(R.id.xiqngqing_ll1)).getChildAt(1).findViewById(R.id.tv_yy).performClick();
		AppointmentActitvity visit = next(place, AppointmentActitvity.class);
		// A single space counts as no name.
		type(visit, R.id.ed_name, " ");
		visit.findViewById(R.id.tv_sumbit).performClick();
		assertEquals("请输入正确的昵称", ShadowToast.getTextOfLatestToast());
		type(visit, R.id.ed_name, "王小明");
		type(visit, R.id.ed_phonenumber, "");
		visit.findViewById(R.id.tv_sumbit).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(visit, R.id.ed_phonenumber, "13800000001");
		// A people count of 0 is refused.
		type(visit, R.id.ed_peoper, "0");
		visit.findViewById(R.id.tv_sumbit).performClick();
		assertEquals("请输入正确的人数", ShadowToast.getTextOfLatestToast());
		settle(300);
		// None of the three refused submits may start a screen.
		assertNull(shadowOf(visit).getNextStartedActivity());
	}

	@Test
	public void theTicketQuantityDrivesTheTotalAndTheFormIsChecked() {
		logIn("13800000001", "123456");
		// Builds the booking screen directly with a 35 yuan ticket, so each total is the count
		// times 35: a count of 3 gives 105, and one less gives 70.
		Intent ticket = new Intent().putExtra("tv_tick1_name", "学生票").putExtra("tv_newprice1", "35").putExtra("id", "102")
				.putExtra("bcancel", "1").putExtra("costincludes", "景区大门票");
		OnlineBookingActivity booking = Robolectric.buildActivity(OnlineBookingActivity.class, ticket).setup().get();
		type(booking, R.id.activity_online_booking_xs, "3");
		assertEquals("总额 ：￥105元", text(booking, R.id.tv_3));
		booking.findViewById(R.id.activity_online_booking_jian).performClick();
		assertEquals("总额 ：￥70元", text(booking, R.id.tv_3));
		booking.findViewById(R.id.bt_yuyue).performClick();
		assertEquals("请输入正确的出游人", ShadowToast.getTextOfLatestToast());
		type(booking, R.id.cyr, "李游客");
		type(booking, R.id.sjh, "");
		booking.findViewById(R.id.bt_yuyue).performClick();
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		type(booking, R.id.activity_online_booking_xs, "1");
		booking.findViewById(R.id.activity_online_booking_jian).performClick();
		// From a count of 1 the minus button goes to 0, and submitting with 0 asks for a quantity.
		assertEquals("0", text(booking, R.id.activity_online_booking_xs));
		booking.findViewById(R.id.bt_yuyue).performClick();
		assertEquals("请选择门票数量", ShadowToast.getTextOfLatestToast());
		settle(300);
		assertNull(shadowOf(booking).getNextStartedActivity());
		type(booking, R.id.activity_online_booking_xs, ""); // a cleared count counts as one
		booking.findViewById(R.id.activity_online_booking_jia).performClick();
		// Plus on the cleared count gives 2 tickets, so the total is 2 x 35 = 70.
		assertEquals("总额 ：￥70元", text(booking, R.id.tv_3));
	}
}
