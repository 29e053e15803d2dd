/*
 * Lets a merchant send a red envelope to a province: the chosen amount, province and message are
 * posted together with the stored user id. On creation it requests a province list into
 * cityListModel and binds the views. Two option rows set isBD, which decides whether the submitted
 * province comes from the tv_sz label or from the tv_zd label filled by the popup chooser.
 * Submitting validates the fields in order and calls distributeRedEnvelope. On a status of 1, that
 * method subtracts the amount from the stored and shown balance and closes the screen after a
 * delay.
 */
package com.selroria.baseapp.czl;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.bean.BaseModel;
import com.selroria.baseapp.czl.bean.CityListModel;
import com.selroria.baseapp.util.CommUtil;
import com.selroria.baseapp.util.UserHelp;
import com.selroria.baseapp.view.LoadDialog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Description:商家红包派发界面
 */
public class MyRedEnvelopeLisBusiToDistributeActivity extends BaseSwpiteActivity implements View.OnClickListener {
    /**
     * page and currentModel are only passed to the inherited loadData for the province request;
     * this class never changes them, so that request always uses page 1 and the default int value
     * 0.
     */
    private int page=1;
    PopupWindow popupWindow;

    LinearLayout
            my_red_envelope_list_busi_to_set_bd,
            my_red_envelope_list_busi_to_set_zd;
    ImageView my_red_envelope_list_busi_to_set_img_1, my_red_envelope_list_busi_to_set_img_2;
    TextView
            my_red_envelope_withdrawals_balance,
            my_red_envelope_list_busi_to_set_tv_zd,
            my_red_envelope_list_busi_to_set_tv_sz,
            my_red_envelope_list_busi_to_back_msg;
    Button my_red_envelope_list_busi_to_set_but;
    EditText
            my_red_envelope_list_busi_to_set_parm1,
            my_red_envelope_list_busi_to_set_parm2;
    private int currentModel;
    String money, province, msg;

