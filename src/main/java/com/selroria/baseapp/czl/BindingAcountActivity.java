/*
 * Lets the user view and set the account used for wallet payouts. On creation it requests the
 * saved account for the current uid and fills three text fields with account, name and memo. The
 * submit button checks that all three are non-empty and posts them with the uid to
 * AppConfig.TO_BUNDLING. A status of 1 in either response reveals a text view whose tap empties
 * the three fields. The uid comes from MyApplication.sp, and requests go out through the inherited
 * loadData overload and MyApplication.http.
 */
package com.selroria.baseapp.czl;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.bean.BaseModel;
import com.selroria.baseapp.czl.bean.BindingAcountModel;
import com.selroria.baseapp.view.LoadDialog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class BindingAcountActivity extends BaseSwpiteActivity implements View.OnClickListener {

    EditText my_red_envelope_binding_parm1;
    EditText my_red_envelope_binding_parm2;
    EditText my_red_envelope_binding_parm3;
    TextView my_red_envelope_binding_back_msg;
    Button my_red_envelope_binding_but;
    /**
     * Background of the submit button, cast to GradientDrawable so its color can change after a
     * successful bind. The cast throws if the layout gives the button a different drawable type.
     */
    GradientDrawable myGrad;
    TextView tv_jifenjilu;
    /**
     * page and currentModel (default 0) are only passed through to the inherited loadData
     * overload; nothing in this class changes them.
     */
    private int page = 1;
    private int currentModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_account);
        init();
    }

    void init() {
        my_red_envelope_binding_parm1 = (EditText) findViewById(R.id.my_red_envelope_binding_parm1);
        my_red_envelope_binding_parm2 = (EditText) findViewById(R.id.my_red_envelope_binding_parm2);
        my_red_envelope_binding_parm3 = (EditText) findViewById(R.id.my_red_envelope_binding_parm3);
        tv_jifenjilu = (TextView) findViewById(R.id.tv_jifenjilu);
        // Clears the three inputs locally without sending anything to the server.
        tv_jifenjilu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                my_red_envelope_binding_parm1.setText("");
                my_red_envelope_binding_parm2.setText("");
                my_red_envelope_binding_parm3.setText("");
            }
        });
        my_red_envelope_binding_back_msg = (TextView) findViewById(R.id.my_red_envelope_binding_back_msg);
        my_red_envelope_binding_but = (Button) findViewById(R.id.my_red_envelope_binding_but);
        myGrad = (GradientDrawable) my_red_envelope_binding_but.getBackground();
        ImageView img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        my_red_envelope_binding_but.setOnClickListener(this);
        // Called last because the response callback writes into the fields assigned above.
        loadData();
    }

    @Override
    public void onClick(View v) {
        // Text is trimmed first, so input made only of spaces becomes empty and fails the checks
        // below.
        String account = my_red_envelope_binding_parm1.getText().toString().trim();
        String name = my_red_envelope_binding_parm2.getText().toString().trim();
        String memo = my_red_envelope_binding_parm3.getText().toString().trim();

        switch (v.getId()){
            case R.id.my_red_envelope_binding_but:

                    // Checks run in field order and only the first empty field is reported; a
                    // blank account with a filled name still shows the account message.
                    if (isNull(account)) {
                        Toast.makeText(this, "请输入正确的账户", Toast.LENGTH_SHORT).show();
                    } else if (isNull(name)) {
                        Toast.makeText(this, "请输入正确的姓名", Toast.LENGTH_SHORT).show();
                    } else if (isNull(memo)) {
                        Toast.makeText(this, "请输入正确的备注", Toast.LENGTH_SHORT).show();
                    } else {
                        AjaxParams ps = new AjaxParams();
                        ps.put("account", account);
                        ps.put("name", name);
                        ps.put("memo", memo);
                        ps.put("uid", MyApplication.sp.getUid());
                        bindAccount(ps);

                    }

                break;

        }

    }

    public void loadData() {
        // The four-argument loadData is not declared in this class, so it is inherited from
        // BaseSwpiteActivity; the uid is appended as the last path segment.
        loadData(page, currentModel, AppConfig.MYBASE_URL + "/home/wallet/userbank/uid/" + MyApplication.sp.getUid(), new AjaxCallBack<String>() {

            @Override
            public void onSuccess(String t) {
                Log.e("data", t);
                super.onSuccess(t);

                try {
                    BindingAcountModel bindingAcountModel = new Gson().fromJson(t.toString(), BindingAcountModel.class);
                    // Status 1 only reveals the clear option; the fields below are filled whatever
                    // the status.
                    if (1 == bindingAcountModel.getStatus()){
                        tv_jifenjilu.setVisibility(View.VISIBLE);
                    }
                    // A null value becomes an empty string. A missing data object throws, lands in
                    // the catch below and leaves the fields as they were.
                    my_red_envelope_binding_parm1.setText(bindingAcountModel.getData().getBankaccount() == null ? "" : bindingAcountModel.getData().getBankaccount().toString());
                    my_red_envelope_binding_parm2.setText(bindingAcountModel.getData().getBankname() == null ? "" : bindingAcountModel.getData().getBankname().toString());
                    my_red_envelope_binding_parm3.setText(bindingAcountModel.getData().getBankmemo() == null ? "" : bindingAcountModel.getData().getBankmemo().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            // Only the superclass handler runs, so a failed lookup leaves the form empty and shows
            // no message.
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }

        });
    }


    /**
     * Returns true for null or the empty string. The equals call runs first but cannot throw,
     * because it is called on the literal.
     */
    public boolean isNull(String str) {
        if ("".equals(str) || str == null) {
            return true;
        }

        return false;
    }

    public void bindAccount(AjaxParams ps) {
        // The dialog is dismissed on every path below: parsed reply, parse error and network
        // failure.
        final LoadDialog dialog = new LoadDialog(BindingAcountActivity.this, "绑定中...");
        dialog.show();
        MyApplication.http.post(AppConfig.TO_BUNDLING, ps, new AjaxCallBack<Object>() {

            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    Log.e("data", t.toString());
                    BaseModel baseModel = new Gson().fromJson(t.toString(), BaseModel.class);
                    // On status 1 the input backgrounds are removed, the clear option appears and
                    // the button turns grey. Any other status leaves the form as it was but still
                    // shows the server's message.
                    if (1 == baseModel.getStatus()) {
                        my_red_envelope_binding_parm1.setBackground(null);
                        my_red_envelope_binding_parm2.setBackground(null);
                        my_red_envelope_binding_parm3.setBackground(null);
                        tv_jifenjilu.setVisibility(View.VISIBLE);
                        myGrad.setColor(getResources().getColor(R.color.title_huise));
                    }
                    Toast.makeText(BindingAcountActivity.this, baseModel.getMsg(), Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(BindingAcountActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                Toast.makeText(BindingAcountActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
