/*
 * Shows Duijangjilu records with name, points, status, use type and a small logo, and opens a
 * detail screen when a row is tapped. The row's use type decides the target activity, and the
 * record id travels with the intent.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.DuihuanDetailActivity;
import com.selroria.baseapp.czl.LuckDetailActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Duijangjilu;

public class DuihuanJiluAdapter extends AdapterBase<Duijangjilu> {

    String uid;
    private LayoutInflater mInflater;
    Context mContext;

    public DuihuanJiluAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // Reads mList directly, so the list must not be null when the view asks for its size.
        return mList.size();
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent)
            throws Exception {
        final Duijangjilu ht = mList.get(position);
        // A fresh holder is built on each call and replaced by the tagged one when a row is
        // recycled.
        ViewHoder viewHoder = new ViewHoder();
        if (convertView != null) {
            viewHoder = (ViewHoder) convertView.getTag();
        } else {
            // Inflating with a null root leaves the true attach flag without effect.
            convertView = mInflater.inflate(
                    R.layout.item_duihuanjilu, null, true);
            viewHoder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHoder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHoder.tv_point = (TextView) convertView.findViewById(R.id.tv_point);
            viewHoder.tv_usetype = (TextView) convertView.findViewById(R.id.tv_usetype);
            viewHoder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
            convertView.setTag(viewHoder);
        }
        // The listener covers the whole row and is reset on each bind, so it refers to the record
        // now shown.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The use type is compared with TextUtils.equals, which does not throw on null;
                // "兑换" means redeem and goes to DuihuanDetailActivity, "抽奖" means lottery draw and
                // goes to LuckDetailActivity, and both pass the record id as "id".
                Intent intent = new Intent();
                // open the detail screen that matches the record's use type
                if (TextUtils.equals("兑换", ht.getUsetype())) {
                    intent.putExtra("id", ht.getId());
                    intent.setClass(mContext, DuihuanDetailActivity.class);
                } else if (TextUtils.equals("抽奖", ht.getUsetype())) {
                    intent.putExtra("id", ht.getId());
                    intent.setClass(mContext, LuckDetailActivity.class);
                }
                mContext.startActivity(intent);


            }
        });
        viewHoder.tv_name.setText(ht.getCname());
        viewHoder.tv_point.setText(ht.getPoints());
        viewHoder.tv_status.setText(ht.getStatus());
        viewHoder.tv_usetype.setText(ht.getUsetype());
        MyApplication.fb.displayImage(ht.getImg(), viewHoder.img_logo,
                MyApplication.samllPicOps);
        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    static class ViewHoder {
        public TextView tv_name, tv_status, tv_point, tv_usetype;
        ImageView img_logo;
    }
}
