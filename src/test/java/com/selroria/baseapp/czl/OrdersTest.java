/*
 * Runs order flows end to end against the test server. row and ticketOrder seed rows in
 * server.store, and each test logs in as a user or a seller and drives the screens through
 * Robolectric. Each test checks two things: what the screens show, and the fields the server
 * changed on those same row objects. The tests read status, count and money straight off the
 * object that insert returned, so the server's edits must land on that object. rowOf, scan and
 * confirmDialog are the shared steps: they find a list row, feed a code through the capture screen
 * and confirm the latest dialog.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selroria.baseapp.czl.activity.CaptureActivity;
import com.selroria.baseapp.czl.activity.KehuOrderActivity;
import com.selroria.baseapp.czl.activity.MerchantOrderActivity;
import com.selroria.baseapp.czl.activity.UserHFOrderActivity;
import com.selroria.baseapp.czl.activity.UserMyOrderActivity;
import com.selroria.baseapp.czl.activity.UserOrderActivity;
import com.selroria.baseapp.czl.bean.GeneralOrderEntity;
import com.selroria.baseapp.czl.bean.OrderSellerModel;

import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Appointments and orders, the user's and the seller's. */
public class OrdersTest extends AppTest {

	/**
	 * kv is read as key, value pairs, so an odd-length kv throws at kv[i + 1]. The returned row
	 * carries the "id" that the tests match list items against.
	 */
	static JsonObject row(String table, String... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
		// add_time is set last, in whole seconds, so it replaces any add_time passed in kv.
		o.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
		return server.store.insert(table, o);
	}

	/**
	 * Seeds a ticket order for uid 1 and seller 1, with the count stored in both intro and count.
	 * A tid of "102" names it 学生票 and any other tid names it 成人票.
	 */
	static JsonObject ticketOrder(String status, String tid, String price, String count, String checkcode, String guest) {
		JsonObject o = row("orders", "uid", "1", "type", "ticket", "sellerid", "1", "tid", tid, "title", "黄鹤楼景区", "ticketname",
				"102".equals(tid) ? "学生票" : "成人票", "intro", count, "count", count, "price", price, "date", day(2), "gstname", guest,
				"tel", "13800000001", "bcancel", "1", "status", status, "checkcode", checkcode);
		// money is price times count: "70" and "2" give "140". A price or count that is not a
		// number throws NumberFormatException.
		o.addProperty("money", String.valueOf(Integer.parseInt(price) * Integer.parseInt(count)));
		// ordersn is built from the id that insert assigned, so it must come after insert: id 5
		// gives "T5".
		o.addProperty("ordersn", "T" + o.get("id").getAsString());
		return o;
	}

