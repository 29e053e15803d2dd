/*
 * Lists Kuaibao posts for the user given by uid, each row showing the month and day of its add
 * time, title, type name, poster nickname, view count and a cover image loaded through
 * MyApplication.fb. Tapping a row opens Kuaibao_list_Activity with the post id and the adapter's
 * uid. When uid is the logged-in uid, rows also show a check-register button that opens
 * CheckRegisterActivity for the post and a delete button whose confirm popup calls delete. On a
 * status of 1 from the server, delete removes the post from mList and redraws the list. Rows are
 * recycled through a ViewHolder kept in the view's tag.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.CheckRegisterActivity;
import com.selroria.baseapp.czl.Kuaibao_list_Activity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.Kuaibao;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MygentuanAdapter extends AdapterBase<Kuaibao> {
    Context mContext;
    private LayoutInflater mInflater;
    /**
     * Owner of the listed posts; it gates the owner-only buttons and is passed both to the detail
     * screen and with delete requests.
     */
    String uid;
    public MygentuanAdapter(Context context, String uid) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.uid=uid;
    }
    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    protected View getExView(final int position, View convertView, final ViewGroup parent) throws Exception {
        final Kuaibao item = mList.get(position);
        // Replaced by the tag's holder when the row is recycled, so only a newly inflated row
        // fills this one.
        ViewHoder viewHoder = new ViewHoder();
        if(convertView != null){
            viewHoder=(ViewHoder)convertView.getTag();
        }else {
            convertView=mInflater.inflate(
                    R.layout.adapter_mygentaun_item,
                    null, true);
            viewHoder.tv_day=(TextView) convertView.findViewById(R.id.tv_day);
            viewHoder.tv_mouth=(TextView) convertView.findViewById(R.id.tv_mouth);
            viewHoder.tv_delete=(TextView) convertView.findViewById(R.id.tv_delete);
            viewHoder.tv_checkregister=(TextView) convertView.findViewById(R.id.tv_checkregister);
            // Owner-only buttons are revealed when a row is inflated; because uid never changes
            // for the adapter, recycled rows keep the right visibility.
            if(TextUtils.equals(uid, MyApplication.sp.getUid())){
                viewHoder.tv_delete.setVisibility(View.VISIBLE);
                viewHoder.tv_checkregister.setVisibility(View.VISIBLE);
            }
            viewHoder.tv_intro=(TextView) convertView.findViewById(R.id.tv_intro);
            viewHoder.tv_class=(TextView) convertView.findViewById(R.id.tv_class);
            viewHoder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
            viewHoder.tv_lever=(TextView) convertView.findViewById(R.id.tv_lever);
            viewHoder.tv_number=(TextView) convertView.findViewById(R.id.tv_number);
            viewHoder.vp = (ImageView) convertView.findViewById(R.id.vp);
            if(TextUtils.equals(uid, MyApplication.sp.getUid())){
                viewHoder.tv_delete.setVisibility(View.VISIBLE);
                viewHoder.tv_checkregister.setVisibility(View.VISIBLE);
            }
            convertView.setTag(viewHoder);
        }
        // Seconds to milliseconds for DateUtils; e.g. an add_time of 2 becomes 2000.
        long time=Long.valueOf(item.getAdd_time())*1000l;
        String date = DateUtils.formatDateTime(mContext, time, DateUtils.FORMAT_SHOW_YEAR);
        // The localized date must contain 年, 月 and 日: the month is the text after 年 through 月, and
        // the day is the text between 月 and 日.
        String mouth=date.substring(date.indexOf("年")+1,date.indexOf("月")+1);
        String day=date.substring(date.indexOf("月")+1,date.indexOf("日"));
        viewHoder.tv_mouth.setText(mouth);
        viewHoder.tv_day.setText(day);
        // Listeners are set again on every bind so a recycled row acts on the post it now shows.
        viewHoder.tv_checkregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id",item.getId());
                intent.setClass(MygentuanAdapter.this.mContext,CheckRegisterActivity.class);
                MygentuanAdapter.this.mContext.startActivity(intent);
            }
        });
        viewHoder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View pop_view=(mInflater.inflate(R.layout.dialog_deletegentuan, null, true));
                TextView tv_yes=(TextView)pop_view.findViewById(R.id.tv_yes);
                TextView tv_no=(TextView)pop_view.findViewById(R.id.tv_no);
                WindowManager m=(WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);
                // Both sides come from the display width, so a 900-pixel-wide display gives a 600
                // by 300 popup.
                int width=m.getDefaultDisplay().getWidth();
                int high=m.getDefaultDisplay().getWidth();
                final PopupWindow popupWindow=new PopupWindow(pop_view,width*2/3,high/3,true);
                // The background drawable lets outside touches dismiss the popup; the
                // constructor's last argument makes it focusable.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                // Centered in the window of the list that holds this row.
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

                tv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes the row holding this post's id once the server confirms.
                        MygentuanAdapter.this.delete(item.getId());
                        popupWindow.dismiss();
                    }
                });
                tv_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });

            }
        });
        viewHoder.tv_intro.setText(item.getTitle());
        viewHoder.tv_class.setText(item.getTypename());
        viewHoder.tv_name.setText(item.getNickname());
        // Shown as the view count followed by a people-viewed suffix, e.g. 12人浏览.
        viewHoder.tv_number.setText(item.getViewtimes()+"人浏览");
        MyApplication.fb.displayImage(item.getImg(), viewHoder.vp, MyApplication.bigPicOps);
        // Tapping the row opens the post's list screen for this id and passes the owner's uid
        // along.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, Kuaibao_list_Activity.class);
                intent.putExtra("id",item.getId());
                intent.putExtra("uid",uid);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    /**
     * Holds the child views looked up once per inflated row.
     */
    static  class ViewHoder{
        public TextView tv_delete;
        public TextView tv_day;
        public TextView tv_mouth;
        public TextView tv_intro;
        public TextView tv_class;
        public TextView tv_name;
        public TextView tv_lever;
        public TextView tv_number;
        public TextView tv_checkregister;
        public ImageView vp;
    }

    /**
     * Sends the adapter's uid and the post id to the delete endpoint; the delete button shows only
     * when uid is the logged-in uid, so that user is the one sent. On status 1 the first item with
     * that id is removed from mList and the list is redrawn. Other statuses and network failures
     * show a failure toast, while a reply that is not valid JSON is only logged and leaves the
     * list as it is.
     */
    private void delete(final String id){


        AjaxParams ps=new AjaxParams();
        ps.put("uid",uid);
        ps.put("id",id);

        MyApplication.http.post("http://api.example/home/expressnews/del",ps, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {

                try {
                    JSONObject jo=new JSONObject(t);
                    int status=jo.getInt("status");
                    if(status==1){

                        for (int i = 0; i < mList.size(); i++) {
                            if (TextUtils.equals(mList.get(i).getId(), id)) {
                                mList.remove(i);
                                break;
                            }
                        }
                        notifyDataSetChanged();
                    }else{
                        Toast.makeText(mContext,"删除失败",Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                Toast.makeText(mContext,"删除失败",Toast.LENGTH_LONG).show();
            }
        });
    }

}
