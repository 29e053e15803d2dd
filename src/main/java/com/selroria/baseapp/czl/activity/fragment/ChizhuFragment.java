/*
 * Lists channel 51 entries near a location taken from the host activity's intent, sorted by the
 * choice made in a three-position segment button. A header pull or a segment change starts a
 * refresh that resets page to 1, and a footer pull loads the next page. Each request builds its
 * own callback. That callback parses "data" into Hot items, clears the adapter only in refresh
 * mode, and steps page back when a load-more fails. Tapping a row opens BendituijianActivity with
 * the row's id, image, coordinates and area.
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

public class ChizhuFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    ListView listview;
    PullToRefreshView mPullToRefreshView;
    AttractionAdapter hotGridviewAdapter;
    View view;
    SegmentButton segmentButton;
    TextView tv_tab1,tv_tab2,tv_tab3;
    /**
     * Values read from the host activity's intent in initView. x and y go into the query string as
     * p_x and p_y.
     */
    private String x,y,id;
    /**
     * Area filter placed in the request path; it is set in initView before the first request.
     */
    String areaid;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_chizhu, null);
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
        mPullToRefreshView.headerRefreshing();
    }

    /**
     * Sort key "1", "2" or "3", matching segment positions 0, 1 and 2.
     */
    String sort = "1";
    int currentModel = REFRESH;
    int page = 1;

    /**
     * The path carries channel 51, the sort key, the page and areaid, and the coordinates follow
     * as query parameters.
     */
    public void loadData() {
        loadData(
                page,
                currentModel,
                "http://api.tripsite.example/home/index/channel_data/cid/51/sort/" + sort + "/page/" + page + "/areaid/" + areaid+"?p_x="+x+"&p_y="+y,
                new AjaxCallBack<String>() {
                    @Override
                    public void onSuccess(String t) {
                        int status;
                        // Set only once status is 1 and parsing starts. A wrong status or
                        // unparsable JSON during load-more therefore steps page back, and page > 1
                        // keeps it from dropping below 1. Example: page 3 with status 0 becomes
                        // page 2.
                        boolean loaded = false;
                        try {
                            status = new JSONObject(t).getInt("status");
                            if (status == 1) {
                                loaded = true;
                                parseJsons(t);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!loaded && currentModel == LOADMORE && page > 1) {
                            page--;
                        }
                        // The base callback's onSuccess still runs before the spinners stop.
                        super.onSuccess(t);
                        updataui();
                    }

                    @Override
                    public void onFailure(Throwable t, String strMsg) {
                        super.onFailure(t, strMsg);
                        // A failed load-more is undone the same way, and page never goes below 1.
                        if (currentModel == LOADMORE && page > 1) {
                            page--;
                        }
                        updataui();
                    }
                });
    }

    /**
     * Builds the whole page into a local list before touching the adapter, so a parse error leaves
     * the shown rows unchanged. The adapter is cleared only in refresh mode and only after the
     * reply parsed. Absent prices default to "0" and an absent range to "0km".
     */
    public void parseJsons(String json) {
        Hot pts;
        try {
            JSONObject jsObject = new JSONObject(json);
            ArrayList<Hot> list = new ArrayList<Hot>();
            JSONArray recommend = jsObject.getJSONArray("data");
            int j = recommend.length();
            for (int i = 0; i < j; i++) {
                JSONObject jb = recommend.getJSONObject(i);
                pts = new Hot();
                pts.setOldPrice(jb.isNull("old_price") ? "0" : jb.getString("old_price"));
                pts.setNewPrice(jb.isNull("new_price") ? "0" : jb.getString("new_price"));
                pts.setRange(jb.isNull("range") ? "0km" : jb.getString("range"));
                pts.setImg(jb.getString("img"));
                pts.setTitle(jb.getString("title"));
                pts.setViewtimes(jb.getString("viewtimes"));
                pts.setAreaid(jb.getString("areaid"));
                pts.setAddTime("");
                pts.setId(jb.getString("id"));
                pts.setZam(jb.getString("zam"));
                pts.setComment(jb.getString("comment"));
                // scores is read as an int, so a non-numeric value throws and drops the whole
                // page.
                pts.setScores(jb.getInt("scores"));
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
                list.add(pts);
            }
            if (currentModel == REFRESH) {
                hotGridviewAdapter.clear();
            }
            hotGridviewAdapter.appendToList(list);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed parse during load-more steps page back. parseJsons runs only after loaded
            // is set, so the callback does not step it back a second time.
            if (currentModel == LOADMORE && page > 1) {
                page--;
            }
        }
    }

    public void initView() {
        segmentButton = (SegmentButton)view.findViewById(R.id.segmentButton);
        segmentButton.setOnCheckedChangeListener(new SegmentButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int position, Button radioButton) {
                switch (position){
                    // Each segment sets its sort key and starts a header refresh, which begins
                    // again from page 1.
                    case 0:sort = "1"; mPullToRefreshView.headerRefreshing();break;
                    case 1:sort = "2"; mPullToRefreshView.headerRefreshing();break;
                    case 2:sort = "3"; mPullToRefreshView.headerRefreshing();break;
                    default:break;
                }
            }
        });
        // Extras come from the host activity's intent, and an absent extra reads as null.
        Intent intent = getActivity().getIntent();
        x=intent.getStringExtra("x");
        y=intent.getStringExtra("y");
        id=intent.getStringExtra("id");
        areaid=intent.getStringExtra("areaid");
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        listview = (ListView) view.findViewById(R.id.list);
        hotGridviewAdapter = new AttractionAdapter(getActivity());
        listview.setAdapter(hotGridviewAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // There is no header row here, so the click position indexes the adapter list
                // directly.
                Hot ht=hotGridviewAdapter.getList().get(position);
                Intent intent=new Intent(getActivity(), BendituijianActivity.class);
                intent.putExtra("id",ht.getId());
                intent.putExtra("image",ht.getImg());
                intent.putExtra("text",ht.getContent());
                intent.putExtra("title",ht.getTitle());
                intent.putExtra("range",ht.getRange());
                intent.putExtra("x",ht.getP_x());
                intent.putExtra("y",ht.getP_y());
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
        // Unlike the other list, the adapter is not cleared here. parseJsons clears it once the
        // new page arrives, so the old rows stay visible while loading.
        page = 1;
        currentModel = REFRESH;
        loadData();
    }
    /**
     * Ends both spinners, whichever pull started the request.
     */
    public void updataui() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }
}
