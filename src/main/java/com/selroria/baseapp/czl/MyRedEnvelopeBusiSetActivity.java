/*
 * Shows the merchant's cached wallet balance in yuan and offers two buttons: one opens the
 * sent-envelopes list and the other the full distribution list. Views are looked up and the
 * balance text is filled in onStart rather than onCreate. This reloads the figure from the shared
 * preferences each time the screen becomes visible again, for example after a recharge has updated
 * the cached balance.
 */
package com.selroria.baseapp.czl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/*
商家设计自己的钱
 */
public class MyRedEnvelopeBusiSetActivity extends BaseSwpiteActivity implements View.OnClickListener {
    TextView my_red_envelope_busi_set_balance;
    Button my_red_envelope_busi_set_red;
    Button my_red_envelope_busi_set_all;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_envelope_busi_set);

    }

    @Override
    protected void onStart() {
        super.onStart();
        init();
    }

    /**
     * Runs on every onStart, so it rebinds the views and listeners each time; each new listener
     * replaces the previous one.
     */
    private void init() {
        my_red_envelope_busi_set_red=(Button)findViewById(R.id.my_red_envelope_busi_set_red);
        my_red_envelope_busi_set_all=(Button)findViewById(R.id.my_red_envelope_busi_set_all);
        my_red_envelope_busi_set_balance=(TextView)findViewById(R.id.my_red_envelope_busi_set_balance);
        my_red_envelope_busi_set_balance.setText(MyApplication.sp.getBalance()+"(元)");
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //商家添加监听事件
        my_red_envelope_busi_set_red.setOnClickListener(this);
        my_red_envelope_busi_set_all.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each button opens its own list screen; other views are ignored.
        switch (v.getId()){
            case R.id.my_red_envelope_busi_set_red:
                //发送的
                intent=new Intent(this,MyRedEnvelopeLisBusiToSenttActivity.class);
                startActivity(intent);
                break;
            case R.id.my_red_envelope_busi_set_all:
                //全部的
                intent=new Intent(this,MyRedEnvelopeLisBusiToDistributeActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
