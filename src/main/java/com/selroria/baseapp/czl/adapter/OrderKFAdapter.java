/*
 * Fills general_kf_order_item rows from OrderSellerModel.DataBean entries in the inherited mList.
 * Each row shows the title, a booking line built from intro, and the date passed through
 * DateTools.getStrTime_ymd_cn. Child views are found once per inflated row and kept in the view's
 * tag for reuse.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.OrderSellerModel;
import com.selroria.baseapp.util.DateTools;

public class OrderKFAdapter extends AdapterBase<OrderSellerModel.DataBean> {
    Context mContext;
    private LayoutInflater mInflater;

    public OrderKFAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(final int position, View v, ViewGroup parent)
            throws Exception {
        final OrderSellerModel.DataBean order = mList.get(position);
        ViewHolder h = new ViewHolder();
        // On recycle the tagged holder replaces the new one, so its fields point at this row's own
        // child views.
        if (v != null) {
            h = (ViewHolder) v.getTag();
        } else {
            v = mInflater.inflate(R.layout.general_kf_order_item, null, true);
            h.info = (TextView) v.findViewById(R.id.order_info);
            h.order_info_ = (TextView) v.findViewById(R.id.order_info_);
            h.date = (TextView) v.findViewById(R.id.order_date);
            h.reveiw = (Button) v.findViewById(R.id.order_validate);
            v.setTag(h);

        }
        h.info.setText(order.getTitle());
        // The label is "预订张数 ：" (booked count), then intro, then the unit 张. For intro "3" it
        // shows "预订张数 ：3张", and a null intro prints as "null".
        h.order_info_.setText("预订张数 ："+order.getIntro()+"张");
        h.date.setText(DateTools.getStrTime_ymd_cn(order.getDate()));

        return v;
    }

    @Override
    protected void onReachBottom() {
    }

    static class ViewHolder {
        TextView info;
        TextView date;
        Button reveiw;
        TextView order_info_;
    }
}
