/*
 * Binds Followuser items to item_guanzhu rows, showing nickname and avatar, and opens
 * UserInfoActivity with the user's uid when a row is tapped.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.UserInfoActivity;
import com.selroria.baseapp.czl.bean.Followuser;
import com.selroria.baseapp.czl.quickadapter.BaseAdapterHelper;
import com.selroria.baseapp.czl.quickadapter.QuickAdapter;

import java.util.List;

/**
 * 用户列表（关注、点赞的人）：头像、昵称，点击进入该用户主页
 */
public class GuanzhuAdapter extends QuickAdapter<Followuser> {

	public GuanzhuAdapter(Context context, List<Followuser> list) {
		super(context, R.layout.item_guanzhu, list);
	}

	@Override
	protected void convert(BaseAdapterHelper helper, final Followuser item) {
		helper.setText(R.id.tv_name, item.getNickname());
		MyApplication.fb.displayImage(item.getPortrait(), (ImageView) helper.getView(R.id.img_user), MyApplication.avatarOts);
		// A new listener each bind ties the tap to the item currently shown in a possibly recycled
		// row.
		helper.getView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserInfoActivity.class);
				intent.putExtra("uid", item.getUid());
				// 调用方传入的是 ApplicationContext
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// A non-activity context can only start an activity with FLAG_ACTIVITY_NEW_TASK,
				// which is added just above; without it startActivity throws.
				context.startActivity(intent);
			}
		});
	}
}
