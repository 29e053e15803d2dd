/*
 * Binds each Kuaibao item to a row that is itself a ListView. A header view shows the poster's
 * avatar, nickname, post time, intro and a strip of thumbnails, and the list body shows the item's
 * comments through a Pinglun3Adapter. Rows are recycled through a ViewHolder kept in the row's
 * tag. Every bind clears and rebuilds the thumbnail strip and sets a new comment adapter, so no
 * content from an earlier item stays behind.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Kuaibao;
import com.selroria.baseapp.czl.bean.Pinglun;

import java.util.ArrayList;

public  class KuaibaoListAdapter extends AdapterBase<Kuaibao>{

private LayoutInflater inflater;
private Context context;
/**
 * Replaced on every getExView call, so it refers only to the adapter of the row bound last.
 */
Pinglun3Adapter pinglunAdapter;


public KuaibaoListAdapter(Context context){
	 this.context = context;
	 
	    inflater = LayoutInflater.from(context);
}

@Override
protected void onReachBottom() {
	
}

@Override
public View getExView(int position, View convertView, ViewGroup parent) {
	final Kuaibao ht = mList.get(position);
	 ViewHolder holder ;
	if(convertView == null){
		holder = new ViewHolder() ;
		convertView = inflater.inflate(R.layout.item_kuaibaolist, null) ;
		// The header is inflated and added only when a row is first created, so a recycled row
		// keeps its single header instead of gaining another on each bind.
		holder.headview = inflater.inflate(R.layout.head_kuaibaolist, null);
		holder.listview = (ListView) convertView.findViewById(R.id.listview);
		holder.listview.addHeaderView(holder.headview);
		holder.headIv=(ImageView) holder.headview.findViewById(R.id.headIv);
		holder.ll_imgs=(LinearLayout) holder.headview.findViewById(R.id.ll_imgs);
		holder.tv_name=(TextView) holder.headview.findViewById(R.id.tv_name);
		holder.tv_time = (TextView) holder.headview.findViewById(R.id.tv_time);
		holder.tv_content = (TextView) holder.headview.findViewById(R.id.tv_content);
		convertView.setTag(holder) ;
	}else{
		holder = (ViewHolder) convertView.getTag() ;
	}
	int number=ht.getSimgs().size();
	// Needed because a recycled row still holds the previous item's thumbnails; with three simgs
	// entries the strip ends with exactly three item_imgview children.
	holder.ll_imgs.removeAllViews();
	for (int i=0;i<number;i++){
		 final   View view=inflater.inflate(R.layout.item_imgview, holder.ll_imgs ,false);
		ImageView img=(ImageView) view.findViewById(R.id.img);
    	MyApplication.fb.displayImage(ht.getSimgs().get(i).toString(),img, MyApplication.bigPicOps);
    	holder.ll_imgs.addView(view);
	}
    MyApplication.fb.displayImage(ht.getPortrait(),holder.headIv, MyApplication.avatarOts);
	holder.tv_name.setText(ht.getNickname());
	// When add_time is the text "null", tv_time is cleared so a recycled row shows no stale time.
	if(!TextUtils.equals(ht.getAdd_time().toString(), "null")){
	     // Seconds become milliseconds, e.g. 1000 becomes 1000000; any text other than "null" that
	     // is not a whole number makes Long.valueOf throw NumberFormatException.
	     long l = Long.valueOf(ht.getAdd_time())*1000;
	    String times = DateUtils.formatDateTime(context, l, DateUtils.FORMAT_SHOW_YEAR);
		holder.tv_time.setText(times);
	}else{
		holder.tv_time.setText("");
	}
	holder.tv_content.setText(ht.getIntro());
	ArrayList<Pinglun> pingluns = ht.getPingluns();
	
	// The new adapter wraps the item's own comment list and is set even when the row is recycled.
	pinglunAdapter = new Pinglun3Adapter(context, pingluns);
	holder.listview.setAdapter(pinglunAdapter);
	return convertView;
}
public static class ViewHolder{

  private ImageView headIv;
  LinearLayout ll_imgs;
  public TextView tv_name ;
  public TextView tv_time ;
  public TextView tv_content ;
 
  ListView listview;
  View headview;

}





}
