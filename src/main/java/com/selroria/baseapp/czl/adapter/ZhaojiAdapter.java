/*
 * Lists Hot items as rows of activity_zhaoji_list_item, with a title, content, time and a review
 * status text. The status comes from the item's img value. Rows are reused through a ViewHoder
 * kept in the row tag.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Hot;

public class ZhaojiAdapter extends AdapterBase<Hot> {

    Context mContext;
    private LayoutInflater mInflater;

    public ZhaojiAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) throws Exception {
        final Hot ht = mList.get(position);
        // This holder is filled only when a row is inflated; for a recycled row it is replaced by
        // the tagged holder.
        ViewHoder viewHoder = new ViewHoder();
        if (convertView != null) {
            viewHoder = (ViewHoder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.activity_zhaoji_list_item, null, true);
            viewHoder.content = (TextView) convertView.findViewById(R.id.tv_content);
            viewHoder.status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHoder.title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHoder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHoder);
        }
        viewHoder.title.setText(ht.getTitle());
        viewHoder.content.setText(ht.getContent());
        // getAddTime is displayed as returned, with no date formatting.
        viewHoder.tv_time.setText(ht.getAddTime());
        // Only "1" gives "审核完成". "0" and any other string, such as "2", show "等待审核".
        final String status = ht.getImg();
        if (status.equals("0")) {
            viewHoder.status.setText("等待审核");
        } else if (status.equals("1")) {
            viewHoder.status.setText("审核完成");
        }else{
            viewHoder.status.setText("等待审核");
        }
        return convertView;
    }


    @Override
    protected void onReachBottom() {

    }

    static class ViewHoder {
        TextView title;
        TextView content;
        TextView status;
        TextView tv_time;
    }
}
