/*
 * Builds the home "hot" tab: a banner carousel, a scrolling headline strip, up to four ad images,
 * a city head count and two paged lists, local and nearby, switched by two tab labels. A header
 * pull calls loadData, which fires four requests at once: the count, page 1 of each list and the
 * main index feed. The main feed rebuilds the banner, headline strip and ad images. A footer pull
 * loads only the next page of the visible tab. Every list and page callback ends in updataui,
 * which closes both pull states. Each callback captures the load model and page number that were
 * current when it was sent, so a late reply cannot act on a state that has changed since.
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
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import autoscrollviewpager.AutoScrollViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.BendituijianActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.WebDetalActivity2;
import com.selroria.baseapp.czl.adapter.AttractionAdapter;
import com.selroria.baseapp.czl.bean.Hot;
import com.selroria.baseapp.view.FlowIndicator;
import com.selroria.baseapp.view.Mylistview;
import com.selroria.baseapp.view.PullToRefreshView;
import com.selroria.baseapp.view.ScrollBanner;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the two tab labels, the item listener for both lists, and the
 * header and footer listener of the pull-to-refresh view.
 */
public class HomeHotFragment extends BaseFragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	View view;
	AutoScrollViewPager viewPage;
	FlowIndicator indicator;
	SamplePagerAdapter sadapter;
	ScrollBanner scrollbanner;
	TextView title, tv_bendi, tv_zhoubian;
	View line_one, line_two;
	/**
	 * Feeds the banner carousel. It is cleared and refilled on each refresh that carries an "ad"
	 * array, and banner clicks read it by position.
	 */
	private List<Hot> focusPictures = new ArrayList<Hot>();
	/**
	 * Holds the ad entries for the four image slots. It is rebuilt on each refresh and read by
	 * updataheadView.
	 */
	private List<Hot> adHotAct = new ArrayList<Hot>();
	private List<Hot> adSanKaui = new ArrayList<Hot>();
	private List<Hot> adDantu = new ArrayList<Hot>();
	private List<Hot> toutiao = new ArrayList<Hot>();
	Mylistview gridView, listview_zhoubian;
	AttractionAdapter hotGridviewAdapter, zhoubianGridviewAdapter;
	ImageView adSk1, adSk2, adSk3, adSk4;
	int cityCount = 0;
	LinearLayout homeHotLayout;
	/**
	 * Chooses which list a footer pull pages. It starts true because initView shows the local tab
	 * first.
	 */
	Boolean isbendi = true;
	ScrollView scrol;
	PullToRefreshView mPullToRefreshView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView needs this inflated root to find every child view, so it must be assigned
		// before initView runs.
		view = inflater.inflate(R.layout.home_hot, null);
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Opens the cache first, then starts a header refresh so the screen fills without a user
		// pull.
		openCache();
		mPullToRefreshView.headerRefreshing();

	}

	@Override
	public void onDestroyView() {
		// Stops the banner's automatic paging before the view is torn down.
		viewPage.stopAutoScroll();
		super.onDestroyView();
	}

	/**
	 * Shows the count under the current city code in the title text. A reply that is not JSON or
	 * has no "count" leaves the title unchanged. This request has no failure handler, so a network
	 * error changes nothing on screen.
	 */
	public void loadCityNumsCount() {
		MyApplication.http.get("http://app.service.example/home/area/online/areaid/"
				+ MyApplication.sp.getSCityCode(), new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jb = new JSONObject(t);
					cityCount = jb.getInt("count");
					title.setText("有" + cityCount + "人也在附近");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

		});

	}

	/**
	 * Loads one page of the nearby list. Its URL adds "/type/province" to the local list's URL,
	 * and both send the stored coordinates.
	 */
	private void loadzhoubianData() {
		// The model and page are captured at send time. This lets the callbacks decide between
		// append and replace, and between rollback or not, by the state this request was made in.
		final int model = currentModel;
		final int reqPage = zhoubianpage;
		loadData(
				zhoubianpage,
				currentModel,
				"http://api.service.example/home/index/channel_data/cid/56/page/" + zhoubianpage + "/areaid/"
						+ MyApplication.sp.getSCityCode() + "/type/province?p_x=" + MyApplication.sp.getLX() + "&p_y=" + MyApplication.sp.getLY(),
				new AjaxCallBack<String>() {
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {

							JSONObject jsObject = new JSONObject(t);
							ArrayList<Hot> list = new ArrayList<Hot>();
							JSONArray recommend = jsObject
									.getJSONArray("data");
							int j = recommend.length();
							for (int i = 0; i < j; i++) {
								JSONObject jb = recommend.getJSONObject(i);
								Hot pts = new Hot();
								// Null prices and ranges become "0" and "0km". Any other required
								// key that is missing makes getString throw, and the whole page is
								// then dropped in the catch below.
								pts.setOldPrice(jb.isNull("old_price") ? "0" : jb.getString("old_price"));
								pts.setNewPrice(jb.isNull("new_price") ? "0" : jb.getString("new_price"));
								pts.setRange(jb.isNull("range") ? "0km" : jb.getString("range"));
								pts.setContent(jb.getString("intro"));
								pts.setZam(jb.getString("zam"));
								pts.setComment(jb.getString("comment"));
								pts.setImg(jb.getString("img"));
								pts.setTitle(jb.getString("title"));
								pts.setAreaid(jb.getString("areaid"));
								// Nearby items get an empty add-time. Local items never set it.
								pts.setAddTime("");
								pts.setId(jb.getString("id"));
								pts.setViewtimes(jb.getString("viewtimes"));
								// Coordinates default to "0" when null. onItemClick passes them on
								// as the x and y extras.
								if(!(jb.isNull("p_x"))){
									pts.setP_x(jb.getString("p_x"));
								}else{
									pts.setP_x("0");
								}
								if(!(jb.isNull("p_y"))){
									pts.setP_y(jb.getString("p_y"));
								}else{
									pts.setP_y("0");
								}
								list.add(pts);
							}
							// The model is taken when the request is sent, so a footer pull made
							// before an earlier refresh responds does not turn that refresh into
							// an append.
							if (model == REFRESH) {
								zhoubianGridviewAdapter.clear();
							}
							// On a refresh the earlier contents were cleared just above, so only
							// this page remains. On LOADMORE the page is added after the existing
							// rows.
							zhoubianGridviewAdapter.appendToList(list);
						} catch (Exception e) {
							e.printStackTrace();
							// The page is rolled back only if no later action has moved it. For
							// example, a page 3 request is still pending when a header pull resets
							// the page to 1. When page 3 then fails, the 1 is kept instead of
							// becoming 0.
							if (model == LOADMORE && zhoubianpage == reqPage) {
								zhoubianpage--;
							}
						}
						// Runs whether or not parsing succeeded, so a bad reply still ends the
						// pull animation.
						updataui();

					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// Uses the same guarded rollback as the parse-error path above. A refresh
						// failure leaves the page at 1.
						if (model == LOADMORE && zhoubianpage == reqPage) {
							zhoubianpage--;
						}
						updataui();
					}

				});
	}

	/**
	 * Loads one page of the local list with the same parsing, clearing and rollback rules as the
	 * nearby loader. Only its URL and adapter differ.
	 */
	public void loadbendiData() {
		final int model = currentModel;
		final int reqPage = bendipage;
		loadData(
				bendipage,
				currentModel,
				"http://api.service.example/home/index/channel_data/cid/56/page/" + bendipage + "/areaid/"
						+ MyApplication.sp.getSCityCode() + "?p_x=" + MyApplication.sp.getLX() + "&p_y=" + MyApplication.sp.getLY(),
				new AjaxCallBack<String>() {
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jsObject = new JSONObject(t);
							ArrayList<Hot> list1 = new ArrayList<Hot>();
							JSONArray recommend = jsObject
									.getJSONArray("data");
							int j = recommend.length();
							for (int i = 0; i < j; i++) {
								JSONObject jb = recommend.getJSONObject(i);
								Hot pts = new Hot();
								pts.setOldPrice(jb.isNull("old_price") ? "0" : jb.getString("old_price"));
								pts.setNewPrice(jb.isNull("new_price") ? "0" : jb.getString("new_price"));
								pts.setRange(jb.isNull("range") ? "0km" : jb.getString("range"));
								pts.setContent(jb.getString("intro"));
								pts.setZam(jb.getString("zam"));
								pts.setComment(jb.getString("comment"));
								pts.setImg(jb.getString("img"));
								pts.setTitle(jb.getString("title"));
								pts.setAreaid(jb.getString("areaid"));
								pts.setId(jb.getString("id"));
								pts.setViewtimes(jb.getString("viewtimes"));
								if(!(jb.isNull("p_x"))){
									pts.setP_x(jb.getString("p_x"));
								}else{
									pts.setP_x("0");
								}
								if(!(jb.isNull("p_y"))){
									pts.setP_y(jb.getString("p_y"));
								}else{
									pts.setP_y("0");
								}
								list1.add(pts);
							}
							// Uses the model captured at send time, not the current field, for the
							// same reason as the nearby loader.
							if (model == REFRESH) {
								hotGridviewAdapter.clear();
							}
							hotGridviewAdapter.appendToList(list1);

						} catch (Exception e) {
							e.printStackTrace();
							// The guard keeps a reset from a newer header pull in place. For
							// example, bendipage is 2 when a footer pull raises it to 3, and the
							// request fails. 3 equals reqPage, so it goes back to 2.
							if (model == LOADMORE && bendipage == reqPage) {
								bendipage--;
							}

						}
						updataui();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						if (model == LOADMORE && bendipage == reqPage) {
							bendipage--;
						}
						updataui();
					}

				});

	}

	/**
	 * Refreshes the whole screen. The three sub-loads run in parallel with the main index request,
	 * and their callbacks may arrive in any order.
	 */
	public void loadData() {
		loadCityNumsCount();
		loadbendiData();
		loadzhoubianData();
		// This loader keeps no page rollback. It captures only the model, because the main feed is
		// parsed only on a refresh.
		final int model = currentModel;
		loadData(
				page,
				currentModel,
				"http://api.service.example/home/index/index/p_x/" + MyApplication.sp.getLX() + "/p_y/"+ MyApplication.sp.getLY() + "/page/"
						+ page + "/cid/" + MyApplication.sp.getSCityCode(),
				new AjaxCallBack<String>() {

					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// Ends the pull animation before parsing, so a bad reply cannot leave it
						// spinning.
						updataui();
						try {
							JSONObject jsObject = new JSONObject(t);
							// On LOADMORE the main feed's reply is ignored, so only refreshes
							// touch the banner, headlines and ad slots.
							if (model == REFRESH) {
								// When "ad" is absent, the banner keeps its earlier pictures and
								// adapter.
								if (!jsObject.isNull("ad")) {
									focusPictures.clear();
									JSONArray jsArray_pic = jsObject
											.getJSONArray("ad");
									int j = jsArray_pic.length();
									for (int i = 0; i < j; i++) {
										JSONObject jb = jsArray_pic
												.getJSONObject(i);
										Hot pts = new Hot();
										pts.setImg(jb.getString("content"));
										pts.setTitle(jb.getString("name"));
										pts.setUrl(jb.getString("url"));
										focusPictures.add(pts);

									}

									// A new adapter is built each refresh and given focusPictures
									// itself. Banner clicks therefore see the same list that was
									// just filled.
									sadapter = new SamplePagerAdapter(
											getActivity());
									sadapter.setList(focusPictures);
									viewPage.setAdapter(sadapter);
									viewPage.startAutoScroll();
									// The interval is 3000, in milliseconds, between automatic
									// page turns.
									viewPage.setInterval(3000);
									viewPage.setAutoScrollDurationFactor(10);
									// Keeps the dot indicator's count equal to the number of
									// banner pages.
									indicator.setCount(focusPictures.size());

								}

								// Scrolling stops before the headline list is cleared. It restarts
								// only when "recommend" is present, so without it the strip stays
								// stopped.
								scrollbanner.stopScroll();
								toutiao.clear();
								if (!jsObject.isNull("recommend")) {
									JSONArray jsToutiao = jsObject.getJSONArray("recommend");
									int j = jsToutiao.length();
									for (int i = 0; i < j; i++) {
										JSONObject jb = jsToutiao.getJSONObject(i);
										Hot pts = new Hot();
										pts.setImg(jb.getString("img"));
										pts.setTitle(jb.getString("title"));
										pts.setId(jb.getString("id"));
										pts.setAreaid(jb.getString("areaid"));
										pts.setContent(jb.getString("intro"));
										toutiao.add(pts);
									}
									scrollbanner.setList(toutiao);
									scrollbanner.startScroll();
								}

								// The ad list is always cleared. When "ad_sankuai" is absent,
								// updataheadView then binds nothing, and the four image views keep
								// their earlier images and listeners.
								adSanKaui.clear();
								if (!jsObject.isNull("ad_sankuai")) {
									JSONArray jsSanKuai = jsObject.getJSONArray("ad_sankuai");
									int j = jsSanKuai.length();
									for (int i = 0; i < j; i++) {
										JSONObject jb = jsSanKuai.getJSONObject(i);
										Hot pts = new Hot();
										pts.setContent(jb.getString("content"));
										// The "extimg" value goes into img, while the slot image
										// and the "image" extra both use content.
										pts.setImg(jb.getString("extimg"));
										pts.setTitle(jb.getString("name"));
										pts.setUrl(jb.getString("url"));
										pts.setType(jb.getString("link_type"));
										adSanKaui.add(pts);

									}
								}
								
								
								updataheadView();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						updataui();
					}

				});
	}

	/**
	 * Binds entries 0 to 3 to the four image views in order. Entries past the fourth are ignored.
	 * With fewer than four, the remaining views keep whatever they showed before.
	 */
	public void updataheadView() {
		if(!adSanKaui.isEmpty()){
			int j = adSanKaui.size();
			for (int i = 0; i < j; i++) {
				// The final local gives each click listener its own entry, read when the image is
				// tapped.
				final Hot ht = adSanKaui.get(i);
				
				switch (i) {
				case 0:
					MyApplication.fb.displayImage(ht.getContent(), adSk1,MyApplication.samllPicOps);
					adSk1.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									WebDetalActivity2.class);
							// The extras are the same for all four slots. Only the entry differs,
							// with type 0 and fixed x, y, contentType and ftype values.
							intent.putExtra("url", ht.getUrl());
							intent.putExtra("from", "hot");
							intent.putExtra("type", 0);
							intent.putExtra("id", ht.getId());
							intent.putExtra("x", "0");
							intent.putExtra("y", "0");
							intent.putExtra("title",
									ht.getTitle());
							intent.putExtra("contentType", "123");
							intent.putExtra("address", "");
							intent.putExtra("ftype", "111");
							intent.putExtra("image",
									ht.getContent());
							intent.putExtra("text",
									ht.getTitle());
							startActivity(intent);
						}
					});
					break;
				case 1:
					MyApplication.fb.displayImage(ht.getContent(), adSk2,MyApplication.samllPicOps);
					adSk2.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									WebDetalActivity2.class);
							intent.putExtra("url", ht.getUrl());
							intent.putExtra("from", "hot");
							intent.putExtra("type", 0);
							intent.putExtra("id", ht.getId());
							intent.putExtra("x", "0");
							intent.putExtra("y", "0");
							intent.putExtra("title",
									ht.getTitle());
							intent.putExtra("contentType", "123");
							intent.putExtra("address", "");
							intent.putExtra("ftype", "111");
							intent.putExtra("image",
									ht.getContent());
							intent.putExtra("text",
									ht.getTitle());
							startActivity(intent);
						}
					});
					break;
				case 2:
					MyApplication.fb.displayImage(ht.getContent(), adSk3,MyApplication.samllPicOps);
					adSk3.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									WebDetalActivity2.class);
							intent.putExtra("url", ht.getUrl());
							intent.putExtra("from", "hot");
							intent.putExtra("type", 0);
							intent.putExtra("id", ht.getId());
							intent.putExtra("x", "0");
							intent.putExtra("y", "0");
							intent.putExtra("title",
									ht.getTitle());
							intent.putExtra("contentType", "123");
							intent.putExtra("address", "");
							intent.putExtra("ftype", "111");
							intent.putExtra("image",
									ht.getContent());
							intent.putExtra("text",
									ht.getTitle());
							startActivity(intent);
						}
					});
					break;
				case 3:
					MyApplication.fb.displayImage(ht.getContent(), adSk4,MyApplication.samllPicOps);
					adSk4.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getActivity(),
									WebDetalActivity2.class);
							intent.putExtra("url", ht.getUrl());
							intent.putExtra("from", "hot");
							intent.putExtra("type", 0);
							intent.putExtra("id", ht.getId());
							intent.putExtra("x", "0");
							intent.putExtra("y", "0");
							intent.putExtra("title",
									ht.getTitle());
							intent.putExtra("contentType", "123");
							intent.putExtra("address", "");
							intent.putExtra("ftype", "111");
							intent.putExtra("image",
									ht.getContent());
							intent.putExtra("text",
									ht.getTitle());
							startActivity(intent);
						}
					});
					break;
				default:
					break;
				}

			}
		}
	}

	/**
	 * Finds the views and wires the listeners and adapters. It must run after inflation and before
	 * any loader, because the callbacks use these fields.
	 */
	public void initView() {
		line_one = view.findViewById(R.id.line_one);
		line_two = view.findViewById(R.id.line_two);
		tv_bendi = (TextView) view.findViewById(R.id.tv_bendi);
		tv_zhoubian = (TextView) view.findViewById(R.id.tv_zhoubian);
		tv_bendi.setOnClickListener(this);
		tv_zhoubian.setOnClickListener(this);
		// Initial colors mark the local tab as selected, matching isbendi's starting value.
		tv_bendi.setTextColor(getResources().getColor(R.color.tv_orange));
		tv_zhoubian.setTextColor(getResources().getColor(R.color.tv_gray));

		scrollbanner = (ScrollBanner) view.findViewById(R.id.scrollbanner);
		scrol = (ScrollView) view.findViewById(R.id.scrol);
		gridView = (Mylistview) view.findViewById(R.id.main_gridview);
		listview_zhoubian = (Mylistview) view
				.findViewById(R.id.listview_zhoubian);
		adSk1 = (ImageView) view.findViewById(R.id.img_ad_sk_1);
		adSk2 = (ImageView) view.findViewById(R.id.img_ad_sk_2);
		adSk3 = (ImageView) view.findViewById(R.id.img_ad_sk_3);
		adSk4 = (ImageView) view.findViewById(R.id.img_ad_sk_4);
		homeHotLayout = (LinearLayout) view.findViewById(R.id.home_hot_s);
		homeHotLayout.setVisibility(View.VISIBLE);

		// 下拉上拉刷新
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		gridView.setOnItemClickListener(this);
		listview_zhoubian.setOnItemClickListener(this);
		hotGridviewAdapter = new AttractionAdapter(getActivity());
		gridView.setAdapter(hotGridviewAdapter);
		zhoubianGridviewAdapter = new AttractionAdapter(getActivity());
		listview_zhoubian.setAdapter(zhoubianGridviewAdapter);
		// Both lists are made non-focusable.
		gridView.setFocusable(false);
		listview_zhoubian.setFocusable(false);
		title = (TextView) view.findViewById(R.id.title);
		viewPage = (AutoScrollViewPager) view.findViewById(R.id.vp);
		indicator = (FlowIndicator) view.findViewById(R.id.dot_0);
		// Moves the dot indicator to whichever banner page is selected. The other two callbacks do
		// nothing.
		viewPage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				indicator.setSeletion(position);

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The parent's id shows which list was tapped. The position then indexes that list's own
		// adapter data directly.
		switch (parent.getId()) {
		case R.id.main_gridview:
			Hot ht = hotGridviewAdapter.getList().get(position);
			Intent intent = new Intent(getActivity(),
					BendituijianActivity.class);
			intent.putExtra("id", ht.getId());
			intent.putExtra("areaid", ht.getAreaid());
			intent.putExtra("image", ht.getImg());
			intent.putExtra("text", ht.getContent());
			// Range and coordinates are passed on as the strings set during parsing, including the
			// "0km" and "0" defaults.
			intent.putExtra("range", ht.getRange());
			intent.putExtra("title", ht.getTitle());
			intent.putExtra("x", ht.getP_x());
			intent.putExtra("y", ht.getP_y());
			startActivity(intent);
			break;
		case R.id.listview_zhoubian:
			Hot ht1 = zhoubianGridviewAdapter.getList().get(position);
			Intent intent1 = new Intent(getActivity(),
					BendituijianActivity.class);
			intent1.putExtra("id", ht1.getId());
			intent1.putExtra("areaid", ht1.getAreaid());
			intent1.putExtra("image", ht1.getImg());
			intent1.putExtra("text", ht1.getContent());
			intent1.putExtra("range", ht1.getRange());
			intent1.putExtra("title", ht1.getTitle());
			intent1.putExtra("x", ht1.getP_x());
			intent1.putExtra("y", ht1.getP_y());
			startActivity(intent1);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Switching tabs only swaps which list and underline are visible and updates isbendi. No
		// data is reloaded, so each list keeps its loaded pages and page number.
		switch (v.getId()) {
		case R.id.tv_zhoubian:
			tv_bendi.setTextColor(getResources().getColor(R.color.tv_gray));
			tv_zhoubian.setTextColor(getResources().getColor(R.color.tv_orange));
			gridView.setVisibility(View.GONE);
			listview_zhoubian.setVisibility(View.VISIBLE);
			line_two.setVisibility(View.VISIBLE);
			line_one.setVisibility(View.GONE);
			isbendi = false;
			break;
		case R.id.tv_bendi:
			gridView.setVisibility(View.VISIBLE);
			listview_zhoubian.setVisibility(View.GONE);
			line_one.setVisibility(View.VISIBLE);
			line_two.setVisibility(View.GONE);
			tv_bendi.setTextColor(getResources().getColor(R.color.tv_orange));
			tv_zhoubian.setTextColor(getResources().getColor(R.color.tv_gray));
			isbendi = true;
			break;
		}
	}

	/**
	 * Holds the mode of the latest pull. The loaders copy it when they send, so changing it later
	 * does not affect requests already in flight.
	 */
	int currentModel = REFRESH;
	/**
	 * Page number used in the main feed's URL. Pulls do not change it.
	 */
	int page = 1;
	int bendipage = 1;
	int zhoubianpage = 1;

	@Override
	public void onFooterRefresh(PullToRefreshView view) {

		// The page number is incremented before the request and is rolled back if the request
		// fails or its reply cannot be parsed.
		currentModel = LOADMORE;
		// Only the visible tab advances. The hidden tab's page number stays where it was.
		if (isbendi) {
			bendipage++;
			loadbendiData();
		} else {
			zhoubianpage++;
			loadzhoubianData();
		}

	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Both tabs' pages are reset to 1, because loadData reloads and clears both lists.
		currentModel = REFRESH;
		bendipage = 1;
		zhoubianpage = 1;
		loadData();
	}

	/**
	 * Completes both header and footer states, because a callback does not know which pull gesture
	 * started it.
	 */
	public void updataui() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	ImageLoader imageLoader;

	/**
	 * Pages the banner, making one full-size image view per picture.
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
		 * Clears the adapter's current list, then adopts the caller's list by reference. Later
		 * changes to that list show up here after the next data-change notice.
		 */
		public void setList(List<Hot> list) {
			this.list.clear();
			this.list = list;
			notifyDataSetChanged();
		}

		/**
		 * Builds a new image view for each page and adds it to the pager. Views are not reused.
		 */
		@SuppressLint("HandlerLeak")
		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.FILL_PARENT));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			MyApplication.fb.displayImage(
					list.get(position).getImg(), imageView, MyApplication.bigPicOps);
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The click reads focusPictures at tap time, by the page position. It uses the
					// same fixed extras as the ad slots, but no id.
					Intent intent = new Intent(getActivity(),
							WebDetalActivity2.class);
					intent.putExtra("url",
							focusPictures.get(position).getUrl());
					intent.putExtra("from", "hot");
					intent.putExtra("type", 0);
					intent.putExtra("x", "0");
					intent.putExtra("y", "0");
					intent.putExtra("title", focusPictures.get(position).getTitle());
					intent.putExtra("contentType", "123");
					intent.putExtra("address", "");
					intent.putExtra("ftype", "111");
					intent.putExtra("image",
							focusPictures.get(position).getImg());
					intent.putExtra("text",
							focusPictures.get(position).getTitle());
					startActivity(intent);
				}
			});
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Takes out exactly the view that instantiateItem added for this page.
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Identity comparison works because instantiateItem returns the page's view itself as
			// its key object.
			return view == object;
		}
	}

}
