/*
 * Shows a booking confirmation. It parses the JSON string from the intent extra "data", fills two
 * text views with the booked item's name and formatted add time, and loads the "img" URL into the
 * QR image view through MyApplication's shared image loader.
 */
package com.selroria.baseapp.czl;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线预约成功页面
 */
public class MyOrderActivity extends Activity {
	ImageView qr_code_img;
	TextView textview2;
	TextView textview3;
	TextView yan_date;
	String data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_order_result);
		initview();
	}
	  private void initview() {
		      data = getIntent().getStringExtra("data");
		      qr_code_img = (ImageView) findViewById(R.id.qr_code_img);
		      textview2 = (TextView) findViewById(R.id.textview2);
		      textview3 = (TextView) findViewById(R.id.textview3);
		      textview3.setText("请执此二维码在商家处予以验证");
		      yan_date = (TextView) findViewById(R.id.yan_date);
		      try {
		    	 String name = new JSONObject(data).getString("name");
		    	 // add_time arrives as a seconds string and is scaled to milliseconds for
		    	 // DateUtils, e.g. "1500000000" becomes 1500000000000.
		    	 long time = Long.valueOf(new JSONObject(data).getString("add_time"))*1000;
		    	 String timeFormat = DateUtils.formatDateTime(this, time,DateUtils.FORMAT_SHOW_YEAR);
				 yan_date.setText("您于"+timeFormat);
			     textview2.setText("预约"+name+"一次");
				 MyApplication.fb.displayImage(new JSONObject(data).getString("img"), qr_code_img, MyApplication.samllPicOps);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			 
		  }
}