	/** Waits for the list row whose item passes, and returns its view. */
	static <T> View rowOf(ListView list, Predicate<T> which) {
		// A one-element array lets the lambda hand back the index it found.
		int[] at = {-1};
		// waitFor retries until a row matches. The assignment inside the condition stores i, and i
		// >= 0 always holds, so the first match returns true.
		waitFor(() -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++)
				if (which.test((T) list.getAdapter().getItem(i))) return (at[0] = i) >= 0;
			return false;
		});
		// Builds a new view for the matched row with no recycled view. The unchecked cast above
		// throws ClassCastException if the adapter's items are not T.
		return list.getAdapter().getView(at[0], null, list);
	}

	/**
	 * Clicks the suer button in the newest dialog, so a dialog must already be showing.
	 */
	static void confirmDialog() {
		ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.suer).performClick();
	}

	@Test
	public void aBookedVisitIsListedAndTheSellersScanMarksItUsed() {
		// The appointment has status "1" and code 70000001. The seller's scan should move it to
		// "2".
		JsonObject visit = row("appointments", "uid", "1", "sid", "1", "gstname", "钱游客", "tel", "13800000009", "person", "2",
				"status", "1", "code", "70000001");
		logIn("13800000001", "123456");
		UserOrderActivity mine = Robolectric.buildActivity(UserOrderActivity.class,
				new Intent().putExtra("userType", 0).putExtra("tab", 2)).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.user_order_list);
		// List items are matched on appid, the id of the appointment row.
		rowOf(list, (GeneralOrderEntity o) -> o.appid.equals(visit.get("id").getAsString())).findViewById(R.id.order_validate).performClick();
		UserOrderResultActivity result = next(mine, UserOrderResultActivity.class);
		assertEquals("预约 黄鹤楼景区 一次", text(result, R.id.textview2));

		MyApplication.sp.setLogin(false); // so that logIn waits for the seller's log-in
		logIn("13800000002", "123456");
		KehuOrderActivity seller = Robolectric.buildActivity(KehuOrderActivity.class).setup().get();
		ListView customers = (ListView) seller.findViewById(R.id.user_order_list);
		assertEquals("13800000009", text(rowOf(customers, (com.selroria.baseapp.czl.bean.Order o) -> "钱游客".equals(o.getUserName())), R.id.user_phone));
		// Only this full check address redeems the code. The bare code at the end fails.
		String qr = "http://service.example/home/seller/checkappoint/code/70000001";
		scan(seller, qr);
		waitForToast("验证成功");
		// The first good scan moves status from "1" to "2", and the same address then fails
		// because the code is used.
		assertEquals("2", visit.get("status").getAsString());
		scan(seller, qr); // a used code
		waitForToast("验证失败");
		scan(seller, "70000001"); // not the QR's address
		waitForToast("验证失败");
	}

	static void scan(Activity seller, String code) {
		// Clears earlier toasts so that waitForToast only sees this scan's toast.
		ShadowToast.reset();
		seller.findViewById(R.id.btn_yanzheng).performClick();
		// The request intent is peeked before next opens the capture screen, so it is still at
		// hand to pair with the result below.
		Intent ask = shadowOf(seller).peekNextStartedActivityForResult().intent;
		CaptureActivity capture = next(seller, CaptureActivity.class);
		type(capture, R.id.edit_code, code);
		capture.findViewById(R.id.btn_confirm).performClick();
		// Hands the capture screen's result code and intent back to the seller's screen as a
		// finished activity result.
		shadowOf(seller).receiveResult(ask, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	@Test
	public void theUserRefundsATicketAndCancelsAHotelBooking() {
		// A paid ticket order (status "1") for two tickets at 70, which the user will refund.
		JsonObject paid = ticketOrder("1", "101", "70", "2", "80000001", "孙游客");
		// An unpaid hotel booking (status "0"), which the user will cancel.
		JsonObject hotel = row("orders", "uid", "1", "type", "hotel", "hotelid", "1", "roomid", "11", "title", "江城大酒店",
				"intro", "标准双床房", "count", "1", "price", "288", "money", "288", "bd", day(1), "ed", day(2), "status", "0",
				"checkcode", "80000002");
		logIn("13800000001", "123456");
		UserMyOrderActivity orders = Robolectric.buildActivity(UserMyOrderActivity.class).setup().get();
		ListView list = (ListView) orders.findViewById(R.id.user_order_list);
		View row = rowOf(list, (OrderSellerModel.DataBean o) -> o.getId().equals(paid.get("id").getAsString()));
		assertEquals("预订张数 ：2", text(row, R.id.order_info_));
		row.findViewById(R.id.order_validate).performClick();
		UserOrderResultTwoActivity ticket = next(orders, UserOrderResultTwoActivity.class);
		waitFor(() -> text(ticket, R.id.textview1).contains("80000001"));
		assertEquals(View.VISIBLE, ticket.findViewById(R.id.img_ll).getVisibility());
		ticket.findViewById(R.id.btn_yanzheng).performClick();
		confirmDialog();
		waitForToast("退订成功");
		// The refund moves the ticket order from "1" to "4". Later, the cancel moves the hotel
		// order from "0" to "6".
		assertEquals("4", paid.get("status").getAsString());

		rowOf(list, (OrderSellerModel.DataBean o) -> o.getId().equals(hotel.get("id").getAsString())).findViewById(R.id.order_validate).performClick();
		UserOrderResultThreeActivity booking = next(orders, UserOrderResultThreeActivity.class);
		waitFor(() -> text(booking, R.id.textview1).contains("江城大酒店") && text(booking, R.id.textview1).contains("80000002"));
		booking.findViewById(R.id.btn_yanzheng).performClick();
		confirmDialog();
		waitForToast("订单已取消");
		assertEquals("6", hotel.get("status").getAsString());

		((android.view.ViewGroup) orders.findViewById(R.id.segmentButton)).getChildAt(2).performClick(); // 已退订
		// In the third segment the refunded order shows a 查看 button. Its detail screen hides
		// btn_yanzheng, so it cannot be refunded twice.
		View refunded = rowOf(list, (OrderSellerModel.DataBean o) -> o.getId().equals(paid.get("id").getAsString()));
		assertEquals("查看", ((Button) refunded.findViewById(R.id.order_validate)).getText().toString());
		refunded.findViewById(R.id.order_validate).performClick();
		UserOrderResultTwoActivity gone = next(orders, UserOrderResultTwoActivity.class);
		waitFor(() -> text(gone, R.id.textview1).contains("已退订成功"));
		assertEquals(View.GONE, gone.findViewById(R.id.btn_yanzheng).getVisibility());
	}

	@Test
	public void anUnpaidTicketOrderReopensAtItsUnitPrice() {
		// An unpaid order (status "0") for two 学生票 at 35 each.
		JsonObject unpaid = ticketOrder("0", "102", "35", "2", "80000003", "周游客");
		logIn("13800000001", "123456");
		OnlineBooking1Activity again = Robolectric.buildActivity(OnlineBooking1Activity.class,
				new Intent().putExtra("ddid", unpaid.get("id").getAsString())).setup().get(); // as the order list puts it
		// cyr is checked for null first, so the wait also covers the form not being laid out yet.
		waitFor(() -> again.findViewById(R.id.cyr) != null && "周游客".equals(text(again, R.id.cyr)));
		assertEquals("学生票", text(again, R.id.tv_1));
		assertEquals("2", text(again, R.id.activity_online_booking_xs));
		again.findViewById(R.id.activity_online_booking_jia).performClick();
		// Pressing plus raises the count from 2 to 3, and 3 × 35 = 105.
		assertEquals("总额 ：￥105元", text(again, R.id.tv_3));
		again.findViewById(R.id.bt_yuyue).performClick();
		// The cashier screen only opens after the booking call returns, so the test waits for it.
		waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
		CashierActivity cashier = next(again, CashierActivity.class);
		// The same order is reused: its ordersn stays the same, count and money are rewritten in
		// place (3 and 105), and status stays "0".
		assertEquals("订单号：" + unpaid.get("ordersn").getAsString(), text(cashier, R.id.tv_ordersn));
		assertEquals("3", unpaid.get("count").getAsString());
		assertEquals("105", unpaid.get("money").getAsString());
		assertEquals("0", unpaid.get("status").getAsString());
	}

	@Test
	public void theSellerRedeemsACustomersCodeOnce() {
		// A paid single adult ticket with code 90000001.
		JsonObject paid = ticketOrder("1", "101", "70", "1", "90000001", "赵游客");
		logIn("13800000002", "123456");
		UserHFOrderActivity seller = Robolectric.buildActivity(UserHFOrderActivity.class).setup().get();
		ListView list = (ListView) seller.findViewById(R.id.user_order_list);
		assertEquals("成人票（赵游客）", text(rowOf(list, (OrderSellerModel.DataBean o) -> o.getId().equals(paid.get("id").getAsString())), R.id.order_info));
		// A code that matches no order (12345) is refused.
		type(seller, R.id.activity_kf_orderr_ed, "12345");
		seller.findViewById(R.id.activity_kf_orderr_btn).performClick();
		waitForToast("验证码无效");
		type(seller, R.id.activity_kf_orderr_ed, "90000001");
		seller.findViewById(R.id.activity_kf_orderr_btn).performClick();
		waitForToast("验证成功：成人票 1张");
		assertEquals("2", paid.get("status").getAsString());
		// Redeeming the same code again is refused once the order is at "2".
		seller.findViewById(R.id.activity_kf_orderr_btn).performClick();
		waitForToast("该验证码已使用");
		((android.view.ViewGroup) seller.findViewById(R.id.segmentButton)).getChildAt(2).performClick(); // 已使用
		// rowOf waits until the redeemed order appears under the third segment.
		rowOf(list, (OrderSellerModel.DataBean o) -> o.getId().equals(paid.get("id").getAsString()));

		Activity merchant = Robolectric.buildActivity(MerchantOrderActivity.class).setup().get();
		// The merchant order screen opens without finishing itself.
		assertTrue(!merchant.isFinishing());
	}
}
