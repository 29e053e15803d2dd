/*
 * Adapts a list of WordOfMouthModel.DataBean.ReputationBean entries to rows of
 * item_word_of_mouth_list and builds directly on BaseAdapter instead of AdapterBase. Callers fill
 * channelList, either through the public field or through the list that getChannelList returns,
 * and must then call notifyDataSetChanged themselves, because nothing here does. getView reuses
 * recycled rows through a ViewHoder kept in the tag. It fills in the nickname, date, price,
 * mileage, purchase place, remarks, counters and a portrait image.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.WordOfMouthModel;
import com.selroria.baseapp.util.DateTools;

import java.util.ArrayList;
import java.util.List;

/**
 * 车口碑列表适配器
 */
public class WordOfMouthListAdapter extends BaseAdapter {

	private ImageView img_logo;
	private TextView tv_name;
	private TextView tv_point;
	/**
	 * Starts as an empty list, and getCount and getItem treat a null value as empty.
	 */
	public List<WordOfMouthModel.DataBean.ReputationBean> channelList = new ArrayList<>();
	private Context context;



	public WordOfMouthListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the live list itself, so changes made through it show up after the next notify.
	 */
	public List<WordOfMouthModel.DataBean.ReputationBean> getChannelList() {
		return channelList;
	}



	@Override
	public int getCount() {
		// An empty or null list gives a count of 0, so no rows are requested.
		return channelList == null ? 0 : channelList.size();
	}

	@Override
	public WordOfMouthModel.DataBean.ReputationBean getItem(int position) {
		// Returns null for an empty list instead of indexing it. For a non-empty list, a position
		// out of range still throws from List.get.
		return channelList == null || channelList.size() == 0 ? null : channelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position also serves as the id, so ids do not stay stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final WordOfMouthModel.DataBean.ReputationBean ht = channelList.get(position);
		// This fresh holder is filled only when a row is inflated; a recycled row replaces it with
		// its tag.
		ViewHoder viewHoder=new ViewHoder();
		if (convertView != null) {
			viewHoder = (ViewHoder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_word_of_mouth_list, null,true);
			viewHoder.home_car__list_name = (TextView) convertView.findViewById(R.id.home_car__list_name);
			viewHoder.home_car__list_time = (TextView) convertView.findViewById(R.id.home_car__list_time);
			viewHoder.item_word_of_mouth_list_price = (TextView) convertView.findViewById(R.id.item_word_of_mouth_list_price);
			viewHoder.item_word_of_mouth_list_mileage = (TextView) convertView.findViewById(R.id.item_word_of_mouth_list_mileage);
			viewHoder.item_word_of_mouth_list_buyaddress = (TextView) convertView.findViewById(R.id.item_word_of_mouth_list_buyaddress);
			viewHoder.item_word_of_mouth_list_satisfaction = (TextView) convertView.findViewById(R.id.item_word_of_mouth_list_satisfaction);
			viewHoder.item_word_of_mouth_list_discontent = (TextView) convertView.findViewById(R.id.item_word_of_mouth_list_discontent);
			viewHoder.item_word_of_mouth_list_kg = (TextView) convertView.findViewById(R.id.item_word_of_mouth_list_kg);
			viewHoder.item_word_of_mouth_list_zan = (TextView) convertView.findViewById(R.id.item_word_of_mouth_list_zan);
			viewHoder.home_car__list_img2 = (ImageView) convertView.findViewById(R.id.home_car__list_img2);
			convertView.setTag(viewHoder);
		}
		viewHoder.home_car__list_name.setText(ht.getNickname());
		viewHoder.home_car__list_time.setText(DateTools.getStrTime_ymd_hms1(ht.getAdd_time()));
		// The price is given in 万 and the mileage in 公里; for example, a price of 12.5 shows as
		// "裸车购买价：12.5万".
		viewHoder.item_word_of_mouth_list_price.setText("裸车购买价："+ht.getPrice()+"万");
		viewHoder.item_word_of_mouth_list_mileage.setText("当前行驶里程："+ht.getMileage()+"公里");
		viewHoder.item_word_of_mouth_list_buyaddress.setText("购买地点："+ht.getBuyaddress());
		viewHoder.item_word_of_mouth_list_satisfaction.setText("："+ht.getSatisfaction());
		viewHoder.item_word_of_mouth_list_discontent.setText("："+ht.getDiscontent());
		viewHoder.item_word_of_mouth_list_kg.setText(ht.getViewtimes());
		viewHoder.item_word_of_mouth_list_zan.setText(ht.getPraise());
		// Uses the ImageLoader singleton with its default display options.
		ImageLoader.getInstance().displayImage(ht.getPortrait(),viewHoder.home_car__list_img2);


		return convertView;
	}

	static class ViewHoder {
		TextView home_car__list_name;
		TextView home_car__list_time;
		TextView item_word_of_mouth_list_price;
		TextView item_word_of_mouth_list_mileage;
		TextView item_word_of_mouth_list_buyaddress;
		TextView item_word_of_mouth_list_satisfaction;
		TextView item_word_of_mouth_list_discontent;
		TextView item_word_of_mouth_list_kg;
		TextView item_word_of_mouth_list_zan;
		ImageView home_car__list_img2;
	}
}
