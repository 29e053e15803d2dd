/*
 * Lists User entries by nickname and portrait inside a SwipeListView, with a delete button in each
 * row. The adapter holds the SwipeListView and a LayoutParams object from its creator. Every bind
 * applies those params to the delete button and wires it to close and dismiss that row through the
 * list.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.SwipeListView;
import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.User;
import com.selroria.baseapp.view.RoundedCornersImageView;

public class FriendListAdapter extends AdapterBase<User> {
    Context mContext;
    private LayoutInflater mInflater;
    SwipeListView splists;
    RelativeLayout.LayoutParams ps;

    public FriendListAdapter(Context context, SwipeListView spList,
                             RelativeLayout.LayoutParams ps) {
        this.ps = ps;
        splists = spList;
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent)
            throws Exception {
        User ht = mList.get(position);
        // A new holder is swapped for the tagged one when a row is recycled.
        ViewHoder viewHoder = new ViewHoder();

        if (convertView != null) {
            viewHoder = (ViewHoder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(
                    R.layout.activity_add_friend_item, null, true);
            viewHoder.title = (TextView) convertView.findViewById(R.id.tv_name);
            viewHoder.pic = (RoundedCornersImageView) convertView
                    .findViewById(R.id.img_user);
            viewHoder.delete = (Button) convertView.findViewById(R.id.delete);
            convertView.setTag(viewHoder);
        }
        viewHoder.title.setText(ht.getNickname());
        MyApplication.fb.displayImage(ht.getPortrait(), viewHoder.pic,
                MyApplication.avatarOts);
        // Applies the creator-supplied params on each bind, so recycled rows get the same button
        // sizing.
        viewHoder.delete.setLayoutParams(ps);
        viewHoder.delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Animates the swiped-open row closed before dismissing the same position from the
                // list; position is the value captured at bind time.
                splists.closeAnimate(position);
                splists.dismiss(position);
            }
        });

        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    static class ViewHoder {
        TextView title;
        RoundedCornersImageView pic;
        Button delete;
    }
}
