/*
 * Shows Hot items as rows of new_attraction_item, with a title, like count, comment count, range
 * and a rounded-corner picture loaded through MyApplication's shared loader. A row is inflated
 * once and reused through a ViewHoder kept in the row tag.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Hot;
import com.selroria.baseapp.view.XCRoundRectImageView2;

public class ZhoubianAttractionAdapter extends AdapterBase<Hot> {

    /**
     * Built once per adapter: ic_picture is shown while loading and on failure, images are cached
     * in memory and on disk, and they are decoded as ARGB_8888.
     */
    DisplayImageOptions avatarDisplayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_picture)
            .showImageOnFail(R.drawable.ic_picture).cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

    Context mContext;
    private LayoutInflater mInflater;

    public ZhoubianAttractionAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) throws Exception {
        Hot hot = mList.get(position);
        ViewHoder viewHoder = new ViewHoder();
        if (convertView != null) {
            viewHoder = (ViewHoder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.new_attraction_item, null, true);
            viewHoder.title = (TextView) convertView.findViewById(R.id.tv_title);
            // The img view is cast to XCRoundRectImageView2, so the layout must declare that view
            // type at this id or the cast fails.
            viewHoder.pic = (XCRoundRectImageView2) convertView.findViewById(R.id.img);
            viewHoder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
            viewHoder.tv_pinglun = (TextView) convertView.findViewById(R.id.tv_pinglun);
            viewHoder.range = (TextView) convertView.findViewById(R.id.range);
            convertView.setTag(viewHoder);
        }
        viewHoder.title.setText(hot.getTitle());
        // A like count of 5 shows as "5人赞" and 3 comments show as "3评论"; the range is shown as
        // returned.
        viewHoder.tv_zan.setText(hot.getZam()+"人赞");
        viewHoder.tv_pinglun.setText(hot.getComment()+"评论");
        viewHoder.range.setText(hot.getRange());
        // Loads with MyApplication.samllPicOps rather than the options field declared above.
        MyApplication.fb.displayImage(hot.getImg(), viewHoder.pic,MyApplication.samllPicOps);
        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }


    static class ViewHoder {
        TextView title;
        XCRoundRectImageView2 pic;
        TextView tv_zan;
        TextView tv_pinglun;
        TextView range;
    }
}
