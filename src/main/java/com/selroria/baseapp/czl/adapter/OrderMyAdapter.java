/*
 * Shows the user's OrderSellerModel.DataBean orders in general_my_order_item rows and routes each
 * row's button to a follow-up screen. A single adapter-wide status, set through setStatus, picks
 * the button label for every row. Together with each order's type, it also decides which activity
 * a click starts and which extras go with it. Rows reuse a ViewHolder stored in the view's tag.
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
import com.selroria.baseapp.czl.OnlineBooking1Activity;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.UserOrderResultThreeActivity;
import com.selroria.baseapp.czl.UserOrderResultTwoActivity;
import com.selroria.baseapp.czl.bean.OrderSellerModel;

public class OrderMyAdapter extends AdapterBase<OrderSellerModel.DataBean> {
    Context mContext;
    private LayoutInflater mInflater;
    /**
     * Shared by all rows. The default of 1 gives the "查看" label and the last click branch. Labels
     * change only when getExView runs again, so call setStatus before the list is redrawn.
     */
    int status=1;
    public void setStatus(int status){
        this.status=status;
    }
    public OrderMyAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(final int position, View v, ViewGroup parent)
            throws Exception {
        final OrderSellerModel.DataBean order = mList.get(position);
        ViewHolder h = new ViewHolder();
        if (v != null) {
            h = (ViewHolder) v.getTag();
        } else {
            v = mInflater.inflate(R.layout.general_my_order_item, null, true);
            h.info = (TextView) v.findViewById(R.id.order_info);
            h.order_info_ = (TextView) v.findViewById(R.id.order_info_);
            h.date = (TextView) v.findViewById(R.id.order_date);
            h.reveiw = (Button) v.findViewById(R.id.order_validate);
            v.setTag(h);
        }
        h.info.setText(order.getTitle());
        h.order_info_.setText("预订张数 ："+order.getIntro());
        // Unlike OrderKFAdapter, the date string is shown as received, without DateTools
        // formatting.
        h.date.setText(order.getDate());
        final Intent intent=new Intent();
        // Label by status: 0 gives "立即支付" (pay now), 6 gives "已取消" (cancelled), and any other
        // value gives "查看" (view).
        if(status==0) {
            h.reveiw.setText("立即支付");
        }else if(6==status){
            h.reveiw.setText("已取消");
        } else {
            h.reveiw.setText("查看");
        }

        h.reveiw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // status is read when the button is pressed, not when the row was bound. A
                // setStatus call after binding therefore changes the target, while the label stays
                // as it was until the next redraw. A null type is not "hotel" and takes the else
                // path.
                if("hotel".equals(order.getType())){
                    intent.putExtra("id",order.getId());
                    // For hotel orders the "title" extra is filled from getIntro(); the non-hotel
                    // branches below fill it from getTitle().
                    intent.putExtra("title",order.getIntro());
                    intent.setClass(mContext, UserOrderResultThreeActivity.class);
                    mContext.startActivity(intent);
                }else{
                    // Status 0 sends the order id as "ddid" to OnlineBooking1Activity. Status 4
                    // sends "id" and the status itself, and any other status sends "id" and
                    // "title"; both of these go to UserOrderResultTwoActivity.
                    if(status==0){
                        intent.setClass(mContext, OnlineBooking1Activity.class);
                        intent.putExtra("ddid", order.getId());
                    }else if(4==status){
                        intent.putExtra("id",order.getId());
                        intent.putExtra("status",status);
                        intent.setClass(mContext, UserOrderResultTwoActivity.class);
                    }else{
                        intent.putExtra("id",order.getId());
                        intent.putExtra("title",order.getTitle());
                        intent.setClass(mContext, UserOrderResultTwoActivity.class);
                    }
                    mContext.startActivity(intent);
                }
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
        Button reveiw;
        TextView order_info_;
    }
}
