/*
 * Collects a hotel booking: it shows the stay details passed in by the launching intent, computes
 * the total as nights × unit price × rooms, and keeps an editable list of guests whose name and ID
 * fields are written straight back into their models by text watchers. Changing dates opens a
 * calendar screen, and its result recomputes the same total. Tapping pay validates the contact
 * fields, packs the order with a JSON map of guest name to ID number, and posts it. A response
 * with status 1 hands the order number and payment parameters on to the cashier screen.
 */
package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.CashierActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.bean.HotelReservModel;
import com.selroria.baseapp.czl.bean.HotelReserveItemModel;
import com.selroria.baseapp.czl.quickadapter.BaseAdapterHelper;
import com.selroria.baseapp.czl.quickadapter.QuickAdapter;
import com.selroria.baseapp.view.LoadDialog;
import com.selroria.baseapp.view.Mylistview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 酒店预订界面
 */
public class HotelReserveActivity extends BaseSwpiteActivity implements View.OnClickListener {
    ImageView img_back;

    /**
     * 预订
     */
    TextView activity_hotel_reserve_title, activity_hotel_reserve_detail, activity_hotel_reserve_yd;

    /**
     * 入住日期
     */
    TextView activity_hotel_details_rz, activity_hotel_reserve_detail_roomnum;

    /**
     * 离开日期
     */
    TextView activity_hotel_details_lj;

    /**
     * 入住晚数
     */
    TextView activity_hotel_details_days;

    /**
     * 价格合计
     */
    TextView activity_hotel_details_add, to_pay, activity_hotel_reserve_amount;

    /**
     * The list view that shows the guest rows held in list.
     */
    Mylistview activity_hotel_details_lv;
    /**
     * Guest rows. Each HotelReserveItemModel is both the adapter data and the target its row's
     * watchers write to, so this list is what verification() reads when it builds the order.
     */
    List<HotelReserveItemModel> list = new ArrayList<>();

    QuickAdapter mQuickAdapter;

    EditText activity_hotel_reserve_phone_name, activity_hotel_reserve_phone, activity_hotel_reserve_phone_card;

    /**
     * Snapshots of the three contact fields, refreshed on each verification() call before they are
     * checked.
     */
    String activity_hotel_reserve_phone_nameStr, activity_hotel_reserve_phoneStr, activity_hotel_reserve_phone_cardStr;


    RelativeLayout activity_hotel_details_head_rl;


