/*
 * Shows a server-rendered article page in a WebView and lets the user comment on it, like it and
 * share it. The article id, title, text and image come from intent extras, and the id builds the
 * page URL used for loading, reloading and sharing. Commenting and liking both require a stored
 * user id and otherwise open LoginActivity. A successful comment reloads the page, and a
 * successful like changes the like icon.
 */
package com.selroria.baseapp.czl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.util.ShareUtil;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WebActivity extends Activity implements View.OnClickListener {
	ImageView img_back;
	WebView web;
	ProgressBar bar;
	String id;
	EditText edt_comments;
	TextView btn_send;
	ImageView img_zan;
	LinearLayout ll_zan;
	TextView img_fenxiang;
	String img;
	String text;
	String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initview();
	}
	private void initview() {

		title = getIntent().getStringExtra("title");

		text = getIntent().getStringExtra("text");

		img = getIntent().getStringExtra("img");
		img_fenxiang=(TextView) findViewById(R.id.img_fenxiang);
		img_fenxiang.setOnClickListener(this);
		web = (WebView) findViewById(R.id.web);
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		id = getIntent().getStringExtra("id");
		edt_comments = (EditText) findViewById(R.id.edt_comments);
		btn_send = (TextView) findViewById(R.id.btn_send);
		img_zan = (ImageView) findViewById(R.id.img_zan);
		web.loadUrl("http://api.travel.example/s/"+id);
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {

				// At 100 the bar becomes INVISIBLE, keeping its layout space. Any lower value
				// makes it visible again, so a later reload, such as after posting a comment,
				// shows progress again.
				if (newProgress == 100) {
					bar.setVisibility(View.INVISIBLE);
				} else {
					if (View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty comment is rejected before the login check, so it never starts a
				// request.
				if (TextUtils.isEmpty(edt_comments.getText().toString())) {
					Toast.makeText(WebActivity.this, "请输入评论内容", 10).show();
				} else {
					// An empty stored user id counts as logged out.
					if(TextUtils.isEmpty(MyApplication.sp.getUid())){
						Intent intent=new Intent();
						intent.setClass(WebActivity.this, LoginActivity.class);
						startActivity(intent);
					}else {
						// The comment is posted as form parameters, with the article id as itemid
						// and type fixed to "article".
						AjaxParams ps=new AjaxParams();
						ps.put("uid",MyApplication.sp.getUid());
						ps.put("itemid",id);
						ps.put("type","article");
						ps.put("content",edt_comments.getText().toString());
						MyApplication.http.post("http://api.travel.example/comment/addcomment",ps, new AjaxCallBack<String>() {
							@Override
							public void onStart() {
								super.onStart();
							}
							@Override
							public void onSuccess(String t) {
								try {
									JSONObject object = new JSONObject(t);
									int status = object.getInt("status");
									// Only status 1 clears the input, toggles the soft keyboard to
									// close the one opened for typing, and reloads the page so it
									// includes the new comment. Any other status gives no
									// feedback, and invalid JSON is only printed.
									if (status == 1) {
										edt_comments.setText("");
										InputMethodManager  imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); 
										imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
										web.loadUrl("http://api.travel.example/s/"+id);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
							@Override
							public void onFailure(Throwable t, String strMsg) {
								// Network failures show the message passed to onFailure for the
								// long duration.
								Toast.makeText(WebActivity.this, strMsg, Toast.LENGTH_LONG).show();
							}
						});
					}
					
				}
			}
		});
		ll_zan=(LinearLayout) findViewById(R.id.ll_zan);
		ll_zan.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						if(TextUtils.isEmpty(MyApplication.sp.getUid())){
							Intent intent=new Intent(WebActivity.this,LoginActivity.class);
							startActivity(intent);
						}else{
							
						// The flag is always "T", so each tap sends the same praise request, and
						// the icon is never switched back here.
						String flag="T";
						MyApplication.http.get("http://api.travel.example/home/praise/praise/uid/"+MyApplication.sp.getUid()+"/aid/"+id+"/type/article/flag/"+flag,new AjaxCallBack<String>() {
							@Override
							public void onStart() {
								super.onStart();
							}
							@Override
							public void onSuccess(String t) {
								try {
									JSONObject object = new JSONObject(t);
									int status = object.getInt("status");
									if (status == 1) {
										// The icon changes only when the server answers status 1.
										img_zan.setBackgroundResource(R.drawable.ic_sc_praise_normal14542925207117);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								
							}
							@Override
							public void onFailure(Throwable t, String strMsg) {
								Toast.makeText(WebActivity.this, strMsg, Toast.LENGTH_LONG).show();
							}
						});
					
					}
				}

					});
	}
	
	
	@Override
	public void onClick(View v) {
		// Only the back and share views use this listener; the send button and like row have their
		// own anonymous listeners.
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_fenxiang:
			// Shares the title, image and text extras together with the same page URL the WebView
			// loads.
			ShareUtil.showOnekeyshare(this,title,img,text,"http://api.travel.example/s/" + id);
			break;

		default:
			break;
		}
	}
}
