/*
 * Drives the messaging screens through Robolectric against the stub server's store. One test finds
 * a user by phone number and adds them as a friend. It then sees them in the friends tab and among
 * the chat's user ids, and swipes their row away. The other test creates a group, joins a seeded
 * one found by keyword, and leaves it with the same swipe. The static helpers read the shown tab's
 * list, map rows to nicknames, and fake taps and finger swipes with MotionEvents, while each test
 * removes its store rows in a finally block so the seeded lists stay as the assertions expect.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.str;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selroria.baseapp.czl.activity.AddFriendListActivity;
import com.selroria.baseapp.czl.activity.AddGrodupListActivity;
import com.selroria.baseapp.czl.activity.IMActivity;
import com.selroria.baseapp.czl.bean.User;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Friends and groups, from my centre's entry. */
public class FriendsTest extends AppTest {

	/** The list of the tab that IMActivity shows now, once loaded. */
	static ListView tab(IMActivity im) {
		// The list is found through the fragment that the support fragment manager holds under the
		// pager's id, so the pager gets time to add it first. The wait then needs at least one
		// row, so a tab expected to be empty can't be read through this helper.
		settle(100);
		ListView list = (ListView) im.getSupportFragmentManager().findFragmentById(R.id.viewpager).getView().findViewById(R.id.list);
		waitFor(() -> list.getAdapter().getCount() > 0);
		return list;
	}

	static List<String> names(ListView list) {
		List<String> l = new ArrayList<>();
		// Every adapter item is cast to User, and group rows come back through getNickname too,
		// which is how the group titles reach the assertions.
		for (int i = 0; i < list.getAdapter().getCount(); i++) l.add(((User) list.getAdapter().getItem(i)).getNickname());
		return l;
	}

	/** Taps the row that shows "name" (a swipe row's front view or a list row). */
	static void tap(ListView list, String name) {
		// indexOf gives -1 for a name that isn't listed, and getView(-1) then fails instead of
		// tapping a wrong row. The index doubles as position and id.
		int i = names(list).indexOf(name);
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
	}

	/** Swipes the row that shows "name" to the left, as a finger does, and taps the delete button where it shows then. */
	static void delete(ListView list, String name) {
		// getChildAt counts only the views on screen, so the adapter index is shifted by the first
		// visible position. A row scrolled off screen gives null here.
		View row = list.getChildAt(names(list).indexOf(name) - list.getFirstVisiblePosition());
		float y = row.getTop() + row.getHeight() / 2f;
		// The finger lands 5 px inside the right edge and moves left in 20 px steps. For a 480 px
		// list that is 455, 435 and so on down to 15, then it lifts at 5. Each event idles the
		// main looper in touch, so the row can follow.
		touch(list, MotionEvent.ACTION_DOWN, list.getWidth() - 5, y);
		for (int x = list.getWidth() - 25; x > 0; x -= 20) touch(list, MotionEvent.ACTION_MOVE, x, y);
		touch(list, MotionEvent.ACTION_UP, 5, y);
		// The text check makes sure the swipe uncovered the row's delete control before it is
		// tapped.
		View delete = row.findViewById(R.id.delete);
		assertEquals("删除", ((TextView) delete).getText().toString());
		// dispatchTouchEvent takes coordinates local to the list, so the button's window x minus
		// the list's window x gives its x in the list. A button at 400 with width 80 in a list at
		// 0 is tapped at 440, at the row's vertical middle.
		int[] at = new int[2], origin = new int[2];
		delete.getLocationInWindow(at);
		list.getLocationInWindow(origin);
		touch(list, MotionEvent.ACTION_DOWN, at[0] - origin[0] + delete.getWidth() / 2f, y);
		touch(list, MotionEvent.ACTION_UP, at[0] - origin[0] + delete.getWidth() / 2f, y);
	}

