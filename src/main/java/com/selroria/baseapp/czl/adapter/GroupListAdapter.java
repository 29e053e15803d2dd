/*
 * Binds User items to swipeable rows that each show a nickname, a "创建人:" line filled from the
 * user's areaid, and a delete button. The SwipeListView and the button LayoutParams come from the
 * constructor, and the delete handler uses that list to close and remove the row at its position.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.User;

public class GroupListAdapter extends AdapterBase<User> {
	Context mContext;
	private LayoutInflater mInflater;
	RelativeLayout.LayoutParams ps;
	SwipeListView splists;
	 //默认头像
	private Bitmap defaultBitmap;

	/**
	 * spList must be the SwipeListView this adapter feeds, because delete clicks act on it by
	 * position. The same lp object is given to every row's delete button.
	 */
	public GroupListAdapter(Context context, SwipeListView spList, RelativeLayout.LayoutParams lp) {
		this.ps=lp;
		splists=spList;
		this.mContext = context;
		this.mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.defaultBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.default_round_head);
	}

	@Override
	protected void onReachBottom() {
	}




	@Override
	protected View getExView(final int position, View convertView, final ViewGroup parent) throws Exception {
		final User model = mList.get(position);



		// The fresh holder is only kept when a new row is inflated; for a recycled row it is
		// replaced by the one stored in the tag.
		ViewHoder hoder = new ViewHoder();
		if (convertView != null) {
			hoder = (ViewHoder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.activity_add_group_item, null, true);
			hoder.title = (TextView) convertView.findViewById(R.id.tv_name);
			hoder.createName = (TextView) convertView.findViewById(R.id.tv_cretename);
			hoder.delete = (Button) convertView.findViewById(R.id.delete);

		convertView.setTag(hoder);
		}
		hoder.createName.setText("创建人:"+model.getAreaid());
		hoder.title.setText(model.getNickname());
		hoder.delete.setLayoutParams(ps);
		// The listener is attached again on every bind, so a recycled row deletes the position it
		// now shows rather than the one it was first built for.
		hoder.delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The swiped-open row is closed first, and then the same position is dismissed
				// from the list.
				splists.closeAnimate(position);
				splists.dismiss(position);

			}
		});
		return convertView;
	}

	static class ViewHoder {
		Button delete;
		TextView title;
		TextView createName;

		
	}
}
