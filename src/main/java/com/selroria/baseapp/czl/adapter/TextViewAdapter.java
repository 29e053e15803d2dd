/*
 * Binds a list of plain strings to rows of the city_item_section layout, inflating each row once
 * and then reusing it through the ViewHolder stored in its tag.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.R;

public class TextViewAdapter extends AdapterBase<String> {
	Context mContext;
	private LayoutInflater mInflater;





	public TextViewAdapter(Context context) {
		this.mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		// mList is the base class's item list, and position indexes it directly.
		final String ht = mList.get(position);

		ViewHolder viewhoder;
		if (convertView != null) {
			viewhoder =  (ViewHolder) convertView.getTag();
		} else {
			viewhoder = new ViewHolder();
			// With a null parent the attach flag has no effect, so the inflated row is returned as
			// it is for the list to add.
			convertView = mInflater.inflate(R.layout.city_item_section, null,
					true);

			viewhoder.city_name = (TextView) convertView
					.findViewById(R.id.city_item_section_text);
			convertView.setTag(viewhoder);
		}

         viewhoder.city_name.setText(ht);
		return convertView;
	}

	@Override
	protected void onReachBottom() {
	}



	static class ViewHolder {
		TextView city_name;
	}

}
