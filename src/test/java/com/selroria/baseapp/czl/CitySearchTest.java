/*
 * Drives the city choosing and search screens through Robolectric and checks what they store and
 * show. Each flow moves between screens by taking the intent the last screen started and building
 * the next activity from it, so every screen sees the same extras a real launch would give it. A
 * picked city ends up in MyApplication.sp, and the tests read back its name and city code from
 * there. Lists fill from adapters that load asynchronously, so the tests wait for each adapter
 * before clicking a row.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selroria.baseapp.czl.activity.CityList2Activity;
import com.selroria.baseapp.czl.activity.CityListActivity;
import com.selroria.baseapp.czl.activity.MainActivity;
import com.selroria.baseapp.czl.activity.SearchListActivity;
import com.selroria.baseapp.czl.activity.WebDetalActivity;
import com.selroria.baseapp.czl.bean.CityEntity;
import com.selroria.baseapp.util.UserHelp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CitySearchTest extends AppTest {

	@Test
	public void aCityPickedInItsProvinceIsStoredAndShownAtHome() {
		MainActivity main = home();
		main.findViewById(R.id.tv_city).performClick();
		// Tapping the city label should start the province list; the captured intent is reused
		// below so the province screen gets the same extras.
		Intent pick = nextIntent(main, CityList2Activity.class);
		CityList2Activity provinces = Robolectric.buildActivity(CityList2Activity.class, pick).setup().get();
		ListView list = (ListView) provinces.findViewById(R.id.listView1);
		// The province adapter is attached only after its data loads, so clicking a row before
		// this would hit a null adapter.
		waitFor(() -> list.getAdapter() != null);
		// Position 0 must be 湖北省, the province whose name the next intent carries as "name".
		list.performItemClick(null, 0, 0);
		Intent cities = nextIntent(provinces, ChooseCityActivity.class);
		assertEquals("湖北省", cities.getStringExtra("name"));
		ChooseCityActivity choose = Robolectric.buildActivity(ChooseCityActivity.class, cities).setup().get();
		ListView cityList = (ListView) choose.findViewById(R.id.list);
		// Building row 1's view and clicking it triggers the listener the adapter sets on each row
		// rather than the list's item click; row 1 must be 宜昌市, stored with city code 254.
		cityList.getAdapter().getView(1, null, cityList).performClick();
		assertEquals("宜昌市", MyApplication.sp.getSCity());
		assertEquals("254", MyApplication.sp.getSCityCode());
		// Only checks that the pick returns to the home screen; the intent itself is not needed.
		nextIntent(choose, MainActivity.class);
		// the single-task home closes the pickers, and the home tab hears the end of its request
		shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
		// The label and the welcome toast change only once the result is delivered, so
		// receiveResult has to come before these checks.
		assertEquals("宜昌市", ((TextView) main.findViewById(R.id.tv_city)).getText().toString());
		assertEquals("欢迎来到宜昌市,我们已经为您更新当前城市的资料", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCityListIsInPinyinOrderAndFindsAWholeName() {
		UserHelp.listCity.clear(); // a fresh start: the city list is not fetched yet
		CityListActivity a = Robolectric.buildActivity(CityListActivity.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listView1);
		// A count of 7 marks the fetch as done; the loop below skips row 0 and reads the six
		// cities after it.
		waitFor(() -> list.getAdapter().getCount() == 7);
		List<String> names = new ArrayList<>();
		for (int i = 1; i < 7; i++) names.add(((CityEntity) list.getAdapter().getItem(i)).getName());
		// The order follows the pinyin initials B, C, S, W, X, Y.
		assertEquals("[北京市, 成都市, 上海市, 武汉市, 西安市, 宜昌市]", names.toString());
		EditText name = (EditText) a.findViewById(R.id.et_city_search);
		// A partial name is refused with a toast, because the search only matches a whole name.
		name.setText("成都");
		a.findViewById(R.id.iv_search).performClick();
		assertEquals("请输入的地址不全或者有误...", ShadowToast.getTextOfLatestToast());
		name.setText("成都市");
		a.findViewById(R.id.iv_search).performClick();
		// The whole name stores 成都市's city code, 75, and the match also finishes the screen.
		assertEquals("75", MyApplication.sp.getSCityCode());
		assertEquals(true, a.isFinishing());
	}

	@Test
	public void aHotKeywordIsSearchedAndItsEntryOpened() {
		MainActivity main = home();
		// The tap on imageView4 switches the home screen to its search tab, and the short settle
		// lets the switch happen before the shown tab is read.
		main.findViewById(R.id.imageView4).performClick();
		settle(50);
		View search = shownTab(main);
		TextView hottest = (TextView) search.findViewById(R.id.tv_0);
		// Hot keywords arrive asynchronously; tv_0 stays hidden until it is filled, and it holds
		// the first keyword.
		waitFor(() -> hottest.getVisibility() == View.VISIBLE);
		assertEquals("黄鹤楼", hottest.getText().toString());
		// Tapping a keyword makes the search button search for it, as the "content" extra below
		// shows.
		hottest.performClick();
		search.findViewById(R.id.btn_search).performClick();
		Intent asked = nextIntent(main, SearchListActivity.class);
		assertEquals("黄鹤楼", asked.getStringExtra("content"));
		SearchListActivity results = Robolectric.buildActivity(SearchListActivity.class, asked).setup().get();
		ListView list = (ListView) results.findViewById(R.id.listView1);
		// Exactly one result is expected; tapping it opens the detail page with that result's url.
		waitFor(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		assertEquals("http://app.service.example/s/1", nextIntent(results, WebDetalActivity.class).getStringExtra("url"));
	}

	@Test
	public void aSearchThatFindsNothingSaysSo() {
		// Builds the intent the search button would start, with a term that matches nothing.
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SearchListActivity.class);
		i.putExtra("content", "长江三峡");
		SearchListActivity results = Robolectric.buildActivity(SearchListActivity.class, i).setup().get();
		// The not-found toast quotes the term. The list still gets an adapter, but it stays empty.
		waitForToast("没有找到“长江三峡”的相关内容");
		assertEquals(0, ((ListView) results.findViewById(R.id.listView1)).getAdapter().getCount());
	}
}
