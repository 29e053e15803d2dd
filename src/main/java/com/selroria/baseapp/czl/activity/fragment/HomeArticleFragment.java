/*
 * Shows one channel's articles in a list with pull-to-refresh paging, under an optional header
 * holding a carousel of focus pictures. The channel id and the page marker ftypr come from the
 * fragment arguments in onCreate. Header and footer pulls set page and currentModel and call
 * loadData, whose shared callBack passes responses with status 1 to parseJsons. On a refresh,
 * parseJsons rebuilds the carousel from focus or removes the header when focus is null, and on
 * every successful parse it appends the data rows. Tapping a list row or a carousel image opens
 * WebDetalActivity with a URL chosen by ftypr.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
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

/**频道文章列表，点击进入网页详情*/
public class HomeArticleFragment extends BaseFragment implements
		View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	HomeTypeFragmetn hotGridviewAdapter;
	ListView gridView;
	SamplePagerAdapter sadapter;
	/**
	 * Backs the carousel; the page-change listener and the image click handler read titles and ids
	 * from it by page index, so it has to match what sadapter shows.
	 */
	private List<Hot> focusPictures = new ArrayList<Hot>();
	View view,headView;
	ViewPager viewPage;
	FlowIndicator indicator;
	TextView title;
	PullToRefreshView mPullToRefreshView;
	String cid;
	String ftypr;//页面标识，如 service
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_car, null);
		headView = inflater.inflate(R.layout.home_hot_headview, null);
		initView();
		// Starts a header refresh once the views exist; this fragment is the registered header
		// listener.
		mPullToRefreshView.headerRefreshing();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must carry id and ftypr before this runs; ftypr needs to be non-null
		// because both click handlers call equals on it.
		cid = getArguments().getString("id");
		ftypr = getArguments().getString("ftypr");
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		openCache();//开启cache
	}
	/**
	 * Shared by every request: the indicators close first, then only status 1 is parsed; any other
	 * status, or a body that is not JSON, during a load-more steps page back so the same page is
	 * requested next time.
	 */
	AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			updataui();
			try {
				JSONObject js = new JSONObject(t);
				if(js.getInt("status") == 1){
					parseJsons(t);
				}else if(currentModel == LOADMORE){
					page--;
				}
			} catch (JSONException e) {
				if(currentModel == LOADMORE) page--;
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			if(currentModel == LOADMORE) page--;
			updataui();
		}
	};
	public void parseJsons(String json) {
		try {
			JSONObject jsObject = new JSONObject(json);
			if (currentModel == REFRESH) {
				hotGridviewAdapter.clear();
				// isNull is true for a missing or JSON-null focus key; the header is then removed
				// and isShowHead cleared so list positions are no longer shifted by one. The
				// removal sits in a try so a later refresh without focus ignores any exception it
				// throws.
				if(jsObject.isNull("focus")){
					try{
						isShowHead = false;
						gridView.removeHeaderView(headView);
					}catch (Exception e) {
						}
				}else{
					focusPictures.clear();
					JSONArray jsArray_pic = jsObject
							.getJSONArray("focus");
					for (int i = 0, j = jsArray_pic.length(); i < j; i++) {
						JSONObject jb = jsArray_pic.getJSONObject(i);
						Hot pts = new Hot();
						pts.setImg(jb.getString("img"));
						pts.setTitle(jb.getString("title"));
						pts.setId(jb.getString("id"));
						focusPictures.add(pts);
						}
					// A fresh pager adapter is set on each refresh and the indicator gets one dot
					// per picture; with an empty focus array the title keeps its previous text.
					sadapter = new SamplePagerAdapter(getActivity());
					sadapter.setList(focusPictures);
					viewPage.setAdapter(sadapter);
					indicator.setCount(focusPictures.size());
					if(!focusPictures.isEmpty()){
						title.setText(focusPictures.get(0).getTitle());
					}
					
				}
				
			}
			// Data rows are parsed on both refresh and load-more and appended; an exception
			// anywhere drops the whole page and, on load-more, steps page back.
			ArrayList<Hot> list = new ArrayList<Hot>();
			JSONArray jsArray_pic = jsObject.getJSONArray("data");
			for (int i = 0, j = jsArray_pic.length(); i < j; i++) {
				JSONObject jb = jsArray_pic.getJSONObject(i);
				Hot pts = new Hot();
				pts.setContent(jb.getString("intro"));
				pts.setZam(jb.getString("zam"));
				pts.setComment(jb.getString("comment"));
				pts.setImg(jb.getString("img"));
				pts.setTitle(jb.getString("title"));
				pts.setViewtimes(jb.getString("viewtimes"));
				// add_time is in seconds and is scaled to milliseconds for DateUtils, e.g. "120"
				// becomes 120000; a non-numeric value throws NumberFormatException, which is
				// caught below.
				long time = Long.valueOf(jb.getString("add_time")) * 1000;
				String dateTime = DateUtils.formatDateTime(getActivity(), time, DateUtils.FORMAT_SHOW_YEAR);
				pts.setAddTime(dateTime);
				pts.setId(jb.getString("id"));
				// A missing or null coordinate is stored as "0", so the detail screen gets a
				// numeric string rather than null.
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
			hotGridviewAdapter.appendToList(list);
		} catch (Exception e) {
			if(currentModel == LOADMORE) page--;
			e.printStackTrace();
		}
	}
	
	int currentModel = REFRESH;
	int page = 1;
	public void loadData() {
		// The request URL combines channel id, page and the stored city code; page and mode are
		// also handed to the inherited loadData.
		super.loadData(page, currentModel,"http://2016.service.example/home/index/channel_data/cid/"+cid+"/page/"+page+"/areaid/"+MyApplication.sp.getSCityCode(),
				callBack);
	}

	public void initView() {
		headView.findViewById(R.id.home_hot_s).setVisibility(View.VISIBLE);
		headView.findViewById(R.id.home_hot_add).setVisibility(View.GONE);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		title = (TextView) headView.findViewById(R.id.title);
		viewPage = (ViewPager) headView.findViewById(R.id.vp);
		// 焦点图轮播
		sadapter = new SamplePagerAdapter(getActivity());
		viewPage.setAdapter(sadapter);
		indicator = (FlowIndicator) headView.findViewById(R.id.dot_0);
		viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				indicator.setSeletion(position);
				title.setText(focusPictures.get(position).getTitle());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		gridView = (ListView) view.findViewById(R.id.list);
		// Added as a non-selectable header, so it takes list position 0 while shown; isShowHead
		// starts true to match.
		gridView.addHeaderView(headView, null, false);
		hotGridviewAdapter = new HomeTypeFragmetn(getActivity());
		gridView.setAdapter(hotGridviewAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Hot ht = null;
				// With the header shown, position 1 is the first article, so one is subtracted,
				// e.g. position 3 maps to index 2.
				if(isShowHead){
					ht = hotGridviewAdapter.getList().get(position - 1);
				}else{
					ht = hotGridviewAdapter.getList().get(position);
				}
				Intent intent = new Intent(getActivity(),
						WebDetalActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("id", ht.getId());
				// ftypr "service" picks the /s/ path and any other value the /a/ path; the same id
				// goes into both the URL and the id extra.
				if(ftypr.equals("service"))
					intent.putExtra("url", "http://app.service.example/s/"+ht.getId());
				else
					intent.putExtra("url", "http://app.service.example/a/"+ht.getId());
				intent.putExtra("ftype", ftypr);
				intent.putExtra("image", ht.getImg());
				intent.putExtra("text", ht.getContent());
				intent.putExtra("x", ht.getP_x());
				intent.putExtra("y", ht.getP_y());
				intent.putExtra("title", ht.getTitle());
				intent.putExtra("address", ht.getContent());
				startActivity(intent);
			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the detail screen without any extras.
		startActivity(new Intent(getActivity(), WebDetalActivity.class));
	}

	class SamplePagerAdapter extends PagerAdapter {
		Context context;
		List<Hot> list;

		SamplePagerAdapter(Context context) {
			this.context = context;
			this.list = new ArrayList<Hot>();
		}

		@Override
		public int getCount() {
			return list.size();
		}
		/**
		 * Stores the caller's list object itself and notifies the pager so getCount reflects its
		 * size.
		 */
		public void setList(List<Hot> list) {
			this.list.clear();
			this.list = list;
			notifyDataSetChanged();
		}

		@SuppressLint("HandlerLeak")
		@Override
		public View instantiateItem(ViewGroup container,final int position) {
			// Each page is a new full-size ImageView loaded through MyApplication.fb and added to
			// the container; the view itself is returned as the page key.
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			String imageUrl = list.get(position).getImg();
			MyApplication.fb.displayImage(imageUrl, imageView,MyApplication.bigPicOps);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							WebDetalActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("from", "hot");
					// The id comes from focusPictures while title and image come from this
					// adapter's list; after parseJsons both are the same list object, because
					// setList stores the given list.
					intent.putExtra("id", focusPictures.get(position).getId());
					if(ftypr.equals("service"))
						intent.putExtra("url", "http://app.service.example/s/"+focusPictures.get(position).getId());
					else
						intent.putExtra("url", "http://app.service.example/a/"+focusPictures.get(position).getId());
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
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are keyed by their own view, so destroyItem can remove the object directly and
			// isViewFromObject only compares identity.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			if (view == object)
				return true;
			return false;
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		page ++;
		currentModel = LOADMORE;
		loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		// Clearing here empties the list at once; parseJsons clears it again when a refresh
		// response arrives.
		hotGridviewAdapter.clear();
		currentModel = REFRESH;
		loadData();
	}
	
	public void updataui() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
	/**
	 * True while headView is attached to the list; it is cleared only when a refresh response has
	 * no focus, and nothing sets it back.
	 */
	private boolean isShowHead = true;
	
}
