/*
 * Binds GeneralOrderEntity records from the inherited mList to general_order_item rows, showing
 * each order's sellerName and its createtime passed through DateTools.getStrTime_ymd_cn. The row's
 * button starts UserOrderResultActivity with the whole order attached under the key "order". Rows
 * are recycled through a ViewHolder stored in the view's tag.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.UserOrderResultActivity;
import com.selroria.baseapp.czl.bean.GeneralOrderEntity;
import com.selroria.baseapp.util.DateTools;

public class OrderAdapter extends AdapterBase<GeneralOrderEntity> {
    Context mContext;
    private LayoutInflater mInflater;
    public OrderAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    protected View getExView(final int position, View v, ViewGroup parent)
            throws Exception {
        final GeneralOrderEntity  order = mList.get(position);
        // A fresh holder is made on every call, but the tagged one replaces it when v is recycled,
        // so only newly inflated rows keep the new one.
        ViewHolder h = new ViewHolder();
        if (v != null) {
            h = (ViewHolder) v.getTag();
        } else {
            // With a null root the attach flag has no effect, so the inflated row comes back
            // unattached for the list to place.
            v = mInflater.inflate(R.layout.general_order_item, null, true);
            h.info = (TextView) v.findViewById(R.id.order_info);
            h.date = (TextView) v.findViewById(R.id.order_date);
            h.reveiw = (Button) v.findViewById(R.id.order_validate);
            v.setTag(h);

        }
        h.info.setText(order.sellerName);
        h.date.setText(DateTools.getStrTime_ymd_cn(order.createtime));
        // The listener is set on every bind, not only on inflation, so a recycled row's button
        // opens the order now at this position rather than the one the row showed before.
        h.reveiw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserOrderResultActivity.class);
                intent.putExtra("order", order);
                mContext.startActivity(intent);
            }
        });
        return v;
    }

    @Override
    protected void onReachBottom() {
    }

    static class ViewHolder {
        TextView info;
        TextView date;
        Button   reveiw;
    }
}
