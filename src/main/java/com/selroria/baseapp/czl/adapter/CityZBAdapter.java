/*
 * Renders Hot entries as rows with a title, content, an image passed to MyApplication.fb, and a
 * category label chosen from the entry's type code. It fills the getExView hook of AdapterBase and
 * reuses rows through a ViewHoder kept in the view tag.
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
import com.selroria.baseapp.czl.bean.Hot;

public class CityZBAdapter extends AdapterBase<Hot> {

    private LayoutInflater mInflater;
    Context mContext;

    public CityZBAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent)
            throws Exception {
        final Hot ht = mList.get(position);

        // A fresh holder is made on every call; for a recycled row it is replaced by the one
        // stored in the tag.
        ViewHoder viewHoder = new ViewHoder();
        if (convertView != null) {
            viewHoder = (ViewHoder) convertView.getTag();
        } else {
            // With a null root the true attach flag has no effect, so the row is returned
            // unattached for the list to place.
            convertView = mInflater.inflate(
                    R.layout.activity_zhoubian_item, null, true);

            viewHoder.content = (TextView) convertView
                    .findViewById(R.id.tv_content);
            viewHoder.title = (TextView) convertView
                    .findViewById(R.id.tv_title);
            viewHoder.select = (TextView) convertView
                    .findViewById(R.id.tv_selection);

            viewHoder.pic = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(viewHoder);
        }
        // Type "1" labels the row nearby hotels, "2" nearby attractions and "3" nearby dining;
        // each branch sets VISIBLE because a recycled row may still be hidden from an earlier
        // item.
        if (ht.getType().equals("1")) {
            viewHoder.select.setText("周边酒店");
            viewHoder.select.setVisibility(View.VISIBLE);
        } else if (ht.getType().equals("2")) {
            viewHoder.select.setText("周边景点");
            viewHoder.select.setVisibility(View.VISIBLE);
        } else if (ht.getType().equals("3")) {
            viewHoder.select.setText("周边餐饮");
            viewHoder.select.setVisibility(View.VISIBLE);
        } else {
            // Any other code, an empty one included, hides the label.
            viewHoder.select.setVisibility(View.GONE);

        }
        viewHoder.title.setText(ht.getTitle());
        viewHoder.content.setText(ht.getContent());
        MyApplication.fb.displayImage(ht.getImg(), viewHoder.pic,
                MyApplication.pic);
        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    static class ViewHoder {
        TextView title, select;
        TextView content;
        ImageView pic;

    }
}
