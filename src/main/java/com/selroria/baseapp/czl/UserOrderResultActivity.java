/*
 * Shows the result of a user order passed in the intent as a GeneralOrderEntity: its QR code plus
 * a time line and an action line. Types 0 and 1 both show a booking message for status 0 or 1 and
 * a consumption message for status 2; any other type or status leaves the two lines as laid out.
 * The status string must parse as an integer.
 */
package com.selroria.baseapp.czl;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroria.baseapp.czl.bean.GeneralOrderEntity;
import com.selroria.baseapp.util.DateTools;

public class UserOrderResultActivity extends BaseSwpiteActivity {

	private GeneralOrderEntity order;
	ImageView qrCodeImage;//二维码
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_order_result);
		getIntent().getBooleanExtra("validate", false);
		order = (GeneralOrderEntity) getIntent().getSerializableExtra("order");
		validateResultTxt = (TextView) findViewById(R.id.textview3);
		textView2 = (TextView) findViewById(R.id.textview2);
		yan_date = (TextView) findViewById(R.id.yan_date);
		qrCodeImage = (ImageView) findViewById(R.id.qr_code_img);
		int status = Integer.parseInt(order.status);
		MyApplication.fb.displayImage(order.qr,qrCodeImage);
		if (order.type == 0) {
			if (status == 0 || status == 1) {
				// Both branches prefix the formatted creation time; only the action text differs
				// by status.
				yan_date.setText("您于"+DateTools.getStrTime_ymd_hm_cn(order.createtime));
				textView2.setText("预约 "+order.serviceName+" 一次");
			} else if (status == 2) {
				yan_date.setText("您于"+DateTools.getStrTime_ymd_hm_cn(order.createtime));
				textView2.setText("消费 "+order.serviceName+" 成功");
			}
		}
		else if (order.type == 1) {
			if (status == 0 || status == 1) {
				yan_date.setText("您于"+DateTools.getStrTime_ymd_hm_cn(order.createtime));
				textView2.setText("预约 "+order.serviceName+" 一次");
			} else if (status == 2) {
				yan_date.setText("您于"+DateTools.getStrTime_ymd_hm_cn(order.createtime));
				textView2.setText("消费 "+order.serviceName+" 成功");
			}
		}
	}

	TextView validateResultTxt;
	TextView textView2;
	TextView yan_date;
	
}
