/*
 * Fills one row per recharge or withdrawal record with its cash status text, its amount and its
 * add time formatted by DateTools. New rows are inflated once and keep their looked-up views in a
 * ViewHolder stored as the view's tag; recycled rows reuse that holder and only have their text
 * rewritten.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.MyRedEnvelopeWithdrawalsEntity;
import com.selroria.baseapp.util.DateTools;

/**
 * 我的红包充值提现列表适配器
 */

public class MyRedEnvelopeWithdrawalsAdapter extends AdapterBase<MyRedEnvelopeWithdrawalsEntity.DataBean> {
    Context mContext;
    private LayoutInflater mInflater;
    public MyRedEnvelopeWithdrawalsAdapter(Context context){
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }
    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) throws Exception {
        MyRedEnvelopeWithdrawalsEntity.DataBean bean = mList.get(position);
        // This fresh holder is kept only when a new row is inflated; for a recycled row it is
        // replaced by the holder found in the tag.
        ViewHolder viewhoder=new ViewHolder();
        if(convertView!=null){
            viewhoder=(ViewHolder)convertView.getTag();
        }else{
            // With a null root the attach flag has no effect, so the inflated row itself is
            // returned and later tagged with its holder.
            convertView=mInflater.inflate(R.layout.item_my_red_envelope_withdrawals,null, true);
            viewhoder.title=(TextView) convertView.findViewById(R.id.item_my_red_envelope_withdrawals_title);
            viewhoder.content=(TextView) convertView.findViewById(R.id.item_my_red_envelope_withdrawals_content);
            viewhoder.money=(TextView) convertView.findViewById(R.id.item_my_red_envelope_withdrawals_moery);
            viewhoder.time=(TextView) convertView.findViewById(R.id.item_my_red_envelope_withdrawals_time);
            convertView.setTag(viewhoder);
        }
        // Status text and amount are shown as the server sends them, with no formatting.
        viewhoder.content.setText(bean.getCashstatus());
        viewhoder.money.setText(bean.getCharge());
        viewhoder.time.setText(
                DateTools.getNewsDetailsDate(bean.getAdd_time())
        );
        return convertView;
    }
    static class ViewHolder {
        TextView title;
        TextView content;
        TextView money;
        TextView time;
    }
    @Override
    protected void onReachBottom() {

    }
}
