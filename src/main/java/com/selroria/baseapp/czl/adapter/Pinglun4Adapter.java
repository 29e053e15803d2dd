/*
 * Lists Pinglun comments in item_pinglun rows and uses each comment's scores to show at most one
 * of bt_chaping, bt_haoping and bt_zhongping. Avatar, nickname, content and a relative posting
 * time fill the rest of the row. The adapter reads straight from the list given to its
 * constructor. Views are kept in a Holderview tag so recycled rows skip the lookups.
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

public class Pinglun4Adapter extends BaseAdapter {
    private ArrayList<Pinglun> datas = new ArrayList<Pinglun>();
    private Context mContext;
    private LayoutInflater mInflater;//加载布局解析器
    Boolean fouceflag;

    public Pinglun4Adapter(Context mContext, ArrayList<Pinglun> datas) {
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

        // Every branch sets all three views, so a recycled row never keeps a badge from the
        // comment it showed before. scores "1" shows only bt_chaping, "5" only bt_haoping, and "3"
        // only bt_zhongping. Any other value, such as "2", "4" or null, hides all three.
        // TextUtils.equals accepts null, so a missing score falls through to the last branch
        // without an exception.
        if (TextUtils.equals(pinglun.getScores(), "1")) {
            holderview.bt_chaping.setVisibility(View.VISIBLE);
            holderview.bt_haoping.setVisibility(View.GONE);
            holderview.bt_zhongping.setVisibility(View.GONE);
        } else if (TextUtils.equals(pinglun.getScores(), "5")) {
            holderview.bt_chaping.setVisibility(View.GONE);
            holderview.bt_haoping.setVisibility(View.VISIBLE);
            holderview.bt_zhongping.setVisibility(View.GONE);
        } else if (TextUtils.equals(pinglun.getScores(), "3")) {
            holderview.bt_chaping.setVisibility(View.GONE);
            holderview.bt_haoping.setVisibility(View.GONE);
            holderview.bt_zhongping.setVisibility(View.VISIBLE);
        } else {
            holderview.bt_chaping.setVisibility(View.GONE);
            holderview.bt_haoping.setVisibility(View.GONE);
            holderview.bt_zhongping.setVisibility(View.GONE);
        }

        MyApplication.fb.displayImage(pinglun.getPortrait(), holderview.headIv, MyApplication.avatarOts);

        holderview.nameTv.setText(pinglun.getNickname());

        // An empty or null add_time shows "刚刚" without any parsing.
        if (TextUtils.isEmpty(pinglun.getAdd_time())) {
            holderview.timeTv.setText("刚刚");
        } else {
            // Converts seconds to milliseconds. add_time must be digits only, or Long.valueOf
            // throws NumberFormatException and the row is not built.
            long Time = Long.valueOf(pinglun.getAdd_time()) * 1000;
            // fen counts whole elapsed minutes. After 30 minutes, 30 falls in the 11–60 range and
            // shows "30分钟前". At 1500 minutes it is past the 1440-minute limit, so the date with
            // its year is shown instead.
            long fen = (System.currentTimeMillis() - Time) / (1000 * 60);
            if (fen <= 10){
                holderview.timeTv.setText("刚刚");
            } else if (fen > 10 && fen <= 60){
                holderview.timeTv.setText(fen + "分钟前");
            } else if (fen > 60 && fen <= 60 * 24) {
                // Integer division drops the remainder, so 1439 minutes gives 23, shown as
                // "23小时前".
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
