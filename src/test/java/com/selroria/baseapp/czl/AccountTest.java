/*
 * Drives the log-in, sign-up and password-reset screens under Robolectric against the test server,
 * then checks what the app kept (login flag, uid, nickname, local User row) and what the server's
 * store holds. Image and SMS codes are read back from the server's tables. Each code flow
 * therefore waits for the image code to load, types it, and then takes the newest SMS code.
 * Sign-ups use fresh phone numbers and resets use newly inserted users, so the sample user's
 * password stays 123456 for other tests.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.activity.RegiestActivity;
import com.selroria.baseapp.czl.activity.UserFindPwd;
import com.selroria.baseapp.czl.bean.User;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Store;

public class AccountTest extends AppTest {

	/** Lets the SMS codes issued to the phone grow older than their life. */
	static void expireCodes(String phone) {
		// Sets the time of every smscodes row for this phone to ten minutes ago (600000 ms). The
		// refusal checks after each call expect that to be past the codes' life.
		for (JsonObject c : server.store.where("smscodes", o -> Store.str(o, "phone").equals(phone)))
			c.addProperty("time", System.currentTimeMillis() - 10 * 60 * 1000);
	}

	/** Types the phone and the image code that the screen shows, and asks for the SMS code. */
	static String requestSmsCode(Activity a, int phoneField, String phone) {
		// The image code row exists once the picture has loaded. Waiting here keeps lastCode from
		// reading an older image code.
		waitFor(() -> ((ImageView) a.findViewById(R.id.iv_code)).getDrawable() != null); // fetched off the main thread
		type(a, phoneField, phone);
		// lastCode takes the newest imgcodes row, so no other code may be issued between the load
		// and this read.
		type(a, R.id.edit_img_code, lastCode("imgcodes"));
		click(a, R.id.btn_code);
		// Once this toast appears, the SMS code row is stored, and the newest smscodes row is this
		// request's code.
		waitForToast("验证码已发送");
		return lastCode("smscodes");
	}

	@Test
	public void logInStoresTheSessionAndTheUser() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_phone, "13800000001");
		type(login, R.id.edit_pwd, "123456");
		click(login, R.id.bt_login);
		// A successful log-in finishes the screen. Checking before that would see the login flag
		// still unset.
		waitFor(login::isFinishing);
		assertTrue(MyApplication.sp.getLogin());
		assertEquals("1", MyApplication.sp.getUid());
		// The session id kept by the app must name a sessions row whose uid is the logged-in
		// user's.
		assertEquals("1", Store.str(server.store.find("sessions", "sessionid", MyApplication.sp.getSession()), "uid"));
		List<User> users = MyApplication.db.findAllByWhere(User.class, "uid='1'");
		assertEquals("旅行者小王", users.get(0).getNickname());
		assertEquals("旅行者小王", MyApplication.sp.getNikeName());
	}

	@Test
	public void aWrongPasswordIsRefusedWithTheServersMessage() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.edit_phone, "13800000001");
		// No password is typed yet, so this first tap gets the empty-field toast, not the
		// server's.
		click(login, R.id.bt_login);
		waitForToast("账号或密码不能为空");
		type(login, R.id.edit_pwd, "654321");
		click(login, R.id.bt_login);
		waitForToast("密码错误");
		assertFalse(MyApplication.sp.getLogin());
		// A refused log-in leaves the screen open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void signUpWithImageAndSmsCodesLogsTheNewUserIn() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RegiestActivity regiest = open(login, R.id.tv_register, RegiestActivity.class);
		String phone = freshPhone();
		// The newest SMS code for the fresh phone goes straight into the code field.
		type(regiest, R.id.edit_code, requestSmsCode(regiest, R.id.edit_phone, phone));
		type(regiest, R.id.text2, "abc123");
		click(regiest, R.id.btn_regiest);
		waitFor(() -> MyApplication.sp.getLogin() && regiest.isFinishing());
		// Signing up also closes the log-in screen that opened the sign-up screen.
		assertTrue(login.isFinishing());
		assertEquals("abc123", Store.str(user(phone), "password"));
		assertEquals(Store.str(user(phone), "uid"), MyApplication.sp.getUid());
		assertEquals(phone, MyApplication.sp.getPhone());
	}

	@Test
	public void signUpRefusesWrongAndExpiredCodes() {
		RegiestActivity regiest = Robolectric.buildActivity(RegiestActivity.class).setup().get();
		String phone = freshPhone();
		// Row count before the request; a wrong image code must add no SMS code (checked below).
		int sms = server.store.table("smscodes").size();
		type(regiest, R.id.edit_phone, phone);
		// Appending "9" makes the typed code differ from whatever code was issued.
		type(regiest, R.id.edit_img_code, lastCode("imgcodes") + "9");
		click(regiest, R.id.btn_code);
		waitForToast("验证码错误");
		assertEquals(sms, server.store.table("smscodes").size());

		String code = requestSmsCode(regiest, R.id.edit_phone, phone);
		type(regiest, R.id.text2, "abc123");
		// Picks a six-digit code certain to differ from the real one: 111111 if the real code is
		// 000000, otherwise 000000.
		type(regiest, R.id.edit_code, code.equals("000000") ? "111111" : "000000");
		click(regiest, R.id.btn_regiest);
		waitForToast("验证码错误");

		// The real code, once aged past its life, gets the same toast as a wrong one, and no user
		// is created.
		expireCodes(phone);
		type(regiest, R.id.edit_code, code);
		click(regiest, R.id.btn_regiest);
		waitForToast("验证码错误");
		assertNull(user(phone));
		assertFalse(MyApplication.sp.getLogin());
	}

	@Test
	public void afterAResetTheNewPasswordLogsInAndTheOldOneDoesNot() {
		String account = newUser("old111");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		UserFindPwd find = open(login, R.id.tv_forget_psw, UserFindPwd.class);
		// On the reset screen the phone field is android.R.id.text1 and the code field is text4.
		type(find, R.id.text4, requestSmsCode(find, android.R.id.text1, account));
		type(find, android.R.id.text2, "new222");
		type(find, R.id.text3, "new222");
		click(find, R.id.btn_regiest);
		waitFor(find::isFinishing);

		type(login, R.id.edit_phone, account);
		type(login, R.id.edit_pwd, "old111");
		click(login, R.id.bt_login);
		// The old password must now fail while the new one logs in.
		waitForToast("密码错误");
		logIn(account, "new222");
		assertEquals(Store.str(user(account), "uid"), MyApplication.sp.getUid());
	}

	@Test
	public void aResetRefusesMismatchedPasswordsAndAnExpiredCode() {
		String account = newUser("old111");
		UserFindPwd find = Robolectric.buildActivity(UserFindPwd.class).setup().get();
		String code = requestSmsCode(find, android.R.id.text1, account);
		type(find, R.id.text4, code);
		type(find, android.R.id.text2, "new222");
		type(find, R.id.text3, "new333");
		click(find, R.id.btn_regiest);
		// The mismatch check answers before the code is used, so the same code is still valid
		// below.
		waitForToast("密码输入不一致");

		// With matching passwords and an expired code the toast differs from sign-up's. The stored
		// password stays the old one.
		expireCodes(account);
		type(find, R.id.text3, "new222");
		click(find, R.id.btn_regiest);
		waitForToast("验证码已过期");
		assertFalse(find.isFinishing());
		assertEquals("old111", Store.str(user(account), "password"));
	}
}
