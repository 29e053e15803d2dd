/*
 * Binds each comment entry of a line's detail data to a row showing the commenter's avatar,
 * nickname, short-form time and content. A row view is inflated only when no convertView is given;
 * its views are looked up once and kept in a ViewHoder stored in the view's tag. Every bind
 * overwrites all four views, so recycled rows carry nothing over.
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
import com.selroria.baseapp.czl.bean.LineDetailsModel;
import com.selroria.baseapp.util.DateUtils;

public class LineDetailAdapter extends AdapterBase<LineDetailsModel.LinesBean.CommentBean.ListBean> {
    Context mContext;
    private LayoutInflater mInflater;//创建一个inflater类

    public LineDetailAdapter(Context context) {//通过构造函数的形参将调用该listAdapter的Context 传进来
        mContext = context;
        mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);//通过系统服务依据context获取到LAYOUT_INFLATER_SERVICE服务，inflater
    }

    @Override
    protected void onReachBottom() {

    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) throws Exception {
        // 获取数据

        final LineDetailsModel.LinesBean.CommentBean.ListBean ht = mList.get(position);
        // A fresh holder is made on every call but replaced by the tagged one when a view is
        // recycled, so it survives only for newly inflated rows.
        ViewHoder viewHoder = new ViewHoder();

        if (convertView != null) {//判断convertView是否为空,空的时候生成界面
            viewHoder = (ViewHoder) convertView.getTag();//取出holder
        } else {
            // With a null root the attach flag has no effect; the root view of the inflated layout
            // is returned.
            convertView = mInflater.inflate(R.layout.line_detail_list_item, null, true);//通过布局文件为convertView生成视图
            viewHoder.line_details_itme_img = (ImageView) convertView.findViewById(R.id.line_details_itme_img);//获取convertView的图标从convertView上
            viewHoder.line_details_itme_title = (TextView) convertView.findViewById(R.id.line_details_itme_title);//获取convertView上的text
            viewHoder.line_details_itme_time = (TextView) convertView.findViewById(R.id.line_details_itme_time);
            viewHoder.line_details_itme_content = (TextView) convertView.findViewById(R.id.line_details_itme_content);
            convertView.setTag(viewHoder);//存入holder
        }
        //为控件设定数据
        viewHoder.line_details_itme_title.setText(ht.getNickname());
        // DateUtils here is the app's own util class imported above, not
        // android.text.format.DateUtils.
        viewHoder.line_details_itme_time.setText(DateUtils.getShortTime(ht.getAdd_time()));
        viewHoder.line_details_itme_content.setText(ht.getContent());
        MyApplication.fb.displayImage(ht.getPortrait() , viewHoder.line_details_itme_img, MyApplication.avatarOts);
        return convertView;
    }

    //缓存列表项中的控件
    static class ViewHoder {
        /**
         * One field per view of line_detail_list_item, filled once per inflated row and reused
         * while the view is recycled.
         */
        TextView line_details_itme_content;
        ImageView line_details_itme_img;
        TextView line_details_itme_title;
        TextView line_details_itme_time;
    }
}
