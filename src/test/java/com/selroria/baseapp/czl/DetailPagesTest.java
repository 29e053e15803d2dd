/*
 * Checks the web detail screens: commenting, liking, sharing, keeping a footprint, and the lists
 * of nearby places they lead to. detail builds WebDetalActivity with the extras a channel row
 * passes. page fetches the URL the web view last loaded, so a test can find its comment or like in
 * the served HTML. Effects are checked both in that HTML and in the tables of server.store.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selroria.baseapp.czl.activity.AroundListActivity;
import com.selroria.baseapp.czl.activity.CityZhouBian;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.activity.WebDetalActivity;
import com.selroria.baseapp.czl.activity.WebDetalActivity2;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class DetailPagesTest extends AppTest {

	/** WebDetalActivity as a channel row opens it (HomeArticleFragment / HomeAttractionsFragment). */
	static WebDetalActivity detail(String id, String ftype, String x, String y) {
		// The url path takes s/ when ftype is service and a/ for any other ftype. x and y are the
		// coordinates that the footprint and the nearby screens use.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebDetalActivity.class);
		i.putExtra("type", 1);
		i.putExtra("id", id);
		i.putExtra("url", "http://app.service.example/" + (ftype.equals("service") ? "s/" : "a/") + id);
		i.putExtra("ftype", ftype);
		i.putExtra("x", x);
		i.putExtra("y", y);
		i.putExtra("title", "标题");
		i.putExtra("address", "地址");
		return Robolectric.buildActivity(WebDetalActivity.class, i).setup().get();
	}

	/** The page the web view shows, as the stand-in serves it. */
	static String page(Activity a) throws Exception {
		// The page is fetched again over a plain URL connection, so the HTML reflects what the
		// server holds at this moment.
		String url = shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Fills the comment box and presses send; callers then check a toast, the box emptying, or the
	 * stored rows.
	 */
	static void comment(Activity a, String text) {
		((EditText) a.findViewById(R.id.edt_comments)).setText(text);
		a.findViewById(R.id.btn_send).performClick();
	}

	@Test
	public void aCommentAndALikeShowInTheArticlePage() throws Exception {
		logIn("13800000001", "123456");
		WebDetalActivity a = detail("1102", "article", "114.30", "30.59");
		// When logged in, the loaded url carries the user's uid as a query parameter, here uid 1.
		assertEquals("http://app.service.example/a/1102?uid=1", shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl());
		comment(a, "早点真多");
		waitForToast("评论成功");
		// A successful comment clears the box.
		assertEquals("", ((EditText) a.findViewById(R.id.edt_comments)).getText().toString());
		a.findViewById(R.id.ll_zan).performClick();
		waitFor(() -> !server.store.where("praises", p -> Store.str(p, "aid").equals("1102") && Store.str(p, "uid").equals("1")).isEmpty());
		String html = page(a);
		// The HTML shows the commenter's nickname before the text, plus the like count; the HTML
		// is the failure message so a mismatch shows the page.
		assertTrue(html, html.contains("旅行者小王：早点真多") && html.contains("1人赞过"));
		a.findViewById(R.id.tv_fenxiang).performClick();
		// Sharing starts a chooser whose inner intent ends its text with the article url.
		Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://app.service.example/a/1102"));
	}

	@Test
	public void anEmptyCommentOrNoLoginSendsNothing() {
		WebDetalActivity a = detail("1101", "article", "0", "0");
		// An empty comment only shows a toast. A non-empty comment and a like, both made while
		// signed out, each start LoginActivity.
		comment(a, "");
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		comment(a, "好吃");
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		a.findViewById(R.id.ll_zan).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		// The settle gives any request that was sent time to land before the check that no comment
		// was stored.
		settle(200);
		assertTrue(server.store.where("comments", c -> Store.str(c, "itemid").equals("1101")).isEmpty());
	}

	@Test
	public void theMorePopupKeepsAFootprintAndShowsWhatIsAround() {
		logIn("13800000001", "123456");
		WebDetalActivity a = detail("1001", "service", "114.4110", "30.5540");
		a.findViewById(R.id.tv_more).performClick();
		PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// item_shouchang stores a footprint at the page's coordinates.
		more.getContentView().findViewById(R.id.item_shouchang).performClick();
		waitForToast("已添加到足迹");
		assertEquals(1, server.store.where("footprints", f -> Store.str(f, "p_x").equals("114.4110")).size());
		a.findViewById(R.id.tv_more).performClick();
		// In this popup, item_share starts the nearby screen, carrying the page's coordinates as x
		// and y.
		more.getContentView().findViewById(R.id.item_share).performClick();
		Intent around = shadowOf(a).getNextStartedActivity();
		assertEquals("114.4110", around.getStringExtra("x"));
		// The nearby screen reads the city code from preferences, so it is set before the screen
		// is built.
		MyApplication.sp.setSCityCode("47");
		CityZhouBian z = Robolectric.buildActivity(CityZhouBian.class, around).setup().get();
		ListView list = (ListView) z.findViewById(R.id.listView1);
		waitFor(() -> list.getAdapter().getCount() == 4);
		// one hotel, then the sights nearest first, then a place to eat
		TextView label = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_selection);
		// Row 1 opens the sights section, so it carries the section label; clicking it opens that
		// sight's url.
		assertEquals("周边景点", label.getText().toString());
		list.performItemClick(null, 1, 0);
		assertEquals("http://app.tripservice.example/s/1001", shadowOf(z).getNextStartedActivity().getStringExtra("url"));
	}

	@Test
	public void anArticleWithoutCoordinatesKeepsNoFootprint() {
		logIn("13800000001", "123456");
		WebDetalActivity a = detail("1201", "service", "0", "0");
		a.findViewById(R.id.tv_more).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.item_shouchang).performClick();
		// Coordinates of 0,0 are refused with a toast and no footprint is added.
		assertEquals("导航坐标有误!添加失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theHotBannerPageTakesCommentsUnderItsId() throws Exception {
		logIn("13800000003", "123456");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebDetalActivity2.class);
		i.putExtra("url", "http://app.example/s/1002");
		i.putExtra("from", "hot");
		i.putExtra("type", 0);
		WebDetalActivity2 a = Robolectric.buildActivity(WebDetalActivity2.class, i).setup().get();
		comment(a, "桥上风大");
		// The box emptying shows the comment was accepted; only then is the page read back.
		waitFor(() -> ((EditText) a.findViewById(R.id.edt_comments)).getText().length() == 0);
		assertTrue(page(a).contains("桥上风大"));
	}

	@Test
	public void theAppointmentPageTakesComments() throws Exception {
		logIn("13800000002", "123456");
		// WebActivity is built with only an id extra.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WebActivity.class);
		i.putExtra("id", "1003");
		WebActivity a = Robolectric.buildActivity(WebActivity.class, i).setup().get();
		comment(a, "房间干净");
		waitFor(() -> ((EditText) a.findViewById(R.id.edt_comments)).getText().length() == 0);
		// Here the commenter is shown as 黄鹤楼景区, the name of the user who logged in above.
		assertTrue(page(a).contains("黄鹤楼景区：房间干净"));
	}

	@Test
	public void theAroundListOpensTheNearestPlaces() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AroundListActivity.class);
		i.putExtra("id", "1002");
		AroundListActivity a = Robolectric.buildActivity(AroundListActivity.class, i).setup().get();
		ListView list = (ListView) a.findViewById(R.id.list);
		// Three nearby places are expected, nearest first, so row 0 opens place 1004.
		waitFor(() -> list.getAdapter().getCount() == 3);
		list.performItemClick(null, 0, 0);
		assertEquals("http://app.tripguide.example/s/1004", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
	}
}
