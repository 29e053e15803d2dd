/*
 * Displays three texts passed in by the caller, the "costincludes", "usememo" and "booktime"
 * extras, each in its own TextView. The back image closes the screen through its own anonymous
 * listener, so the activity's onClick matches no view id and does nothing.
 */
package com.selroria.baseapp.czl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class YuDingTypeActivity extends BaseSwpiteActivity implements View.OnClickListener{
	TextView activity_yuding_costincludes;
	TextView activity_yuding_usememo;
	TextView activity_yuding_booktime;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yudin_type);
		init();
	}
	public void init() {
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		/**初始化界面控件***********************************************/
		activity_yuding_costincludes = (TextView) findViewById(R.id.activity_yuding_costincludes);
		activity_yuding_usememo = (TextView) findViewById(R.id.activity_yuding_usememo);
		activity_yuding_booktime = (TextView) findViewById(R.id.activity_yuding_booktime);
		
		// A missing extra yields null, which TextView shows as empty text.
		activity_yuding_costincludes.setText(getIntent().getStringExtra("costincludes"));
		activity_yuding_usememo.setText(getIntent().getStringExtra("usememo"));
		activity_yuding_booktime.setText(getIntent().getStringExtra("booktime"));
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}
	}
}
