/*
 * Shows a hotel's facilities screen: four icon grids (base, business, service and entertainment),
 * an auto-scrolling photo pager, the hotel name and an info text. onCreate runs init first, which
 * binds the views and attaches four empty adapters to the grids, and then loadData, which requests
 * data for the "id" intent extra. The success callback goes on only when the response status is 1.
 * It parses the response with Gson, fills each grid whose list is present, sets the name, builds a
 * new pager adapter over the image URLs and shows the info text. The callback relies on init
 * having run, because it writes into the adapters and views that init created.
 */
package com.selroria.baseapp.czl.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import autoscrollviewpager.AutoScrollViewPager;

import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.HoteFacilitiesModel;
import com.selroria.baseapp.czl.quickadapter.BaseAdapterHelper;
import com.selroria.baseapp.czl.quickadapter.QuickAdapter;
import com.selroria.baseapp.view.Mygridview;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelFacilitiesActivity extends BaseSwpiteActivity {
    /**
     * Four grids, one per facility category, each fed by the matching adapter below.
     */
    Mygridview activity_hotel_facilities_gd_1;
    Mygridview activity_hotel_facilities_gd_2;
    Mygridview activity_hotel_facilities_gd_3;
    Mygridview activity_hotel_facilities_gd_4;
    AutoScrollViewPager activity_hotel_facilities_vp;
    ImageView img_back;
    TextView textView1;
    QuickAdapter mQuickAdapter1;
    QuickAdapter mQuickAdapter2;
    QuickAdapter mQuickAdapter3;
    QuickAdapter mQuickAdapter4;
    /**
     * Holds the most recently parsed response; stays null until a load with status 1 succeeds.
     */
    HoteFacilitiesModel mHoteFacilitiesModel;
    /**
     * Replaced by a new instance on every successful load rather than reused.
     */
    SamplePagerAdapter mSamplePagerAdapter;
    TextView activity_hotel_facilities_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_facilities);
        init();
        loadData();
    }

    /**
     * Looks up every view and wires adapters and listeners; no data exists yet, so all grids start
     * empty until loadData's callback adds items.
     */
    public void init() {
        activity_hotel_facilities_gd_1 = (Mygridview) findViewById(R.id.activity_hotel_facilities_gd_1);
        activity_hotel_facilities_gd_2 = (Mygridview) findViewById(R.id.activity_hotel_facilities_gd_2);
        activity_hotel_facilities_gd_3 = (Mygridview) findViewById(R.id.activity_hotel_facilities_gd_3);
        activity_hotel_facilities_gd_4 = (Mygridview) findViewById(R.id.activity_hotel_facilities_gd_4);
        activity_hotel_facilities_vp = (AutoScrollViewPager) findViewById(R.id.activity_hotel_facilities_vp);
        img_back = (ImageView) findViewById(R.id.img_back);
        textView1 = (TextView) findViewById(R.id.textView1);
        activity_hotel_facilities_tv = (TextView) findViewById(R.id.activity_hotel_facilities_tv);
        // The four adapters differ only in their bean type. Each binds the item's icon URL and
        // title into the same shared icon item layout.
        mQuickAdapter1 = new QuickAdapter<HoteFacilitiesModel.DataBean.IconsBean.BaseBean>(this, R.layout.activity_hotel_facilities_icon_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, HoteFacilitiesModel.DataBean.IconsBean.BaseBean shop) {
                helper.setImageUrl(R.id.img      , shop.getIcons())
                        .setText(R.id.tv_name   , shop.getTitle());
            }
        };
        mQuickAdapter2 = new QuickAdapter<HoteFacilitiesModel.DataBean.IconsBean.BusinessBean>(this, R.layout.activity_hotel_facilities_icon_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, HoteFacilitiesModel.DataBean.IconsBean.BusinessBean shop) {
                helper.setImageUrl(R.id.img      , shop.getIcons())
                        .setText(R.id.tv_name   , shop.getTitle());
            }
        };
        mQuickAdapter3 = new QuickAdapter<HoteFacilitiesModel.DataBean.IconsBean.ServiceBean>(this, R.layout.activity_hotel_facilities_icon_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, HoteFacilitiesModel.DataBean.IconsBean.ServiceBean shop) {
                helper.setImageUrl(R.id.img      , shop.getIcons())
                        .setText(R.id.tv_name   , shop.getTitle());
            }
        };
        mQuickAdapter4 = new QuickAdapter<HoteFacilitiesModel.DataBean.IconsBean.EntertainmentBean>(this, R.layout.activity_hotel_facilities_icon_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, HoteFacilitiesModel.DataBean.IconsBean.EntertainmentBean shop) {
                helper.setImageUrl(R.id.img      , shop.getIcons())
                        .setText(R.id.tv_name   , shop.getTitle());
            }
        };
        activity_hotel_facilities_gd_1.setAdapter(mQuickAdapter1);
        activity_hotel_facilities_gd_2.setAdapter(mQuickAdapter2);
        activity_hotel_facilities_gd_3.setAdapter(mQuickAdapter3);
        activity_hotel_facilities_gd_4.setAdapter(mQuickAdapter4);
        // The back image closes the screen directly, separately from the annotated onClick handler
        // below.
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void loadData() {
        // The request URL ends with the "id" extra; if that extra is absent, getStringExtra
        // returns null and string concatenation appends the text "null".
        loadData(1, 1, "http://api.example//home/hotel/more/id/"+getIntent().getStringExtra("id"), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    // Any status other than 1 skips all UI updates, so the screen keeps its empty
                    // grids and blank texts.
                    if (new JSONObject(t).getInt("status") == 1) {
                        mHoteFacilitiesModel = new Gson().fromJson(t, HoteFacilitiesModel.class);
                        // Each category is checked on its own, so a missing list leaves only that
                        // grid empty, while the others and the texts are still filled.
                        if (mHoteFacilitiesModel.getData().getIcons().getBase()!=null){
                            mQuickAdapter1.addAll(mHoteFacilitiesModel.getData().getIcons().getBase());
                        }
                        if (mHoteFacilitiesModel.getData().getIcons().getBusiness()!=null){
                            mQuickAdapter2.addAll(mHoteFacilitiesModel.getData().getIcons().getBusiness());
                        }
                        if (mHoteFacilitiesModel.getData().getIcons().getService()!=null){
                            mQuickAdapter3.addAll(mHoteFacilitiesModel.getData().getIcons().getService());
                        }
                        if (mHoteFacilitiesModel.getData().getIcons().getEntertainment()!=null){
                            mQuickAdapter4.addAll(mHoteFacilitiesModel.getData().getIcons().getEntertainment());
                        }
                        textView1.setText(mHoteFacilitiesModel.getData().getName());
                        // The adapter receives the image URL list before being attached, because
                        // getCount reads list.size() as soon as the pager asks for it.
                        mSamplePagerAdapter = new SamplePagerAdapter(HotelFacilitiesActivity.this);
                        mSamplePagerAdapter.setList(mHoteFacilitiesModel.getData().getImgs());
                        activity_hotel_facilities_vp.setAdapter(mSamplePagerAdapter);
                        // Turns the literal two-character sequence "/n" into real line breaks,
                        // e.g. "Pool/nGym" is shown on two lines.
                        activity_hotel_facilities_tv.setText(mHoteFacilitiesModel.getData().getInfo().replace("/n","\n"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // The base callback runs after parsing whether it succeeded or failed with one of
                // the two caught exceptions.
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    /**
     * Handles clicks on the view with id back by closing the screen.
     */
    @OnClick({R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Builds one full-size ImageView per image URL on demand and removes it when the pager
     * destroys that page. The views are not cached: a page that scrolls back into range gets a
     * fresh view.
     */
    public class SamplePagerAdapter extends PagerAdapter {
        Context context;
        List<String> list;

        SamplePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Requires setList to have been called first; the count equals the number of URLs
            // given.
            return list.size();
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        public List<String> getList() {
            return list;
        }

        @SuppressLint("HandlerLeak")
        @Override
        public View instantiateItem(ViewGroup container, int position) {

            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // FIT_XY stretches the image to fill the page in both directions, ignoring its aspect
            // ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            MyApplication.fb.displayImage(list.get(position), imageView, MyApplication.bigPicOps);
            // The added view is also returned as the page key, which isViewFromObject compares by
            // identity.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key returned by instantiateItem is the view itself, so it can be cast back and
            // detached.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
