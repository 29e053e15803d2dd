/*
 * Shows one channel's list of entries, with an optional header pager of focus pictures, and opens
 * a detail screen when an entry or a picture is tapped. The channel id and a type string come from
 * the fragment arguments in onCreate. Pull-down and pull-up gestures from PullToRefreshView set
 * page and currentModel, then call loadData. The shared callBack parses the JSON reply and fills
 * the list adapter and the pager. The page and currentModel fields are shared state that the
 * callback reads to decide whether to reset the list or roll back a failed page.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.format.DateUtils;
import android.util.Log;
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
import com.selroria.baseapp.czl.adapter.AttractionAdapter;
import com.selroria.baseapp.czl.bean.Hot;
import com.selroria.baseapp.view.FlowIndicator;
import com.selroria.baseapp.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for both refresh gestures itself, so the page and mode fields it keeps are the one
 * source for which request goes out next.
 */
public class HomeAttractionsFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	
	
	AttractionAdapter hotGridviewAdapter;

	/**
	 * headView holds the focus pager, its title and its dot indicator, and is added as the
	 * ListView header in initView.
	 */
	View view, headView;
	ListView gridView;

	PullToRefreshView mPullToRefreshView;
	private List<Hot> focusPictures = new ArrayList<Hot>();
	
	ViewPager viewPage;
	FlowIndicator indicator;
	TextView title;
	String cid;
	/**
	 * True while headView is attached to the list; item clicks use it to remove the one-row offset
	 * that the header adds.
	 */
	private boolean isShowHead = true;
	SamplePagerAdapter sadapter;
	/**
	 * Chooses the share URL path in both click handlers: only the exact value "service" selects
	 * the first path.
	 */
	String ftypr;
	/**
	 * One callback is reused for every request, so it must read currentModel and page at reply
	 * time rather than at request time.
	 */
	AjaxCallBack<String> callBack = new  AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			// Ends both refresh animations before parsing, so the spinners stop even if parsing
			// then fails.
			updataui();
			try {
				JSONObject job = new JSONObject(t);
				if (job.getInt("status")==1) {
					parseJsons(t);
				} else if (currentModel == LOADMORE && page > 1) {
					page--;
				}
			} catch (JSONException e) {
				if (currentModel == LOADMORE && page > 1) {
					page--;
				}
				e.printStackTrace();
			}

		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			// Same rollback as a rejected reply, so a network error doesn't skip a page.
			if (currentModel == LOADMORE && page > 1) {
				page--;
			}
			updataui();
		}
	
	};
	int currentModel = REFRESH;
	int page = 1;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		


		// Inflated without a parent, so the layout params come only from the inflated XML root and
		// the parent assigned later.
		view = inflater.inflate(R.layout.home_car, null);
		headView = inflater.inflate(R.layout.home_hot_headview, null);
		initView();
		// Puts the refresh view into its header-refreshing state as soon as the views exist.
		mPullToRefreshView.headerRefreshing();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments() must be non-null here, so the fragment has to be created with a Bundle
		// holding "id" and "ftypr".
		cid = getArguments().getString("id");
		ftypr=getArguments().getString("ftypr");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		openCache();

	}

	/**
	 * On REFRESH it rebuilds the header from "focus" and empties the list; in every mode it
	 * appends the "data" entries. Any exception aborts the rest, and because the list is only
	 * appended after the loop, a bad entry drops the whole page.
	 */
	public void parseJsons(String json) {
		try {
			JSONObject jsObject = new JSONObject(json);
			if (currentModel == REFRESH) {
				hotGridviewAdapter.clear();
				// A missing or null "focus" key means the channel has no header, so the header is
				// detached from the ListView.
				if (!jsObject.isNull("focus")) {
					focusPictures.clear();
					JSONArray jsArray_pic = jsObject.getJSONArray("focus");
					int j = jsArray_pic.length();
					for (int i = 0; i < j; i++) {

						JSONObject jb = jsArray_pic.getJSONObject(i);
						Hot pts = new Hot();
						pts.setImg(jb.getString("img"));
						pts.setTitle(jb.getString("title"));
						pts.setId(jb.getString("id"));
						focusPictures.add(pts);
					}
					// A new pager adapter is bound each refresh so the ViewPager recreates its
					// pages instead of reusing ones for the old pictures.
					sadapter = new SamplePagerAdapter(getActivity());
					sadapter.setList(focusPictures);
					viewPage.setAdapter(sadapter);
					indicator.setCount(focusPictures.size());
					// Shows the first picture's title because onPageSelected only fires on a page
					// change, not on the initial page.
					if(!focusPictures.isEmpty()){
						title.setText(focusPictures.get(0).getTitle());
						}
				}else {
					try {
						// The flag is cleared first so item clicks switch to unshifted positions
						// even if removeHeaderView throws.
						isShowHead=false;
					gridView.removeHeaderView(headView);
					} catch (Exception e) {
					}
				}
			}
			
			ArrayList<Hot> list = new ArrayList<Hot>();
			JSONArray jsArray_pic = jsObject.getJSONArray("data");
			int j = jsArray_pic.length();
			for (int i = 0; i < j; i++) {

				JSONObject jb = jsArray_pic.getJSONObject(i);
				Hot pts = new Hot();
				// Missing prices, range and coordinates default to the string "0"; the other
				// fields are required, and getString throws if they are absent.
				pts.setOldPrice(jb.isNull("old_price")?"0":jb.getString("old_price"));
				pts.setNewPrice(jb.isNull("new_price")?"0":jb.getString("new_price"));
				pts.setRange(jb.isNull("range")?"0":jb.getString("range"));
				pts.setContent(jb.getString("intro"));
				pts.setZam(jb.getString("zam"));
				pts.setImg(jb.getString("img"));
				pts.setTitle(jb.getString("title"));
				pts.setViewtimes(jb.getString("viewtimes"));
				 // add_time is in seconds; for example "60" becomes 60000 ms before formatting as
				 // a date that includes the year.
				 long time = Long.valueOf(jb.getString("add_time")) * 1000;
				 String dateTime = DateUtils.formatDateTime(getActivity(), time,
						 DateUtils.FORMAT_SHOW_YEAR);
				pts.setAddTime(dateTime);
				pts.setId(jb.getString("id"));
				if (jb.isNull("p_x")) {
					pts.setP_x("0");
				}else {
					pts.setP_x(jb.getString("p_x"));
				}
				if (jb.isNull("p_y")) {
					pts.setP_y("0");
				}else {
					pts.setP_y(jb.getString("p_y"));
				}
				
				list.add(pts);
			}
			hotGridviewAdapter.appendToList(list);
		
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void loadData() {
		// The request path carries the channel id, the current page and the stored area code, and
		// the query carries the stored coordinates; the inherited loadData overload also receives
		// page and currentModel.
		super.loadData(page, currentModel, "http://data.example/home/index/channel_data/cid/"+cid+"/page/"+page+"/areaid/"+MyApplication.sp.getSCityCode()+"?p_x="+MyApplication.sp.getLX()+"&p_y="+MyApplication.sp.getLY(), callBack);
		Log.i("URL", "http://data.example/home/index/channel_data/cid/"+cid+"/page/"+page+"/areaid/"+MyApplication.sp.getSCityCode()+"?p_x="+MyApplication.sp.getLX()+"&p_y="+MyApplication.sp.getLY());
	}

	public void initView() {
		// Turns on the home_hot_s section and hides home_hot_add inside the shared header layout.
		headView.findViewById(R.id.home_hot_s).setVisibility(View.VISIBLE);
		headView.findViewById(R.id.home_hot_add).setVisibility(View.GONE);
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		title = (TextView) headView.findViewById(R.id.title);
		
		viewPage = (ViewPager) headView.findViewById(R.id.vp);
		sadapter= new SamplePagerAdapter(getActivity());
		viewPage.setAdapter(sadapter);
		indicator = (FlowIndicator) headView.findViewById(R.id.dot_0);
		// Keeps the dot indicator and the title in step with the visible focus picture; position
		// indexes focusPictures, which the current pager adapter also shows.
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
		// Passing false makes the header unselectable, so taps on it don't reach the item click
		// listener below.
		gridView.addHeaderView(headView,null,false);
		hotGridviewAdapter = new AttractionAdapter(getActivity());
		gridView.setAdapter(hotGridviewAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Hot ht;
				// while the header is shown it occupies list position 0
				if (isShowHead) {
					// With the header shown, list position 1 is adapter entry 0.
					ht = hotGridviewAdapter.getList().get(position-1);
				}else {
					ht = hotGridviewAdapter.getList().get(position);
				}
				Intent intent = new Intent(getActivity(),
						WebDetalActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("id", ht.getId());
				// The detail screen gets one of two share links built from the entry id, chosen by
				// ftypr.
				if (ftypr.equals("service")) {
					intent.putExtra("url", "http://share.example/s/"+ht.getId());
				}else {
					intent.putExtra("url", "http://share.example/a/"+ht.getId());
				}
				
				intent.putExtra("ftype", ftypr);
				intent.putExtra("image", ht.getImg());
				intent.putExtra("text", ht.getContent());
				intent.putExtra("x",ht.getP_x());
				intent.putExtra("y",ht.getP_y());
				intent.putExtra("title", ht.getTitle());
				// The intro text is sent both as "text" and as "address".
				intent.putExtra("address", ht.getContent());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		startActivity(new Intent(getActivity(), WebDetalActivity.class));
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances the page before requesting; the callback rolls it back if the page brings
		// nothing.
		page++;
		currentModel = LOADMORE;
		loadData();

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		// Emptied right away so the old entries disappear while the first page loads; parseJsons
		// clears it again on success.
		hotGridviewAdapter.clear();
		currentModel = REFRESH;
		loadData();

	}

	/**
	 * Both ends are completed because the reply doesn't record which gesture started the request.
	 */
	public void updataui() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
	/**
	 * Pages of the focus-picture header, one full-size image per Hot entry.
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
		public void setList(List<Hot> list) {
			this.list.clear();
			// After this the adapter holds the caller's list itself, so for the header it is the
			// same object as focusPictures.
			this.list = list;
			this.notifyDataSetChanged();
		}

		@SuppressLint("HandlerLeak")
		@Override
		public View instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(context);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT);
			imageView.setLayoutParams(params);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			
			// Loads the picture through the application's shared image loader with the big-picture
			// options.
			MyApplication.fb.displayImage(list.get(position).getImg(), imageView, MyApplication.bigPicOps);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),
							WebDetalActivity.class);
					intent.putExtra("type", 0);
					intent.putExtra("from", "hot");
					// The id comes from focusPictures and the title from list; these are the same
					// list once setList has run.
					intent.putExtra("id", focusPictures.get(position).getId());
					if (ftypr.equals("service")) {
						intent.putExtra("url", "http://share.example/s/"+focusPictures.get(position).getId());
					}else {
						intent.putExtra("url", "http://share.example/a/"+focusPictures.get(position).getId());
					}
					// Focus pictures carry no coordinates, so fixed "0" values and an empty
					// address are sent.
					intent.putExtra("x", "0");
					intent.putExtra("y","0");
					intent.putExtra("title", list.get(position).getTitle());
					intent.putExtra("contentType", "123");
					intent.putExtra("address","");
					intent.putExtra("ftype","111");
					intent.putExtra("image", list.get(position).getImg());
					intent.putExtra("text",list.get(position).getTitle());

					startActivity(intent);
				}
			});

			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView, so a view matches only its own instance.
			return view == object;
		}
	}

}
