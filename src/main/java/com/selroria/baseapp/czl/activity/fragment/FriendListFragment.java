/*
 * Shows the user's friends in a swipe list inside a pull-to-refresh view, paged from the server by
 * the stored uid. Tapping a row's front view opens a private chat through RongIM. Dismissing rows
 * deletes those friends through UserHelp and removes them from the adapter. Each reply is appended
 * to the adapter, and the adapter's whole list is then handed to IMContext. A header pull resets
 * page to 1 and clears the adapter, and a footer pull advances page.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.IMContext;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.FriendListAdapter;
import com.selroria.baseapp.czl.bean.User;
import com.selroria.baseapp.util.UserHelp;
import com.selroria.baseapp.view.PullToRefreshView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendListFragment extends BaseFragment implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
    private View view;
    SwipeListView listview;
    PullToRefreshView mPullToRefreshView;
    FriendListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.me_haoyou_list,null);
        // initView runs here, so the pull view exists when onActivityCreated starts the refresh.
        initView();
        return view;
    }

    public void initView(){
        mPullToRefreshView = (PullToRefreshView)view.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        listview = (SwipeListView) view.findViewById(R.id.list);
        // The offset is two thirds of the screen width in pixels; example: a 1080 px screen gives
        // 720.
        listview.setOffsetLeft(getResources().getDisplayMetrics().widthPixels * 2 / 3);
        listview.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public void onClickFrontView(int position) {
                super.onClickFrontView(position);
                try {
                    // Any failure, such as a position outside the list, is printed and no chat
                    // starts. Open rows are closed either way.
                    User us = adapter.getList().get(position);
                    RongIM.getInstance().startPrivateChat(getActivity(), us.getUid(), us.getNickname());
                }catch (Exception e){
                    e.printStackTrace();
                }
                listview.closeOpenedItems();
            }

            @Override
            public void onDismiss(int[] reverseSortedPositions) {
                super.onDismiss(reverseSortedPositions);
                // Positions arrive in descending order, so removing the highest first keeps lower
                // indices valid. Example: {5, 2} removes index 5, then index 2, and both still
                // point at dismissed rows. The uid is read before each row is removed.
                for (int i : reverseSortedPositions) {
                    UserHelp.delFriend(getActivity(), adapter.getList().get(i).getUid());
                    adapter.getList().remove(i);
                }
                // A single notify after all removals redraws the list once.
                adapter.notifyDataSetChanged();
            }
        });
        // A third of the screen width by full height, passed to the adapter for its rows.
        RelativeLayout.LayoutParams ps = new RelativeLayout.LayoutParams(getActivity().getResources().getDisplayMetrics().widthPixels/3, RelativeLayout.LayoutParams.MATCH_PARENT);
        adapter = new FriendListAdapter(getActivity(), listview, ps);
        listview.setAdapter(adapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mPullToRefreshView.headerRefreshing();
    }

    /**
     * Reads id, account, nickname and portrait from each "data" entry. A missing key aborts the
     * page before anything is appended. The adapter is appended to in both modes, because
     * onHeaderRefresh has already cleared it.
     */
    public void pasrsJson(String t) {
        try {
            JSONArray js;
            User us;
            int j;
            JSONObject item;
            ArrayList<User> list = new ArrayList<User>();
            js = new JSONObject(t).getJSONArray("data");
            j = js.length();
            for (int i = 0; i < j; i++) {
                // optJSONObject gives null for a non-object entry, and the getString that follows
                // throws into the catch.
                item = js.optJSONObject(i);
                us = new User();
                us.setUid(item.getString("id"));
                us.setAccount(item.getString("account"));
                us.setNickname(item.getString("nickname"));
                us.setPortrait(item.getString("portrait"));
                list.add(us);
            }
            adapter.appendToList(list);
            // IMContext receives the adapter's whole list, not just this page.
            IMContext.getInstance().setFriends(adapter.getList());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadData(){
        // The request path carries the stored uid and the page.
        super.loadData(page, currentModel, "http://app.tripsite.example/home/friend/flist/uid/" + MyApplication.sp.getUid() + "/page/" + page, new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // The spinners stop before the reply is parsed.
                updataui();
                pasrsJson(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // page > 1 keeps a failed load-more from dropping page below 1.
                if (currentModel == LOADMORE && page > 1) {
                    page--;
                }
                updataui();
            }
        });
    }
    int page = 1;
    int currentModel = REFRESH;
    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        page++;
        currentModel = LOADMORE;
        loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        // Cleared at the start of the pull because pasrsJson only appends.
        adapter.clear();
        currentModel = REFRESH;
        loadData();
    }

    public void updataui() {
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }
}
