/*
 * Shows points records, each row with a name, a points value and the record's age as relative
 * text. getExView reuses a recycled row's ViewHoder tag and inflates item_jifenjilu only for new
 * rows; getCount reports the size of mList.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Jifenjilu;

public class Jifenjilu2Adapter extends AdapterBase<Jifenjilu> {

    private LayoutInflater mInflater;
    Context mContext;
    String uid;

    public Jifenjilu2Adapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    protected void onReachBottom() {
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) throws Exception {
        Jifenjilu jifenjilu = mList.get(position);
        // A new holder is made on each call but is replaced by the tag when a row is recycled.
        ViewHoder viewHoder = new ViewHoder();
        if (convertView != null) {
            viewHoder = (ViewHoder) convertView.getTag();

        } else {
            convertView = mInflater.inflate(R.layout.item_jifenjilu, null, true);
            viewHoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHoder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHoder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
            convertView.setTag(viewHoder);
        }
        viewHoder.tv_name.setText(jifenjilu.getCname());

        viewHoder.tv_point.setText(jifenjilu.getPoints());
        // creatday is Unix seconds as text; it must be numeric for Long.valueOf, and it is scaled
        // to milliseconds.
        long time = Long.valueOf(jifenjilu.getCreatday()) * 1000;
        long nm = 1000 * 60;// 一分钟的毫秒数
        long different = System.currentTimeMillis() - time;

        // 相差的分钟数
        long diff = different = different / nm;

        // Minutes are truncated, so anything up to 10 minutes, or a future time that gives a
        // negative diff, shows 刚刚 ('just now').
        if (diff <= 10) {
            viewHoder.tv_time.setText("刚刚");

        } else if (diff > 10 && diff <= 60) {
            viewHoder.tv_time.setText(diff + "分钟前");
        } else if (diff > 60 && diff <= 1440) {
            // Whole hours only: 90 minutes gives 90 / 60 = 1, shown as 1小时前; this branch covers up
            // to 1440 minutes.
            diff = diff / 60;
            viewHoder.tv_time.setText(diff + "小时前");

        } else {
            // For records older than a day, the absolute date with its year is shown via
            // DateUtils.
            String str = DateUtils.formatDateTime(mContext,
                    time,
                    DateUtils.FORMAT_SHOW_YEAR);

            viewHoder.tv_time.setText(str);
        }
        return convertView;
    }

    static class ViewHoder {


        public TextView tv_name;
        public TextView tv_point;
        public TextView tv_time;
    }
}
