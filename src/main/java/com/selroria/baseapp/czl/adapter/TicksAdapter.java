/*
 * Lists the tickets of one ticket group as rows of xiangqing_headview_three_lv_item, showing the
 * name, booking end, new price and a struck-through old price. Each row has two actions. tv_sm
 * opens TicketTypeActivity through an Intent that the host supplies with setIntent. tv_yy opens
 * AppointmentActitvity with details read from static fields of XiangqingFragment. Binding also
 * writes the checked flag of each ticket it displays.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.TicketTypeActivity;
import com.selroria.baseapp.czl.activity.AppointmentActitvity;
import com.selroria.baseapp.czl.activity.fragment.XiangqingFragment;
import com.selroria.baseapp.czl.bean.ShowDeisdeModel;

public class TicksAdapter extends AdapterBase<ShowDeisdeModel.TickGroupBean.TicketInfoBean> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Supplied by the host through setIntent and reused for every tv_sm tap. setIntent must be
     * called before such a tap, because the handler adds extras to this object and starts it. Each
     * tap overwrites the same three extras.
     */
    Intent intent;
    Boolean fouceflag;

    /**
     * Keeps the caller's Intent as it is, so any extras the caller already put on it are passed on
     * to TicketTypeActivity.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    public TicksAdapter(Context context) {
        this.mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getExView(int position, View convertView, ViewGroup parent) {
        final ShowDeisdeModel.TickGroupBean.TicketInfoBean ticket = mList.get(position);
        Holderview holderview = null;
        if (convertView == null) {
            holderview = new Holderview();
            convertView = mInflater.inflate(R.layout.xiangqing_headview_three_lv_item, null);
            holderview.tv_newprice1 = (TextView) convertView.findViewById(R.id.tv_newprice1);
            holderview.tv_oldprice1 = (TextView) convertView.findViewById(R.id.tv_oldprice1);
            holderview.tv_tick1_name = (TextView) convertView.findViewById(R.id.tv_tick1_name);
            holderview.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            holderview.ischecked = (ImageView) convertView.findViewById(R.id.ischecked);
            holderview.tv_yy = (ImageView) convertView.findViewById(R.id.tv_yy);
            holderview.tv_sm = (TextView) convertView.findViewById(R.id.tv_sm);
            convertView.setTag(holderview);
        } else {
            holderview = (Holderview) convertView.getTag();
        }
        // The check mark is set on every bind, so a recycled row shows its own item. The first row
        // starts checked and the rest unchecked, and the item's checked flag follows.
        if (position == 0) {
            ticket.setChecked(true);
            holderview.ischecked.setImageDrawable(MyApplication.getApp().getResources().getDrawable(R.drawable.redchecked));
        } else {
            ticket.setChecked(false);
            holderview.ischecked.setImageDrawable(MyApplication.getApp().getResources().getDrawable(R.drawable.gender_icon_unselected));
        }
        // setFlags replaces the paint's flags with the strike-through flag alone. It runs on every
        // bind, so recycled rows keep the line.
        holderview.tv_oldprice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        // A new price of 80 shows as "￥80元", while the old price below gets only the "￥" prefix.
        holderview.tv_newprice1.setText("￥" + ticket.getNew_price() + "元");
        holderview.tv_time.setText(ticket.getBookend());
        holderview.tv_tick1_name.setText(ticket.getName());
        holderview.tv_oldprice1.setText("￥" + ticket.getOld_price());
        holderview.tv_sm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ticket is the final local captured during this bind, so the extras match the row
                // as it is currently shown.
                intent.putExtra("tv_tick1_name", ticket.getName());
                intent.putExtra("tv_newprice1", ticket.getNew_price() + "");
                intent.putExtra("id", ticket.getId());
                intent.setClass(mContext, TicketTypeActivity.class);
                mContext.startActivity(intent);
            }
        });
        holderview.tv_yy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(mContext, AppointmentActitvity.class);
                // The static fields are read at tap time, so the appointment screen gets whatever
                // XiangqingFragment last stored, not data from this ticket.
                i.putExtra("id", XiangqingFragment.id);//id
                i.putExtra("title",XiangqingFragment.title);//标题
                i.putExtra("img", XiangqingFragment.image);
                i.putExtra("text",XiangqingFragment.text);
                mContext.startActivity(i);
            }
        });


        return convertView;

    }

    @Override
    protected void onReachBottom() {
    }


    static class Holderview {
        TextView tv_newprice1;
        TextView tv_oldprice1;
        TextView tv_tick1_name;
        TextView tv_time;
        ImageView ischecked;
        ImageView tv_yy;
        TextView tv_sm;
    }
}
