/*
 * Exercises the home screen and its channel pager under Robolectric. It covers the weather and
 * city header and the call-service popup, and checks that the exchange tab and the scan button
 * send a logged-out user to the login screen. It also covers the hot tab's places and ad banner,
 * the scene feed's like, follow, profile and album links, the sight and article channels, and a
 * reply on a China-tab article. page moves the pager to a position and returns that position's
 * fragment for the tests to search. The feed test removes the like and follow it stores in a
 * finally block.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selroria.baseapp.czl.activity.CaptureActivity;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.activity.MainActivity;
import com.selroria.baseapp.czl.activity.WebDetalActivity;
import com.selroria.baseapp.czl.activity.WebDetalActivity2;
import com.selroria.baseapp.czl.bean.XianChang;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class HomeTest extends AppTest {

	/** Turns the channel pager to page i and returns its fragment. */
	static Fragment page(MainActivity main, int i) {
		// The pager jumps without a scroll animation, and settle gives the fragment at that
		// position time to build its view before the caller reads getView().
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		pager.setCurrentItem(i, false);
		settle(50);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(i);
	}

	@Test
	public void homeShowsCityWeatherAndCallsTheService() {
		MainActivity main = home();
		TextView weather = (TextView) main.findViewById(R.id.tv_tianqi);
		// The weather line fills in after loading, so the test waits for any text before comparing
		// the whole condition and temperature range.
		waitFor(() -> weather.getText().length() > 0);
		assertEquals("晴14 ~ 25℃", weather.getText().toString());
		assertEquals("武汉市", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
		main.findViewById(R.id.iv_call).performClick();
		// The popup is found as the application's latest popup window; its service button must
		// both start an ACTION_CALL intent and close the popup.
		PopupWindow call = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		call.getContentView().findViewById(R.id.btn_call_service).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertFalse(call.isShowing());
	}

	@Test
	public void theExchangeTabAndTheScanAskForALogin() {
		MainActivity main = home();
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// the tab 兑换 of the strip: the pager scrolls to it, a frame each 16 ms
		((ViewGroup) ((ViewGroup) main.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(7).performClick();
		// At most 100 frames of 16 ms, about 1.6 s of looper time, stopping as soon as an activity
		// start is queued. computeScroll is called each frame to advance the pager's scroll.
		for (int i = 0; i < 100 && shadowOf(main).peekNextStartedActivity() == null; i++) {
			ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
			pager.computeScroll();
		}
		nextIntent(main, LoginActivity.class);
		// Having asked for a login, the pager ends on page 0 instead of staying on the exchange
		// tab.
		assertEquals(0, pager.getCurrentItem());
		main.findViewById(R.id.btn_settings).performClick();
		nextIntent(main, LoginActivity.class);
		// Once logged in, the same button starts the scanner instead of the login screen.
		logIn("13800000001", "123456");
		main.findViewById(R.id.btn_settings).performClick();
		nextIntent(main, CaptureActivity.class);
	}

	@Test
	public void hotTabShowsTheCityAndOpensItsPlacesAndPages() {
		MainActivity main = home();
		View hot = page(main, 0).getView();
		ListView local = (ListView) hot.findViewById(R.id.main_gridview);
		ViewPager banner = (ViewPager) hot.findViewById(R.id.vp);
		TextView online = (TextView) hot.findViewById(R.id.title);
		// The three parts load separately: the local list reaching two places, the banner getting
		// an adapter and the online line getting text.
		waitFor(() -> local.getAdapter().getCount() == 2 && banner.getAdapter() != null && online.getText().length() > 0);
		// The expected count is taken from the store at run time: every user whose areaid is "47".
		int living = server.store.where("users", u -> Store.str(u, "areaid").equals("47")).size();
		assertEquals("有" + living + "人也在附近", online.getText().toString());
		assertEquals(2, banner.getAdapter().getCount());
		assertEquals("黄鹤楼景区", ((TextView) hot.findViewById(R.id.scrollbanner)).getText().toString());
		// performItemClick with a null view still runs the list's click listener, which opens the
		// place with its id and title as extras.
		local.performItemClick(null, 0, 0);
		Intent place = nextIntent(main, BendituijianActivity.class);
		assertEquals("1", place.getStringExtra("id"));
		assertEquals("黄鹤楼景区", place.getStringExtra("title"));
		// the around tab: the province's places, nearest first
		hot.findViewById(R.id.tv_zhoubian).performClick();
		ListView around = (ListView) hot.findViewById(R.id.listview_zhoubian);
		around.performItemClick(null, 0, 0);
		assertEquals("户部巷小吃街", nextIntent(main, BendituijianActivity.class).getStringExtra("title"));
		// The first ad image opens WebDetalActivity2 with that ad's link.
		hot.findViewById(R.id.img_ad_sk_1).performClick();
		assertEquals("http://app.example/s/1002", nextIntent(main, WebDetalActivity2.class).getStringExtra("url"));
	}

	@Test
	public void sceneFeedLikesFollowsAndOpensTheAlbum() {
		logIn("13800000001", "123456");
		MainActivity main = home();
		// Page 3 is the scene feed; liking and following need the log-in above.
		ListView feed = (ListView) page(main, 3).getView().findViewById(R.id.list);
		waitFor(() -> feed.getAdapter().getCount() >= 2);
		int at = 0; // the post of scene 2 (user 2), wherever newer posts put it
		while (!((XianChang) feed.getAdapter().getItem(at)).getAid().equals("2")) at++;
		// getView builds a detached row for that item; the clicks go to its views directly, and
		// the like count and follow button are read on this same row.
		View row = feed.getAdapter().getView(at, null, feed);
		try {
			assertEquals("景区春日开放", ((TextView) row.findViewById(R.id.contentTv)).getText().toString());
			row.findViewById(R.id.ll_zan).performClick();
			TextView likes = (TextView) row.findViewById(R.id.tv_zhan);
			waitFor(() -> likes.getText().toString().equals("1"));
			// Exactly one praise of user 1 for scene 2 may be stored, so a second like record
			// fails the check.
			assertEquals(1, server.store.where("praises", p -> Store.str(p, "uid").equals("1") && Store.str(p, "aid").equals("2")).size());
			View follow = row.findViewById(R.id.bt_guanzhu);
			follow.performClick();
			waitFor(() -> follow.getVisibility() == View.GONE);
			assertEquals("添加关注成功", ShadowToast.getTextOfLatestToast());
			row.findViewById(R.id.headIv).performClick();
			assertEquals("2", nextIntent(main, UserInfoActivity.class).getStringExtra("uid"));
			// Tapping the row itself opens the album detail with the scene's id and text.
			row.performClick();
			Intent album = nextIntent(main, AlbumPhotoDetailActivity.class);
			assertEquals("2", album.getStringExtra("aid"));
			assertEquals("景区春日开放", album.getStringExtra("content"));
		} finally {
			// Both rows go even when an assertion fails, so the next run starts with no like and
			// the follow button shown.
			server.store.delete("praises", p -> Store.str(p, "uid").equals("1") && Store.str(p, "aid").equals("2"));
			server.store.delete("follows", f -> Store.str(f, "uid").equals("1") && Store.str(f, "followuid").equals("2"));
		}
	}

	@Test
	public void sightAndArticleChannelsOpenTheirPages() {
		MainActivity main = home();
		// Page 4 lists three sights. Row 1's want-to-go count is checked only for its form, a
		// number followed by 人想去.
		ListView sights = (ListView) page(main, 4).getView().findViewById(R.id.list);
		waitFor(() -> sights.getAdapter().getCount() == 3);
		assertEquals("150浏览", cell(sights, 1, R.id.tv_pinglun));
		assertTrue(cell(sights, 1, R.id.tv_zan).matches("\\d+人想去"));
		sights.performItemClick(null, 1, 0);
		Intent sight = nextIntent(main, WebDetalActivity.class);
		assertEquals("http://share.example/s/1001", sight.getStringExtra("url"));
		// Besides its url, the sight passes ftype "service" to the detail page.
		assertEquals("service", sight.getStringExtra("ftype"));
		// Page 8 is another article channel; its third row opens its own article url.
		ListView food = (ListView) page(main, 8).getView().findViewById(R.id.list);
		waitFor(() -> food.getAdapter().getCount() == 3);
		food.performItemClick(null, 2, 0);
		assertEquals("http://app.service.example/a/1102", nextIntent(main, WebDetalActivity.class).getStringExtra("url"));
	}

	@Test
	public void chinaTabListsItsArticlesThatTakeReplies() throws Exception {
		logIn("13800000001", "123456");
		MainActivity main = home();
		// imageView2 switches to the China tab, whose list and title are then read from shownTab's
		// view.
		main.findViewById(R.id.imageView2).performClick();
		settle(50);
		ListView list = (ListView) shownTab(main).findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertTrue(((TextView) shownTab(main).findViewById(R.id.title)).getText().toString().equals("长城一日游"));
		list.performItemClick(null, 2, 0);
		WebDetalActivity article = next(main, WebDetalActivity.class);
		// Only the start of the loaded url is compared, so anything appended after the article
		// path is not checked.
		assertTrue(shadowOf((WebView) article.findViewById(R.id.web)).getLastLoadedUrl().startsWith("http://app.tripsite.example/a/1202"));
		DetailPagesTest.comment(article, "长城真壮观");
		waitForToast("评论成功");
		// The reply appears in the page after the commenter's name.
		assertTrue(DetailPagesTest.page(article).contains("旅行者小王：长城真壮观"));
	}
}
