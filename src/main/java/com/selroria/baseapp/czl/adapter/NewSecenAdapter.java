/*
 * Shows one row per NewPhoto with the uploader's nickname, an avatar loaded through
 * MyApplication.fb with the avatar options, and a line giving the photo count and the update time.
 * New rows inflate activity_new_scene_item and store a ViewHolder in their tag; recycled rows
 * reuse that holder and only have their contents rebound.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.NewPhoto;
import com.selroria.baseapp.view.XCRoundRectImageView;

public class NewSecenAdapter extends AdapterBase<NewPhoto> {
    Context mContext;
    private LayoutInflater mInflater;

    public NewSecenAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) throws Exception {
        final NewPhoto photo = mList.get(position);
        ViewHoder viewHoder = new ViewHoder();
        if (convertView != null) {
            // A recycled row reuses the holder stored in its tag, so the fresh holder above is
            // discarded.
            viewHoder = (ViewHoder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(
                    R.layout.activity_new_scene_item, null,
                    true);
            viewHoder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHoder.user = (XCRoundRectImageView) convertView.findViewById(R.id.img_user);
            viewHoder.picnum = (TextView) convertView.findViewById(R.id.tv_phot_num);
            convertView.setTag(viewHoder);
        }
        viewHoder.name.setText(photo.getNikename());
        String timeLong = "";
        // An empty update_time skips date formatting and leaves only the count; otherwise the
        // value in seconds is multiplied by 1000 for DateUtils.
        if (!photo.getUpdate_time().equals("")) {
            long time = Long.valueOf(photo.getUpdate_time()) * 1000l;
            timeLong = DateUtils.formatDateTime(mContext, time, DateUtils.FORMAT_SHOW_YEAR);
        }
        // Reads 共, the count, 张, a space and the date, e.g. 共5张 followed by nothing when
        // update_time is empty.
        viewHoder.picnum.setText("共" + photo.getPcount() + "张 " + timeLong);
        MyApplication.fb.displayImage(photo.getPortrait(), viewHoder.user, MyApplication.avatarOts);
        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    /**
     * Holds the looked-up child views of one row.
     */
    static class ViewHoder {
        TextView name;
        XCRoundRectImageView user;
        TextView picnum;
        GridView pic;
    }

}
