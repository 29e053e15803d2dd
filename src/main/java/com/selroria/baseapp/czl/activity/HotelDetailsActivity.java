/*
 * Shows one hotel's details: a photo carousel, name, address, rating, stay dates, nights, up to
 * four facility icons, a notes footer and a bookable room list, all inside one ListView with a
 * header and a footer. onCreate runs init, which finds the views and wires listeners, and then
 * loadData, which fetches the hotel by the "id" intent extra and fills the views from the parsed
 * HotelDetailsModel. The model, nights, roomNum, startDate and endDate are shared among the load
 * callback, the click handlers and onActivityResult. The calendar screen can replace the dates,
 * nights and room count. Booking reads these fields, so what it sends reflects the latest
 * selection.
 */
package com.selroria.baseapp.czl.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import autoscrollviewpager.AutoScrollViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.Location_map_weatherActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.HotelDetailsModel;
import com.selroria.baseapp.czl.quickadapter.BaseAdapterHelper;
import com.selroria.baseapp.czl.quickadapter.QuickAdapter;
import com.selroria.baseapp.util.DateTools;
import com.selroria.baseapp.view.calendarview.SimpleMonthAdapter;

import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class HotelDetailsActivity extends BaseSwpiteActivity implements View.OnClickListener {

    /**
     * Null until a response with status 1 is parsed; the dial and navigation handlers check for
     * null before using it.
     */
    HotelDetailsModel mHotelDetailsModel;

    View headView;

    View footView;
    QuickAdapter mQuickAdapter;
    ListView activity_hotel_details_list;

    //入住天数
    TextView activity_hotel_details_days;

    RelativeLayout activity_hotel_details_head_rl;

    TextView activity_hotel_details_rz;

    TextView activity_hotel_details_lj;


    /**
     * Number of nights; first worked out from the server's start and end dates, then replaced by
     * the "days" value the calendar screen returns.
     */
    public int nights;
    /**
     * 轮播图
     */
    AutoScrollViewPager home_card_vp;

    SamplePagerAdapter mSamplePagerAdapter;
    TextView title;

    ImageView img_back;//返回

    TextView activity_hotel_details_address;//地址

    TextView xiqngqing_text1;//评分

    TextView activity_hotel_details_address_range;

    RatingBar activity_hotel_details_ratingBar;

    RelativeLayout activity_hotel_details_rig_facilities;//设施

    TextView activity_hotel_details_rig_tv_pl;//评论

    RelativeLayout activity_hotel_details_rig_tv_dh;//导航

    LinearLayout activity_hotel_details_ll;//icon

    TextView activity_hotel_details_note;//note

    RelativeLayout activity_hotel_details_phone;//手机

    public static SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays;
    public String startDate;//开始时间
    public String endDate;//结束时间
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_details);
        init();
        loadData();
    }

    /**
     * initHead must run before initFoot, because initFoot sets listeners on views that initHead
     * looks up; the phone listener below likewise needs initFoot to have found the phone row
     * first.
     */
    public void init() {
        activity_hotel_details_list = (ListView) findViewById(R.id.activity_hotel_details_list);
        headView = getLayoutInflater().inflate(R.layout.activity_hotel_details_head, null);
        footView = getLayoutInflater().inflate(R.layout.activity_hotel_details_foot, null);
        initHead();
        initFoot();
        // Header and footer are both added before setAdapter is called, which older ListView
        // versions require.
        activity_hotel_details_list.addFooterView(footView);
        activity_hotel_details_list.addHeaderView(headView);
        // Each row shows one room's image, name, intro, price and remaining count; its book button
        // either sends the user to log in or opens the reservation screen.
        mQuickAdapter = new QuickAdapter<HotelDetailsModel.DataBean.RoomBean>(HotelDetailsActivity.this, R.layout.fragment_hotel_detail_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, final HotelDetailsModel.DataBean.RoomBean shop) {
                helper.setImageUrl(R.id.fragment_hotel_detail_item_img, shop.getImg())
                        .setText(R.id.fragment_hotel_detail_item_name, shop.getName())
                        .setText(R.id.fragment_hotel_detail_item_detali, shop.getIntro())
                        .setText(R.id.fragment_hotel_detail_item_pric, shop.getNewprice())
                        .setText(R.id.fragment_hotel_detail_item_sy, "剩余房间数：    " + shop.getRmcount() + "间")
                        .setOnClickListener(R.id.fragment_hotel_detail_item_yd, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //预定
                                if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
                                    Intent intent = new Intent();
                                    intent.setClass(HotelDetailsActivity.this, LoginActivity.class);
                                    startActivity(intent);
                                } else {

                                    Intent intent = new Intent();
                                    intent.setClass(HotelDetailsActivity.this, HotelReserveActivity.class);
                                    // The hotel name and the "bd"/"ed" dates come from the loaded
                                    // model, so this handler assumes loadData has already
                                    // succeeded.
                                    intent.putExtra("name", mHotelDetailsModel.getData().getName());
                                    intent.putExtra("intro", shop.getName());
                                    intent.putExtra("id", shop.getId());
                                    intent.putExtra("bd", mHotelDetailsModel.getData().getBd());
                                    intent.putExtra("ed", mHotelDetailsModel.getData().getEd());
                                    intent.putExtra("bcancel", shop.getBcancel());
                                    intent.putExtra("newprice", shop.getNewprice());
                                    intent.putExtra("datas", nights);
                                    intent.putExtra("count", shop.getRmcount());
                                    intent.putExtra("bcancelmemo", shop.getBcancelmemo());
                                    // These dates are read from the TextViews, which show either
                                    // the server dates or the ones picked in the calendar; the
                                    // "bd" and "ed" extras above always hold the server's values.
                                    intent.putExtra("startData", activity_hotel_details_rz.getText().toString());
                                    intent.putExtra("endData", activity_hotel_details_lj.getText().toString());
                                    intent.putExtra("days", nights);

                                    // Clamps the room count: 0 means nothing was picked yet and
                                    // becomes 1, and a pick at or above the remaining count is
                                    // capped to it. For example, roomNum 5 with 3 rooms left sends
                                    // 3.
                                    if (roomNum == 0) {
                                        intent.putExtra("roomNum", 1);
                                    } else if (roomNum >= shop.getRmcount()) {
                                        intent.putExtra("roomNum", shop.getRmcount());
                                    } else {
                                        intent.putExtra("roomNum", roomNum);
                                    }

                                    startActivity(intent);
                                }
                            }
                        });
            }
        };
        activity_hotel_details_list.setAdapter(mQuickAdapter);
        // The phone row comes from the footer layout, so the listener is only attached if that
        // layout has the row.
        if (activity_hotel_details_phone != null) {
            activity_hotel_details_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //打开拨号界面
                    if (mHotelDetailsModel == null) {
                        return;
                    }
                    // ACTION_DIAL opens the dialer with the hotel's number filled in and does not
                    // place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mHotelDetailsModel.getData().getTel()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            });
        }

        activity_hotel_details_rig_facilities.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(HotelDetailsActivity.this, HotelFacilitiesActivity.class);
                // Forwards the same "id" extra this activity received, so the facilities screen
                // shows the same hotel.
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent);
            }
        });
    }

    public void initHead() {
        home_card_vp = (AutoScrollViewPager) headView.findViewById(R.id.home_card_vp);//轮播图
        title = (TextView) headView.findViewById(R.id.title);//标题
        // Looked up in the activity layout, not the header, unlike the other views here.
        img_back = (ImageView) findViewById(R.id.img_back);//返回
        activity_hotel_details_ratingBar = (RatingBar) headView.findViewById(R.id.activity_hotel_details_ratingBar);//评分
        activity_hotel_details_rig_tv_pl = (TextView) headView.findViewById(R.id.activity_hotel_details_rig_tv_pl);//评论
        activity_hotel_details_ll = (LinearLayout) headView.findViewById(R.id.activity_hotel_details_ll);//icon
        activity_hotel_details_address = (TextView) headView.findViewById(R.id.activity_hotel_details_address);//地址
        activity_hotel_details_address_range = (TextView) headView.findViewById(R.id.activity_hotel_details_address_range);
        activity_hotel_details_rz = (TextView) headView.findViewById(R.id.activity_hotel_details_rz);//入住日期
        activity_hotel_details_days = (TextView) headView.findViewById(R.id.activity_hotel_details_days);//入住天


        activity_hotel_details_lj = (TextView) headView.findViewById(R.id.activity_hotel_details_lj);//离去日期
        xiqngqing_text1 = (TextView) headView.findViewById(R.id.xiqngqing_text1);//评分

        activity_hotel_details_head_rl = (RelativeLayout) headView.findViewById(R.id.activity_hotel_details_head_rl);//选择入住日期
        activity_hotel_details_rig_tv_dh = (RelativeLayout) headView.findViewById(R.id.activity_hotel_details_rig_tv_dh);//导航
        activity_hotel_details_rig_facilities = (RelativeLayout) headView.findViewById(R.id.activity_hotel_details_rig_facilities);//设施
    }

    /**
     * Besides finding the footer views, this registers the activity as click listener for back,
     * comments, navigation and the date picker row; all of these are handled in onClick.
     */
    public void initFoot() {
        activity_hotel_details_note = (TextView) footView.findViewById(R.id.activity_hotel_details_note);//note
        activity_hotel_details_phone = (RelativeLayout) footView.findViewById(R.id.activity_hotel_details_phone);//打电话
        img_back.setOnClickListener(HotelDetailsActivity.this);
        activity_hotel_details_rig_tv_pl.setOnClickListener(HotelDetailsActivity.this);
        activity_hotel_details_rig_tv_dh.setOnClickListener(HotelDetailsActivity.this);
        activity_hotel_details_head_rl.setOnClickListener(HotelDetailsActivity.this);
    }

    public void loadData() {
        // The request URL ends with the "id" intent extra; all view updates happen inside the
        // success callback.
        loadData(1, 1, "http://app.example//home/hotel/base/id/" + getIntent().getStringExtra("id"), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                try {
                    // Only status 1 fills the screen; any other status leaves the views empty.
                    // Malformed JSON or a Gson mismatch is caught and printed, and super.onSuccess
                    // still runs afterwards.
                    if (new JSONObject(t).getInt("status") == 1) {
                        mHotelDetailsModel = new Gson().fromJson(t, HotelDetailsModel.class);
                        // The list must be set before the adapter is attached, since getCount
                        // reads it directly.
                        mSamplePagerAdapter = new SamplePagerAdapter(HotelDetailsActivity.this);
                        mSamplePagerAdapter.setList(mHotelDetailsModel.getData().getImgs());
                        home_card_vp.setAdapter(mSamplePagerAdapter);
                        title.setText(mHotelDetailsModel.getData().getName());//标题
                        activity_hotel_details_address.setText(mHotelDetailsModel.getData().getAddress());//地址
                        activity_hotel_details_ratingBar.setRating(Float.parseFloat(mHotelDetailsModel.getData().getStar()));//评分
                        xiqngqing_text1.setText(mHotelDetailsModel.getData().getStar() + "分");//评分
                        // The comment count and the distance below come from intent extras, not
                        // from this response.
                        activity_hotel_details_rig_tv_pl.setText(getIntent().getIntExtra("count", 0) + "条评论");//评论数

                        activity_hotel_details_address_range.setText("距您  " + getIntent().getStringExtra("range"));
                        activity_hotel_details_rz.setText(mHotelDetailsModel.getData().getBd());//入住时间
                        activity_hotel_details_lj.setText(mHotelDetailsModel.getData().getEd());//离去

                        // The note text marks line breaks with the literal characters "/n", and
                        // these are turned into real newlines.
                        activity_hotel_details_note.setText(mHotelDetailsModel.getData().getNote().replace("/n", "\n"));//注意事项

                        // Subtracts the start date's milliseconds from the end date's and divides
                        // by one day (86400000 ms), rounding to the nearest whole night. A span of
                        // 172800000 ms gives 2, and a 23-hour span caused by a clock change gives
                        // 0.96, which rounds to 1.
                        nights = (int) Math.round((DateTools.getScalendar(mHotelDetailsModel.getData().getEd()).getTimeInMillis() - DateTools.getScalendar(mHotelDetailsModel.getData().getBd()).getTimeInMillis()) / 86400000.0);

                        activity_hotel_details_days.setText("共 " + nights + " 晚");
                        mQuickAdapter.addAll(mHotelDetailsModel.getData().getRoom());
                        List<HotelDetailsModel.DataBean.IconsBean> list = mHotelDetailsModel.getData().getIcons();
                        // Keeps the server dates so the calendar screen opens with them
                        // preselected.
                        startDate = mHotelDetailsModel.getData().getBd();
                        endDate = mHotelDetailsModel.getData().getEd();
                        // At most four facility icons are shown, even if the response lists more.
                        int length = list.size() < 4 ? list.size() : 4;
                        for (int i = 0; i < length; i++) {
                            View view = View.inflate(HotelDetailsActivity.this, R.layout.activity_hotel_details_icon_item, null);

                            ImageView imageView = (ImageView) view.findViewById(R.id.img);
                            TextView textView = (TextView) view.findViewById(R.id.tv_name);
                            textView.setText(list.get(i).getTitle());
                            ImageLoader.getInstance().displayImage(list.get(i).getIcons(), imageView);
                            // Each call adds new icon views to the row, so a second successful
                            // load would show the icons twice.
                            activity_hotel_details_ll.addView(view);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
                super.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The navigation case needs the loaded model; back simply finishes, and the date row opens
        // the calendar for a result.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.back:
                finish();
                break;
            case R.id.activity_hotel_details_rig_tv_dh:
                if (mHotelDetailsModel == null) {
                    break;
                }
                Intent intent2 = new Intent(this, Location_map_weatherActivity.class);
                intent2.putExtra("p_x", mHotelDetailsModel.getData().getP_x());
                intent2.putExtra("p_y", mHotelDetailsModel.getData().getP_y());
                intent2.putExtra("name", mHotelDetailsModel.getData().getName());
                intent2.putExtra("location", mHotelDetailsModel.getData().getAddress());
                startActivity(intent2);
                break;
            case R.id.activity_hotel_details_head_rl:
                Intent intent3 = new Intent(this, CalendarSelectionActivity.class);
                // The int "praise" extra is sent on as a double.
                intent3.putExtra("praise", (double) getIntent().getIntExtra("praise", 0));
                intent3.putExtra("startDate", startDate);
                intent3.putExtra("endDate", endDate);
                // Request code 100 is matched in onActivityResult, together with result code 101.
                startActivityForResult(intent3, 100);

                break;

            default:
                break;
        }
    }

    /**
     * Room count picked in the calendar screen; stays 0 until that screen returns, and the booking
     * handler treats 0 as one room.
     */
    public int roomNum;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a result of 101 for request 100 is used; any other result, such as a cancel, leaves
        // the dates unchanged, and data is only read in this case.
        if (resultCode == 101 && requestCode == 100) {
            startDate = data.getStringExtra("startData");
            endDate = data.getStringExtra("endData");
            // The displayed dates change here, so later bookings send these dates through the
            // TextViews.
            activity_hotel_details_rz.setText(data.getStringExtra("startData"));
            activity_hotel_details_lj.setText(data.getStringExtra("endData"));
            activity_hotel_details_days.setText("共" + data.getIntExtra("days", 0) + "晚");
            nights = data.getIntExtra("days", 0);
            roomNum = data.getIntExtra("roomNum", 0);

        }
    }

    /**
     * Page adapter for the photo carousel: each page is one full-size image built when the pager
     * asks for it.
     */
    public class SamplePagerAdapter extends PagerAdapter {

        List<String> list;
        Context context;

        SamplePagerAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Assumes setList has been called first; a null list would fail here.
            return list.size();
        }

        public void setList(List<String> list) {
            this.list = list;
        }

        public List<String> getList() {
            return this.list;
        }

        @SuppressLint("HandlerLeak")
        @Override
        public View instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            MyApplication.fb.displayImage(list.get(position), imageView, MyApplication.bigPicOps);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view when the pager drops it; the view was the key returned by
            // instantiateItem.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity check works because instantiateItem returns the page view itself as its
            // key.
            return view == object;
        }
    }

}
