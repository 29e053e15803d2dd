/*
 * Shows a ticket's name, total price, cost inclusions, special notes and cancellation notes, all
 * taken from the launching Intent's extras. The booking button sends that same Intent on to
 * OnlineBookingActivity. Because the Intent is reused, every extra this screen received is passed
 * along to the booking screen.
 */
package com.selroria.baseapp.czl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class TicketTypeActivity extends BaseSwpiteActivity implements
		View.OnClickListener {

	TextView bt_yuyue;// 预约按钮

	Intent intent;
	TextView activity_ticket_type_name;// 显示描述
	TextView activity_ticket_type_name_;// 费用包含
	TextView activity_ticket_type_specialmemo;// 特别提醒
	TextView activity_ticket_type_cancelmemo;// 取消说明

	/**
	 * Raw extras are kept as fields so that init can fill the views after it has looked them up.
	 */
	String tv_tick1_name;
	String tv_newprice1;
	TextView activity_ticket_type_tv_newprice1;// 最上边的价格

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_type);
		init();
	}

	public void init() {
		ImageView imgback = (ImageView) findViewById(R.id.img_back);
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				TicketTypeActivity.this.finish();
			}
		});

		// 预约按钮
		bt_yuyue = (TextView) findViewById(R.id.bt_yuyue);
		bt_yuyue.setOnClickListener(this);

		// 从上一个页面传递过来的值
		tv_tick1_name = getIntent().getStringExtra("tv_tick1_name");
		tv_newprice1 = getIntent().getStringExtra("tv_newprice1");

		// 最上边的价格
		activity_ticket_type_tv_newprice1 = (TextView) findViewById(R.id.activity_ticket_type_tv_newprice1);

		// 设置描述值
		activity_ticket_type_name = (TextView) findViewById(R.id.activity_ticket_type_name);

		// 设置费用包含
		activity_ticket_type_name_ = (TextView) findViewById(R.id.activity_ticket_type_name_);

		// 设置特别提醒备注
		activity_ticket_type_specialmemo = (TextView) findViewById(R.id.activity_ticket_type_specialmemo);

		// 设置取消说明
		activity_ticket_type_cancelmemo = (TextView) findViewById(R.id.activity_ticket_type_cancelmemo);

		// These three texts go straight from the extras to the views without being stored in
		// fields.
		activity_ticket_type_name_.setText(getIntent().getStringExtra("costincludes"));

		activity_ticket_type_specialmemo.setText(getIntent().getStringExtra("specialmemo"));

		activity_ticket_type_cancelmemo.setText(getIntent().getStringExtra("cancelmemo"));

		activity_ticket_type_name.setText(tv_tick1_name);
		// The price extra is placed inside the total label, so "128" is shown as 总额 ：￥128元; a
		// missing extra is shown as null.
		activity_ticket_type_tv_newprice1.setText("总额 ：￥" + tv_newprice1 + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_yuyue:
			// getIntent returns this screen's incoming Intent. setClass changes only its target,
			// so all received extras, including the price and ticket name, reach the booking
			// screen unchanged.
			this.intent = getIntent();
			this.intent.setClass(TicketTypeActivity.this,
					OnlineBookingActivity.class);
			startActivity(this.intent);

			break;
		}
	}
}