	static void touch(View v, int action, float x, float y) {
		// Down time and event time are both now, and the last argument is the meta state.
		// Recycling after dispatch and idling the looper lets posted handlers run before the next
		// event.
		MotionEvent e = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Works on any screen with these two ids; both the add-friend and the add-group screens use
	 * it.
	 */
	static void search(android.app.Activity screen, String keyword) {
		((EditText) screen.findViewById(R.id.edit_content)).setText(keyword);
		screen.findViewById(R.id.btn_search).performClick();
	}

	/** the users whose names IMContext gives the chat */
	static List<String> chatUsers() {
		List<String> l = new ArrayList<>();
		// Reads the user-info list straight from the IMContext singleton, so the expected ids
		// follow its order, 3 and then 2 once the new friend is added.
		for (RongIMClient.UserInfo u : IMContext.getInstance().mUserInfos) l.add(u.getUserId());
		return l;
	}

	@Test
	public void aFoundUserBecomesAFriendOpensAChatAndIsDeletedBySwiping() {
		logIn("13800000001", "123456");
		IMActivity im = Robolectric.buildActivity(IMActivity.class).setup().get();
		ListView friends = tab(im);
		assertEquals("[自驾达人]", names(friends).toString());
		assertEquals("[3]", chatUsers().toString());
		tap(friends, "自驾达人");
		Intent chat = shadowOf(im).getNextStartedActivity();
		// Uri.decode turns the percent-encoded title back into readable text; targetId 3 is the
		// same id chatUsers reports.
		assertEquals("rong://com.selroria.baseapp.czl/conversation/private?targetId=3&title=自驾达人", Uri.decode(chat.getDataString()));

		try {
			// Everything from here may add a friends row with fid 2, so the finally block deletes
			// it even when an assertion fails, keeping the next run's list at one friend.
			im.findViewById(R.id.tv_add).performClick();
			AddFriendListActivity add = next(im, AddFriendListActivity.class);
			search(add, "13800000002");
			ListView found = (ListView) add.findViewById(R.id.listView1);
			waitFor(() -> found.getAdapter().getCount() == 1);
			// Tapping the found row's front view sends the add request, and the outcome is read
			// only from the toast.
			found.getAdapter().getView(0, null, found).findViewById(R.id.front).performClick();
			waitForToast("添加好友成功");

			// A fresh IMActivity loads the friend list from the store again instead of reusing the
			// first screen's list.
			IMActivity again = Robolectric.buildActivity(IMActivity.class).setup().get();
			ListView now = tab(again);
			assertEquals("[自驾达人, 黄鹤楼景区]", names(now).toString());
			assertEquals("[3, 2]", chatUsers().toString());
			delete(now, "黄鹤楼景区");
			waitForToast("已删除好友");
			assertEquals("[自驾达人]", names(now).toString());
			// Besides the screen, the store itself must hold no friends row with fid 2 after the
			// swipe.
			assertTrue(server.store.where("friends", o -> "2".equals(str(o, "fid"))).isEmpty());
		} finally {
			server.store.delete("friends", o -> "2".equals(str(o, "fid")));
		}
	}

	@Test
	public void groupsAreCreatedFoundJoinedOpenedAndLeft() {
		logIn("13800000001", "123456");
		IMActivity im = Robolectric.buildActivity(IMActivity.class).setup().get();
		// button2 switches the screen to its groups tab before tab reads the shown list.
		im.findViewById(R.id.button2).performClick();
		ListView groups = tab(im);
		assertEquals("[武汉自驾群]", names(groups).toString());
		assertEquals("创建人:自驾达人", ((android.widget.TextView) groups.getAdapter().getView(0, null, groups).findViewById(R.id.tv_cretename)).getText().toString());
		tap(groups, "武汉自驾群");
		assertEquals("rong://com.selroria.baseapp.czl/conversation/group?targetId=1&title=武汉自驾群",
				Uri.decode(shadowOf(im).getNextStartedActivity().getDataString()));

		im.findViewById(R.id.tv_add).performClick();
		AddGrodupListActivity add = next(im, AddGrodupListActivity.class);
		try {
			// The creation dialog is the latest AlertDialog, and its custom view is the name field
			// itself.
			add.findViewById(R.id.btn_create_group).performClick();
			AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
			((EditText) shadowOf(create).getView()).setText("G7自驾群");
			create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			waitForToast("群组创建成功");
			// The keyword must bring back two groups, one of them the seeded G318 group that is
			// joined by tapping its row.
			search(add, "G");
			ListView found = (ListView) add.findViewById(R.id.listView1);
			waitFor(() -> found.getAdapter().getCount() == 2);
			tap(found, "G318川藏线车友");
			waitForToast("加入群组成功");

			IMActivity again = Robolectric.buildActivity(IMActivity.class).setup().get();
			again.findViewById(R.id.button2).performClick();
			ListView mine = tab(again);
			// The seeded group comes first, then the created one, then the joined one.
			assertEquals("[武汉自驾群, G7自驾群, G318川藏线车友]", names(mine).toString());
			delete(mine, "G318川藏线车友");
			waitForToast("已退出该群");
			assertEquals("[武汉自驾群, G7自驾群]", names(mine).toString());
		} finally {
			// Member rows of each G7 group go first, because the group id is read from the group
			// rows deleted next. User 1's membership of group 2 is removed last.
			for (JsonObject g : server.store.where("groups", o -> "G7自驾群".equals(str(o, "title"))))
				server.store.delete("group_members", o -> str(g, "id").equals(str(o, "gid")));
			server.store.delete("groups", o -> "G7自驾群".equals(str(o, "title")));
			server.store.delete("group_members", o -> "1".equals(str(o, "uid")) && "2".equals(str(o, "gid")));
		}
	}
}
