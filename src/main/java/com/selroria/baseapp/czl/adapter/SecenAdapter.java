/*
 * Renders XianChang posts as feed rows with the author's avatar and nickname, intro text, comment
 * and praise counts, a relative post time, an image grid, a praise icon and a follow button. Each
 * bind re-attaches click handlers that open the author's profile, the photo gallery at the tapped
 * image or the post detail, and that share the post. Following and praising need a non-empty uid
 * from MyApplication.sp; without one, LoginActivity opens instead. Both actions send a request
 * through MyApplication.http, and when the JSON reply has status 1 they update the item's flags
 * and this row's views, so a later rebind shows the same state.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.AlbumPhotoDetailActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.UserInfoActivity;
import com.selroria.baseapp.czl.activity.HomePagePictureGalleryActivity;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.bean.XianChang;
import com.selroria.baseapp.util.ShareUtil;
import com.selroria.baseapp.view.MultiImageView;
import com.selroria.baseapp.view.XCRoundRectImageView;

import dialog.loading;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class SecenAdapter extends AdapterBase<XianChang> {
    Context mContext;
    private LayoutInflater mInflater;
    Boolean fouceflag;

    public SecenAdapter(Context context) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(final int position, View convertView,
                             ViewGroup parent) throws Exception {
        final XianChang item = mList.get(position);
        // Replaced by the tag of a recycled view, so this new holder is only filled when a row is
        // inflated.
        ViewHoder holder = new ViewHoder();
        if (convertView != null) {
            holder = (ViewHoder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(R.layout.adapter_circle_item, null,
                    true);

            holder.multiImageView = (MultiImageView) convertView.findViewById(R.id.multiImagView);
            holder.nameTv = (TextView) convertView.findViewById(R.id.nameTv);
            holder.headIv = (XCRoundRectImageView) convertView.findViewById(R.id.headIv);
            holder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
            holder.timeTv = (TextView) convertView.findViewById(R.id.timeTv);
            holder.tv_pinlun = (TextView) convertView.findViewById(R.id.tv_pinlun);
            holder.tv_zhan = (TextView) convertView.findViewById(R.id.tv_zhan);
            holder.tv_theme1 = (TextView) convertView.findViewById(R.id.theme1);
            holder.tv_theme2 = (TextView) convertView.findViewById(R.id.theme2);
            holder.img_zhan = (ImageView) convertView.findViewById(R.id.img_zhan);
            holder.bt_guanzhu = (TextView) convertView.findViewById(R.id.bt_guanzhu);
            holder.ll_fenxiang = (LinearLayout) convertView.findViewById(R.id.ll_fenxiang);
            holder.ll_zan = (LinearLayout) convertView.findViewById(R.id.ll_zan);
            convertView.setTag(holder);
        }
        // Anonymous listener classes can only capture effectively final locals, and holder is
        // reassigned above, so the callbacks use this final copy.
        final ViewHoder finalHolder = holder;
        // Calling toString on a null nickname throws NullPointerException, and the same applies to
        // the intro, comment, pcount, flag and fouceflag reads below.
        holder.nameTv.setText(item.getNickname().toString());
        MyApplication.fb.displayImage(item.getPortrait(), holder.headIv, MyApplication.avatarOts);
        // Opens UserInfoActivity with the post author's uid as the "uid" extra.
        holder.headIv.setOnClickListener(new View.OnClickListener() {//个人头像的点击事件
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("uid", item.getUid());
                mContext.startActivity(intent);
            }
        });
        // The text is set only when intor isn't the literal string "null"; otherwise it is cleared.
        if (!TextUtils.equals(item.getIntor().toString(), "null")) {
            holder.contentTv.setText(item.getIntor().toString());
        } else {
            holder.contentTv.setText("");
        }
        holder.tv_pinlun.setText(item.getComment().toString());
        // Add_time is in seconds, so multiplying by 1000 makes it comparable with
        // System.currentTimeMillis. Minutes use integer division, so a 659 second difference gives
        // 10.
        long time = Long.valueOf(item.getAdd_time()) * 1000L;
        long diff = System.currentTimeMillis() - time;
        long mins = diff / 1000 / 60;

        // Up to 10 minutes shows "刚刚", and so does a negative difference from a time ahead of the
        // device clock. Between 11 and 60 minutes the count is shown, for example 45 gives
        // "45分钟前".
        if (mins <= 10) {
            holder.timeTv.setText("刚刚");
        } else if (mins > 10 && mins <= 60) {
            holder.timeTv.setText(mins + "" + "分钟前");
        } else if (mins > 60 && mins <= 24 * 60) {
            // Whole hours are truncated, so 150 minutes gives 150 / 60 = 2 and shows "2小时前", and
            // exactly 1440 minutes still shows "24小时前".
            long hour = mins / 60;
            holder.timeTv.setText(hour + "" + "小时前");
        } else {
            // Beyond a day the post time is shown as a date that includes the year.
            String str = DateUtils.formatDateTime(mContext, time, DateUtils.FORMAT_SHOW_YEAR);
            holder.timeTv.setText(str);
        }

        holder.tv_zhan.setText(item.getPcount().toString());
        // The grid is filled from getSphoto, and both this list and the getBphoto list are handed
        // on to the screens opened below.
        holder.multiImageView.setList(item.getSphoto());//设置图片
        holder.multiImageView.setOnItemClickListener(new MultiImageView.OnItemClickListener() {//图片的点击事件
            @Override
            public void onItemClick(View view, int p) {
                // The gallery receives the tapped index p along with the post's aid, counts, both
                // photo lists, author data, article url, intro and current praise flag.
                Intent intent = new Intent(mContext, HomePagePictureGalleryActivity.class);
                intent.putExtra("aid", item.getAid());
                intent.putExtra("pinlun", item.getComment().toString());
                intent.putExtra("zhan", item.getPcount().toString());
                intent.putExtra("list", item.getSphoto());
                intent.putExtra("B_list", item.getBphoto());
                intent.putExtra("index", p);
                intent.putExtra("name", item.getNickname());
                intent.putExtra("url", item.getArticleurl());
                intent.putExtra("img", item.getPortrait());
                intent.putExtra("flag", item.getFlag());
                intent.putExtra("content", item.getIntor());
                mContext.startActivity(intent);
            }
        });
        // A tap elsewhere on the row opens AlbumPhotoDetailActivity with the same extras as the
        // gallery, except the index.
        convertView.setOnClickListener(new View.OnClickListener() {//第一块的点击事件
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AlbumPhotoDetailActivity.class);
                intent.putExtra("aid", item.getAid());
                intent.putExtra("content", item.getIntor());
                intent.putExtra("pinlun", item.getComment().toString());
                intent.putExtra("zhan", item.getPcount().toString());
                intent.putExtra("list", item.getSphoto());
                intent.putExtra("B_list", item.getBphoto());
                intent.putExtra("name", item.getNickname());
                intent.putExtra("url", item.getArticleurl());
                intent.putExtra("img", item.getPortrait());
                intent.putExtra("flag", item.getFlag());
                mContext.startActivity(intent);
            }
        });
        String flag = item.getFlag().toString();
        // Both branches set a drawable because a recycled row may still show the icon of the post
        // it held before.
        if (TextUtils.equals(flag, "0")) {//判断是否点赞
            holder.img_zhan.setBackgroundResource(R.drawable.ic_sc_praise_normal1454292520717);
        } else {
            holder.img_zhan.setBackgroundResource(R.drawable.ic_sc_praise_normal14542925207117);
        }
        final String fouceflag = item.getFouceflag().toString();//判断是否关注
        // The follow button is hidden on the viewer's own posts; otherwise it shows only while
        // fouceflag is "0". Each branch sets visibility explicitly so a recycled row does not keep
        // a stale state.
        if (TextUtils.equals(item.getUid(),MyApplication.sp.getUid())){//判断是否是发布者
            holder.bt_guanzhu.setVisibility(View.GONE);
        }else {
            if (TextUtils.equals(fouceflag, "0")) {
                holder.bt_guanzhu.setVisibility(View.VISIBLE);
            } else {
                holder.bt_guanzhu.setVisibility(View.GONE);
            }
        }

        holder.bt_guanzhu.setOnClickListener(new View.OnClickListener() {//关注按钮的点击事件
            @Override
            public void onClick(View v) {
                // An empty uid counts as not logged in and sends the user to LoginActivity instead
                // of making the request.
                if (TextUtils.isEmpty(MyApplication.sp.getUid())) {//判断用户是否登录
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    AjaxParams ps = new AjaxParams();
                    ps.put("uid", MyApplication.sp.getUid());
                    ps.put("followuid", item.getUid());
                    // Sends the viewer's uid, the author's uid as followuid, and flag "T" as form
                    // parameters.
                    ps.put("flag", "T");
                    MyApplication.http.post("http://api.example/home/follow/addfollow",ps, new AjaxCallBack<String>() {
                        loading loadingDialog;

                        @Override
                        public void onStart() {
                            super.onStart();
                            // The loading dialog is created when the request starts and dismissed
                            // from the result callbacks.
                            loadingDialog = new loading(mContext);
                        }

                        @Override
                        public void onSuccess(String t) {

                            try {
                                JSONObject jsonObject = new JSONObject(t);
                                int state = jsonObject.getInt("status");
                                // On status 1 the button is hidden and the item's fouceflag
                                // becomes "1", so the visibility check above keeps it hidden when
                                // the row is bound again. A missing or non-numeric status makes
                                // getInt throw JSONException, which the catch below handles.
                                if (state == 1) {
                                    finalHolder.bt_guanzhu.setVisibility(View.GONE);
                                    item.setFouceflag("1");
                                    Toast.makeText(mContext, "添加关注成功", Toast.LENGTH_LONG).show();
                                } else {
                                    Toast.makeText(mContext, "添加关注失败", Toast.LENGTH_LONG).show();
                                }
                                loadingDialog.dismiss();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            Toast.makeText(mContext, "添加关注失败", Toast.LENGTH_LONG).show();
                            loadingDialog.dismiss();
                        }
                    });
                }
            }
        });

        holder.ll_fenxiang.setOnClickListener(new View.OnClickListener() {//分享按钮的点击事件
            @Override
            public void onClick(View v) {
                // Shares the post with the nickname followed by "的相册" as the title, the avatar as
                // the image, the intro as the text and the article url as the link.
                ShareUtil.showOnekeyshare(mContext, item.getNickname() + "的相册", item.getPortrait(), item.getIntor(), item.getArticleurl());
            }
        });
        holder.ll_zan.setOnClickListener(new View.OnClickListener() {//赞按钮的点击事件

            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(MyApplication.sp.getUid())) {//判断用户是否登录
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {

                    // Str captures the flag at tap time: "0" sends request flag "T" and any other
                    // value sends "F", and the success handler reuses str to decide which way to
                    // flip the item.
                    final String str = item.getFlag().toString();
                    String flg = "";
                    if (TextUtils.equals(str, "0")) {
                        flg = "T";
                    } else {
                        flg = "F";
                    }
                    // The viewer's uid, the post's aid, the type "sence" and the chosen flag are
                    // passed as path segments of a GET request.
                    MyApplication.http.get("http://api.example/home/praise/praise/uid/"+MyApplication.sp.getUid()+"/aid/"+item.getAid()+"/type/sence/flag/"+flg,new AjaxCallBack<String>() {
                        loading loadingDialog;

                        @Override
                        public void onStart() {
                            super.onStart();
                            loadingDialog = new loading(mContext);
                        }

                        @Override
                        public void onSuccess(String t) {
                            // The dialog is dismissed before parsing, so it closes even when the
                            // reply is not valid JSON.
                            loadingDialog.dismiss();


                            try {
                                JSONObject jsonObject = new JSONObject(t);

                                int state = jsonObject.getInt("status");
                                if (state == 1) {
                                    // Liked is true when the tap started from flag "0": the flag
                                    // then becomes "1" and the icon switches to the drawable used
                                    // for non-zero flags. Otherwise the flag goes back to "0" and
                                    // the "0" drawable returns.
                                    boolean liked = TextUtils.equals(str, "0");
                                    item.setFlag(liked ? "1" : "0");
                                    finalHolder.img_zhan.setBackgroundResource(liked ? R.drawable.ic_sc_praise_normal14542925207117 : R.drawable.ic_sc_praise_normal1454292520717);
                                    // The reply is parsed a second time to read the updated count
                                    // from its praise field.
                                    finalHolder.tv_zhan.setText("" + new JSONObject(t).getInt("praise"));

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(Throwable t, String strMsg) {
                            // Shows the failure message from the HTTP library as given.
                            Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
                            loadingDialog.dismiss();
                        }
                    });
                }
            }
        });
        return convertView;
    }

    @Override
    protected void onReachBottom() {
    }

    /**
     * Caches every view of a feed row; it is created and stored as the row's tag only when the row
     * is inflated.
     */
    static class ViewHoder {
        public TextView tv_theme1;
        public TextView contentTv;
        public TextView tv_theme2;
        public XCRoundRectImageView headIv;
        public TextView nameTv;
        public TextView timeTv;
        public TextView bt_guanzhu;
        public MultiImageView multiImageView;
        public TextView tv_pinlun;
        public TextView tv_zhan;
        public ImageView img_zhan;
        public LinearLayout ll_fenxiang;
        public LinearLayout ll_zan;

    }
}
