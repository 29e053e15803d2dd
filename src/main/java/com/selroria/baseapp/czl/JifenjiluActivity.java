/*
 * Lists the stored user's point records page by page with pull-to-refresh. A header refresh sets
 * page 1 and REFRESH; a footer refresh increments page and sets LOADMORE. loadData sends the
 * request through the base class using the shared callBack. A status 1 response goes to
 * parseJsons, which turns the data array into Jifenjilu beans, clears the adapter only on REFRESH,
 * and appends. Any failure during a load-more rolls page back, and every path ends in updataui so
 * the spinners stop.
 */
package com.selroria.baseapp.czl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selroria.baseapp.czl.adapter.Jifenjilu2Adapter;
import com.selroria.baseapp.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分记录页面
 */
public class JifenjiluActivity extends BaseSwpiteActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    int currentModel = REFRESH;
    int page = 1;
    ImageView img_back;
    PullToRefreshView main_pull_refresh_view;
    ListView listview;
    Jifenjilu2Adapter listAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifenjilu);
        initview();
        // initview must run first because it assigns the refresh view.
        main_pull_refresh_view.headerRefreshing();
    }

    private void initview() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        listview = (ListView) findViewById(R.id.listview);
        main_pull_refresh_view = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);

        main_pull_refresh_view.setOnHeaderRefreshListener(JifenjiluActivity.this);
        main_pull_refresh_view.setOnFooterRefreshListener(JifenjiluActivity.this);


        listAdapter = new Jifenjilu2Adapter(this);

        listview.setAdapter(listAdapter);


    }
    public void parseJsons(String json) {
        try {
            // The whole page is parsed before the adapter is touched, so a malformed entry leaves
            // the rows already shown unchanged.
            ArrayList<com.selroria.baseapp.czl.bean.Jifenjilu> list = new ArrayList<com.selroria.baseapp.czl.bean.Jifenjilu>();
            JSONObject jsons = new JSONObject(json);
            JSONArray jsArray_pic = jsons.getJSONArray("data");
            int j = jsArray_pic.length();
            for (int i = 0; i < j; i++) {
                JSONObject jb = jsArray_pic.getJSONObject(i);
                com.selroria.baseapp.czl.bean.Jifenjilu pts = new com.selroria.baseapp.czl.bean.Jifenjilu();
                pts.setCname(jb.getString("cname"));
                pts.setCreatday(jb.getString("createday").toString());
                pts.setPoints(jb.getString("points"));

                list.add(pts);
            }


            if (currentModel == REFRESH) {
                listAdapter.clear();
            }

            listAdapter.appendToList(list);

        } catch (Exception e) {
            e.printStackTrace();
            // Rolls back the page raised by onFooterRefresh so the next pull retries it; a failed
            // page 4 goes back to 3.
            if (currentModel == LOADMORE) page--;
        }


        updataui();

    }
    /**
     * One callback instance serves every request, and it reads currentModel when the response
     * arrives, not when the request was sent.
     */
    AjaxCallBack<String> callBack = new AjaxCallBack<String>() {

        @Override
        public void onSuccess(String t) {
            try {
                if (new JSONObject(t).getInt("status") == 1) {
                    parseJsons(t);
                } else {
                    if (currentModel == LOADMORE) page--;
                    updataui();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                if (currentModel == LOADMORE) page--;
                updataui();
            }
        }

        @Override
        public void onFailure(Throwable t, String strMsg) {
            if (currentModel == LOADMORE) page--;
            updataui();
        }
    };

    public void loadData() {
        // The uid is read without a check; JifenActivity opens this screen only when a uid is
        // stored.
        loadData(page, currentModel, "http://app.example/home/prize/trans/uid/" + MyApplication.sp.getUid() + "/page/" + page, callBack);
    }

    /**
     * Stops both spinners, since the callback does not track which pull started the load.
     */
    public void updataui(){
        main_pull_refresh_view.onHeaderRefreshComplete();
        main_pull_refresh_view.onFooterRefreshComplete();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        page++;
        currentModel = LOADMORE;
        loadData();
    }
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        currentModel = REFRESH;
        loadData();
    }
}
