/*
 * Shows a paged feed of album posts: loadData requests a page for the stored uid, and one shared
 * callback turns each post into a XianChang with its text fields and cover photo lists, then fills
 * the list adapter. Header and footer pulls set page and currentModel before loading; the callback
 * uses currentModel to clear the adapter on refresh and to step page back when a load-more fails
 * or returns a status other than 1.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.SecenAdapter;
import com.selroria.baseapp.czl.bean.XianChang;
import com.selroria.baseapp.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSceneFragment extends BaseFragment implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {
	PullToRefreshView mPullToRefreshView;
	ListView gridView;
	View view;
	SecenAdapter hotGridviewAdapter;
	String cid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// initView must run before loadData, because the callback uses the pull view and adapter
		// that initView creates.
		view = inflater.inflate(R.layout.home_car, null);
		openCache();
		initView();
		loadData();
		mPullToRefreshView.headerRefreshing();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	int currentModel = REFRESH;

	public void parseJsons(String json) {
		try {
			// The list is built in full before the adapter is touched, so a missing key throws out
			// here and leaves the current items in place, even on a refresh.
			ArrayList<XianChang> list = new ArrayList<XianChang>();
			JSONObject jsObject = new JSONObject(json);
			JSONArray jsArray_pic = jsObject.getJSONArray("data");
			XianChang pts;
			JSONObject jb;
			for (int i = 0, j = jsArray_pic.length(); i < j; i++) {
				jb = jsArray_pic.getJSONObject(i);
				pts = new XianChang();
				pts.setAid(jb.getString("aid"));
				pts.setAdd_time(jb.getString("add_time"));
				pts.setComment(jb.getString("comment").toString());
				pts.setFouceflag(jb.getString("fouceflag").toString());
				pts.setPcount(jb.getString("praise"));
				pts.setNickname(jb.getString("nickname"));
				pts.setFlag(jb.getString("flag").toString());
				pts.setPortrait(jb.getString("portrait"));
				// Both photo lists come from the same cover array, so index i in one matches index
				// i in the other unless only one of s or b fails for an entry.
				JSONArray PHOTOS = jb.getJSONArray("cover");
				pts.setSphoto(createSPhotos(PHOTOS));
				pts.setBphoto(createBPhotos(PHOTOS));
				pts.setUid(jb.getString("uid"));
				pts.setArticleurl(jb.getString("articleurl"));
				pts.setIntor(jb.getString("intro"));
				list.add(pts);
			}
			if (currentModel == REFRESH) {
				hotGridviewAdapter.clear();
			}
			hotGridviewAdapter.appendToList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads s from at most the first nine cover entries; with twelve entries only indexes 0 to 8
	 * are read, and an entry lacking s is logged and skipped without stopping the rest.
	 */
	public static ArrayList<String> createSPhotos(JSONArray PHOTOS) {
		ArrayList<String> sphotos = new ArrayList<String>();
		int size = PHOTOS.length();
		if (size > 0) {
			if (size > 9) {
				size = 9;
			}
			for (int i = 0; i < size; i++) {
				try {
					String photo = PHOTOS.getJSONObject(i).getString("s");
					sphotos.add(photo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return sphotos;
	}

	public static ArrayList<String> createBPhotos(JSONArray PHOTOS) {
		ArrayList<String> bphotos = new ArrayList<String>();
		int size = PHOTOS.length();
		if (size > 0) {
			if (size > 9) {
				size = 9;
			}
			for (int i = 0; i < size; i++) {
				try {
					String photo = PHOTOS.getJSONObject(i).getString("b");
					bphotos.add(photo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return bphotos;
	}

	/**
	 * Copies every element as a string, with no cap; a failing element is logged and skipped.
	 */
	public static List<String> createThemes(JSONArray array) {
		List<String> themes = new ArrayList<String>();
		int size = array.length();
		if (size > 0) {
			for (int i = 0; i < size; i++) {
				try {
					String theme = array.getString(i).toString();
					themes.add(theme);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return themes;
	}

	int page = 1;

	/**
	 * The page goes into the URL, so page 3 with uid 42 requests .../all_album/page/3/uid/42.
	 */
	public void loadData() {
		super.loadData(page, currentModel, "http://api.example/home/user/all_album/page/"
				+ page + "/uid/" + MyApplication.sp.getUid(), callBack);
	}

	AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			// Indicators are completed before parsing, so they finish even if the reply is not
			// JSON.
			updataui();

			try {
				int status = new JSONObject(t).getInt("status");
				if (status == 1) {
					parseJsons(t);
				} else if (currentModel == LOADMORE) {
					page--;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			// For example, a footer pull moves page from 2 to 3, and a failure here returns it to
			// 2.
			if (currentModel == LOADMORE) {
				page--;
			}
			updataui();
		}
	};

	public void initView() {
		mPullToRefreshView = (PullToRefreshView) view
				.findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		gridView = (ListView) view.findViewById(R.id.list);
		hotGridviewAdapter = new SecenAdapter(getActivity());
		gridView.setAdapter(hotGridviewAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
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

	public void updataui() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}
}
