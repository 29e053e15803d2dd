/*
 * Shows a pull-to-refresh list of hotels, fetched page by page from the server, and opens a detail
 * screen for a tapped row. initView binds the list to a QuickAdapter and registers this class for
 * header and footer pulls. A header pull resets page to 1 in REFRESH mode, and a footer pull
 * advances page in LOADMORE mode; both end in loadData. loadData's callback parses the body with
 * Gson into HotelModel, fills the adapter and closes both pull indicators through updataui. page
 * and currentModel are shared between the pull handlers and that callback.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import autoscrollviewpager.AutoScrollViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.HotelDetailsActivity;
import com.selroria.baseapp.czl.activity.WebDetalActivity2;
import com.selroria.baseapp.czl.adapter.HomeCarList_Adapter;
import com.selroria.baseapp.czl.bean.HotelModel;
import com.selroria.baseapp.czl.quickadapter.BaseAdapterHelper;
import com.selroria.baseapp.czl.quickadapter.QuickAdapter;
import com.selroria.baseapp.view.FlowIndicator;
import com.selroria.baseapp.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    View view;
    AutoScrollViewPager viewPage;
    FlowIndicator indicator;
    int currentModel = REFRESH;
    PullToRefreshView mPullToRefreshView;
    TextView title;
    ListView mylistview;
    HomeCarList_Adapter mHomeCarListAdapter;
    HotelModel mHotelModel;
    QuickAdapter mQuickAdapter;
    int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_hotel, null);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        openCache();
        // initView assigns mPullToRefreshView and registers the listeners, so it must run before
        // this headerRefreshing call.
        initView();
        mPullToRefreshView.headerRefreshing();
    }

    public void initView() {
        mPullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.fragment_home_car_refresh_view);
        mylistview = (ListView) view.findViewById(R.id.fragment_home_car_list);
        mQuickAdapter = new QuickAdapter<HotelModel.DataBean>(getActivity(),
                R.layout.fragment_hotel_list_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, HotelModel.DataBean
                    shop) {
                // Binds one row: the image URL, the name, and sales as 已售：n份 (12 sales gives
                // 已售：12份). getPrice() goes into the pinglun view followed by 人赞, the comment count
                // into the tv_zan view followed by 评论, and getRange() into the range view.
                helper.setImageUrl(R.id.fragment_hotel_list_item_lmg_logo,
                        shop.getImg())
                        .setText(R.id.fragment_hotel_list_item_title_time,
                                shop.getName())
                        .setText(R.id.fragment_hotel_list_item_number,
                                "已售：" + shop.getSales() + "份")
                        .setText(R.id.fragment_hotel_list_item_pinglun,
                                shop.getPrice()+"人赞")
                        .setText(R.id.fragment_hotel_list_item_tv_zan,
                                shop.getComment().getCount()+"评论")
                        .setText(R.id.fragment_hotel_list_item_range,
                                shop.getRange());
            }
        };
        mylistview.setAdapter(mQuickAdapter);
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener
                () {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int
                    position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), HotelDetailsActivity.class);
                // The row is taken from the adapter by position. Its id, price (under praise),
                // comment count and range go to HotelDetailsActivity as extras, and the activity
                // is started from the clicked view's context.
                HotelModel.DataBean item = (HotelModel.DataBean) parent.getItemAtPosition(position);
                intent.putExtra("id", item
                        .getId());
                intent.putExtra("praise", item
                        .getPrice());
                intent.putExtra("count", item
                        .getComment().getCount());
                intent.putExtra("range", item.getRange
                        ());
                view.getContext().startActivity(intent);
            }
        });
        // This call comes before the listeners are registered, while the call in onActivityCreated
        // runs after them.
        mPullToRefreshView.headerRefreshing();
        mPullToRefreshView
                .setOnHeaderRefreshListener(this);
        mPullToRefreshView
                .setOnFooterRefreshListener(this);
    }

    public void loadData() {
        // The path is built from page and the current sp.getLX() and sp.getLY() values, so a
        // footer pull requests the page number it just incremented.
        loadData(page, currentModel, "http://api.example" +
                        "//home/hotel/index/page/" + page +
                        "/p_x/" + MyApplication.sp.getLX() + "/p_y/" + MyApplication.sp
                        .getLY(),
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        try {
                            if (new JSONObject(t).getInt("status") ==
                                    1) {
                                mHotelModel = new Gson().fromJson(t, HotelModel
                                        .class);
                                // REFRESH replaces the rows and LOADMORE appends to them. When
                                // status is not 1 the rows stay and a load-more's page is rolled
                                // back, and the refresh indicators are still closed below.
                                if (currentModel == REFRESH) {
                                    mQuickAdapter.clear();
                                }
                                mQuickAdapter.addAll(mHotelModel
                                        .getData());
                            } else if (currentModel == LOADMORE) {
                                page--;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonSyntaxException e) {
                            // A status-1 body that Gson cannot map shows a 没有更多数据 toast. The rows
                            // stay, and page keeps its advanced value.
                            Toast.makeText(getActivity(), "没有更多数据", Toast
                                    .LENGTH_SHORT)
                                    .show();
                            e.printStackTrace();
                        }
                        // This runs after either catch block, so a parse error still closes the
                        // indicators.
                        super.onSuccess(t);
                        updataui();
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        // A failed load-more gives back its page number, while a failed refresh is
                        // already at page 1.
                        if (currentModel == LOADMORE) {
                            page--;
                        }
                        updataui();
                    }
                });
    }

    /**
     * Both indicators are closed because the callback does not record which pull started the
     * request.
     */
    public void updataui() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // page is advanced before the request and rolled back when the load-more fails or the
        // server has no such page, so the next pull asks for that page again.
        page++;
        currentModel = LOADMORE;
        loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull always restarts from page 1 in REFRESH mode, so the callback replaces the
        // rows instead of appending.
        page = 1;
        currentModel = REFRESH;
        loadData();
    }

    /**
     * Pages a list of image URLs, one full-size ImageView per entry, and each image opens
     * WebDetalActivity2 when tapped. The list starts empty and is filled through getList.
     */
    class SamplePagerAdapter extends PagerAdapter {
        Context context;
        List<String> list;

        SamplePagerAdapter(Context context) {
            this.context = context;
            list = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        public List<String> getList() {
            return list;
        }

        @SuppressLint("HandlerLeak")
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            // FIT_XY stretches the image to fill the page without keeping its aspect ratio.
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The intent set below carries no extras, so every image opens the same screen.
            MyApplication.fb.displayImage(
                    list.get(position),
                    imageView, MyApplication.bigPicOps);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            WebDetalActivity2.class);
                    startActivity(intent);
                }
            });
            // The ImageView itself is the page key. It is added here, compared by identity in
            // isViewFromObject and removed again in destroyItem.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object
                object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
