/*
 * Lists Pinglun comments in item_pinglun rows with avatar, nickname, content and a posting time
 * given relative to now. It is a plain BaseAdapter over the list passed to the constructor. That
 * list is kept by reference rather than copied, so changes to it appear after
 * notifyDataSetChanged. Each row's views are looked up once and kept in a Holderview in the view's
 * tag.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Pinglun;
import com.selroria.baseapp.view.XCRoundRectImageView;

import java.util.ArrayList;

public class Pinglun2Adapter extends BaseAdapter {
    private ArrayList<Pinglun> datas = new ArrayList<Pinglun>();
    private Context mContext;
    private LayoutInflater mInflater;//加载布局解析器
    Boolean fouceflag;

    public Pinglun2Adapter(Context mContext, ArrayList<Pinglun> datas) {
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
        // The id is just the position, so it does not stay attached to a comment across inserts or
        // removals.
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holderview holderview = null;
        final Pinglun pinglun = datas.get(position);
        if (convertView == null) {
            holderview = new Holderview();
            // Passing parent with attachToRoot false applies the parent's layout params without
            // adding the row; the list adds it itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pinglun, parent, false);
            holderview.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holderview.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holderview.bt_haoping = (TextView) convertView.findViewById(R.id.bt_haoping);
            holderview.bt_zhongping = (TextView) convertView.findViewById(R.id.bt_zhongping);
            holderview.bt_chaping = (TextView) convertView.findViewById(R.id.bt_chaping);
            holderview.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
            holderview.headIv = (XCRoundRectImageView) convertView.findViewById(R.id.headIv);
            convertView.setTag(holderview);
        } else {
            holderview = (Holderview) convertView.getTag();
        }


        MyApplication.fb.displayImage(pinglun.getPortrait(), holderview.headIv, MyApplication.avatarOts);

        holderview.nameTv.setText(pinglun.getNickname());

        if (TextUtils.isEmpty(pinglun.getAdd_time())) {
            holderview.timeTv.setText("刚刚");
        } else {
            // add_time is epoch seconds as text, and multiplying by 1000 gives milliseconds.
            // Non-numeric text makes Long.valueOf throw NumberFormatException.
            long Time = Long.valueOf(pinglun.getAdd_time()) * 1000;
            // Elapsed whole minutes, truncated. A comment 150 minutes old gives fen 150, which the
            // hours branch turns into 150 / 60 = 2, shown as "2小时前". Up to 10 minutes shows "刚刚",
            // as does a future time that yields a negative fen. From 11 to 60 it shows minutes, up
            // to 1440 (one day) it shows hours, and anything older shows the date with its year.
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
        TextView bt_haoping;
        TextView bt_zhongping;
        TextView bt_chaping;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
    }

}
