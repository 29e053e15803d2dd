/*
 * Shows a paged, pull-to-refresh list of articles for the fixed channel id "59" and opens a tapped
 * article in a web detail screen. onActivityCreated builds the views and starts a header refresh.
 * onHeaderRefresh and onFooterRefresh set page and currentModel and call loadData, which passes
 * the shared callBack to the base-class request. callBack stops the refresh indicators, then hands
 * responses with status 1 to parseJsons, which converts the data array into Hot items and appends
 * them to the adapter. The page counter is rolled back when a load-more fails.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.WebDetalActivity;
import com.selroria.baseapp.czl.adapter.HomeTypeFragmetn;
import com.selroria.baseapp.czl.bean.Hot;
import com.selroria.baseapp.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarFragment extends BaseFragment implements View.OnClickListener,
        AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    PullToRefreshView mPullToRefreshView;

    ListView gridView;
    HomeTypeFragmetn hotGridviewAdapter;
    String cid;

    /**
     * One callback object serves every request; it reads page and currentModel when the response
     * arrives, not when the request was made.
     */
    AjaxCallBack<String> callBack = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String t) {
            // The indicators are stopped before any parsing, so they end even when the response
            // text is not valid JSON.
            updataui();
            try {
                JSONObject jsObject = new JSONObject(t);
                int status = jsObject.getInt("status");
                // Only status 1 is parsed; for a load-more, any other status undoes the page
                // increment made in onFooterRefresh.
                if (status == 1) {
                    parseJsons(t);
                } else if (currentModel == LOADMORE) {
                    page--;
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(Throwable t, String strMsg) {
            // A failed load-more takes page back by one: a pull from page 1 to 2 that fails leaves
            // page at 1, so the next pull asks for page 2 again.
            if (currentModel == LOADMORE) {
                page--;
            }
            updataui();
        };
    };

    int currentModel = REFRESH;
    int page = 1;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_car, null);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Channel id placed in the request path by loadData; onCreate runs before
        // onActivityCreated, so it is set before the first request.
        cid = "59";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        openCache();
        // initView assigns mPullToRefreshView and the adapter, so it must run before
        // headerRefreshing and before any response reaches parseJsons.
        initView();

        mPullToRefreshView.headerRefreshing();

    }

    public void parseJsons(String json) {
        try {

            ArrayList<Hot> list = new ArrayList<Hot>();
            // Builds the batch in a local list first, so an exception on any item leaves the
            // adapter untouched.
            JSONObject jsObjecgt = new JSONObject(json);

            JSONArray jsArray_pic = jsObjecgt.getJSONArray("data");
            int j = jsArray_pic.length();
            for (int i = 0; i < j; i++) {
                JSONObject jb = jsArray_pic.getJSONObject(i);
                Hot pts = new Hot();
                pts.setContent(jb.getString("intro"));
                pts.setImg(jb.getString("img"));
                pts.setTitle(jb.getString("title"));
                // add_time holds seconds; multiplying by 1000 gives the milliseconds DateUtils
                // expects (60 becomes 60000), and the result is formatted as a date that includes
                // the year.
                long time = Long.valueOf(jb.getString("add_time"));
                time = time * 1000;
                String dateTime = DateUtils.formatDateTime(getActivity(), time,
                        DateUtils.FORMAT_SHOW_YEAR);
                pts.setAddTime(dateTime);
                pts.setId(jb.getString("id"));
                // Missing coordinates are stored as "0" so the detail screen always receives a
                // value.
                if(jb.isNull("p_x")){
                    pts.setP_x("0");
                }else{
                    pts.setP_x(jb.getString("p_x"));
                }
                if(jb.isNull("p_y")){
                    pts.setP_y("0");
                }else{
                    pts.setP_y(jb.getString("p_y"));
                }
                // Address is always empty here, so the "address" extra passed on click is an empty
                // string.
                pts.setAddress("");
                list.add(pts);
            }
            // Only appends. Clearing for a refresh happens in onHeaderRefresh before the request,
            // so the list is empty while the first page loads.
            hotGridviewAdapter.appendToList(list);
        } catch (Exception e) {
            // A missing field or a non-numeric add_time (which makes Long.valueOf throw) drops the
            // whole batch.
            e.printStackTrace();
        }

    }

    public void loadData() {
        // The path carries cid, page and the city code read from the application's sp object; no
        // coordinates are sent.
        super.loadData(page, currentModel,"http://2016.site.example/home/index/channel_data/cid/"+cid
                +"/page/"+page+"/areaid/"+MyApplication.sp.getSCityCode(), callBack);

    }

    public void initView() {
        ((TextView)view.findViewById(R.id.textView1)).setText("中国行");
        mPullToRefreshView = (PullToRefreshView) view
                .findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        gridView = (ListView) view.findViewById(R.id.list);
        hotGridviewAdapter = new HomeTypeFragmetn(getActivity());
        gridView.setAdapter(hotGridviewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Each extra is read from the adapter's list at the tapped position. The url extra
                // appends the item id to a fixed base, and ftype marks the item as an article.
                Intent intent = new Intent(getActivity(),
                        WebDetalActivity.class);
                intent.putExtra("id", hotGridviewAdapter.getList().get(position).getId());
                intent.putExtra("url", "http://app.site.example/a/"+hotGridviewAdapter.getList().get(position).getId());
                intent.putExtra("y", hotGridviewAdapter.getList().get(position).getP_y());
                intent.putExtra("x", hotGridviewAdapter.getList().get(position).getP_x());
                intent.putExtra("title", hotGridviewAdapter.getList().get(position).getTitle());
                intent.putExtra("address", hotGridviewAdapter.getList().get(position).getAddress());
                intent.putExtra("ftype", "article");
                intent.putExtra("image", hotGridviewAdapter.getList().get(position).getImg());
                intent.putExtra("text", hotGridviewAdapter.getList().get(position).getContent());

                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(getActivity(), WebDetalActivity.class);
        startActivity(intent);

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Advances the page before the request; callBack decrements it if the load-more fails or
        // returns a status other than 1.
        page++;
        currentModel = LOADMORE;
        loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resets to page 1 and clears the rows before the request, so old and new first pages are
        // never mixed.
        page = 1;
        hotGridviewAdapter.clear();
        currentModel = REFRESH;
        loadData();
    }

    /**
     * Stops both header and footer indicators, whichever pull started the load.
     */
    public void updataui() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

}
