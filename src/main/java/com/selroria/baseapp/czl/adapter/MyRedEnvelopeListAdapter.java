/*
 * Binds each red-envelope record in mList to one row: a label and hint chosen by the record's
 * type, a status banner chosen by its status, the sender line and the add time formatted by
 * DateTools. Rows are recycled through a ViewHolder kept in the view's tag, so only new rows
 * inflate the layout and look up their child views. Tapping any row opens MyRedEnvelopeGetActivity
 * with the record's id as the "id" extra.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyRedEnvelopeGetActivity;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.MyRedEnvelopeListEntity;
import com.selroria.baseapp.util.DateTools;

public class MyRedEnvelopeListAdapter extends AdapterBase<MyRedEnvelopeListEntity.DataBean>{
    Context mContext;
    private LayoutInflater mInflater;
    public MyRedEnvelopeListAdapter(Context context){
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public int getItemViewType(int position) {
        MyRedEnvelopeListEntity.DataBean item = mList.get(position);
        return 1;
    }

    @Override
    protected void onReachBottom() {

    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) throws Exception {
        final MyRedEnvelopeListEntity.DataBean bean = mList.get(position);
        ViewHolder holder1;
        // A recycled row already carries the holder set in its tag at the end of an earlier bind,
        // so only a new row is inflated and searched with findViewById.
        if(convertView != null){
            holder1 = (ViewHolder) convertView.getTag();
        }else{
            holder1 = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_red_envelope_list_1, null, false);
            holder1.item_my_red_envelope_list_typename =  (TextView) convertView.findViewById(R.id.item_my_red_envelope_list_typename);
            holder1.item_my_red_envelope_list_type =  (TextView) convertView.findViewById(R.id.item_my_red_envelope_list_type);
            holder1.item_my_red_envelope_list_status =  (TextView) convertView.findViewById(R.id.item_my_red_envelope_list_status);
            holder1.item_my_red_envelope_list_addtime =  (TextView) convertView.findViewById(R.id.item_my_red_envelope_list_addtime);
            holder1.item_my_red_envelope_list_fra_status =  (RelativeLayout) convertView.findViewById(R.id.item_my_red_envelope_list_fra_status);
            holder1.item_my_red_envelope_list_content =  (TextView) convertView.findViewById(R.id.item_my_red_envelope_list_content);
        }

        // 2.更新数据
        holder1.item_my_red_envelope_list_addtime.setText(
                DateTools.getNewsDetailsDate(bean.getAdd_time())
        );
        // Type "1" gets the grab-envelope label and a wait-for-the-next-release hint; any other
        // type, including null, gets the collect-envelope label and a tap-for-details hint.
        if("1".equals(bean.getType())){
            holder1.item_my_red_envelope_list_typename.setText("抢红包");
            holder1.item_my_red_envelope_list_content.setText("请关注下次发放红包");
        }else {
            holder1.item_my_red_envelope_list_typename.setText("领取红包");
            holder1.item_my_red_envelope_list_content.setText("点击查看详情");
        }
        // Status "" and "0" hide the banner, "1" shows it with an all-grabbed message and "2" with
        // a sending-failed message; any other value leaves the banner's visibility and text as the
        // recycled row last had them.
        switch (bean.getStatus()){
            case ""://等待领取
                holder1.item_my_red_envelope_list_fra_status.setVisibility(View.GONE);
                break;
            case "0":
                holder1.item_my_red_envelope_list_fra_status.setVisibility(View.GONE);
                break;
            case "1":
                holder1.item_my_red_envelope_list_fra_status.setVisibility(View.VISIBLE);
                holder1.item_my_red_envelope_list_status.setText("已抢完 !");
                break;
            case "2":
                holder1.item_my_red_envelope_list_fra_status.setVisibility(View.VISIBLE);
                holder1.item_my_red_envelope_list_status.setText("红包发送失败 !");
                break;
        }
        // The sender's name is followed by a sent-you-an-envelope suffix, and the colour is reset
        // to black on every bind.
        holder1.item_my_red_envelope_list_type.setText( bean.getSname() +" 发来了红包");
        holder1.item_my_red_envelope_list_type.setTextColor(Color.BLACK);

        // The listener is replaced on every bind so a recycled row opens the record it now shows,
        // not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,MyRedEnvelopeGetActivity.class);
                intent.putExtra("id",bean.getId());
                mContext.startActivity(intent);
            }
        });
        // 5.为View指定tag
        convertView.setTag(holder1);
        return convertView;
    }

    /**
     * Caches the six child views of one row so rebinding skips the view lookups.
     */
    class ViewHolder {
        TextView item_my_red_envelope_list_addtime;
        TextView item_my_red_envelope_list_typename;
        TextView item_my_red_envelope_list_type;
        TextView item_my_red_envelope_list_status;
        RelativeLayout item_my_red_envelope_list_fra_status;
        TextView item_my_red_envelope_list_content;
    }
}
