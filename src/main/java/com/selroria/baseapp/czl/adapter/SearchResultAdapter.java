/*
 * Binds Hot items from a search to rows with a title, content, a small image and an add time
 * formatted as a date that includes the year. Views are cached in a holder stored as the row's
 * tag, and the image is fetched by the shared loader on MyApplication.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Hot;

public class SearchResultAdapter extends AdapterBase<Hot> {
    Context mContext;
    private LayoutInflater mInflater;

    public SearchResultAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent)
            throws Exception {
        final Hot item = mList.get(position);
        ViewHoder holder = new ViewHoder();
        if (convertView != null) {
            holder = (ViewHoder) convertView.getTag();
        } else {
            // With a null root the attach flag has no effect, and the inflated layout's root
            // becomes the row view.
            convertView = mInflater.inflate(R.layout.webdetal_hot_item2, null,
                    true);
            holder.content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.pic = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        }

        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        MyApplication.fb.displayImage(item.getImg(), holder.pic, MyApplication.samllPicOps);
        // AddTime holds seconds, and multiplying by 1000 gives the milliseconds
        // DateUtils.formatDateTime needs; FORMAT_SHOW_YEAR keeps the year in the text. A value
        // that is not a number throws out of getExView.
        long time = Long.valueOf(item.getAddTime()) * 1000L;
        String strtime = DateUtils.formatDateTime(mContext, time, DateUtils.FORMAT_SHOW_YEAR);
        holder.tv_time.setText(strtime);
        return convertView;
    }

    static class ViewHoder {
        TextView title;
        TextView content;
        ImageView pic;
        TextView tv_time;
    }

    @Override
    protected void onReachBottom() {
    }

}
