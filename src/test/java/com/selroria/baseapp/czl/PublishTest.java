/*
 * Tests posting: a zhaoji with a photo from the device gallery, an on-site post with a camera
 * photo and a chosen place, and the refusal of incomplete forms. Each finished post is checked in
 * server.store (posts and scenes) and, for zhaoji, in the user's own post list. Activities that
 * return results are driven by hand: the test starts the picker, then hands its result code and
 * intent back with receiveResult. MyApplication.sp is given coordinates before the on-site form
 * opens.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Environment;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selroria.baseapp.czl.activity.MeZhaoji;
import com.selroria.baseapp.czl.activity.PhotoListActivity;
import com.selroria.baseapp.czl.activity.SendXianzhang;
import com.selroria.baseapp.czl.activity.SendZhaoji;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

public class PublishTest extends AppTest {

	/** A picture in the device's gallery: its media store entry, and the file where the store keeps it. */
	static void galleryPicture(String name) throws Exception {
		// Adds the picture to the media store under DCIM, then reads back the DATA path the store
		// chose. That way the picker screen finds it as a real file.
		ContentValues media = new ContentValues();
		media.put(MediaStore.Images.Media.DISPLAY_NAME, name);
		media.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		media.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		Cursor entry = resolver.query(resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media),
				new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		// Assumes the query returned a row. A null cursor or an empty result fails here or at
		// getString.
		entry.moveToFirst();
		picture(new File(entry.getString(0)));
		entry.close();
	}

	@Test
	public void aZhaojiWithAnAlbumPhotoIsStoredAndListedInMyPosts() throws Exception {
		logIn("13800000001", "123456");
		galleryPicture("trip.png");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		SendZhaoji send = Robolectric.buildActivity(SendZhaoji.class).setup().get();
		((EditText) send.findViewById(R.id.edit_title)).setText("一起去神农架");
		((EditText) send.findViewById(R.id.edit_content)).setText("周五出发，三天两晚。");
		send.findViewById(R.id.add_image).performClick();
		pick("从相册选择");
		Intent album = shadowOf(send).getNextStartedActivity();
		// The album picker is asked for at most 5 pictures.
		assertEquals(5, album.getIntExtra("limit", 0));
		PhotoListActivity list = Robolectric.buildActivity(PhotoListActivity.class, album).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.album_bucket_photo_list_gv);
		// Only the picture added above is found, under the 所有图片 folder.
		waitFor(() -> grid.getAdapter().getCount() == 1);
		assertEquals("所有图片", ((TextView) list.findViewById(R.id.id_choose_dir)).getText().toString());
		grid.getAdapter().getView(0, null, grid).performClick();
		list.findViewById(R.id.btn_confim).performClick();
		assertTrue(list.isFinishing());
		// Passes the picker's selection back to the form, which then shows one image.
		shadowOf(send).receiveResult(album, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals(1, ((LinearLayout) send.findViewById(R.id.img_group)).getChildCount());

		send.findViewById(R.id.btn_sendPost).performClick();
		// The form finishes once the post is accepted, and only then is the stored row read.
		waitFor(send::isFinishing);
		JsonObject post = rows("posts", "title", "一起去神农架").get(0);
		// A zhaoji is stored as type "call" with its single image in imgs.
		assertEquals("call", Store.str(post, "type"));
		assertEquals(1, post.getAsJsonArray("imgs").size());

		MeZhaoji mine = Robolectric.buildActivity(MeZhaoji.class, new Intent().putExtra("tab", 1)).setup().get();
		ListView calls = (ListView) page(mine, 0).findViewById(R.id.list);
		// Tab 1 lists this user's two calls, the new one first with status 等待审核.
		waitFor(() -> calls.getAdapter().getCount() == 2);
		View first = calls.getAdapter().getView(0, null, calls);
		assertEquals("一起去神农架", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("等待审核", ((TextView) first.findViewById(R.id.tv_status)).getText().toString());
	}

	@Test
	public void aPostWithoutTitleOrContentIsRefused() {
		logIn("13800000001", "123456");
		// The post count is taken first to prove that nothing was stored.
		int before = server.store.table("posts").size();
		SendZhaoji zhaoji = Robolectric.buildActivity(SendZhaoji.class).setup().get();
		((EditText) zhaoji.findViewById(R.id.edit_content)).setText("只有内容");
		zhaoji.findViewById(R.id.btn_sendPost).performClick();
		assertEquals("填入完整信息", ShadowToast.getTextOfLatestToast());

		MyApplication.sp.setLX("114.305393");
		MyApplication.sp.setLY("30.593099");
		SendXianzhang xianzhang = Robolectric.buildActivity(SendXianzhang.class).setup().get();
		((EditText) xianzhang.findViewById(R.id.edit_title)).setText("只有标题");
		// Clears the zhaoji's identical toast so this assertion reads the on-site form's own
		// toast.
		ShadowToast.reset();
		xianzhang.findViewById(R.id.btn_sendPost).performClick();
		assertEquals("填入完整信息", ShadowToast.getTextOfLatestToast());
		// After a pause, neither form has finished and the post count is unchanged.
		settle(300);
		assertFalse(zhaoji.isFinishing() || xianzhang.isFinishing());
		assertEquals(before, server.store.table("posts").size());
	}

	@Test
	public void anOnSitePostWithACameraPhotoAndAPlaceIsStored() throws Exception {
		logIn("13800000001", "123456");
		MyApplication.sp.setLX("114.305393");
		MyApplication.sp.setLY("30.593099");
		SendXianzhang send = Robolectric.buildActivity(SendXianzhang.class).setup().get();
		settle(100);
		send.findViewById(R.id.tv_location).performClick();
		Intent places = shadowOf(send).getNextStartedActivity();
		ChooseAddressActivity choose = Robolectric.buildActivity(ChooseAddressActivity.class, places).setup().get();
		ListView list = (ListView) choose.findViewById(R.id.list);
		// The place list has three entries, and index 1 is 东湖风景区, which is then shown as the
		// current location.
		assertEquals(3, list.getAdapter().getCount());
		list.performItemClick(null, 1, 1);
		shadowOf(send).receiveResult(places, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
		assertEquals("您的当前位置：东湖风景区", ((TextView) send.findViewById(R.id.tv_location)).getText().toString());

		send.findViewById(R.id.add_image).performClick();
		pick("拍照");
		// The camera result adds exactly one image to the form.
		camera(send);
		assertEquals(1, ((LinearLayout) send.findViewById(R.id.img_group)).getChildCount());
		((EditText) send.findViewById(R.id.edit_content)).setText("东湖樱花开了");
		send.findViewById(R.id.btn_sendPost).performClick();
		waitFor(send::isFinishing);
		// An on-site post goes to scenes rather than posts. It is stored with uid "1" and its
		// photo in cover.
		JsonObject scene = rows("scenes", "intro", "东湖樱花开了").get(0);
		assertEquals("1", Store.str(scene, "uid"));
		assertEquals(1, scene.getAsJsonArray("cover").size());
	}
}
