/*
 * Shows a paged list of cars in a pull-to-refresh list inside a fragment. After the activity is
 * created it opens the cache, wires the views and starts a header refresh. Header and footer pulls
 * set the shared page and currentModel fields, then loadData requests that page and merges the
 * parsed CarListModel into the adapter. The asynchronous callback reads currentModel as it is when
 * the response arrives, not as it was when the request was sent. A rejected or failed load-more
 * rolls the page back so the next pull asks for the same page again.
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
import com.selroria.baseapp.czl.activity.WebDetalActivity2;
import com.selroria.baseapp.czl.adapter.HomeCarList_Adapter;
import com.selroria.baseapp.czl.bean.CarListModel;
import com.selroria.baseapp.view.FlowIndicator;
import com.selroria.baseapp.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeCarListFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    View view;

    ListView mylistview;
    ImageView home_car_img;
    TextView home_car_title, home_car_content;
    PullToRefreshView mPullToRefreshView;
    /**
     * Starts as REFRESH so that the first response clears the adapter before appending.
     */
    int currentModel = REFRESH;
    /**
     * Page numbers start at 1; a footer pull increments this before the request is sent.
     */
    int page = 1;
    HomeCarList_Adapter mHomeCarListAdapter;
    AutoScrollViewPager viewPage;// 头部图片滚动
    FlowIndicator indicator;// 头部红点指示器
    TextView title;// 头部标题
    CarListModel mCarsModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater
                .inflate(R.layout.fragment_home_car_list, null);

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
        // initView must run before the refresh call below because it is what assigns
        // mPullToRefreshView.
        initView();
        mPullToRefreshView.headerRefreshing();
    }

    /**
     * 初始化view
     */
    public void initView() {
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.fragment_home_car_refresh_view);
        mylistview = (ListView) view.findViewById(R.id.fragment_home_car_list);

        mHomeCarListAdapter = new HomeCarList_Adapter(getActivity());

        mylistview.setAdapter(mHomeCarListAdapter);
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(view.getContext(), HomeCarFragment.class);
                // No header views are added to this list, so the click position is a direct index
                // into the adapter's list.
                intent.putExtra("id",mHomeCarListAdapter.getList().get(position).getId());
                // The launch goes through the clicked view's context rather than through the
                // fragment, so a new-task flag is added.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                view.getContext().startActivity(intent);
            }
        });
        mPullToRefreshView.headerRefreshing();
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

    }

    public void loadData() {
        // The address is built from the current page and a fixed id of 1, so page 3 requests
        // ".../page/3/id/1".
        loadData(page, currentModel, "http://www.carclub.example//home/car/index/page/" + page + "/id/" +1, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    // Only status 1 is parsed. Any other status during a load-more undoes the
                    // increment: a failed page 4 sets page back to 3, and the next pull asks for 4
                    // again. The page > 1 guard keeps the counter from going below 1.
                    if (new JSONObject(t).getInt("status") == 1){
                        mCarsModel=new Gson().fromJson(t, CarListModel.class);
                        if (currentModel == REFRESH) {
                            // On refresh the list is cleared first, so it then holds only page 1.
                            mHomeCarListAdapter.getList().clear();
                        }
                        mHomeCarListAdapter.appendToList(mCarsModel.getData());
                    } else if (currentModel == LOADMORE && page > 1) {
                        page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (JsonSyntaxException e){
                    // When Gson cannot parse the body, a short "no more data" toast is shown, but
                    // page is not rolled back on this path.
                    Toast.makeText(getActivity(),"没有更多数据",Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                super.onSuccess(t);
                // Runs after every success path, including the caught exceptions, so the refresh
                // indicators always stop.
                updataui();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                if (currentModel == LOADMORE && page > 1) {
                    page--;
                }
                updataui();
            }
        });
    }

    /**
     * Both indicators are completed because the callbacks do not record which pull started the
     * request.
     */
    public void updataui() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the request; the response callbacks undo it when the load does not
        // succeed.
        page++;
        currentModel = LOADMORE;
        loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A header pull always restarts from the first page.
        page = 1;
        currentModel = REFRESH;
        loadData();
    }

    /**
     * 头部滚动轮播
     *
     */
    class SamplePagerAdapter extends PagerAdapter {
        Context context;
        /**
         * Image addresses, one per page. getCount follows this list's size, so a change made
         * through getList only shows after notifyDataSetChanged.
         */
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
        public View instantiateItem(ViewGroup container, final int position) {
            // Each page gets a new ImageView that fills the container and stretches the image with
            // FIT_XY.
            ImageView img = new ImageView(context);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            MyApplication.fb.displayImage(list.get(position), img, MyApplication.bigPicOps);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),
                            WebDetalActivity2.class);
                    startActivity(intent);
                }
            });
            // The view added here is also returned as the page's key object; isViewFromObject
            // compares by identity, and destroyItem removes that same view.
            container.addView(img);
            return img;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


}
