/*
 * Binds Luck prizes to item_luck cells with name, points label and image, and opens
 * LuckDetailActivity with the prize id on tap.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.selroria.baseapp.czl.LuckDetailActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Luck;
import com.selroria.baseapp.czl.quickadapter.BaseAdapterHelper;
import com.selroria.baseapp.czl.quickadapter.QuickAdapter;

import java.util.List;

/**
 * 积分抽奖奖品格子：图片、名称、所需积分，点击进入抽奖详情
 */
public class Other2Adapter extends QuickAdapter<Luck> {

	public Other2Adapter(Context context, List<Luck> list) {
		super(context, R.layout.item_luck, list);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final Luck item) {
		helper.setText(R.id.tv_name, item.getName());
		// For example, a getJifen() value of "500" shows as "500积分".
		helper.setText(R.id.tv_point, item.getJifen() + "积分");
		MyApplication.fb.displayImage(item.getImg(), (ImageView) helper.getView(R.id.img_logo), MyApplication.samllPicOps);
		helper.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No NEW_TASK flag is added here, so the context given to the constructor has to
				// be one that can start activities directly.
				Intent intent = new Intent(context, LuckDetailActivity.class);
				intent.putExtra("id", item.getId());
				context.startActivity(intent);
			}
		});
	}
}
