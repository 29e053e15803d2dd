/*
 * Lists distributor entries with a tappable check icon whose state is stored on each DataBean, not
 * on the row view. When a row is first inflated, the item at position 0 is marked checked and the
 * others unchecked. After that every bind redraws the icon from the item's own flag, and a tap
 * toggles flag and icon together. The model passed in is kept in the public mDistributorModel
 * field.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.DistributorModel;

public class DistributorTwoAdapter extends AdapterBase<DistributorModel.DataBean> {

    private LayoutInflater mInflater;
    Context mContext;
    public DistributorModel mDistributorModel;

    public DistributorTwoAdapter(Context context, DistributorModel model) {
        mContext = context;
        mDistributorModel = model;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent)
            throws Exception {
        // ht is final so the listener can read and change this entry's check flag at tap time.
        final DistributorModel.DataBean ht = mList.get(position);

        ViewHolder viewhoder;
        if (convertView != null) {
            viewhoder = (ViewHolder) convertView.getTag();
        } else {
            viewhoder = new ViewHolder();
            convertView = mInflater.inflate(
                    R.layout.item_distributor_two, null, true);
            viewhoder.item_distributor_tv1 = (TextView) convertView.findViewById(R.id.item_distributor_tv1);
            viewhoder.item_distributor_title = (TextView) convertView.findViewById(R.id.item_distributor_title);
            viewhoder.item_distributor_address = (TextView) convertView.findViewById(R.id.item_distributor_address);
            viewhoder.item_distributor_check = (ImageView) convertView.findViewById(R.id.item_distributor_check);
            // the first item starts out checked
            if (position == 0) {
                ht.setCheck(true);
                viewhoder.item_distributor_check.setImageDrawable(MyApplication.getApp().getResources().getDrawable(R.drawable.collection_sync_success));
            } else {
                // The default is written only on fresh inflation, so an item bound into a recycled
                // row keeps whatever flag it already holds.
                ht.setCheck(false);
                viewhoder.item_distributor_check.setImageDrawable(MyApplication.getApp().getResources().getDrawable(R.drawable.gender_icon_unselected));
            }
            convertView.setTag(viewhoder);
        }
        viewhoder.item_distributor_tv1.setText(ht.getType());
        viewhoder.item_distributor_title.setText(ht.getTitle());
        viewhoder.item_distributor_address.setText(ht.getAddress());
        // Redraws from the stored flag on every bind, replacing the icon a recycled row carried
        // over from its previous item.
        viewhoder.item_distributor_check.setImageDrawable(MyApplication.getApp().getResources().getDrawable(ht.isCheck() ? R.drawable.collection_sync_success : R.drawable.gender_icon_unselected));

        // Copies the holder into a final local for the anonymous listener to capture.
        final ViewHolder holder = viewhoder;
        viewhoder.item_distributor_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i("isCheck", "" + ht.isCheck());
                // Each tap flips only this item; checking one entry leaves the others as they are,
                // so several can be checked at once.
                if (!ht.isCheck()) {
                    holder.item_distributor_check.setImageDrawable(MyApplication.getApp().getResources().getDrawable(R.drawable.collection_sync_success));
                    ht.setCheck(true);
                } else {
                    holder.item_distributor_check.setImageDrawable(MyApplication.getApp().getResources().getDrawable(R.drawable.gender_icon_unselected));
                    ht.setCheck(false);
                }
            }
        });


        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    static class ViewHolder {
        boolean isCheck;
        ImageView item_distributor_check;
        TextView item_distributor_phone, item_distributor_xj, item_distributor_tv1, item_distributor_title, item_distributor_address;
    }
}
