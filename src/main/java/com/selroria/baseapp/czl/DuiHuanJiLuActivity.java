/*
 * Shows the signed-in user's exchange records as a paged list with pull-to-refresh. A header pull
 * resets to page 1 in refresh mode, and a footer pull moves to the next page in load-more mode.
 * Both call loadData, which requests that page for the stored user id and sends the reply to the
 * shared callBack. On status 1, parseJsons turns the data array into Duijangjilu rows and either
 * replaces or extends the adapter. Every outcome ends in updataui, which stops both the header and
 * footer spinners.
 */
package com.selroria.baseapp.czl;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.selroria.baseapp.czl.adapter.DuihuanJiluAdapter;
import com.selroria.baseapp.czl.bean.Duijangjilu;
import com.selroria.baseapp.view.PullToRefreshView;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DuiHuanJiLuActivity extends BaseSwpiteActivity implements View.OnClickListener,
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	ListView listview;
	ImageView img_back;
	DuihuanJiluAdapter listAdapter;
	PullToRefreshView main_pull_refresh_view;
	/**
	 * currentModel and page are set by the pull listeners and read again when the reply arrives,
	 * in onFailure and in parseJsons.
	 */
	int currentModel = REFRESH;
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dui_huan_ji_lu);
		initview();
		main_pull_refresh_view.headerRefreshing();
	}

	private void initview() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		listview = (ListView) findViewById(R.id.listview);
		main_pull_refresh_view = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		main_pull_refresh_view.setOnHeaderRefreshListener(this);
		main_pull_refresh_view.setOnFooterRefreshListener(this);
		listAdapter = new DuihuanJiluAdapter(this);
		listview.setAdapter(listAdapter);
	}

	/**
	 * One callback serves every page request; a status other than 1, or a body that is not JSON,
	 * only stops the spinners and leaves the rows as they were.
	 */
	AjaxCallBack<String> callBack = new AjaxCallBack<String>() {
		@Override
		public void onSuccess(String t) {
			try {
				JSONObject ob = new JSONObject(t);
				int status = ob.getInt("status");
				if (status == 1) {
					parseJsons(t);
				} else {
					updataui();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				updataui();
			}
		}

		public void onFailure(Throwable t, String strMsg) {
			// Undoes the increment from onFooterRefresh so the next footer pull asks for the same
			// page again; e.g. page 3 fails, page drops back to 2, and the next pull requests 3
			// again. The page > 1 check keeps page from going below 1.
			if (currentModel == LOADMORE && page > 1)
				page--;
			updataui();
		}

	};

	public void parseJsons(String json) {
		try {
			ArrayList<Duijangjilu> list = new ArrayList<Duijangjilu>();
			JSONArray jsArray_pic;
			JSONObject ob = new JSONObject(json);
			jsArray_pic = ob.getJSONArray("data");
			int j = jsArray_pic.length();
			for (int i = 0; i < j; i++) {
				JSONObject jb = jsArray_pic.getJSONObject(i);
				Duijangjilu pts = new Duijangjilu();
				pts.setCname(jb.getString("name"));
				pts.setImg(jb.getString("img"));
				pts.setPoints(jb.getString("jifen"));
				pts.setStatus(jb.getString("status"));
				pts.setUsetype(jb.getString("usetype"));
				pts.setId(jb.getString("pid"));
				list.add(pts);
			}
			// Only a refresh drops the old rows; load-more keeps them, so page 2 rows follow page
			// 1. If a field is missing, the exception fires before the adapter is touched, so no
			// partial page is added.
			if (currentModel == REFRESH)
				listAdapter.clear();
			listAdapter.appendToList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Sits outside the try so the spinners stop after both a good parse and a failed one.
		updataui();
	}

	public void loadData() {
		loadData(
				page,
				currentModel,
				"http://app.example/home/prize/userexchange/uid"
						+ "/" + MyApplication.sp.getUid() + "/page/" +  page,
				callBack);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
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
		main_pull_refresh_view.onHeaderRefreshComplete();
		main_pull_refresh_view.onFooterRefreshComplete();
	}
}
