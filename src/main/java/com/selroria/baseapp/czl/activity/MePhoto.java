/*
 * Shows a user's photo album as a paged grid with pull-to-refresh, and lets the owner delete
 * pictures or switch the album between public and hidden. Header pulls reset page to 1, clear the
 * adapter and load; footer pulls advance page and load; the shared callBack stops both refresh
 * indicators before appending the parsed Hot items. The settings text view doubles as a mode flag:
 * "设置" opens the options dialog, while "完成" means delete mode is on and the next tap removes the
 * marked pictures and sends their ids to the server. The status field links list loads, the dialog
 * label and the visibility toggle.
 */
package com.selroria.baseapp.czl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.PhotoAdapter;
import com.selroria.baseapp.czl.bean.Hot;
import com.selroria.baseapp.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的图册页面
 */
public class MePhoto extends BaseSwpiteActivity implements
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	GridView gridView;
	PullToRefreshView mPullToRefreshView;
	TextView tv_settings;
	PhotoAdapter hotGridviewAdapter;
	/**
	 * REFRESH or LOADMORE, passed to the base loadData with each request; onHeaderRefresh and
	 * onFooterRefresh set it just before loading.
	 */
	int currentModel = REFRESH;
	/**
	 * Last status read from a server response: parseJsons copies it from each parsed page and the
	 * album_status callback from the toggle result; showDialog uses it to pick the menu label and
	 * the value to send.
	 */
	private int status = 0;
	AjaxCallBack<String> callBack = new AjaxCallBack<String>() {

		@Override
		public void onSuccess(String t) {
			// Both indicators are stopped first, so they end whether or not the body parses.
			updataui();
			try {
				JSONObject js = new JSONObject(t);
				// Only a status of 1 is parsed; any other value leaves the grid unchanged.
				if (js.getInt("status") == 1) {
					parseJsons(t);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable t, String strMsg) {
			updataui();
		}
	};
	String uid;
	int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_photo);
		initView();
		mPullToRefreshView.headerRefreshing();
	}

	public void initView() {
		tv_settings = (TextView) findViewById(R.id.tv_settings);
		// A missing "from" extra counts as 0, the signed-in user's own album; any other value
		// shows the uid passed in and hides the settings button, so that album cannot be edited
		// here.
		int type = getIntent().getIntExtra("from", 0);
		if (type == 0) {
			uid = MyApplication.sp.getUid();
		} else {
			uid = getIntent().getStringExtra("uid");
			tv_settings.setVisibility(View.GONE);
		}
		tv_settings.setOnClickListener(this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.main_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		gridView = (GridView) findViewById(R.id.list);
		hotGridviewAdapter = new PhotoAdapter(this);
		gridView.setAdapter(hotGridviewAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MePhoto.this,
						HomePagePictureGalleryActivity.class);
				ArrayList<String> list = new ArrayList<String>();
				// Every image URL in adapter order is passed with the tapped position, so the
				// gallery opens on the picture that was tapped.
				for (Hot ht : hotGridviewAdapter.getList()) {
					list.add(ht.getImg());
				}
				intent.putExtra("list", list);
				intent.putExtra("index", position);
				startActivity(intent);

			}
		});
	}

	public void parseJsons(String json) {
		try {
			List<Hot> list = new ArrayList<Hot>();
			JSONObject jsObject = new JSONObject(json);
			status = jsObject.getInt("status");
			JSONObject jsonO_list = jsObject.getJSONObject("data");
			JSONArray jsArray_pic = jsonO_list.getJSONArray("pic_list");
			int j = jsArray_pic.length();
			// Items are gathered first and appended once after the loop, so a missing key in any
			// entry throws before appaendToList and none of that page is added.
			for (int i = 0; i < j; i++) {
				JSONObject jb = jsArray_pic.getJSONObject(i);
				Hot pts = new Hot();
				pts.setImg(jb.getString("img"));
				pts.setId(jb.getString("id"));
				pts.setP_x(jb.getString("aid"));
				list.add(pts);
			}
			hotGridviewAdapter.appaendToList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadData() {
		// The uid and page end the path, e.g. uid 42 on page 3 gives /uid/42/page/3.
		super.loadData(page, currentModel,
				"http://2016.carapp.example/home/user/album/uid/" + uid + "/page/"
						+ page, callBack);

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// E.g. page 1 becomes 2 on the first pull up; only a header pull resets it.
		page += 1;
		currentModel = LOADMORE;
		loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		// Cleared before loading because parseJsons always appends, so the fresh page 1 must
		// replace the old grid rather than add to it.
		hotGridviewAdapter.cler();
		currentModel = REFRESH;
		loadData();
	}

	public void updataui() {
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.onFooterRefreshComplete();
	}

	@Override
	public void onClick(View v) {
		if (tv_settings.getText().toString().equals("设置")) {
			showDialog();
		} else {
			tv_settings.setText("设置");
			Iterator<Map.Entry<Integer, Integer>> it = hotGridviewAdapter.removeList
					.entrySet().iterator();
			// Ids are joined with a trailing comma, e.g. ids 5 and 9 give "5,9,", which ends the
			// delete request path.
			String del_sb = "";
			while (it.hasNext()) {
				Map.Entry<Integer, Integer> entry = it.next();
				int i = hotGridviewAdapter.removeList
						.get(entry.getValue());
				Hot ht = hotGridviewAdapter.getList().get(i);
				del_sb = del_sb + ht.getId() + ",";
				hotGridviewAdapter.getList().remove(ht);
			}
			// Marks are cleared and delete mode turned off before the redraw, so the grid shows
			// the remaining pictures unmarked.
			hotGridviewAdapter.removeList.clear();
			hotGridviewAdapter.setDel(false);
			hotGridviewAdapter.notifyDataSetChanged();
			// Sent with the signed-in uid and no callback, so the server's answer is not checked;
			// the pictures are already gone from the grid.
			MyApplication.http
					.get("http://app.carapp.example/home/user/del_pic/uid/"
							+ MyApplication.sp.getUid() + "/picid/" + del_sb,
							null);
		}

	}

	public void showDialog() {
		// 创建对话框建造者
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// 设置对话框的标题
		builder.setTitle("设置");
		// A status of 0 offers 公开图册 (make public), any other value 隐藏图册 (hide).
		String[] items = { "删除图片", this.status == 0 ? "公开图册" : "隐藏图册",
				"取消" };
		builder.setItems(items, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Item 0 enters delete mode and sets the label to "完成" so the next tap on
				// tv_settings commits; item 2, 取消, only dismisses.
				if (which == 0) {
					tv_settings.setText("完成");
					hotGridviewAdapter.setDel(true);
					hotGridviewAdapter.notifyDataSetChanged();
				} else if (which == 1) {
					// Sends the opposite of the current status: 0 becomes 1 and anything else
					// becomes 0.
					MyApplication.http.get("http://2016.carapp.example"
							+ "/home/user/album_status/uid/"
							+ MyApplication.sp.getUid() + "/status/"
							+ (status == 0 ? 1 : 0),
							new AjaxCallBack<String>() {

								@Override
								public void onSuccess(String t) {
									try {
										JSONObject jb = new JSONObject(t);
										// The response's status becomes the new state; parse
										// errors are swallowed and leave status as it was.
										status = jb.getInt("status");
									} catch (Exception e) {

									}
								}
							});
				}
			}
		});

		builder.show();

	}

}
