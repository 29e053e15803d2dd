/*
 * Shows the reviews already posted for an item and lets the signed-in user post a new one.
 * Creation builds a header holding the counts, the average, a text box, three rating buttons and a
 * send button, adds it to the list, and then parses the JSON string in the "data" extra into
 * Pinglun rows for Pinglun4Adapter. Sending checks the text, opens the login screen when no uid is
 * stored, and otherwise posts the comment with its score. When the reply has status 1, the new
 * comment is appended to the list in place instead of reloading.
 */
package com.selroria.baseapp.czl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.adapter.Pinglun4Adapter;
import com.selroria.baseapp.czl.bean.Pinglun;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteCommentActivity extends Activity implements View.OnClickListener {
	ImageView img_back;
	RadioButton myRadioButton1, myRadioButton2,myRadioButton3;
	RadioGroup rg;
	EditText ed_content;
	TextView tv_bad, tv_mid, tv_good, tv_count, tv_ave;
	View headview;
	String data;
	ListView listview;
	Button bt_send;
	ArrayList<Pinglun> list;
	Pinglun4Adapter pinglunAdapter;
	/**
	 * scores keeps the rating that was sent so the success callback can copy it into the appended
	 * row; id is the item id from the "id" extra and is sent as itemid.
	 */
	String scores,id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_comment);
		initview();
	}

	private void initview() {
		// The header is inflated without a parent, so its widgets must be looked up on headview
		// rather than on the activity.
		headview = this.getLayoutInflater().inflate(R.layout.writehead, null);
		tv_bad = (TextView) headview.findViewById(R.id.tv_bad);
		tv_mid = (TextView) headview.findViewById(R.id.tv_mid);
		tv_good = (TextView) headview.findViewById(R.id.tv_good);
		tv_count = (TextView) headview.findViewById(R.id.tv_count);
		tv_ave = (TextView) headview.findViewById(R.id.tv_ave);
		id=getIntent().getStringExtra("id");
		bt_send = (Button) headview.findViewById(R.id.bt_send);
		bt_send.setOnClickListener(this);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		ed_content = (EditText) headview.findViewById(R.id.ed_content);
		myRadioButton1 = (RadioButton) headview
				.findViewById(R.id.myRadioButton1);
		myRadioButton2 = (RadioButton) headview
				.findViewById(R.id.myRadioButton2);
		myRadioButton3 = (RadioButton) headview
				.findViewById(R.id.myRadioButton3);
		listview = (ListView) findViewById(R.id.listview);
		// isSelectable is false, so the header does not act as a list item; it is added before
		// setAdapter, which older Android versions require.
		listview.addHeaderView(headview, null, false);
		data = getIntent().getStringExtra("data");
		// A missing key or a null extra throws here and stops parsing, and the adapter is only
		// attached after the whole loop, so rows parsed before the failure are not shown.
		try {
			list = new ArrayList<Pinglun>();
			JSONObject jsObject = new JSONObject(data);
			tv_bad.setText("差评(" + jsObject.getString("scoresbad").toString()
					+ ")");
			tv_mid.setText("中评(" + jsObject.getString("scoresmid").toString()
					+ ")");
			tv_good.setText("好评("
					+ jsObject.getString("scoresgood").toString() + ")");
			tv_ave.setText(jsObject.getString("ave"));
			JSONArray datas = jsObject.getJSONArray("data");
			int length = datas.length();
			// The count is the length of the returned data array, not a separate total from the
			// server.
			tv_count.setText(length + "人评价");
			for (int i = 0; i < length; i++) {
				Pinglun pinglun = new Pinglun();
				JSONObject jb = datas.getJSONObject(i);
				pinglun.setAdd_time(jb.getString("add_time"));
				pinglun.setContent(jb.getString("content"));
				pinglun.setUid(jb.getString("uid"));
				pinglun.setScores(jb.getString("scores"));
				pinglun.setNickname(jb.getString("nickname"));
				pinglun.setPortrait(jb.getString("portrait"));
				list.add(pinglun);
			}
			pinglunAdapter = new Pinglun4Adapter(this, list);
			listview.setAdapter(pinglunAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.bt_send:
			if (TextUtils.isEmpty(ed_content.getText().toString())) {
				Toast.makeText(this, "请输入评论内容", 10).show();
			} else { 
				if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				} else {
					AjaxParams ps = new AjaxParams();
					// Score mapping: first button gives "5", second gives "3", and anything else,
					// including no button checked, gives "1".
					if (myRadioButton1.isChecked()) {
						
						scores = "5";
					} else if(myRadioButton2.isChecked()){
						scores ="3";
					}else{
						scores = "1";
					}
					ps.put("uid", MyApplication.sp.getUid());
					ps.put("itemid", id);
					ps.put("type", "service");
					ps.put("content", ed_content.getText().toString());
					ps.put("scores", scores);
					MyApplication.http.post(
							"http://app.example/comment/addcomment", ps,
							new AjaxCallBack<String>() {
								@Override
								public void onStart() {
									super.onStart();
								}
								@Override
								public void onSuccess(String t) {
									try {
										// The reply must carry "status" and "msg"; the message is
										// shown whatever the status is.
										int status=new JSONObject(t).getInt("status");
										Toast.makeText(WriteCommentActivity.this, new JSONObject(t).getString("msg"), 10).show();
										if(status==1){
											Pinglun newpinglun = new Pinglun();
											// The reply returns no timestamp, so the local row
											// gets an empty add_time.
											newpinglun.setAdd_time("");
											newpinglun.setContent(ed_content.getText().toString());
											newpinglun.setUid(MyApplication.sp.getUid());
											newpinglun.setScores(scores);
											newpinglun.setNickname(MyApplication.sp.getNikeName());
											newpinglun.setPortrait(MyApplication.sp.getUserImage());
											// getCount includes the header row, so getCount() - 1
											// is the position of the comment just appended.
											list.add(newpinglun);
											pinglunAdapter.notifyDataSetChanged();
											listview.setSelection(listview.getCount() - 1);
											// The box is cleared only after its text has been
											// copied into the new row.
											ed_content.setText("");
											InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); 
											// toggleSoftInput toggles the keyboard, which closes
											// it when it is still open after typing.
											imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
										}
									} catch (JSONException e) { 
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(Throwable t, String strMsg) {
									// strMsg is the failure text passed in by the HTTP library.
									Toast.makeText(WriteCommentActivity.this, strMsg, Toast.LENGTH_LONG)
											.show();
								}
							});
				} 
			}
			break;
		default:
			break;
		}
	}
}
