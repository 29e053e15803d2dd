/*
 * Shows a paged list of clubs with pull-to-refresh and load-more, and opens a club's detail screen
 * when a row is tapped. A write button sends logged-out users to login and logged-in users to a
 * publish screen. Header and footer pulls set page and currentModel, then call loadData. That
 * method checks the response status, maps the whole body with Gson into mUnionModel, and clears or
 * extends the adapter's rows. A failed load-more steps page back, and every outcome ends both
 * refresh indicators.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import autoscrollviewpager.AutoScrollViewPager;

import com.google.gson.Gson;
import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.FabuluxianActivity;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.adapter.UnionAdapter;
import com.selroria.baseapp.czl.bean.UnionModel;
import com.selroria.baseapp.view.FlowIndicator;
import com.selroria.baseapp.view.PullToRefreshView;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class UnionFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
    UnionAdapter mHUnionAdapter;
    TextView home_car_title, home_car_content, title;
    ImageView home_car_img;
    ListView mylistview;
    AutoScrollViewPager viewPage;
    FlowIndicator indicator;
    PullToRefreshView mPullToRefreshView;
    View view;
    ImageView pop_line_details_img_write;
    /**
     * Holds only the most recently parsed response, and is replaced on each successful load.
     */
    UnionModel mUnionModel;
    /**
     * Set by onHeaderRefresh or onFooterRefresh before loadData, and read in the callback to
     * choose between clearing and appending.
     */
    int currentModel = REFRESH;
    int page = 1;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_union,null);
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
        initView();
        // initView has to come first because it assigns mPullToRefreshView.
        mPullToRefreshView.headerRefreshing();
    }

    public void initView() {
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.fragment_union_refresh_view);

        mylistview = (ListView) view.findViewById(R.id.fragment_union_list);
        pop_line_details_img_write = (ImageView) view.findViewById(R.id.pop_line_details_img_write);
        mHUnionAdapter = new UnionAdapter(getActivity());
        mylistview.setAdapter(mHUnionAdapter);
        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), HomeClubActivity.class);
                // the adapter holds every loaded page, the model only the last one
                intent.putExtra("id", mHUnionAdapter.getList().get(position).getId());
                getActivity().startActivity(intent);
            }
        });
        mPullToRefreshView.headerRefreshing();
        // From here on, header and footer pulls call back into onHeaderRefresh and
        // onFooterRefresh.
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        pop_line_details_img_write.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty stored uid matters here, and there is no VIP check, so any
                // logged-in user reaches the publish screen.
                if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), FabuluxianActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    public void loadData() {
        // Only the page segment varies, and the id segment is always 1.
        loadData(page, currentModel, "http://2016.carclub.example//home/club/index/page/" + page + "/id/1", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {

                    JSONObject object = new JSONObject(t);
                    // The status is read with org.json before Gson runs. A body that is not JSON
                    // lands in the catch block, and any status other than 1 skips mapping.
                    int status = object.getInt("status");

                    if (status == 1) {
                        // Gson maps the full response body, and getData supplies that page's rows.
                        mUnionModel = new Gson().fromJson(t, UnionModel.class);
                        if (currentModel == REFRESH) {
                            // The adapter's list is cleared directly before the new page is
                            // appended, so a refresh shows only page 1.
                            mHUnionAdapter.getList().clear();
                        }
                        mHUnionAdapter.appendToList(mUnionModel.getData());
                    } else if (currentModel == LOADMORE) {
                        page--;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (currentModel == LOADMORE) {
                        page--;
                    }
                }
                // updataui runs after every outcome of a successful HTTP call, so the indicators
                // never stay spinning.
                super.onSuccess(t);
                updataui();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // For example, a footer pull moves page from 2 to 3. If that request fails, page
                // returns to 2, so the next pull retries page 3.
                if (currentModel == LOADMORE) {
                    page--;
                }
                updataui();
            }
        });
    }

    /**
     * Ends both indicators, since the callback does not track which one started the load.
     */
    public void updataui() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        page++;
        currentModel = LOADMORE;
        loadData();

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // A refresh always restarts from the first page, whatever was loaded before.
        page = 1;
        currentModel = REFRESH;
        loadData();
    }

    /**
     * The body is empty because the write button's click is handled by the listener set in
     * initView.
     */
    @Override
    public void onClick(View v) {

    }
}
