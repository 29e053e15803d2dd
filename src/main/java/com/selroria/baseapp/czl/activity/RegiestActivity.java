/*
 * Registration screen with two server checks before an account is created. A captcha image is
 * loaded into iv_code when the view is built. The code button sends the typed image code for
 * checking; on status 1 it passes the returned id and the phone to UserHelp.getSmsCode and starts
 * a 60-second TimeCount that keeps button_code disabled. The register button checks the SMS code
 * against the phone; on status 1 it hands phone and password to UserHelp.regiest. initView must
 * run before any click or onDestroy, since it creates time and finds every view the handlers read.
 */
package com.selroria.baseapp.czl.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.util.NetUtil;
import com.selroria.baseapp.util.UserHelp;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class RegiestActivity extends BaseSwpiteActivity {
	private EditText PhoneEditText;
	private EditText mPasswordEditText;
	private Button mRegisterBtn;
	private EditText edit_img_code;
	private ImageView iv_code;
	private Button button_code;
	/**
	 * Created in initView and started only after a successful image-code check, so on a failed
	 * check button_code stays clickable.
	 */
	private CountDownTimer time;
	private EditText edit_Code;
	private Button btn_login;
	private Button bt_test;
	private EditText mUserNameEditText;
	private EditText mConfPassWrodEditText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regiest);
		initView();
	}

	@Override
	protected void onDestroy() {
		// Stops pending ticks, which would otherwise keep changing button_code after the screen
		// has closed.
		time.cancel();
		super.onDestroy();
	}
	
	public void initView(){	
		findViewById(R.id.img_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/* 实现倒计时60秒，并且1秒发一次消息 */
		time = new TimeCount(60000, 1000);
		edit_Code = (EditText) findViewById(R.id.edit_code);
		PhoneEditText = (EditText) findViewById(R.id.edit_phone);
		edit_img_code = (EditText) findViewById(R.id.edit_img_code);
		iv_code = (ImageView) findViewById(R.id.iv_code);
		String url = "http://app.service.example/home/user/fiycode/type/register";
		// 获取图片
		UserHelp.showHttpBitmap(this, iv_code, url);
		 // 按钮
		mPasswordEditText = (EditText) findViewById(R.id.text2);
		mRegisterBtn = (Button) findViewById(R.id.btn_regiest);
		mRegisterBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The SMS code, phone and password must all be filled in before the server is
				// asked anything; the image code is not checked on this button.
				if (TextUtils.isEmpty(edit_Code.getText().toString())
						|| TextUtils.isEmpty(PhoneEditText.getText().toString())
						|| TextUtils.isEmpty(mPasswordEditText.getText().toString())) {
					Toast.makeText(RegiestActivity.this, "账号或密码不能为空", 10).show();
				} else {
					// Phone and SMS code are put into the path by %s exactly as typed.
					MyApplication.http.get(String.format("http://app.service.example/home/user/checkcode/phone/%s/code/%s",
							PhoneEditText.getText().toString(),
							edit_Code.getText().toString()),
							new AjaxCallBack<String>() {

						public void onSuccess(String t) {
							super.onSuccess(t);
							try {
								JSONObject json = new JSONObject(t);
								// Status 1 means the SMS code matches the phone; the fields are
								// read again at callback time, so whatever they hold when the
								// reply arrives is what gets registered.
								if (json.getInt("status") == 1) {
									UserHelp.regiest(
											RegiestActivity.this,
											PhoneEditText.getText().toString(),
											mPasswordEditText.getText().toString()
											);
								} else {
									Toast.makeText(RegiestActivity.this,
											"验证码错误", 10).show();
								}
							} catch (Exception e) {
	
							}
						};
	
						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, strMsg);
						};
					});
				}
			}
		});		
		button_code = (Button) findViewById(R.id.btn_code);
		button_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Phone is checked before the image code, so at most one toast is shown per tap.
				if (PhoneEditText.getText().toString().equals("")) {
					Toast.makeText(getApplicationContext(),
							"手机号不能为空", 10).show();
				} else if(edit_img_code.getText().toString().equals("")){
					Toast.makeText(getApplicationContext(),
							"图形验证码不能为空", 10).show();
				}else {
					String code = edit_img_code.getText().toString();					
					Log.i("RegiestActivity",code);
					Log.i("RegiestActivity",String.format("http://app.service.example/home/user/check_fiycode/type/register/code/%s",code));
					// The image code is appended to the path as typed.
					MyApplication.http.get("http://app.service.example/home/user/check_fiycode/type/register/code/"+code,new AjaxCallBack<String>() {
						private String id;
						public void onSuccess(String t) {
							super.onSuccess(t);
							try {
								JSONObject jb = new JSONObject(t);
								if (jb.getInt("status") == 1) {
									 // Using get(...).toString() accepts an id sent as either a
									 // JSON number or a string.
									 id = jb.get("id").toString();
									Log.i("RegiestActivity",id);
									UserHelp.getSmsCode(RegiestActivity.this,PhoneEditText.getText().toString(), id);
									// Counting starts only after the SMS request has been handed
									// off, so a rejected image code never locks the button.
									time.start();
								} else {
									Toast.makeText(RegiestActivity.this,"验证码错误", 10).show();
								}
							} catch (Exception e) {
							}
						};
						public void onFailure(Throwable t, String strMsg) {
							super.onFailure(t, strMsg);
						};
					});
				}
			}
		});
	}
	/**
	 * Makes a blocking GET and returns the response body only for HTTP 200; any other status or
	 * any exception gives null, and the finally block disconnects in every case.
	 */
	private String getReturnCode(final String returnCode) {
		HttpURLConnection conn = null;
		String bodyStr = null;
		try {
			URL url = new URL("http://192.168.0.176/home/user/upload/uid/181/intro/"+returnCode);
			conn = (HttpURLConnection) url.openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(5000);
			conn.connect();
			if (conn.getResponseCode() == 200) {
				InputStream inputStream = conn.getInputStream();
				bodyStr = NetUtil.getStringFromInputStream(inputStream);
				return bodyStr;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}
	/**
	 * Inner class so its callbacks can reach button_code directly.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			// Restores the label and clickability once the 60 seconds have run out.
			button_code.setText("重新获取");
			button_code.setClickable(true);
			button_code.setPressed(false);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Set again on every tick, so the button stays disabled for the whole countdown.
			button_code.setClickable(false);
			button_code.setPressed(true);
			// Integer division drops the fraction, e.g. 45800 ms left shows 45.
			button_code.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}
	}
}
