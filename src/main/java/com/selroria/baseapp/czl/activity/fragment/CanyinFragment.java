/*
 * Shows a paged, pull-to-refresh list of items fetched as JSON, with three sort choices, and opens
 * a detail screen when a row is tapped. onActivityCreated wires the views and starts a header
 * refresh. The refresh callbacks set page and currentModel before calling loadData, which builds
 * the request from sort, page, areaid and the x/y coordinates. parseJsons turns the returned data
 * array into Hot objects for the adapter. A load-more that fails, or returns a status other than
 * 1, steps page back so the same page is requested next time.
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

public class CanyinFragment extends BaseFragment implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {


	SegmentButton segmentButton;
	/**
	 * Sort code sent in the request path; the segment listener sets it to "1", "2" or "3" for
	 * buttons 0, 1 and 2.
	 */
	String sort="1";
    PullToRefreshView mPullToRefreshView;

	ListView listview;
	AttractionAdapter hotGridviewAdapter;

	/**
	 * REFRESH or LOADMORE, set by the pull callbacks before each loadData; the response handlers
	 * and parseJsons read it to decide whether to clear rows or undo a page step.
	 */
	int currentModel=REFRESH;
	int page=1;
	View view ;
	/**
	 * Area id taken from the hosting activity's intent in initView and sent with every request.
	 */
	String areaid ;
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_chizhu, null);
		return view;
	}

	@Override
	public void onCreate( Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView has to run before the refresh starts, because it assigns mPullToRefreshView and
		// reads the areaid, x and y that the request URL uses.
		openCache();
		initView();
		mPullToRefreshView.headerRefreshing();
	}

	public void loadData(){
		// The URL puts sort, page and areaid in the path and x and y in the query; a missing
		// intent extra is concatenated as the text "null".
		loadData(page, currentModel,"http://2016.site.example/home/index/channel_data/cid/50/sort/"+sort+"/page/"+page+"/areaid/"+areaid+"?p_x="+x+"&p_y="+y,new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {

				try {

					JSONObject jsObject=new JSONObject(t);
					int status=jsObject.getInt("status");
					// Only status 1 is parsed. For a load-more, any other status takes back the
					// increment: after a pull from page 1 to 2 fails, the next pull asks for page
					// 2 again.
					if(status==1){
						parseJsons(t);
					}else if(currentModel==LOADMORE){
						page--;
					}

				} catch (JSONException e) {
					e.printStackTrace();
					if(currentModel==LOADMORE){
						page--;
					}
				}

				// updataui runs after every success and every failure, so both the header and
				// footer indicators always stop.
				super.onSuccess(t);
				updataui();

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {

				super.onFailure(t, strMsg);
				if(currentModel==LOADMORE){
					page--;
				}
				updataui();
			}
		});
	}
	/**
	 * Builds the whole batch in a local list before touching the adapter. A missing required field
	 * throws, drops the batch, leaves the shown rows unchanged and, for a load-more, undoes the
	 * page step.
	 */
	public void parseJsons(String json) {
		try {
			JSONObject jsObject=new JSONObject(json);
			ArrayList<Hot>list=new ArrayList<Hot>();
			JSONArray recommend=jsObject.getJSONArray("data");
			int j=recommend.length();

			for(int i=0;i<j;i++){
				JSONObject jb=recommend.getJSONObject(i);
				Hot pts=new Hot();
				// Nullable price and range fields fall back to "0" and "0km". The fields read with
				// plain getString or getInt must be present, or the batch is lost.
				pts.setOldPrice(jb.isNull("old_price")?"0":jb.getString("old_price"));
				pts.setNewPrice(jb.isNull("new_price")?"0":jb.getString("new_price"));
				pts.setRange(jb.isNull("range")?"0km":jb.getString("range"));
				pts.setImg(jb.getString("img"));
				pts.setTitle(jb.getString("title"));
				pts.setViewtimes(jb.getString("viewtimes"));
				pts.setAreaid(jb.getString("areaid"));
				pts.setAddTime("");
				pts.setId(jb.getString("id"));
				pts.setZam(jb.getString("zam"));
				pts.setComment(jb.getString("comment"));
				pts.setScores(jb.getInt("scores"));
				if (jb.isNull("p_x")){
				    pts.setP_x("0");
				}else{
				    pts.setP_x(jb.getString("p_x"));
				}
				if (jb.isNull("p_y")){
				    pts.setP_y("0");
				}else{
				    pts.setP_y(jb.getString("p_y"));
				}

				list.add(pts);
			}
			// A refresh clears the old rows only here, after a successful parse, so the previous
			// list stays visible until new data is ready.
			if(currentModel==REFRESH){
				hotGridviewAdapter.clear();
			}
			hotGridviewAdapter.appendToList(list);
		} catch (Exception e) {
			e.printStackTrace();
			if(currentModel==LOADMORE){
				page--;
			}
		}

	}
	private String id ;
	private String x,y;
	public void initView(){
		segmentButton=(SegmentButton) view.findViewById(R.id.segmentButton);
		segmentButton.setOnCheckedChangeListener(new SegmentButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(int index, Button button) {

				// Each choice sets the sort code and starts a new header refresh; an index outside
				// 0 to 2 changes nothing.
				switch (index){
					case 0:
						sort="1";
						mPullToRefreshView.headerRefreshing();
						break;


					case 1:
						sort="2";
						mPullToRefreshView.headerRefreshing();
						break;
					case 2:
						sort="3";
						mPullToRefreshView.headerRefreshing();
						break;
				}
			}
		});
		// The id, area id and coordinates come from the extras of the activity that hosts this
		// fragment.
		Intent intent=getActivity().getIntent();
		id=intent.getStringExtra("id");
		areaid=intent.getStringExtra("areaid");
		x=intent.getStringExtra("x");
		y=intent.getStringExtra("y");
		mPullToRefreshView = (PullToRefreshView) view.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		listview=(ListView)view.findViewById(R.id.list);
		hotGridviewAdapter=new AttractionAdapter(getActivity());
		listview.setAdapter(hotGridviewAdapter);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks up the tapped row in the adapter's list by position, then passes its id,
                // image, content, title, range, coordinates and area id to the detail screen.
                Hot ht =hotGridviewAdapter.getList().get(position);
				Intent intent=new Intent(getActivity(),BendituijianActivity.class);
				intent.putExtra("id", ht.getId());
				intent.putExtra("image",ht.getImg());
				intent.putExtra("text", ht.getContent());
				intent.putExtra("title", ht.getTitle());
				intent.putExtra("range",ht.getRange());
				intent.putExtra("x", ht.getP_x());
				intent.putExtra("y", ht.getP_y());
				intent.putExtra("areaid", ht.getAreaid());

				startActivity(intent);
			}
		});

	}

	@Override
    public void onFooterRefresh(PullToRefreshView view) {
		// Advances the page before the request; the response handlers decrement it again if the
		// load does not succeed.
		page++;
		currentModel=LOADMORE;
		loadData();
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
		// A header refresh always restarts from page 1; the old rows are replaced in parseJsons
		// once the new data arrives.
		page=1;
		currentModel=REFRESH;
		loadData();
    }

	/**
	 * Stops both indicators whichever one started the load, since only one pull mode is active at
	 * a time.
	 */
	public void updataui(){ 
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
