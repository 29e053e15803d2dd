/*
 * Shows the stored user's point total and two item collections for the selected category (eclass 1
 * to 3), loaded page by page through pull-to-refresh. A header refresh resets page to 1 and sets
 * REFRESH; a footer refresh increments page and sets LOADMORE. loadData passes both to the
 * base-class loader with a callback that rolls page back when a load-more fails. parseJsons
 * rebuilds the upper grid from the response's luck array and fills the list from its data array,
 * clearing the list only on REFRESH. The total is fetched on every resume and every header
 * refresh, and taps on it or on the record link open LoginActivity when no uid is stored.
 */
package com.selroria.baseapp.czl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.adapter.Other2Adapter;
import com.selroria.baseapp.czl.adapter.PointChangeAdapter;
import com.selroria.baseapp.czl.bean.Luck;
import com.selroria.baseapp.view.Mylistview;
import com.selroria.baseapp.view.PullToRefreshView;
import com.selroria.baseapp.view.SegmentButton;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分中心页面
 */
public class JifenActivity extends BaseSwpiteActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    Mylistview gridView;
    Other2Adapter otherAdapter;
    PointChangeAdapter changeAdapter;

    TextView tv_point;
    SegmentButton segmentButton;
    PullToRefreshView mPullToRefreshView;
    /**
     * The category sent to the server, 1 to 3, mapped from segment index 0 to 2.
     */
    int eclass = 1;
    /**
     * Holds REFRESH or LOADMORE. The refresh callbacks set it before each load, and the response
     * handlers read it again when the response arrives.
     */
    int currentModel = REFRESH;
    /**
     * The 1-based page of the list; it is raised before a load-more and lowered again if that load
     * fails.
     */
    int page = 1;
    int bendipage = 1;
    int zhoubianpage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jifen);
        initView();
        openCache();
        // initView must run first because it assigns mPullToRefreshView.
        mPullToRefreshView.headerRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs each time the screen returns to the front, so the total reflects changes made on
        // the screens opened from here.
        getPoint();
    }

    private void getPoint() {
        // Without a stored uid nothing is requested, and the label keeps its current text.
        if (!TextUtils.isEmpty(MyApplication.sp.getUid())) {
            MyApplication.http.get("http://app.example/home/prize/totalprize/uid/" + MyApplication.sp.getUid(), new AjaxCallBack<String>() {
                @Override
                public void onSuccess(String t) {
                    super.onSuccess(t);
                    try {
                        JSONObject ob = new JSONObject(t);
                        // Only status 1 updates the label; other statuses and failures leave the
                        // previous total.
                        if (ob.getInt("status") == 1) {
                            tv_point.setText("当前积分 : " + ob.getString("points"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Throwable t, String strMsg) {
                    super.onFailure(t, strMsg);
                }
            });
        }
    }

    public void loadData() {
        // The URL is built from page and eclass at call time, so a tab switch or page change
        // affects only the next request.
        loadData(page, currentModel, "http://app.example/home/prize/index/page/" + page + "/eclass/" + eclass, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    if (new JSONObject(t).getInt("status") == 1) {
                        parseJsons(t);
                    } else if (currentModel == LOADMORE) {
                        page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(t);
                // Stops both spinners whichever pull started the load.
                updataui();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                if (currentModel == LOADMORE) {
                    page--;
                }
                updataui();
            }
        });
    }

    public void parseJsons(String json) {
        try {
            JSONObject jsObject = new JSONObject(json);
            // Both arrays are read before anything is cleared, so a response missing either key
            // throws here and leaves both views as they were.
            JSONArray luck = jsObject.getJSONArray("luck");
            JSONArray data = jsObject.getJSONArray("data");
            ArrayList<Luck> list = new ArrayList<Luck>();
            ArrayList<Luck> list2 = new ArrayList<Luck>();
            if (currentModel == REFRESH) {
                list.clear();
                // Only a refresh empties the list; a load-more appends to what is already shown.
                changeAdapter.clear();
            }
            int j;

            j = luck.length();

            for (int i = 0; i < j; i++) {
                Luck pts = new Luck();
                JSONObject jb = luck.getJSONObject(i);
                pts.setId(jb.getString("id"));
                pts.setName(jb.getString("name"));
                pts.setImg(jb.getString("img"));
                pts.setSdate(jb.getString("sdate"));
                pts.setEdate(jb.getString("edate"));
                pts.setJifen(jb.getString("jifen"));
                pts.setTotal(jb.getString("total"));
                pts.setCharge(jb.getString("charge"));
                list.add(pts);
            }
            // The grid gets a new adapter on every successful response, so its items are replaced,
            // never appended, even on load-more.
            otherAdapter = new Other2Adapter(this, list);
            otherGridView.setAdapter(otherAdapter);

            j = data.length();

            for (int i = 0; i < j; i++) {
                Luck pts = new Luck();
                JSONObject jb = data.getJSONObject(i);
                pts.setId(jb.getString("id"));
                pts.setName(jb.getString("name"));
                pts.setImg(jb.getString("img"));
                pts.setSdate(jb.getString("sdate"));
                pts.setEdate(jb.getString("edate"));
                pts.setJifen(jb.getString("jifen"));
                pts.setTotal(jb.getString("total"));
                pts.setCharge(jb.getString("charge"));
                list2.add(pts);
            }

            // If any data entry lacks a field, the catch skips this append. On a refresh the list
            // has already been cleared, so it stays empty.
            changeAdapter.appendToList(list2);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    ImageView img_back;
    private GridView otherGridView;
    View view;
    ScrollView scrol;

    public void initView() {

        tv_point = (TextView) findViewById(R.id.tv_point);
        tv_point.setOnClickListener(this);
        findViewById(R.id.tv_jifenjilu).setOnClickListener(this);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        segmentButton = (SegmentButton) findViewById(R.id.segmentButton);
        segmentButton.setOnCheckedChangeListener(new SegmentButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, Button invoker) {

                // Tab index 0, 1 or 2 maps to eclass 1, 2 or 3; any other index leaves the
                // category and the list unchanged.
                switch (index) {
                    case 0:
                        eclass = 1;
                        mPullToRefreshView.headerRefreshing();
                        break;
                    case 1:
                        eclass = 2;
                        mPullToRefreshView.headerRefreshing();
                        break;

                    case 2:
                        eclass = 3;
                        mPullToRefreshView.headerRefreshing();
                        break;

                    default:
                        break;
                }
            }
        });
        otherGridView = (GridView) findViewById(R.id.otherGridView);
        // The nested grid and list are made unfocusable so that they do not take focus inside the
        // ScrollView.
        otherGridView.setFocusable(false);
        scrol = (ScrollView) findViewById(R.id.scrol);

        gridView = (Mylistview) findViewById(R.id.main_gridview);
        changeAdapter = new PointChangeAdapter(this);
        gridView.setAdapter(changeAdapter);
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(JifenActivity.this);
        mPullToRefreshView.setOnFooterRefreshListener(JifenActivity.this);

        gridView.setFocusable(false);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_jifenjilu:
                // Both the record link and the total require a stored uid; without one the user is
                // sent to LoginActivity instead.
                if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, DuiHuanJiLuActivity.class);
                    startActivity(intent);
                }


                break;
            // The total opens the points record list, while tv_jifenjilu above opens
            // DuiHuanJiLuActivity.
            case R.id.tv_point:
                if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
                    Intent intent = new Intent();
                    intent.setClass(this, LoginActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent();
                    intent.setClass(this, JifenjiluActivity.class);
                    startActivity(intent);
                }


                break;
            default:
                break;
        }


    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // The page is incremented before the request, and loadData's callbacks undo it on failure.
        page++;
        currentModel = LOADMORE;
        loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        currentModel = REFRESH;
        loadData();
        // A header refresh also re-reads the total along with page 1.
        getPoint();
    }

    /**
     * Completes both the header and the footer because the callbacks do not track which pull
     * started the load.
     */
    public void updataui() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }
}
