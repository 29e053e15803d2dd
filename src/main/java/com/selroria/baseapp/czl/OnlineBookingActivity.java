/*
 * Lets the user order tickets for an item whose name, unit price, refund rule and cost notes
 * arrive as intent extras, then submits the order and opens the cashier screen with the returned
 * payment parameters. init wires the views and the count field, and newTextView builds a row of
 * date chips. The count field, the plus and minus buttons and the chips all write shared fields:
 * allPrice holds count times unit price and dataChecked holds the chosen date. inspect reads those
 * fields, checks login and input, and hands the order to post. post sends the request and routes
 * the reply either to a toast or to CashierActivity.
 */
package com.selroria.baseapp.czl;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.activity.TicketListActivity;
import com.selroria.baseapp.czl.bean.OnlineDesilModel;
import com.selroria.baseapp.view.LoadDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 购票页面
 *
 * */

public class OnlineBookingActivity extends BaseSwpiteActivity implements View.OnClickListener {
    TextView bt_yuyue;
    TextView tv_1;
    TextView tv_2;
    TextView tv_3;
    TextView tv_4_dj;
    TextView activity_online_booking_jia;
    TextView activity_online_booking_jian;
    TextView activity_online_booking_xz;
    EditText activity_online_booking_xs;
    EditText cyr;
    EditText sjh;
    ImageView img_next;
    TextView tv2;
    TextView tv3;
    String activity_online_booking_xsStr;
    String cyrStr;
    String sjhStr;
    String dataChecked;
    int activity_online_booking_xsInt;
    /**
     * Unit price parsed from the "tv_newprice1" extra on every click, so it always matches the
     * intent.
     */
    int activity_online_booking_tv_newprice1;
    /**
     * Order total in whole units, count times unit price; inspect refuses to submit while it is 0.
     */
    int allPrice;
    /**
     * Visit date of the first chip as yyyy-MM-dd, with tomorrow holding the next day in the same
     * form; both are rebuilt by newTextView.
     */
    String taday;
    String tadayWeek = "";
    String tomorrowWeek = "";
    String tomorrow;
    LinearLayout add_date;
    StringBuffer data;
    LinearLayout data_horizon;
    /**
     * Date chips in the order added: 0 is the base date, 1 the next day, 2 opens the date picker;
     * the click handlers of chips 0 and 1 reach each other by index.
     */
    List<TextView> textViewList;
    Intent intent;
    OnlineDesilModel mOnlineDesilModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_booking);
        init();
    }


    public void init() {
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bt_yuyue = (TextView) findViewById(R.id.bt_yuyue);
        activity_online_booking_jia = (TextView) findViewById(R.id.activity_online_booking_jia);
        activity_online_booking_jian = (TextView) findViewById(R.id.activity_online_booking_jian);
        //  EditText
        activity_online_booking_xs = (EditText) findViewById(R.id.activity_online_booking_xs);

        activity_online_booking_xz = (TextView) findViewById(R.id.activity_online_booking_xz);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        img_next = (ImageView) findViewById(R.id.img_next);
        // Leaving the count field empty resets it to 1, so later Integer.parseInt calls on the
        // field get a number.
        activity_online_booking_xs.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (!b) {
                    if ("".equals(((EditText) view).getText().toString())) {
                        activity_online_booking_xs.setText("1");
                    }
                }
            }
        });
        activity_online_booking_xs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every change to the count recomputes the total, e.g. 3 tickets at a unit price
                // of 50 show and store 150; an empty field is skipped and keeps the last total.
                if (!"".equals(editable.toString())) {
                    tv_3.setText("总额 ：￥" + Integer.parseInt(editable.toString()) * Integer.parseInt(getIntent().getStringExtra("tv_newprice1")) + "元");
                    allPrice = Integer.parseInt(editable.toString()) * Integer.parseInt(getIntent().getStringExtra("tv_newprice1"));
                }
            }
        });

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4_dj = (TextView) findViewById(R.id.tv_4_dj);
        // The refund label depends on the "bcancel" extra being exactly "1"; any other value,
        // including a missing one, shows the non-refundable text.
        tv2.setText("1".equals(getIntent().getStringExtra("bcancel")) ? "可退" : "不可退");
        tv3.setText(getIntent().getStringExtra("cancelmemo"));
        //项目名称
        tv_1.setText(getIntent().getStringExtra("tv_tick1_name"));
        //费用包含
        tv_2.setText(getIntent().getStringExtra("costincludes"));
        //总额
        tv_3.setText("总额 ：￥" + getIntent().getStringExtra("tv_newprice1") + "元");
        //单价
        tv_4_dj.setText("￥" + getIntent().getStringExtra("tv_newprice1") + "元");
        cyr = (EditText) findViewById(R.id.cyr);
        sjh = (EditText) findViewById(R.id.sjh);
        sjh.setText(MyApplication.sp.getPhone());
        data_horizon = (LinearLayout) findViewById(R.id.data_horizon);
        bt_yuyue.setOnClickListener(this);
        activity_online_booking_jia.setOnClickListener(this);
        activity_online_booking_jian.setOnClickListener(this);
        activity_online_booking_xz.setOnClickListener(this);
        img_next.setOnClickListener(this);
        // Setting "1" here fires the watcher above, which sets allPrice to one unit price; tv_3
        // must already be bound at this point, which is why the lookups above come first.
        activity_online_booking_xs.setText("1");
        textViewList = new ArrayList<>();
        newTextView(new Date());
    }

    /**
     * Left one day after the date passed to newTextView; the date picker reads its start values
     * from it.
     */
    Calendar calendar;


    /**
     * Rebuilds the chips for a given base date and resets the selection to that date. Callers
     * other than init must clear data_horizon first, as onDateSet does, or the new chips are
     * appended after the old ones.
     */
    public void newTextView(Date date) {
        textViewList.clear();
        calendar = new GregorianCalendar();
        calendar.setTime(date);
        // calendar stays on the following day; the weekday labels are derived from it
        calendar.add(Calendar.DATE, +1);
        Date date_tomorrow = calendar.getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        taday = formatter.format(date);
        tomorrow = formatter.format(date_tomorrow);
        // Since calendar sits on the next day, its weekday sets tomorrowWeek directly and
        // tadayWeek is the weekday before, e.g. a TUESDAY calendar means the base date is a
        // Monday.
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.SUNDAY:
                tomorrowWeek = "  周日";
                tadayWeek = "  周六";
                break;
            case Calendar.MONDAY:
                tomorrowWeek = "  周一";
                tadayWeek = "  周日";
                break;
            case Calendar.TUESDAY:
                tomorrowWeek = "  周二";
                tadayWeek = " 周一";
                break;
            case Calendar.WEDNESDAY:
                tomorrowWeek = "  周三";
                tadayWeek = "  周二";
                break;
            case Calendar.THURSDAY:
                tomorrowWeek = "  周四";
                tadayWeek = "  周三";
                break;
            case Calendar.FRIDAY:
                tomorrowWeek = "  周五";
                tadayWeek = "  周四";
                break;
            case Calendar.SATURDAY:
                tomorrowWeek = "  周六";
                tadayWeek = "  周五";
                break;
        }
        for (int i = 0; i < 3; i++) {
            final TextView mTextView = new TextView(this);
            mTextView.setBackgroundResource(R.drawable.textview_border13);
            mTextView.setPadding(10, 3, 10, 3);
            mTextView.setLineSpacing(0, 1);
            mTextView.setTextColor(getResources().getColor(R.color.title_huise));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(10, 0, 0, 0);
            switch (i) {
                case 0:
                    // substring(5) drops the year and dash from yyyy-MM-dd, leaving MM-dd under
                    // the weekday.
                    mTextView.setText(tadayWeek + "\n" + taday.substring(5, taday.length()));
                    mTextView.setBackgroundResource(R.drawable.textview_border14);
                    // Chip 0 starts selected, so every rebuild selects the base date.
                    dataChecked = taday;
                    // Selecting a chip swaps the two border drawables between chips 0 and 1 and
                    // stores that chip's date.
                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTextView.setBackgroundResource(R.drawable.textview_border14);
                            textViewList.get(1).setBackgroundResource(R.drawable.textview_border13);
                            dataChecked = taday;
                        }
                    });

                    break;
                case 1:
                    mTextView.setText(tomorrowWeek + "\n" + tomorrow.substring(5, taday.length()));
                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mTextView.setBackgroundResource(R.drawable.textview_border14);
                            textViewList.get(0).setBackgroundResource(R.drawable.textview_border13);
                            dataChecked = tomorrow;
                        }
                    });
                    break;
                case 2:
                    mTextView.setText("更多\n日期");
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_rigth_gray);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTextView.setCompoundDrawables(null, null, drawable, null);
                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // calendar is one day ahead, so subtracting 1 from its day of month
                            // opens the picker at the base date.
                            DatePickerDialog dia = new DatePickerDialog(OnlineBookingActivity.this,
                                    mdateListener, calendar.get(Calendar.YEAR),
                                    calendar.get(Calendar.MONTH),
                                    calendar.get(Calendar.DATE) - 1);
                            dia.show();
                        }
                    });
                    break;
            }
            mTextView.setLayoutParams(layoutParams);
            data_horizon.addView(mTextView);
            textViewList.add(mTextView);
        }
    }

    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker dp, int year, int month, int day) {
            // month is zero-based, hence +1; the unpadded result (month 2, day 5 gives ...-3-5) is
            // parsed and passed to newTextView, which sets dataChecked again in padded yyyy-MM-dd
            // form.
            dataChecked = year + "-" + (month + 1) + "-" + day;
            data_horizon.removeAllViews();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                newTextView(sdf.parse(dataChecked));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void onClick(View view) {
        // Restores an empty count before parsing so every button below works from a number.
        if ("".equals(activity_online_booking_xs.getText().toString())) {
            activity_online_booking_xs.setText("1");
        }
        activity_online_booking_xsStr = activity_online_booking_xs.getText().toString();
        activity_online_booking_xsInt = Integer.parseInt(activity_online_booking_xsStr);
        activity_online_booking_tv_newprice1 = Integer.parseInt(getIntent().getStringExtra("tv_newprice1"));
        // The activity's own intent is reused, so YuDingTypeActivity and TicketListActivity
        // receive all extras this screen was opened with.
        Intent intent = getIntent();
        switch (view.getId()) {
            case R.id.activity_online_booking_jia:
                bt_yuyue.setBackgroundColor(Color.rgb(255, 85, 0));
                // The new text also fires the watcher; the total set below gives the same value.
                activity_online_booking_xs.setText((activity_online_booking_xsInt + 1) + "");
                activity_online_booking_jian.setEnabled(true);
                activity_online_booking_jian.setBackgroundResource(R.drawable.textview_border14);
                activity_online_booking_jian.setTextColor(getResources().getColor(R.color.title_huise__));
                tv_3.setText("总额 ：￥" + (activity_online_booking_xsInt + 1) * activity_online_booking_tv_newprice1 + "元");
                allPrice = (activity_online_booking_xsInt + 1) * activity_online_booking_tv_newprice1;
                break;
            case R.id.activity_online_booking_jian:
                // The count never goes below 0; reaching 0 disables minus, greys it and changes
                // the order button colour.
                if (activity_online_booking_xsInt > 0) {
                    activity_online_booking_jian.setBackgroundResource(R.drawable.textview_border14);
                    activity_online_booking_jian.setEnabled(true);
                    activity_online_booking_xs.setText((activity_online_booking_xsInt - 1) + "");
                    bt_yuyue.setBackgroundColor(Color.rgb(255, 85, 0));
                    // Example: count 1, tap minus, the field shows 0, minus is disabled and the
                    // total becomes 0.
                    if (activity_online_booking_xsInt - 1 == 0) {
                        activity_online_booking_jian.setEnabled(false);
                        activity_online_booking_jian.setBackgroundResource(R.drawable.textview_border13);
                        activity_online_booking_jian.setTextColor(getResources().getColor(R.color.title_huise_));
                        bt_yuyue.setBackgroundColor(Color.rgb(255, 124, 76));
                    } else {
                        activity_online_booking_jian.setBackgroundResource(R.drawable.textview_border14);
                        activity_online_booking_jian.setTextColor(getResources().getColor(R.color.title_huise__));
                    }
                    tv_3.setText("总额 ：￥" + (activity_online_booking_xsInt - 1) * activity_online_booking_tv_newprice1 + "元");
                    allPrice = (activity_online_booking_xsInt - 1) * activity_online_booking_tv_newprice1;
                }
                break;
            case R.id.activity_online_booking_xz:
                intent.setClass(this, YuDingTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_yuyue:
                inspect();
                break;
            case R.id.img_next:
                intent.setClass(this, TicketListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Validates in a fixed order and reports only the first failing check. A user without a stored
     * uid goes to LoginActivity and nothing else is checked.
     */
    public void inspect() {

        activity_online_booking_xsInt = Integer.parseInt(activity_online_booking_xs.getText().toString());
        cyrStr = cyr.getText().toString();
        sjhStr = sjh.getText().toString();
        if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivity(intent);
            return;
        }
        if (activity_online_booking_xsInt == 0) {
            Toast.makeText(this, "请选择门票数量", Toast.LENGTH_SHORT).show();
        } else if ("".equals(cyrStr)) {
            Toast.makeText(this, "请输入正确的出游人", Toast.LENGTH_SHORT).show();
        } else if ("".equals(sjhStr)) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else if (allPrice == 0) {
            Toast.makeText(this, "本订单不能支付！", Toast.LENGTH_SHORT).show();
        } else {
            AjaxParams ps = new AjaxParams();
            // The ticket id comes from the "id" extra and the price sent is the unit price, not
            // the total; the server gets count separately.
            ps.put("tid", getIntent().getStringExtra("id"));
            ps.put("uid", MyApplication.sp.getUid());
            ps.put("price", getIntent().getStringExtra("tv_newprice1"));
            // dataChecked is the base date unless chip 1 was tapped.
            ps.put("date", dataChecked);
            ps.put("gstname", cyrStr);
            ps.put("count", activity_online_booking_xs.getText().toString());
            ps.put("tel", sjhStr);
            ps.put("paytype", "");
            post(ps);
        }
    }

    /**
     * Shows a loading dialog and dismisses it on every outcome: an error status, success, a
     * parsing exception and a network failure.
     */
    public void post(AjaxParams ps) {
        final LoadDialog dialog = new LoadDialog(this, "请稍后...");
        dialog.show();
        MyApplication.http.post("http://api.example//home/seller/order", ps, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);

                try {

                    // Status 1 means success; any other value shows the server's msg field.
                    if (1 != new JSONObject(o.toString()).getInt("status")) {
                        dialog.dismiss();
                        Toast.makeText(OnlineBookingActivity.this, new JSONObject(o.toString()).getString("msg"), Toast.LENGTH_SHORT).show();

                    } else {
                        // Payment fields are all read from the first element of data, with the
                        // WeChat values nested in wxresult; an empty list or a missing object
                        // throws and lands in the catch below.
                        mOnlineDesilModel = new Gson().fromJson(o.toString(),OnlineDesilModel.class);
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setClass(OnlineBookingActivity.this, CashierActivity.class);
//                        Json解析获取获取service参数
                        intent.putExtra("service",mOnlineDesilModel.getData().get(0).getService());

//                        Json解析获取订单号
                        intent.putExtra("ordersn",mOnlineDesilModel.getData().get(0).getOrdersn());
                        //        Json解析金钱的
                        intent.putExtra("money",mOnlineDesilModel.getData().get(0).getMoney());
//                        Json解析签名
                        intent.putExtra("sign",mOnlineDesilModel.getData().get(0).getAliresult());
                        // Passes the displayed total text as shown, not the number in allPrice.
                        intent.putExtra("money1",tv_3.getText().toString());
//        Json解析微信app
                        intent.putExtra("wxappid",mOnlineDesilModel.getData().get(0).getWxresult().getAppid());
//        Json解析微信nonce
                        intent.putExtra("wxnoncestr",mOnlineDesilModel.getData().get(0).getWxresult().getNonce_str());
//        Json解析微信sign
                        intent.putExtra("wxsign",mOnlineDesilModel.getData().get(0).getWxresult().getSign());
//        Json解析微信pre参数
                        intent.putExtra("wxprepay_id",mOnlineDesilModel.getData().get(0).getWxresult().getPrepay_id());
//        Json解析微信mch_id
                        intent.putExtra("wxmch_id",mOnlineDesilModel.getData().get(0).getWxresult().getMch_id());
                        startActivity(intent);
                        // This screen stays on the back stack after the cashier opens.
                        Log.e("OnlineBookingActivity", o.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(OnlineBookingActivity.this, "数据异常，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(OnlineBookingActivity.this, "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
