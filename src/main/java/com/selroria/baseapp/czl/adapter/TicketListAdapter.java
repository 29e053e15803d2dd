/*
 * Shows distributor entries as rows of item_distributor, filling type, title and address text from
 * each DistributorModel.DataBean and letting the phone view start a call. A row is inflated once
 * and its views are cached in a ViewHolder kept in the row's tag, so a recycled row skips the
 * findViewById lookups.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.DistributorModel;

public class TicketListAdapter extends AdapterBase<DistributorModel.DataBean> {

    /**
     * Kept so that the click handlers can start activities from the row.
     */
    Context mContext;
    private LayoutInflater mInflater;

    public TicketListAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) throws Exception {
        final DistributorModel.DataBean ht = mList.get(position);

        ViewHolder viewhoder;
        if (convertView != null) {
            viewhoder = (ViewHolder) convertView.getTag();
        } else {
            viewhoder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_distributor, null,
                    true);

            // The holder's five views are looked up only here, and the bind steps below rely on
            // them being set whenever the row comes from convertView.
            viewhoder.item_distributor_tv1 = (TextView) convertView
                    .findViewById(R.id.item_distributor_tv1);
            viewhoder.item_distributor_title = (TextView) convertView
                    .findViewById(R.id.item_distributor_title);
            viewhoder.item_distributor_address = (TextView) convertView
                    .findViewById(R.id.item_distributor_address);
            viewhoder.item_distributor_phone = (TextView) convertView
                    .findViewById(R.id.item_distributor_phone);
            viewhoder.item_distributor_xj = (TextView) convertView.findViewById(R.id.item_distributor_xj);
            convertView.setTag(viewhoder);
        }

        viewhoder.item_distributor_tv1.setText(ht.getType());
        viewhoder.item_distributor_title.setText(ht.getTitle());
        viewhoder.item_distributor_address.setText(ht.getAddress());
        // Listeners are set on every bind, not only at inflate time, so a recycled row dials the
        // number of the item it now shows rather than the item it was created for.
        viewhoder.item_distributor_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL places the call with no dialer step, which Android allows only when
                // the app holds the CALL_PHONE permission; the URI is "tel:" followed by getTel()
                // as returned.
                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + ht.getTel()));
                //启动
                mContext.startActivity(phoneIntent);
            }
        });
        viewhoder.item_distributor_xj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        return convertView;
    }


    @Override
    protected void onReachBottom() {

    }



    static class ViewHolder {
        TextView item_distributor_address;
        TextView item_distributor_title;
        TextView item_distributor_tv1;
        TextView item_distributor_phone;
        TextView item_distributor_xj;

    }
}
