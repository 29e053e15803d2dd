/*
 * Shows Pinglun comments in item_album_pinglun rows: avatar, nickname, content, and a posting time
 * given relative to now. The list passed to the constructor is held by reference and backs
 * getCount, getItem and getView, while getItemId returns the position. Each row's child views are
 * found once on inflation and stored in a Holderview tag for recycled rows.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Pinglun;
import com.selroria.baseapp.view.XCRoundRectImageView;

import java.util.ArrayList;

public class Pinglun3Adapter extends BaseAdapter {
    private ArrayList<Pinglun> datas = new ArrayList<Pinglun>();
    private Context mContext;
    private LayoutInflater mInflater;//加载布局解析器
    Boolean fouceflag;

    public Pinglun3Adapter(Context mContext, ArrayList<Pinglun> datas) {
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
        Holderview holderview = null;
        final Pinglun pinglun = datas.get(position);
        if (convertView == null) {
            holderview = new Holderview();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_pinglun, parent, false);
            holderview.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holderview.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holderview.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
            holderview.headIv = (XCRoundRectImageView) convertView.findViewById(R.id.headIv);
            convertView.setTag(holderview);
        } else {
            // A recycled row carries the Holderview set above, since every row this adapter
            // inflates is given one.
            holderview = (Holderview) convertView.getTag();
        }



        MyApplication.fb.displayImage(pinglun.getPortrait(), holderview.headIv, MyApplication.avatarOts);

        holderview.nameTv.setText(pinglun.getNickname());

        // A missing add_time is shown as "刚刚" (just now), the same text as a very recent one.
        if (TextUtils.isEmpty(pinglun.getAdd_time())) {
            holderview.timeTv.setText("刚刚");
        } else {
            long Time = Long.valueOf(pinglun.getAdd_time()) * 1000;
            // Minutes since posting, rounded down by integer division; 45 minutes gives "45分钟前".
            // From 61 to 1440 minutes the value becomes whole hours, so 119 minutes shows "1小时前".
            // Beyond 1440 minutes, DateUtils.formatDateTime shows the absolute date with its year.
            long fen = (System.currentTimeMillis() - Time) / (1000 * 60);
            if (fen <= 10){
                holderview.timeTv.setText("刚刚");
            } else if (fen > 10 && fen <= 60){
                holderview.timeTv.setText(fen + "分钟前");
            } else if (fen > 60 && fen <= 60 * 24) {
                long shi = fen / 60;
                holderview.timeTv.setText(shi + "小时前");
            } else {
                String TimeStr = DateUtils.formatDateTime(mContext,
                        Time, DateUtils.FORMAT_SHOW_YEAR);
                holderview.timeTv.setText(TimeStr);
            }
        }
        holderview.contentTv.setText(pinglun.getContent());
        return convertView;
    }

    static class Holderview {
        XCRoundRectImageView headIv;
        LinearLayout ll_high;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
    }

}
