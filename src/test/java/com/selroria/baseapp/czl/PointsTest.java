/*
 * Checks the points features against the users, prize_records, points_log and comments tables of
 * server.store, reading balances straight from the users row. The views show a cost of 300 for
 * prize id 1 and 100 for draw id 5. uid 3 has enough points, and uid 2, the merchant, starts with
 * none. All tests share one store. exactlyTheNeededPointsAreEnough sets the merchant's balance and
 * then, in finally, sets it back to 0 and deletes the merchant's prize_records and points_log
 * rows. That keeps the state tooFewPointsAreRefusedForExchangeAndDraw relies on: a merchant with
 * no points and no prize_records.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.activity.MainActivity;
import com.selroria.baseapp.czl.activity.fragment.HomeJifenFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Points (prizes, exchanges, draws, history) and a service review. */
public class PointsTest extends AppTest {

	/**
	 * Reads the balance from the users row. An unknown uid gives a null row and a
	 * NullPointerException. getAsInt also parses a balance stored as a string, such as "300".
	 */
	static int points(String uid) {
		return server.store.find("users", "uid", uid).get("points").getAsInt();
	}

	@Test
	public void exchangingAPrizeSpendsPointsAndShowsInBothRecords() {
		logIn("13800000003", "123456");
		// The balance is read before any spending, so the checks below are relative to it.
		int before = points("3");
		JifenActivity centre = Robolectric.buildActivity(JifenActivity.class).setup().get();
		// Waits until the centre shows the same balance as the store before reading the list.
		waitFor(() -> text(centre, R.id.tv_point).equals("当前积分 : " + before));
		ListView prizes = (ListView) centre.findViewById(R.id.main_gridview);
		waitFor(() -> prizes.getAdapter().getCount() > 0);
		assertEquals("景区门票", cell(prizes, 0, R.id.tv_name));
		prizes.getAdapter().getView(0, null, prizes).findViewById(R.id.tv_name).performClick();
		DuihuanDetailActivity detail = next(centre, DuihuanDetailActivity.class);
		waitFor(() -> text(detail, R.id.tv_point).equals("300"));
		detail.findViewById(R.id.tv_choujiang).performClick();
		// The next screen is launched asynchronously, so the test waits for it before reading it.
		waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
		DuiHuanInfoActivity info = next(detail, DuiHuanInfoActivity.class);
		type(info, R.id.ed_address, "武汉市武昌区蛇山西山坡特1号");
		info.findViewById(R.id.tv_sumbit).performClick();
		waitForToast("兑换成功");
		// Exchanging the 300-point prize lowers the stored balance by exactly 300.
		assertEquals(before - 300, points("3"));

		centre.findViewById(R.id.tv_jifenjilu).performClick();
		DuiHuanJiLuActivity records = next(centre, DuiHuanJiLuActivity.class);
		ListView exchanged = (ListView) records.findViewById(R.id.listview);
		waitFor(() -> exchanged.getAdapter().getCount() > 0);
		assertEquals("景区门票", cell(exchanged, 0, R.id.tv_name));
		assertEquals("兑换", cell(exchanged, 0, R.id.tv_usetype));
		// Clicking the balance opens the full points history, where the exchange is logged as
		// -300.
		centre.findViewById(R.id.tv_point).performClick();
		JifenjiluActivity history = next(centre, JifenjiluActivity.class);
		ListView log = (ListView) history.findViewById(R.id.listview);
		waitFor(() -> log.getAdapter().getCount() > 0);
		assertEquals("兑换：景区门票", cell(log, 0, R.id.tv_name));
		assertEquals("-300", cell(log, 0, R.id.tv_point));
	}

