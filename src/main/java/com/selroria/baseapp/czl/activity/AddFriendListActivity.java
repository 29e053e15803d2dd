/*
 * Searches users by a typed keyword and lets the user tap a result to add that person as a friend.
 * The search button clears the adapter and calls getFirendsList. That method sends a GET with the
 * URI-encoded keyword, turns each element of the response's data array into a User and appends the
 * batch to the adapter. Tapping a row passes that row's uid to UserHelp.addFriend. One LoadDialog
 * is shown before each request and dismissed in both the success and the failure callback.
 */
package com.selroria.baseapp.czl.activity;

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
import com.selroria.baseapp.czl.adapter.SearchFrindListAdapter;
import com.selroria.baseapp.czl.bean.User;
import com.selroria.baseapp.util.UserHelp;
import com.selroria.baseapp.view.LoadDialog;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class AddFriendListActivity extends BaseSwpiteActivity {
	ListView listView;
	SearchFrindListAdapter adapter;
	LoadDialog dialog;
	EditText edit_content;
	ImageButton btn_search;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_friend);
		// Created once here and reused by every search.
		dialog = new LoadDialog(this, "搜索中...");
		initView();
	}

	public void initView() {
		listView = (ListView) findViewById(R.id.listView1);
		edit_content = (EditText) findViewById(R.id.edit_content);
		btn_search = (ImageButton) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing first matters because the success callback appends rather than
				// replaces, so without it results from the earlier keyword would stay in the list.
				adapter.clear();
				getFirendsList();
			}
		});
		// The button listener above reads adapter only when clicked, so assigning it after
		// registering the listener is enough.
		adapter = new SearchFrindListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				UserHelp.addFriend(AddFriendListActivity.this,
						adapter.getList().get(position).getUid());
			}

		});

	}

	public void getFirendsList() {
		String content = edit_content.getText().toString();
		dialog.show();
		// Uri.encode escapes the keyword so spaces or Chinese characters form a valid path
		// segment; an empty keyword leaves the URL ending in keyword/.
		MyApplication.http.get(
				"http://app.tripguide.example/home/friend/search/keyword/"
						+ Uri.encode(content), new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						// A missing field in any one item throws before appendToList runs, so the
						// whole batch is dropped and only the failure toast appears.
						try {
							JSONObject jo = new JSONObject(t);
							JSONArray js = jo.getJSONArray("data");
							List<User> list = new ArrayList<>();
							int j = js.length();
							for (int i = 0; i < j; i++) {
								JSONObject item = js.optJSONObject(i);
								User us = new User();
								us.setUid(item.getString("id"));
								us.setAccount(item.getString("account"));
								us.setNickname(item.getString("nickname"));
								us.setPortrait(item.getString("portrait"));
								list.add(us);
							}
							adapter.appendToList(list);
						} catch (Exception e) {
							Toast.makeText(AddFriendListActivity.this, "搜索失败",
									Toast.LENGTH_SHORT).show();
						}
						// Placed after the try/catch so the dialog closes whether parsing
						// succeeded or failed.
						dialog.dismiss();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						dialog.dismiss();
					}
				});
	}
}
