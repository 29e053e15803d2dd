package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.UserInfoActivity;
import com.selroria.baseapp.czl.bean.Followuser;

import java.util.List;

/**
 * 用户列表（关注、点赞的人）：头像、昵称，点击进入该用户主页
 */
public class GuanzhuAdapter extends BaseAdapter {
	private Context mContext;
	private List<Followuser> list;

	public GuanzhuAdapter(Context context, List<Followuser> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Followuser getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holderview holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_guanzhu, parent, false);
			holder = new Holderview();
			holder.img_user = (ImageView) convertView.findViewById(R.id.img_user);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		} else {
			holder = (Holderview) convertView.getTag();
		}
		final Followuser item = getItem(position);
		holder.tv_name.setText(item.getNickname());
		MyApplication.fb.displayImage(item.getPortrait(), holder.img_user, MyApplication.avatarOts);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, UserInfoActivity.class);
				intent.putExtra("uid", item.getUid());
				// 调用方传入的是 ApplicationContext
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	static class Holderview {
		ImageView img_user;
		TextView tv_name;
	}
}
