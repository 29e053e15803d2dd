/*
 * Shows Pinglun comments from the inherited mList in item_pinglun rows. Each row has avatar,
 * nickname, content, an absolute posting date, and a badge chosen by the comment's text label.
 * Unlike the BaseAdapter comment lists, its data comes from AdapterBase's mList, so getExView is
 * the only per-row method here. Child views are looked up once per inflated row and kept in a
 * Holderview tag.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Pinglun;
import com.selroria.baseapp.view.XCRoundRectImageView;

public class PinglunAdapter extends AdapterBase<Pinglun> {
    private Context mContext;
    private LayoutInflater mInflater;//加载布局解析器
    Boolean fouceflag;

    public PinglunAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getExView(final int position, View convertView, ViewGroup parent) {
        Holderview holderview = null;
        final Pinglun pinglun = mList.get(position);
        if (convertView == null) {
            holderview = new Holderview();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_pinglun, parent, false);
            holderview.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holderview.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holderview.bt_haoping = (TextView) convertView.findViewById(R.id.bt_haoping);
            holderview.bt_chaping = (TextView) convertView.findViewById(R.id.bt_chaping);
            holderview.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
            holderview.headIv = (XCRoundRectImageView) convertView.findViewById(R.id.headIv);
            convertView.setTag(holderview);
        } else {
            holderview = (Holderview) convertView.getTag();
        }

        // Both badges are hidden first so a recycled row does not keep the previous comment's
        // badge. Then "差评" shows bt_chaping and "好评" shows bt_haoping; any other value, including
        // null, leaves both hidden.
        holderview.bt_chaping.setVisibility(View.GONE);
        holderview.bt_haoping.setVisibility(View.GONE);
        if (TextUtils.equals(pinglun.getComment(), "差评")) {
            holderview.bt_chaping.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(pinglun.getComment(), "好评")) {
            holderview.bt_haoping.setVisibility(View.VISIBLE);
        }

        MyApplication.fb.displayImage(pinglun.getPortrait(), holderview.headIv, MyApplication.avatarOts);

        holderview.nameTv.setText(pinglun.getNickname());

        // An empty add_time shows no date; otherwise it must be numeric epoch seconds, or
        // Long.valueOf throws NumberFormatException.
        if (TextUtils.isEmpty(pinglun.getAdd_time())) {
            holderview.timeTv.setText("");
        } else {
            // The date is always absolute, with the year, whatever its age; there is no "刚刚" or
            // minutes-ago form as in the numbered comment adapters.
            long Time = Long.valueOf(pinglun.getAdd_time()) * 1000;
            String TimeStr = DateUtils.formatDateTime(mContext,
                    Time, DateUtils.FORMAT_SHOW_YEAR);
            holderview.timeTv.setText(TimeStr);
        }
        holderview.contentTv.setText(pinglun.getContent());
        return convertView;
    }

    static class Holderview {
        XCRoundRectImageView headIv;
        TextView bt_haoping;
        TextView bt_chaping;
        TextView nameTv;
        TextView timeTv;
        TextView contentTv;
    }

    /**
     * Left empty, so reaching the end of the list does nothing extra in this adapter.
     */
    @Override
    protected void onReachBottom() {

    }
}
