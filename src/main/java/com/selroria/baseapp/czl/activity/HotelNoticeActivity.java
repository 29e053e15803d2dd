/*
 * Lists a hotel's notices, one row per entry showing its name and content. onCreate runs init,
 * which attaches an empty adapter to the list, and then loadData, which requests notices for the
 * "id" intent extra. When the response status is 1, it is parsed with Gson and every entry is
 * appended to the adapter. Parse errors are printed, and the base callback still runs afterwards.
 */
package com.selroria.baseapp.czl.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.HotelNoticeModel;
import com.selroria.baseapp.czl.quickadapter.BaseAdapterHelper;
import com.selroria.baseapp.czl.quickadapter.QuickAdapter;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelNoticeActivity extends BaseSwpiteActivity {
    ListView activity_hotel_notice_list;
    QuickAdapter mQuickAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_notice);
        init();
        loadData();
    }

    public void init() {
        activity_hotel_notice_list = (ListView) findViewById(R.id.activity_hotel_notice_list);
        // Each row puts the notice name and its content into the two text views of the item
        // layout.
        mQuickAdapter = new QuickAdapter<HotelNoticeModel.DataBean>(this, R.layout.fragment_hotel_note_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, HotelNoticeModel.DataBean shop) {
                helper.setText(R.id.activity_yuding_title       , shop.getName())
                        .setText(R.id.activity_yuding_costincludes  , shop.getContent());
            }
        };
        activity_hotel_notice_list.setAdapter(mQuickAdapter);
    }

    public void loadData() {
        loadData(1, 1, "http://api.example//home/hotel/note/id/"+getIntent().getStringExtra("id"), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    // Only status 1 leads to parsing; any other status leaves the list empty.
                    if (new JSONObject(t.toString()).getInt("status") == 1) {
                        HotelNoticeModel baseModel = new Gson().fromJson(t.toString(), HotelNoticeModel.class);
                        // Entries are appended, so a second successful load would add them after
                        // the existing rows.
                        mQuickAdapter.addAll(baseModel.getData());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                // Called after the try block, whether parsing worked or hit one of the two caught
                // exceptions.
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }
}
