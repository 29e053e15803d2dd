/*
 * Walks from the home tab's car list into a model's screen and checks its header, its review rows,
 * the gallery intent, the price and dealer screens, and a price inquiry against the server's
 * sample data. It then checks the inquiry form's checking order and the dealer list reached from
 * the booking screen. Screens started by taps are built with the intent the app made, so extras
 * pass as they would in the app. The inquiry's result is looked up in the server's car_asks table
 * by the phone number typed.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selroria.baseapp.czl.activity.DistributorActivity;
import com.selroria.baseapp.czl.activity.HomePagePictureGalleryActivity;
import com.selroria.baseapp.czl.activity.InquiryBasePriceActivity;
import com.selroria.baseapp.czl.activity.ReferencePriceActivity;
import com.selroria.baseapp.czl.activity.TicketListActivity;
import com.selroria.baseapp.czl.activity.fragment.HomeCarFragment;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CarModelsTest extends AppTest {

	@Test
	public void aModelShowsItsPricesAndDealersAndTakesAPriceInquiry() {
		ListView cars = (ListView) homeTab("评车").findViewById(R.id.fragment_home_car_list);
		// The list fills only when the server's answer arrives on the main looper, so its count is
		// polled.
		waitFor(() -> cars.getAdapter().getCount() == 2);
		assertEquals("远行者 X5 2024款", text(row(cars, 0), R.id.fragment_home_car_list_item_title));
		// Clicking row 0 starts the model screen with the id of the first car. open builds that
		// screen from the started intent.
		HomeCarFragment car = open(() -> cars.performItemClick(row(cars, 0), 0, 0), HomeCarFragment.class);
		ListView articles = (ListView) car.findViewById(R.id.home_car__list);
		// Position 0 of this list is the header view; its price text fills in once the model's
		// data arrives.
		View head = row(articles, 0);
		waitFor(() -> text(head, R.id.home_car_content).equals("16.98-22.58万"));
		assertEquals("远行者 X5 2024款", text(head, R.id.home_car_title));
		// Two pictures of the model, one per pager page.
		assertEquals(2, ((ViewPager) head.findViewById(R.id.home_card_vp)).getAdapter().getCount());
		assertEquals("远行者 X5 提车一个月，高速很稳。", text(row(articles, 1), R.id.home_car__list_content));

		// started clears earlier started screens first, so the intent read is the one this tap
		// started.
		Intent gallery = started(() -> head.findViewById(R.id.home_car_headview_click1).performClick());
		assertEquals(HomePagePictureGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		// The gallery gets the model's picture URLs as list and its id as aid.
		assertEquals(Arrays.asList("http://img.example/car/1a.png", "http://img.example/car/1b.png"), gallery.getStringArrayListExtra("list"));
		assertEquals("1", gallery.getStringExtra("aid"));

		// prices in the chosen city (武汉, code 1): the lowest quote of its dealers, and the dealers
		ReferencePriceActivity prices = open(() -> head.findViewById(R.id.home_car_ll_to_jxs).performClick(), ReferencePriceActivity.class);
		ListView versions = (ListView) prices.findViewById(R.id.reference_price_order_list);
		waitFor(() -> versions.getAdapter().getCount() == 2);
		assertEquals("15.80万元起", text(row(versions, 0), R.id.item_reference_pricedapter_minprice));
		assertEquals("16.98万", text(row(versions, 0), R.id.item_reference_pricedapter_price));
		// The same tv_jifenjilu id switches from prices to dealers here and back to prices at the
		// next tap.
		DistributorActivity dealers = open(() -> click(prices, R.id.tv_jifenjilu), DistributorActivity.class);
		ListView shops = (ListView) dealers.findViewById(R.id.activity_reference_price_list);
		waitFor(() -> shops.getAdapter().getCount() == 2);
		assertEquals("武汉远行者汉口店", text(row(shops, 0), R.id.item_distributor_title));
		open(() -> click(dealers, R.id.tv_jifenjilu), ReferencePriceActivity.class);

		// the inquiry: the first dealer comes ticked, the user ticks the second too and picks a version
		InquiryBasePriceActivity ask = open(() -> head.findViewById(R.id.home_car_headview_click3).performClick(), InquiryBasePriceActivity.class);
		// The text is read through the decor view and polled because it appears only after the
		// dealers load.
		waitFor(() -> text(ask.getWindow().getDecorView(), R.id.activity_inquiry_base_price_text).equals("您最多可询问2家经销商"));
		ListView ticks = (ListView) ask.findViewById(R.id.activity_inquiry_base_price_list);
		// Row 0 is bound without a tap. The sales value "1,2" checked below shows the first dealer
		// counts as ticked anyway.
		row(ticks, 0);
		row(ticks, 1).findViewById(R.id.item_distributor_check).performClick();
		click(ask, R.id.activity_inquiry_base_price_cx);
		// The version popup opens only after the versions have loaded. choose then taps the named
		// entry in it.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		choose("2.0T 四驱旗舰版");
		type(ask, R.id.activity_inquiry_base_price_name, "张先生");
		type(ask, R.id.activity_inquiry_base_price_iphone, "13900000009");
		click(ask, R.id.my_red_envelope_withdrawals_but);
		waitForToast("询价已提交，经销商会尽快联系您");
		List<JsonObject> asked = rows("car_asks", "tel", "13900000009");
		// sales holds the ticked dealers' ids joined by commas, in list order.
		assertEquals("1,2", asked.get(0).get("sales").getAsString());
		assertEquals("张先生", asked.get(0).get("gstname").getAsString());
		assertEquals("1", asked.get(0).get("carid").getAsString());
		assertEquals("2", asked.get(0).get("carver").getAsString()); // the version chosen
	}

	@Test
	public void theInquiryNeedsANameAPhoneAndAVersion() {
		// Built directly with car id 1; no answer from the server is awaited, as each check here
		// runs on the screen itself.
		InquiryBasePriceActivity ask = Robolectric.buildActivity(InquiryBasePriceActivity.class, new Intent().putExtra("id", "1")).setup().get();
		// Each step gives name, phone and the toast expected. A step fills one more field than the
		// one before it, so the toasts follow the checking order name, phone, version.
		String[][] steps = {{"", "", "请输入正确的名字"}, {"张先生", "", "请输入正确的手机号"}, {"张先生", "13900000008", "请选择车型"}};
		for (String[] s : steps) {
			type(ask, R.id.activity_inquiry_base_price_name, s[0]);
			type(ask, R.id.activity_inquiry_base_price_iphone, s[1]);
			click(ask, R.id.my_red_envelope_withdrawals_but);
			// The toast is read at once because these checks show it during the click, without a
			// server round trip.
			assertEquals(s[2], ShadowToast.getTextOfLatestToast());
		}
		// The clear button next to the name empties that field.
		click(ask, R.id.activity_inquiry_base_price_name_img);
		assertEquals("", text(ask.getWindow().getDecorView(), R.id.activity_inquiry_base_price_name));
		// Runs the looper half a second so that a stray request would have reached the server; no
		// inquiry may be stored for this phone.
		settle(500);
		assertEquals(0, rows("car_asks", "tel", "13900000008").size());
	}

	@Test
	public void theBookingScreenListsTheDealers() {
		// The city code is set before the screen starts, since the dealer list is for the chosen
		// city.
		MyApplication.sp.setSCityCode("47");
		// as the ticket list of an attraction opens the booking screen (TicksAdapter → TicketTypeActivity)
		Intent booking = new Intent().putExtra("id", "1").putExtra("tv_tick1_name", "成人票").putExtra("tv_newprice1", "80");
		// The extras match those the ticket list puts when it opens the booking screen.
		Activity from = Robolectric.buildActivity(OnlineBookingActivity.class, booking).setup().get();
		TicketListActivity list = open(() -> click(from, R.id.img_next), TicketListActivity.class);
		ListView shops = (ListView) list.findViewById(R.id.activity_reference_price_list);
		// Row 1 is checked because the list holds exactly two dealers.
		waitFor(() -> shops.getAdapter().getCount() == 2);
		assertEquals("武汉城际汽车广场", text(row(shops, 1), R.id.item_distributor_title));
		assertEquals("武汉市洪山区雄楚大道8号", text(row(shops, 1), R.id.item_distributor_address));
		// tv_jifenjilu on the dealer list leads to the price screen, as on the dealer screen of a
		// model.
		open(() -> click(list, R.id.tv_jifenjilu), ReferencePriceActivity.class);
	}
}
