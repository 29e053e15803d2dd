/*
 * Covers the tour (跟团) channel of the home screen. A VIP publishes a tour with a photo, type,
 * title and content, then adds posts to it, and a visitor comments on a post and signs up. tourTab
 * moves the pager to page 2 and waits until the list shows every row of the expressnews table.
 * child plays a start-for-result round trip: it builds the started screen from its intent, acts on
 * it, and hands the result code and intent back to the parent. sampleTour opens tour 1 of user 3,
 * which has three rows. Rows the server stores are read back to check what was sent.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selroria.baseapp.czl.activity.HomePagePictureGallery_kuaibaoActivity;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.activity.MainActivity;
import com.selroria.baseapp.view.PullToRefreshView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class ExpressNewsTest extends AppTest {

	/** The 跟团 tab of the home screen (KuaibaoFragment), once its list has loaded. */
	static View tourTab(MainActivity main) {
		// The indicator turns visible once the pager is set up; switching pages before that would
		// have nothing to switch.
		waitFor(() -> main.findViewById(R.id.indicator).getVisibility() == View.VISIBLE);
		((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(2);
		View tab = page(main, 2);
		// The list must reach the table's size, so it waits for every stored tour, including any
		// added earlier in the test.
		waitFor(() -> ((ListView) tab.findViewById(R.id.list)).getAdapter().getCount() == server.store.table("expressnews").size());
		return tab;
	}

	/** Starts the child screen a tap opened, lets the user act on it, and hands its result back. */
	static <T extends Activity> void child(Activity parent, Class<T> type, java.util.function.Consumer<T> act) {
		// The parent must have just started this screen. The screen must finish itself, which is
		// asserted before its result is delivered.
		Intent asked = nextIntent(parent, type);
		T screen = Robolectric.buildActivity(type, asked).setup().get();
		act.accept(screen);
		assertTrue(screen.isFinishing());
		shadowOf(parent).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	@Test
	public void aVipPublishesATourThatShowsInTheListAndAddsToIt() throws Exception {
		logIn("13800000003", "123456");
		MainActivity main = launch();
		View tab = tourTab(main);
		tab.findViewById(R.id.img_write).performClick();
		Intent write = shadowOf(main).getNextStartedActivity();
		SendkuaibaoActivity send = Robolectric.buildActivity(SendkuaibaoActivity.class, write).setup().get();
		send.findViewById(R.id.ll_logo).performClick();
		pick("拍照");
		camera(send);
		waitFor(() -> send.findViewById(R.id.img_first).getVisibility() == View.VISIBLE);
		send.findViewById(R.id.llone).performClick();
		// Choosing position 1 of the type list is stored as typeid 2 and later shown as 国内游.
		child(send, ChoosekuaibaotypeActivity.class, c -> ((ListView) c.findViewById(R.id.list)).performItemClick(null, 1, 1));
		send.findViewById(R.id.lltwo).performClick();
		child(send, KuaibaoTitleActivity.class, c -> {
			((EditText) c.findViewById(R.id.ed_title)).setText("国庆稻城亚丁");
			c.findViewById(R.id.tv_save).performClick();
		});
		send.findViewById(R.id.llthree).performClick();
		child(send, KuaibaoContentActivity.class, c -> {
			((EditText) c.findViewById(R.id.ed_content)).setText("七天六晚，成都集合。");
			c.findViewById(R.id.tv_save).performClick();
		});
		// Send is expected to be enabled once the photo, type, title and content are all set.
		assertTrue(send.findViewById(R.id.bt_send).isEnabled());
		send.findViewById(R.id.bt_send).performClick();
		waitFor(send::isFinishing);
		JsonObject cover = rows("expressnews", "title", "国庆稻城亚丁").get(0);
		assertEquals("2", Store.str(cover, "typeid"));

		((PullToRefreshView) tab.findViewById(R.id.main_pull_refresh_view)).headerRefreshing();
		ListView list = (ListView) tab.findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == server.store.table("expressnews").size());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("国庆稻城亚丁", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("国内游", ((TextView) row.findViewById(R.id.tv_class)).getText().toString());
		list.performItemClick(row, 0, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		// Opening the tour passes its cover thumbnail as the img extra.
		assertEquals(Store.str(cover, "thumbnail"), open.getStringExtra("img"));
		ActivityController<Kuaibao_list_Activity> shown = Robolectric.buildActivity(Kuaibao_list_Activity.class, open).setup();
		Kuaibao_list_Activity tour = shown.get();
		ListView posts = (ListView) tour.findViewById(R.id.listview);
		waitFor(() -> posts.getAdapter().getCount() == 2);
		assertEquals("国庆稻城亚丁", ((TextView) tour.findViewById(R.id.tv_intro)).getText().toString());

		// The owner sees tv_add, which opens the content editor to add a post.
		assertEquals(View.VISIBLE, tour.findViewById(R.id.tv_add).getVisibility());
		tour.findViewById(R.id.tv_add).performClick();
		KuaibaoContentActivity add = Robolectric.buildActivity(KuaibaoContentActivity.class,
				shadowOf(tour).getNextStartedActivity()).setup().get();
		((EditText) add.findViewById(R.id.ed_content)).setText("报名截止九月二十日。");
		add.findViewById(R.id.tv_save).performClick();
		waitFor(add::isFinishing);
		// Pausing and resuming the tour screen makes it reload, so the added post shows up as row
		// 1.
		shown.pause().resume();
		waitFor(() -> posts.getAdapter().getCount() == 3);
		View newest = posts.getAdapter().getView(1, null, posts);
		assertEquals("报名截止九月二十日。", ((TextView) newest.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void onlyALoggedInVipMayWrite() {
		MainActivity main = launch();
		tourTab(main).findViewById(R.id.img_write).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		logIn("13800000001", "123456");
		// The screen is launched again so the new login takes effect; a logged-in user who is not
		// a VIP gets a toast and no screen starts.
		main = launch();
		tourTab(main).findViewById(R.id.img_write).performClick();
		assertEquals("只有VIP用户才能发布", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(main).getNextStartedActivity());
	}

	/** As KuaibaoFragment opens a tour of the sample VIP (uid 3). */
	static Kuaibao_list_Activity sampleTour() {
		Kuaibao_list_Activity tour = Robolectric.buildActivity(Kuaibao_list_Activity.class,
				new Intent().putExtra("id", "1").putExtra("uid", "3").putExtra("img", "http://img.example/kuaibao/1s.png")).setup().get();
		waitFor(() -> ((ListView) tour.findViewById(R.id.listview)).getAdapter().getCount() == 3);
		return tour;
	}

	@Test
	public void aVisitorCommentsOnATourPostAndSignsUp() {
		logIn("13800000001", "123456");
		Kuaibao_list_Activity tour = sampleTour();
		// A visitor does not get the add button.
		assertEquals(View.GONE, tour.findViewById(R.id.tv_add).getVisibility());
		ListView posts = (ListView) tour.findViewById(R.id.listview);
		posts.getAdapter().getView(2, null, posts).performClick();
		GentuanDetailActivity detail = Robolectric.buildActivity(GentuanDetailActivity.class,
				shadowOf(tour).getNextStartedActivity()).setup().get();
		assertEquals("周六早上八点汉口出发，含午餐。", ((TextView) detail.findViewById(R.id.tv_content)).getText().toString());
		((ViewGroup) detail.findViewById(R.id.ll_imgs)).getChildAt(0).findViewById(R.id.img).performClick();
		Intent gallery = shadowOf(detail).getNextStartedActivity();
		Robolectric.buildActivity(HomePagePictureGallery_kuaibaoActivity.class, gallery).setup();
		assertEquals("[http://img.example/kuaibao/p1b.png]", gallery.getSerializableExtra("list").toString());
		String before = ((TextView) detail.findViewById(R.id.tv_pinlun)).getText().toString();
		((EditText) detail.findViewById(R.id.edt_comments)).setText("还有位置吗？");
		detail.findViewById(R.id.btn_send).performClick();
		// The comment count shown in tv_pinlun rises by one, e.g. from 4 to 5, and the stored
		// comment has type expressnews.
		String after = String.valueOf(Integer.parseInt(before) + 1);
		waitFor(() -> after.equals(((TextView) detail.findViewById(R.id.tv_pinlun)).getText().toString()));
		assertEquals("expressnews", Store.str(rows("comments", "content", "还有位置吗？").get(0), "type"));

		tour.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(tour).getNextStartedActivity()).setup().get();
		assertEquals("周末木兰天池一日游", ((TextView) register.findViewById(R.id.tv_intro)).getText().toString());
		((EditText) register.findViewById(R.id.ed_name)).setText("王小明");
		((EditText) register.findViewById(R.id.ed_phonenumber)).setText("13912345678");
		// img_add is tapped once, and the stored sign-up records 2 people.
		register.findViewById(R.id.img_add).performClick();
		register.findViewById(R.id.tv_sumbit).performClick();
		waitFor(register::isFinishing);
		JsonObject signup = rows("signups", "gstname", "王小明").get(0);
		assertEquals("1", Store.str(signup, "aid"));
		assertEquals("2", Store.str(signup, "people"));
	}

	@Test
	public void aSignUpNeedsANameAndAMobileNumber() {
		logIn("13800000001", "123456");
		Kuaibao_list_Activity tour = sampleTour();
		tour.findViewById(R.id.tv_register).performClick();
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, shadowOf(tour).getNextStartedActivity()).setup().get();
		// The table size is kept so the test can later show that no sign-up was stored.
		int before = server.store.table("signups").size();
		register.findViewById(R.id.tv_sumbit).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		((EditText) register.findViewById(R.id.ed_name)).setText("王小明");
		((EditText) register.findViewById(R.id.ed_phonenumber)).setText("1391234567");
		register.findViewById(R.id.tv_sumbit).performClick();
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		// The settle gives any request that was sent time to land before the count is compared.
		settle(300);
		assertEquals(before, server.store.table("signups").size());
	}
}
