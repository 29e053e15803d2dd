/*
 * Checks the my-centre tab of the main screen for a guest, an ordinary user, a seller and a VIP,
 * each given by the fixed account it logs in with. myCentre() builds MainActivity and taps the
 * last bottom-bar button. view() looks ids up inside the fragment shown in realtabcontent, and
 * opens() taps one entry and checks the activity it started. The visible entries and one entry's
 * label depend on the account, so each test logs in before or while the tab is shown.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.selroria.baseapp.czl.activity.AboutAppActivity;
import com.selroria.baseapp.czl.activity.CaptureActivity;
import com.selroria.baseapp.czl.activity.IMActivity;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.activity.MainActivity;
import com.selroria.baseapp.czl.activity.MeZhaoji;
import com.selroria.baseapp.czl.activity.SettingsActivity;
import com.selroria.baseapp.czl.activity.UserHFOrderActivity;
import com.selroria.baseapp.czl.activity.UserMyOrderActivity;
import com.selroria.baseapp.czl.activity.UserOrderActivity;
import com.selroria.baseapp.util.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My centre, the bottom bar's last tab. */
public class UserCenterTest extends AppTest {

	/** The app as the launcher starts it, on the my-centre tab. */
	static ActivityController<MainActivity> myCentre() {
		// setup() takes the activity through to resumed, so the tab tap happens on a visible
		// screen.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		c.get().findViewById(R.id.imageView5).performClick();
		// The short settle lets the tab switch and the fragment's view be created before callers
		// look ids up.
		settle(300);
		return c;
	}

	static View view(ActivityController<MainActivity> c, int id) {
		// Ids are looked up in the current fragment's view, not the activity's own layout, because
		// the centre's entries live there.
		return c.get().getSupportFragmentManager().findFragmentById(R.id.realtabcontent).getView().findViewById(id);
	}

	/** Taps an entry and checks the screen it starts. */
	static Intent opens(ActivityController<MainActivity> c, int entry, Class<? extends Activity> screen) {
		view(c, entry).performClick();
		return nextIntent(c.get(), screen);
	}

	@Test
	public void offersLogInThenShowsTheUserAndOpensEachEntry() {
		ActivityController<MainActivity> c = myCentre();
		assertEquals(View.VISIBLE, view(c, R.id.bt_login).getVisibility());
		assertEquals(View.GONE, view(c, R.id.tv_name).getVisibility());
		// While logged out, both the messages entry and the login button lead to the login screen.
		opens(c, R.id.btn_tab_2, LoginActivity.class);
		opens(c, R.id.bt_login, LoginActivity.class);
		logIn("13800000001", "123456");
		// Pausing and resuming refreshes the tab after the login done outside it; the checks below
		// depend on it.
		c.pause().resume();
		assertEquals(View.GONE, view(c, R.id.bt_login).getVisibility());
		assertEquals("旅行者小王", ((TextView) view(c, R.id.tv_name)).getText().toString());
		assertEquals("我的预订", ((TextView) view(c, R.id.btn_tab_55_tv)).getText().toString());
		assertEquals(View.GONE, view(c, R.id.btn_settings).getVisibility());
		assertEquals(View.GONE, view(c, R.id.btn_tab_8).getVisibility());
		// The user-info screen receives the logged-in uid, which is "1" for this account.
		assertEquals("1", opens(c, R.id.btn_tab_1, UserInfoActivity.class).getStringExtra("uid"));
		opens(c, R.id.btn_tab_2, IMActivity.class);
		opens(c, R.id.btn_tab_3, MeZhaoji.class);
		opens(c, R.id.btn_tab_5, UserOrderActivity.class);
		opens(c, R.id.btn_tab_55, UserMyOrderActivity.class);
		opens(c, R.id.btn_tab_jifen, JifenActivity.class);
		opens(c, R.id.btn_tab_mymoeny, MyRedEnvelopeActivity.class);
		opens(c, R.id.btn_tab_9, WebhelpActivity.class);
		opens(c, R.id.ll_user, SettingsActivity.class);
		opens(c, R.id.btn_tab_7, AboutAppActivity.class);
	}

	@Test
	public void aSellerGetsTheCustomersBookingsTheMerchantWalletAndRedeemsAScannedCode() {
		// Account 13800000002 is a seller, so the bookings entry reads customer bookings and opens
		// the seller's order list.
		logIn("13800000002", "123456");
		ActivityController<MainActivity> c = myCentre();
		assertEquals("客户预订", ((TextView) view(c, R.id.btn_tab_55_tv)).getText().toString());
		opens(c, R.id.btn_tab_55, UserHFOrderActivity.class);
		opens(c, R.id.btn_tab_mymoeny, MyRedEnvelopeBusiActivity.class);
		// A ticket order with status "1" and a known check code is inserted for seller "1"; the
		// finally block removes exactly this object, so the table is left as it was.
		JsonObject order = server.store.insert("orders", JsonParser.parseString(
				"{type:ticket,sellerid:'1',ticketname:成人票,count:'2',status:'1',checkcode:'61234570'}").getAsJsonObject());
		try {
			Intent scan = opens(c, R.id.btn_settings, CaptureActivity.class);
			CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan).setup().get();
			((EditText) capture.findViewById(R.id.edit_code)).setText("61234570");
			capture.findViewById(R.id.btn_confirm).performClick();
			// The scanner's result is handed back to MainActivity by hand, since activities built
			// separately under Robolectric do not pass results to each other.
			shadowOf(c.get()).receiveResult(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
			waitForToast("验证成功：成人票 2张");
			// Redeeming the code moves the order status from "1" to "2".
			assertEquals("2", order.get("status").getAsString());
		} finally {
			server.store.delete("orders", o -> o == order);
		}
	}

	@Test
	public void aVipGetsTheToursEntry() {
		// Account 13800000003 shows the extra entry, which opens its screen with uid "3".
		logIn("13800000003", "123456");
		ActivityController<MainActivity> c = myCentre();
		assertEquals(View.VISIBLE, view(c, R.id.btn_tab_8).getVisibility());
		assertEquals("3", opens(c, R.id.btn_tab_8, YoujiActivity.class).getStringExtra("uid"));
	}

	/** The manual update check goes through loopj's client, which reaches the stand-in by the hosts-file setting. */
	@Test
	public void theManualUpdateCheckOffersANewerVersion() {
		server.store.setting("version").addProperty("ver", "2");
		try {
			ActivityController<MainActivity> c = myCentre();
			view(c, R.id.btn_tab_up).performClick();
			// Unlike the launcher's check, the manual check shows a popup window, which is found
			// through the application's shadow.
			waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
			View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
			assertEquals("检查到有更新版本！", ((TextView) pop.findViewById(R.id.title)).getText().toString());
			// The popup's button must start UpdateService with the download address.
			pop.findViewById(R.id.button).performClick();
			Intent update = shadowOf(c.get()).getNextStartedService();
			assertEquals(UpdateService.class.getName(), update.getComponent().getClassName());
			assertEquals("http://download.example/app/czl.apk", update.getStringExtra("url"));
		} finally {
			// Restores version "1" so that later tests are not offered an update.
			server.store.setting("version").addProperty("ver", "1");
		}
	}
}
