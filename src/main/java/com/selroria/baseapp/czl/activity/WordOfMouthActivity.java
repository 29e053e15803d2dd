/*
 * Shows a grid of attributes above a paged list of reviews for the item whose "id" arrives in the
 * starting intent, and opens a detail screen or a posting screen from it. A pull down resets page
 * to 1 with REFRESH mode, and a pull up advances page with LOADMORE mode. Both then call loadData,
 * which hands page, mode and a callback to the inherited loadData. The callback reads currentModel
 * when the response arrives: a refresh clears and refills both adapters, while a load-more only
 * appends reviews. onStart empties both adapters each time the screen becomes visible and asks the
 * pull view to show header refreshing.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.WordOfMouthAdapter;
import com.selroria.baseapp.czl.adapter.WordOfMouthListAdapter;
import com.selroria.baseapp.czl.bean.WordOfMouthModel;
import com.selroria.baseapp.view.OtherGridView;
import com.selroria.baseapp.view.PullToRefreshView;

import net.tsz.afinal.http.AjaxCallBack;

public class WordOfMouthActivity extends BaseSwpiteActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {


    WordOfMouthAdapter mWordOfMouthAdapter;
    WordOfMouthListAdapter mWordOfMouthListAdapter;
    PullToRefreshView mPullToRefreshView;
    TextView btn_sendPost;
    ListView mylistview;
    View headView;
    WordOfMouthModel mWordOfMouthModel;

    /**
     * Page of reviews to request; a pull down from page 3 sets it back to 1, and two pull ups from
     * 1 move it to 3.
     */
    private int page = 1;
    /**
     * Mode shared with the response callback; it decides there whether old data is cleared.
     */
    private int currentModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word_of_mouth);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        page = 1;
        currentModel = REFRESH;
        // The adapter's list may be null, so it is guarded before clear and notify.
        if (mWordOfMouthAdapter.getChannelList() != null) {
            mWordOfMouthAdapter.getChannelList().clear();
            mWordOfMouthAdapter.notifyDataSetChanged();
        }
        if (mWordOfMouthListAdapter.getChannelList() != null) {
            mWordOfMouthListAdapter.getChannelList().clear();
            mWordOfMouthListAdapter.notifyDataSetChanged();
        }
        mPullToRefreshView.headerRefreshing();
    }

    public void initView() {
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.home_car_refresh_view);
        btn_sendPost = (TextView) findViewById(R.id.btn_sendPost);
        mylistview = (ListView) findViewById(R.id.word_of_mouth_list);
        // Inflated without a parent, then attached as the list's header row.
        headView = getLayoutInflater().inflate(R.layout.word_of_mouth_headview, null);
        mWordOfMouthAdapter = new WordOfMouthAdapter(this);
        mWordOfMouthListAdapter = new WordOfMouthListAdapter(this);
        OtherGridView headGridView = (OtherGridView) headView.findViewById(R.id.word_of_mouth_gridview);
        headGridView.setAdapter(mWordOfMouthAdapter);
        // The header is added before setAdapter because older ListView versions reject
        // addHeaderView after an adapter is set.
        mylistview.addHeaderView(headView);
        mylistview.setAdapter(mWordOfMouthListAdapter);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);


        btn_sendPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Passes on the same id this screen was opened with.
                intent.putExtra("id", getIntent().getStringExtra("id"));
                intent.setClass(WordOfMouthActivity.this, HairWordOfMouthTwoActivity.class);
                startActivity(intent);
            }
        });

        mylistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // position counts the header row, so the id is used as the index into the channel
                // list instead; this needs the id to match the item's index there.
                intent.putExtra("id", mWordOfMouthListAdapter.getChannelList().get((int) id).getId());
                intent.setClass(WordOfMouthActivity.this, WordOfMouthTwoActivity.class);
                startActivity(intent);
            }
        });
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

    public void loadData() {
        loadData(page, currentModel, "http://2016.carservice.example/home/car/reputation/id/" + getIntent().getStringExtra("id") + "/attribute/all", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {
                    mWordOfMouthModel = new Gson().fromJson(t, WordOfMouthModel.class);
                    // Clearing happens only once a response arrives, so old rows stay visible
                    // while the request runs.
                    if (currentModel == REFRESH) {
                        if (mWordOfMouthAdapter.getChannelList() != null) {
                            mWordOfMouthAdapter.getChannelList().clear();
                        }
                        if (mWordOfMouthListAdapter.getChannelList() != null) {
                            mWordOfMouthListAdapter.getChannelList().clear();
                        }
                    }
                    // Every response carries the whole attribute list, so the grid is filled on a
                    // refresh only; the list takes the reviews of each response.
                    if (currentModel == REFRESH) {
                        mWordOfMouthAdapter.getChannelList().addAll(mWordOfMouthModel.getData().getAttribute());
                    }
                    // Reviews are appended in both modes, so after a refresh and two load-mores
                    // the list holds pages 1 to 3 in order.
                    mWordOfMouthListAdapter.getChannelList().addAll(mWordOfMouthModel.getData().getReputation());
                    mWordOfMouthAdapter.notifyDataSetChanged();
                    mWordOfMouthListAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                    mWordOfMouthAdapter.notifyDataSetChanged();
                    mWordOfMouthListAdapter.notifyDataSetChanged();
                }
                // Both indicators are closed whichever pull started the load, so neither stays
                // spinning.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // A failed load changes no data and only closes the indicators.
                mPullToRefreshView.onHeaderRefreshComplete();
                mPullToRefreshView.onFooterRefreshComplete();
            }
        });
    }

}
