/*
 * Changes the account phone number in two steps. A verification code is first requested for the
 * old number. The old number, the code and the new number are then sent together through
 * UserHelp.editPhone. TimeCount blocks the code button for 60 seconds and updates its label every
 * second, and onDestroy cancels it so no tick runs after the screen is gone.
 */
package com.selroria.baseapp.czl.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.util.UserHelp;

/**
 * 修改手机号界面
 * 
 */
public class UserEditPhonePwd extends BaseSwpiteActivity {

	private EditText edit_oldPhone;
	private EditText edit_code;
	private EditText edit_newPhone;
	private Button button_code;
	private Button btn_confirm;
	private CountDownTimer time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_edpt_phone);
		// 60000 ms in total with 1000 ms ticks, so about sixty label updates before the button is
		// enabled again.
		time = new TimeCount(60000, 1000);
		// EditText输入框
		edit_oldPhone = (EditText) findViewById(android.R.id.text1);
		edit_code = (EditText) findViewById(R.id.text4);
		edit_newPhone = (EditText) findViewById(R.id.text5);
		button_code = (Button) findViewById(R.id.btn_code);
		button_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here; the number's format is not.
				if (edit_oldPhone.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "手机号不能为空", 10)
							.show();
				} else {
					UserHelp.getSmsCode(UserEditPhonePwd.this, edit_oldPhone.getText()
							.toString(), null);
					// The new-number field is made visible once a code has been requested.
					edit_newPhone.setVisibility(View.VISIBLE);
					time.start();
				}
			}
		});
		btn_confirm = (Button) findViewById(R.id.btn_regiest);

		btn_confirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String oldPhone = edit_oldPhone.getText().toString();
				String code = edit_code.getText().toString();
				String newPhone = edit_newPhone.getText().toString();
				// All three fields are required, and any empty one stops the request with a toast.
				if (TextUtils.isEmpty(oldPhone) || TextUtils.isEmpty(code)
						|| TextUtils.isEmpty(newPhone)) {
					Toast.makeText(getApplicationContext(), "字段不能为空",
							10).show();
				} else {
					UserHelp.editPhone(UserEditPhonePwd.this, newPhone, code, oldPhone);
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}

	/**
	 * While it runs the button cannot be clicked and shows the remaining seconds; onFinish enables
	 * it again and sets the retry label.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			button_code.setText("重新获取");
			button_code.setClickable(true);
			button_code.setPressed(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			button_code.setClickable(false);
			button_code.setPressed(true);
			// Integer division rounds down, so 59500 ms left shows 59.
			button_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}
}
