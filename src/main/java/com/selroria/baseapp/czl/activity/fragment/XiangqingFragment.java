/*
 * Fills the detail tab in two passes. initView reads id, image, text, title and range from the
 * host activity's Intent and shows the title and that single image at once. loadData then fetches
 * the record by id, and parseJsons replaces the carousel, the text fields and the ticket groups.
 * The public static fields are overwritten whenever an instance initializes, so other screens see
 * the values of the most recently created fragment. Ticket rows are inflated from one TicksAdapter
 * per group and added straight into a LinearLayout.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.WebActivity;
import com.selroria.baseapp.czl.adapter.TicksAdapter;
import com.selroria.baseapp.czl.bean.ShowDeisdeModel;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地推荐详情页的“详情”：图片轮播、标题、特色、地址、门票（按票组）和介绍。
 * 静态字段供预约界面 AppointmentActitvity 和 TicksAdapter 读取。
 */
public class XiangqingFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Static so other screens can reach the current carousel; a new adapter replaces it in every
	 * initView.
	 */
	public static SamplePagerAdapter samplepageradapter;
	/**
	 * Start as the Intent title and an empty feature, and take the server values once parseJsons
	 * runs.
	 */
	public static String tv_titleStr, tv_featureStr;
	public static String id, title, image, text;

	View view;
	ViewPager vp;
	TextView tv_title, tv_feature, tv_opentime, tv_address, xiqngqing_text4, xiangqing_headview_four_tv;
	LinearLayout xiqngqing_ll1;
	/**
	 * range comes from the Intent and is appended after the address; address is only ever set from
	 * the server response.
	 */
	String range, address;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_xiangqing, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView has to run first. It sets id, which loadData puts in the URL, and creates
		// samplepageradapter, which parseJsons later updates.
		initView();
		loadData();
	}

	private void initView() {
		Intent intent = getActivity().getIntent();
		id = intent.getStringExtra("id");
		image = intent.getStringExtra("image");
		text = intent.getStringExtra("text");
		title = intent.getStringExtra("title");
		range = intent.getStringExtra("range");
		tv_titleStr = title;
		tv_featureStr = "";

		vp = (ViewPager) view.findViewById(R.id.vp);
		tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_feature = (TextView) view.findViewById(R.id.tv_feature);
		tv_opentime = (TextView) view.findViewById(R.id.tv_opentime);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		xiqngqing_text4 = (TextView) view.findViewById(R.id.xiqngqing_text4);
		xiangqing_headview_four_tv = (TextView) view.findViewById(R.id.xiangqing_headview_four_tv);
		xiqngqing_ll1 = (LinearLayout) view.findViewById(R.id.xiqngqing_ll1);
		xiqngqing_text4.setOnClickListener(this);
		tv_title.setText(title);

		// 详情未加载前先显示列表页带来的图片
		samplepageradapter = new SamplePagerAdapter(ScaleType.FIT_XY);
		// With no image extra the carousel starts empty and the label reads "（0）".
		List<String> imgs = new ArrayList<String>();
		if (image != null) {
			imgs.add(image);
		}
		samplepageradapter.setList(imgs);
		vp.setAdapter(samplepageradapter);
		xiqngqing_text4.setText("景区介绍 | 景区图（" + imgs.size() + "）");
	}

	public void loadData() {
		MyApplication.http.get("http://2016.site.example/home/seller/view/id/" + id, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				// The response can arrive after the fragment has left its activity; returning here
				// keeps the view updates from running without a host.
				if (getActivity() == null) {
					return;
				}
				try {
					// Only status 1 is parsed. Any other status, or malformed JSON, leaves the
					// placeholders from initView. A JSONException thrown inside parseJsons is also
					// caught here.
					if (new JSONObject(t).getInt("status") == 1) {
						parseJsons(t);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Each getString/getJSONArray throws JSONException on a missing key, which stops the rest of
	 * the parse; views updated before that key keep their new values.
	 */
	public void parseJsons(String json) throws JSONException {
		JSONObject data = new JSONObject(json).getJSONObject("data");
		tv_titleStr = data.getString("title");
		tv_featureStr = data.getString("feature");
		address = data.getString("address");
		tv_title.setText(tv_titleStr);
		tv_feature.setText(tv_featureStr);
		tv_opentime.setText("开放时间：" + data.getString("opentime"));
		// For example, address "A Road" with range "2km" shows "地址：A Road  2km"; with no range
		// only the address follows the label.
		tv_address.setText("地址：" + address + (range == null ? "" : "  " + range));
		xiangqing_headview_four_tv.setText(data.getString("content"));

		JSONArray imgs = data.getJSONArray("imgs");
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < imgs.length(); i++) {
			list.add(imgs.getString(i));
		}
		// setList swaps in the new list, and notifyDataSetChanged rebuilds every page because
		// getItemPosition returns POSITION_NONE.
		samplepageradapter.setList(list);
		samplepageradapter.notifyDataSetChanged();
		xiqngqing_text4.setText("景区介绍 | 景区图（" + list.size() + "）");

		// 每个票组一个 TicksAdapter，票组的说明随 Intent 带到门票类型、在线预订界面
		xiqngqing_ll1.removeAllViews();
		// Clearing the container just above keeps a second successful load from appending the
		// groups twice.
		JSONArray groups = data.getJSONArray("tick_group");
		for (int g = 0; g < groups.length(); g++) {
			JSONObject group = groups.getJSONObject(g);
			Intent intent = new Intent();
			intent.putExtra("costincludes", group.getString("costincludes"));
			intent.putExtra("specialmemo", group.getString("specialmemo"));
			intent.putExtra("cancelmemo", group.getString("cancelmemo"));
			intent.putExtra("bcancel", group.getString("bcancel"));
			intent.putExtra("usememo", group.getString("usememo"));
			intent.putExtra("booktime", group.getString("booktime"));
			// The generic List type is passed to Gson through a TypeToken, because a plain class
			// literal cannot carry the element type.
			List<ShowDeisdeModel.TickGroupBean.TicketInfoBean> tickets = new Gson().fromJson(
					group.getJSONArray("ticket_info").toString(),
					new TypeToken<List<ShowDeisdeModel.TickGroupBean.TicketInfoBean>>() {
					}.getType());
			TicksAdapter adapter = new TicksAdapter(getActivity());
			adapter.setIntent(intent);
			adapter.appendToList(tickets);

			// The group header is a plain TextView padded 20px left, top and right and 10px
			// bottom, placed above that group's tickets.
			TextView name = new TextView(getActivity());
			name.setText(group.getString("name"));
			name.setPadding(20, 20, 20, 10);
			xiqngqing_ll1.addView(name);
			// Each row is built with a null convertView and kept, so no views are recycled; every
			// ticket of every group is created at once.
			for (int i = 0; i < adapter.getCount(); i++) {
				xiqngqing_ll1.addView(adapter.getView(i, null, xiqngqing_ll1));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xiqngqing_text4:
			// 景区介绍页
			Intent web = new Intent(getActivity(), WebActivity.class);
			// These are the Intent values from initView, not the title loaded from the server.
			web.putExtra("id", id);
			web.putExtra("title", title);
			web.putExtra("text", text);
			web.putExtra("img", image);
			startActivity(web);
			break;
		}
	}

	/** 图片轮播，预约界面和全屏看图也用它 */
	public static class SamplePagerAdapter extends PagerAdapter {
		/**
		 * Stays null until setList; getCount reads it directly, so setList must come before the
		 * adapter is attached.
		 */
		List<String> list;
		final ScaleType scaleType;

		public SamplePagerAdapter(ScaleType scaleType) {
			this.scaleType = scaleType;
		}

		public List<String> getList() {
			return list;
		}

		public void setList(List<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Builds a full-size ImageView for the page, loads the URL at this position with
		 * bigPicOps, adds it to the container and returns it. isViewFromObject then matches it by
		 * identity.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			imageView.setScaleType(scaleType);
			MyApplication.fb.displayImage(list.get(position), imageView, MyApplication.bigPicOps);
			container.addView(imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * Marks every page as changed, so notifyDataSetChanged destroys and recreates them all and
		 * a swapped list shows its new images.
		 */
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
