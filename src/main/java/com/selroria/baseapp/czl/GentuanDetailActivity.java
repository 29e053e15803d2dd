/*
 * Shows one group-tour post with its images, author, like and comment counts and comments, and
 * lets the user share it or add a comment. Everything displayed comes from intent extras read by
 * parseintent. That must run before initview, which builds the thumbnail row from SimgList and the
 * comment list from pingluns. A successful comment post appends a local Pinglun to the same
 * pingluns list the adapter holds, resizes the list view and raises the shown comment count. The
 * list view's height is fixed to the total height of all its rows, so every row is laid out at
 * once.
 */
package com.selroria.baseapp.czl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.baseapp.czl.activity.HomePagePictureGallery_kuaibaoActivity;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.adapter.Pinglun3Adapter;
import com.selroria.baseapp.czl.bean.Pinglun;
import com.selroria.baseapp.util.ShareUtil;
import com.selroria.baseapp.view.XCRoundRectImageView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class GentuanDetailActivity extends Activity implements View.OnClickListener {

	ListView listview;
	XCRoundRectImageView headIv;
	private ArrayList<String> SimgList;
	private ArrayList<String> BimgList;
	LinearLayout ll_imgs;
	private ImageView img_zhan;
	public TextView tv_name;
	public TextView tv_time;
	public TextView tv_content;
	public TextView tv_zhan;
	public TextView tv_pinlun;
	EditText edt_comments;
	Button btn_send;
	LinearLayout ll_pinglun;
	LinearLayout ll_zhan;

	String imgurl;
	String username;
	String userimg;
	String time;
	String intro;
	String pinglunnumber;
	String zhannumber;
	ArrayList<Pinglun> pingluns;
	Pinglun3Adapter pinglunAdapter;
	String id;
	LinearLayout ll_fenxiang;
	String uid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gentuan_detail);
		parseintent();
		initview();
	}

	private void parseintent() {
		Intent intent = getIntent();
		imgurl = intent.getStringExtra("imgurl");
		username = intent.getStringExtra("username");
		userimg = intent.getStringExtra("userimg");
		time = intent.getStringExtra("time");
		intro = intent.getStringExtra("intro");
		id = intent.getStringExtra("id");
		uid = intent.getStringExtra("uid");
		// The casts expect ArrayLists under these keys; SimgList and pingluns must be present,
		// since initview calls size() on SimgList and hands pingluns to the adapter.
		BimgList = (ArrayList<String>) intent.getSerializableExtra("bimgs");
		SimgList = (ArrayList<String>) intent.getSerializableExtra("simgs");
		pingluns = (ArrayList<Pinglun>) intent.getSerializableExtra("pingluns");
		pinglunnumber = intent.getStringExtra("pinglunnumber");
		zhannumber = intent.getStringExtra("zhannumber");
	}

	private void initview() {

		listview = (ListView) findViewById(R.id.listview);
		headIv = (XCRoundRectImageView) findViewById(R.id.headIv);
		ll_imgs = (LinearLayout) findViewById(R.id.ll_imgs);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_zhan = (TextView) findViewById(R.id.tv_zhan);
		tv_pinlun = (TextView) findViewById(R.id.tv_pinlun);
		edt_comments = (EditText) findViewById(R.id.edt_comments);
		btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		ll_pinglun = (LinearLayout) findViewById(R.id.ll_pinglun);
		ll_zhan = (LinearLayout) findViewById(R.id.ll_zhan);
		ll_fenxiang = (LinearLayout) findViewById(R.id.ll_fenxiang);
		ll_fenxiang.setOnClickListener(this);

		img_zhan = (ImageView) findViewById(R.id.img_zhan);

		// Each small image gets its own inflated view; a tap opens the gallery with the big-image
		// list and the tapped position, so SimgList and BimgList are expected to line up by index.
		final int length = SimgList.size();
		ll_imgs.removeAllViews();
		for (int i = 0; i < length; i++) {
			View view = getLayoutInflater().inflate(R.layout.item_imgview,
					ll_imgs, false);
			ImageView img = (ImageView) view.findViewById(R.id.img);
			// The final copy of i lets the click listener keep its own index, which is sent as a
			// string; e.g. the third thumbnail sends "2".
			final int postion = i;
			img.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("index", "" + postion);
					intent.putExtra("list", BimgList);
					intent.setClass(GentuanDetailActivity.this,
							HomePagePictureGallery_kuaibaoActivity.class);
					startActivity(intent);
				}
			});
			MyApplication.fb.displayImage(SimgList.get(i).toString(), img,
					MyApplication.bigPicOps);
			ll_imgs.addView(view);
		}
		MyApplication.fb.displayImage(userimg, headIv,
				MyApplication.avatarOts);
		tv_name.setText(username);
		tv_time.setText(time);
		tv_content.setText(intro);
		tv_zhan.setText(zhannumber);
		tv_pinlun.setText(pinglunnumber);
		pinglunAdapter = new Pinglun3Adapter(this, pingluns);
		listview.setAdapter(pinglunAdapter);
		setListViewHeightBasedOnChildren(listview);
	}

	public void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter
		BaseAdapter listAdapter = (BaseAdapter) listView.getAdapter();
		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		int count = listAdapter.getCount();
		for (int i = 0; i < count; i++) { // listAdapter.getCount()返回数据项的数目
			// Each row is built fresh and measured with a zero spec, which is
			// MeasureSpec.UNSPECIFIED, so each row reports its natural height.
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		params.height = totalHeight
				+ (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_fenxiang:
			ShareUtil.showOnekeyshare(this, username + "的跟团", imgurl, intro,
					"http://app.example/home/expressnews/view/id/" + id);
			break;
		case R.id.btn_send:
			String content = edt_comments.getText().toString();
			// Empty text only shows a toast; otherwise login is checked, and a user who is not
			// logged in goes to the login screen with the typed text kept.
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(GentuanDetailActivity.this, "请输入评论内容",
						10).show();
			} else {
				if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
					Intent intent = new Intent();
					intent.setClass(this, LoginActivity.class);
					startActivity(intent);
				} else {
					AjaxParams ps = new AjaxParams();
					ps.put("uid", MyApplication.sp.getUid());
					ps.put("itemid", id);
					ps.put("type", "expressnews");
					ps.put("content",
							edt_comments.getText().toString());
					MyApplication.http.post(
							"http://app.example/comment/addcomment", ps,
							new AjaxCallBack<String>() {

								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onSuccess(String t) {
									JSONObject json;
									try {
										json = new JSONObject(t);

										int status = json.getInt("status");

										if (status == 1) {
											// Toggles the soft keyboard with HIDE_NOT_ALWAYS once
											// the server accepts the comment.
											InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
											imm.toggleSoftInput(0,
													InputMethodManager.HIDE_NOT_ALWAYS);
											Pinglun newpinglun = new Pinglun();
											// The add time is left empty because the reply's body
											// is only read for status.
											newpinglun.setAdd_time("");
											// The comment text is read from the field before it is
											// cleared a few lines below; clearing first would
											// store empty content.
											newpinglun.setContent(edt_comments
													.getText().toString());
											newpinglun.setUid(MyApplication.sp
													.getUid());
											edt_comments.setText("");
											newpinglun
													.setNickname(MyApplication.sp
															.getNikeName());
											newpinglun
													.setPortrait(MyApplication.sp
															.getUserImage());
											// pingluns is the list the adapter was built with, so
											// adding to it and notifying shows the new row. The
											// height is recomputed afterwards because the list is
											// fixed to its content height, and the selection then
											// moves to the last row.
											pingluns.add(newpinglun);
											pinglunAdapter
													.notifyDataSetChanged();
											setListViewHeightBasedOnChildren(listview);
											listview.setSelection(listview.getCount() - 1);
											// The stored count string is parsed, incremented and
											// written back so later comments keep counting; e.g.
											// "4" becomes "5".
											int i = Integer
													.valueOf(pinglunnumber);
											i = i + 1;
											pinglunnumber = i + "";
											tv_pinlun.setText(i + "");
										}

									} catch (JSONException e) {
										e.printStackTrace();
									}

								}

								@Override
								public void onFailure(Throwable t, String strMsg) {
									// On failure the message is shown in a long toast and the
									// typed text stays in the field.
									Toast.makeText(GentuanDetailActivity.this,
											strMsg, Toast.LENGTH_LONG).show();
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
