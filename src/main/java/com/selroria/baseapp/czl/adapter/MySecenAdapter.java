/*
 * Lists a user's scene posts, each row showing the intro text, the month and day cut out of the
 * post's add time, and its photos in a MyMultiImageView. When the adapter's uid equals the
 * logged-in uid from MyApplication.sp, rows show a delete button that opens a centered confirm
 * popup; confirming calls delete, which sends the post's aid to the server and, on success,
 * removes the matching item from mList and redraws the list. Row views are recycled through a
 * ViewHolder kept in the view's tag.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.XianChang;
import com.selroria.baseapp.view.MyMultiImageView;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class MySecenAdapter extends AdapterBase<XianChang> {
    Context mContext;
    private LayoutInflater mInflater;
    /**
     * User whose posts are listed; compared with the logged-in uid to decide whether rows offer
     * delete.
     */
    String uid;

    public MySecenAdapter(Context context, String uid) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
        this.uid = uid;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    protected View getExView(final int position, View convertView, final ViewGroup parent) throws Exception {
        final XianChang item = mList.get(position);
        ViewHoder viewHoder = new ViewHoder();
        if (convertView != null) {
            viewHoder = (ViewHoder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(
                    R.layout.adapter_myxianchang_item, null,
                    true);
            viewHoder.multiImageView = (MyMultiImageView) convertView.findViewById(R.id.multiImagView);
            viewHoder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
            viewHoder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            viewHoder.tv_mouth = (TextView) convertView.findViewById(R.id.tv_mouth);
            viewHoder.tv_delete = (TextView) convertView.findViewById(R.id.tv_delete);
            // Visibility is decided only when a row is inflated; since uid is fixed for the
            // adapter, every row gets the same answer, so recycled rows need no reset.
            if (TextUtils.equals(uid, MyApplication.sp.getUid())) {
                viewHoder.tv_delete.setVisibility(View.VISIBLE);
            }
            convertView.setTag(viewHoder);
        }
        // An intro whose text is the word "null" is shown as an empty string instead.
        if (!item.getIntor().toString().equals("null")) {
            viewHoder.contentTv.setText(item.getIntor().toString());
        } else {
            viewHoder.contentTv.setText("");
        }

        // add_time is in seconds; multiplying by 1000 gives the milliseconds DateUtils expects,
        // e.g. 60 becomes 60000.
        long time = Long.valueOf(item.getAdd_time()) * 1000l;
        String date = DateUtils.formatDateTime(mContext, time, DateUtils.FORMAT_SHOW_YEAR);
        // Month and day are cut from the localized date, so it must contain 年, 月 and 日: the month
        // text runs from after 年 up to and including 月, and the day text lies between 月 and 日,
        // e.g. a day part written 8日 yields 8.
        String mouth = date.substring(date.indexOf("年") + 1, date.indexOf("月") + 1);
        String day = date.substring(date.indexOf("月") + 1, date.indexOf("日"));
        viewHoder.tv_mouth.setText(mouth);
        viewHoder.tv_day.setText(day);
        viewHoder.multiImageView.setList(item.getSphoto());
        // Rebound on every bind so the confirm action captures this row's item.
        viewHoder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View pop_view = (mInflater.inflate(R.layout.dialog_deletexianchang, null, true));
                TextView tv_yes = (TextView) pop_view.findViewById(R.id.tv_yes);
                TextView tv_no = (TextView) pop_view.findViewById(R.id.tv_no);
                WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
                // Both popup sides come from the display width: on a 1080-pixel-wide display the
                // popup is 720 by 360 pixels.
                int width = m.getDefaultDisplay().getWidth();
                int high = m.getDefaultDisplay().getWidth();
                final PopupWindow popupWindow = new PopupWindow(pop_view, width * 2 / 3, high / 3, true);
                // A background drawable together with outside-touchable lets a tap outside the
                // popup dismiss it; the true passed to the constructor makes it focusable.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.setOutsideTouchable(true);
                popupWindow.setTouchable(true);
                // Centered in the window of the list that holds this row.
                popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);

                tv_yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup closes at once; the list changes only later, when the server's
                        // reply arrives in delete's callback.
                        MySecenAdapter.this.delete(item.getAid());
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
        item.getFlag().toString();
        return convertView;
    }

    @Override
    protected void onReachBottom() {

    }

    /**
     * Holds the five child views looked up once per inflated row.
     */
    static class ViewHoder {
        public TextView contentTv;
        public MyMultiImageView multiImageView;
        public TextView tv_day;
        public TextView tv_mouth;
        public TextView tv_delete;
    }

    /**
     * Posts the delete using the logged-in uid. The row with this id is removed only when the
     * response has status 1; otherwise a toast appears.
     */
    private void delete(final String id) {


        AjaxParams ps = new AjaxParams();
        ps.put("uid", MyApplication.sp.getUid());
        ps.put("id", id);

        MyApplication.http.post("http://api.example//home/user/delalbum", ps, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {

                try {
                    JSONObject jo = new JSONObject(t);
                    int status = jo.getInt("status");
                    if (status == 1) {

                        // Only the first item whose aid equals id is removed; if none matches, the
                        // list is just redrawn unchanged.
                        for (int i = 0; i < mList.size(); i++) {
                            if (TextUtils.equals(mList.get(i).getAid(), id)) {
                                mList.remove(i);
                                break;
                            }
                        }
                        notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, "删除失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e1) {
                    // A reply that is not JSON or lacks an integer status shows the same failure
                    // toast as a status other than 1.
                    e1.printStackTrace();
                    Toast.makeText(mContext, "删除失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // Network or HTTP failures also only show the toast and leave mList untouched.
                Toast.makeText(mContext, "删除失败", Toast.LENGTH_LONG).show();
            }
        });
    }

}
