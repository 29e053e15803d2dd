/*
 * Renders UnionModel.DataBean items as rows of fragment_union_item: the name, the type, an image
 * loaded through the application's shared loader, a formatted update time and a view count. A row
 * is inflated once and its views are kept in a ViewHoder in the tag for reuse.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.UnionModel;
import com.selroria.baseapp.util.DateTools;

public class UnionAdapter extends AdapterBase<UnionModel.DataBean> {

    Context mContext;
    private LayoutInflater mInflater;

    public UnionAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) throws Exception {
        final UnionModel.DataBean ht = mList.get(position);
        // This new holder is filled only when a row is inflated; for a recycled row it is replaced
        // by the holder stored in the tag.
        ViewHoder viewHoder=new ViewHoder();
        if (convertView != null) {
            viewHoder = (ViewHoder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.fragment_union_item, null,true);
            viewHoder.union_title = (TextView) convertView.findViewById(R.id.union_title);
            viewHoder.union_status = (TextView) convertView.findViewById(R.id.union_status);
            viewHoder.union_imgage = (ImageView) convertView.findViewById(R.id.union_imgage);
            viewHoder.union_date = (TextView) convertView.findViewById(R.id.union_date);
            viewHoder.union_azm = (TextView) convertView.findViewById(R.id.union_azm);
            convertView.setTag(viewHoder);
        }
        viewHoder.union_title.setText(ht.getName());
        viewHoder.union_status.setText(ht.getType());
        // Both the loader and the bigPicOps display options come from MyApplication.
        MyApplication.fb.displayImage(ht.getImg(), viewHoder.union_imgage,MyApplication.bigPicOps);
        viewHoder.union_date.setText(DateTools.getStrTime_ymd_hms1(ht.getUpdata_time()));
        // A count of 12 shows as "12人浏览". The value is concatenated as returned, so a null count
        // would show as "null人浏览".
        viewHoder.union_azm.setText(ht.getViewtimes()+"人浏览");
        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    static class ViewHoder {
        TextView union_title;
        TextView union_status;
        ImageView union_imgage;
        TextView union_date;
        TextView union_azm;
    }
}
