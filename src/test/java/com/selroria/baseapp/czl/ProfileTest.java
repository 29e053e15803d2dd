/*
 * Exercises user profile pages: following a user, the follow and like lists, a VIP's tours, an
 * album's likes, comments, sharing and gallery, and a camera background upload. The results are
 * checked against server.store tables (follows, praises, comments, users) through str. profile
 * opens a page and waits until its name has loaded. likes counts an album's praises so that
 * changes can be compared with the starting count. Tests that write to the store undo it in
 * finally, so the other tests start from the same follows, praises, comments and backpic.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.str;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selroria.baseapp.czl.activity.HomePagePictureGalleryActivity;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.bean.Followuser;
import com.selroria.baseapp.czl.bean.Pinglun;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** A user's page, the people behind it and an album of it. */
public class ProfileTest extends AppTest {

	/** The profile page as my centre, the feed and the follow list open it. */
	static UserInfoActivity profile(String uid) {
		// Returns only after tv_name has text, so later checks read loaded data.
		UserInfoActivity p = Robolectric.buildActivity(UserInfoActivity.class, new Intent().putExtra("uid", uid)).setup().get();
		waitFor(() -> text(p, R.id.tv_name).length() > 0);
		return p;
	}

	/** the likes of an on-site photo post as the stand-in holds them */
	static int likes(String aid) {
		// Counts praises rows whose aid matches and whose type is "sence".
		return server.store.where("praises", o -> aid.equals(str(o, "aid")) && "sence".equals(str(o, "type"))).size();
	}

	@Test
	public void anotherUsersPageFollowsAndMyPageListsWhomIFollowAndWhoLiked() {
		logIn("13800000001", "123456");
		UserInfoActivity other = profile("2");
		assertEquals("黄鹤楼景区", text(other, R.id.tv_name));
		assertEquals("欢迎来黄鹤楼", text(other, R.id.tv_signature));
		assertEquals(View.GONE, other.findViewById(R.id.ll_tuiguang).getVisibility());
		waitFor(() -> other.findViewById(R.id.tv_focus).getVisibility() == View.VISIBLE);
		// Everything that follows depends on the follow just made. finally removes it even if an
		// assertion fails.
		try {
			other.findViewById(R.id.tv_focus).performClick();
			waitForToast("添加关注成功");
			assertEquals(View.GONE, other.findViewById(R.id.tv_focus).getVisibility());
			UserInfoActivity again = profile("2");
			// The reopened page is given time to load. The follow button must stay hidden and the
			// fan count must read 1.
			settle(300);
			assertEquals(View.GONE, again.findViewById(R.id.tv_focus).getVisibility());
			assertEquals("粉丝: 1", text(again, R.id.tv_fans));

			UserInfoActivity mine = profile("1");
			assertEquals("我的关注", text(mine, R.id.hisguanzhu));
			mine.findViewById(R.id.rl_two).performClick();
			assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_ziliao).getVisibility());
			mine.findViewById(R.id.ll_focus).performClick();
			GuanzhuActivity follows = next(mine, GuanzhuActivity.class);
			ListView list = (ListView) follows.findViewById(R.id.list);
			waitFor(() -> list.getAdapter() != null);
			assertEquals("我的关注", text(follows, R.id.title));
			assertEquals("[自驾达人, 黄鹤楼景区]", names(list));

			mine.findViewById(R.id.ll_zan).performClick();
			ZanActivity zan = next(mine, ZanActivity.class);
			ListView likers = (ListView) zan.findViewById(R.id.list);
			waitFor(() -> likers.getAdapter() != null);
			// The heading count equals the stored likes for aid "1".
			assertEquals(likes("1") + "人赞了", text(zan, R.id.tv_title));
			assertTrue(names(likers).contains("自驾达人"));

