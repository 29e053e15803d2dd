/*
 * Shows a paged list of sales entries for the id passed in the "id" extra and the selected city
 * code, with pull-down refresh and pull-up load-more. page and currentModel hold the request
 * state. The two refresh callbacks set them and call loadData, whose response either replaces or
 * extends the adapter's rows. A text view opens ReferencePriceActivity with the same id.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.DistributorAdapter;
import com.selroria.baseapp.czl.bean.DistributorModel;
import com.selroria.baseapp.view.Mylistview;
import com.selroria.baseapp.view.PullToRefreshView;

import net.tsz.afinal.http.AjaxCallBack;

public class DistributorActivity extends BaseSwpiteActivity implements PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {
    PullToRefreshView mPullToRefreshView;
    Mylistview list;
    TextView tv_jifenjilu;
    DistributorAdapter mDistributordapter;
    DistributorModel mDistributorModel;
    /**
     * Starts at 1, is reset to 1 by a header refresh, and is incremented before each load-more
     * request.
     */
    private int page = 1;//页面请求页数
    /**
     * Set to REFRESH or LOADMORE by the refresh callbacks; loadData passes it with the request and
     * checks it to decide whether to clear the rows.
     */
    private int currentModel;//请求模板

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributtor);

        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.activity_reference_price_refresh_view);
        list = (Mylistview) findViewById(R.id.activity_reference_price_list);

        tv_jifenjilu = (TextView) findViewById(R.id.tv_jifenjilu);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDistributordapter = new DistributorAdapter(DistributorActivity.this);
        list.setAdapter(mDistributordapter);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);

        tv_jifenjilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.setClass(DistributorActivity.this, ReferencePriceActivity.class);
                startActivity(intent);
            }
        });

        mPullToRefreshView.headerRefreshing();
    }
    public void loadData(){
        loadData(page,currentModel,"http://2016.tripservice.example/home/car/sales/id/"+getIntent().getStringExtra("id")+"/area/"+MyApplication.sp.getSCityCode(),new AjaxCallBack<String>(){
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    mDistributorModel = new Gson().fromJson(t,DistributorModel.class);
                    // On refresh the old rows are dropped before appending, so page 1 replaces the
                    // list, while load-more pages go after the existing rows.
                    if(currentModel==REFRESH){
                        mDistributordapter.getList().clear();
                    }
                    mDistributordapter.appendToList(mDistributorModel.getData());
                    mDistributordapter.notifyDataSetChanged();
                }catch (Exception e){
                    e.printStackTrace();
                }
                // Both completions are called because either a header or a footer refresh may have
                // started this request.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        });
    }
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Incremented before the request, so the first load-more asks for page 2.
        ++page;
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
