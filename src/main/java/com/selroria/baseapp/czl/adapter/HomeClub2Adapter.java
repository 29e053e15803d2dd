/*
 * Binds a list of comment beans to rows that show the avatar, nickname, content and a relative
 * post time. getCount and getView read the list passed to the constructor directly, so a caller
 * that appends to that list and calls notifyDataSetChanged sees the new row. getView inflates a
 * row only when none is recycled, and otherwise reuses the row's Holderview tag.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.ClubModel;
import com.selroria.baseapp.view.XCRoundRectImageView;

import java.util.ArrayList;

public class HomeClub2Adapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ArrayList<ClubModel.LinesBean.CommentBean.ListBean> datas = new ArrayList<ClubModel.LinesBean.CommentBean.ListBean>();
	private Context mContext;
Boolean fouceflag;
	public HomeClub2Adapter(Context context,
			ArrayList<ClubModel.LinesBean.CommentBean.ListBean> datas) {
		this.mContext = context;
		this.datas = datas;

	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}



	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ClubModel.LinesBean.CommentBean.ListBean pinglun = datas.get(position);
			Holderview holderview;
			if (convertView == null) {
				holderview = new Holderview();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_album_pinglun, parent,false);
				holderview.nameTv = (TextView) convertView
						.findViewById(R.id.nameTv);
				holderview.timeTv = (TextView) convertView
						.findViewById(R.id.timeTv);
				holderview.contentTv = (TextView) convertView
						.findViewById(R.id.contentTv);
				holderview.headIv= (XCRoundRectImageView) convertView
						.findViewById(R.id.headIv);
				convertView.setTag(holderview);
			} else {
				holderview = (Holderview) convertView.getTag();
			}
			MyApplication.fb.displayImage(pinglun.getPortrait(), holderview.headIv,MyApplication.avatarOts);
			holderview.nameTv.setText(pinglun.getNickname());
			// An empty or missing add_time is shown as 刚刚 ('just now') instead of being parsed.
			if(TextUtils.isEmpty(pinglun.getAdd_time())) {
				holderview.timeTv.setText("刚刚");
			}else{
				// add_time is Unix seconds as text and must be numeric, or Long.valueOf throws;
				// here it is scaled to milliseconds.
				long time = Long.valueOf(pinglun.getAdd_time())*1000;
				long nm = 1000 * 60;// 一分钟的毫秒数
				long different = System.currentTimeMillis()-time;

				long diff;
				// 相差的分钟数
				diff=different=different/nm;

				// Minutes are truncated, so a comment 10 min 59 s old still shows 刚刚. A future
				// time gives a negative diff and lands here too.
				if(diff<=10){
					holderview.timeTv.setText("刚刚");

				}else if(diff>10&&diff<=60) {
					holderview.timeTv.setText(diff + "分钟前");
				}else if(diff>60&&diff<=1440) {
					// Hours are truncated as well: 150 minutes gives 150 / 60 = 2, shown as 2小时前
					// ('2 hours ago').
					diff=diff/60;
					holderview.timeTv.setText(diff + "小时前");

				} else {
					// Beyond 1440 minutes (one day), an absolute date that includes the year is
					// shown.
					String str = DateUtils.formatDateTime(mContext,
							time,
							DateUtils.FORMAT_SHOW_YEAR);

					holderview.timeTv.setText(str);
				}
			}
			holderview.contentTv.setText(pinglun.getContent());
			return convertView;
		}

	static class Holderview {


		TextView nameTv, timeTv, contentTv;
		LinearLayout ll_high;
		XCRoundRectImageView headIv;
	}
}
