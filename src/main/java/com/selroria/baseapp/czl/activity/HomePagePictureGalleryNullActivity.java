/*
 * Full-screen pager for a list of image URLs from extra "list"; it opens at extra "index" and
 * shows a current/total counter. Subclasses supply a different URL list by overriding pictures and
 * use the hidden ll_bar for extra controls.
 */
package com.selroria.baseapp.czl.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.fragment.XiangqingFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图（无评论/点赞栏）：extras list (ArrayList<String>)、index（"0" 或 int）。
 * 显示 "当前/总数"。
 */
public class HomePagePictureGalleryNullActivity extends BaseSwpiteActivity implements View.OnClickListener {
	ViewPager vp;
	TextView tv_num;
	View ll_bar;
	ArrayList<String> list;
	int index;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_picture_gallery);
		list = (ArrayList<String>) getIntent().getSerializableExtra("list");
		// index 有的调用方传 int，有的传 String
		index = Integer.parseInt(String.valueOf(getIntent().getExtras().get("index")));
		findViewById(R.id.img_back).setOnClickListener(this);
		ll_bar = findViewById(R.id.ll_bar);
		ll_bar.setVisibility(View.GONE);
		tv_num = (TextView) findViewById(R.id.tv_num);
		vp = (ViewPager) findViewById(R.id.vp);
		showPictures(pictures());
	}

	/** 要显示的图片地址 */
	protected List<String> pictures() {
		return list;
	}

	/** 显示图片并跳到 index */
	private void showPictures(final List<String> pics) {
		XiangqingFragment.SamplePagerAdapter adapter = new XiangqingFragment.SamplePagerAdapter(ScaleType.FIT_CENTER);
		adapter.setList(pics);
		vp.setAdapter(adapter);
		vp.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions are zero-based, so the counter adds one: position 0 of 5 images reads
				// "1/5".
				tv_num.setText((position + 1) + "/" + pics.size());
			}
		});
		vp.setCurrentItem(index);
		// Set directly so the counter is correct even when index is already the current page and
		// no page change is reported.
		tv_num.setText((index + 1) + "/" + pics.size());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		}
	}
}
