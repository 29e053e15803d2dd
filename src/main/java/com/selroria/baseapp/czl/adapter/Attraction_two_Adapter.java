/*
 * Renders Hot items as deal rows: a title, a like count, a comment count, a struck-through
 * original price beside the current price, a distance text and an image. AdapterBase supplies
 * mList and calls getExView per row, and row views are reused through a tagged holder. Images load
 * through MyApplication.fb with this adapter's own display options rather than the shared ones.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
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

public class Attraction_two_Adapter extends AdapterBase<Hot> {
    Context mContext;

    /**
     * Shows ic_picture while loading and on failure, caches in memory and on disk, and decodes at
     * ARGB_8888, the full-quality bitmap format.
     */
    DisplayImageOptions avatarDisplayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_picture).showImageOnFail(R.drawable.ic_picture).cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();

    private LayoutInflater mInflater;

    public Attraction_two_Adapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) throws Exception {
        Hot ht = mList.get(position);
        // The new holder is replaced by the tagged one whenever a recycled row is passed in.
        ViewHoder viewHoder = new ViewHoder();
        if (convertView != null) {
            viewHoder = (ViewHoder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.eat_live_item, null, true);
            viewHoder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHoder.pic = (ImageView) convertView.findViewById(R.id.img);
            viewHoder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHoder.new_price = (TextView) convertView.findViewById(R.id.new_price);
            viewHoder.tv_zan = (TextView) convertView.findViewById(R.id.tv_zan);
            viewHoder.tv_pinglun = (TextView) convertView.findViewById(R.id.tv_pinglun);
            viewHoder.origin_pay = (TextView) convertView.findViewById(R.id.origin_pay_txt);
            viewHoder.range = (TextView) convertView.findViewById(R.id.range);
            convertView.setTag(viewHoder);
        }
        // setFlags replaces all paint flags with strike-through plus anti-alias, so repeating it
        // on every bind yields the same result for new and recycled rows.
        viewHoder.origin_pay.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        viewHoder.title.setText(ht.getTitle());
        // The counts get the suffixes for likes and comments, e.g. "5" gives "5赞" and "2" gives
        // "2评论".
        viewHoder.tv_zan.setText(ht.getZam() + "赞");
        viewHoder.tv_pinglun.setText(ht.getComment() + "评论");

        // Both prices get a yuan sign, e.g. an old price "88" is shown as "¥88" and drawn struck
        // through.
        viewHoder.origin_pay.setText("¥" + ht.getOldPrice());
        viewHoder.new_price.setText("¥" + ht.getNewPrice());
        viewHoder.range.setText(ht.getRange());
        // Image loading is started on every bind, so a recycled row gets the current item's image
        // rather than the previous one.
        MyApplication.fb.displayImage(ht.getImg(), viewHoder.pic,avatarDisplayImageOptions);
        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    static class ViewHoder {
        TextView title, new_price, tv_zan, tv_pinglun, origin_pay, time, range;
        ImageView pic;
    }
}
