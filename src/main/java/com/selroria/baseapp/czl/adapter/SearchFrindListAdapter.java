/*
 * Shows each User returned by a search as a row with the nickname and a rounded avatar. Tapping
 * the row's front layout sends a friend request for that user's uid. Views are looked up once per
 * inflated row and cached in a holder kept as the view's tag.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.User;
import com.selroria.baseapp.util.UserHelp;
import com.selroria.baseapp.view.RoundedCornersImageView;

public class SearchFrindListAdapter extends AdapterBase<User> {
    Context mContext;
    private LayoutInflater mInflater;

    public SearchFrindListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent)
            throws Exception {
        final User item = mList.get(position);
        ViewHoder holder = new ViewHoder();
        if (convertView != null) {
            holder = (ViewHoder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.activity_add_friend_item, null,
                    true);
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            holder.pic=(RoundedCornersImageView) convertView.findViewById(R.id.img_user);
            holder.font=(LinearLayout) convertView.findViewById(R.id.front);
            convertView.setTag(holder);
        }

        holder.title.setText(item.getNickname());
        // The avatar goes through the shared image loader with the avatar options, not the
        // small-picture options the other adapters use.
        MyApplication.fb.displayImage(item.getPortrait(),holder.pic,MyApplication.avatarOts);
        // The listener is set on every bind so the request always uses the user this recycled row
        // currently shows. UserHelp.addFriend receives the adapter's context and that uid.
        holder.font.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserHelp.addFriend(mContext,item.getUid());
            }
        });

        return convertView;
    }

    static class ViewHoder {
        TextView title;
        RoundedCornersImageView pic;
        LinearLayout font;
    }

    @Override
    protected void onReachBottom() {
    }

}
