/*
 * Binds car-club articles to rows that show the author, time, text, comment and praise counts, a
 * nested comment list and a column of full-width images. Each row also carries actions: a praise
 * button that sends a GET, a comment box whose send button POSTs the text and adds it to the
 * nested list, a share button, and images that open a gallery at their index. Rows are recycled,
 * so each bind attaches fresh listeners and rebuilds the image column. It also gives EditText
 * focus back only to the row whose box was last touched, which is tracked in mCurrentTouchedIndex.
 */
package com.selroria.baseapp.czl.adapter;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.base.AdapterBase;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.HomePagePictureGallery_kuaibaoActivity;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.bean.CarsModel;
import com.selroria.baseapp.util.DateTools;
import com.selroria.baseapp.util.ShareUtil;
import com.selroria.baseapp.view.Mylistview;

import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeCarListAdapter extends AdapterBase<CarsModel.ArticleBean> {
    Context mContext;
    private LayoutInflater mInflater;
    /**
     * This is the title passed to the share sheet. It stays null until setmTitle is called, so set
     * it before a share can be clicked.
     */
    String mTitle;

    public void setmTitle(String title) {
        mTitle = title;
    }

    public HomeCarListAdapter(Context context) {
        this.mContext = context;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected View getExView(final int position, View convertView, final ViewGroup parent) throws Exception {
        final CarsModel.ArticleBean model = mList.get(position);
        // The holder is final because the network callbacks below write to its views and check its
        // comment list after the request finishes.
        final ViewHoder hoder;
        if (convertView != null) {
            hoder = (ViewHoder) convertView.getTag();
        } else {

            hoder = new ViewHoder();
            convertView = mInflater.inflate(R.layout.home_car_list_item, null, true);
            hoder.home_car__list_img_ll = (LinearLayout) convertView.findViewById(R.id.home_car__list_img_ll);
            hoder.home_car__list_img_ll2 = (LinearLayout) convertView.findViewById(R.id.home_car__list_img_ll2);
            hoder.mListView = (Mylistview) convertView.findViewById(R.id.home_car_listview);
            hoder.home_car_list_img_but = (Button) convertView.findViewById(R.id.home_car_list_img_but);
            hoder.home_car_list_img_ed = (EditText) convertView.findViewById(R.id.home_car_list_img_ed);
            hoder.home_car_list_fx = (LinearLayout) convertView.findViewById(R.id.home_car_list_fx);
            hoder.home_car__list_img2 = (ImageView) convertView.findViewById(R.id.home_car__list_img2);

            hoder.home_car__list_name = (TextView) convertView.findViewById(R.id.home_car__list_name);
            hoder.home_car__list_time = (TextView) convertView.findViewById(R.id.home_car__list_time);
            hoder.home_car__list_content = (TextView) convertView.findViewById(R.id.home_car__list_content);
            hoder.home_car__list_comment = (TextView) convertView.findViewById(R.id.home_car__list_comment);
            hoder.home_car_img = (ImageView) convertView.findViewById(R.id.home_car_list_img);
            hoder.home_car_list_zam_num = (TextView) convertView.findViewById(R.id.home_car_list_zam_num);
            convertView.setTag(hoder);
        }
        //当前list item中得EditText触摸相应
        hoder.home_car_list_img_ed.setOnTouchListener(new OnEditTextTouched(position));
        //取消此前listview中的第一个edittext的焦点吧
        hoder.home_car_list_img_ed.clearFocus();

        //如果触摸了某一个item，就要获取焦点。没触的就不处理
        if (position == mCurrentTouchedIndex) {
            // Together with clearFocus above, this keeps a recycled row from holding focus that
            // belonged to another item; only the row last touched gets focus back when the list
            // redraws.
            hoder.home_car_list_img_ed.requestFocus();
        }

        MyApplication.fb.displayImage(model.getPortrait(), hoder.home_car__list_img2, MyApplication.bigPicOps);
        hoder.home_car__list_name.setText(model.getNickname());
        hoder.home_car__list_time.setText(DateTools.getNewsDetailsDate(model.getAdd_time()));
        hoder.home_car__list_content.setText(model.getContent());
        hoder.home_car__list_comment.setText(model.getComment());
        hoder.home_car_list_zam_num.setText(model.getZam());


        // model.getComments() must really be an ArrayList for this cast. The holder shares the
        // model's own list object, so comments added to it later are also in the model.
        hoder.pingluns = (ArrayList<CarsModel.ArticleBean.CommentsBean>) model.getComments();
        // A new nested adapter is built on every bind so the inner list shows this article's
        // comments even if the row last showed a different one.
        hoder.homeCarList2ListAdapter = new HomeCarList2Adapter(mContext, hoder.pingluns);
        hoder.mListView.setAdapter(hoder.homeCarList2ListAdapter);

        hoder.home_car_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a stored uid the login screen is opened and no praise is sent.
                if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                } else {
                    String uid = MyApplication.sp.getUid();
                    // The praise goes out as a GET, with uid, the article aid, type car and flag T
                    // as path segments.
                    String url = "http://app.example/home/praise/praise/uid/" + uid + "/aid/" + model.getAid() + "/type/car/flag/T";
                    MyApplication.http.get(url, new AjaxCallBack<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(String t) {
                            try {
                                int statu = new JSONObject(t).getInt("status");
                                // On status 1 the server's praise count replaces zam in the model
                                // and on this holder's count view. Any other status shows the
                                // server's msg in a toast.
                                if (statu == 1) {
                                    model.setZam(new JSONObject(t).getInt("praise") + "");
                                    hoder.home_car_list_zam_num.setText(model.getZam());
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
        });

        final EditText ed = hoder.home_car_list_img_ed;
        hoder.home_car_list_img_but.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                        // The empty-text check runs before the login check, so an empty box always
                        // gets the prompt, whether or not a uid is stored.
                        if (TextUtils.isEmpty(ed.getText().toString())) {
                            Toast.makeText(mContext, "请输入评论内容", 10).show();
                        } else {
                            if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
                                Intent intent = new Intent();
                                intent.setClass(mContext, LoginActivity.class);
                                mContext.startActivity(intent);
                            } else {
                                // The content and the target list are captured now, because this
                                // holder may be bound to another article by the time the response
                                // arrives.
                                final String content = ed.getText().toString();
                                final ArrayList<CarsModel.ArticleBean.CommentsBean> list = hoder.pingluns;
                                AjaxParams params = new AjaxParams();
                                params.put("uid", MyApplication.sp.getUid());
                                params.put("itemid", model.getAid());
                                params.put("type", "car");
                                params.put("content", content);
                                MyApplication.http.post("http://app.example/comment/addcomment", params, new AjaxCallBack<String>() {
                                    @Override
                                    public void onStart() {
                                        super.onStart();
                                    }

                                    @Override
                                    public void onSuccess(String t) {
                                        try {
                                            int statu = new JSONObject(t).getInt("status");
                                            if (statu == 1) {
                                                CarsModel.ArticleBean.CommentsBean pinglun = new CarsModel.ArticleBean.CommentsBean();
                                                Date date = new Date();
                                                // The local comment gets add_time in Unix seconds,
                                                // like server data. HomeCarList2Adapter multiplies
                                                // it back to milliseconds and shows it as "刚刚".
                                                pinglun.setAdd_time(String.valueOf(date.getTime() / 1000));
                                                pinglun.setContent(content);
                                                pinglun.setNickname(MyApplication.sp.getNikeName());
                                                pinglun.setPortrait(MyApplication.sp.getUserImage());
                                                // The comment goes into the captured list, which is
                                                // the model's own list, even if the row has since
                                                // moved to another item.
                                                list.add(pinglun);
                                                // The model's comment count is parsed and
                                                // incremented; "4" becomes "5".
                                                int count=Integer.valueOf(model.getComment())+1;
                                                model.setComment(count+"");
                                                // Views are changed only if the holder still shows
                                                // the list captured at click time. Otherwise the new
                                                // comment appears when that article's row is bound
                                                // again.
                                                if (hoder.pingluns == list) {
                                                    hoder.homeCarList2ListAdapter.notifyDataSetChanged();
                                                    // The nested list scrolls to its last entry, which
                                                    // is the comment just added. The box is cleared only
                                                    // after a successful post, so a failed post keeps
                                                    // the text.
                                                    hoder.mListView.setSelection(hoder.mListView.getCount() - 1);
                                                    hoder.home_car__list_comment.setText(count+"");
                                                    ed.setText("");
                                                }
                                                Log.e("HomeCarListAdapter", "sssss");
                                            } else {
                                                Toast.makeText(mContext, new JSONObject(t).getString("msg"), Toast.LENGTH_LONG).show();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(Throwable t, String strMsg) {
                                        // A network failure shows the library's message and leaves
                                        // the typed text and the counts unchanged.
                                        Toast.makeText(mContext, strMsg, Toast.LENGTH_LONG).show();
                                    }
                                });

                            }

                        }
                    }

        });

        hoder.home_car_list_fx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share gets mTitle, the first image URL (or null when the article has none),
                // the content, and a page link built from the article aid.
                ShareUtil.showOnekeyshare(mContext,mTitle,model.getImgs().isEmpty() ? null : model.getImgs().get(0),model.getContent(), "http://app.example/home/club/view/id/"+ model.getAid());
            }
        });


        // A recycled row still holds the previous article's images, so the column is emptied
        // before this article's images are added.
        hoder.home_car__list_img_ll.removeAllViews();

        //获取展示的列表小图
        for (int i = 0; i < model.getImgs().size(); i++) {
            //点击事件中使用的图片序号
            final int ii = i;
            ImageView pic = new ImageView(mContext);
            // Each image spans the screen width and is width/1.8 tall, so a 1080 px screen gives
            // 600 px, with a 20 px top margin. FIT_XY stretches the picture to fill that box.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MyApplication.screenWidth, (int) (MyApplication.screenWidth / 1.8));
            lp.setMargins(0, 20, 0, 0);
            pic.setScaleType(ImageView.ScaleType.FIT_XY);
            pic.setLayoutParams(lp);
            MyApplication.fb.displayImage(model.getImgs().get(i), pic, MyApplication.bigPicOps);
            pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    // The gallery receives the tapped index as a String and the whole image list,
                    // which must be an ArrayList<String> for this cast.
                    intent.putExtra("index", ii + "");
                    intent.putExtra("list", (ArrayList<String>) (model.getImgs()));
                    intent.setClass(mContext, HomePagePictureGallery_kuaibaoActivity.class);
                    mContext.startActivity(intent);
                }
            });
            hoder.home_car__list_img_ll.addView(pic);
        }
        return convertView;
    }


    /**
     * Besides the views, the holder keeps the bound comment list and its adapter. This lets the
     * comment callback tell whether the row still shows the same article.
     */
    static class ViewHoder {
        LinearLayout home_car__list_img_ll;
        LinearLayout home_car__list_img_ll2;
        Mylistview mListView;
        ArrayList<CarsModel.ArticleBean.CommentsBean> pingluns;
        Button home_car_list_img_but;
        EditText home_car_list_img_ed;
        HomeCarList2Adapter homeCarList2ListAdapter;

        LinearLayout home_car_list_fx;
        ImageView home_car__list_img2;
        ImageView home_car__list_itme_itme_img;
        TextView home_car__list_itme_itme_name;
        TextView home_car__list_itme_itme_time;
        TextView home_car__list_itme_itme_content;
        TextView home_car__list_name;
        TextView home_car__list_time;
        TextView home_car__list_content;
        TextView home_car__list_comment;
        TextView home_car__list_zam;
        TextView home_car_list_zam_num;
        LinearLayout home_car_list_zam_ll;
        ImageView home_car_img;

    }

    @Override
    protected void onReachBottom() {
    }


    /**
     * This is the position of the row whose EditText last got a touch-up. -1 means none, so no row
     * requests focus until one is touched.
     */
    int mCurrentTouchedIndex = -1;

    private class OnEditTextTouched implements View.OnTouchListener {
        private int position;

        public OnEditTextTouched(int position) {
            this.position = position;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if(motionEvent.getAction() == android.view.MotionEvent.ACTION_UP) {
                /**
                 * 记录当前触摸的是哪个EditText，如果每个item布局里面有多个EditText的话，可以加个判断
                 * 判断是否正在touch的子view是否是EditText
                 */
                mCurrentTouchedIndex = this.position;
            }
            // Returning false leaves the touch unconsumed, so the EditText still handles it
            // normally.
            return false;
        }
    }
}
