/*
 * Shows a completed hotel booking: on creation it fetches one order from the server, parses it
 * with Gson and fills the text views and a QR-code image. The verification button opens a modal
 * confirmation dialog, and confirming sends a cancel request and toasts the server's message. The
 * order id and display title come from the intent extras "id" and "title".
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
import com.selroria.baseapp.czl.bean.MyOradelThreeModel;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

public class UserOrderResultThreeActivity extends BaseSwpiteActivity {
	private GeneralOrderEntity order;
	ImageView qr_code_img;
	TextView validateResultTxt,textView1,textView2,textView3,textView4,textView5,textview6;
	TextView yan_date,btn_yanzheng;
	LinearLayout img_ll;
	/**
	 * Set only in the loadData success callback, so it stays null until the order request
	 * succeeds.
	 */
	MyOradelThreeModel mMyOradelModel;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_order_result_three);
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
		// Both requests here build a URL from the stored user id and the intent's "id" extra, then
		// pass it with a callback to the inherited four-argument loadData.
		loadData(1, 1, "http://api.travel.example/home/order/view/id/"+MyApplication.sp.getUid()
				+"/id/"+getIntent().getStringExtra("id"), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					// Malformed JSON or a missing hotel object throws inside this try block. The
					// catch turns it into a failure toast and leaves any views not yet set
					// unchanged.
					mMyOradelModel=new Gson().fromJson(t.toString(), MyOradelThreeModel.class);
					// Html.fromHtml renders the check code in red, and the booked item's title is
					// taken from the intent rather than the response.
					textView1.setText(Html.fromHtml("恭喜您预订    【"+mMyOradelModel.getHotel().getHotelname()+"     "+getIntent().getStringExtra("title")+"】 ，请凭验证码<font color=\"#FF0000\">"+mMyOradelModel.getHotel().getCheckcode()+"</font> 及身份证件前往酒店办理入住手续。"));
					textView2.setText("预订时间："+mMyOradelModel.getHotel().getGstarr());
					textView3.setText("入住时间："+mMyOradelModel.getHotel().getGstdep());
					textView4.setText("客服电话："+mMyOradelModel.getHotel().getHoteltel());
					img_ll.setVisibility(View.VISIBLE);
					// ImageLoader loads the QR image asynchronously from the response's qr URL.
					ImageLoader.getInstance().displayImage(mMyOradelModel.getHotel().getQr(), qr_code_img);
					textview6.setVisibility(View.GONE);
					textView5.setVisibility(View.GONE);
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(UserOrderResultThreeActivity.this, "订单数据加载失败", Toast.LENGTH_SHORT).show();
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
					// Needs a JSON body with a string "msg"; otherwise the exception is only
					// printed and nothing is shown.
					JSONObject object = new JSONObject(t);
					String msg=object.getString("msg");
					Toast.makeText(UserOrderResultThreeActivity.this, msg, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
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
		alertDialog.setCancelable(false);
		alertDialog.show();
		// The layout is set after show() because show() builds the dialog's default content, which
		// would replace a layout set earlier.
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
				// The dialog closes first, and the displayed order is not reloaded after
				// cancelling here.
				ordercancel();
			}
		});
	}

}
