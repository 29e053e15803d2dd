/*
 * Searches groups by keyword, lets the user join a tapped result, and offers an inline dialog for
 * creating a new group. searchGroups follows the same clear, GET, parse and append flow as the
 * friend search and dismisses the LoadDialog in either callback. The User bean is reused for
 * groups: uid holds the group id, account the member count and nickname the title, so
 * SearchGroupListAdapter must read group data through those fields. showDilaog builds an
 * AlertDialog around a plain EditText and posts the typed title with the current uid.
 */
package com.selroria.baseapp.czl.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.SearchGroupListAdapter;
import com.selroria.baseapp.czl.bean.User;
import com.selroria.baseapp.util.UserHelp;
import com.selroria.baseapp.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddGrodupListActivity extends BaseSwpiteActivity {
	ListView listView;
	SearchGroupListAdapter adapter;
	LoadDialog dialog;
	EditText edit_content;
	ImageButton btn_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_group);
		dialog = new LoadDialog(this, "搜索中...");
		initView();
	}

	public void initView() {

		listView = (ListView) findViewById(R.id.listView1);
		// Opens the AlertDialog built in showDilaog, not the AddGrodupCreateActivity dialog class.
		findViewById(R.id.btn_create_group).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDilaog();
					}
				});
		edit_content = (EditText) findViewById(R.id.edit_content);
		btn_search = (ImageButton) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Needed because searchGroups appends its results; without clearing, a second
				// search would add to the first one's rows.
				adapter.clear();
				searchGroups();
			}
		});
		adapter = new SearchGroupListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the group id, which searchGroups stored in the uid field.
				UserHelp.addGroup(AddGrodupListActivity.this,
						adapter.getList().get(position).getUid());
			}

		});
	}

	public void searchGroups() {
		String content = edit_content.getText().toString();
		dialog.show();
		MyApplication.http.get(
				"http://app.tripguide.example/home/group/search/keyword/"
						+ Uri.encode(content), new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jo = new JSONObject(t);
							JSONArray js = jo.getJSONArray("data");
							List<User> list = new ArrayList<>();
							int j = js.length();
							for (int i = 0; i < j; i++) {
								JSONObject item = js.optJSONObject(i);
								User us = new User();
								us.setUid(item.getString("id"));
								us.setAccount(item.getString("member_count"));
								us.setNickname(item.getString("title"));
								list.add(us);
							}
							// Runs only after every item has parsed, so one bad item drops the
							// whole page and the failure toast is shown instead.
							adapter.appendToList(list);
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(AddGrodupListActivity.this,
									"搜索失败", Toast.LENGTH_SHORT).show();
						}
						// Reached on both parse success and parse failure, so the dialog never
						// stays open after a response.
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						dialog.dismiss();
					}
				});
	}

	public void showDilaog() {
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// A new EditText for each call; final so the positive-button listener can read its text
		// after the user confirms.
		final EditText edit = new EditText(this);
		builder.setTitle("创建群组:");
		builder.setView(edit);
		builder.setPositiveButton("创建",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						AjaxParams ps = new AjaxParams();
						ps.put("title", edit.getText().toString());
						ps.put("uid", MyApplication.sp.getUid());
						// The alert has already closed when this request runs, so the result is
						// reported only by toast, and the search list is left as it was.
						MyApplication.http.post(
								"http://app.tripguide.example/home/group/add", ps,
								new AjaxCallBack<Object>() {
									@Override
									public void onSuccess(Object t) {
										super.onSuccess(t);
										try {
											JSONObject jb = new JSONObject(t
													.toString());
											Toast.makeText(
													AddGrodupListActivity.this,
													jb.getString("msg"), 10)
													.show();
										} catch (Exception e) {
											e.printStackTrace();
										}
									}

									@Override
									public void onFailure(Throwable t,
											String strMsg) {
										super.onFailure(t, strMsg);
										Toast.makeText(
												AddGrodupListActivity.this,
												"网络异常", 10).show();
									}
								});

					}
				});
		// The empty listener still gives the button the standard AlertDialog behaviour of closing
		// the dialog.
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}

				});
		builder.create().show();
	}
}
