/*
 * Checks the logged-in user's own content screens against the stub store. These are the two tabs
 * of posts with their review states, and the photo album, where a selected picture is deleted and
 * the album is hidden. The last test covers a user's tour posts, with their sign-up list and the
 * owner-only send button. Expected counts are computed from the store at run time. The album test
 * restores scene 1's covers and removes album rows in a finally block.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.selroria.baseapp.czl.activity.MePhoto;
import com.selroria.baseapp.czl.activity.MeZhaoji;
import com.selroria.baseapp.czl.bean.Hot;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

public class MyPostsTest extends AppTest {

	@Test
	public void myPostsShowBothTabsWithTheirReviewState() {
		logIn("13800000001", "123456");
		// The screen is opened with extra tab 1, yet page 0 is read first and the second tab is
		// reached through the segment bar.
		MeZhaoji mine = Robolectric.buildActivity(MeZhaoji.class, new Intent().putExtra("tab", 1)).setup().get();
		ViewPager pager = (ViewPager) mine.findViewById(R.id.viewpager);
		ListView calls = (ListView) page(mine, 0).findViewById(R.id.list);
		waitFor(() -> calls.getAdapter().getCount() > 0);
		// The last row is compared, so rows added in front of it don't change what is checked.
		View call = calls.getAdapter().getView(calls.getAdapter().getCount() - 1, null, calls);
		assertEquals("周末约车友去恩施", text(call, R.id.tv_title));
		assertEquals("审核完成", text(call, R.id.tv_status));

		((ViewGroup) mine.findViewById(R.id.segmentButton)).getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		ListView travels = (ListView) page(mine, 1).findViewById(R.id.list);
		waitFor(() -> travels.getAdapter().getCount() == 1);
		View travel = travels.getAdapter().getView(0, null, travels);
		assertEquals("东湖骑行记", text(travel, R.id.tv_title));
		assertEquals("等待审核", text(travel, R.id.tv_status));
	}

	@Test
	public void myAlbumDeletesTheSelectedPhotoAndCanBeHidden() {
		logIn("13800000001", "123456");
		JsonObject scene = server.store.find("scenes", "id", "1");
		// A deep copy of scene 1's covers is kept so the finally block can put them back after the
		// deletion changes the stored array.
		JsonArray cover = scene.getAsJsonArray("cover").deepCopy();
		try {
			MePhoto album = Robolectric.buildActivity(MePhoto.class).setup().get();
			GridView grid = (GridView) album.findViewById(R.id.list);
			int pictures = 0;
			// The grid should show every cover of every scene owned by user 1. The sum is copied
			// into a final local because the lambda can't capture a changing variable.
			for (JsonObject sc : server.store.where("scenes", o -> Store.str(o, "uid").equals("1"))) pictures += sc.getAsJsonArray("cover").size();
			int all = pictures;
			waitFor(() -> grid.getAdapter().getCount() == all);

			album.findViewById(R.id.tv_settings).performClick();
			// The first settings item enters selection mode. The item with id 2 is found by
			// scanning and its checkbox ticked, and pressing settings again deletes it.
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
			int at = 0;
			while (!((Hot) grid.getAdapter().getItem(at)).getId().equals("2")) at++;
			((CheckBox) grid.getAdapter().getView(at, null, grid).findViewById(R.id.ischecked)).performClick();
			album.findViewById(R.id.tv_settings).performClick();
			assertEquals(all - 1, grid.getAdapter().getCount());
			// Only the cover with id 1 remains in scene 1 in the store.
			waitFor(() -> scene.getAsJsonArray("cover").size() == 1);
			assertEquals("1", Store.str(scene.getAsJsonArray("cover").get(0).getAsJsonObject(), "id"));

			album.findViewById(R.id.tv_settings).performClick();
			// Item 1 of the menu hides the album, which stores an albums row for user 1. A new
			// album screen then shows no pictures and offers 公开图册 instead.
			assertEquals("隐藏图册", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(1));
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
			waitFor(() -> server.store.find("albums", "uid", "1") != null);
			MePhoto again = Robolectric.buildActivity(MePhoto.class).setup().get();
			settle(500);
			assertEquals(0, ((GridView) again.findViewById(R.id.list)).getAdapter().getCount());
			again.findViewById(R.id.tv_settings).performClick();
			assertEquals("公开图册", ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getItem(1));
		} finally {
			scene.add("cover", cover);
			// Every albums row is deleted, not only user 1's.
			server.store.delete("albums", o -> true);
		}
	}

	@Test
	public void aUsersTourPostsAreListedAndOpenTheTour() {
		logIn("13800000003", "123456");
		// With the logged-in user's own uid the title reads 我的跟团 and the send button shows. With
		// another uid, as at the end, the button is not visible.
		YoujiActivity tours = Robolectric.buildActivity(YoujiActivity.class, new Intent().putExtra("uid", "3")).setup().get();
		assertEquals("我的跟团", ((TextView) tours.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, tours.findViewById(R.id.tv_send).getVisibility());
		ListView list = (ListView) tours.findViewById(R.id.listview);
		// The expected row count is the number of stored expressnews of user 3.
		int mine = server.store.where("expressnews", o -> Store.str(o, "uid").equals("3")).size();
		waitFor(() -> list.getAdapter().getCount() == mine);
		View oldest = list.getAdapter().getView(mine - 1, null, list);
		assertEquals("周末木兰天池一日游", text(oldest, R.id.tv_intro));
		assertEquals("周边游", text(oldest, R.id.tv_class));
		assertEquals("自驾达人", text(oldest, R.id.tv_name));
		oldest.findViewById(R.id.tv_checkregister).performClick();
		// The sign-up screen is built from the intent that the check-register button started.
		CheckRegisterActivity signups = Robolectric.buildActivity(CheckRegisterActivity.class, shadowOf(tours).getNextStartedActivity()).setup().get();
		ListView names = (ListView) signups.findViewById(R.id.list);
		waitFor(() -> names.getAdapter().getCount() > 0);
		View last = names.getAdapter().getView(names.getAdapter().getCount() - 1, null, names);
		assertEquals("李华", text(last, R.id.tv_name));
		// The last sign-up shows its name and how many people it covers.
		assertEquals("3人", text(last, R.id.tv_num));
		oldest.performClick();
		// Tapping the row opens the tour with its id and the poster's uid.
		Intent open = shadowOf(tours).getNextStartedActivity();
		assertEquals(Kuaibao_list_Activity.class.getName(), open.getComponent().getClassName());
		assertEquals("1", open.getStringExtra("id"));
		assertEquals("3", open.getStringExtra("uid"));

		YoujiActivity visit = Robolectric.buildActivity(YoujiActivity.class, new Intent().putExtra("uid", "1")).setup().get();
		assertFalse(visit.findViewById(R.id.tv_send).getVisibility() == View.VISIBLE);
	}
}