    /**
     * Unit price per room per night, parsed once from the intent and reused for every total and
     * passed to the calendar screen.
     */
    double newprice;
    TextView  tv2,bcancelmemo;
    /**
     * Nights × price × rooms as a double; set in init and onActivityResult, and sent to the server
     * as a truncated int.
     */
    public double totalAmount;
    /**
     * Current stay dates, handed to the calendar screen as its starting selection and replaced by
     * its result.
     */
    public String startDate, endDate;
    /**
     * Room count sent as the order's count; starts from the intent and is replaced by the calendar
     * result.
     */
    int roomNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_reserve);
        ButterKnife.inject(this);
        init();
    }

    public void init() {
        img_back = (ImageView) findViewById(R.id.img_back);
        activity_hotel_reserve_title = (TextView) findViewById(R.id.activity_hotel_reserve_title);
        activity_hotel_reserve_detail = (TextView) findViewById(R.id.activity_hotel_reserve_detail);
        activity_hotel_reserve_yd = (TextView) findViewById(R.id.activity_hotel_reserve_yd);

        activity_hotel_details_rz = (TextView) findViewById(R.id.activity_hotel_details_rz);
        activity_hotel_reserve_detail_roomnum = (TextView) findViewById(R.id.activity_hotel_reserve_detail_roomnum);
        activity_hotel_details_lj = (TextView) findViewById(R.id.activity_hotel_details_lj);
        activity_hotel_details_days = (TextView) findViewById(R.id.activity_hotel_details_days);

        activity_hotel_details_add = (TextView) findViewById(R.id.activity_hotel_details_add);
        to_pay = (TextView) findViewById(R.id.to_pay);
        activity_hotel_reserve_amount = (TextView) findViewById(R.id.activity_hotel_reserve_amount);

        activity_hotel_details_lv = (Mylistview) findViewById(R.id.activity_hotel_details_lv);

        activity_hotel_reserve_phone_name = (EditText) findViewById(R.id.activity_hotel_reserve_phone_name);
        activity_hotel_reserve_phone = (EditText) findViewById(R.id.activity_hotel_reserve_phone);
        // Prefills the contact phone from the stored preferences, so the user usually only edits
        // name and ID card.
        activity_hotel_reserve_phone.setText(MyApplication.sp.getPhone());
        activity_hotel_reserve_phone_card = (EditText) findViewById(R.id.activity_hotel_reserve_phone_card);
        activity_hotel_details_head_rl = (RelativeLayout) findViewById(R.id.activity_hotel_details_head_rl);
        bcancelmemo= (TextView) findViewById(R.id.bcancelmemo);
        tv2= (TextView) findViewById(R.id.tv2);


        activity_hotel_details_add.setOnClickListener(this);
        to_pay.setOnClickListener(this);
        activity_hotel_details_head_rl.setOnClickListener(this);
        activity_hotel_reserve_yd.setOnClickListener(this);

        activity_hotel_reserve_title.setText(getIntent().getStringExtra("name"));
        activity_hotel_reserve_detail.setText(getIntent().getStringExtra("intro"));
        // roomNum and days default to 0 when the extras are missing, which makes totalAmount 0.
        roomNum = getIntent().getIntExtra("roomNum", 0);
        activity_hotel_reserve_detail_roomnum.setText("  " + getIntent().getIntExtra("roomNum", 0) + "间");

        startDate = getIntent().getStringExtra("startData");
        endDate = getIntent().getStringExtra("endData");
        activity_hotel_details_rz.setText(getIntent().getStringExtra("startData"));
        activity_hotel_details_lj.setText(getIntent().getStringExtra("endData"));
        activity_hotel_details_days.setText("共 " + getIntent().getIntExtra("days", 0) + " 晚");


        // The newprice extra must be a numeric string; Double.parseDouble throws on null or
        // non-numeric text, which would abort onCreate.
        newprice = Double.parseDouble(getIntent().getStringExtra("newprice"));
        // Example: days 2, newprice 180.5, roomNum 3 gives 2 × 180.5 × 3 = 1083.0, shown as "￥
        // 1083.0".
        totalAmount = getIntent().getIntExtra("days", 0) * newprice * getIntent().getIntExtra("roomNum", 0);
        activity_hotel_reserve_amount.setText("￥ " + totalAmount + "");
        bcancelmemo.setText(getIntent().getStringExtra("bcancelmemo"));
        // Only the exact string "T" marks the room as cancellable; any other value, including a
        // missing extra, shows the non-cancellable label.
        tv2.setText("T".equals(getIntent().getStringExtra("bcancel"))?"可取消":"不可取消");

        // Starts with one guest row numbered 1; the add button numbers further rows from
        // list.size() + 1.
        list.add(new HotelReserveItemModel(1, "客人1", "", ""));

        mQuickAdapter = new QuickAdapter<HotelReserveItemModel>(this, R.layout.activity_hotel_reserve_item, list) {
            @Override
            protected void convert(BaseAdapterHelper helper, final HotelReserveItemModel shop) {
                helper.setText(R.id.activity_hotel_reserve_title_1, shop.getTitel());
                EditText activity_hotel_reserve_name = helper.getView(R.id.activity_hotel_reserve_name);
                EditText activity_hotel_reserve_card = helper.getView(R.id.activity_hotel_reserve_card);
                // Row views are recycled, so a watcher left by an earlier binding is fetched from
                // the view's tag and removed before setText. Otherwise setText below would fire it
                // and overwrite the previously bound guest's model with this guest's text.
                Object oldNameWatcher = activity_hotel_reserve_name.getTag(R.id.activity_hotel_reserve_name);
                if (oldNameWatcher instanceof TextWatcher) {
                    activity_hotel_reserve_name.removeTextChangedListener((TextWatcher) oldNameWatcher);
                }
                Object oldCardWatcher = activity_hotel_reserve_card.getTag(R.id.activity_hotel_reserve_card);
                if (oldCardWatcher instanceof TextWatcher) {
                    activity_hotel_reserve_card.removeTextChangedListener((TextWatcher) oldCardWatcher);
                }
                // The fields are filled from this model before its own watchers are attached, so
                // the fill is not written back.
                activity_hotel_reserve_name.setText(shop.getName());
                activity_hotel_reserve_card.setText(shop.getCard());
                TextWatcher nameWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Keeps the model in step with every edit, so submitting needs no
                        // read-back from the row views.
                        shop.setName(s.toString());
                    }
                };
                activity_hotel_reserve_name.addTextChangedListener(nameWatcher);
                // The watcher is stored under the view's own id as tag key, so the next binding of
                // this recycled view can find and remove it.
                activity_hotel_reserve_name.setTag(R.id.activity_hotel_reserve_name, nameWatcher);
                TextWatcher cardWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        shop.setCard(s.toString());
                    }
                };
                activity_hotel_reserve_card.addTextChangedListener(cardWatcher);
                activity_hotel_reserve_card.setTag(R.id.activity_hotel_reserve_card, cardWatcher);

            }
        };
        activity_hotel_details_lv.setAdapter(mQuickAdapter);

        img_back.setOnClickListener(this);

    }

    /**
     * 验证
     */
    public void verification() {
        // Checks contact name, phone, then ID card in that order and stops at the first empty one
        // with a toast. Only an exact empty string fails, so text of spaces passes. When all three
        // are present it builds the order parameters and calls submitOrder.
        activity_hotel_reserve_phone_nameStr = activity_hotel_reserve_phone_name.getText().toString();
        activity_hotel_reserve_phoneStr = activity_hotel_reserve_phone.getText().toString();
        activity_hotel_reserve_phone_cardStr = activity_hotel_reserve_phone_card.getText().toString();
        if ("".equals(activity_hotel_reserve_phone_nameStr)) {
            Toast.makeText(this, "请输入正确的联系人", Toast.LENGTH_SHORT).show();
        } else if ("".equals(activity_hotel_reserve_phoneStr)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if ("".equals(activity_hotel_reserve_phone_cardStr)) {
            Toast.makeText(this, "请输入正确的身份证", Toast.LENGTH_SHORT).show();
        } else {
            AjaxParams ps = new AjaxParams();
            ps.put("uid", MyApplication.sp.getUid());
            ps.put("type", "hotel");
            ps.put("id", getIntent().getStringExtra("id"));
            ps.put("gstname", activity_hotel_reserve_phone_nameStr);
            ps.put("gsttel", activity_hotel_reserve_phoneStr);
            ps.put("count", roomNum + "");
            // money is the total cast to int, which drops the fraction: 298.5 is sent as "298".
            ps.put("money", (int) totalAmount + "");
            ps.put("docno", activity_hotel_reserve_phone_cardStr);
            // Dates are read back from the labels, which init and onActivityResult keep equal to
            // startDate and endDate.
            ps.put("bd", activity_hotel_details_rz.getText().toString());
            ps.put("ed", activity_hotel_details_lj.getText().toString());

            // Guests are keyed by name in a HashMap, so two guests with the same name, including
            // two blank names, collapse into one entry holding the later card number. The map is
            // serialized to JSON as the profile parameter.
            HashMap guestMap = new HashMap();
            for (int i = 0; i < list.size(); i++) {
                guestMap.put(list.get(i).getName(), list.get(i).getCard());
            }
            ps.put("profile", new Gson().toJson(guestMap));
            submitOrder(ps);
        }
    }

    public void submitOrder(AjaxParams ps) {
        // The loading dialog stays up for the whole request and is dismissed on each exit path:
        // success, parse exception and failure.
        final LoadDialog dialog = new LoadDialog(this, "");
        dialog.show();
        MyApplication.http.post("http://2016.hotel-service.example//home/order/add", ps, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                try {
                    Log.e("data", o.toString());
                    // Parsing and every nested payment field read sit inside the try, so a
                    // malformed body or a missing nested object ends in the catch and shows the
                    // network-error toast instead of crashing.
                    HotelReservModel baseModel = new Gson().fromJson(o.toString(), HotelReservModel.class);
                    Log.e("msg", baseModel.getMsg());
                    // Only status 1 opens the cashier, passing the order number, amount and
                    // payment parameters from the response. The server message is toasted whatever
                    // the status.
                    if (1 == baseModel.getStatus()) {
                        Intent intent = new Intent();
                        intent.setClass(HotelReserveActivity.this, CashierActivity.class);
                        intent.putExtra("ordersn", baseModel.getData().getOrdersn());
                        intent.putExtra("money1", baseModel.getData().getMoney());
                        intent.putExtra("sign", baseModel.getData().getAliresult());
                        intent.putExtra("wxappid", baseModel.getData().getWxresult().getPay().getAppid());
                        intent.putExtra("wxnoncestr", baseModel.getData().getWxresult().getPay().getNoncestr());
                        intent.putExtra("wxprepay_id", baseModel.getData().getWxresult().getPay().getPrepayid()
                                .toString());
                        intent.putExtra("wxmch_id", baseModel.getData().getWxresult().getPay().getPartnerid());
                        startActivity(intent);
                    }

                    Toast.makeText(HotelReserveActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(HotelReserveActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(HotelReserveActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.to_pay:
                verification();
                break;
            // The calendar gets the unit price and the current dates, and its result comes back
            // through onActivityResult under request code 1000.
            case R.id.activity_hotel_details_head_rl://修改入住日期
                Intent intent3 = new Intent(this, CalendarSelectionActivity.class);
                intent3.putExtra("praise", newprice);
                intent3.putExtra("startDate", startDate);
                intent3.putExtra("endDate", endDate);
                startActivityForResult(intent3, 1000);
                break;
            case R.id.activity_hotel_reserve_yd://预订须知
                Intent intent4 = new Intent(this, HotelNoticeActivity.class);
                intent4.putExtra("id", getIntent().getStringExtra("id"));
                startActivity(intent4);
                break;
            case R.id.activity_hotel_details_add:
                // Example: with two guests the new row gets number 3 and title 客人3, with empty
                // name and card.
                list.add(new HotelReserveItemModel(list.size() + 1, "客人" + (list.size() + 1), "", ""));
                // Refreshes the adapter with the list that now includes the new row.
                mQuickAdapter.replaceAll(list);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the calendar request (1000) coming back with result code 101 is applied; any other
        // result leaves dates, rooms and total unchanged.
        if (resultCode == 101 && requestCode == 1000) {
            startDate = data.getStringExtra("startData");
            endDate = data.getStringExtra("endData");
            activity_hotel_details_rz.setText(data.getStringExtra("startData"));
            activity_hotel_details_lj.setText(data.getStringExtra("endData"));
            activity_hotel_details_days.setText("共" + data.getIntExtra("days", 0) + "晚");
            activity_hotel_reserve_detail_roomnum.setText("-" + data.getIntExtra("roomNum", 0) + "间");
            roomNum = data.getIntExtra("roomNum", 0);
            // The total is recomputed from the returned rooms and nights with the unchanged unit
            // price, e.g. 2 rooms × 150.0 × 3 nights = 900.0.
            totalAmount = roomNum * newprice * data.getIntExtra("days", 0);
            activity_hotel_reserve_amount.setText("￥ " + totalAmount + "");
        }
    }
}
