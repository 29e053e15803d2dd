/*
 * Extends the full-screen picture viewer with a like-and-share bar for the album named by extra
 * "aid"; without aid it behaves like the base viewer. It prefers the large images in "B_list"
 * through the pictures override, which the base onCreate calls. The like state is kept in iszan
 * and toggled through a GET request whose result updates the count and icon. Other clicks, such as
 * back, go to the base onClick.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.util.ShareUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 画册全屏看图，带评论数、点赞、分享栏。extras: list / B_list (小图/大图 ArrayList<String>)、index、
 * pinlun、zhan、name、url、img、flag（"1" 已赞）、aid、content。
 */
public class HomePagePictureGalleryActivity extends HomePagePictureGalleryNullActivity {
	TextView tv_pinlun, tv_zhan;
	ImageView img_zhan;
	String aid, name, url, img, content, iszan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		aid = intent.getStringExtra("aid");
		name = intent.getStringExtra("name");
		url = intent.getStringExtra("url");
		img = intent.getStringExtra("img");
		content = intent.getStringExtra("content");
		// 调用方传的 pinlun、zhan、flag 类型不一
		iszan = String.valueOf(intent.getExtras().get("flag"));
		if (aid == null) {
			return; // 只传了图片（我的相册）
		}
		ll_bar.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_title)).setText(name + "的画册");
		if (content != null && !TextUtils.equals(content, "null")) {
			((TextView) findViewById(R.id.tv_content)).setText(content);
		}
		tv_pinlun = (TextView) findViewById(R.id.tv_pinlun);
		tv_pinlun.setText(intent.getExtras().get("pinlun") + "评论");
		tv_zhan = (TextView) findViewById(R.id.tv_zhan);
		tv_zhan.setText(intent.getExtras().get("zhan") + "赞");
		img_zhan = (ImageView) findViewById(R.id.img_zhan);
		showZan();
		findViewById(R.id.ll_zhan).setOnClickListener(this);
		findViewById(R.id.ll_fenxiang).setOnClickListener(this);
	}

	/** 有大图时显示大图 */
	@SuppressWarnings("unchecked")
	@Override
	protected List<String> pictures() {
		ArrayList<String> big = (ArrayList<String>) getIntent().getSerializableExtra("B_list");
		// pictures() runs inside super.onCreate, before this class reads any extra, so it reads
		// the intent directly instead of fields set here. An empty or missing B_list falls back to
		// the small-image list.
		return big == null || big.isEmpty() ? list : big;
	}

	private void showZan() {
		img_zhan.setBackgroundResource(TextUtils.equals(iszan, "1")
				? R.drawable.ic_sc_praise_normal14542925207117 : R.drawable.ic_sc_praise_normal1454292520717);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_zhan:
			// Liking needs a logged-in user; without a uid the login screen opens and no request
			// is sent.
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				startActivity(new Intent(this, LoginActivity.class));
				break;
			}
			// Sends F to unlike when the current state is liked, and T otherwise. On success iszan
			// becomes "1" after T and "0" after F, and the count shown is the server's praise
			// value.
			final String flag = TextUtils.equals(iszan, "1") ? "F" : "T";
			MyApplication.http.get("http://api.example/home/praise/praise/uid/" + MyApplication.sp.getUid()
					+ "/aid/" + aid + "/type/sence/flag/" + flag, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					try {
						JSONObject ob = new JSONObject(t);
						if (ob.getInt("status") == 1) {
							tv_zhan.setText(ob.getInt("praise") + "赞");
							iszan = "T".equals(flag) ? "1" : "0";
							showZan();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					Toast.makeText(HomePagePictureGalleryActivity.this, strMsg, Toast.LENGTH_LONG).show();
				}
			});
			break;
		case R.id.ll_fenxiang:
			ShareUtil.showOnekeyshare(this, name + "的相册", img, content, url);
			break;
		default:
			super.onClick(v);
			break;
		}
	}
}
