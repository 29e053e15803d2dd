/*
 * Lets a user reset their password by phone in two stages. A picture code is loaded when the
 * screen opens. Tapping the code button sends the typed picture code to the server, and only a
 * reply with status 1 leads to an SMS request, using the returned id, plus a 60-second countdown
 * that keeps the button unclickable. The submit button checks that all four fields are filled and
 * that both passwords match before passing phone, password and SMS code to UserHelp.findPwd. The
 * shared timer is cancelled in onDestroy.
 */
package com.selroria.baseapp.czl.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.util.UserHelp;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class UserFindPwd extends BaseSwpiteActivity{
	private Button btn_findPwd;
	private ImageView img_back;
	private Button button_code;
	private EditText edit_phone,edit_newPwd,edit_newPwd2,edit_smsCode,edit_img_code;
	private ImageView iv_code;
	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the button once the full countdown has run, so another SMS code can be
			// requested.
			button_code.setText("重新获取");
			button_code.setClickable(true);
			button_code.setPressed(false);

		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Runs on every tick, so the button stays blocked for the whole countdown.
			button_code.setClickable(false);
			button_code.setPressed(true);
			// Integer division truncates, so 59,500 ms remaining shows as 59.
			button_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}

	/**
	 * Created once in onCreate, started by the code-button callback and cancelled in onDestroy.
	 */
	private CountDownTimer time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_find_pwd);
		// 60 seconds in total, ticking once per second.
		time = new TimeCount(60000, 1000);
		 edit_phone = (EditText) findViewById(android.R.id.text1);
		 edit_newPwd = (EditText) findViewById(android.R.id.text2);
		 edit_newPwd2 = (EditText) findViewById(R.id.text3);
		 edit_smsCode = (EditText) findViewById(R.id.text4);
		   edit_img_code=  (EditText) findViewById(R.id.edit_img_code);
		 button_code = (Button) findViewById(R.id.btn_code);
		  iv_code = (ImageView) findViewById(R.id.iv_code);
		// The picture code is fetched from the same type/register route that the check below uses.
		String url ="http://api.example/home/user/fiycode/type/register";
		  UserHelp.showHttpBitmap(this, iv_code, url);
		button_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Both emptiness checks run before any request, so an empty phone number or
				// picture code never reaches the server.
				if (edit_phone.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(), "手机号不能为空", 10).show();
					return ;
				}
				if(edit_img_code.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(), "图形验证码不能为空", 10).show();
					return ;
				}
				final String code = edit_img_code.getText().toString();
				Log.i("UserFindPwd", code);
				Log.i("UserFindPwd", String.format("http://api.example/home/user/check_fiycode/type/register/code/%s",code));
				MyApplication.http.get(
						"http://api.example/home/user/check_fiycode/type/register/code/"+code, new AjaxCallBack<String>() {
							// Holds the id from the check reply that the SMS request needs.
							private String  id;
							@Override
							public void onSuccess(String t) {
								super.onSuccess(t);
								try {
									JSONObject jb = new JSONObject(t);
									// Only status 1 counts as a correct picture code. The
									// countdown starts as soon as getSmsCode returns.
									if ((jb.getInt("status")) == 1) {
										id = jb.get("id").toString();
										Log.i("UserFindPwd", id);
										UserHelp.getSmsCode(UserFindPwd.this,edit_phone.getText()
												.toString(),id);
										time.start();
									}else{
										Toast.makeText(UserFindPwd.this, "验证码错误", 10).show();
									}
									} catch (Exception e) {
								
								}

							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								super.onFailure(t, strMsg);
							}

						}
				);
							
				
				
			}
		});
		
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			finish();
				
			}
		});
		btn_findPwd = (Button) findViewById(R.id.btn_regiest);
		
		btn_findPwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String phone = edit_phone.getText().toString();
				String pwd = edit_newPwd.getText().toString();
				String pwd2 = edit_newPwd2.getText().toString();
				String code = edit_smsCode.getText().toString();
				// Any empty field stops here with one shared message. The password match is
				// checked only when all four fields are present.
				if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(pwd)
						|| TextUtils.isEmpty(pwd2)  || TextUtils.isEmpty(code)) {
					Toast.makeText(getApplicationContext(),  "字段不能为空", 10).show();
				} else {
					if(!pwd.equals(pwd2) ){
						Toast.makeText(getApplicationContext(),  "密码输入不一致", 10).show();
					}else{
					UserHelp.findPwd(UserFindPwd.this,phone,pwd,code);
					}
				}
				
			}
		});
		
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops further onTick or onFinish calls from touching button_code after the
		// activity is destroyed.
		time.cancel();
		super.onDestroy();
	}
}
