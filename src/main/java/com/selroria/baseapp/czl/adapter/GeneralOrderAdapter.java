/*
 * Shows general orders as rows reading "预约<service>一次" (book the service once), with the creation
 * time formatted by DateTools, and a review button that opens UserOrderResultActivity for that
 * order. The int given to the constructor as isCQ is stored as userType and decides whether the
 * button appears.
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

public class GeneralOrderAdapter extends AdapterBase<GeneralOrderEntity> {
    private LayoutInflater mInflater;
    Context mContext;
    private int userType = 0;

    public GeneralOrderAdapter(Context context, int isCQ) {
        this.userType = isCQ;
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent)
            throws Exception {
        // Built on every call and swapped for the tagged holder when a row is recycled.
        ViewHolder viewHolder = new ViewHolder();
        if (convertView != null) {
            viewHolder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.general_order_item, null, true);
            viewHolder.info = (TextView) convertView.findViewById(R.id.order_info);
            viewHolder.date = (TextView) convertView.findViewById(R.id.order_date);
            viewHolder.reveiw = (Button) convertView.findViewById(R.id.order_validate);
            convertView.setTag(viewHolder);
        }
        final GeneralOrderEntity item = mList.get(position);
        viewHolder.info.setText("预约" + item.serviceName + "一次");
        viewHolder.date.setText(DateTools.getStrTime_ymd_cn(item.createtime));
        // only user type 0 gets the review button
        if(userType == 0){
            viewHolder.reveiw.setVisibility(View.VISIBLE);
        }else{
            // For other user types the button is GONE; its listener is still set below, but a GONE
            // view cannot be tapped.
            viewHolder.reveiw.setVisibility(View.GONE);
        }
        // Reset on each bind so a recycled row opens the order it now shows.
        viewHolder.reveiw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(mContext, UserOrderResultActivity.class);
                // putExtra with an object compiles only for a Serializable or Parcelable type, so
                // GeneralOrderEntity is one of these.
                intent.putExtra("order", item);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    static class ViewHolder {
        TextView info;
        TextView date;
        TextView validate;
        TextView name;
        Button reveiw;

    }
}
