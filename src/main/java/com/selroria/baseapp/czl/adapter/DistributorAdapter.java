/*
 * Lists distributor entries from DistributorModel.DataBean, showing type, title and address, and
 * makes the phone label start a call to the entry's number. It implements AdapterBase's getExView
 * hook, creating a ViewHolder only when a row is first inflated and reading it back from the tag
 * for recycled rows.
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

public class DistributorAdapter extends AdapterBase<DistributorModel.DataBean> {

    private LayoutInflater mInflater;
    Context mContext;

    public DistributorAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent)
            throws Exception {
        // ht is final so the click listeners below can capture it; each bind captures the entry
        // now at this position.
        final DistributorModel.DataBean ht = mList.get(position);

        ViewHolder viewhoder;
        if (convertView != null) {
            viewhoder = (ViewHolder) convertView.getTag();
        } else {
            viewhoder = new ViewHolder();
            // A null root means the true attach flag is ignored and the row comes back unattached.
            convertView = mInflater.inflate(
                    R.layout.item_distributor, null, true);
            viewhoder.item_distributor_tv1 = (TextView) convertView.findViewById(R.id.item_distributor_tv1);
            viewhoder.item_distributor_title = (TextView) convertView.findViewById(R.id.item_distributor_title);
            viewhoder.item_distributor_address = (TextView) convertView.findViewById(R.id.item_distributor_address);
            viewhoder.item_distributor_phone = (TextView) convertView.findViewById(R.id.item_distributor_phone);
            viewhoder.item_distributor_xj = (TextView) convertView.findViewById(R.id.item_distributor_xj);
            convertView.setTag(viewhoder);
        }
        // Only these three labels receive text; the phone label is given a click action but no
        // text here.
        viewhoder.item_distributor_tv1.setText(ht.getType());
        viewhoder.item_distributor_title.setText(ht.getTitle());
        viewhoder.item_distributor_address.setText(ht.getAddress());
        // Reassigned on every bind so a recycled row never dials a previous entry's number.
        viewhoder.item_distributor_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action string equals Intent.ACTION_CALL, which places the call directly
                // rather than opening the dialer, so the platform requires the CALL_PHONE
                // permission.
                Intent phoneIntent = new Intent(
                        "android.intent.action.CALL", Uri.parse("tel:" + ht.getTel()));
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
        TextView item_distributor_phone, item_distributor_xj, item_distributor_tv1, item_distributor_title, item_distributor_address;
    }
}
