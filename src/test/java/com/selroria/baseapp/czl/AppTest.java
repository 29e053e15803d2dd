package com.selroria.baseapp.czl;

import static org.junit.Assert.fail;

import android.widget.EditText;

import com.selroria.baseapp.czl.activity.LoginActivity;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** Base of the app's tests: starts the backend stand-in, and waits for the app's HTTP answers on the main looper. */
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
}
