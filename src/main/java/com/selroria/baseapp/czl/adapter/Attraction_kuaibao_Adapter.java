/*
 * Renders Kuaibao items as rows with a title, a formatted publish time, a view count, a type name
 * and a large thumbnail. AdapterBase supplies mList and calls getExView per row, and row views are
 * reused through a tagged holder. The literal text "null" in the time and title fields is shown as
 * empty.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Kuaibao;

public class Attraction_kuaibao_Adapter extends AdapterBase<Kuaibao>{
    DisplayImageOptions avatarDisplayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.ic_picture).showImageOnFail(R.drawable.ic_picture).cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
    private LayoutInflater mInflater;
    Context mContext;

    public Attraction_kuaibao_Adapter(Context context){
        mContext=context;
        mInflater=(LayoutInflater)context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) throws Exception {
        Kuaibao ht=mList.get(position);
        // The new holder is discarded and replaced by the tagged one when a row is recycled.
        ViewHoder viewHoder=new ViewHoder();
        if(convertView!=null){
            viewHoder=(ViewHoder) convertView.getTag();
        }else{
            convertView=mInflater.inflate(R.layout.item_kuaibao,null,true);
            viewHoder.tv_title=(TextView)convertView.findViewById(R.id.tv_title);
            viewHoder.img_logo=(ImageView)convertView.findViewById(R.id.img_logo);
            viewHoder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
            viewHoder.tv_number=(TextView)convertView.findViewById(R.id.tv_number);
            viewHoder.tv_class=(TextView)convertView.findViewById(R.id.tv_class);
            convertView.setTag(viewHoder);
        }
        // add_time is in seconds; for example "1500000000" is multiplied by 1000 and formatted as
        // a date that includes the year.
        if(!TextUtils.equals(ht.getAdd_time(),"null")){
            long time=Long.valueOf(ht.getAdd_time())*1000;
            String dateTime = DateUtils.formatDateTime(mContext, time, DateUtils.FORMAT_SHOW_YEAR);
            viewHoder.tv_time.setText(dateTime);
        }else{
            // Setting empty text instead of skipping keeps a recycled row from showing the
            // previous item's date.
            viewHoder.tv_time.setText("");
        }
        if(!TextUtils.equals(ht.getTitle(),"null")){
            viewHoder.tv_title.setText(ht.getTitle());
        }else{
            // Cleared for the same reason, so a reused row never keeps an older title.
            viewHoder.tv_title.setText("");
        }
        // The view count is followed by the suffix for people who have viewed it, e.g. "30" gives
        // "30人浏览".
        viewHoder.tv_number.setText(ht.getViewtimes()+"人浏览");
        viewHoder.tv_class.setText(ht.getTypename());
        // Uses the shared big-picture options, unlike the small thumbnails in AttractionAdapter.
        MyApplication.fb.displayImage(ht.getThumbnail(), viewHoder.img_logo, MyApplication.bigPicOps);
        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    static class ViewHoder{
        TextView tv_title,tv_time,tv_number,tv_class;
        ImageView img_logo;
    }
}
