/*
 * Binds a list of Register records into rows that show guest name, formatted time, phone, memo and
 * people count, and lets the call label dial the record's phone number. getView inflates
 * item_checkregister only for a new row and caches its TextViews in a Holderview tag, so recycled
 * rows skip the findViewById lookups and only rebind data.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Register;

import java.util.ArrayList;

public class CheckRegisterAdapter extends BaseAdapter {
	Boolean fouceflag;

	private LayoutInflater mInflater;
	private Context mContext;
	private ArrayList<Register> datas = new ArrayList<Register>();

	/**
	 * Keeps the caller's list object itself, so items the caller adds to it appear here once the
	 * adapter is told its data changed.
	 */
	public CheckRegisterAdapter(Context mContext, ArrayList<Register> datas) {
		this.mContext = mContext;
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
		final Holderview pr;
		final Register register = datas.get(position);
		if (convertView == null) {
			pr = new Holderview();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_checkregister, parent, false);
			pr.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			pr.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			pr.tv_tel = (TextView) convertView.findViewById(R.id.tv_tel);
			pr.tv_words = (TextView) convertView.findViewById(R.id.tv_words);
			pr.tv_call = (TextView) convertView.findViewById(R.id.tv_call);
			pr.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			convertView.setTag(pr);
		} else {
			pr = (Holderview) convertView.getTag();
		}
		String time = register.getAdd_time();
		if(!TextUtils.isEmpty(time)){
			 // add_time is given in seconds
			 long sendat = Long.valueOf(time) * 1000;	
			 // The seconds value is multiplied by 1000 because DateUtils takes milliseconds, e.g.
			 // "90" gives 90000; a non-numeric string makes Long.valueOf throw
			 // NumberFormatException.
			 String sDateTime = DateUtils.formatDateTime(mContext,
						sendat, DateUtils.FORMAT_SHOW_YEAR);
			 pr.tv_time.setText(sDateTime);
		} else {
			 // Clears the text so a recycled row does not keep the previous record's time.
			 pr.tv_time.setText("");
		}
		pr.tv_name.setText(register.getGstname());
		pr.tv_words.setText(register.getMemo());
		pr.tv_tel.setText(register.getTel());
		// Appends the people-count unit character, so 3 shows as "3人".
		pr.tv_num.setText(register.getPeople()+"人");


		// The listener is replaced on every bind, so a recycled row dials the register it now
		// shows, captured through the final local.
		pr.tv_call.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" +register.getTel()));
				mContext.startActivity(intent);
				
			}
		});

		return convertView;
	}

	static class Holderview {
		TextView tv_time, tv_words, tv_name, tv_num;
		TextView tv_tel,tv_call;

	}

}
