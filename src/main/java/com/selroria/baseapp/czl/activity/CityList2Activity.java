/*
 * Shows a city chooser made of a header with the stored province and city, a fixed set of hot
 * cities, and a province list loaded over HTTP. Picking the header or a hot city stops
 * MyApplication.blocation, writes a city name and code into MyApplication.sp and closes the
 * screen. Picking a province opens ChooseCityActivity with that province's cities and the incoming
 * "type" extra. getCityList fills two parallel lists, province names and their city lists, and the
 * row click relies on their shared index.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.ChooseCityActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.ProvinceAdapter;
import com.selroria.baseapp.czl.bean.CityEntity;
import com.selroria.baseapp.czl.provinceselector.CharacterParser;
import com.selroria.baseapp.czl.provinceselector.PinyinComparator;
import com.selroria.baseapp.czl.provinceselector.SideBar;
import com.selroria.baseapp.czl.provinceselector.SortAdapter;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityList2Activity extends BaseSwpiteActivity implements
		View.OnClickListener {

	public ListView list;
	private ProvinceAdapter provinceAdapter;
	/**
	 * Province names, index-aligned with datas: row i shows provincelist[i] and opens datas[i].
	 */
	ArrayList<String> provincelist = new ArrayList<String>();
	/**
	 * City lists per province, each added in the same loop pass as its province name.
	 */
	private ArrayList<ArrayList<CityEntity>> datas = new ArrayList<ArrayList<CityEntity>>();
	private LinearLayout ll_citylist_head;
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private SideBar sidrbar;
	ArrayList<CityEntity> listData;

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.activity_citylist2);
		// Each hot-city view is routed to onClick below, which maps its id to a fixed name and
		// code.
		findViewById(R.id.tv_wh).setOnClickListener(this);
		findViewById(R.id.tv_sh).setOnClickListener(this);
		findViewById(R.id.tv_tj).setOnClickListener(this);
		findViewById(R.id.tv_fs).setOnClickListener(this);
		findViewById(R.id.tv_hz).setOnClickListener(this);
		findViewById(R.id.tv_cd).setOnClickListener(this);
		findViewById(R.id.tv_sx).setOnClickListener(this);
		findViewById(R.id.tv_sz).setOnClickListener(this);
		findViewById(R.id.tv_nb).setOnClickListener(this);
		findViewById(R.id.tv_bj).setOnClickListener(this);
		findViewById(R.id.tv_qd).setOnClickListener(this);
		findViewById(R.id.tv_huz).setOnClickListener(this);
		findViewById(R.id.tv_ly).setOnClickListener(this);
		findViewById(R.id.tv_jh).setOnClickListener(this);
		findViewById(R.id.tv_gz).setOnClickListener(this);
		findViewById(R.id.img_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						finish();
					}
				});

		list = (ListView) findViewById(R.id.listView1);
		ll_citylist_head = (LinearLayout) findViewById(R.id.ll_citylist_head);
		TextView city_name = (TextView) findViewById(R.id.city_name);
		// Header text joins the stored province (getSProvince) and city (getLCity) with two
		// spaces.
		city_name.setText(MyApplication.sp.getSProvince() + "  "
				+ MyApplication.sp.getLCity());
		city_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MyApplication.blocation.stop();
				// Copies getLCity and getLCityCode into the city and code set through setSCity and
				// setSCityCode, making the header city the selected one.
				MyApplication.sp.setSCity(MyApplication.sp.getLCity());
				MyApplication.sp.setSCityCode(MyApplication.sp.getLCityCode());
				finish();
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes both lists, so they must keep the same length and order; only
				// getCityList adds to them.
				String name = provincelist.get(position);
				ArrayList<CityEntity> list = datas.get(position);
				Intent intent = new Intent();
				intent.putExtra("name", name);
				// An ArrayList goes through putExtra(String, Serializable), so CityEntity must be
				// serializable for the intent to be delivered.
				intent.putExtra("list", list);
				// The caller's "type" extra, 0 if absent, is forwarded unchanged.
				intent.putExtra("type", getIntent().getIntExtra("type", 0));
				intent.setClass(CityList2Activity.this,
						ChooseCityActivity.class);
				startActivity(intent);
			}
		});
		// The list has no rows until the request succeeds and onSuccess sets the adapter.
		getCityList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Every case takes the same three steps: stop MyApplication.blocation, store a city name
		// together with its code, and finish. Adding a hot city needs a view id, a listener in
		// onCreate and a case here with both values.
		case R.id.tv_wh:
			MyApplication.blocation.stop();
			MyApplication.sp.setSCity("武汉市");
			MyApplication.sp.setSCityCode("47");
			finish();
			break;
		case R.id.tv_sh:
			MyApplication.blocation.stop();
			MyApplication.sp.setSCity("上海市");
			MyApplication.sp.setSCityCode("214");
			finish();
			break;
		case R.id.tv_tj:
			MyApplication.blocation.stop();
			MyApplication.sp.setSCity("天津市");
			MyApplication.sp.setSCityCode("238");
			finish();
			break;
		case R.id.tv_fs:
			MyApplication.blocation.stop();
			MyApplication.sp.setSCity("佛山市");
			MyApplication.sp.setSCityCode("105");
			finish();
			break;
		case R.id.tv_hz:
			MyApplication.blocation.stop();
			MyApplication.sp.setSCity("杭州市");
			MyApplication.sp.setSCityCode("118");
			finish();
			break;
		case R.id.tv_cd:
			MyApplication.blocation.stop();
			MyApplication.sp.setSCity("成都市");
			MyApplication.sp.setSCityCode("75");
			finish();
			break;
		case R.id.tv_sx:
			MyApplication.blocation.stop();
			MyApplication.sp.setSCity("绍兴市");
			MyApplication.sp.setSCityCode("220");
			finish();
			break;
		case R.id.tv_sz:
			MyApplication.blocation.stop();
			MyApplication.sp.setSCity("深圳市");
			MyApplication.sp.setSCityCode("216");
			finish();
			break;
		case R.id.tv_nb:
			MyApplication.blocation.stop();
			MyApplication.sp.setSCity("宁波市");
			MyApplication.sp.setSCityCode("190");
			finish();
			break;
		case R.id.tv_bj:
			MyApplication.blocation.stop();
			MyApplication.sp.setSCity("北京市");
			MyApplication.sp.setSCityCode("48");
			finish();
			break;
		case R.id.tv_qd:
			MyApplication.blocation.stop();
			MyApplication.sp.setSCity("青岛市");
			MyApplication.sp.setSCityCode("206");
			finish();
			break;
		case R.id.tv_huz:
			MyApplication.blocation.stop();
			MyApplication.sp.setSCity("湖州市");
			MyApplication.sp.setSCityCode("128");
			finish();
			break;
		case R.id.tv_ly:
			MyApplication.blocation.stop();
			MyApplication.sp.setSCity("临沂市");
			MyApplication.sp.setSCityCode("173");
			finish();
			break;
		case R.id.tv_jh:
			MyApplication.blocation.stop();
			MyApplication.sp.setSCity("金华市");
			MyApplication.sp.setSCityCode("140");
			finish();
			break;
		case R.id.tv_gz:
			MyApplication.blocation.stop();
			MyApplication.sp.setSCity("广州市");
			MyApplication.sp.setSCityCode("110");
			finish();
			break;
		}
	}

	public void getCityList() {
		MyApplication.http.get("http://citydata.example/home/index/city", new AjaxCallBack<String>() {

			@Override
			public void onSuccess(String t) {
				try {
					// Expects a top-level object whose "province" array holds objects with "name"
					// and a "city" array of objects with "id" and "name".
					JSONArray js = new JSONObject(t).getJSONArray("province");
					int j = js.length();
					for (int i = 0; i < j; i++) {
						// optJSONObject returns null for a non-object entry, so the next line then
						// throws and parsing ends in the catch.
						JSONObject item = js.optJSONObject(i);
						String provinceName = item.getString("name");
						// The name is added before its cities and datas gets the city list after
						// the inner loop, so on success both lists share index i.
						provincelist.add(provinceName);
						JSONArray cityarry = item.getJSONArray("city");
						ArrayList<CityEntity> celist = new ArrayList<CityEntity>();
						int b = cityarry.length();
						for (int a = 0; a < b; a++) {
							JSONObject city = cityarry.getJSONObject(a);
							// CityEntity takes the id first, then the name, both read as strings.
							CityEntity cityEntity = new CityEntity(
									city.getString("id"), city
											.getString("name"));
							celist.add(cityEntity);
						}
						datas.add(celist);
					}
					// The adapter is set only after the whole response parses; any exception skips
					// it, leaving the list without rows, and prints the stack trace.
					provinceAdapter = new ProvinceAdapter(
							CityList2Activity.this, provincelist);
					list.setAdapter(provinceAdapter);

				} catch (Exception e) {
					e.printStackTrace();
				}
				// super.onSuccess runs after parsing, whether or not parsing threw.
				super.onSuccess(t);
			}

		});
	}

}
