/*
 * Shows a paged list of records fetched for the stored user id, with pull-down to reload from page
 * one and pull-up to fetch the next page. initView, run from onCreateView, wires the pull view and
 * adapter, and onActivityCreated then starts the first refresh. The two pull listeners set the
 * shared page and currentModel fields and call loadData, which sends the request through
 * BaseFragment.loadData. On success the pull indicators are stopped and the response's "data"
 * array is parsed into Hot items appended to the adapter; on failure a load-more page is rolled
 * back.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.ZhaojiAdapter;
import com.selroria.baseapp.czl.bean.Hot;
import com.selroria.baseapp.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhaoJiFragmetn extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    PullToRefreshView mPullToRefreshView;
    private View view;
    ZhaojiAdapter adapter;
    ListView listview;
    /**
     * Either REFRESH or LOADMORE; it is passed to the base request and snapshotted by loadData so
     * the failure handler knows what kind of request failed.
     */
    int currentModel = REFRESH;
    /**
     * One-based page number placed in the request path; it is advanced before a load-more and
     * stepped back if that load fails.
     */
    int page = 1;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.me_zhaoji_list, null);
        // initView reads from view, so it must run after the inflate above.
        initView();
        return view;
    }

    public void initView() {
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        listview = (ListView) view.findViewById(R.id.list);
        adapter = new ZhaojiAdapter(getActivity());
        listview.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mPullToRefreshView is already set; putting the header into
        // its refreshing state is how the first page is requested.
        mPullToRefreshView.headerRefreshing();
    }

    /**
     * Builds the whole page into a local list and appends it only after the loop, so any missing
     * key, non-object element or non-numeric add_time throws, is caught below and drops the entire
     * page. The "status" value is what gets stored as the image.
     */
    public void pasrsJson(String json) {
        try {
            ArrayList<Hot> list=new ArrayList<Hot>();
            JSONObject jsob=new JSONObject(json);
            JSONArray js= jsob.getJSONArray("data");
            int j=js.length();
            for(int i=0;i<j;i++){
                JSONObject item=js.optJSONObject(i);
                Hot ht=new Hot();
                ht.setId(item.getString("id"));
                ht.setTitle(item.getString("title"));
                ht.setContent(item.getString("content"));
                ht.setImg(item.getString("status"));
                // add_time is read as seconds and scaled to milliseconds, e.g. "1500000000"
                // becomes 1500000000000 before formatting with the year shown.
                long time=Long.valueOf(item.getString("add_time"))*1000;
                String dateTime= DateUtils.formatDateTime(getActivity(),time, DateUtils.FORMAT_SHOW_YEAR);
                ht.setAddTime(dateTime);
                list.add(ht);
            }
            // Appending never clears; the old rows are cleared in onHeaderRefresh before the
            // request instead.
            adapter.appendToList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadData() {
        // Page and mode are captured when the request is made, so the failure handler rolls back
        // only if page still equals the page this request asked for; e.g. a failed load of page 3
        // returns page to 2 only while page is still 3.
        final int requestPage = page;
        final int requestModel = currentModel;
        super.loadData(page, currentModel, "http://app.travel.example/home/user/travel/type/call/uid/" + MyApplication.sp.getUid() + "/page/" + page, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Indicators are stopped before parsing, so they stop even when the body cannot be
                // parsed.
                updataui();
                pasrsJson(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                if (requestModel == LOADMORE && page == requestPage) {
                    page--;
                }
                updataui();
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is advanced before the request is built because loadData reads page directly
        // into the URL.
        page++;
        currentModel = LOADMORE;
        loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        // The adapter is emptied here, so the list stays blank while the first page is loading.
        adapter.clear();
        currentModel = REFRESH;
        loadData();
    }

    /**
     * Both indicators are stopped whichever one started, since one callback serves both kinds of
     * request.
     */
    public void updataui() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();

    }
}
