/*
 * Renders club posts as list rows, each with a title, text, praise and comment counts, a vertical
 * strip of images, an inline comment list and a comment box. getExView binds a row from mList and
 * reattaches every listener on each bind, so each closure captures the post the row currently
 * shows. Praising sends a GET and posting a comment sends a POST through MyApplication.http; on
 * success, both update the post bean and the row. Focus in the comment boxes is tracked through
 * mCurrentTouchedIndex, which OnEditTextTouched sets, because recycled rows would otherwise carry
 * focus to the wrong post.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.HomePagePictureGallery_kuaibaoActivity;
import com.selroria.baseapp.czl.activity.LineDetailsActivity;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.activity.fragment.HomeClubActivity;
import com.selroria.baseapp.czl.bean.ClubModel;
import com.selroria.baseapp.util.ShareUtil;
import com.selroria.baseapp.view.Mylistview;

import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeClubListAdapter extends AdapterBase<ClubModel.LinesBean> {
    ListView mListView;
    HomeClubActivity mContext;
    private LayoutInflater mInflater;
    /**
     * Position of the row whose comment box was last released under a finger; -1 means none, so no
     * row requests focus.
     */
    int mCurrentTouchedIndex = -1;
    /**
     * Passed unchanged to LineDetailsActivity when a row is clicked; it is set through
     * setViewtime.
     */
    String viewtime;
    public static String flag="T";
    public void setViewtime(String viewtime) {
        this.viewtime = viewtime;
    }

    public HomeClubListAdapter(HomeClubActivity context, ListView mListView) {
        this.mListView = mListView;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService("layout_inflater");
    }

    @Override
    protected void onReachBottom() {
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) throws Exception {
        final ViewHoder hoder;
        final ClubModel.LinesBean line = mList.get(position);
        // A recycled row keeps its ViewHoder as its tag; only a new row is inflated and has its
        // views looked up.
        if (convertView != null) {
            hoder = (ViewHoder) convertView.getTag();
        } else {
            hoder = new ViewHoder();
            convertView = mInflater.inflate(R.layout.home_club_item, null, true);
            hoder.home_car__list_img_ll = (LinearLayout) convertView.findViewById(R.id.home_car__list_img_ll);
            hoder.home_car__list_img_ll2 = (LinearLayout) convertView.findViewById(R.id.home_car__list_img_ll2);
            hoder.home_club_itme1_release = (Button) convertView.findViewById(R.id.home_club_itme1_release);
            hoder.home_club_itme1_text_release = (EditText) convertView.findViewById(R.id.home_club_itme1_text_release);
            hoder.home_club_itme_fenx = (LinearLayout) convertView.findViewById(R.id.home_club_itme_fenx);
            hoder.home_car__list_zam_ll = (LinearLayout) convertView.findViewById(R.id.home_car__list_zam_ll);
            hoder.mListView = (Mylistview) convertView.findViewById(R.id.home_club_listview);
            hoder.home_car_img = (ImageView) convertView.findViewById(R.id.home_car_img);
            hoder.home_club_itme_title = (TextView) convertView.findViewById(R.id.home_club_itme_title);
            hoder.home_club_itme_content = (TextView) convertView.findViewById(R.id.home_club_itme_content);
            hoder.home_car__list_comment = (TextView) convertView.findViewById(R.id.home_car__list_comment);
            hoder.home_car__list_zam = (TextView) convertView.findViewById(R.id.home_car__list_zam);
            convertView.setTag(hoder);
        }
        // The touch listener is replaced on each bind so that it reports this position, not the
        // one the recycled row held before.
        hoder.home_club_itme1_text_release.setOnTouchListener(new OnEditTextTouched(position));
        // Focus is cleared on every bound row and given back only to the last touched row, so the
        // keyboard stays with the post the user chose while rows are recycled.
        hoder.home_club_itme1_text_release.clearFocus();
        if (position == mCurrentTouchedIndex) {
            hoder.home_club_itme1_text_release.requestFocus();
        }

        // The cast keeps the post's own comment list, so comments appended later go into the bean
        // itself; a fresh HomeClub2Adapter wraps that list on each bind.
        hoder.pingluns = (ArrayList<ClubModel.LinesBean.CommentBean.ListBean>) line.getComment().getList();
        hoder.homeClub2ListAdapter = new HomeClub2Adapter(mContext, hoder.pingluns);
        hoder.home_club_itme_title.setText(line.getTitle());
        hoder.home_club_itme_content.setText(line.getContent());
        // The comment total and the praise count are strings in the bean and are shown as text.
        hoder.home_car__list_comment.setText(line.getComment().getTotal());
        hoder.home_car__list_zam.setText(line.getPraise());
        // A recycled row may still show another line's praised icon.
        hoder.home_car_img.setBackgroundResource(R.drawable.ic_sc_praise_normal1454292520717);

        // Each bind gives the inner list its adapter, replacing the one left from the row's
        // previous post.
        hoder.mListView.setAdapter(hoder.homeClub2ListAdapter);


        hoder.home_club_itme_fenx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is the img field as it stands at click time, and the link is built
                // from the post id.
                ShareUtil.showOnekeyshare(mContext, line.getTitle(), img, line.getContent(), "http://api.example/home/club/view/id/" + line.getId() );
            }
        });
        hoder.home_car__list_zam_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request carries the stored uid, the post id, type clublines and flag T.
                MyApplication.http.get("http://api.example/home/praise/praise/uid/" + MyApplication.sp.getUid() + "/aid/" + line.getId() + "/type/clublines/flag/T", new AjaxCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String t) {
                        try {
                            // Status 1 means the praise was recorded: the icon changes and the
                            // count is taken from the response's "praise" field and kept in the
                            // line. Any other status shows the server's "msg".
                            int status = new JSONObject(t).getInt("status");
                            if (status == 1) {
                                line.setPraise("" + new JSONObject(t).getInt("praise"));
                                hoder.home_car_img.setBackgroundResource(R.drawable.ic_sc_praise_normal14542925207117);
                                hoder.home_car__list_zam.setText(line.getPraise());
                            } else {
                                Toast.makeText(mContext, new JSONObject(t).getString("msg"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            // A response that is not valid JSON, or that lacks a field read here,
                            // is only printed, and the row is left as it was.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {

                        // A network failure shows the library's message in a toast.
                        Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        // Captured once so that both the click and the post callback use this row's box.
        final EditText ed = hoder.home_club_itme1_text_release;
        hoder.home_club_itme1_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box shows a prompt ('please enter comment content') and sends nothing.
                if (TextUtils.isEmpty(ed.getText().toString())) {
                    Toast.makeText(mContext, "请输入评论内容", 10).show();
                } else {
                    // Without a stored uid, the user is sent to LoginActivity and the text stays
                    // in the box.
                    if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, LoginActivity.class);
                        mContext.startActivity(intent);

                    } else {
                        AjaxParams ps = new AjaxParams();
                        ps.put("uid", MyApplication.sp.getUid());
                        ps.put("itemid", line.getId());
                        ps.put("type", "clublines");
                        // The text, list and adapter are captured before the request, so the
                        // callback updates this post even if the row is rebound while the request
                        // is out.
                        final String content = ed.getText().toString();
                        final ArrayList<ClubModel.LinesBean.CommentBean.ListBean> pingluns = hoder.pingluns;
                        final HomeClub2Adapter adapter = hoder.homeClub2ListAdapter;
                        ps.put("content", content);
                        MyApplication.http.post("http://api.example/comment/addcomment", ps, new AjaxCallBack<String>() {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onSuccess(String t) {
                                try {
                                    int status = new JSONObject(t).getInt("status");
                                    if (status == 1) {
                                        ClubModel.LinesBean.CommentBean.ListBean li = new ClubModel.LinesBean.CommentBean.ListBean();
                                        // The new comment is built locally from the sent text, the
                                        // stored nickname and portrait, and the current time in
                                        // seconds, which matches add_time's unit.
                                        li.setAdd_time(new Date().getTime()/1000+"");
                                        li.setContent(content);
                                        li.setNickname(MyApplication.sp.getNikeName());
                                        li.setPortrait(MyApplication.sp.getUserImage());
                                        pingluns.add(li);
                                        adapter.notifyDataSetChanged();
                                        // The total is parsed back from text and incremented; for
                                        // example, "4" becomes 5 and is stored as "5". It must be
                                        // numeric, or Integer.valueOf throws.
                                        int i = Integer.valueOf(line.getComment().getTotal());
                                        i++;
                                        line.getComment().setTotal(i + "");
                                        // The row's views are touched only while it still shows this
                                        // line. The box is cleared only after a successful post, so a
                                        // failed post keeps the text.
                                        if (hoder.pingluns == pingluns) {
                                            // Scrolls the inner list to the comment just added.
                                            hoder.mListView.setSelection(hoder.mListView.getCount() - 1);
                                            hoder.home_car__list_comment.setText(i + "");
                                            ed.setText("");
                                        }
                                        Log.e("HomeClubListAdapter", "sssss");
                                    } else {
                                        Toast.makeText(mContext, new JSONObject(t).getString("msg"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onFailure(Throwable t, String strMsg) {
                                Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                }
            }
        });

        // Recycled rows still hold the previous post's images, so the strip is emptied before this
        // post's images are added.
        hoder.home_car__list_img_ll.removeAllViews();

        for (int i = 0; i < line.getImg().size(); i++) {

            final int index = i;
            // Each image fills the width at 680 px high, with 10 px margins on the left, top and
            // right, and is loaded with the big-picture options.
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, 680);
            lp.setMargins(10, 10, 10, 0);
            imageView.setLayoutParams(lp);
            MyApplication.fb.displayImage(line.getImg().get(i),imageView, MyApplication.bigPicOps);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent();

                    // The gallery receives the tapped index as a string and the post's full image
                    // list.
                    intent.putExtra("index", index + "");
                    intent.putExtra("list", (ArrayList<String>) line.getImg());
                    intent.setClass(mContext, HomePagePictureGallery_kuaibaoActivity.class);
                    mContext.startActivity(intent);
                }
            });
            hoder.home_car__list_img_ll.addView(imageView);
        }

        // Tapping anywhere else on the row opens the post's details with its id and the adapter's
        // viewtime.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, LineDetailsActivity.class);
                intent.putExtra("id", line.getId());
                intent.putExtra("viewtime", viewtime);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mContext.startActivity(intent);
            }
        });


        return convertView;

    }

    /**
     * Holds the row's looked-up views plus the comment list and inner adapter of the post it
     * currently shows; pingluns also serves as the marker of that post.
     */
    static class ViewHoder {

        ArrayList<ClubModel.LinesBean.CommentBean.ListBean> pingluns;
        HomeClub2Adapter homeClub2ListAdapter;
        Mylistview mListView;
        EditText home_club_itme1_text_release;
        TextView home_club_itme_title, home_club_itme_content, home_car__list_comment, home_car__list_zam;
        Button home_club_itme1_release;
        LinearLayout home_car__list_img_ll, home_car__list_img_ll2, home_car__list_zam_ll, home_club_itme_fenx;
        ImageView home_club_itme_img2, home_car_img;
    }

    /**
     * 分享时使用的图片地址
     */
    public String img;

    /**
     * The value is read at each share click, so setting it later changes what following shares
     * send.
     */
    public void setImg(String img) {
        this.img = img;
    }


    /**
     * Records which row's comment box was touched; it is attached anew on each bind with that
     * row's position.
     */
    private class OnEditTextTouched implements View.OnTouchListener {
        private int position;

        public OnEditTextTouched(int position) {
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Only the finger lifting marks the row, after which the next bind refocuses its box.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                mCurrentTouchedIndex = position;
            }
            // Returning false leaves the event to the EditText, so it still takes focus and places
            // the cursor.
            return false;
        }
    }
}
