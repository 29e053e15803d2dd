/*
 * Shows the phone-and-password login form and hands the credentials to UserHelp.login once both
 * fields are non-empty. The back button closes the page, and the two text links open registration
 * and password recovery. A receiver is registered in onCreate and unregistered in onDestroy.
 * Whenever a "com.czl.activity.login.finfish" broadcast arrives, it closes the page, so another
 * screen can dismiss this one.
 */
package com.selroria.baseapp.czl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.util.UserHelp;

/**
 * 登录页：手机号 + 密码，经 UserHelp.login 登录，成功后由 UserHelp 关闭本页回到调用方；
 * 可进入注册和找回密码。注册成功后自动登录会发出 login.finfish 广播，本页随之关闭。
 */
public class LoginActivity extends BaseSwpiteActivity implements View.OnClickListener {
	private EditText edit_phone, edit_pwd;

	/**
	 * Finishes on any broadcast that matches the filter set up in onCreate; the intent's contents
	 * are ignored.
	 */
	private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_pwd = (EditText) findViewById(R.id.edit_pwd);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.bt_login).setOnClickListener(this);
		findViewById(R.id.tv_register).setOnClickListener(this);
		findViewById(R.id.tv_forget_psw).setOnClickListener(this);
		IntentFilter filter = new IntentFilter("com.czl.activity.login.finfish");
		// From API 33 (TIRAMISU) a runtime receiver must state whether it is exported.
		// RECEIVER_NOT_EXPORTED keeps it to broadcasts from this app. Older versions only accept
		// the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(finishReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(finishReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registerReceiver in onCreate; without it the destroyed activity leaks the
		// receiver.
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.bt_login:
			String phone = edit_phone.getText().toString();
			String pwd = edit_pwd.getText().toString();
			// Only emptiness is checked, so a value of spaces passes through to UserHelp.login
			// unchanged.
			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)) {
				Toast.makeText(this, "账号或密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				UserHelp.login(this, phone, pwd);
			}
			break;
		case R.id.tv_register:
			startActivity(new Intent(this, RegiestActivity.class));
			break;
		case R.id.tv_forget_psw:
			startActivity(new Intent(this, UserFindPwd.class));
			break;
		default:
			break;
		}
	}
}
