/*
 * Shows a place on a map with a four-day weather forecast and offers navigation to it. initview
 * reads the place's longitude (p_x), latitude (p_y), name and address from the launching intent.
 * It then starts a reverse geocode whose callback drops a marker and centres the map. loaddata
 * fetches weather for the same coordinates, and parseJsons fills the forecast views from the
 * response. The navigation label calls gaode, which routes from the stored current position to the
 * place and falls back to showDialog when the map app cannot navigate.
 */
package com.selroria.baseapp.czl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.OpenClientUtil;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Location_map_weatherActivity extends Activity  implements OnGetGeoCoderResultListener, View.OnClickListener{
	BaiduMap mBaiduMap = null;
	MapView mMapView = null;
	/**
	 * p_x holds the longitude and p_y the latitude, both as strings from the intent.
	 */
	String p_x,p_y,name,location;
	TextView tv_name,tv_address;
	TextView tv_city,tv_nowtemperature,tv_date,tv_todayweather,tv_tomorrow,
	tv_tomorrowweather,tv_tomorrowtemperature,tv_houtian,tv_houtianweather,tv_houtianwendu,tv_dahoutian,tv_dahoutianweather,tv_dahoutianwendu;
	ImageView img_weather,img_back;
	TextView tv_daohang;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_map_weather);
		initview();
		loaddata();
	}

	@Override
	protected void onDestroy() {
		// Releases the geocoder, which initview creates, so this relies on initview having run.
		mSearch.destroy();
		super.onDestroy();
	}
	GeoCoder mSearch = null;
	private void initview()
	{
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		tv_name= (TextView) findViewById(R.id.tv_name);
		tv_address= (TextView) findViewById(R.id.tv_address);
		tv_daohang= (TextView) findViewById(R.id.tv_daohang);
		img_back= (ImageView) findViewById(R.id.img_back);
		tv_daohang.setOnClickListener(this);
		img_back.setOnClickListener(this);
		mSearch = GeoCoder.newInstance();
		// The listener is registered before reverseGeoCode below so that the result reaches
		// onGetReverseGeoCodeResult.
		mSearch.setOnGetGeoCodeResultListener(this);
		p_x=getIntent().getStringExtra("p_x");
		p_y=getIntent().getStringExtra("p_y");
		name=getIntent().getStringExtra("name");
		location=getIntent().getStringExtra("location");
		// LatLng takes latitude first, so p_y goes first; both extras must be numeric strings, or
		// parsing throws and onCreate fails.
		LatLng ptCenter = new LatLng(Float.valueOf(p_y), Float.valueOf(p_x));
		// 反Geo搜索
		mSearch.reverseGeoCode(new ReverseGeoCodeOption()
				.location(ptCenter));
		tv_name.setText(name);	
		tv_address.setText("地址:"+location);
		tv_city= (TextView) findViewById(R.id.tv_city);
		tv_nowtemperature= (TextView) findViewById(R.id.tv_nowtemperature);
		tv_date= (TextView) findViewById(R.id.tv_date);
		tv_todayweather= (TextView) findViewById(R.id.tv_todayweather);
		tv_tomorrow= (TextView) findViewById(R.id.tv_tomorrow);
		tv_tomorrowweather= (TextView) findViewById(R.id.tv_tomorrowweather);
		tv_tomorrowtemperature= (TextView) findViewById(R.id.tv_tomorrowtemperature);
		tv_houtian= (TextView) findViewById(R.id.tv_houtian);
		tv_houtianweather= (TextView) findViewById(R.id.tv_houtianweather);
		tv_houtianwendu= (TextView) findViewById(R.id.tv_houtianwendu);
		tv_dahoutian= (TextView) findViewById(R.id.tv_dahoutian);
		tv_dahoutianweather= (TextView) findViewById(R.id.tv_dahoutianweather);
		tv_dahoutianwendu= (TextView) findViewById(R.id.tv_dahoutianwendu);
		img_weather= (ImageView) findViewById(R.id.img_weather);
		
	}
	private void loaddata()
	{ 
		// The location is sent as longitude,latitude; for example, p_x "116.4" and p_y "39.9" give
		// location=116.4,39.9.
		MyApplication.http.get("http://api.map.baidu.com/telematics/v3/weather?&output=json&ak=YOUR_BAIDU_AK&location="+p_x+","+p_y, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject js = new JSONObject(t);
					String tip = js.getString("status");
					// Only a status of "success" is shown; any other status, malformed JSON or a
					// network failure leaves the forecast views untouched.
					if (TextUtils.equals(tip, "success")) {
						parseJsons(t);
					}
				
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(Throwable t, String strMsg) {
			}
		});
	}
	/**
	 * Parses the body again: the date comes from the top level, then the first entry of results
	 * gives the city and the weather_data array, where entry 0 is today and entries 1 to 3 are the
	 * following days.
	 */
	protected void parseJsons(String t) {
		try {
			JSONObject jsObject = new JSONObject(t);
			tv_date.setText(jsObject.getString("date"));
			JSONObject object = jsObject.getJSONArray("results").getJSONObject(0);
			tv_city.setText(object.getString("currentCity"));
			JSONArray weathers = object.getJSONArray("weather_data");
			// Each index needs its entry to exist; with only three entries, index 3 throws and the
			// catch logs it, so the earlier views stay filled and the last day keeps its layout
			// text.
			tv_nowtemperature.setText(weathers.getJSONObject(0).getString("temperature"));
			MyApplication.fb.displayImage(weathers.getJSONObject(0).getString("dayPictureUrl"), img_weather, MyApplication.samllPicOps);
			tv_todayweather.setText(weathers.getJSONObject(0).getString("weather"));
			tv_tomorrow.setText(weathers.getJSONObject(1).getString("date"));
			tv_tomorrowweather.setText(weathers.getJSONObject(1).getString("weather"));
			tv_tomorrowtemperature.setText(weathers.getJSONObject(1).getString("temperature"));
			tv_houtian.setText(weathers.getJSONObject(2).getString("date"));
			tv_houtianweather.setText(weathers.getJSONObject(2).getString("weather"));
			tv_houtianwendu.setText(weathers.getJSONObject(2).getString("temperature"));
			tv_dahoutian.setText(weathers.getJSONObject(3).getString("date"));
			tv_dahoutianweather.setText(weathers.getJSONObject(3).getString("weather"));
			tv_dahoutianwendu.setText(weathers.getJSONObject(3).getString("temperature"));
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaiduMap.clear();
			mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// On success the old overlay is cleared so only one marker remains, then the map moves to
		// the resolved point; a null or failed result leaves the map as it is.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			mBaiduMap.clear();
			mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
					.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_gcoding)));
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_daohang:
			gaode();
			break;
		}
	}
	public void gaode(){

		// The destination comes from the intent and the start from the position kept in shared
		// preferences; Double.valueOf throws if any of these is null or not a number.
		double endLng= Double.valueOf(p_x);
		double endLat= Double.valueOf(p_y);
		double startLng= Double.valueOf(MyApplication.sp.getLX());
		double startLat= Double.valueOf(MyApplication.sp.getLY());
		// A zero in any coordinate is treated as unset, so a toast is shown instead of starting
		// navigation.
		if(endLng==0||endLat==0||startLng==0||startLat==0)
		{
			Toast.makeText(this,"导航坐标有误!",10).show();
		}
		else{
			Log.i("HTML","startLa"+getIntent().getStringExtra("x")+" startLo"+getIntent().getStringExtra("y"));
			LatLng pt1 = new LatLng(startLat,startLng);
			LatLng pt2 = new LatLng(endLat,endLng);
			NaviParaOption para = new NaviParaOption()
					.startPoint(pt1).endPoint(pt2)
					.startName(MyApplication.sp.getLCity()).endName(location);
			try {
				BaiduMapNavigation.openBaiduMapNavi(para, this);
			} catch (BaiduMapAppNotSupportNaviException e) {
				e.printStackTrace();
				showDialog();
			}
		}
	}
	/**
	 * Confirm dismisses the dialog and opens the map app download through OpenClientUtil; cancel
	 * only dismisses it.
	 */
	public void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OpenClientUtil.getLatestBaiduMapApp(Location_map_weatherActivity.this);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
 
        builder.create().show();
    }
}
