/*
 * A Dialog that creates a group from a typed title. Confirm posts the title and the current user's
 * uid from MyApplication.sp to the group add endpoint. It then shows the server's msg field, or a
 * network error toast on failure, and dismisses itself in either callback. Cancel only dismisses.
 */
package com.selroria.baseapp.czl.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class AddGrodupCreateActivity extends Dialog {

	public AddGrodupCreateActivity(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_group_create);
		// Final so the confirm listener can read the title at the moment the button is pressed.
		final EditText edit_groupName = (EditText) findViewById(R.id.edit_groupname);
		findViewById(R.id.btn_confirm).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AjaxParams ps = new AjaxParams();
						ps.put("title", edit_groupName.getText().toString());
						ps.put("uid", MyApplication.sp.getUid());

						MyApplication.http.post(
								"http://app.tripguide.example/home/group/add", ps,
								new AjaxCallBack<Object>() {
									@Override
									public void onSuccess(Object t) {
										super.onSuccess(t);
										// If the response is not JSON or has no msg, the error is
										// only logged and the dialog still closes below.
										try {
											JSONObject jb = new JSONObject(t
													.toString());
											Toast.makeText(getContext(),
													jb.getString("msg"), 10)
													.show();
										} catch (Exception e) {
											e.printStackTrace();
										}
										dismiss();
									}

									@Override
									public void onFailure(Throwable t,
											String strMsg) {
										super.onFailure(t, strMsg);
										Toast.makeText(getContext(), "网络异常",
												10).show();
										dismiss();
									}
								});
					}
				});
		// The layout id is spelled btn_cancal, and the lookup must match it.
		findViewById(R.id.btn_cancal).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
	}

}
