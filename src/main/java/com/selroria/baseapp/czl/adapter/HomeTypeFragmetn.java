/*
 * Fills rows of the webdetal_hot_item layout from Hot beans, showing a title, a like count, a view
 * count and a small picture. getExView inflates a row when none is recycled, and otherwise takes
 * the ViewHoder stored as the row's tag.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Hot;

public class HomeTypeFragmetn extends AdapterBase<Hot> {
    /**
     * Image options that show ic_picture both while loading and on failure, cache in memory and on
     * disk, and decode as ARGB_8888.
     */
    DisplayImageOptions avatarDisplayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_picture)
            .showImageOnFail(R.drawable.ic_picture)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888).build();
    private LayoutInflater mInflater;
    Context mContext;

    public HomeTypeFragmetn(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    protected void onReachBottom() {

    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) throws Exception {
        Hot hot = mList.get(position);
        // A fresh holder is made on every call but is replaced by the row's tag when a view is
        // recycled, so only a new row fills it.
        ViewHoder viewHoder = new ViewHoder();
        if (convertView != null) {
            viewHoder = (ViewHoder) convertView.getTag();

        } else {
            convertView = mInflater.inflate(R.layout.webdetal_hot_item, null, true);
            viewHoder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
            viewHoder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHoder.pic = (ImageView) convertView.findViewById(R.id.img);
            viewHoder.tv_pinglun = (TextView) convertView.findViewById(R.id.tv_pinglun);
            convertView.setTag(viewHoder);
        }
        viewHoder.title.setText(hot.getTitle());
        // Counts get unit suffixes: a zam of 12 shows as 12赞 (likes), and viewtimes of 300 shows
        // as 300浏览 (views).
        viewHoder.tv_zan.setText(hot.getZam() + "赞");
        viewHoder.tv_pinglun.setText(hot.getViewtimes() + "浏览");
        MyApplication.fb.displayImage(hot.getImg(), viewHoder.pic, MyApplication.samllPicOps);

        return convertView;
    }

    static class ViewHoder {
        TextView title;
        ImageView pic;
        TextView tv_zan;
        TextView tv_pinglun;

    }
}
