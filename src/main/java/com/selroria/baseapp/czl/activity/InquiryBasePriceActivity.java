/*
 * Shows a form that asks dealers for a car's base price. On creation it fetches dealers for the
 * car id passed in the intent and the user's stored city code, and shows them in a checkable list.
 * Tapping the model icon shows the loading dialog and fetches the model variants for the same id,
 * then opens a right-side popup whose rows fill in the chosen model's title and id. The submit
 * button checks that name, phone and model text are non-empty, joins the ids of the checked
 * dealers and posts them with the user id, then toasts the server's msg. The callbacks share the
 * dealer model, the variant model, the chosen variant id and the popup through fields.
 */
package com.selroria.baseapp.czl.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.DistributorTwoAdapter;
import com.selroria.baseapp.czl.bean.CarverModel;
import com.selroria.baseapp.czl.bean.DistributorModel;
import com.selroria.baseapp.view.LoadDialog;
import com.selroria.baseapp.view.Mylistview;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class InquiryBasePriceActivity extends BaseSwpiteActivity implements View.OnClickListener {
	private int page = 1;
	private int currentModel;
	Mylistview activity_inquiry_base_price_list;
	DistributorTwoAdapter mDistributordapter;
	DistributorModel mDistributorModel;
	ImageView activity_inquiry_base_price_cx,activity_inquiry_base_price_name_img,activity_inquiry_base_price_iphone_img;
	TextView activity_inquiry_base_price_text,activity_inquiry_base_price_cx_tv;
	/**
	 * Id of the variant picked in the popup, sent as the carver parameter; it stays null until a
	 * popup row is tapped.
	 */
	String activity_inquiry_base_price_cx_tv_id;
	EditText activity_inquiry_base_price_name,activity_inquiry_base_price_iphone;
	Button my_red_envelope_withdrawals_but;
	/**
	 * Parsed variant response; createPopWindow builds one row per entry, and each row's click
	 * looks its id up here by index.
	 */
	CarverModel mCarverModel;
	/**
	 * Popup that is showing now; the touch handler sets it back to null after dismissing it.
	 */
	PopupWindow popupWindow;
	LoadDialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inquiry_base_price);
		activity_inquiry_base_price_list = (Mylistview) findViewById(R.id.activity_inquiry_base_price_list);
		activity_inquiry_base_price_cx = (ImageView) findViewById(R.id.activity_inquiry_base_price_cx);
		activity_inquiry_base_price_name_img = (ImageView) findViewById(R.id.activity_inquiry_base_price_name_img);
		activity_inquiry_base_price_iphone_img = (ImageView) findViewById(R.id.activity_inquiry_base_price_iphone_img);
		activity_inquiry_base_price_text = (TextView) findViewById(R.id.activity_inquiry_base_price_text);
		activity_inquiry_base_price_cx_tv = (TextView) findViewById(R.id.activity_inquiry_base_price_cx_tv);
		activity_inquiry_base_price_name = (EditText) findViewById(R.id.activity_inquiry_base_price_name);
		activity_inquiry_base_price_iphone = (EditText) findViewById(R.id.activity_inquiry_base_price_iphone);
		my_red_envelope_withdrawals_but = (Button) findViewById(R.id.my_red_envelope_withdrawals_but);
		// The adapter exists before any dealer data arrives; loadData's callback appends to its
		// list later.
		mDistributordapter=new DistributorTwoAdapter(this, mDistributorModel);
		activity_inquiry_base_price_list.setAdapter(mDistributordapter);
		activity_inquiry_base_price_cx.setOnClickListener(this);
		my_red_envelope_withdrawals_but.setOnClickListener(this);
		activity_inquiry_base_price_name_img.setOnClickListener(this);
		activity_inquiry_base_price_iphone_img.setOnClickListener(this);
		// onClick shows this dialog before getCarver, and that request's callbacks dismiss it.
		dialog=new LoadDialog(this,"加载中...");
		loadData();
	}

	public void getCarver() {
		// The request path ends with the intent's id extra. The dialog is dismissed on success and
		// on failure, so it never outlives the request that onClick showed it for.
		loadData(page, currentModel, "http://service.example//home/car/carver/id/"+getIntent().getStringExtra("id"), new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				dialog.dismiss();
				try {
					JSONObject jsonObject=new JSONObject(t);
					// Only status 1 parses the body and opens the popup; any other status closes
					// the dialog silently, and a body that is not JSON shows a failure toast
					// instead.
					if(jsonObject.getInt("status")==1){
					mCarverModel=new Gson().fromJson(t, CarverModel.class);
					dialog.dismiss();
					createPopWindow(activity_inquiry_base_price_cx_tv);}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(InquiryBasePriceActivity.this, "加载失败", Toast.LENGTH_SHORT).show();
				}
				super.onSuccess(t);
			}
			@Override
			public void onFailure(Throwable t, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, strMsg);
			}
		});
	}

	public void loadData() {
		// Mode 3 is passed instead of currentModel, and the path fixes page 1 and page size 5,
		// with the area taken from the stored city code.
		loadData(page, 3, "http://service.example/home/car/sales/id/"+getIntent().getStringExtra("id")+"/area/"+MyApplication.sp.getSCityCode()+"/page/1/pagesize/5", new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					mDistributorModel = new Gson().fromJson(t, DistributorModel.class);
					// In REFRESH mode the old rows are removed first; otherwise the new dealers
					// are added after any rows already shown.
					if (currentModel == REFRESH) {
						mDistributordapter.getList().clear();
					}
					mDistributordapter.appendToList(mDistributorModel.getData());
					// The label's count is the size of this response's data, so a response with 5
					// dealers reads as at most 5.
					activity_inquiry_base_price_text.setText("您最多可询问" + mDistributorModel.getData().size() + "家经销商");
					mDistributordapter.notifyDataSetChanged();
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_inquiry_base_price_cx:
			dialog.show();
			getCarver();
			break;
		case R.id.activity_inquiry_base_price_name_img:
			activity_inquiry_base_price_name.setText("");
			break;
		case R.id.activity_inquiry_base_price_iphone_img:
			activity_inquiry_base_price_iphone.setText("");
			break;
		case R.id.my_red_envelope_withdrawals_but:
			String activity_inquiry_base_price_nameStr = activity_inquiry_base_price_name.getText().toString();
			String activity_inquiry_base_price_iphoneStr = activity_inquiry_base_price_iphone.getText().toString();
			String activity_inquiry_base_price_cx_tvStr = activity_inquiry_base_price_cx_tv.getText().toString();
			// These checks reject only empty text; whitespace or a malformed phone number passes.
			if ("".equals(activity_inquiry_base_price_nameStr)) {
				Toast.makeText(this, "请输入正确的名字", Toast.LENGTH_SHORT).show();
				return;
			}
			if ("".equals(activity_inquiry_base_price_iphoneStr)) {
				Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
				return;
			}
			if ("".equals(activity_inquiry_base_price_cx_tvStr)) {
				Toast.makeText(this, "请选择车型", Toast.LENGTH_SHORT).show();
				return;
			}
			StringBuffer sBuffer=new StringBuffer();
			// The null guard lets submit work before the dealer list has loaded, in which case
			// sales is sent empty. With dealers 7 and 9 checked, the loop builds "7,9".
			for (int i = 0; mDistributorModel != null && i < mDistributorModel.getData().size(); i++) {
				if(mDistributorModel.getData().get(i).isCheck()){
					// Only the first checked id is written without a leading comma.
					if("".equals(sBuffer.toString())){
						sBuffer.append(mDistributorModel.getData().get(i).getId());
					}else{
						sBuffer.append(","+mDistributorModel.getData().get(i).getId());
					}
				}
			}
			AjaxParams ps = new AjaxParams();
			ps.put("id", getIntent().getStringExtra("id"));
			ps.put("uid", MyApplication.sp.getUid());
			ps.put("sales", sBuffer.toString());
			// This id is the one set by the last popup row click.
			ps.put("carver", activity_inquiry_base_price_cx_tv_id);
			ps.put("gstname", activity_inquiry_base_price_nameStr);
			ps.put("tel", activity_inquiry_base_price_iphoneStr);
			toFUbu(ps);
			break;
		}
	}
	public void toFUbu(AjaxParams ps) {
		// On success the server's msg field is shown as a toast; a body without msg, or one that
		// is not JSON, is only logged.
		MyApplication.http.post("http://service.example/home/car/ask", ps, new AjaxCallBack<String>() {
			@Override
			public void onFailure(Throwable t, String strMsg) {
				dialog.dismiss();
				super.onFailure(t, strMsg);
			}

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					dialog.dismiss();
					JSONObject jb = new JSONObject(t);
					Toast.makeText(InquiryBasePriceActivity.this,jb.getString("msg"), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Builds the variant picker from mCarverModel and does nothing while it is null. Each row is
	 * inflated from the item layout and added in response order under a header set by code.
	 */
	private void createPopWindow(final TextView tvv) {
		if (mCarverModel != null) {
			LinearLayout ll;
			View view;
			View popupWindow_view = getLayoutInflater().inflate(R.layout.activity_popupwindow_right, null, false);
			ll = (LinearLayout) popupWindow_view.findViewById(R.id.pop_tv);
			((TextView) popupWindow_view.findViewById(R.id.textView1)).setText("车型");
			for (int i = 0; i < mCarverModel.getData().size(); i++) {
				// This final copy gives each click listener its own row index, since the loop
				// variable can't be captured.
				final int itemIndex = i;
				view = getLayoutInflater().inflate(R.layout.popup_window_itme, null, false);
				final TextView tv = (TextView) view.findViewById(R.id.pop_itme_tv);
				tv.setText(mCarverModel.getData().get(i).getTitle());
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity_inquiry_base_price_cx_tv.setText(tv.getText().toString());
						activity_inquiry_base_price_cx_tv_id = mCarverModel.getData().get(itemIndex).getId();
						popupWindow.dismiss();
					}
				});
				ll.addView(view);
			}
			// An empty TextView follows the last row.
			ll.addView(new TextView(this));
			// The popup is 800 pixels wide and full height, and focusable is true, so it takes
			// focus while shown.
			popupWindow = new PopupWindow(popupWindow_view, 800, LayoutParams.MATCH_PARENT, true);
			popupWindow.setAnimationStyle(R.style.AnimationFade);
			// Anchored to the model text view's window and placed at the right edge with no
			// offset.
			popupWindow.showAtLocation(tvv, Gravity.RIGHT, 0, 0);
			// Touches that reach the popup's root view dismiss it and clear the field. Returning
			// false leaves the event unconsumed.
			popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// The field may already be null from an earlier touch, and a row click
					// dismisses without nulling it, so both checks are needed.
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
						popupWindow = null;
					}
					return false;
				}
			});
		}
	}
}
