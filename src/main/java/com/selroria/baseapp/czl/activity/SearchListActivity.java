/*
 * Shows search results for the keyword passed in the "content" extra. onCreate wires a ListView to
 * a SearchResultAdapter and then calls getSearchResult. That method shows a loading dialog,
 * fetches results, turns each entry of the "data" array into a Hot and passes the batch to the
 * adapter. A tap opens WebDetalActivity with that item's fields, read from the adapter's list by
 * position, so list positions must match the adapter's list order.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.SearchResultAdapter;
import com.selroria.baseapp.czl.bean.Hot;
import com.selroria.baseapp.view.LoadDialog;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchListActivity extends BaseSwpiteActivity{
	private SearchResultAdapter adapter;
	private ListView list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		list=(ListView)findViewById(R.id.listView1);
		adapter=new SearchResultAdapter(this);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SearchListActivity.this, WebDetalActivity.class);
				// The position indexes the adapter's list directly; no header views are added
				// here, so the two stay in step.
				Hot ht = adapter.getList().get(position);
				intent.putExtra("type", 1);
				intent.putExtra("id", ht.getId());
				// A type of "service" selects one detail path; every other type selects the other,
				// with the same id appended.
				if (ht.getType().equals("service")) {
					intent.putExtra("url", "http://app.service.example/s/"+ ht.getId());	
				} else {
					intent.putExtra("url","http://app.service.example/a/"+ ht.getId());	
				}
				intent.putExtra("ftype", ht.getType());
				intent.putExtra("image", ht.getImg());
				intent.putExtra("text", ht.getContent());
				// The content string is sent as both "text" and "title".
				intent.putExtra("title", ht.getContent());
				startActivity(intent);
			
			}
		});
		getSearchResult();
		
	}
	public void getSearchResult(){
		String searContetn = getIntent().getStringExtra("content");
		final LoadDialog dialog=new LoadDialog(this, "搜索中...");
		dialog.show();
		// Uri.encode escapes the keyword for use as a path segment, e.g. a space becomes %20.
		MyApplication.http.get("http://2016.service.example/home/search/index/keyword/"+Uri.encode(searContetn), new AjaxCallBack<String>() {
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				dialog.dismiss();
				Toast.makeText(SearchListActivity.this,"网络异常", 10).show();
			};
			public void onSuccess(String t) {
				// Dismissed before parsing, so the dialog closes whether or not the reply parses.
				dialog.dismiss();
				try {
					JSONObject jbs = new JSONObject(t);
					if (jbs.getInt("status") == 1) {
						ArrayList<Hot> list = new ArrayList<Hot>();
						JSONArray jsArray_pic = jbs.getJSONArray("data");
						// j caches the array length once for the loop.
						for (int i = 0, j = jsArray_pic.length(); i < j; i++) {
							JSONObject jb = jsArray_pic.getJSONObject(i);
							Hot pts = new Hot();
							// getString throws if a key is missing, which jumps to the catch and
							// skips the whole batch, because nothing is appended until the loop
							// finishes.
							pts.setContent(jb.getString("intro"));
							pts.setImg(jb.getString("img"));
							pts.setTitle(jb.getString("title"));
							pts.setId(jb.getString("id"));
							pts.setType(jb.getString("type"));
							pts.setAddTime(jb.getString("add_time"));
							list.add(pts);
						}
						adapter.appendToList(list);
					} else {
						// Any status other than 1 shows the server's "msg" text instead of
						// results.
						Toast.makeText(SearchListActivity.this,jbs.getString("msg"), 10).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The base callback runs only after the reply has been handled.
				super.onSuccess(t);
			}
		});
		
	}
	
}
