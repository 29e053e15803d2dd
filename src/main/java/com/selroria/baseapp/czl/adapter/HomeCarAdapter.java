/*
 * Binds Hot items to rows that show a title, content text and an image. Each row is inflated once
 * and then reused through a ViewHoder stored in the view tag.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Hot;

public class HomeCarAdapter extends AdapterBase<Hot> {
	Context mContext;
	private LayoutInflater mInflater;
	
	public HomeCarAdapter(Context context) {
		this.mContext = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	protected void onReachBottom() {
	}

	

	@Override
	protected View getExView(int position, View convertView, final ViewGroup parent) throws Exception {
		Hot model = mList.get(position);
		ViewHoder hoder = new ViewHoder();
		// A non-null convertView is a recycled row whose holder was tagged when it was inflated,
		// so only the data binding below runs for it.
		if (convertView != null) {
			hoder = (ViewHoder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.webdetal_hot_item, null, true);
			hoder.content = (TextView) convertView.findViewById(R.id.tv_content);
			hoder.title = (TextView) convertView.findViewById(R.id.tv_title);
			hoder.pic = (ImageView) convertView.findViewById(R.id.img);

			convertView.setTag(hoder);
		}
		hoder.title.setText(model.getTitle());
		hoder.content.setText(model.getContent());
		// The image URL, the target view and the shared MyApplication.pic options go to
		// MyApplication.fb on every bind, so a recycled row gets the current item's picture.
		MyApplication.fb.displayImage(model.getImg(), hoder.pic, MyApplication.pic);
		return convertView;
	}

	static class ViewHoder {
		ImageView pic;
		TextView title;
		TextView content;
		TextView time;
	}

}
