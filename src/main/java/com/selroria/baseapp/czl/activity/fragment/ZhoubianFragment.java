/*
 * Lists nearby items from a channel endpoint, filtered by area and coordinates taken from the host
 * activity's intent and ordered by a three-way segment control, with pull-down refresh and pull-up
 * paging. onActivityCreated opens the cache, builds the views and triggers the first header
 * refresh. Each pull listener sets page and currentModel and calls loadData, which builds the URL
 * from sort, page, areaid, x and y. A response with status 1 goes to parseJsons, which replaces
 * the rows on a refresh and appends them on a load-more. Tapping a row opens BendituijianActivity
 * with that item's fields.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.BendituijianActivity;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.AttractionAdapter;
import com.selroria.baseapp.czl.bean.Hot;
import com.selroria.baseapp.view.PullToRefreshView;
import com.selroria.baseapp.view.SegmentButton;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZhoubianFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Filled from the intent in initView and concatenated into the request URL; a missing extra
     * becomes the text "null" by Java string concatenation.
     */
    String areaid;
    AttractionAdapter hotGridviewAdapter;
    ListView listview;
    private String id;
    private String x;
    private String y;
    SegmentButton segmentButton;
    TextView tv_tab1, tv_tab2, tv_tab3;
    /**
     * Values "1", "2" or "3" map to segment positions 0, 1 and 2 and go into the URL path
     * unchanged.
     */
    String sort = "1";
    int currentModel = REFRESH;
    View view;
    PullToRefreshView mPullToRefreshView;
    /**
     * One-based page number; it is reset to 1 on refresh, advanced on load-more and stepped back
     * when a load-more returns a bad status or fails.
     */
    int page = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // View setup waits for onActivityCreated because initView reads the host activity's
        // intent.
        view = inflater.inflate(R.layout.fragment_zhoubian, null);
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
        // initView must run before headerRefreshing because it assigns mPullToRefreshView.
        initView();
        mPullToRefreshView.headerRefreshing();
    }

    public void loadData() {
        // With sort "1", page 2, areaid "5", x "1.0" and y "2.0" the request ends in
        // /cid/56/sort/1/page/2/areaid/5?p_x=1.0&p_y=2.0.
        loadData(page, currentModel, "http://2016.travel.example/home/index/channel_data" + "/cid/56" + "/sort/"+sort+"/page/" + page+"/areaid/"+areaid+"?p_x="+x+"&p_y="+y, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject js = new JSONObject(t);
                    int status = js.getInt("status");
                    // Only status 1 is treated as data; any other status on a load-more steps page
                    // back, so the next pull-up asks for the same page again.
                    if (status == 1) {
                        parseJsons(t);

                    } else if (currentModel == LOADMORE) {
                        page--;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                super.onSuccess(t);
                // Runs after parsing whatever the status, so the indicators always stop on a
                // received response.
                updataui();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // currentModel is read when the callback runs, not when the request was sent.
                if (currentModel == LOADMORE) {
                    page--;
                }
                updataui();
            }
        });
    }

    /**
     * Nullable fields fall back to defaults: prices to "0", range to "0km", and p_x and p_y to
     * "0". Every other key is required, and a missing one throws and discards the whole page.
     * addTime is set to an empty string.
     */
    public void parseJsons(String json) {
        try {
            JSONObject jsObject = new JSONObject(json);
            ArrayList<Hot> list = new ArrayList<Hot>();
            JSONArray recommend = jsObject.getJSONArray("data");
            int j = recommend.length();
            for (int i = 0; i < j; i++) {
                JSONObject jb = recommend.getJSONObject(i);
                Hot pts = new Hot();
                pts.setOldPrice(jb.isNull("old_price")?"0":jb.getString("old_price"));
                pts.setNewPrice(jb.isNull("new_price")?"0":jb.getString("new_price"));
                pts.setRange(jb.isNull("range")?"0km":jb.getString("range"));
                pts.setViewtimes(jb.getString("viewtimes"));
                pts.setAreaid(jb.getString("areaid"));
                pts.setImg(jb.getString("img"));
                pts.setZam(jb.getString("zam"));
                pts.setComment(jb.getString("comment"));
                pts.setTitle(jb.getString("title"));
                pts.setAddTime("");
                pts.setId(jb.getString("id"));
                if (jb.isNull("p_x")) {
                    pts.setP_x("0");
                } else {
                    pts.setP_x(jb.getString("p_x"));
                }
                if (jb.isNull("p_y")) {
                    pts.setP_y("0");
                } else {
                    pts.setP_y(jb.getString("p_y"));
                }
                list.add(pts);
            }
            // Clearing happens only after the new page parsed, so on a refresh the old rows stay
            // visible until the replacements are ready.
            if (currentModel == REFRESH) {
                hotGridviewAdapter.clear();
            }
            hotGridviewAdapter.appendToList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        segmentButton = (SegmentButton) view .findViewById(R.id.segmentButton);
        segmentButton.setOnCheckedChangeListener(new SegmentButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, Button button) {
                // Each segment sets its sort code and reloads from page one through the header
                // refresh; positions other than 0 to 2 change nothing.
                switch (position) {
                    case 0:
                        sort = "1";
                        mPullToRefreshView.headerRefreshing();
                        break;
                    case 1:
                        sort = "2";
                        mPullToRefreshView.headerRefreshing();
                        break;
                    case 2:
                        sort = "3";
                        mPullToRefreshView.headerRefreshing();
                        break;
                }
            }
        });
        // The intent is read here, so any later change to the activity's intent is not seen by
        // requests.
        Intent intent = getActivity().getIntent();
        id = intent.getStringExtra("id");
        x = intent.getStringExtra("x");
        y = intent.getStringExtra("y");
        areaid = intent.getStringExtra("areaid");
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        listview = (ListView) view.findViewById(R.id.list);
        hotGridviewAdapter = new AttractionAdapter(getActivity());
        listview.setAdapter(hotGridviewAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes the adapter's list directly, which assumes the list
                // view has no header rows.
                Hot ht = hotGridviewAdapter.getList().get(position);
                Intent intent = new Intent(getActivity(), BendituijianActivity.class);
                intent.putExtra("id", ht.getId());
                intent.putExtra("image", ht.getImg());
                intent.putExtra("text", ht.getContent());
                intent.putExtra("title", ht.getTitle());
                intent.putExtra("x", ht.getP_x());
                intent.putExtra("range",ht.getRange());
                intent.putExtra("y", ht.getP_y());
                intent.putExtra("areaid",ht.getAreaid());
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
        // Unlike the other fragment, the adapter is not cleared here; parseJsons clears it when
        // the refresh succeeds.
        page = 1;
        currentModel = REFRESH;
        loadData();
    }

    public void updataui() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();

    }
}
