/*
 * Shows a pull-to-refresh list of entries for channel "59", with a header that holds a picture
 * pager, a dot indicator and a title line. A header pull sets page to 1 and mode to REFRESH, and a
 * footer pull advances page and sets LOADMORE. Both then call loadData. Its shared callBack passes
 * a good reply to parseJsons, which fills the list adapter and, in refresh mode, rebuilds the
 * pager from the "focus" array. The fields page and currentModel are the state shared by these
 * steps: they tell the parser whether to clear, and the callback whether to step a page back.
 * initView must run before any refresh, because the callback and the listeners use the views it
 * looks up.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.WebDetalActivity;
import com.selroria.baseapp.czl.adapter.HomeTypeFragmetn;
import com.selroria.baseapp.czl.bean.Hot;
import com.selroria.baseapp.view.FlowIndicator;
import com.selroria.baseapp.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChinaFragmetn extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Despite its name this is a ListView, and initView adds headView to it as a header row that
     * cannot be selected.
     */
    ListView gridView;
    HomeTypeFragmetn hotGridviewAdapter;
    View view;
    PullToRefreshView mPullToRefreshView;
    TextView title;
    SamplePagerAdapter sadapter;
    ViewPager viewPage;
    FlowIndicator indicator;
    String cid;
    View headView;
    /**
     * Holds the focus entries behind the pager. The page-change listener and each pager image's
     * click read from it by position, so it must hold the same entries the pager shows.
     */
    private List<Hot> focusPictures = new ArrayList<Hot>();
    /**
     * Shared reply handler. A status of 1 hands the text to parseJsons, and any other status
     * during load-more steps page back by one, so the next footer pull asks for the same page
     * again. Example: a footer pull moves page from 2 to 3, the server answers status 0, and page
     * returns to 2. updataui runs on every path, so the spinners stop.
     */
    AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
        @Override
        public void onSuccess(String t) {
            int status;
            try {
                status = new JSONObject(t).getInt("status");
                if (status == 1) {
                    parseJsons(t);
                } else if (currentModel == LOADMORE) {
                    page--;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            updataui();
        }

        @Override
        public void onFailure(Throwable t, String strMsg) {
            // A network failure during load-more is undone the same way as a bad status.
            if (currentModel == LOADMORE) {
                page--;
            }
            updataui();
        }
    };
    /**
     * Starts as REFRESH. onHeaderRefresh and onFooterRefresh set it before each request, so
     * parseJsons knows whether to clear the list and rebuild the pager.
     */
    int currentModel = REFRESH;
    /**
     * One-based page number that goes into the request path; a header refresh resets it to 1.
     */
    int page = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Both layouts are inflated here, but initView wires them up only once the activity
        // exists.
        view = inflater.inflate(R.layout.activity_car, null);
        headView = inflater.inflate(R.layout.home_hot_headview, null);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Channel id placed in the request path; it is fixed for this fragment.
        cid = "59";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // openCache comes from BaseFragment and runs before the first request.
        openCache();
        initView();
        // Nothing else here calls loadData, so the first page load starts from this header
        // refresh.
        mPullToRefreshView.headerRefreshing();

    }

    /**
     * Builds Hot items from the reply. In REFRESH mode it first empties the list adapter and, when
     * "focus" is present, refills focusPictures, installs a new pager adapter, sets the dot count
     * and shows the first title. The "data" array is then appended in either mode. Any exception,
     * such as a missing key, is printed and ends the parse, so nothing from "data" is appended for
     * that reply.
     */
    public void parseJsons(String json) {
        int j;
        JSONArray jsArray_pic;
        ArrayList<Hot> list = new ArrayList<Hot>();
        try {
            Hot pts;
            JSONObject jb;
            JSONObject jsObject = new JSONObject(json);
            if (currentModel == REFRESH) {
                hotGridviewAdapter.clear();
                // A reply without "focus" keeps the pager's earlier content.
                if (!jsObject.isNull("focus")) {
                    focusPictures.clear();
                    jsArray_pic = jsObject.getJSONArray("focus");
                    j = jsArray_pic.length();
                    for (int i = 0; i < j; i++) {
                        jb = jsArray_pic.getJSONObject(i);
                        pts = new Hot();
                        pts.setImg(jb.getString("img"));
                        pts.setTitle(jb.getString("title"));
                        pts.setId(jb.getString("id"));
                        focusPictures.add(pts);
                    }
                    // A fresh adapter is made on each refresh, and setList makes its list the same
                    // object as focusPictures.
                    sadapter = new SamplePagerAdapter(getActivity());
                    sadapter.setList(focusPictures);
                    viewPage.setAdapter(sadapter);
                    indicator.setCount(focusPictures.size());
                    // The title is set only when there is at least one focus entry; an empty array
                    // leaves the old title showing.
                    if(!focusPictures.isEmpty()){
                        title.setText(focusPictures.get(0).getTitle());
                    }
                }
            }
            jsArray_pic = jsObject.getJSONArray("data");
            j = jsArray_pic.length();
            for (int i = 0; i < j; i++) {
                jb = jsArray_pic.getJSONObject(i);
                pts = new Hot();
                pts.setContent(jb.getString("intro"));
                pts.setImg(jb.getString("img"));
                pts.setTitle(jb.getString("title"));
                pts.setId(jb.getString("id"));
                pts.setZam(jb.getString("zam"));
                pts.setComment(jb.getString("comment"));
                pts.setViewtimes(jb.getString("viewtimes"));
                // Absent or null coordinates become "0", so the detail intent always gets a
                // coordinate string.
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
                // These entries carry no address, so an empty string is stored.
                pts.setAddress("");
                list.add(pts);
            }
            hotGridviewAdapter.appendToList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadData() {
        // The request path ends with the channel id and the current page. BaseFragment.loadData
        // also receives the page and the mode.
        super.loadData(page, currentModel, "http://api.tripsite.example/home/index/channel_data/cid/" + cid + "/page/" + page, callBack);
    }

    public void initView() {
        gridView = ((ListView) view.findViewById(R.id.list));
        // Passing false keeps the header from being selectable. Because the header is added, list
        // positions are shifted by one.
        gridView.addHeaderView(headView, null, false);
        ((TextView) view.findViewById(R.id.textView1)).setText("中国行");
        // Shows one header section and hides the other for this channel.
        headView.findViewById(R.id.home_hot_s).setVisibility(View.VISIBLE);
        headView.findViewById(R.id.home_hot_add).setVisibility(View.GONE);
        mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        title = (TextView) headView.findViewById(R.id.title);
        viewPage = (ViewPager) headView.findViewById(R.id.vp);
        // An empty adapter is set so the pager has one before the first reply; parseJsons later
        // replaces it.
        sadapter = new SamplePagerAdapter(getActivity());
        viewPage.setAdapter(sadapter);
        indicator = (FlowIndicator) headView.findViewById(R.id.dot_0);
        viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                indicator.setSeletion(position);
                // The position indexes focusPictures directly, which relies on it matching the
                // pager's entries.
                title.setText(focusPictures.get(position).getTitle());
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
        hotGridviewAdapter = new HomeTypeFragmetn(getActivity());
        gridView.setAdapter(hotGridviewAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position counts the header view, so the list index is one less
                Intent intent = new Intent(getActivity(), WebDetalActivity.class);
                // Example: tapping the first row under the header gives position 1, which reads
                // list index 0.
                intent.putExtra("id", hotGridviewAdapter.getList().get(position-1).getId());
                // The detail URL is the article base path followed by the entry's id.
                intent.putExtra("url", "http://app.tripsite.example/a/" + hotGridviewAdapter.getList().get(position-1).getId());
                intent.putExtra("y", hotGridviewAdapter.getList().get(position-1).getP_y());
                intent.putExtra("x", hotGridviewAdapter.getList().get(position-1).getP_x());
                intent.putExtra("title", hotGridviewAdapter.getList().get(position-1).getTitle());
                intent.putExtra("address", hotGridviewAdapter.getList().get(position-1).getAddress());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the detail screen with no extras; the list instead gets the anonymous listener set
        // in initView.
        startActivity(new Intent(getActivity(), WebDetalActivity.class));
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        // Requests the next page; callBack steps page back if the reply fails.
        page++;
        currentModel = LOADMORE;
        loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        // Empties the list as soon as the pull starts; parseJsons clears it again when the refresh
        // succeeds.
        hotGridviewAdapter.clear();
        currentModel = REFRESH;
        loadData();
    }

    /**
     * Pager adapter that builds one full-size ImageView per focus entry, loads its image through
     * MyApplication.fb, and opens the detail screen when the image is tapped.
     */
    class SamplePagerAdapter extends PagerAdapter {

        Context context;
        List<Hot> list;

        SamplePagerAdapter(Context context) {
            this.context = context;
            list = new ArrayList<Hot>();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        /**
         * Takes the passed list by reference rather than copying it, so this adapter and
         * focusPictures share one list.
         */
        public void setList(List<Hot> list) {
            this.list.clear();
            this.list = list;
            notifyDataSetChanged();
        }

        @SuppressLint("HandlerLeak")
        @Override
        public View instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // The image URL comes from the entry at this position, and FIT_XY stretches it to fill
            // the page.
            MyApplication.fb.displayImage(list.get(position).getImg(), imageView, MyApplication.bigPicOps);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    intent = new Intent(getActivity(), WebDetalActivity.class);
                    intent.putExtra("type", 0);
                    intent.putExtra("from", "hot");
                    // The id is read from focusPictures, while the title and image come from this
                    // adapter's list; after setList both names refer to the same list.
                    intent.putExtra("id", focusPictures.get(position).getId());
                    intent.putExtra("url", "http://app.tripsite.example/a/" + focusPictures.get(position).getId());
                    intent.putExtra("x", "0");
                    intent.putExtra("y", "0");
                    intent.putExtra("title", list.get(position).getTitle());
                    intent.putExtra("contentType", "123");
                    intent.putExtra("address", "");
                    intent.putExtra("ftype", "111");
                    intent.putExtra("image", list.get(position).getImg());
                    intent.putExtra("text", list.get(position).getTitle());

                    startActivity(intent);
                }
            });
            // The view must be added to the container and returned, so that isViewFromObject can
            // match it by identity and destroyItem can remove it.
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
    /**
     * Ends both the header and footer spinners, whichever pull started the request.
     */
    public void updataui(){
        mPullToRefreshView.onHeaderRefreshComplete();
        mPullToRefreshView.onFooterRefreshComplete();
    }

}
