/*
 * Binds ReferenceModel.DataBean items to rows that show a title, a minimum price and a price,
 * caching the three text views in a holder stored as the row's tag. Both price fields are shown as
 * strings with a unit suffix appended.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.ReferenceModel;

public class ReferencePricedapter extends AdapterBase<ReferenceModel.DataBean> {
    Context mContext;
    private LayoutInflater mInflater;

    public ReferencePricedapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(final int position, View convertView,
                             ViewGroup parent) throws Exception {
        final ReferenceModel.DataBean item = mList.get(position);

        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            // The holder is created only for a newly inflated row; recycled rows get theirs back
            // from the tag set below.
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_reference_pricedapter, null, true);
            holder.item_reference_pricedapter_title = (TextView) convertView.findViewById(R.id.item_reference_pricedapter_title);
            holder.item_reference_pricedapter_minprice = (TextView) convertView.findViewById(R.id.item_reference_pricedapter_minprice);
            holder.item_reference_pricedapter_price = (TextView) convertView.findViewById(R.id.item_reference_pricedapter_price);
            convertView.setTag(holder);
        }
        holder.item_reference_pricedapter_title.setText(item.getTitle());
        // The placeholder "暂无报价" is shown unchanged, and any other value gets "万元起" appended, so
        // "12.5" shows as "12.5万元起". A null value would appear as "null万元起" through string
        // concatenation.
        holder.item_reference_pricedapter_minprice.setText("暂无报价".equals(item.getMinprice())?"暂无报价":item.getMinprice() + "万元起");
        // No placeholder check is made here, so "15" simply shows as "15万".
        holder.item_reference_pricedapter_price.setText(item.getPrice() + "万");
        return convertView;
    }

    @Override
    protected void onReachBottom() {
    }

    static class ViewHolder {
        TextView item_reference_pricedapter_title;
        TextView item_reference_pricedapter_minprice;
        TextView item_reference_pricedapter_price;
    }
}
