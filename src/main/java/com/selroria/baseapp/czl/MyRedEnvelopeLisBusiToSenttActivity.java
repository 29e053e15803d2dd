/*
 * Lets a merchant send a red envelope split into a number of shares. Amount, share count and
 * message are posted with the stored user id. The button handler checks only that each field is
 * non-empty before calling sendRedEnvelope. On a status of 1, sendRedEnvelope lowers the shown and
 * stored balance by the amount and closes the screen after three seconds; other outcomes show a
 * toast and leave the screen open.
 */
package com.selroria.baseapp.czl;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.bean.BaseModel;
import com.selroria.baseapp.util.CommUtil;
import com.selroria.baseapp.util.UserHelp;
import com.selroria.baseapp.view.LoadDialog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Description:商家红包发送界面
 */
public class MyRedEnvelopeLisBusiToSenttActivity extends BaseSwpiteActivity implements View.OnClickListener {
    Button my_red_envelope_list_busi_to_sett_but;
    TextView my_red_envelope_list_busi__msg,my_red_envelope_list_busi_to_sett_balance;
    EditText my_red_envelope_list_busi_to_sett_parm1, my_red_envelope_list_busi_to_sett_parm2, my_red_envelope_list_busi_to_sett_parm3;
    String money, qty, msg;
    /**
     * The cast needs the button background to be a GradientDrawable, otherwise init throws
     * ClassCastException.
     */
    GradientDrawable myGrad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_envelope_lis_busi_to_sentt);
        init();
    }

    void init() {
        my_red_envelope_list_busi_to_sett_parm1 = (EditText) findViewById(R.id.my_red_envelope_list_busi_to_sett_parm1);
        my_red_envelope_list_busi_to_sett_parm2 = (EditText) findViewById(R.id.my_red_envelope_list_busi_to_sett_parm2);
        my_red_envelope_list_busi_to_sett_parm3 = (EditText) findViewById(R.id.my_red_envelope_list_busi_to_sett_parm3);
        my_red_envelope_list_busi__msg = (TextView) findViewById(R.id.my_red_envelope_list_busi__msg);
        my_red_envelope_list_busi_to_sett_balance = (TextView) findViewById(R.id.my_red_envelope_list_busi_to_sett_balance);
        my_red_envelope_list_busi_to_sett_but = (Button) findViewById(R.id.my_red_envelope_list_busi_to_sett_but);
        myGrad = (GradientDrawable) my_red_envelope_list_busi_to_sett_but.getBackground();
        // Shows the stored balance with its unit suffix; sendRedEnvelope updates this label after
        // a successful send.
        my_red_envelope_list_busi_to_sett_balance.setText(MyApplication.sp.getBalance()+"(元)");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        my_red_envelope_list_busi_to_sett_but.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_red_envelope_list_busi_to_sett_but:
                // Fields are checked in order amount, shares, message, and only for emptiness, so
                // non-numeric amount or share text is sent as typed.
                money = my_red_envelope_list_busi_to_sett_parm1.getText().toString();
                if (isNull(money)) {
                    Toast.makeText(this, "请输入正确的红包金额", Toast.LENGTH_SHORT).show();
                } else {
                    qty = my_red_envelope_list_busi_to_sett_parm2.getText().toString();
                    if (isNull(qty)) {
                        Toast.makeText(this, "请输入正确的分拆份数", Toast.LENGTH_SHORT).show();
                    } else {
                        msg = my_red_envelope_list_busi_to_sett_parm3.getText().toString();
                        if (isNull(msg)) {
                            Toast.makeText(this, "请输入正确的留言", Toast.LENGTH_SHORT).show();
                        } else {
                            AjaxParams ps = new AjaxParams();
                            ps.put("money", money);
                            ps.put("qty", qty);
                            ps.put("msg", msg);
                            ps.put("uid", MyApplication.sp.getUid());
                            sendRedEnvelope(ps);
                        }
                    }
                }
                break;
        }
    }

    /**
     * True for null as well as for "": "".equals(null) is false, so the null test catches it;
     * whitespace such as "  " counts as filled.
     */
    public boolean isNull(String str) {
        return "".equals(str) || str == null;
    }

    public void sendRedEnvelope(AjaxParams ps) {
        // Created per request and dismissed on every outcome below.
        final LoadDialog dialog = new LoadDialog(this, "发送中...");
        dialog.show();
        MyApplication.http.post("http://redbag.example//home/redbag/sendbag", ps, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    Log.e("data", t.toString());
                    BaseModel baseModel = new Gson().fromJson(t.toString(), BaseModel.class);
                    Log.e("msg", baseModel.getMsg());
                    // Any status other than 1 shows the server's msg and leaves the balance
                    // untouched.
                    if (1 != baseModel.getStatus()) {
                        dialog.dismiss();
                        Toast.makeText(MyRedEnvelopeLisBusiToSenttActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Shown balance is stored balance minus the money field, e.g. "200" minus "50"
                    // gives 150.0 before CommUtil.doubleTo2 formats it.
                    my_red_envelope_list_busi_to_sett_balance.setText(CommUtil.doubleTo2(Double.valueOf(MyApplication.sp.getBalance()) - Double.valueOf(money)) + "(元)");
                    // Runs before the balance refresh; its return value, if any, is not used.
                    UserHelp.isNewCashlisi();
                    UserHelp.getBalance(MyRedEnvelopeLisBusiToSenttActivity.this);
                    Toast.makeText(MyRedEnvelopeLisBusiToSenttActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                    // The stored balance gets the same subtraction using the amount field's
                    // current text; a non-numeric value throws into the catch below.
                    MyApplication.sp.setBalance(CommUtil.doubleTo2(Double.valueOf(MyApplication.sp.getBalance()) - Double.valueOf(my_red_envelope_list_busi_to_sett_parm1.getText().toString())));

                    // The delayed finish leaves time for the long success toast.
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
                    // Any parse or arithmetic exception on this path shows the send-failed toast.
                    Toast.makeText(MyRedEnvelopeLisBusiToSenttActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(MyRedEnvelopeLisBusiToSenttActivity.this, "网络异常", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