			mine.findViewById(R.id.ll_zhaoji).performClick();
			next(mine, ZhaojiActivity.class);
			mine.findViewById(R.id.ll_qun).performClick();
			next(mine, QunActivity.class);
		} finally {
			server.store.delete("follows", o -> str(o, "uid").equals("1") && str(o, "followuid").equals("2"));
		}
	}

	static String names(ListView list) {
		// Joins the nicknames in the same form as List.toString, for example "[a, b]". Items that
		// are not Followuser throw ClassCastException.
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			s.append(i == 0 ? "" : ", ").append(((Followuser) list.getAdapter().getItem(i)).getNickname());
		return "[" + s + "]";
	}

	@Test
	public void aVipsPageShowsTheToursOfTheVip() {
		logIn("13800000001", "123456");
		UserInfoActivity vip = profile("3");
		// ll_tuiguang is shown only after loading, and it shows on this VIP page while the follow
		// button stays hidden.
		waitFor(() -> vip.findViewById(R.id.ll_tuiguang).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, vip.findViewById(R.id.tv_focus).getVisibility());
		vip.findViewById(R.id.ll_tuiguang).performClick();
		// Opening the tours passes the VIP's uid, "3", on to the next screen.
		assertEquals("3", shadowOf(vip).getNextStartedActivity().getStringExtra("uid"));
	}

	@Test
	public void anAlbumIsLikedCommentedSharedAndShownInTheGallery() {
		logIn("13800000001", "123456");
		UserInfoActivity mine = profile("1");
		waitFor(() -> mine.list.getAdapter().getCount() > 0);
		mine.list.performItemClick(null, 0, 0);
		AlbumPhotoDetailActivity album = next(mine, AlbumPhotoDetailActivity.class);
		waitFor(() -> album.pinglunAdapter != null);
		assertEquals("旅行者小王的画册", text(album, R.id.tv_title));
		String aid = album.aid;
		// Records the starting likes, comment count and photo count, so each check is relative to
		// them.
		int likes = likes(aid), said = album.pinglunlist.size(), photos = ((List<?>) album.getIntent().getSerializableExtra("list")).size();
		try {
			album.findViewById(R.id.ll_zhan).performClick();
			waitFor(() -> text(album, R.id.tv_zhan).equals((likes + 1) + "赞"));
			album.findViewById(R.id.ll_zhan).performClick(); // unliked, then liked again
			waitFor(() -> text(album, R.id.tv_zhan).equals(likes + "赞"));
			album.findViewById(R.id.ll_zhan).performClick();
			waitFor(() -> text(album, R.id.tv_zhan).equals((likes + 1) + "赞"));
			album.findViewById(R.id.btn_send).performClick();
			assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
			((TextView) album.findViewById(R.id.edt_comments)).setText("晚霞真美");
			album.findViewById(R.id.btn_send).performClick();
			waitFor(() -> album.pinglunlist.size() == said + 1);
			// The new comment sits at list position 1 on this screen. On a freshly loaded screen
			// it comes first in pinglunlist.
			assertEquals("晚霞真美", ((Pinglun) ((ListView) album.findViewById(R.id.listview)).getItemAtPosition(1)).getContent());
			assertEquals((said + 1) + "评论", text(album, R.id.tv_pinlun));
			// Opening the album again with the same intent reloads the comments from the server.
			AlbumPhotoDetailActivity again = Robolectric.buildActivity(AlbumPhotoDetailActivity.class, album.getIntent()).setup().get();
			waitFor(() -> again.pinglunAdapter != null);
			assertEquals("晚霞真美", again.pinglunlist.get(0).getContent());

			album.findViewById(R.id.ll_fenxiang).performClick();
			Intent share = shadowOf(album).getNextStartedActivity();
			assertEquals(Intent.ACTION_CHOOSER, share.getAction());
			// The shared subject says 相册, while the screen title says 画册.
			assertEquals("旅行者小王的相册", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));

			((View) album.vp.getAdapter().instantiateItem(album.vp, photos - 1)).performClick();
			// The click above instantiated the last photo's page (index photos - 1). The gallery
			// therefore shows every photo and opens at "photos/photos".
			HomePagePictureGalleryActivity gallery = next(album, HomePagePictureGalleryActivity.class);
			assertEquals(photos, ((ViewPager) gallery.findViewById(R.id.vp)).getAdapter().getCount());
			assertEquals(photos + "/" + photos, text(gallery, R.id.tv_num));
		} finally {
			// Removes this test's like and comment so later runs start from the same counts.
			server.store.delete("praises", o -> str(o, "uid").equals("1") && str(o, "aid").equals(aid) && str(o, "type").equals("sence"));
			server.store.delete("comments", o -> str(o, "content").equals("晚霞真美"));
		}
	}

	@Test
	public void myPageTakesANewBackgroundFromTheCamera() throws Exception {
		logIn("13800000001", "123456");
		UserInfoActivity mine = profile("1");
		// Saves the current backpic so that finally can restore it.
		String before = str(server.store.find("users", "uid", "1"), "backpic");
		try {
			mine.findViewById(R.id.img_background).performClick();
			pick("拍照");
			camera(mine);
			waitForToast("上传成功");
			// The new background URL is the one the upload endpoint returned.
			assertTrue(str(server.store.find("users", "uid", "1"), "backpic").startsWith("http://upload.example/upload/"));
		} finally {
			server.store.find("users", "uid", "1").addProperty("backpic", before);
		}
	}

	@Test
	public void withoutLogInFollowingAndLikingAskForLogIn() {
		// No login happens first, so both the follow and the like must redirect to LoginActivity.
		UserInfoActivity other = profile("2");
		waitFor(() -> other.findViewById(R.id.tv_focus).getVisibility() == View.VISIBLE);
		other.findViewById(R.id.tv_focus).performClick();
		next(other, LoginActivity.class);
		waitFor(() -> other.list.getAdapter().getCount() > 0);
		other.list.performItemClick(null, 0, 0);
		AlbumPhotoDetailActivity album = next(other, AlbumPhotoDetailActivity.class);
		album.findViewById(R.id.ll_zhan).performClick();
		next(album, LoginActivity.class);
	}
}
