/*
 * Lists nearby hotels, sights and dining for the selected city. onCreate requests data using the
 * city code from MyApplication.sp and the x and y intent extras. pasrsJson turns each of the three
 * groups in the response into Hot entries and appends them to CityZBAdapter. A tap opens
 * WebDetalActivity with the fields of the tapped entry.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.adapter.CityZBAdapter;
import com.selroria.baseapp.czl.bean.Hot;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityZhouBian extends BaseSwpiteActivity {
    CityZBAdapter adapter;
    ListView list;
   @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.activity_cityzhoubian);

       list = (ListView) findViewById(R.id.listView1);

       //传入的参数
       String x= getIntent().getStringExtra("x");
       String y= getIntent().getStringExtra("y");

       // The callback calls pasrsJson, which uses adapter; adapter is only assigned just below, so
       // handling relies on the response arriving after onCreate has run.
       loadData(0,REFRESH,"http://app.tripservice.example"+"/home/service/city_around/city/"+MyApplication.sp.getSCityCode()+"/gps/"+x+","+y,new AjaxCallBack<String>(){
           @Override
           public void onSuccess(String t) {
               super.onSuccess(t);
               pasrsJson(t);
           }
       });
       adapter = new CityZBAdapter(this);
       list.setAdapter(adapter);

       list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
           @Override
           public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               Intent intent = new Intent(CityZhouBian.this, WebDetalActivity.class);
               // The position is used directly as a list index because this list adds no header
               // rows; the x extra carries getP_x and the y extra carries getP_y.
               intent.putExtra("id", adapter.getList().get(position).getId());
               intent.putExtra("url", "http://app.tripservice.example/s/" + adapter.getList().get(position).getId());
               intent.putExtra("y", adapter.getList().get(position).getP_y());
               intent.putExtra("x", adapter.getList().get(position).getP_x());
               intent.putExtra("title", adapter.getList().get(position).getTitle());
               intent.putExtra("address", adapter.getList().get(position).getAddress());
               intent.putExtra("ftype", "service");
               intent.putExtra("image", adapter.getList().get(position).getImg());
               intent.putExtra("text", adapter.getList().get(position).getContent());
               startActivity(intent);
           }
       });
   }


    public void pasrsJson(String t) {
        // This local list hides the ListView field; it collects entries from all three groups in
        // the order they are read.
        ArrayList<Hot> list = new ArrayList<Hot>();
        try {
            JSONObject json = new JSONObject(t);
            JSONObject data = json.getJSONObject("data");
            //酒店
            try {
                JSONArray jsJd = data.getJSONArray("jiudian");
                for (int i = 0, j = jsJd.length(); i < j; i++) {
                    JSONObject item=jsJd.optJSONObject(i);
                    Hot ht = new Hot();
                    // Only the first item of each group gets the group's own type (1 here, 2 for
                    // jingdian, 3 for canyin); every later item gets 11, so three hotels yield
                    // types 1, 11, 11.
                    if(i == 0)
                        ht.setType(1 + "");
                    else
                        ht.setType(11 + "");
                    ht.setId(item.getString("id"));
                    ht.setImg(item.getString("img"));
                    ht.setContent(item.getString("intro"));
                    ht.setTitle(item.getString("title"));
                    ht.setP_x(item.getString("p_x"));
                    ht.setP_y(item.getString("p_y"));
                    // Address is always empty for these entries and is passed on that way to the
                    // detail screen.
                    ht.setAddress("");
                    list.add(ht);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //景点
            try {
                JSONArray jsjingdian = data.getJSONArray("jingdian");
                for (int i = 0, j = jsjingdian.length(); i < j; i++) {
                    JSONObject item=jsjingdian.optJSONObject(i);
                    Hot ht = new Hot();
                    if(i == 0)
                        ht.setType(2 + "");
                    else
                        ht.setType(11 + "");
                    ht.setId(item.getString("id"));
                    ht.setImg(item.getString("img"));
                    ht.setContent(item.getString("intro"));
                    ht.setTitle(item.getString("title"));
                    ht.setP_x(item.getString("p_x"));
                    ht.setP_y(item.getString("p_y"));
                    ht.setAddress("");
                    list.add(ht);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //餐饮
            try {
                JSONArray jsCy = data.getJSONArray("canyin");
                for (int i = 0, j = jsCy.length(); i < j; i++) {
                    JSONObject item=jsCy.optJSONObject(i);
                    Hot ht = new Hot();
                    if(i == 0)
                        ht.setType(3 + "");
                    else
                        ht.setType(11 + "");
                    ht.setId(item.getString("id"));
                    ht.setImg(item.getString("img"));
                    ht.setTitle(item.getString("title"));
                    ht.setContent(item.getString("intro"));
                    ht.setP_x(item.getString("p_x"));
                    ht.setP_y(item.getString("p_y"));
                    ht.setAddress("");
                    list.add(ht);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Appends rather than replaces, so repeated calls add to the rows already shown.
        adapter.appendToList(list);

    }
}
