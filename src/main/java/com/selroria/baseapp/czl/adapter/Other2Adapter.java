package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroria.baseapp.czl.LuckDetailActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Luck;

import java.util.List;

/**
 * 积分抽奖奖品格子：图片、名称、所需积分，点击进入抽奖详情
 */
public class Other2Adapter extends BaseAdapter {
	private Context mContext;
	private List<Luck> list;
	private LayoutInflater mInflater;

	public Other2Adapter(Context context, List<Luck> list) {
		this.mContext = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Luck getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHoder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_luck, parent, false);
			holder = new ViewHoder();
			holder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
			convertView.setTag(holder);
		} else {
			holder = (ViewHoder) convertView.getTag();
		}
		final Luck item = getItem(position);
		holder.tv_name.setText(item.getName());
		holder.tv_point.setText(item.getJifen() + "积分");
		MyApplication.fb.displayImage(item.getImg(), holder.img_logo, MyApplication.samllPicOps);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, LuckDetailActivity.class);
				intent.putExtra("id", item.getId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	static class ViewHoder {
		ImageView img_logo;
		TextView tv_name, tv_point;
	}
}
