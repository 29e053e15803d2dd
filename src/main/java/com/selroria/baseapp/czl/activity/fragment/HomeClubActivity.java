/*
 * Shows one club's details: a header view holding the club's name, type, view count, contacts,
 * group numbers and images, above a pull-to-refresh list of the club's lines. onCreate sets the
 * layout, wires the views and starts a header refresh. Header and footer pulls set page and
 * currentModel, then loadData requests that page for the club id passed in the launching intent.
 * On status 1 it fills the header and appends the lines to the adapter. mClubModel keeps the
 * latest successful response for the share action in onClick. A failed load-more rolls the page
 * back, and both refresh indicators are stopped after every response.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.ReferencePriceActivity;
import com.selroria.baseapp.czl.activity.WordOfMouthActivity;
import com.selroria.baseapp.czl.adapter.HomeClubListAdapter;
import com.selroria.baseapp.czl.bean.ClubModel;
import com.selroria.baseapp.util.ShareUtil;
import com.selroria.baseapp.view.PullToRefreshView;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 热门车友会详情
 */

public class HomeClubActivity extends BaseSwpiteActivity implements
        PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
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

    HomeClubListAdapter mHomeClubListAdapter;

    /**
     * Stays null until the first response with status 1; the share case in onClick checks this.
     */
    ClubModel mClubModel;
    View headView;
    TextView home_club_head_title, home_club_head_status,
            home_club_head_azm, home_club_head_moblie, home_club_head_address,
            home_club_head_qq, home_club_head_wx_no;
    ImageView home_club_head_wxQun;
    LinearLayout home_car_headview_click1, home_car_headview_click2, home_car_headview_click3;
    RelativeLayout home_car_ll_to_jxs;
    TextView tv_jifenjilu;
    View view;
    ImageView viewPage;
    TextView title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_club);
        initView();
        mPullToRefreshView.headerRefreshing();
    }


    /**
     * 初始化view
     */
    public void initView() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mPullToRefreshView = (PullToRefreshView) findViewById(R.id.home_car_refresh_view);
        mylistview = (ListView) findViewById(R.id.home_car__list);
        tv_jifenjilu = (TextView) findViewById(R.id.tv_jifenjilu);

        // Inflated without a parent; the list view receives it as a header a few lines below.
        headView = getLayoutInflater().inflate(R.layout.home_club_headview,
                null);
        // car的headview处理
        home_club_head_title = (TextView) headView.findViewById(R.id.home_club_head_title);
        home_club_head_status = (TextView) headView.findViewById(R.id.home_club_head_status);
        home_club_head_azm = (TextView) headView.findViewById(R.id.home_club_head_azm);
        home_club_head_moblie = (TextView) headView.findViewById(R.id.home_club_head_moblie);
        home_club_head_address = (TextView) headView.findViewById(R.id.home_club_head_address);
        home_club_head_qq = (TextView) headView.findViewById(R.id.home_club_head_qq);
        home_club_head_wxQun = (ImageView) headView.findViewById(R.id.home_club_head_wxQun);
        home_club_head_wx_no = (TextView) headView.findViewById(R.id.home_club_head_wx_no);
        // The header is added before setAdapter is called below, which older ListView
        // implementations require.
        mylistview.addHeaderView(headView);
        title = (TextView) headView.findViewById(R.id.title);
        // Despite its name, this is a single ImageView in the header; each successful load puts
        // the club image in it.
        viewPage = (ImageView) headView.findViewById(R.id.home_card_vp);

        home_club_head_wxQun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The adapter receives the list view as well as the activity.
        mHomeClubListAdapter = new HomeClubListAdapter(this, mylistview);
        mylistview.setAdapter(mHomeClubListAdapter);
        mPullToRefreshView.headerRefreshing();
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        tv_jifenjilu.setOnClickListener(this);
    }

    public void loadData() {
        // The address combines the page with the "id" extra, so page 2 for id "7" ends in
        // ".../page/2/id/7". If the extra is missing, string concatenation inserts "null".
        loadData(page, currentModel, "http://www.carclub.example//home/club/club/page/" + page + "/id/" + getIntent().getStringExtra("id"), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    if (new JSONObject(t).getInt("status") == 1) {
                        mClubModel = new Gson().fromJson(t, ClubModel.class);
                        if (currentModel == REFRESH) {
                            // Only the line list is cleared on refresh. The header texts below are
                            // overwritten by every successful page, including load-more pages.
                            mHomeClubListAdapter.getList().clear();
                        }
                        home_club_head_title.setText(mClubModel.getClub().getName());
                        home_club_head_status
                                .setText(mClubModel.getClub().getType());
                        home_club_head_azm.setText(mClubModel.getClub().getViewtimes() + "人浏览");
                        home_club_head_moblie.setText("领队电话：" + mClubModel.getClub().getTel());
                        home_club_head_address.setText(mClubModel.getClub().getAddress());
                        home_club_head_qq.setText("QQ群：" + mClubModel.getClub().getQq());
                        home_club_head_wx_no.setText("微信群：" + mClubModel.getClub().getWxname());
                        // The same club image is loaded here into the group-code view, into
                        // viewPage at the end of this block, and is passed to the adapter.
                        MyApplication.fb.displayImage(mClubModel.getClub().getImg(), home_club_head_wxQun,
                                MyApplication.bigPicOps);

                        // The view count and image go to the adapter alongside the lines, before
                        // and after the append.
                        mHomeClubListAdapter.setViewtime(mClubModel.getClub().getViewtimes());
                        mHomeClubListAdapter.appendToList(mClubModel.getLines());
                        mHomeClubListAdapter.setImg(mClubModel.getClub().getImg());
                        MyApplication.fb.displayImage(mClubModel.getClub().getImg(), viewPage, MyApplication.bigPicOps);
                    } else if (currentModel == LOADMORE) {
                        // Undoes the footer pull's increment, so the next pull retries the same
                        // page.
                        page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(t);
                // Called after both the parsed and the exception paths, so the indicators stop
                // even when the body is not valid JSON.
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

    @Override
    public void onClick(View v) {
        // One Intent is shared by all cases; each case sets its own target class.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.home_car_ll_to_jxs:
                intent.setClass(HomeClubActivity.this, ReferencePriceActivity.class);
                // Forwards the same club id that this screen was opened with.
                intent.putExtra("id",getIntent().getStringExtra("id"));
                startActivity(intent);
                break;
            case R.id.home_car_headview_click2:
                intent.setClass(HomeClubActivity.this, WordOfMouthActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_jifenjilu:
                // nothing to share until the club data has loaded
                if (mClubModel == null) {
                    break;
                }
                // The share title is the club name and the image is the club image. The text joins
                // the leader phone, address and QQ group, and the link points to the club's page
                // by its id.
                ShareUtil.showOnekeyshare(HomeClubActivity.this,mClubModel.getClub().getName(),
                        mClubModel.getClub().getImg(),"领队电话："+mClubModel.getClub().getTel()
                                +"地址 ："+mClubModel.getClub().getAddress()
                                +"qq群 ："+mClubModel.getClub().getQq(),"http://www.carclub.example/home/club/views/id/"+mClubModel.getClub().getId());

                break;
            default:
                break;
        }
    }

}
