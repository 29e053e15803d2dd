/*
 * Shows a ticket booking result and lets the user cancel it. On creation it fetches the order,
 * parses it into MyOradelModel and picks a view from the status. Status "1" shows the QR code and
 * the cancel button, "2" hides the button and shows the booking day, and "4" switches to a
 * cancellation notice. The cancel button opens a modal dialog; confirming sends a cancel request,
 * toasts the result and then fetches the order again so the status view updates.
 */
package com.selroria.baseapp.czl;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selroria.baseapp.czl.bean.GeneralOrderEntity;
import com.selroria.baseapp.czl.bean.MyOradelModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class UserOrderResultTwoActivity extends BaseSwpiteActivity {
	private GeneralOrderEntity order;
	ImageView qr_code_img;
	TextView validateResultTxt,textView1,textView2,textView3,textView4,textView5,textview6;
	TextView yan_date,btn_yanzheng;
	LinearLayout img_ll;
	MyOradelModel mMyOradelModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_order_result_two);
		init();
	}
	public void init(){
		textView1=(TextView) findViewById(R.id.textview1);
		textView2=(TextView) findViewById(R.id.textview2);
		textView3=(TextView) findViewById(R.id.textview3);
		textView4=(TextView) findViewById(R.id.textview4);
		textView5=(TextView) findViewById(R.id.textview5);
		textview6=(TextView) findViewById(R.id.textview6);
		btn_yanzheng=(TextView) findViewById(R.id.btn_yanzheng);
		img_ll=(LinearLayout) findViewById(R.id.img_ll);
		qr_code_img=(ImageView) findViewById(R.id.qr_code_img);
		btn_yanzheng.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				createPop();
				
			}
		});
		
		loadData();
	}
	/**
	 * 加载订单数据
	 */
	private void loadData() {
		loadData(1, 1, "http://api.travel.example/home/seller/orderview/uid/"+MyApplication.sp.getUid()
				+"/id/"+getIntent().getStringExtra("id"), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					mMyOradelModel=new Gson().fromJson(t.toString(), MyOradelModel.class);
					// The ticket count is shown underlined and padded with non-breaking spaces in
					// the first line.
					String num=mMyOradelModel.getData().getCount();
					textView1.setText(Html.fromHtml("恭喜您预订【"+getIntent().getStringExtra("title")+"】 <u>&nbsp;&nbsp;"+num+"&nbsp;&nbsp;</u> 张已经成功，请凭<font color=\"#FF0000\">"+mMyOradelModel.getData().getCheckcode()+"</font> 至景区售票处验证取票入园。"));
					textView2.setText("预订时间："+mMyOradelModel.getData().getBookday());
					textView3.setText("有效期限："+mMyOradelModel.getData().getValidityday());
					textView4.setText("客服电话："+mMyOradelModel.getData().getSellertel());
					// Status is compared as a string with the literal first, so a null status
					// matches no branch instead of throwing.
					if("1".equals(mMyOradelModel.getData().getStatus())){
						img_ll.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(mMyOradelModel.getData().getQr(), qr_code_img);
						textview6.setVisibility(View.GONE);
						textView5.setVisibility(View.GONE);
						btn_yanzheng.setVisibility(View.VISIBLE);
					}
					if("2".equals(mMyOradelModel.getData().getStatus())){
						btn_yanzheng.setVisibility(View.GONE);
						// For status "2" the extra line shows the booking day.
						textView5.setText(mMyOradelModel.getData().getBookday());
					}
					// This check runs last, so it overrides the earlier branches. For example, an
					// intent extra "status" of 4 with a server status of "1" first shows the QR
					// code and button, then hides both here. The cancelled text uses the ticket
					// name from the response rather than the intent title.
					if(4==getIntent().getIntExtra("status", 0) || "4".equals(mMyOradelModel.getData().getStatus())) {
						textView1.setText(Html.fromHtml("您预订【"+mMyOradelModel.getData().getTicketname()+"】 <u>&nbsp;&nbsp;"+num+"&nbsp;&nbsp;</u> 张已退订成功"));
						textView2.setText("预订时间："+mMyOradelModel.getData().getBookday());
						textView3.setText("有效期限："+mMyOradelModel.getData().getValidityday());
						textView4.setText("客服电话："+mMyOradelModel.getData().getSellertel());
						img_ll.setVisibility(View.GONE);
						btn_yanzheng.setVisibility(View.GONE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On any parse or display error the cancel button is hidden, so no
					// cancellation can be started for an order that failed to load.
					btn_yanzheng.setVisibility(View.GONE);
					Toast.makeText(UserOrderResultTwoActivity.this, "订单数据加载失败", Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}

		});
	
		
	}
	public void ordercancel(){
		loadData(1, 1, "http://api.travel.example/home/seller/ordercancel/uid/"+MyApplication.sp.getUid()
				+"/id/"+getIntent().getStringExtra("id"), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject object = new JSONObject(t);
					String msg=object.getString("msg");
					Toast.makeText(UserOrderResultTwoActivity.this, msg, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
					// Unreadable responses still get a toast so the user knows to check the order.
					Toast.makeText(UserOrderResultTwoActivity.this, "退订结果未知，请刷新查看订单状态", Toast.LENGTH_SHORT).show();
				}
				// Runs after both the success and the parse-failure paths. It reloads the order so
				// a server status of "4" switches the screen to the cancellation view; a network
				// failure skips this reload.
				loadData();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
			}

		});
	
		
	}
	
	/**
	 * 创建退票弹出框
	 */
	public void createPop() {
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.textview_border_pop);
		// Non-cancelable, so only the two buttons wired below can dismiss the dialog.
		alertDialog.setCancelable(false);
		alertDialog.show();
		alertDialog.getWindow().setContentView(R.layout.pop_up_3);
		alertDialog.getWindow().findViewById(R.id.colse).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});

		alertDialog.getWindow().findViewById(R.id.suer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				ordercancel();
			}
		});
	}

}
