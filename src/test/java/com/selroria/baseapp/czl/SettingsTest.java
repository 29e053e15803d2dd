/*
 * Drives the settings screen and the phone-change screen under Robolectric against the stub
 * server. Each test checks both what the app keeps locally and what the server's store records.
 * Each test logs in through AppTest helpers, taps rows, answers the dialogs they open and waits
 * for the asynchronous round trips before asserting. The profile test reads the local copy through
 * stored(), which looks the logged-in user up in the app database, and compares it with the
 * server's user record. A second SettingsActivity built from scratch then has to show the same
 * values.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.selroria.baseapp.czl.activity.SettingsActivity;
import com.selroria.baseapp.czl.activity.UserEditPhonePwd;
import com.selroria.baseapp.czl.bean.User;
import com.selroria.baseapp.util.UserHelp;

import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

public class SettingsTest extends AppTest {

	/**
	 * Looks the row up by the uid kept in the shared preferences; get(0) throws if the database
	 * holds no row for that uid, so this is only usable after a login has saved the user.
	 */
	static User stored() {
		return MyApplication.db.findAllByWhere(User.class, "uid='" + MyApplication.sp.getUid() + "'").get(0);
	}

	/** Opens the row's dialog, answers it, and waits until the change came back from the stand-in. */
	static void change(Activity a, int row, String typed, int item, Supplier<String> local, String expected) {
		click(a, row);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// A non-null typed value means the row opens a text-input dialog confirmed with its
		// positive button; null means a list dialog where item picks the entry, so item is ignored
		// for text rows.
		if (typed != null) {
			((EditText) shadowOf(dialog).getView()).setText(typed);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		} else {
			shadowOf(dialog).clickOnItem(item);
		}
		// The save finishes asynchronously, so the check waits on the supplier's fresh read
		// instead of asserting once; equals is called on expected, so a null stored value just
		// keeps the wait going.
		waitFor(() -> expected.equals(local.get()));
	}

	@Test
	public void profileChangesReachTheStandInAndShowAfterARestart() throws Exception {
		String account = newUser("123456");
		logIn(account, "123456");
		// The city list is cleared and reloaded so that the address dialog has entries; the
		// address change below picks item 1 from it.
		UserHelp.listCity.clear();
		UserHelp.getCityList();
		waitFor(() -> !UserHelp.listCity.isEmpty());
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		change(settings, R.id.btn_editniname, "小李", 0, () -> stored().getNickname(), "小李");
		// Gender is a list dialog: item 1 must store "1", which the rebuilt screen later shows as
		// "女".
		change(settings, R.id.btn_sex, null, 1, () -> stored().getGender(), "1");
		// Item 1 of the loaded city list must store the name "北京市" locally and the area id "48" on
		// the server.
		change(settings, R.id.btn_addres, null, 1, () -> stored().getAreaname(), "北京市");
		change(settings, R.id.btn_age, "30", 0, () -> stored().getAge(), "30");
		// The photo row opens a chooser; picking the camera entry and returning a camera result
		// starts an upload, and the portrait only counts once it points at the upload host.
		click(settings, R.id.btn_user_photo);
		pick("拍照");
		camera(settings);
		waitFor(() -> stored().getPortrait() != null && stored().getPortrait().startsWith("http://upload.example/"));

		assertEquals("小李", Store.str(user(account), "nickname"));
		assertEquals("1", Store.str(user(account), "gender"));
		assertEquals("48", Store.str(user(account), "areaid"));
		assertEquals("30", Store.str(user(account), "age"));
		// The portrait address must agree in three places: the local user row, the server record
		// and the preference kept for the user image.
		assertEquals(stored().getPortrait(), Store.str(user(account), "portrait"));
		assertEquals(stored().getPortrait(), MyApplication.sp.getUserImage());
		// A new instance reads the saved values back, so this proves they were persisted and not
		// only written into the first screen's views.
		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("小李", text(again, R.id.tv_nikename));
		assertEquals("女", text(again, R.id.tv_sex));
		assertEquals("北京市", text(again, R.id.tv_address));
		assertEquals("30", text(again, R.id.tv_age));
	}

	@Test
	public void logOutClearsTheLogin() {
		// Uses a fixed account rather than newUser, so this account must already exist in the stub
		// server's data.
		logIn("13800000001", "123456");
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		assertEquals("13800000001", text(settings, R.id.tv_phone));
		click(settings, R.id.tv_out);
		assertFalse(MyApplication.sp.getLogin());
		// Logging out must blank the uid as well as clear the login flag.
		assertEquals("", MyApplication.sp.getUid());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void changePhoneWithAnSmsCode() {
		String account = newUser("123456");
		logIn(account, "123456");
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		UserEditPhonePwd edit = open(settings, R.id.btn_phone, UserEditPhonePwd.class);
		type(edit, android.R.id.text1, account);
		click(edit, R.id.btn_code);
		waitForToast("验证码已发送");
		// The new-phone field only becomes visible once a code has been sent.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.text5).getVisibility());
		String phone = freshPhone();
		// The code typed is the last one the server recorded in its smscodes table, so no real SMS
		// is needed.
		type(edit, R.id.text4, lastCode("smscodes"));
		type(edit, R.id.text5, phone);
		click(edit, R.id.btn_regiest);
		waitForToast("手机号已修改");
		assertTrue(edit.isFinishing());
		// The new number must map to the same uid, so the account was renamed rather than a second
		// one created.
		assertEquals(MyApplication.sp.getUid(), Store.str(user(phone), "uid"));
	}

	@Test
	public void changePhoneRefusesEmptyFieldsAndAWrongCode() {
		String account = newUser("123456");
		logIn(account, "123456");
		UserEditPhonePwd edit = Robolectric.buildActivity(UserEditPhonePwd.class).setup().get();
		// Submitting with every field blank must be refused with a toast.
		click(edit, R.id.btn_regiest);
		waitForToast("字段不能为空");
		type(edit, android.R.id.text1, account);
		click(edit, R.id.btn_code);
		waitForToast("验证码已发送");
		String code = lastCode("smscodes");
		// Picks a code that surely differs from the one sent: if the real code is 000000 it types
		// 111111, otherwise 000000.
		type(edit, R.id.text4, code.equals("000000") ? "111111" : "000000");
		type(edit, R.id.text5, freshPhone());
		click(edit, R.id.btn_regiest);
		waitForToast("验证码错误");
		assertFalse(edit.isFinishing());
		// The old account still exists under its own number, so the wrong code changed nothing.
		assertEquals(account, Store.str(user(account), "account"));
	}
}
