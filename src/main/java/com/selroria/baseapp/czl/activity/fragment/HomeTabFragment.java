/*
 * Builds the home screen: a city label, a weather line, scan and call buttons, and a row of tabs
 * whose pages come from a channel list fetched from the server. onCreateView sets up the views
 * through initView, which also starts the weather request, and then calls loadData. The channel
 * response goes through callBack into parsJosn, which creates a fragment for each enabled channel,
 * splices in fixed tabs and attaches the pager adapter. Results from the city picker or the
 * scanner come back through onActivityResult to updata, which refreshes the first tab when the
 * saved city has changed.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.viewpagerindicator.TabPageIndicator;
import com.selroria.base.BaseFragment;
import com.selroria.baseapp.activity.sliding.PopwHomeTabSelect;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.activity.CaptureActivity;
import com.selroria.baseapp.czl.activity.CityList2Activity;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.activity.SelectPicPopupWindow;
import com.selroria.baseapp.czl.activity.SendYouji;
import com.selroria.baseapp.czl.activity.SendZhaoji;
import com.selroria.baseapp.czl.bean.HomeTabChanl;
import com.selroria.baseapp.util.UtilsLog;
import com.selroria.baseapp.view.PagerSlidingTabStrip;
import com.selroria.utility.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeTabFragment extends BaseFragment {

	/**
	 * The scanner is started with this code, and the city picker also uses 1. onActivityResult
	 * does not tell the two apart.
	 */
	private int requestCode = 1;
	private int i;
	DeyiHomeTabFragmentPagerAdapter adapter;
	ViewPager viewPager;
	RelativeLayout error, load;
	View parentView;
	TextView tv_tianqi;
	TabPageIndicator indicator;
	PagerSlidingTabStrip menu;
	/**
	 * listData holds every channel that is not filtered out, enabled or not, with no fragment.
	 * showListData holds only enabled channels with their fragments and is the list the pager
	 * shows. parsJosn replaces both lists rather than clearing them.
	 */
	ArrayList<HomeTabChanl> listData = new ArrayList<>();
	ArrayList<HomeTabChanl> showListData = new ArrayList<>();
	int page = 1;

	/**
	 * The error view's refresh button is wired to call this method again. The request always asks
	 * for the current page in REFRESH mode, and callBack handles the answer.
	 */
	public void loadData() {
		load.setVisibility(View.VISIBLE);
		error.setVisibility(View.GONE);
		error.findViewById(R.id.btn_refresh)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						loadData();
					}
				});
		super.loadData(page, REFRESH,
				"http://api.example/home/index/channel", callBack);
	}

	AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			// Any answer hides the loading view. When status is not "1", the server's msg appears
			// as a toast and the tab row stays as it was.
			load.setVisibility(View.GONE);
			error.setVisibility(View.GONE);
			UtilsLog.d("tag", "获取栏目列表json==" + t);
			try {
				String status = new JSONObject(t).getString("status");
				// The response must contain both status and msg. A missing msg throws before the
				// channel array is read, and JSON errors show the error view with its retry
				// button.
				String msg = new JSONObject(t).getString("msg");
				if (status.equals("1")) {
					parsJosn(new JSONObject(t).getJSONArray("channel")
							.toString());
				} else {
					ToastUtil.showToast(getActivity(), msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				error.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			// A network failure only swaps the loading view for the error view, whose retry button
			// loadData has already wired.
			load.setVisibility(View.GONE);
			error.setVisibility(View.VISIBLE);
		}

	};

	/**
	 * 切换到第一个栏目页
	 */
	public void updatSeleHome() {
		viewPager.setCurrentItem(0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		showListData = new ArrayList<HomeTabChanl>();
		listData = new ArrayList<HomeTabChanl>();
		openCache();
		parentView = inflater.inflate(R.layout.home, container, false);
		viewPager = (ViewPager) parentView.findViewById(R.id.viewpager);
		indicator = (TabPageIndicator) parentView.findViewById(R.id.indicator);
		// The listener goes on the indicator rather than the pager, because the indicator takes
		// the pager's page-change callback once setViewPager runs and passes the events on.
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				Log.e("HomeTabFragment", "" + positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				// After the reordering in parsJosn, index 7 is the 兑换 tab. This fires once when
				// page 7 is selected. Without a uid it opens login and jumps back to the first tab.
				if (7 == position) {
					if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
						Intent intent = new Intent();
						intent.putExtra("result", 1000);
						intent.setClass(getActivity(), LoginActivity.class);
						startActivity(intent);
						viewPager.setCurrentItem(0);
					}
				}
				Log.e("HomeTabFragment", "" + position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				Log.e("HomeTabFragment", "" + state);
			}
		});
		// initView must run before loadData, because loadData uses load and error, and initView
		// assigns them.
		initView();
		loadData();
		return parentView;
	}

	/**
	 * zj and yj limit each posting dialog to one showing per fragment instance. This is on top of
	 * the stored preference that the 不再提示 button turns off.
	 */
	boolean zj = true, yj = true;
	int currentModel = REFRESH;

	/**
	 * The 确定 button opens login when sp.getLogin() is false and SendZhaoji otherwise.
	 * showTanlsDialog repeats this flow for 游记, using yj and the youji preference.
	 */
	public void showZhaojiDialog() {
		if (MyApplication.sp.getZhaojiDialog() && zj) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示");
			builder.setMessage("我要发布召集");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (!MyApplication.sp.getLogin()) {
								Intent intent = new Intent(getActivity(),
										LoginActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(),
										SendZhaoji.class);
								startActivity(intent);
							}
						}
					});

			builder.setNegativeButton("不再提示",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							MyApplication.sp.setZhaojiDialog(false);
							dialog.dismiss();
						}
					});
			builder.create().show();
			// The flag is cleared as soon as the dialog is shown, so dismissing it without
			// pressing a button also stops it for this instance.
			zj = false;
		}

	}

	public void showTanlsDialog() {
		if (MyApplication.sp.getyoujiDialog() && yj) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("提示");
			builder.setMessage("我要发布游记");
			builder.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							if (!MyApplication.sp.getLogin()) {
								Intent intent = new Intent(getActivity(),
										LoginActivity.class);
								startActivity(intent);
							} else {
								Intent intent = new Intent(getActivity(),
										SendYouji.class);
								startActivity(intent);
							}
						}
					});

			builder.setNegativeButton("不再提示",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int whichButton) {
							MyApplication.sp.setyoujiDialog(false);
							dialog.dismiss();
						}
					});
			builder.create().show();
			yj = false;
		}

	}

	TextView tv_city;

	private void initView() {
		// currentCity starts from sp.getLCity(), while the label and updata use sp.getSCity(). If
		// the two differ, the first updata call treats it as a city change and shows the welcome
		// toast.
		currentCity = MyApplication.sp.getLCity();
		load = (RelativeLayout) parentView.findViewById(R.id.loading_layout);
		error = (RelativeLayout) parentView.findViewById(R.id.error_layout);
		tv_city = (TextView) parentView.findViewById(R.id.tv_city);
		tv_tianqi = (TextView) parentView.findViewById(R.id.tv_tianqi);
		iv_call = (ImageView) parentView.findViewById(R.id.iv_call);
		btn_settings = (ImageView) parentView.findViewById(R.id.btn_settings);
		btn_settings.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Scanning needs a uid, and without one the button opens login instead. The
				// scanner's result returns through onActivityResult.
				if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							CaptureActivity.class);
					startActivityForResult(intent, requestCode);
				}
			}
		});
		iv_call.setOnClickListener(new View.OnClickListener() {

			// A new popup is built on each tap. This handler first dismisses it and then, for
			// btn_call_service, starts ACTION_CALL, which places the call at once instead of
			// opening the dialer.
			private View.OnClickListener itemsOnClick = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					callWindow.dismiss();
					switch (v.getId()) {
					case R.id.btn_call_service:
						Intent intent2 = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:4000000000"));
						getActivity().startActivity(intent2);
						break;
					default:
						break;
					}

				}
			};

			@Override
			public void onClick(View v) {
				callWindow = new SelectPicPopupWindow(getActivity(),
						itemsOnClick);
				callWindow.showAtLocation((View) getActivity().findViewById(
						R.id.iv_call), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			}
		});
		tv_city.setText(MyApplication.sp.getSCity());
		tv_city.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getActivity(),
						CityList2Activity.class), 1);
			}
		});
		loadWeitear();
	}

	/**
	 * Entries named 主页 or with id 59 are skipped. Each entry with status "1" gets a fragment
	 * chosen by id 56, then id 62, then type service, and otherwise HomeArticleFragment. The
	 * fragment's arguments carry the entry's id, type and name under the keys id, ftypr and title.
	 */
	public void parsJosn(String json) {
		try {
			listData = new ArrayList<HomeTabChanl>();
			showListData = new ArrayList<HomeTabChanl>();

			JSONArray js = new JSONArray(json);
			for (int i = 0; i < js.length(); i++) {
				JSONObject jb = js.optJSONObject(i);
				if (!jb.getString("name").equals("主页")
						&& !jb.getString("id").equals("59")) {
					if (jb.getString("status").equals("1")) {
						Fragment f;
						if (jb.getString("id").equals("56")) {
							f = new HomeHotFragment();
						} else if (jb.getString("id").equals("62")) {
							f = new HomeSceneFragment();
						} else if (jb.getString("type").equals("service")) {
							f = new HomeAttractionsFragment();
						} else {
							f = new HomeArticleFragment();
						}
						Bundle bd = new Bundle();
						bd.putString("id", jb.getString("id"));
						bd.putString("ftypr", jb.getString("type"));
						bd.putString("title", jb.getString("name"));
						f.setArguments(bd);
						showListData.add(new HomeTabChanl(jb.getString("id"),
								jb.getString("type"), jb.getString("name"),
								true, f));
					}
					listData.add(new HomeTabChanl(jb.getString("id"), jb
							.getString("type"), jb.getString("name"), true,
							null));
				}

			}
			// 插入固定栏目并调整栏目顺序
			Bundle kuaibaoArgs = new Bundle();
			kuaibaoArgs.putString("id", "123");
			kuaibaoArgs.putString("ftypr", "service");
			kuaibaoArgs.putString("title", "跟团");

			Bundle jifenArgs = new Bundle();
			jifenArgs.putString("id", "124");
			jifenArgs.putString("ftypr", "service");
			jifenArgs.putString("title", "积分");

			KuaibaoFragment kuaibaoFragment = new KuaibaoFragment();
			kuaibaoFragment.setArguments(kuaibaoArgs);
			// Trace for enabled server channels S0 to S6. After 跟团 goes in at 1 and 兑换 at 7, the
			// list is S0, 跟团, S1, S2, S3, S4, S5, 兑换, S6. Replacing index 4 (S3) with 评车 and index
			// 6 (S5) with 联盟, then removing index 5 (S4) and inserting 酒店 at 1, gives S0, 酒店, 跟团,
			// S1, S2, 评车, 联盟, 兑换, S6.
			showListData.add(1,
					new HomeTabChanl("123", "service", "跟团", true, kuaibaoFragment));

			// listData receives the same index edits, but it also holds disabled channels. Its
			// positions therefore match showListData only when every channel is enabled.
			listData.add(1, new HomeTabChanl("123", "service", "跟团", true, null));

			HomeJifenFragment jifenFragment = new HomeJifenFragment();
			jifenFragment.setArguments(jifenArgs);
			// This needs at least six enabled server channels. With fewer, add(7, ...) throws and
			// the catch at the end handles it. No adapter is set, and the error view is shown.
			showListData.add(7,
					new HomeTabChanl("124", "service", "兑换", true, jifenFragment));

			listData.add(7, new HomeTabChanl("124", "service", "兑换", true, null));

			HomeCarListFragment carListFragment = new HomeCarListFragment();
			jifenFragment.setArguments(jifenArgs);
			showListData.remove(4);
			listData.remove(4);
			showListData.add(4, new HomeTabChanl("126", "service", "评车", true,
					carListFragment));

			listData.add(4, new HomeTabChanl("126", "service", "评车", true, null));

			UnionFragment unionFragment = new UnionFragment();
			jifenFragment.setArguments(jifenArgs);
			showListData.remove(6);
			listData.remove(6);
			showListData.add(6, new HomeTabChanl("126", "service", "联盟", true,
					unionFragment));

			listData.add(6, new HomeTabChanl("126", "service", "联盟", true, null));

			HotelFragment mHotelFragment = new HotelFragment();
			jifenFragment.setArguments(jifenArgs);
			// The removal at 5 must come before the insert at 1. Done in that order, index 5 still
			// names S4 rather than an entry shifted by the insert.
			showListData.remove(5);
			listData.remove(5);
			showListData.add(1, new HomeTabChanl("126", "service", "酒店", true,
					mHotelFragment));

			listData.add(1, new HomeTabChanl("126", "service", "酒店", true, null));

			adapter = new DeyiHomeTabFragmentPagerAdapter(
					getFragmentManager(), showListData);
			viewPager.setAdapter(adapter);
			indicator.setViewPager(viewPager);
			indicator.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			error.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * The adapter keeps the list it is given, without copying it. Position n of that list is tab
	 * n: the title comes from getTitle and the page from getFragmetn.
	 */
	class DeyiHomeTabFragmentPagerAdapter extends FragmentPagerAdapter {
		List<HomeTabChanl> mlist;

		public DeyiHomeTabFragmentPagerAdapter(FragmentManager fm,
				List<HomeTabChanl> fragments) {
			super(fm);
			this.mlist = fragments;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mlist.get(position).getTitle();
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when the FragmentManager has no
			// fragment tagged for that position; otherwise it reattaches the existing fragment.
			return mlist.get(position).getFragmetn();
		}

		@Override
		public int getCount() {
			return mlist.size();
		}
	}

	String currentCity;
	PopwHomeTabSelect pw;
	private ImageView iv_call;
	SelectPicPopupWindow callWindow;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any returning activity leads to updata, whatever its request or result code.
		updata();
	}

	/**
	 * On a city change it shows a welcome toast and asks tab 0 to refresh. The cast succeeds only
	 * when tab 0 holds a HomeHotFragment, which parsJosn creates for channel id 56. Otherwise the
	 * exception is caught and printed.
	 */
	public void updata() {
		if (tv_city != null) {
			if (!currentCity.equals(MyApplication.sp.getSCity())) {
				Toast.makeText(getActivity(),
						"欢迎来到" + MyApplication.sp.getSCity()
								+ ",我们已经为您更新当前城市的资料", Toast.LENGTH_LONG)
						.show();
				try {
					((HomeHotFragment) showListData.get(0).getFragmetn()).mPullToRefreshView
							.headerRefreshing();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// currentCity is updated whether or not it changed, so the next call compares against
			// the city now shown.
			currentCity = MyApplication.sp.getSCity();
		}

		tv_city.setText(MyApplication.sp.getSCity());
	}

	/**
	 * The saved city replaces %s in the query. The response's result.today weather and temperature
	 * are joined with no separator into the weather label, and any error leaves the label
	 * unchanged.
	 */
	public void loadWeitear() {
		String url = "http://v.juhe.cn/weather/index?cityname=%s&dtype=&format=&key=YOUR_JUHE_API_KEY";
		MyApplication.http.get(
				String.format(url, MyApplication.sp.getSCity()),
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject today = new JSONObject(t)
									.getJSONObject("result").getJSONObject(
											"today");
							tv_tianqi.setText(today.getString("weather")
									+ today.getString("temperature"));
						} catch (Exception e) {
						}
					}
				});

	}

	private ImageView btn_settings;

	@Override
	public void onResume() {
		super.onResume();
	}

}
