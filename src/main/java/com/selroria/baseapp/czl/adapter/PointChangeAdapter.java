/*
 * Binds each Luck entry to a recycled list row that shows its name, logo, charge, jifen value, and
 * start and end dates formatted from second-based timestamps. A row's views are looked up once
 * when it is inflated and cached in a holder kept as the row's tag, so recycled rows skip the
 * lookups. Tapping the name or the logo opens DuihuanDetailActivity with the entry's id. The logo
 * is loaded through the shared image loader on MyApplication, and onReachBottom does nothing here.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.DuihuanDetailActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Luck;

import dialog.loading;

public class PointChangeAdapter extends AdapterBase<Luck> {
    loading loadingDialog;
    Context mContext;
    private LayoutInflater mInflater;
    Boolean fouceflag;

    public PointChangeAdapter(Context context) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(final int position, View convertView,
                             ViewGroup parent) throws Exception {
        final Luck item = mList.get(position);
        // A fresh holder is built on every call, but the tag of a recycled view replaces it, so it
        // is only filled when a new row is inflated.
        ViewHoder holder = new ViewHoder();
        if (convertView != null) {
            holder = (ViewHoder) convertView.getTag();
        } else {
            // With a null root the third argument has no effect, and the layout's own root view is
            // returned and used as this row.
            convertView = mInflater.inflate(R.layout.item_piontchange, null,
                    true);

            holder.tv_name = (TextView) convertView
                    .findViewById(R.id.tv_name);
            holder.img_logo = (ImageView) convertView
                    .findViewById(R.id.img_logo);
            holder.tv_start = (TextView) convertView
                    .findViewById(R.id.tv_start);
            holder.tv_end = (TextView) convertView
                    .findViewById(R.id.tv_end);
            holder.tv_count = (TextView) convertView
                    .findViewById(R.id.tv_count);
            holder.tv_point = (TextView) convertView
                    .findViewById(R.id.tv_point);
            holder.tv_change = (TextView) convertView
                    .findViewById(R.id.tv_change);
            convertView.setTag(holder);
        }

        // Listeners are set again on every bind so that a recycled row opens the entry now at this
        // position, not the one it showed before.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("id", item.getId());
                intent.setClass(mContext, DuihuanDetailActivity.class);
                mContext.startActivity(intent);

            }
        });
        holder.img_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("id", item.getId());
                intent.setClass(mContext, DuihuanDetailActivity.class);
                mContext.startActivity(intent);

            }
        });


        holder.tv_name.setText(item.getName());
        holder.tv_count.setText(item.getCharge());
        holder.tv_point.setText(item.getJifen());
        // Sdate holds seconds as a string, and multiplying by 1000 gives the milliseconds
        // DateUtils expects, so "1500" becomes 1500000. A value that is not a number throws
        // NumberFormatException out of getExView, and the same holds for edate below.
        long time1 = Long.valueOf(item.getSdate()) * 1000L;
        String strtime = DateUtils.formatDateTime(mContext, time1, DateUtils.FORMAT_SHOW_YEAR);
        long time2 = Long.valueOf(item.getEdate()) * 1000L;
        String endTime = DateUtils.formatDateTime(mContext, time2, DateUtils.FORMAT_SHOW_YEAR);
        holder.tv_start.setText(strtime);
        holder.tv_end.setText(endTime);
        MyApplication.fb.displayImage(item.getImg(), holder.img_logo, MyApplication.samllPicOps);
        return convertView;
    }

    @Override
    protected void onReachBottom() {
    }

    static class ViewHoder {
        public TextView tv_name;
        public ImageView img_logo;
        public TextView tv_start;
        public TextView tv_end;
        public TextView tv_count;
        public TextView tv_point;
        public TextView tv_change;


    }
}
