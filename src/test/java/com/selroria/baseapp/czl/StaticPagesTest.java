/*
 * Checks screens that mostly show fixed content: every layout's back button, the about pages, the
 * help web page and the feedback form. shows() searches the whole window, so a text inside nested
 * layouts still counts. The feedback tests compare what the form sends with the rows the stub
 * server keeps in its feedback table.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selroria.baseapp.czl.activity.AboutAppActivity;
import com.selroria.baseapp.czl.activity.AboutCZLActivity;
import com.selroria.baseapp.czl.activity.MarkingActivity;
import com.selroria.baseapp.czl.activity.NewVirsionActivity;
import com.selroria.baseapp.czl.activity.ServiceTelActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

public class StaticPagesTest extends AppTest {

	static boolean shows(Activity a, String text) {
		ArrayList<View> found = new ArrayList<>();
		// Matches any view whose text contains the string, ignoring case, searched from the decor
		// view so that title bars and bodies both count.
		a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return !found.isEmpty();
	}

	@Test
	public void everyBackButtonShowsAnArrow() throws Exception {
		// A bare Activity only supplies the context and theme needed to inflate each layout file.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		int backs = 0;
		// The layout folder is read relative to the working directory, so the test must run from
		// the module root; a file name without ".xml" is its resource name.
		for (File xml : new File("src/main/res/layout").listFiles()) {
			String name = xml.getName().replace(".xml", "");
			View back = LayoutInflater.from(a).inflate(a.getResources().getIdentifier(name, "layout", a.getPackageName()),
					new FrameLayout(a), false).findViewById(R.id.img_back);
			// Layouts without an img_back view are skipped; each one that has it must hold an
			// ImageView with a drawable.
			if (back == null) continue;
			backs++;
			assertTrue(name, back instanceof ImageView && ((ImageView) back).getDrawable() != null);
		}
		// The lower bound fails the test if the folder lookup found only a few layouts, so a wrong
		// or empty folder cannot pass.
		assertTrue(backs > 60);
	}

	@Test
	public void theAboutPagesOpenWithTheirTexts() {
		AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
		assertTrue(((TextView) about.findViewById(R.id.tv_version_number)).getText().toString().startsWith("版本号："));
		// Each row is entry button, screen class and a text that screen must show; the casts below
		// rely on this order.
		Object[][] pages = {{R.id.btn_about_czl, AboutCZLActivity.class, "爱旅行的团队"},
				{R.id.btn_service_tel, ServiceTelActivity.class, "400-000-0000"},
				{R.id.btn_new_virsion, NewVirsionActivity.class, "本版本新增"},
				{R.id.btn_marking, MarkingActivity.class, "给我们打个分"}};
		for (Object[] page : pages) {
			@SuppressWarnings("unchecked")
			Activity opened = open(about, (Integer) page[0], (Class<Activity>) page[1]);
			assertTrue((String) page[2], shows(opened, (String) page[2]));
		}
		WebhelpActivity help = Robolectric.buildActivity(WebhelpActivity.class).setup().get();
		assertTrue(shows(help, "帮助中心"));
		assertEquals("http://api.travel.example/home/index/help",
				shadowOf((WebView) help.findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void feedbackSendsMessagePhoneAndPhotos() throws Exception {
		AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
		HelpActivity help = open(about, R.id.btn_feedback, HelpActivity.class);
		click(help, R.id.add_image);
		pick("拍照");
		camera(help);
		// The camera result must add exactly one thumbnail before sending, so the request carries
		// one photo.
		waitFor(() -> ((ViewGroup) help.findViewById(R.id.img_group)).getChildCount() == 1);
		type(help, R.id.ed_message, "酒店页加载有点慢");
		type(help, R.id.ed_phone, "13800000009");
		click(help, R.id.tv_send);
		waitFor(help::isFinishing);
		List<JsonObject> all = server.store.table("feedback");
		// The newest feedback row is the last one in the table.
		JsonObject sent = all.get(all.size() - 1);
		assertEquals("酒店页加载有点慢", Store.str(sent, "content"));
		assertEquals("13800000009", Store.str(sent, "phone"));
		assertEquals(1, sent.getAsJsonArray("photos").size());
	}

	@Test
	public void anEmptyFeedbackIsRefused() {
		HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// The row count taken before sending lets the test prove that nothing was added.
		int sent = server.store.table("feedback").size();
		type(help, R.id.ed_phone, "13800000009");
		click(help, R.id.tv_send);
		waitForToast("请输入反馈内容");
		// The short settle gives any late request time to arrive before the count is compared.
		settle(300);
		assertEquals(sent, server.store.table("feedback").size());
		assertFalse(help.isFinishing());
	}
}
