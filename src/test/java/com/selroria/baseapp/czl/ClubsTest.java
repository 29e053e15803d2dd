/*
 * Exercises the club (联盟) screens: the club list, a club's routes, the route detail page with its
 * comments, likes and sign-up, and publishing a new route. Flows cross screens by capturing
 * started intents and building the next activity from them. Each result is confirmed both on
 * screen and in the server's stored rows, which rows() looks up by column and value. firstClub
 * opens the first listed club and returns its route list: row 0 is the club header and the later
 * rows are routes. day finds a calendar cell by its day number. Tests that comment, like, sign up
 * or publish log in first, because signed-out taps lead to LoginActivity.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selroria.baseapp.czl.activity.FabuluxianActivity;
import com.selroria.baseapp.czl.activity.LineDetailsActivity;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.activity.fragment.HomeClubActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ClubsTest extends AppTest {

	/** Opens the first club of the 联盟 tab and waits for its routes. */
	static ListView firstClub(View tab) {
		// The club list loads asynchronously; two clubs are expected, and the first must be
		// 江城自驾车友会.
		ListView clubs = (ListView) tab.findViewById(R.id.fragment_union_list);
		waitFor(() -> clubs.getAdapter().getCount() == 2);
		assertEquals("江城自驾车友会", text(row(clubs, 0), R.id.union_title));
		// The row view is passed to performItemClick so the listener gets a real view, not null.
		HomeClubActivity club = open(() -> clubs.performItemClick(row(clubs, 0), 0, 0), HomeClubActivity.class);
		ListView lines = (ListView) club.findViewById(R.id.home_car__list);
		// The header row shows the club title only after the routes load, so its text marks the
		// list as ready.
		waitFor(() -> text(row(lines, 0), R.id.home_club_head_title).equals("江城自驾车友会"));
		return lines;
	}

	/** The cell of the route calendar that shows this day of the month. */
	static View day(ViewGroup calendar, int day) {
		// Starts at child 1, so the calendar's first child is never searched. Each later child is
		// taken as a week of TextViews, one per day. Matching is on the exact text, so day 1 does
		// not match 15, and the first match wins.
		for (int r = 1; r < calendar.getChildCount(); r++) {
			ViewGroup week = (ViewGroup) calendar.getChildAt(r);
			for (int i = 0; i < week.getChildCount(); i++)
				if (((TextView) week.getChildAt(i)).getText().toString().equals(String.valueOf(day))) return week.getChildAt(i);
		}
		// A day missing from every week fails the test instead of returning null.
		throw new AssertionError("no day " + day);
	}

	@Test
	public void aRouteOfAClubIsSharedCommentedLikedAndSignedUpFor() {
		logIn("13800000001", "123456");
		ListView lines = firstClub(homeTab("联盟"));
		// The list's context is the HomeClubActivity that firstClub opened, so the club screen is
		// reached without another reference.
		HomeClubActivity club = (HomeClubActivity) lines.getContext();
		assertEquals("QQ群：123456789", text(row(lines, 0), R.id.home_club_head_qq));
		// Here tv_jifenjilu starts a share chooser, and the shared text must end with the page
		// path of club 1.
		Intent share = started(() -> click(club, R.id.tv_jifenjilu));
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).endsWith("/home/club/views/id/1"));
		View route = row(lines, 1);
		assertEquals("恩施大峡谷三日自驾", text(route, R.id.home_club_itme_title));
		assertEquals("0", text(route, R.id.home_car__list_zam));
		// Liking the route raises its count from 0 to 1 once the server answers, hence the wait.
		route.findViewById(R.id.home_car__list_zam_ll).performClick();
		waitFor(() -> text(route, R.id.home_car__list_zam).equals("1"));
		assertEquals("1", text(row(lines, 1), R.id.home_car__list_zam)); // the row bound anew keeps the count

		// Tapping the route row starts the detail screen; its intent is kept so its viewtime extra
		// can be checked against the sign-up later.
		Intent opened = started(route::performClick);
		LineDetailsActivity line = Robolectric.buildActivity(LineDetailsActivity.class, opened).setup().get();
		ListView page = (ListView) line.findViewById(R.id.line_details_list);
		View head = row(page, 0);
		waitFor(() -> text(head, R.id.line_details_head_one_title1).equals("恩施大峡谷三日自驾"));
		assertEquals("￥ 1280", text(head, R.id.line_details_head_one_money));
		// Row 1 holds a container whose first child is a GridView of departure dates; this route
		// has two.
		ViewGroup dates = (ViewGroup) row(page, 1).findViewById(R.id.line_details_head_girdlist);
		assertEquals(2, ((GridView) dates.getChildAt(0)).getAdapter().getCount());

		// The footer is the last row and holds the comment field and the comment and like buttons.
		View footer = row(page, page.getAdapter().getCount() - 1);
		((TextView) footer.findViewById(R.id.line_details_footer_zan_content)).setText("五一报名了");
		footer.findViewById(R.id.line_details_footer_topl).performClick();
		waitFor(() -> page.getAdapter().getCount() == 9); // seven headers, the new comment, the footer
		// The new comment sits at position 7, after the seven header rows and before the footer.
		// Its stored row links it to route 1 through itemid.
		assertEquals("五一报名了", text(row(page, 7), R.id.line_details_itme_content));
		assertEquals("1", rows("comments", "content", "五一报名了").get(0).get("itemid").getAsString());
		footer.findViewById(R.id.line_details_footer_zan).performClick();
		// The footer's like is stored as a praise of type clubdays.
		waitFor(() -> rows("praises", "type", "clubdays").size() == 1);

		// The sign-up button passes the route id, type clublines, the route title, the club name,
		// and the viewtime extra under the key number.
		Intent signUp = started(() -> head.findViewById(R.id.line_details_head_one_but).performClick());
		assertEquals(RegisterActivity.class.getName(), signUp.getComponent().getClassName());
		assertEquals("1", signUp.getStringExtra("id"));
		assertEquals("clublines", signUp.getStringExtra("type"));
		assertEquals("恩施大峡谷三日自驾", signUp.getStringExtra("intro"));
		assertEquals("江城自驾车友会", signUp.getStringExtra("sellername"));
		assertEquals(opened.getStringExtra("viewtime"), signUp.getStringExtra("number"));
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, signUp).setup().get();
		type(register, R.id.ed_name, "王小明");
		type(register, R.id.ed_phonenumber, "13900000007");
		click(register, R.id.tv_sumbit);
		waitForToast("报名成功");
		// The stored sign-up links to route 1 through aid.
		assertEquals("1", rows("signups", "tel", "13900000007").get(0).get("aid").getAsString());
	}

	@Test
	public void aPublishedRouteWithItsDatesAndPhotoShowsInTheClub() throws Exception {
		logIn("13800000003", "123456"); // the owner of 江城自驾车友会
		View tab = homeTab("联盟");
		FabuluxianActivity write = open(() -> tab.findViewById(R.id.pop_line_details_img_write).performClick(), FabuluxianActivity.class);
		type(write, R.id.fubu_title, "木兰天池一日游");
		type(write, R.id.fubu_price, "199");
		type(write, R.id.fubu_rendezvous, "汉口火车站");
		type(write, R.id.fubu_destination, "木兰天池");
		// Focusing the start-date field pops up a calendar, read here as the application's latest
		// popup window.
		write.findViewById(R.id.fubu_started).requestFocus();
		ViewGroup calendar = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.calendarView);
		// Two days of the current month are picked. The field joins them with a comma, each
		// written as year年month月day日, so the expected text is rebuilt from Calendar with the month
		// counted from 1 (Calendar.MONTH starts at 0).
		day(calendar, 15).performClick();
		day(calendar, 16).performClick();
		Calendar now = Calendar.getInstance();
		String month = now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月";
		assertEquals(month + "15日," + month + "16日", ((TextView) write.findViewById(R.id.fubu_started)).getText().toString());
		type(write, R.id.fubu_content, "赏红叶");
		type(write, R.id.fubu_days, "上午登山，下午返程");
		type(write, R.id.fubu_costmemo, "含门票");
		type(write, R.id.fubu_morememo, "穿运动鞋");
		click(write, R.id.rl_logo);
		// 拍照 is chosen from the picker, and camera then supplies the photo; fabuluxian_first turns
		// visible once a picture is attached.
		pick("拍照");
		camera(write);
		assertEquals(View.VISIBLE, write.findViewById(R.id.fabuluxian_first).getVisibility());
		click(write, R.id.btn_fabu);
		waitForToast("发布成功");
		JsonObject stored = rows("club_lines", "title", "木兰天池一日游").get(0);
		// The stored started field is a JSON array of the two day strings, not the comma-joined
		// text the screen shows.
		assertEquals("[\"" + month + "15日\",\"" + month + "16日\"]", stored.get("started").toString());

		// Reopening the club shows the new route as row 1, the first route after the header, with
		// one image in its image row.
		ListView lines = firstClub(tab);
		assertEquals("木兰天池一日游", text(row(lines, 1), R.id.home_club_itme_title));
		assertEquals(1, ((ViewGroup) row(lines, 1).findViewById(R.id.home_car__list_img_ll)).getChildCount());
	}

	@Test
	public void theClubScreensAskForALoginAndForEveryRouteField() {
		// Signed out, the write button leads to login instead of the publish screen.
		View tab = homeTab("联盟");
		assertEquals(LoginActivity.class.getName(),
				started(() -> tab.findViewById(R.id.pop_line_details_img_write).performClick()).getComponent().getClassName());
		// The detail screen needs only the route id extra; the wait is for the header title to
		// load.
		LineDetailsActivity line = Robolectric.buildActivity(LineDetailsActivity.class, new Intent().putExtra("id", "1")).setup().get();
		ListView page = (ListView) line.findViewById(R.id.line_details_list);
		waitFor(() -> text(row(page, 0), R.id.line_details_head_one_title1).length() > 0);
		View footer = row(page, page.getAdapter().getCount() - 1);
		// An empty comment is refused with a toast before the login check; once there is text, the
		// same button and the sign-up button both lead to login.
		footer.findViewById(R.id.line_details_footer_topl).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		((TextView) footer.findViewById(R.id.line_details_footer_zan_content)).setText("好");
		assertEquals(LoginActivity.class.getName(),
				started(() -> footer.findViewById(R.id.line_details_footer_topl).performClick()).getComponent().getClassName());
		assertEquals(LoginActivity.class.getName(),
				started(() -> row(page, 0).findViewById(R.id.line_details_head_one_but).performClick()).getComponent().getClassName());

		FabuluxianActivity write = Robolectric.buildActivity(FabuluxianActivity.class).setup().get();
		// Each pair holds a field and the toast shown while it is the first empty one. The loop
		// presses publish, checks that toast, then fills the field, so the pairs must stay in the
		// order the screen checks its fields.
		Object[][] fields = {{R.id.fubu_title, "请输入标题"}, {R.id.fubu_price, "请输入价格"}, {R.id.fubu_rendezvous, "请输入集合地点"},
				{R.id.fubu_destination, "请输入目的地点"}, {R.id.fubu_started, "请选择出发时间"}, {R.id.fubu_content, "请输入线路介绍"},
				{R.id.fubu_days, "请输入线路行程"}, {R.id.fubu_costmemo, "请输入费用说明"}, {R.id.fubu_morememo, "请输入其他介绍"}};
		for (Object[] f : fields) {
			click(write, R.id.btn_fabu);
			assertEquals(f[1], ShadowToast.getTextOfLatestToast());
			type(write, (Integer) f[0], "有");
		}
	}
}
