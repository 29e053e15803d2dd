/*
 * Shows the user's red envelopes in a paged list with pull-to-refresh. Each start builds a fresh
 * adapter and starts a header refresh. A header pull resets to page 1 in refresh mode, and a
 * footer pull moves to the next page in load-more mode. loadData fetches one page by user id, maps
 * every JSON item to a DataBean with empty strings for missing or null keys, and either replaces
 * or extends the adapter's rows by currentModel. Both refresh indicators are completed after each
 * response.
 */
package com.selroria.baseapp.czl;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.selroria.baseapp.czl.adapter.MyRedEnvelopeListAdapter;
import com.selroria.baseapp.czl.bean.MyRedEnvelopeListEntity;
import com.selroria.baseapp.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Description:我的红包页面
 */
public class MyRedEnvelopeListActivity extends BaseSwpiteActivity implements PullToRefreshView.OnFooterRefreshListener,
        PullToRefreshView.OnHeaderRefreshListener {

    /**
     * page is the 1-based page in the request path; currentModel records the mode of the pending
     * request and decides in the callback whether old rows are cleared.
     */
    private int page = 1, currentModel;

    /**
     * Holds the last parsed data array; it is read only inside the success callback.
     */
    private JSONArray js;

    PullToRefreshView mPullToRefreshView;
    ListView list;
    private MyRedEnvelopeListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_envelope_list);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible, so views are rebound, a new empty
        // adapter replaces the old one and a header refresh is started.
        initView();
        adapter=new MyRedEnvelopeListAdapter(this);
        list.setAdapter(adapter);
        mPullToRefreshView.headerRefreshing();
    }

    private void initView() {
        list = (ListView) findViewById(R.id.my_red_envelope_my_envelope_order_list);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.my_red_envelope_refresh_view);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
    }

    public void loadData() {
        // User id and page number go into the path, so page must be set before this call.
        loadData(page, currentModel, "http://redbag.example"
                + "/home/redbag/index/uid/" + MyApplication.sp.getUid() + "/page/" + page, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    List<MyRedEnvelopeListEntity.DataBean> orderList = new ArrayList<>();
                    JSONObject jb = new JSONObject(t);
                    js = jb.getJSONArray("data");
                    Log.i("json", t);
                    int j = js.length();
                    // optJSONObject gives null for a non-object entry, and the resulting exception
                    // skips this whole page.
                    for (int i = 0; i < j; i++) {
                        MyRedEnvelopeListEntity.DataBean order = new MyRedEnvelopeListEntity.DataBean();
                        JSONObject item = js.optJSONObject(i);
                        // isNull is true for a missing key as well as JSON null, so either becomes
                        // "". Keys are case-sensitive: typename is read from "bstauts" and
                        // statusname from "Statusname".
                        order.setAdd_time((item.isNull("add_time")) ? "" : item.getString("add_time"));
                        order.setTypename((item.isNull("bstauts")) ? "" : item.getString("bstauts"));
                        order.setEnd_time((item.isNull("end_time")) ? "" : item.getString("end_time"));
                        order.setId((item.isNull("id")) ? "" : item.getString("id"));
                        order.setType((item.isNull("type")) ? "" : item.getString("type"));
                        order.setLstatus((item.isNull("lstatus")) ? "" : item.getString("lstatus"));
                        order.setMoney((item.isNull("money")) ? "" : item.getString("money"));
                        order.setMsg((item.isNull("msg")) ? "" : item.getString("msg"));
                        order.setQty((item.isNull("qty")) ? "" : item.getString("qty"));
                        order.setSname((item.isNull("sname")) ? "" : item.getString("sname"));
                        order.setStatusname((item.isNull("Statusname")) ? "" : item.getString("Statusname"));
                        order.setUseqty((item.isNull("useqty")) ? "" : item.getString("useqty"));
                        order.setStatus((item.isNull("status")) ? "" : item.getString("status"));
                        orderList.add(order);
                    }
                    //如果是刷新的话，清除原有数据
                    if (currentModel == REFRESH) {
                        adapter.clear();
                    }
                    adapter.appendToList(orderList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both indicators are completed whichever gesture started the request, also after
                // a parse failure.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // A failed load-more steps page back so the next pull asks for the same page
                // again, e.g. page 3 fails, page returns to 2, next pull requests 3. A failed
                // refresh keeps page at 1.
                if (currentModel == LOADMORE && page > 1) {
                    page--;
                }
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page moves forward before the request because loadData reads page when it builds the
        // path.
        page++;
        currentModel = LOADMORE;
        loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        // Resetting to page 1 with REFRESH makes the callback clear old rows before appending.
        page = 1;
        currentModel = REFRESH;
        loadData();
    }
}
