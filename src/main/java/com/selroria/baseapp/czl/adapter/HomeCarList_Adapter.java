/*
 * Binds car list entries to rows that show a title, a category name, a Chinese-format date, a view
 * count and a logo image. Each row is inflated once and reused through the ViewHoder kept in its
 * tag. Every bind sets all five views again, so a recycled row shows nothing left over from its
 * previous item.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.CarListModel;
import com.selroria.baseapp.util.DateTools;

public class HomeCarList_Adapter extends AdapterBase<CarListModel.DataBean> {
    Context mContext;
    private LayoutInflater mInflater;

    public HomeCarList_Adapter(Context context) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * onReachBottom is empty, so reaching the end of the list sets off nothing from this adapter.
     */
    @Override
    protected void onReachBottom() {
    }


    @Override
    protected View getExView(int position, View convertView, final ViewGroup parent) throws Exception {
        CarListModel.DataBean model = mList.get(position);
        // The fresh holder is only used when a new row is inflated; for a recycled row it is
        // replaced by the one stored in the tag.
        ViewHoder hoder = new ViewHoder();
        if (convertView != null) {
            hoder = (ViewHoder) convertView.getTag();
        } else {
            // Inflating with a null parent means the list's layout params are not applied to the
            // row root while it is inflated.
            convertView = mInflater.inflate(R.layout.fragment_home_car_list_item, null, true);
            hoder.fragment_home_car_list_item_title = (TextView) convertView.findViewById(R.id.fragment_home_car_list_item_title);
            hoder.fragment_home_car_list_item_class = (TextView) convertView.findViewById(R.id.fragment_home_car_list_item_class);
            hoder.fragment_home_car_list_item_title_time = (TextView) convertView.findViewById(R.id.fragment_home_car_list_item_title_time);
            hoder.fragment_home_car_list_item_title_number = (TextView) convertView.findViewById(R.id.fragment_home_car_list_item_title_number);
            hoder.fragment_home_car_list_item_lmg_logo = (ImageView) convertView.findViewById(R.id.fragment_home_car_list_item_lmg_logo);
            convertView.setTag(hoder);
        }
        hoder.fragment_home_car_list_item_title.setText(model.getTitle());
        hoder.fragment_home_car_list_item_class.setText(model.getName());
        hoder.fragment_home_car_list_item_title_time.setText(DateTools.getStrTime_ymd_cn(model.getAdd_time()));
        // The view count gets the suffix "人浏览", so 12 shows as "12人浏览".
        hoder.fragment_home_car_list_item_title_number.setText(model.getViewtimes() + "人浏览");
        // The logo uses the same bigPicOps options as the article images in HomeCarListAdapter.
        MyApplication.fb.displayImage(model.getImg(), hoder.fragment_home_car_list_item_lmg_logo, MyApplication.bigPicOps);
        return convertView;
    }

    /**
     * Each holder field is named after the view id it is looked up by in getExView.
     */
    static class ViewHoder {
        TextView fragment_home_car_list_item_title;
        TextView fragment_home_car_list_item_class;
        TextView fragment_home_car_list_item_title_time;
        ImageView fragment_home_car_list_item_lmg_logo;
        TextView fragment_home_car_list_item_title_number;
    }

}
