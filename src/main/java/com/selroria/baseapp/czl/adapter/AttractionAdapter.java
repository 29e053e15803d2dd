/*
 * Renders Hot items as rows with a title, a "want to go" count, a view count, a distance text and
 * a rounded thumbnail. AdapterBase holds mList and calls getExView for each row. Row views are
 * recycled through a holder kept in the tag, and images load through MyApplication.fb with the
 * shared small-picture options.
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

public class AttractionAdapter extends AdapterBase<Hot> {
    Context mContext;
    DisplayImageOptions avatarDisplayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_picture).showImageOnFail(R.drawable.ic_picture).cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
    private LayoutInflater mInflater;

    public AttractionAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) throws Exception {
        Hot ht= mList.get(position);
        // A fresh holder is made on every call but is replaced by the tagged one when a recycled
        // row is passed in.
        ViewHoder viewHoder=new ViewHoder();
        if(convertView!=null){
            viewHoder=(ViewHoder)convertView.getTag();
        }else{
            // With a null root the attach flag has no effect, so the inflated row is returned
            // unattached and without parent layout params.
            convertView=mInflater.inflate(R.layout.new_attraction_item,null,true);
            viewHoder.title=(TextView)convertView.findViewById(R.id.tv_title);
            viewHoder.pic=(XCRoundRectImageView2)convertView.findViewById(R.id.img);
            viewHoder.tv_zan=(TextView)convertView.findViewById(R.id.tv_zan);
            viewHoder.tv_pinglun=(TextView)convertView.findViewById(R.id.tv_pinglun);
            viewHoder.range=(TextView)convertView.findViewById(R.id.range);
            convertView.setTag(viewHoder);
        }
        viewHoder.title.setText(ht.getTitle());
        // The zam count is shown followed by the suffix meaning people who want to go, e.g. "12"
        // gives "12人想去".
        viewHoder.tv_zan.setText(ht.getZam() + "人想去");
        viewHoder.tv_pinglun.setText(ht.getViewtimes() + "浏览");
        // Shown as given; ZhoubianFragment fills it with "0km" when the server sends null.
        viewHoder.range.setText(ht.getRange());
        MyApplication.fb.displayImage(ht.getImg(),viewHoder.pic, MyApplication.samllPicOps);
        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    static class ViewHoder{
        TextView title;
        TextView tv_zan;
        TextView tv_pinglun;
        TextView range;
        XCRoundRectImageView2 pic;
    }
}
