/*
 * Lists customer orders, each row showing the customer's name, phone, avatar and order date, with
 * a button that phones the customer. getExView reuses the ViewHolder tag of a recycled row and
 * reattaches the button listener on each bind, so the call goes to the order the row currently
 * shows.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Order;
import com.selroria.baseapp.util.DateTools;
import com.selroria.baseapp.view.XCRoundRectImageView;

public class KehuOrderAdapter extends AdapterBase<Order> {

    private LayoutInflater mInflater;
    Context mContext;
    public KehuOrderAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }


    @Override
    protected void onReachBottom() {
    }

    @Override
    protected View getExView(int position,View convertView,ViewGroup parent) throws Exception {
       final Order order = mList.get(position);
        // A new holder is made on each call but is replaced by the tag when a row is recycled.
        ViewHolder viewhoder = new ViewHolder();
        if (convertView != null) {
            viewhoder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.general_kehuorder_item,null,true);
            viewhoder.username = (TextView) convertView.findViewById(R.id.user_name);
            viewhoder.userphone= (TextView) convertView.findViewById(R.id.user_phone);
            viewhoder.img = (XCRoundRectImageView) convertView.findViewById(R.id.headIv);
            viewhoder.date = (TextView) convertView.findViewById(R.id.order_date);
            viewhoder.reveiw = (Button) convertView.findViewById(R.id.order_validate);

            convertView.setTag(viewhoder);
        }
        viewhoder.username.setText(order.getUserName());
        viewhoder.userphone.setText(order.getUserPhone());

        // The avatar is loaded through the shared image loader with the app's avatar options.
        MyApplication.fb.displayImage(order.getPortrait(), viewhoder.img,MyApplication.avatarOts);

        // The date text is produced by DateTools from the order's createtime.
        viewhoder.date.setText(DateTools.getStrTime_ymd_cn(order.getCreatetime()));
        viewhoder.reveiw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // ACTION_CALL places the call directly instead of opening the dialer, and it needs
                // the CALL_PHONE permission; the number is the order's phone under the tel:
                // scheme.
                Intent intent = new Intent(
                        Intent.ACTION_CALL, Uri.parse("tel:" + order.getUserPhone()));
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }
    static class ViewHolder {
        TextView username;
        TextView userphone;
        XCRoundRectImageView img;
        TextView date;
        Button reveiw;
    }
}
