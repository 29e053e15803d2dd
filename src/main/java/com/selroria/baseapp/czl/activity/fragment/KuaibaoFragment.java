/*
 * Shows a paged list of news items that a segment control filters by category, with
 * pull-to-refresh at the top and load-more at the bottom. Pulling the header sets page to 1 and
 * the REFRESH model, and pulling the footer increments page and sets LOADMORE. Both then call
 * loadData, which builds the request URL from sort and page. A successful response is parsed into
 * Kuaibao items, which replace or extend the adapter's rows depending on currentModel. A failed
 * load-more steps page back, and every outcome ends both refresh indicators.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.Kuaibao_list_Activity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.SendkuaibaoActivity;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.adapter.Attraction_kuaibao_Adapter;
import com.selroria.baseapp.czl.bean.Kuaibao;
import com.selroria.baseapp.view.PullToRefreshView;
import com.selroria.baseapp.view.SegmentButton;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KuaibaoFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener, View.OnClickListener {
    SegmentButton segmentButton;
    /**
     * Category value placed into the URL's typeid segment. The first segment sets it to null, and
     * the others set it to "1" to "3".
     */
    String sort = null;
    PullToRefreshView mPullToRefreshView;
    View view;
    ListView listview;
    ImageView img_write;
    /**
     * Set by the header or footer handler just before loadData. It decides whether parseJsons
     * clears the adapter before appending.
     */
    int currentModel = REFRESH;
    /**
     * Page number put into the request URL. It is reset to 1 by a header refresh, incremented
     * before each load-more, and stepped back when that load-more fails.
     */
    int page = 1;
    Attraction_kuaibao_Adapter hotGridviewAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_kuaibao, null);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView has to run before the next line because it assigns mPullToRefreshView.
        openCache();
        initView();
        mPullToRefreshView.headerRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void loadData() {
        // The URL is read from sort and page at call time, so handlers must update them before
        // calling. page and currentModel are also handed to the base loadData.
        loadData(page, currentModel, "http://2016.carclub.example/home/expressnews/index//typeid/" + sort + "/page/" + page, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    JSONObject jsObject = new JSONObject(t);
                    int status = jsObject.getInt("status");

                    // Only status 1 counts as data. Any other status, or a body that is not JSON,
                    // is handled like a failed load-more.
                    if (status == 1) {
                        parseJsons(t);
                    } else {
                        undoLoadMorePage();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    undoLoadMorePage();
                }
                // updataui is reached on success, error status and parse failure alike, so the
                // indicators always stop.
                super.onSuccess(t);
                updataui();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                undoLoadMorePage();
                updataui();
            }
        });
    }

    /**
     * Parses the body a second time and builds every item before touching the adapter. If any item
     * lacks one of the seven string fields, getString throws and nothing from that page is added.
     * page is not stepped back in that case.
     */
    public void parseJsons(String json) {
        try {
            JSONObject jsObject = new JSONObject(json);
            ArrayList<Kuaibao> list = new ArrayList<Kuaibao>();

            JSONArray recommend = jsObject.getJSONArray("data");
            int count = recommend.length();
            for (int i = 0; i < count; i++) {
                JSONObject item = recommend.getJSONObject(i);
                Kuaibao kuaibao = new Kuaibao();
                kuaibao.setThumbnail(item.getString("thumbnail"));
                kuaibao.setTitle(item.getString("title"));
                kuaibao.setAdd_time(item.getString("add_time"));
                kuaibao.setId(item.getString("id"));
                kuaibao.setUid(item.getString("uid"));
                kuaibao.setViewtimes(item.getString("viewtimes"));
                kuaibao.setTypename(item.getString("typename"));
                list.add(kuaibao);
            }
            // A refresh replaces the rows, while a load-more keeps the existing rows and appends
            // after them.
            if (currentModel == REFRESH) {
                hotGridviewAdapter.clear();
            }
            hotGridviewAdapter.appendToList(list);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initView() {
        segmentButton = (SegmentButton) view.findViewById(R.id.segmentButton);
        segmentButton.setOnCheckedChangeListener(new SegmentButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(int index, Button btn) {
                // Each known segment sets sort and restarts from page 1 through headerRefreshing.
                // An index outside 0 to 3 changes nothing.
                switch (index) {
                    case 0:
                        sort = null;
                        mPullToRefreshView.headerRefreshing();
                        break;
                    case 1:
                        sort = "1";
                        mPullToRefreshView.headerRefreshing();
                        break;
                    case 2:
                        sort = "2";
                        mPullToRefreshView.headerRefreshing();
                        break;
                    case 3:
                        sort = "3";
                        mPullToRefreshView.headerRefreshing();
                        break;
                }
            }
        });
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        img_write = (ImageView) view.findViewById(R.id.img_write);
        img_write.setOnClickListener(this);
        listview = (ListView) view.findViewById(R.id.list);
        hotGridviewAdapter = new Attraction_kuaibao_Adapter(getActivity());
        listview.setAdapter(hotGridviewAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's own list, which holds every loaded page. The
                // detail screen receives that item's id, uid and thumbnail.
                Kuaibao ht = hotGridviewAdapter.getList().get(position);

                Intent intent = new Intent(getActivity(), Kuaibao_list_Activity.class);
                intent.putExtra("id", ht.getId());
                intent.putExtra("uid", ht.getUid());
                intent.putExtra("img", ht.getThumbnail());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // For example, at page 3 a footer pull requests page 4. If that load fails,
        // undoLoadMorePage puts page back to 3, so the next pull asks for 4 again.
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

    /**
     * Ends both indicators whichever one started the load.
     */
    public void updataui() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

    private void undoLoadMorePage() {
        // A refresh keeps page at 1, and page never drops below 1.
        if (currentModel == LOADMORE && page > 1) {
            page--;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_write:
                // With no stored uid the user is sent to log in. A logged-in user reaches the
                // publish screen only when flagged as VIP, and otherwise sees a toast.
                if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(loginIntent);
                } else {
                    if (MyApplication.sp.getIsVip()) {
                        Intent intent = new Intent(getActivity(), SendkuaibaoActivity.class);
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "只有VIP用户才能发布", 10).show();
                    }
                }
                break;
            default:
                break;
        }
    }
}