    /**
     * Decides which label supplies the province on submit: true reads tv_sz, false reads tv_zd as
     * set from the popup; starts true.
     */
    boolean isBD = true;
    /**
     * Holds the parsed province list; it stays null until a request parses, and createPopWindow
     * will not open the chooser while it is null.
     */
    CityListModel cityListModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_envelope_lis_busi_to_distribute);
        init();
    }

    private void init() {
        // The request is only started here; its callback runs later and writes only cityListModel
        // and toasts, so it does not need the views bound below.
        loadData();
        my_red_envelope_list_busi_to_set_bd = (LinearLayout) findViewById(R.id.my_red_envelope_list_busi_to_set_bd);
        my_red_envelope_list_busi_to_set_zd = (LinearLayout) findViewById(R.id.my_red_envelope_list_busi_to_set_zd);
        my_red_envelope_list_busi_to_set_img_1 = (ImageView) findViewById(R.id.my_red_envelope_list_busi_to_set_img_1);
        my_red_envelope_list_busi_to_set_img_2 = (ImageView) findViewById(R.id.my_red_envelope_list_busi_to_set_img_2);
        my_red_envelope_withdrawals_balance = (TextView) findViewById(R.id.my_red_envelope_ist_busi_to_set_balance);
        my_red_envelope_list_busi_to_set_tv_zd = (TextView) findViewById(R.id.my_red_envelope_list_busi_to_set_tv_zd);
        my_red_envelope_list_busi_to_set_tv_sz = (TextView) findViewById(R.id.my_red_envelope_list_busi_to_set_tv_sz);
        my_red_envelope_list_busi_to_back_msg = (TextView) findViewById(R.id.my_red_envelope_list_busi_to_back_msg);
        my_red_envelope_list_busi_to_set_but = (Button) findViewById(R.id.my_red_envelope_list_busi_to_set_but);
        my_red_envelope_list_busi_to_set_parm1 = (EditText) findViewById(R.id.my_red_envelope_list_busi_to_set_parm1);
        my_red_envelope_list_busi_to_set_parm2 = (EditText) findViewById(R.id.my_red_envelope_list_busi_to_set_parm2);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        my_red_envelope_list_busi_to_set_bd.setOnClickListener(this);
        my_red_envelope_list_busi_to_set_zd.setOnClickListener(this);
        my_red_envelope_list_busi_to_set_but.setOnClickListener(this);
        // An empty stored province is replaced by a fixed default province name; this label is
        // what gets submitted while isBD is true.
        my_red_envelope_list_busi_to_set_tv_sz.setText(("".equals(MyApplication.sp.getSProvince())) ? "湖北省" : MyApplication.sp.getSProvince());
        // The balance comes from stored preferences; distributeRedEnvelope updates this label
        // again after a successful send.
        my_red_envelope_withdrawals_balance.setText(MyApplication.sp.getBalance() + "(元)");
    }


    @Override
    public void onClick(View v) {
        //点击
        switch (v.getId()) {
            case R.id.my_red_envelope_list_busi_to_set_bd:
                // 本地
                my_red_envelope_list_busi_to_set_img_1.setImageResource(R.drawable.gender_icon_selected);
                my_red_envelope_list_busi_to_set_img_2.setImageResource(R.drawable.gender_icon_unselected);
                isBD = true;
                break;
            case R.id.my_red_envelope_list_busi_to_set_zd:
                // 指定
                my_red_envelope_list_busi_to_set_img_2.setImageResource(R.drawable.gender_icon_selected);
                my_red_envelope_list_busi_to_set_img_1.setImageResource(R.drawable.gender_icon_unselected);
                // When the list hasn't loaded, createPopWindow shows a toast, retries loading and
                // switches the icons back, but isBD is still set to false on the next line.
                createPopWindow(my_red_envelope_list_busi_to_set_zd);
                isBD = false;
                break;
            case R.id.my_red_envelope_list_busi_to_set_but:
                // Checks run amount, then province, then message; the first failure shows a toast
                // and nothing is sent.
                money = my_red_envelope_list_busi_to_set_parm1.getText().toString();
                if (!"".equals(money)&&money!=null){
                    // parseAmount gives -1 for non-integer text, so "12.5" or "abc" fail here just
                    // like "499"; "500" is the smallest amount accepted.
                    if (parseAmount(money.toString())<500){
                        Toast.makeText(this,"请输入正确的红包金额",Toast.LENGTH_SHORT).show();
                    }else {
                        if (isBD){
                            province = my_red_envelope_list_busi_to_set_tv_sz.getText().toString();
                        }else {
                            province = my_red_envelope_list_busi_to_set_tv_zd.getText().toString();
                        }
                        // Rejects an empty province and one literal string that is not treated as
                        // a real choice.
                        if (!"".equals(province)&&!"指定省份城市".equals(province)){
                            msg = my_red_envelope_list_busi_to_set_parm2.getText().toString();
                            if (!"".equals(msg)&&msg!=null){
                                // The amount goes out as the raw typed text rather than the parsed
                                // int.
                                AjaxParams ps = new AjaxParams();
                                ps.put("money",money);
                                ps.put("province",province);
                                ps.put("msg",msg);
                                ps.put("uid",MyApplication.sp.getUid());
                                distributeRedEnvelope(ps);
                            }else {
                                Toast.makeText(this,"请输入正确留言",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(this,"请输入正确城市",Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    Toast.makeText(this,"请输入正确的红包金额",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Any NumberFormatException yields -1, including decimals and values beyond int range such as
     * "3000000000", so callers can compare against a minimum without catching.
     */
    private static int parseAmount(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private void createPopWindow(View v) {
        if (cityListModel==null){
            Toast.makeText(this,"城市列表加载失败，请稍后重试",Toast.LENGTH_SHORT).show();
            loadData();
            my_red_envelope_list_busi_to_set_img_1.setImageResource(R.drawable.gender_icon_selected);
            my_red_envelope_list_busi_to_set_img_2.setImageResource(R.drawable.gender_icon_unselected);
        }else {
            // Builds the popup body with one inflated row per entry of cityListModel.getData(), in
            // list order, inside the pop_tv container.
            View popupWindow_view = getLayoutInflater().inflate(R.layout.activity_popupwindow_right, null, false);
            LinearLayout ll = (LinearLayout) popupWindow_view.findViewById(R.id.pop_tv);
            for (int i=0;i<cityListModel.getData().size();i++){
                View view = getLayoutInflater().inflate(R.layout.popup_window_itme, null, false);
                TextView tv = (TextView) view.findViewById(R.id.pop_itme_tv);
                tv.setText(cityListModel.getData().get(i));
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A tap copies the entry's text into tv_zd, which submit reads while isBD
                        // is false, then closes the popup.
                        my_red_envelope_list_busi_to_set_tv_zd.setText(tv.getText().toString());
                        popupWindow.dismiss();
                    }
                });
                ll.addView(view);
            }
            // An empty TextView is appended after the last entry row.
            ll.addView(new TextView(this));
            // 800 px wide, full height and focusable; the field is overwritten on each open, so it
            // references only the latest popup.
            popupWindow = new PopupWindow(popupWindow_view, 800, LinearLayout.LayoutParams.MATCH_PARENT, true);
            popupWindow.setAnimationStyle(R.style.AnimationFade);
            popupWindow.showAtLocation(v, Gravity.RIGHT, 0, 0);
            // A touch on the popup's root view dismisses it and clears the field; returning false
            // leaves the event unconsumed.
            popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    return false;
                }
            });
        }

    }
    public void loadData(){
        // The callback parses the response body with Gson into CityListModel.
        loadData(page, currentModel, "http://redbag.example//home/redbag/province", new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                Log.e("data",t);
                super.onSuccess(t);
                try {
                    // A parse failure leaves cityListModel unchanged (null on the first load), so
                    // the chooser keeps refusing to open until a later load succeeds.
                    cityListModel=new Gson().fromJson(t.toString(),CityListModel.class);

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(MyRedEnvelopeLisBusiToDistributeActivity.this,"城市列表加载失败",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // A network failure only shows a toast; the next tap on the tv_zd option retries
                // through createPopWindow.
                Toast.makeText(MyRedEnvelopeLisBusiToDistributeActivity.this,"城市列表加载失败",Toast.LENGTH_SHORT).show();

            }
        });
    }
    public void distributeRedEnvelope(AjaxParams ps) {
        // One dialog per request; every path below dismisses it: rejected status, success,
        // exception and network failure.
        final LoadDialog dialog = new LoadDialog(this, "派发中...");
        dialog.show();
        MyApplication.http.post("http://redbag.example//home/redbag/sendtobag", ps, new AjaxCallBack<Object>() {
            @Override

            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    Log.e("data",t.toString());
                    BaseModel baseModel = new Gson().fromJson(t.toString(), BaseModel.class);
                    Log.e("msg", baseModel.getMsg());
                    // Any status other than 1 counts as a rejection, and the server's msg is shown
                    // as is.
                    if (1 != baseModel.getStatus()) {
                        dialog.dismiss();
                        Toast.makeText(MyRedEnvelopeLisBusiToDistributeActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The shown balance is the stored balance minus the money field; e.g. stored
                    // "800" and money "500" give 300.0 before CommUtil.doubleTo2 formats it.
                    my_red_envelope_withdrawals_balance.setText(CommUtil.doubleTo2(Double.valueOf(MyApplication.sp.getBalance())-Double.valueOf(money)) + "(元)");
                    UserHelp.getBalance(MyRedEnvelopeLisBusiToDistributeActivity.this);
                    Toast.makeText(MyRedEnvelopeLisBusiToDistributeActivity.this,"发送成功",Toast.LENGTH_SHORT).show();
                    // The stored balance gets the same subtraction, here using the amount field's
                    // current text; non-numeric text in either value throws and ends in the catch
                    // block.
                    MyApplication.sp.setBalance(CommUtil.doubleTo2(Double.valueOf(MyApplication.sp.getBalance())-Double.valueOf(my_red_envelope_list_busi_to_set_parm1.getText().toString())));
                    // Closing three seconds later leaves the success toast on screen before the
                    // activity finishes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 3000);

                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(MyRedEnvelopeLisBusiToDistributeActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(MyRedEnvelopeLisBusiToDistributeActivity.this,"网络异常",Toast.LENGTH_SHORT).show();

            }
        });
    }
}
