/*
 * Binds a list of AddressInfo records to rows showing each record's name and address. It reuses
 * recycled rows through a holder stored in the view's tag, so the row's child views are looked up
 * only once.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.AddressInfo;

import java.util.ArrayList;

public class AddressAdapter extends BaseAdapter {
    Boolean fouceflag;
    private LayoutInflater mInflater;
    private ArrayList<AddressInfo> datas=new ArrayList<AddressInfo>();
    private Context mContext;
    /**
     * Keeps the caller's list object itself rather than a copy, so later edits to that list change
     * what the adapter shows once the adapter is notified.
     */
    public AddressAdapter(Context context,ArrayList<AddressInfo> mdatas){
        this.mContext=context;
        this.datas=mdatas;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holderview holderview;
        AddressInfo info=datas.get(position);
        if(convertView==null){
            holderview=new Holderview();
            // The parent is passed with attach set to false so the row gets the list's layout
            // params without being added to it twice.
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_addressinfo,parent,false);
            holderview.name=(TextView) convertView.findViewById(R.id.name);
            holderview.address=(TextView) convertView.findViewById(R.id.address);
            convertView.setTag(holderview);
        }else{
            holderview=(Holderview)convertView.getTag();
        }
        holderview.name.setText(info.getName());
        holderview.address.setText(info.getAddress());
        return convertView;
    }

    @Override
    public int getCount(){
        return datas.size();
    }

    @Override
    public Object getItem(int position){
        return datas.get(position);
    }

    @Override
    public long getItemId(int position){
        // The row id is just its position, so ids shift when items are inserted or removed.
        return position;
    }

    static class Holderview{
        TextView name,address;
    }
}
