/*
 * Binds each money-list record for the business side to a row with type name, message, amount and
 * time. It uses the same item_my_red_envelope layout and view ids as MyRedEnvelopeAdapter. The
 * only difference in binding is the time text, built by DateTools.getNewsDetailsDate from
 * add_time. Rows are recycled through a ViewHolder stored in the view's tag.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.MoneyListModel;
import com.selroria.baseapp.util.DateTools;

public class MyRedEnvelopeBusiAdapter extends AdapterBase<MoneyListModel.DataBean> {
    Context mContext;
    private LayoutInflater mInflater;//创建一个inflater类

    public MyRedEnvelopeBusiAdapter(Context context) {//通过构造函数的形参将调用该listAdapter的Context 传进来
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

        final MoneyListModel.DataBean ht = mList.get(position);
        // Replaced by a new holder when the row is inflated, or by the tagged holder when a
        // convertView is reused.
        ViewHolder viewhoder = new ViewHolder();

        if (convertView != null) {//判断convertView是否为空,空的时候生成界面
            viewhoder = (ViewHolder) convertView.getTag();//取出holder
        } else {
            viewhoder = new ViewHolder();
            // With a null root the attach flag has no effect; the root of the inflated layout
            // becomes the row.
            convertView = mInflater.inflate(R.layout.item_my_red_envelope, null, true);//通过布局文件为convertView生成视图
            viewhoder.typename = (TextView) convertView.findViewById(R.id.my_red_envelope_itme_typename);
            viewhoder.msg = (TextView) convertView.findViewById(R.id.my_red_envelope_itme_msg);
            viewhoder.money = (TextView) convertView.findViewById(R.id.my_red_envelope_itme_money);
            viewhoder.add_time = (TextView) convertView.findViewById(R.id.my_red_envelope_itme_add_time);
            convertView.setTag(viewhoder);
        }
        viewhoder.typename.setText(ht.getTypename());
        viewhoder.msg.setText(ht.getMsg());
        viewhoder.money.setText(ht.getMoney());
        // Only this line differs from MyRedEnvelopeAdapter: the time text comes from
        // DateTools.getNewsDetailsDate.
        viewhoder.add_time.setText(DateTools.getNewsDetailsDate(ht.getAdd_time()));
        return convertView;
    }

    //缓存列表项中的控件
    static class ViewHolder {
        /**
         * Four text views found once per inflated row and reused while the view is recycled.
         */
        TextView typename;
        TextView msg;
        TextView add_time;
        TextView money;
    }
}
