/*
 * Binds each Kuaibao post to a card row with avatar, name, time, intro, a thumbnail strip, praise
 * and comment counts, an inline comment list and a comment box. Click handlers are set again on
 * each bind and open the gallery, user profile, detail screen, login screen or share sheet. Other
 * handlers post comments or praises through MyApplication.http, and their callbacks write the
 * results back into the Kuaibao item and the row's views. The ViewHolder carries the comment list
 * and adapter so the send callback can tell whether its row has since been rebound.
 * setListViewHeightBasedOnChildren sums item heights to size a list to its full content.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.GentuanDetailActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.UserInfoActivity;
import com.selroria.baseapp.czl.activity.HomePagePictureGallery_kuaibaoActivity;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.bean.Kuaibao;
import com.selroria.baseapp.czl.bean.Pinglun;
import com.selroria.baseapp.util.ShareUtil;
import com.selroria.baseapp.view.Mylistview;
import com.selroria.baseapp.view.XCRoundRectImageView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public  class KuaibaoList_twoAdapter extends AdapterBase<Kuaibao> {

	private LayoutInflater inflater;
	private Context context;
	protected int index=-1;
	/**
	 * Cover image URL given once for the whole list; every row passes it to the detail screen and
	 * to the share sheet.
	 */
	String imgurl;
	
	public KuaibaoList_twoAdapter(Context context,String imgurl) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.imgurl=imgurl;
	}

	@Override
	public View getExView(final int position, View convertView, ViewGroup parent) {
		final Kuaibao ht = mList.get(position);
		// Final so the listeners and request callbacks below can use it. The same holder is reused
		// when the row is recycled, so a callback that finishes later sees whatever item the row
		// shows by then.
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_tow_kuaibaolist, null);
			holder.listview = (Mylistview) convertView.findViewById(R.id.listview);
			holder.headIv = (XCRoundRectImageView) convertView.findViewById(R.id.headIv);
			holder.ll_imgs = (LinearLayout) convertView.findViewById(R.id.ll_imgs);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			holder.tv_zhan = (TextView) convertView.findViewById(R.id.tv_zhan);
			holder.tv_pinlun = (TextView) convertView.findViewById(R.id.tv_pinlun);
			holder.edt_comments = (EditText) convertView.findViewById(R.id.edt_comments);
			holder.btn_send = (Button) convertView.findViewById(R.id.btn_send);
			holder.ll_pinglun = (LinearLayout) convertView.findViewById(R.id.ll_pinglun);
			holder.ll_zhan = (LinearLayout) convertView.findViewById(R.id.ll_zhan);
			holder.ll_fenxiang = (LinearLayout) convertView.findViewById(R.id.ll_fenxiang);
			holder.img_zhan = (ImageView) convertView.findViewById(R.id.img_zhan);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_content.setText(ht.getIntro());
		holder.tv_zhan.setText(ht.getPraise());
		// A recycled row may still show another post's praised icon.
		holder.img_zhan.setBackgroundResource(R.drawable.ic_sc_praise_normal1454292520717);
		int number = ht.getSimgs().size();
		holder.ll_imgs.removeAllViews();
		for (int i = 0; i < number; i++) {
			final View view = inflater.inflate(R.layout.item_imgview, holder.ll_imgs, false);
			ImageView img = (ImageView) view.findViewById(R.id.img);
			// Copy of i that the click listener can capture; tapping the third thumbnail sends
			// index "2" as a string together with the full bimgs list.
			final int postion = i;
			img.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.putExtra("index", ""+postion);
					intent.putExtra("list", ht.getBimgs());
					intent.setClass(context, HomePagePictureGallery_kuaibaoActivity.class);
					context.startActivity(intent);
					
				}
			});
			MyApplication.fb.displayImage(ht.getSimgs().get(i).toString(), img, MyApplication.bigPicOps);
			holder.ll_imgs.addView(view);
		}
		MyApplication.fb.displayImage(ht.getPortrait(), holder.headIv, MyApplication.avatarOts);
		// Set again on every bind so the listener captures the ht of the current position, not the
		// item the recycled row showed before.
		holder.headIv.setOnClickListener(new View.OnClickListener() {
			

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, UserInfoActivity.class);
    			intent.putExtra("uid", ht.getUid());
             	context.startActivity(intent);
				
			}
		});
		holder.tv_name.setText(ht.getNickname());
		// When add_time is the text "null", tv_time is cleared; otherwise seconds are
		// multiplied by 1000, e.g. 1454292520 becomes 1454292520000.
		if (!TextUtils.equals(ht.getAdd_time().toString(), "null")) {
			long l = Long.valueOf(ht.getAdd_time()) * 1000;
			String times = DateUtils.formatDateTime(context, l,DateUtils.FORMAT_SHOW_YEAR);
			holder.tv_time.setText(times);
		} else {
			holder.tv_time.setText("");
		}
		// Locals fixed for this bind; the send callback keeps using this item's list, adapter and
		// views even if the holder is later rebound.
		final EditText ed =holder.edt_comments;
		final ListView listview =holder.listview;
		final TextView pinlunnumber = holder.tv_pinlun;
		// The holder shares the item's own comment list, so a comment added after a successful
		// send is stored in the Kuaibao and still appears when the row is bound again.
		holder.pingluns = ht.getPingluns();
		holder.pinglunAdapter = new Pinglun3Adapter(context, holder.pingluns);
		holder.listview.setAdapter(holder.pinglunAdapter);
		final ArrayList<Pinglun> pingluns = holder.pingluns;
		final Pinglun3Adapter pinglunAdapter = holder.pinglunAdapter;
		holder.tv_pinlun.setText(ht.getNumber_pinglun());
		// The time extra is read from the displayed text, so the detail screen receives the
		// formatted date or an empty string, not the raw add_time.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
        		intent.setClass(context, GentuanDetailActivity.class);
        		intent.putExtra("imgurl", imgurl);
        		intent.putExtra("username", ht.getNickname());
        		intent.putExtra("userimg", ht.getPortrait());
        		intent.putExtra("time", holder.tv_time.getText().toString());
        		intent.putExtra("intro",  ht.getIntro());
        		intent.putExtra("bimgs", ht.getBimgs());
        		intent.putExtra("simgs", ht.getSimgs());
        		intent.putExtra("pinglunnumber", ht.getNumber_pinglun());
        		intent.putExtra("id", ht.getId());
        		intent.putExtra("uid", ht.getUid());
        		intent.putExtra("pingluns", ht.getPingluns());
        		intent.putExtra("zhannumber", ht.getPraise());
        		context.startActivity(intent);
				
			}
		});
		holder.btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order: empty text shows a toast, then a missing uid opens the
				// login screen; in both cases no request is sent and the typed text stays.
				if (TextUtils.isEmpty(ed.getText().toString())) {
					Toast.makeText(context, "请输入评论内容", 10).show();
					return;
				} else if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
					Intent intent = new Intent();
					intent.setClass(context, LoginActivity.class);
					context.startActivity(intent);
					return;
				} 

				final String content = ed.getText().toString();
				AjaxParams ps = new AjaxParams();
				ps.put("uid", MyApplication.sp.getUid());
				ps.put("itemid",ht.getId());
			    ps.put("type", "expressnews");
				ps.put("content", content);
				MyApplication.http.post("http://2016.tours.example/comment/addcomment", ps,new AjaxCallBack<String>() {

							@Override
							public void onStart() {
								
								super.onStart();
							}
							
							@Override
							public void onSuccess(String t) {
								try {
									// Only status 1 counts as success; any other status is ignored
									// without a message, and a reply that cannot be parsed only
									// prints its stack trace.
									if (new JSONObject(t).getInt("status") == 1) {
										// Instead of reloading, a comment is built locally from
										// the sent text and the signed-in user's uid, nickname and
										// portrait, with an empty add_time, and appended to the
										// list.
										Pinglun newpinglun = new Pinglun();
										newpinglun.setAdd_time("");
										// The content was read when send was tapped, so clearing
										// ed below does not affect it.
										newpinglun.setContent(content);
										newpinglun.setUid(MyApplication.sp.getUid());
										ed.setText("");
										newpinglun.setNickname(MyApplication.sp.getNikeName());
										newpinglun.setPortrait(MyApplication.sp.getUserImage());
										pingluns.add(newpinglun);
										pinglunAdapter.notifyDataSetChanged();
										listview.setSelection(listview.getCount() - 1);
										// The count is held as text: "4" is parsed, raised to 5
										// and stored back in ht as "5".
										int i = Integer.valueOf(ht.getNumber_pinglun());
										i++;
										ht.setNumber_pinglun("" + i);
										// The same list means the holder still shows this item. If
										// the row was rebound to another post meanwhile, its count
										// is left alone, and the new value is shown from ht on the
										// next bind.
										if (holder.pingluns == pingluns) {
											pinlunnumber.setText("" + i);
										}
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
							@Override
							public void onFailure(Throwable t, String strMsg) {
								Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
							}
						});

			}
		});
		holder.ll_fenxiang.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The title is the poster's nickname followed by a fixed suffix, and the link ends
				// with the item id.
				ShareUtil.showOnekeyshare(context, ""+ht.getNickname()+"的跟团", imgurl, ht.getIntro(), "http://2016.tours.example/home/expressnews/view/id/"+ht.getId());
				
				
			}
		});
		holder.ll_zhan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
					  Intent intent = new Intent(context, LoginActivity.class);
					     context.startActivity(intent);
					return;
				} 
				// The flag is always "T" here, so every tap sends the same praise request.
				String flag = "T";
				MyApplication.http.get("http://2016.tours.example/home/praise/praise/uid/"+MyApplication.sp.getUid()+
						"/aid/"+ht.getId()+"/type/expressnews"+"/flag/"+flag, new AjaxCallBack<String>() {
					
					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(String t) {
						try {
							// The shown praise count comes from the "praise" field of the reply,
							// not from a local increment, and is kept in ht.
							if (new JSONObject(t).getInt("status") == 1) {
								ht.setPraise(""+new JSONObject(t).getInt("praise"));
								// The praised icon is kept only on the view, not in ht, so the
								// reset in each bind shows the normal icon again once the row is
								// rebound.
								holder.img_zhan.setBackgroundResource(R.drawable.ic_sc_praise_normal14542925207117);
								holder.tv_zhan.setText(ht.getPraise());
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						Toast.makeText(context, strMsg, Toast.LENGTH_LONG).show();
					}
				});
			}
		});
		return convertView;
	}
	
	@Override
	protected void onReachBottom() {

	}

	/**
	 * Holds the row's views plus the comment list and adapter of the last bind; the send callback
	 * compares the list by reference.
	 */
	public static class ViewHolder {

		XCRoundRectImageView headIv;
		LinearLayout ll_imgs;
		public TextView tv_name;
		public TextView tv_time;
		public TextView tv_content;
		public TextView tv_zhan;
		LinearLayout ll_pinglun;
		LinearLayout ll_zhan;
		public TextView tv_pinlun;
		EditText edt_comments;
		Button btn_send;
		Mylistview listview;
		LinearLayout ll_fenxiang;
		private ImageView img_zhan;
		Pinglun3Adapter pinglunAdapter;
		ArrayList<Pinglun> pingluns;

	}
	
	/**
	 * Sets a list's height to fit all its items. Each item is built fresh with getView and no
	 * convertView, then measured with measure(0, 0), an unspecified spec in both directions. The
	 * heights are summed with one divider between each pair, so three 50 px items with a 2 px
	 * divider give 150 + 2 * 2 = 154. It returns unchanged when there is no adapter, and the cast
	 * requires a BaseAdapter.
	 */
	public void setListViewHeightBasedOnChildren(ListView listView)
    {
        BaseAdapter listAdapter =
                (BaseAdapter) listView.getAdapter();

        if (listAdapter == null)
        {
            return;
        }
        int totalHeight = 0;
        int count = listAdapter.getCount();
        for (int i = 0; i < count; i++)
        {
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params =  listView.getLayoutParams();
        // With zero items the divider term is zero.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
