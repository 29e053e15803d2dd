package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.activity.MainActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;
import stubserver.StubServer;

/** Base of the app's tests: starts the backend stand-in, waits for the app's HTTP answers on the main looper, and holds the helpers that several test classes use. */
@RunWith(AppTestRunner.class)
public abstract class AppTest {
	protected static StubServer server;

	@BeforeClass
	public static void startStandIn() throws Exception {
		server = StubServer.ensureStarted();
	}

	/** Runs the main looper until the condition holds (the app's HTTP callbacks arrive there), or fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting");
	}

	/** Logs in on the log-in screen, as a user does (sample users of stubs/server/data.json: 13800000001 user, 13800000002 seller, 13800000003 VIP; password 123456). */
	public static void logIn(String account, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_phone)).setText(account);
		((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
		login.findViewById(R.id.bt_login).performClick();
		waitFor(() -> MyApplication.sp.getLogin());
	}

	/** Runs the main looper for a while, for answers that should NOT change anything. */
	public static void settle(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Starts the app the way the launcher does. */
	static MainActivity launch() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		return Robolectric.buildActivity(MainActivity.class, launch).setup().get();
	}

	/** The app as the launcher starts it, once the channel tabs came; the city stored from an earlier start is 武汉市 (id 47). */
	static MainActivity home() {
		MyApplication.sp.setSCity("武汉市");
		MyApplication.sp.setSCityCode("47");
		MainActivity main = launch();
		waitFor(() -> main.findViewById(R.id.indicator).getVisibility() == View.VISIBLE);
		return main;
	}

	/** Starts the app, swipes the home pager to the tab with this title and returns the tab's view. */
	static View homeTab(String title) {
		MainActivity main = launch();
		waitFor(() -> main.findViewById(R.id.indicator).getVisibility() == View.VISIBLE);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		int tab = 0;
		while (!title.equals(pager.getAdapter().getPageTitle(tab).toString())) tab++;
		pager.setCurrentItem(tab);
		Fragment f = ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab);
		waitFor(() -> f.getView() != null && "47".equals(MyApplication.sp.getSCityCode()));
		return f.getView();
	}

	/** The view of the bottom tab's fragment shown last. */
	static View shownTab(MainActivity main) {
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.realtabcontent);
		return tabs.getChildAt(tabs.getChildCount() - 1);
	}

	/** The view of page i of a screen's ViewPager (its FragmentPagerAdapter tags each page's fragment so). */
	static View page(FragmentActivity screen, int i) {
		return screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i).getView();
	}

	/** The intent of the screen that "from" started last, checked to be one of this screen. */
	static Intent nextIntent(Activity from, Class<?> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Opens the screen that "from" started last, with the intent it put. */
	static <T extends Activity> T next(Activity from, Class<T> screen) {
		return Robolectric.buildActivity(screen, nextIntent(from, screen)).setup().get();
	}

	/** Taps the view and opens the screen that the tap started. */
	static <T extends Activity> T open(Activity from, int id, Class<T> screen) {
		click(from, id);
		return next(from, screen);
	}

	/** Does what a tap does and returns the intent of the screen it started (at once or when the stand-in answered). */
	static Intent started(Runnable tap) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		while (app.getNextStartedActivity() != null) ;
		tap.run();
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = app.getNextStartedActivity()) != null);
		return next[0];
	}

	/** Does what a tap does and opens the screen it started with the intent it was given. */
	static <T extends Activity> T open(Runnable tap, Class<T> screen) {
		Intent intent = started(tap);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Row (or header) view of a list, as the list shows it. */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	static String cell(ListView list, int position, int id) {
		return text(row(list, position), id);
	}

	/** Waits for the toast, then forgets it, so that a later wait for the same text needs a new toast. */
	static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
	}

	/** Taps the entry with this text in the side list that the screen just popped up. */
	static void choose(String entry) {
		LinearLayout items = (LinearLayout) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.pop_tv);
		for (int i = 0; i < items.getChildCount(); i++) {
			View item = items.getChildAt(i).findViewById(R.id.pop_itme_tv);
			if (item != null && ((TextView) item).getText().toString().equals(entry)) {
				item.performClick();
				return;
			}
		}
		fail("no entry " + entry);
	}

	/** Taps the entry of the photo-source dialog (拍照 / 从相册选择) that the screen just opened. */
	static void pick(String entry) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup items = (ViewGroup) dialog.findViewById(android.R.id.content);
		items = (ViewGroup) items.getChildAt(0);
		for (int i = 0; i < items.getChildCount(); i++)
			if (((Button) items.getChildAt(i)).getText().toString().equals(entry)) items.getChildAt(i).performClick();
	}

	/** A plain picture file, the kind a camera or the device's storage holds. */
	static File picture(File file) throws Exception {
		file.getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	/** Plays the camera: writes a plain picture where the capture intent asked, and answers the screen. */
	static void camera(Activity screen) throws Exception {
		Intent capture = shadowOf(screen).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		picture(new File(((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
	}

	/** The date (yyyy-MM-dd) that is "plus" days from today. */
	static String day(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
	}

	static List<JsonObject> rows(String table, String field, String value) {
		return server.store.where(table, o -> value.equals(Store.str(o, field)));
	}

	static JsonObject user(String account) {
		return server.store.find("users", "account", account);
	}

	/** A user of its own in the stand-in, so that the sample users stay as they are for the other tests. */
	static String newUser(String password) {
		int uid = 0;
		for (JsonObject o : server.store.where("users", o -> true)) uid = Math.max(uid, Integer.parseInt(Store.str(o, "uid")));
		JsonObject u = new JsonObject();
		String account = freshPhone();
		for (String[] kv : new String[][] {{"uid", String.valueOf(uid + 1)}, {"account", account}, {"phone", account},
				{"password", password}, {"nickname", "新用户"}, {"gender", "0"}})
			u.addProperty(kv[0], kv[1]);
		server.store.insert("users", u);
		return account;
	}

	static String freshPhone() {
		return String.valueOf(13900000000L + System.nanoTime() % 100000000L);
	}

	/** The last code the stand-in issued (image code or SMS code), as its console shows it. */
	static String lastCode(String table) {
		List<JsonObject> l = server.store.table(table);
		return Store.str(l.get(l.size() - 1), "code");
	}

	/** The wallet balance of the user with this uid, as the stand-in holds it. */
	static double balance(String uid) {
		return Double.parseDouble(server.store.find("users", "uid", uid).get("balance").getAsString());
	}
}
