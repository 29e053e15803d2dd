/*
 * Shows a ticket booking form for an existing order and submits it as a new order. onCreate only
 * starts a GET for the order details; when that returns, the JSON becomes mOnlineBookingMode2 and
 * init wires the views, fills them and builds the date chips, so no view field or model is usable
 * before that response arrives. The quantity field, the plus and minus buttons and the text
 * watcher all keep the total label and allPrice in step. Booking checks login and the form, posts
 * the order, and on status 1 opens CashierActivity with the payment fields from the reply.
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
import com.selroria.baseapp.czl.bean.OnlineBookingMode2;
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

public class OnlineBooking1Activity extends BaseSwpiteActivity implements View.OnClickListener{

    //预定

    TextView activity_online_booking_jia,activity_online_booking_jian,bt_yuyue;
    EditText activity_online_booking_xs;
    /**
     * Quantity and per-ticket price as parsed on each click in onClick; the price is reparsed from
     * the model every time rather than cached.
     */
    int activity_online_booking_xsInt,activity_online_booking_tv_newprice1;
    String activity_online_booking_xsStr;
    Calendar calendar;

    /**
     * Total in whole units, set by the text watcher (count times price, truncated by the int cast)
     * and by the plus and minus buttons; inspect refuses to post while it is 0.
     */
    int  allPrice;

    /**
     * Weekday labels for the two date chips, chosen in newTextView from the weekday of the day
     * after the base date.
     */
    String tadayWeek = "",tomorrowWeek = "";//今天明天星期
    TextView activity_online_booking_xz;

    TextView tv2,tv3,tv_1,tv_2,tv_3,tv_4_dj;
    ImageView img_next;

    Intent intent;

    EditText cyr,sjh;//出游人、手机号

    LinearLayout data_horizon, add_date;

    StringBuffer data;
    String cyrStr,sjhStr ,taday,tomorrow;

    /**
     * Date sent as "date" in the order; newTextView resets it to the first chip's yyyy-MM-dd, and
     * the chip click handlers switch it.
     */
    String dataChecked;

    /**
     * The three chips in display order; the first two click handlers reach each other by index 0
     * and 1, so the list must be cleared before they are added again.
     */
    List<TextView> textViewList;

    OnlineBookingMode2 mOnlineBookingMode2;

    OnlineDesilModel mOnlineDesilModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_booking1);

        // Everything else waits for the order details; init runs only from the success callback of
        // this request.
        toGetData();
    }

    //初始化数据
    public void init(){
        //返回
        ImageView img_back = (ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //预定
        bt_yuyue = (TextView) findViewById(R.id.bt_yuyue);
        activity_online_booking_jia = (TextView) findViewById(R.id.activity_online_booking_jia);
        activity_online_booking_jian = (TextView) findViewById(R.id.activity_online_booking_jian);
        activity_online_booking_xs = (EditText) findViewById(R.id.activity_online_booking_xs);
        activity_online_booking_xz = (TextView) findViewById(R.id.activity_online_booking_xz);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        img_next = (ImageView) findViewById(R.id.img_next);

        // Leaving the quantity field empty puts back "1", so onClick and inspect do not read an
        // empty count after focus moves.
        activity_online_booking_xs.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && "".equals(((EditText)v).getText().toString())){
                    activity_online_booking_xs.setText("1");
                }
            }
        });

        activity_online_booking_xs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field is skipped because Integer.parseInt("") would throw; for count 2
                // and price "50" the label reads "总额 ：￥100.0元" since the product is a double, and
                // allPrice becomes 100.
                if (!"".equals(s.toString())){
                    tv_3.setText("总额 ：￥" + Integer.parseInt(s.toString())*Double.parseDouble( mOnlineBookingMode2.getData().getPrice())+"元");
                    allPrice = (int) (Integer.parseInt(s.toString())*Double.parseDouble( mOnlineBookingMode2.getData().getPrice()));
                }
            }
        });

        tv_1 = (TextView) findViewById(R.id.tv_1);
        tv_2 = (TextView) findViewById(R.id.tv_2);
        tv_3 = (TextView) findViewById(R.id.tv_3);
        tv_4_dj = (TextView) findViewById(R.id.tv_4_dj);
        cyr = (EditText) findViewById(R.id.cyr);
        sjh = (EditText) findViewById(R.id.sjh);



        // The list must exist before initcreate, because newTextView clears and fills it.
        textViewList = new ArrayList<>();
        data_horizon  = (LinearLayout) findViewById(R.id.data_horizon);
        // Runs after tv_1..tv_4_dj, cyr and sjh are found, because it writes into all of them.
        initcreate();

        bt_yuyue.setOnClickListener(this);
        activity_online_booking_jia.setOnClickListener(this);
        activity_online_booking_jian.setOnClickListener(this);
        activity_online_booking_xz.setOnClickListener(this);
        img_next.setOnClickListener(this);
    }

    public void  initcreate(){
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        // Bcancel "1" shows as refundable; any other value, including null, shows as
        // non-refundable.
        tv2.setText("1".equals(mOnlineBookingMode2.getData().getBcancel())?"可退":"不可退");
        tv3.setText(mOnlineBookingMode2.getData().getCancelmemo());
        tv_1.setText(mOnlineBookingMode2.getData().getTicketname());
        tv_2.setText(mOnlineBookingMode2.getData().getCostincludes());
        // This total from getMoney is replaced when the count is set below, since that setText
        // fires the text watcher, which recomputes count times price whenever the count is not
        // empty.
        tv_3.setText("总额 ：￥" + mOnlineBookingMode2.getData().getMoney()+"元");
        tv_4_dj.setText("￥" + mOnlineBookingMode2.getData().getPrice()+"元");
        cyr.setText(mOnlineBookingMode2.getData().getGstname());
        sjh.setText(mOnlineBookingMode2.getData().getTel());
        activity_online_booking_xs.setText(mOnlineBookingMode2.getData().getCount());
        try {
            // The order date is the base for the chips; if it does not match yyyy-MM-dd the
            // exception is only printed and no chips are built.
            newTextView(simpleDateFormat.parse(mOnlineBookingMode2.getData().getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    /**
     * Adds three chips to data_horizon: the given date, the next day, and a "more dates" chip that
     * opens a date picker. It does not remove old views, so the date listener clears the layout
     * before calling it again.
     */
    public void newTextView(Date date){
        textViewList.clear();
        calendar = new GregorianCalendar();
        calendar.setTime(date);
        // After this add, calendar holds the next day and keeps it; the weekday switch below and
        // the date picker's start values both read from it.
        calendar.add(calendar.DATE, 1);//把日期往后增加一天，整数  往后推，负数往前移动
        Date date1 = calendar.getTime(); //这个时间就是日期往后推一天的结果

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        taday = formatter.format(date);
        tomorrow = formatter.format(date1);

        // The switch reads the weekday of the next day, so tomorrowWeek is that weekday and
        // tadayWeek is the one before it; a next day of Sunday labels the base date Saturday.
        switch (calendar.get(calendar.DAY_OF_WEEK)){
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
            mTextView.setLineSpacing(0,1);
            mTextView.setTextColor(this.getResources().getColor(R.color.title_huise));
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(10,0,0,0);
            switch (i){
                case 0:
                    // substring(5) drops the "yyyy-" prefix, so a "yyyy-MM-dd" date shows as
                    // "MM-dd" under its weekday.
                    mTextView.setText(tadayWeek +"\n"+taday.substring(5,    taday.length()));
                    mTextView.setBackgroundResource(R.drawable.textview_border14);
                    // The first chip starts selected, and this resets dataChecked to the padded
                    // form of the date that was passed in.
                    dataChecked = taday;   //初始选择的日期
                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Selecting one of the first two chips highlights it and dims the
                            // other; the third chip is never highlighted.
                            mTextView.setBackgroundResource(R.drawable.textview_border14);
                            textViewList.get(1).setBackgroundResource(R.drawable.textview_border13);
                            dataChecked = taday;
                        }
                    });
                    break;
                case 1:
                    // Both dates share the same "yyyy-MM-dd" format, so cutting tomorrow to
                    // taday's length gives the same "MM-dd" part.
                    mTextView.setText(tomorrowWeek +"\n"+tomorrow.substring(5,    taday.length()));
                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mTextView.setBackgroundResource(R.drawable.textview_border14);
                            textViewList.get(0).setBackgroundResource(R.drawable.textview_border13);
                            dataChecked = tomorrow;
                        }
                    });
                    break;
                case 2:
                    mTextView.setText("更多\n日期");
                    Drawable drawable = this.getResources().getDrawable(R.drawable.ic_arrow_rigth_gray);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    mTextView.setCompoundDrawables(null, null, drawable, null);
                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // calendar was moved one day ahead, so one is subtracted from its day
                            // of month to start the picker near the base date; the picked value
                            // arrives in mdateListener.
                            DatePickerDialog dateDialog =
                                    new DatePickerDialog(OnlineBooking1Activity.this,
                                            mdateListener,
                                            calendar.get(calendar.YEAR),
                                            calendar.get(calendar.MONTH),
                                            calendar.get(calendar.DAY_OF_MONTH)-1);
                            dateDialog.show();
                        }
                    });
                    break;
            }
            mTextView.setLayoutParams(layoutParams);
            data_horizon.addView(mTextView);

            textViewList.add(mTextView);
        }
    }

    @Override
    public void onClick(View v) {
        // Count and price are read on every click, including those that only open another screen.
        activity_online_booking_xsStr = activity_online_booking_xs.getText().toString();
        activity_online_booking_xsInt = TextUtils.isEmpty(activity_online_booking_xsStr) ? 0 : Integer.parseInt(activity_online_booking_xsStr);
        // The price must parse as a whole number here, whereas the text watcher accepts a decimal
        // price.
        activity_online_booking_tv_newprice1 = Integer.parseInt( mOnlineBookingMode2.getData().getPrice());
        // The incoming intent is reused for the next screens, so its extras, such as "ddid",
        // travel along with any extras added below.
        Intent intent1 = getIntent();
        switch (v.getId()){
            case R.id.activity_online_booking_jian:
                // Nothing changes at 0, so the count never drops below zero through this button.
                if (activity_online_booking_xsInt > 0){
                    activity_online_booking_jian.setBackgroundResource(R.drawable.textview_border14);
                    activity_online_booking_jian.setEnabled(true);
                    // This setText fires the text watcher first; the tv_3 and allPrice lines below
                    // then overwrite its result with the integer product.
                    activity_online_booking_xs.setText("" + (activity_online_booking_xsInt - 1));
                    bt_yuyue.setBackgroundColor(Color.rgb(255, 85, 0));
                    // Reaching 0 disables the minus button and gives the book button its lighter
                    // color; any other result keeps minus enabled with its active style.
                    if (activity_online_booking_xsInt - 1 == 0){
                        activity_online_booking_jian.setEnabled(false);
                        activity_online_booking_jian.setBackgroundResource(R.drawable.textview_border13);activity_online_booking_jian.setTextColor(this.getResources().getColor(R.color.title_huise_));
                        bt_yuyue.setBackgroundColor(Color.rgb(255, 124, 76));
                    }else{
                        activity_online_booking_jian.setBackgroundResource(R.drawable.textview_border14);
                        activity_online_booking_jian.setTextColor(this.getResources().getColor(R.color.title_huise__));
                    }
                    // For a count of 3 and price 50 the label becomes "总额 ：￥100元" and allPrice
                    // 100.
                    tv_3.setText("总额 ：￥"+(activity_online_booking_xsInt -1)*activity_online_booking_tv_newprice1+"元");
                    allPrice = (activity_online_booking_xsInt-1)*activity_online_booking_tv_newprice1;
                }
                break;
            case R.id.activity_online_booking_jia:

                bt_yuyue.setBackgroundColor(Color.rgb(255, 85, 0));
                // As with minus, the watcher runs on this setText and the lines below overwrite
                // tv_3 with the integer total.
                activity_online_booking_xs.setText(""+(activity_online_booking_xsInt+1));
                activity_online_booking_jian.setEnabled(true);
                activity_online_booking_jian.setBackgroundResource(R.drawable.textview_border14);
                activity_online_booking_jian.setTextColor(this.getResources().getColor(R.color.title_huise__));
                tv_3.setText("总额 ：￥"+(activity_online_booking_xsInt+1)*activity_online_booking_tv_newprice1+"元");
                allPrice = (activity_online_booking_xsInt+1)*activity_online_booking_tv_newprice1;
                break;
            case R.id.bt_yuyue:
                // Only validates and, if every check passes, posts; navigation then happens in
                // post's callback.
                inspect();//验证


                break;
            case R.id.img_next:
                intent1.setClass(this, TicketListActivity.class);
                startActivity(intent1);
                break;
            case R.id.activity_online_booking_xz:
                intent1.setClass(this, YuDingTypeActivity.class);
                intent1.putExtra("costincludes",mOnlineBookingMode2.getData().getCostincludes());
                intent1.putExtra("booktime",mOnlineBookingMode2.getData().getAdd_time());
                startActivity(intent1);
                break;

        }
    }

    /**
     * Checks run in a fixed order and only the first failure shows a toast. With no saved uid it
     * opens LoginActivity and returns before any other check; after that come a zero count, an
     * empty traveller, an empty phone, and a zero allPrice.
     */
    public void inspect(){
        // The count is read again here because the field can be edited without going through
        // onClick.
        activity_online_booking_xsInt = TextUtils.isEmpty(activity_online_booking_xs.getText().toString()) ? 0 : Integer.parseInt(activity_online_booking_xs.getText().toString());
        cyrStr = cyr.getText().toString();
        sjhStr = sjh.getText().toString();
        if (TextUtils.isEmpty(MyApplication.sp.getUid())){
            Intent intent4 = new Intent();
            intent4.setClass(this, LoginActivity.class);
            startActivity(intent4);
            return;
        }

        if (activity_online_booking_xsInt == 0)
            Toast.makeText(this,"请选择门票数量",Toast.LENGTH_SHORT).show();
        else if ("".equals(cyrStr))
            Toast.makeText(this,"请输入正确的出游人",Toast.LENGTH_SHORT).show();
        else if ("".equals(sjhStr))
            Toast.makeText(this,"请输入正确的手机号",Toast.LENGTH_SHORT).show();
        else if (this.allPrice == 0){
            Toast.makeText(this,"本订单不能支付！",Toast.LENGTH_SHORT).show();
        } else {
            // Builds the order from the model's tid and price, the current user, the selected
            // date, and the form's traveller, count and phone; paytype is always sent empty.
            AjaxParams ps = new AjaxParams();
            ps.put("tid",mOnlineBookingMode2.getData().getTid());//: 提交数据
            ps.put("uid",MyApplication.sp.getUid());   //: 提交数据
            ps.put("price",mOnlineBookingMode2.getData().getPrice());   //: 门票价格
            ps.put("date",dataChecked);   //: 预订日期yyyy-mm-dd
            ps.put("gstname",cyrStr);   //: 出行人
            ps.put("count",activity_online_booking_xs.getText().toString());   //: 张数
            ps.put("tel",sjhStr);   //: 预定手机号
            ps.put("paytype","");   //: paytype
            post(ps);
        }
    }
    //dialog
    public void post(AjaxParams ps){
        // The loading dialog is dismissed on every path: bad status, success, a parse exception,
        // and request failure.
        final LoadDialog dialog = new LoadDialog(this, "请稍后...");
        dialog.show();
        MyApplication.http.post("http://travel.example//home/seller/order", ps, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    // Any status other than 1 shows the server's "msg"; if the body is not JSON or
                    // lacks a key, the catch below shows "提交失败".
                    if (1 != new JSONObject(t.toString()).getInt("status")) {
                        dialog.dismiss();
                        Toast.makeText(OnlineBooking1Activity.this, new JSONObject(t.toString()).getString("msg"), Toast.LENGTH_SHORT).show();
                    } else {

                        // Only the first element of the reply's data list is used; if the list is
                        // empty, the exception lands in the catch and the user sees "提交失败".
                        mOnlineDesilModel = new Gson().fromJson(t.toString(), OnlineDesilModel.class);
                        dialog.dismiss();
                        Intent  intent = new Intent();

                        intent.setClass(OnlineBooking1Activity.this, CashierActivity.class);
                        intent.putExtra("service", mOnlineDesilModel.getData().get(0).getService());
                        intent.putExtra("ordersn", mOnlineDesilModel.getData().get(0).getOrdersn());
                        intent.putExtra("money", mOnlineDesilModel.getData().get(0).getMoney());
                        // The "aliresult" value travels as "sign", and the "wxresult" fields as
                        // the "wx"-prefixed extras below.
                        intent.putExtra("sign", mOnlineDesilModel.getData().get(0).getAliresult());
                        // The displayed total text goes along as "money1", next to the server's
                        // "money".
                        intent.putExtra("money1",tv_3.getText().toString());

                        intent.putExtra("wxappid", mOnlineDesilModel.getData().get(0).getWxresult().getAppid());
                        intent.putExtra("wxnoncestr", mOnlineDesilModel.getData().get(0).getWxresult().getNonce_str());
                        intent.putExtra("wxsign", mOnlineDesilModel.getData().get(0).getWxresult().getSign());
                        intent.putExtra("wxprepay_id", mOnlineDesilModel.getData().get(0).getWxresult().getPrepay_id());
                        intent.putExtra("wxmch_id", mOnlineDesilModel.getData().get(0).getWxresult().getMch_id());
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(OnlineBooking1Activity.this, "提交失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(OnlineBooking1Activity.this, strMsg, Toast.LENGTH_SHORT).show();
            }
        });

    }

    //选择日期
    private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // Month is zero-based from the picker, hence the +1; the string is not zero-padded
            // (month index 2, day 5 gives "-3-5"), but newTextView reformats it and case 0 resets
            // dataChecked to the padded form.
            dataChecked = year + "-" + (monthOfYear+1)+"-"+ dayOfMonth ;

            // Clears the old chips before newTextView adds three new ones for the picked date.
            data_horizon.removeAllViews();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                newTextView(simpleDateFormat.parse(dataChecked));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    };

    public void toGetData(){
        // Builds the URL from the saved uid and the "ddid" extra of the launching intent.
        String url = "http://travel.example/home/seller/orderview/uid/"+MyApplication.sp.getUid()+"/id/"+getIntent().getStringExtra("ddid");
        MyApplication.http.get(url, new AjaxCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                // Once the parsed model is stored, init can run, because every view-filling step
                // reads mOnlineBookingMode2.
                mOnlineBookingMode2 = new Gson().fromJson(t.toString(), OnlineBookingMode2.class);
                init();
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                // On failure only a toast is shown; init never runs, so the form stays unbound and
                // its buttons have no listeners.
                Toast.makeText(OnlineBooking1Activity.this,strMsg , Toast.LENGTH_LONG).show();
            }
        });
    }
}
