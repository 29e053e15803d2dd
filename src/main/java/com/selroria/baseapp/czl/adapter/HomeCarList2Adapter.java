/*
 * Lists the comments of one article, each with an avatar, a nickname, a relative time and the
 * text. The adapter keeps the caller's list by reference. HomeCarListAdapter relies on this: it
 * adds to that list and then calls notifyDataSetChanged to show a new comment.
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
import com.selroria.baseapp.czl.bean.CarsModel;
import com.selroria.baseapp.view.XCRoundRectImageView;

import java.util.ArrayList;

public class HomeCarList2Adapter extends BaseAdapter {

    private ArrayList<CarsModel.ArticleBean.CommentsBean> datas = new ArrayList<CarsModel.ArticleBean.CommentsBean>();

    private LayoutInflater mInflater;
    private Context mContext;

    Boolean fouceflag;

    /**
     * The given list itself is stored, not a copy, and it replaces the empty list the field starts
     * with.
     */
    public HomeCarList2Adapter(Context context, ArrayList<CarsModel.ArticleBean.CommentsBean> datas) {
        mContext = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id stays with the position and not with the comment when
        // the list changes.
        return position;
    }


    static class Holderview {
        XCRoundRectImageView headIv;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
        LinearLayout ll_high;

    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holderview holderview;
        final CarsModel.ArticleBean.CommentsBean pinglun = datas.get(position);

        if (convertView == null) {
            holderview = new Holderview();
            // Inflating against parent with attachToRoot false applies the list's layout params to
            // the row without adding the row to the list here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_album_pinglun, parent, false);
            holderview.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holderview.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holderview.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
            holderview.headIv = (XCRoundRectImageView) convertView.findViewById(R.id.headIv);
            convertView.setTag(holderview);

        } else {
            holderview = (Holderview) convertView.getTag();
        }
        MyApplication.fb.displayImage(pinglun.getPortrait(), holderview.headIv, MyApplication.avatarOts);


        holderview.nameTv.setText(pinglun.getNickname());
        //*1000:秒->毫秒
        if (TextUtils.isEmpty(pinglun.getAdd_time())) {
            holderview.timeTv.setText("刚刚");
        } else {
            // add_time is in Unix seconds, so multiplying by 1000 gives milliseconds. A
            // non-numeric value makes Long.valueOf throw NumberFormatException.
            long commentDate = Long.valueOf(pinglun.getAdd_time()) * 1000;      //后台给回的服务端时间
            long currentDate = System.currentTimeMillis();                  //获取当前时间
            long date = 0;                                                  //中间变量，获取当前时间与服务端点赞评论时间的差值
            // This gives whole minutes elapsed, truncated; a comment from 150.5 minutes ago gives
            // 150.
            date = (currentDate - commentDate) / (1000 * 60);

            // Anything up to 10 minutes reads as "刚刚". That includes negative values from times
            // ahead of the device clock.
            if (date <= 10) {
                holderview.timeTv.setText("刚刚");
            } else if (date > 10 && date <= 60) {

                holderview.timeTv.setText(date + "分钟前");
            } else if (date > 60 && date <= 24 * 60) {
                // Integer division truncates to whole hours, so 150 minutes shows as "2小时前".
                date /= 60;
                holderview.timeTv.setText(date + "小时前");
            } else {
                // Once more than a day (1440 minutes) has passed, the absolute date with its year
                // is shown, formatted by the platform.
                String dateText = DateUtils.formatDateTime(mContext, commentDate, DateUtils.FORMAT_SHOW_YEAR);
                holderview.timeTv.setText(dateText);
            }
        }
        holderview.contentTv.setText(pinglun.getContent());


        return convertView;
    }


}
