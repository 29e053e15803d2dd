/*
 * Checks what the launcher screen loads from the stub server: the channel tabs, the located and
 * the selected city, and the update offer when the server advertises a newer version. Both tests
 * start MainActivity through launch() and wait on views or dialogs, because these loads finish
 * asynchronously.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selroria.baseapp.czl.activity.MainActivity;
import com.selroria.baseapp.util.UpdateService;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

	@Test
	public void launcherShowsTheChannelsOfTheServer() {
		MainActivity main = launch();
		waitFor(() -> main.findViewById(R.id.indicator).getVisibility() == View.VISIBLE);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		List<String> titles = new ArrayList<>();
		// Collects every page title of the pager's adapter in order, so the whole tab list is
		// compared as one string.
		for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.add(pager.getAdapter().getPageTitle(i).toString());
		// enabled server channels (主页 and id 59 left out) with the fixed tabs spliced in by the app
		assertEquals("[热门, 酒店, 跟团, 现场, 景点, 评车, 联盟, 兑换, 美食]", titles.toString());
		assertEquals(MyApplication.sp.getLCity(), "武汉市");
		// The selected city code is waited for rather than asserted, since it can be set after the
		// tabs have appeared.
		waitFor(() -> "47".equals(MyApplication.sp.getSCityCode()));
	}

	@Test
	public void aNewerVersionOffersTheDownload() throws Exception {
		// Raising the server's version setting to "2" makes the app offer the update; the finally
		// block puts it back to "1" so that later tests see no offer.
		server.store.setting("version").addProperty("ver", "2");
		try {
			MainActivity main = launch();
			waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The confirm button must start UpdateService with the download address and close the
			// dialog.
			dialog.getWindow().findViewById(R.id.suer).performClick();
			Intent service = shadowOf(main).getNextStartedService();
			assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
			assertEquals("http://download.example/app/czl.apk", service.getStringExtra("url"));
			assertTrue(!dialog.isShowing());
			// Running the captured service intent through a service lifecycle downloads the
			// package and yields the install intent that the service starts.
			Intent install = started(() -> Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1));
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals("content", install.getData().getScheme()); // no file:// address leaves the app from Android 7
			try (InputStream apk = main.getContentResolver().openInputStream(install.getData())) {
				assertTrue(apk.read() >= 0); // the downloaded package
			}
		} finally {
			server.store.setting("version").addProperty("ver", "1");
		}
	}
}
