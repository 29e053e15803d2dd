/*
 * Collects a name, phone number, note and party size to sign up for an item whose details arrive
 * in the launching Intent, then posts them to the server. initview reads the extras into fields
 * and fills the header views. onClick handles the back, submit and plus/minus counter taps. Submit
 * checks three things in order before loaddata sends the request: a stored uid from
 * MyApplication.sp, a non-empty name, and a phone number that checkzhengze accepts. Whenever the
 * response parses, its msg is shown in a toast, and a status of 1 also closes the screen.
 */
package com.selroria.baseapp.czl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.baseapp.czl.activity.LoginActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends Activity implements View.OnClickListener {

	ImageView img_back, img_minus, img_add,vp;
	TextView tv_sumbit,tv_name,tv_number,tv_lever,tv_info;

	EditText ed_name, ed_phonenumber, ed_message;

	/** 报名人的数量 **/
	TextView tv_personnumber,tv_class;
	String sellername,sellertel;
	TextView tv_intro;
	String type, imgurl, number, intro, id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	private void initview() {
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_phonenumber = (EditText) findViewById(R.id.ed_phonenumber);
		ed_message = (EditText) findViewById(R.id.ed_message);
		tv_personnumber = (TextView) findViewById(R.id.tv_personnumber);
		tv_sumbit = (TextView) findViewById(R.id.tv_sumbit);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_info = (TextView) findViewById(R.id.tv_info);
		tv_sumbit.setOnClickListener(this);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_minus = (ImageView) findViewById(R.id.img_minus);
		img_add = (ImageView) findViewById(R.id.img_add);
		img_minus.setOnClickListener(this);
		img_add.setOnClickListener(this);
		img_back.setOnClickListener(this);
		tv_intro = (TextView) findViewById(R.id.tv_intro);
		vp = (ImageView) findViewById(R.id.vp);
		tv_class = (TextView) findViewById(R.id.tv_class);
		tv_number = (TextView) findViewById(R.id.tv_number );
		tv_lever = (TextView) findViewById(R.id.tv_lever);
		
		// Fills the lever field declared further down; it drives the label's text and its
		// visibility just below.
		lever = getIntent().getStringExtra("lever");
		 type = getIntent().getStringExtra("type");
		imgurl = getIntent().getStringExtra("imgurl");
		 number = getIntent().getStringExtra("number");
		 intro = getIntent().getStringExtra("intro");
		 id = getIntent().getStringExtra("id");
		 sellername = getIntent().getStringExtra("sellername");
		 sellertel = getIntent().getStringExtra("sellertel");
		 // String concatenation turns a missing seller extra into the text "null" inside this
		 // sentence.
		 tv_info.setText("本服务由"+sellername+"发布，并提供咨询/预订/售后服务，安全责任与畅游行无关。"+"联系电话："+sellertel);
		// The label is hidden only when the extra is exactly the empty string; a missing (null)
		// extra fails the equals check, so the label stays visible.
		tv_lever.setVisibility("".equals(lever)?View.INVISIBLE:View.VISIBLE);
		tv_lever.setText(lever);
		tv_name.setText(sellername);
		tv_intro.setText(intro);
		tv_class.setText(type);
		// The view count comes in as a string and is shown with a suffix, so no number parsing
		// happens here.
		tv_number.setText(number+"人浏览");
		MyApplication.fb.displayImage(imgurl,
				vp, MyApplication.bigPicOps);
	}

	private String lever;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			RegisterActivity.this.finish();
			break;
		case R.id.tv_sumbit:
			// An empty or null uid means no login, so the login screen opens and nothing is sent;
			// the user has to tap submit again after logging in.
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				Intent intent = new Intent();
				intent.setClass(RegisterActivity.this, LoginActivity.class);
				startActivity(intent);
			} else {
				if (!TextUtils.isEmpty(ed_name.getText().toString())) {

					// The whole input must be an 11-digit string starting with 1; a 1 followed by
					// ten digits passes, while ten digits or a leading 2 fails.
					if (checkzhengze(ed_phonenumber, "^1\\d{10}$")) {

						loaddata();
					} else {
						Toast.makeText(RegisterActivity.this, "请输入正确的手机号码", 10).show();
					}
				} else {
					Toast.makeText(RegisterActivity.this, "请输入姓名", 10).show();
				}
			}
			break;
		case R.id.img_minus:
			// The count lives only in the text view, so it is parsed back on every tap; text that
			// is not an integer throws NumberFormatException here.
			int num2 = Integer.valueOf(tv_personnumber.getText().toString());
			// Keeps the minimum at 1: a count of 2 becomes 1, and a count of 1 stays 1.
			if (num2 > 1) {
				num2--;
				tv_personnumber.setText(num2 + "");
			}
			
			break;
		case R.id.img_add:
			// No upper bound is applied, so 3 becomes 4 and so on.
			int num = Integer.valueOf(tv_personnumber.getText().toString());
			num++;
			tv_personnumber.setText(num + "");
			
			break;
		}

	}

	/**
	 * Builds the sign-up form under the server's field names. aid comes from the id extra, and
	 * people comes from the counter's current text.
	 */
	private void loaddata() {
		AjaxParams ps = new AjaxParams();
		ps.put("aid", id);
		ps.put("uid", MyApplication.sp.getUid());
		ps.put("gstname", ed_name.getText().toString());
		ps.put("tel", ed_phonenumber.getText().toString());
		ps.put("memo", ed_message.getText().toString());
		ps.put("people", tv_personnumber.getText().toString());
		// The type extra is read again from the Intent; it is the same value initview stored in
		// the type field.
		ps.put("type", getIntent().getStringExtra("type"));
		MyApplication.http.post("http://2016.tourapp.example//home/signup/signup", ps,
				new AjaxCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
	
					}

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);

						try {
							// The body is parsed once for status and again for msg. A non-JSON
							// body or a missing key throws JSONException, which is only logged, so
							// no toast appears.
							if (new JSONObject(t).getInt("status") == 1) {
								// finish only schedules the close, so the toast on the next line
								// is still shown.
								RegisterActivity.this.finish();
							}
							Toast.makeText(RegisterActivity.this, new JSONObject(t).getString("msg"), 10).show();
						
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
					
						// Reached on a network or HTTP failure; the form stays filled so the user
						// can submit again.
						Toast.makeText(RegisterActivity.this, "报名失败,请重试！", 10).show();
					}

				});
	}

	/**
	 * 用正则表达式校验输入框的内容
	 */
	public boolean checkzhengze(EditText editText, String guize) {
		// 首先从输入框中取得字符串
		String str = editText.getText().toString();
		// 将正则表达式编译成为匹配模式
		Pattern p = Pattern.compile(guize);
		// 拿输入的字符串和这个模式相匹配
		Matcher m = p.matcher(str);
		// 整个字符串是否匹配
		return m.matches();
	}
}
