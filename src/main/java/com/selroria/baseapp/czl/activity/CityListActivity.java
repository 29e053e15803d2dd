/*
 * Lets the user pick a city and stores the choice through MyApplication.sp with setSCity and
 * setSCityCode before closing the screen. There are four ways to choose: a row of fixed city
 * buttons handled in onClick, the row showing the located city, a tap in the alphabetical list,
 * and an exact-name search. Each of them stops MyApplication.blocation first. The list is built
 * from the shared cache UserHelp.listCity, which getCityList fills from the network when it is
 * empty. The list is then sorted with PinyinComparator so the SortAdapter sections line up with
 * the SideBar letters.
 */
package com.selroria.baseapp.czl.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.CityEntity;
import com.selroria.baseapp.czl.provinceselector.CharacterParser;
import com.selroria.baseapp.czl.provinceselector.PinyinComparator;
import com.selroria.baseapp.czl.provinceselector.SideBar;
import com.selroria.baseapp.czl.provinceselector.SortAdapter;
import com.selroria.baseapp.util.UserHelp;

import java.util.ArrayList;
import java.util.Collections;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityListActivity extends BaseSwpiteActivity implements View.OnClickListener
{

	// view
	public ListView		list;
	private ImageView		iv_search;
	/**
	 * Copy of the cached cities that backs the adapter; it is sorted in place, so its order is the
	 * display order.
	 */
	ArrayList<CityEntity> listData;
	/**
	 * This field and sideBar are both looked up from the same view id, so they refer to the same
	 * SideBar.
	 */
	private SideBar sidrbar;
	private LinearLayout ll_citylist_head;
	private ImageView ivDeleteText;
	private EditText et_city_search;

	/**
	 * CharacterParser为汉字转拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Assigned near the end of onCreate; the side bar listener and the getCityList callback both
	 * read it, so they rely on it being set by the time they run.
	 */
	private SortAdapter adapter;
	private TextView dialog;
	private SideBar sideBar;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);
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

		// 返回
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		list = (ListView) findViewById(R.id.listView1);
		ll_citylist_head = (LinearLayout) findViewById(R.id.ll_citylist_head);
		sidrbar = (SideBar) findViewById(R.id.sidrbar);
		iv_search = (ImageView) findViewById(R.id.iv_search);
		// Added below as a header, which takes list position 0 and shifts every adapter row in the
		// list by one.
		View localview = getLayoutInflater().inflate(R.layout.city_item_content_head, null);
		// Looked up in the activity layout, not in the inflated header; a tap copies getLCity and
		// getLCityCode into setSCity and setSCityCode.
		TextView city_name = (TextView) findViewById(R.id.city_name);
		city_name.setText("您当前所在地:" + MyApplication.sp.getLCity());
		city_name.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MyApplication.blocation.stop();
				MyApplication.sp.setSCity(MyApplication.sp.getLCity());
				MyApplication.sp.setSCityCode(MyApplication.sp.getLCityCode());
				finish();
			}
		});
		ivDeleteText = (ImageView) findViewById(R.id.ivDeleteText);
		et_city_search = (EditText) findViewById(R.id.et_city_search);
		// Clearing the text also fires afterTextChanged below, which hides this button again.
		ivDeleteText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				et_city_search.setText("");
			}
		});
		et_city_search.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(Editable s)
			{
				// Keeps the clear button shown only while the search box has text.
				if (s.length() == 0)
				{
					ivDeleteText.setVisibility(View.GONE);
				}
				else
				{
					ivDeleteText.setVisibility(View.VISIBLE);
				}
			}
		});

		// Passing false makes the header not selectable, but it still occupies position 0; it is
		// added before setAdapter because older platform versions reject headers added afterwards.
		list.addHeaderView(localview, null, false);

		listData = new ArrayList<CityEntity>();
		// On first use the cache is empty, so a request starts and addAll below copies nothing;
		// the list is filled when the response is handled, and later openings reuse the cache
		// without a request.
		if (UserHelp.listCity.isEmpty())
		{
			getCityList();
		}
		listData.addAll(UserHelp.listCity);

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();


		pinyinComparator = new PinyinComparator();

		// 右侧全拼字母
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				//该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// A result of -1 is ignored; otherwise the header count is added because ListView
				// positions include the header, so a section starting at adapter index 4 selects
				// list position 5.
				if (position != -1) {
					list.setSelection(position + list.getHeaderViewsCount());
				}

			}
		});

		// Skipped when empty; the response handler sorts the list itself after filling it.
		if(!listData.isEmpty()){
			// 根据a-z进行排序源数据
			Collections.sort(listData, pinyinComparator);
		}

		adapter = new SortAdapter(this,listData);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position counts the header, so list row 1 is adapter item 0.
				CityEntity city = adapter.getItem(position-1);
				MyApplication.blocation.stop();
				MyApplication.sp.setSCity(city.getName());
				MyApplication.sp.setSCityCode(city.getCid());
				finish();
			}
		});


		//城市搜索
		iv_search.setOnClickListener(new View.OnClickListener() {
			// These fields belong to the listener and keep their values between clicks; cityNo is
			// reset at the start of each click.
			private int cityNo =0;
			private String name;
			private String cid;

			@Override
			public void onClick(View view) {
				cityNo = 0;
				// Counts entries until one whose name equals the search text exactly; a match
				// stops the count before it reaches the list size.
				for(CityEntity citys:UserHelp.listCity){
					if(citys.getName().equals(et_city_search.getText().toString())){
						name = citys.getName();
						cid = citys.getCid();
						break;
					}
					cityNo++;
				}
				Log.i("cityNo",""+UserHelp.listCity.size());
				// cityNo equals the size only when nothing matched, including an empty cache (0 ==
				// 0); with 300 cached cities, a match at index 12 leaves 12 and selects it, while
				// no match leaves 300 and shows the toast.
				if(cityNo ==UserHelp.listCity.size()){
					Toast.makeText(CityListActivity.this, "请输入的地址不全或者有误...", Toast.LENGTH_LONG).show();
				}
				else {
					MyApplication.blocation.stop();
					MyApplication.sp.setSCity(name);
					MyApplication.sp.setSCityCode(cid);
					finish();
				}
			}
		});

		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int scrollState) {
				// While the list scrolls, the head block is hidden and the letter side bar shown.
				// When scrolling stops with the first list row visible and its top at 0, they swap back.
				switch (scrollState){
					case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
					case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						ll_citylist_head.setVisibility(ll_citylist_head.GONE);
						sidrbar.setVisibility(sidrbar.VISIBLE);
						break;
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						//判断是否滚动到顶部
						View c = list.getChildAt(0);
						// At position 0 the first child is the header, and requiring its top to be
						// 0 means a partly scrolled header keeps the side bar showing.
						if(list.getFirstVisiblePosition()==0 && c.getTop()==0){
							ll_citylist_head.setVisibility(ll_citylist_head.VISIBLE);
							sidrbar.setVisibility(sidrbar.GONE);
						}
						break;
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int i, int i1, int i2) {

			}
		});
	}

	@Override
	public void onClick(View v)
	{
		// Each case stops location, stores a fixed name and code pair, then closes; adding a city
		// button needs both its listener in onCreate and a case here.
		switch (v.getId())
		{

			// 地址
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

	/**
	 * 城市列表
	 */
	public void getCityList()
	{
		// The callback parses the data array into CityEntity objects appended to
		// UserHelp.listCity, then copies them into listData, sorts them and refreshes the adapter.
		MyApplication.http.get("http://app.tripservice.example/home/index/area", new AjaxCallBack<String>()
		{
			@Override
			public void onSuccess(String t)
			{
				try {
					JSONObject json = new JSONObject(t);
					JSONArray js = json.getJSONArray("data");
					// Both branches build and append entries the same way; the branch depends only
					// on whether the location client has started.
					if(MyApplication.blocation.mLocationClient.isStarted()){
						for (int i = 0, j = js.length(); i < j; i++) {
							JSONObject item = js.optJSONObject(i);
							String cityname = item.getString("name");
							//汉字转换成拼音
							String pinyin = characterParser.getSelling(cityname);
							// The first pinyin letter becomes the section key: pinyin starting
							// with "s" gives "S", and anything outside A–Z gives "#"; an empty
							// pinyin string makes substring throw, which ends the parse.
							String sortString = pinyin.substring(0, 1).toUpperCase();
							String stl;
							// 正则表达式，判断首字母是否是英文字母
							if (sortString.matches("[A-Z]")) {
								stl = sortString.toUpperCase();
							} else {
								stl = "#";
							}
							CityEntity city = new CityEntity(item.getString("id"),item.getString("name"),item.getString("ordid"),item.getString("status"),item.getString("img"),stl);
							UserHelp.listCity.add(city);
						}
					}else {

						for (int i = 0, j = js.length(); i < j; i++) {
							JSONObject item = js.optJSONObject(i);
							String cityname = item.getString("name");
							//汉字转换成拼音
							String pinyin = characterParser.getSelling(cityname);
							String sortString = pinyin.substring(0, 1).toUpperCase();
							String stl;
							// 正则表达式，判断首字母是否是英文字母
							if (sortString.matches("[A-Z]")) {
								stl = sortString.toUpperCase();
							} else {
								stl = "#";
							}
							CityEntity city = new CityEntity(item.getString("id"), item.getString("name"), item.getString("ordid"), item.getString("status"), item.getString("img"),stl);
							UserHelp.listCity.add(city);
						}
					}
					// listData was empty when the request was made, so this fills it with the
					// whole cache, sorted as the side bar needs.
					listData.addAll(UserHelp.listCity);
					Collections.sort(listData, pinyinComparator);
					adapter.notifyDataSetChanged();

				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached after both a successful parse and a caught failure.
				super.onSuccess(t);
			}
		});
	}
}