	@Test
	public void aDrawSpendsPointsOnceAndShowsItsCode() {
		logIn("13800000003", "123456");
		int before = points("3");
		JifenActivity centre = Robolectric.buildActivity(JifenActivity.class).setup().get();
		GridView draws = (GridView) centre.findViewById(R.id.otherGridView);
		// The draw grid's adapter is set late, so the wait checks it for null first.
		waitFor(() -> draws.getAdapter() != null && draws.getAdapter().getCount() > 0);
		draws.getAdapter().getView(0, null, draws).performClick();
		LuckDetailActivity luck = next(centre, LuckDetailActivity.class);
		waitFor(() -> text(luck, R.id.tv_point).equals("100"));
		luck.findViewById(R.id.tv_choujiang).performClick();
		waitFor(() -> luck.findViewById(R.id.ll_choujiang).getVisibility() == View.VISIBLE);
		// The code shown on screen must equal the checkcode of the first prize_records row for uid
		// 3 and pid 5.
		assertEquals(server.store.where("prize_records", r -> r.get("uid").getAsString().equals("3") && r.get("pid").getAsString().equals("5"))
				.get(0).get("checkcode").getAsString(), text(luck, R.id.tv_choujiangnumber));
		assertEquals(before - 100, points("3"));

		centre.findViewById(R.id.tv_jifenjilu).performClick(); // the record leads back to the draw
		DuiHuanJiLuActivity records = next(centre, DuiHuanJiLuActivity.class);
		ListView list = (ListView) records.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter().getCount() > 0 && "抽奖".equals(cell(list, 0, R.id.tv_usetype)));
		list.getAdapter().getView(0, null, list).performClick();
		// Reopened from its record, the draw shows as already drawn, with the status 待开奖.
		LuckDetailActivity again = next(records, LuckDetailActivity.class);
		waitFor(() -> text(again, R.id.tv_choujiang).equals("已抽奖"));
		assertEquals("待开奖", text(again, R.id.tv_status));
	}

	@Test
	public void tooFewPointsAreRefusedForExchangeAndDraw() {
		logIn("13800000002", "123456"); // the merchant has no points
		DuihuanDetailActivity detail = Robolectric.buildActivity(DuihuanDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
		waitFor(() -> text(detail, R.id.tv_point).equals("300"));
		detail.findViewById(R.id.tv_choujiang).performClick();
		waitForToast("您的积分不足，未达到兑换标准");
		// getNextStartedActivity returns null here, so the refused exchange launched nothing.
		assertNull(shadowOf(detail).getNextStartedActivity());
		LuckDetailActivity luck = Robolectric.buildActivity(LuckDetailActivity.class, new Intent().putExtra("id", "5")).setup().get();
		waitFor(() -> text(luck, R.id.tv_point).equals("100"));
		luck.findViewById(R.id.tv_choujiang).performClick();
		waitForToast("您的积分不足，未达到兑换标准");
		// The refused draw left no prize_records row for uid 2.
		assertEquals(0, server.store.where("prize_records", r -> r.get("uid").getAsString().equals("2")).size());
	}

	@Test
	public void exactlyTheNeededPointsAreEnough() {
		logIn("13800000002", "123456");
		JsonObject merchant = server.store.find("users", "uid", "2");
		try {
			// The merchant's balance is set equal to the exchange cost: 300 against 300 must pass.
			merchant.addProperty("points", "300");
			DuihuanDetailActivity detail = Robolectric.buildActivity(DuihuanDetailActivity.class, new Intent().putExtra("id", "1")).setup().get();
			waitFor(() -> text(detail, R.id.tv_point).equals("300"));
			detail.findViewById(R.id.tv_choujiang).performClick();
			waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
			assertEquals(DuiHuanInfoActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
			// The exchange was never submitted, so the balance is set directly to the draw's cost
			// of 100 to check the same boundary.
			merchant.addProperty("points", "100");
			LuckDetailActivity luck = Robolectric.buildActivity(LuckDetailActivity.class, new Intent().putExtra("id", "5")).setup().get();
			waitFor(() -> text(luck, R.id.tv_point).equals("100"));
			luck.findViewById(R.id.tv_choujiang).performClick();
			waitFor(() -> luck.findViewById(R.id.ll_choujiang).getVisibility() == View.VISIBLE);
		} finally {
			// Sets the merchant back to zero points and removes the records this test made,
			// whether or not it failed.
			merchant.addProperty("points", "0");
			server.store.delete("prize_records", r -> r.get("uid").getAsString().equals("2"));
			server.store.delete("points_log", r -> r.get("uid").getAsString().equals("2"));
		}
	}

	@Test
	public void theHomeTabShowsPointsAndDraws() {
		logIn("13800000001", "123456");
		MainActivity main = launch();
		waitFor(() -> main.findViewById(R.id.indicator).getVisibility() == View.VISIBLE);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		int tab = 0;
		while (!"兑换".equals(pager.getAdapter().getPageTitle(tab).toString())) tab++;
		pager.setCurrentItem(tab);
		Fragment points = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
		assertEquals(HomeJifenFragment.class, points.getClass());
		waitFor(() -> points.getView() != null && ((TextView) points.getView().findViewById(R.id.tv_point)).getText().toString()
				.equals("当前积分 : " + points("1")));
		GridView draws = (GridView) points.getView().findViewById(R.id.otherGridView);
		// The home tab lists exactly one draw. Its prize list holds 2 items in the first segment
		// and 1 in the second.
		waitFor(() -> draws.getAdapter() != null && draws.getAdapter().getCount() == 1);
		ListView prizes = (ListView) points.getView().findViewById(R.id.main_gridview);
		waitFor(() -> prizes.getAdapter().getCount() == 2); // the first segment's class: 景区门票, 旅行水杯
		((android.view.ViewGroup) points.getView().findViewById(R.id.segmentButton)).getChildAt(1).performClick();
		waitFor(() -> prizes.getAdapter().getCount() == 1); // 酒店代金券
		points.getView().findViewById(R.id.tv_point).performClick();
		// As in the points centre, clicking the balance opens JifenjiluActivity.
		assertEquals(JifenjiluActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aReviewIsPostedWithItsRating() {
		// Two reviews arrive through the intent with no server call, so the list holds a header
		// row plus those two.
		String data = "{\"scoresbad\":\"0\",\"scoresmid\":\"1\",\"scoresgood\":\"1\",\"ave\":\"4.0\",\"data\":["
				+ "{\"add_time\":\"1735689600\",\"content\":\"很好\",\"uid\":\"3\",\"scores\":\"5\",\"nickname\":\"自驾达人\",\"portrait\":\"\"},"
				+ "{\"add_time\":\"1735689600\",\"content\":\"一般\",\"uid\":\"2\",\"scores\":\"3\",\"nickname\":\"黄鹤楼景区\",\"portrait\":\"\"}]}";
		Intent intent = new Intent().putExtra("id", "7").putExtra("data", data);
		WriteCommentActivity write = Robolectric.buildActivity(WriteCommentActivity.class, intent).setup().get();
		ListView list = (ListView) write.findViewById(R.id.listview);
		assertEquals(3, list.getAdapter().getCount()); // the header and two reviews
		assertEquals("2人评价", text(write, R.id.tv_count));
		write.findViewById(R.id.bt_send).performClick();
		// An empty review is refused with a toast before the login check. With text but no login,
		// LoginActivity opens instead.
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		type(write, R.id.ed_content, "排队太久");
		write.findViewById(R.id.bt_send).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(write).getNextStartedActivity().getComponent().getClassName());

		// Logs in while the screen stays open. The next send then posts directly.
		logIn("13800000001", "123456");
		((RadioButton) write.findViewById(R.id.myRadioButton2)).setChecked(true);
		write.findViewById(R.id.bt_send).performClick();
		waitForToast("评论成功");
		assertEquals(4, list.getAdapter().getCount());
		// Checking the second radio button stores scores "3", as a service comment on itemid 7 by
		// uid 1.
		assertEquals(1, server.store.where("comments", c -> c.get("itemid").getAsString().equals("7") && c.get("type").getAsString().equals("service")
				&& c.get("scores").getAsString().equals("3") && c.get("content").getAsString().equals("排队太久") && c.get("uid").getAsString().equals("1")).size());
	}
}
