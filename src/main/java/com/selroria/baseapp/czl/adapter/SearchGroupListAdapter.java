/*
 * Lists User search results, showing only the nickname in each row's tv_name view. The holder
 * caching that text view is kept as the row's tag so recycled rows reuse it.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.User;

public class SearchGroupListAdapter extends AdapterBase<User> {
    Context mContext;
    private LayoutInflater mInflater;

    public SearchGroupListAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent)
            throws Exception {

        final User item = mList.get(position);

        // Created on each call but replaced by the tag when a recycled view is passed in, so it is
        // only filled for new rows.
        ViewHoder holder = new ViewHoder();
        if (convertView != null) {
            holder = (ViewHoder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.activity_add_sgroup_item, null,
                    true);
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        }

        // No click listener is attached, so these rows are for display only.
        holder.title.setText(item.getNickname());

        return convertView;
    }

    static class ViewHoder {
        TextView title;
        TextView createName;
    }

    @Override
    protected void onReachBottom() {
    }

}
