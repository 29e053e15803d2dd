/*
 * Shows one red envelope, identified by the id passed in the intent, and lets the user claim it
 * or, once it is claimed, open the sender's service. loadData fetches the envelope detail for the
 * current user and stored location and keeps it in redXqModel. onClick reads that model to decide
 * between claiming and navigating. A successful claim through receiveRedEnvelope sets the envelope
 * status to 1 locally, so the next button press navigates instead of claiming.
 */
package com.selroria.baseapp.czl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.bean.BaseModel;
import com.selroria.baseapp.czl.bean.RedXqModel;
import com.selroria.baseapp.view.LoadDialog;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/*
抢取红包内容
 */
public class MyRedEnvelopeGetActivity extends BaseSwpiteActivity  implements View.OnClickListener{
    private TextView my_red_envelope_get_money;
    private TextView my_red_envelope_get_seller;
    private TextView my_red_envelope_get_msg;
    private Button mGetRedEnven;
    /**
     * Paging values passed unchanged to the inherited loadData overload; this screen does not
     * change them.
     */
    private int page=1;
    private int currentModel;
    /**
     * Envelope id from the launching intent, used in the detail request URL.
     */
    String id;
    /**
     * Stays null until the detail request succeeds; onClick checks it before use.
     */
    RedXqModel redXqModel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_envelope_get);
        init();
    }

    private void init() {
        id=getIntent().getStringExtra("id");
        my_red_envelope_get_money=(TextView)findViewById(R.id.my_red_envelope_get_money);
        my_red_envelope_get_seller=(TextView)findViewById(R.id.my_red_envelope_get_seller);
        my_red_envelope_get_msg=(TextView)findViewById(R.id.my_red_envelope_get_msg);
        mGetRedEnven=(Button)findViewById(R.id.my_red_envelope_my_envelope_get);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mGetRedEnven.setOnClickListener(this);

        loadData();
    }





    public void loadData(){

        // The detail URL carries the user id, envelope id and stored location as path segments. A
        // failed request or an unparsable reply leaves the texts as laid out and redXqModel unset,
        // so the button then does nothing.
        loadData(page, currentModel, "http://api.example/home/redbag/view/uid/"+MyApplication.sp.getUid()+"/id/"+id+"/p_x/"+ MyApplication.sp.getLX()+"/p_y/"+ MyApplication.sp.getLY(), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                try {

                    redXqModel=new Gson().fromJson(t.toString(),RedXqModel.class);
                    my_red_envelope_get_money.setText(redXqModel.getData().getMoney()+"元");
                    my_red_envelope_get_seller.setText(redXqModel.getData().getSender().getName()+"发来的红包");
                    my_red_envelope_get_msg.setText(redXqModel.getData().getMsg());
                    // The server supplies the button label, so it can show whether this envelope
                    // is already claimed.
                    mGetRedEnven.setText(redXqModel.getData().getBtn());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            //区分商家   用户 到商家服务详情你头
            case R.id.my_red_envelope_my_envelope_get:
                // Clicks that come before the detail has loaded are ignored.
                if (!(redXqModel==null||redXqModel.getData()==null)){
                    //判断是否领取
                    if (redXqModel.getData().getStatus()==0){
                        AjaxParams ps = new AjaxParams();
                        ps.put("id", String.valueOf(redXqModel.getData().getId()));
                        ps.put("uid", String.valueOf(redXqModel.getData().getUid()));
                        receiveRedEnvelope(ps);
                    }
                    // The claim request is asynchronous, so right after a claim this check still
                    // sees status 0. Only a later press, after the reply has set status 1,
                    // navigates.
                    if (1==redXqModel.getData().getStatus()){
                        //前往商家

                        RedXqModel.DataBean.SenderBean.ServiceBean serviceBean=redXqModel.getData().getSender().getService();
                        // The sender's role picks the target screen. vip opens a list with the
                        // service id, envelope uid and image; svip opens the service URL in a web
                        // view; seller opens the detail screen with service data and current
                        // coordinates. club and any other role do nothing.
                        switch (redXqModel.getData().getSender().getRole()){
                            case "club":
                                break;
                            case "vip":
                                Intent intent =new Intent(MyRedEnvelopeGetActivity.this,Kuaibao_list_Activity.class);
                                intent.putExtra("id",serviceBean.getId());
                                intent.putExtra("uid",redXqModel.getData().getUid());
                                intent.putExtra("img",serviceBean.getImg());
                                startActivity(intent);
                                break;
                            case "svip":
                                Intent intent1 =new Intent(MyRedEnvelopeGetActivity.this,Web3Activity.class);
                                intent1.putExtra("url",serviceBean.getUrl());
                                startActivity(intent1);
                                break;
                            case "seller":
                                //找到详情界面
                                Intent  intent2= new Intent(MyRedEnvelopeGetActivity.this, BendituijianActivity.class);
                                intent2.putExtra("id",serviceBean.getId());
                                intent2.putExtra("image",serviceBean.getImage());
                                intent2.putExtra("text",serviceBean.getText());
                                intent2.putExtra("title", serviceBean.getTitle());
                                intent2.putExtra("range", serviceBean.getRange());
                                intent2.putExtra("x", MyApplication.sp.getLX());
                                intent2.putExtra("y", MyApplication.sp.getLY());
                                intent2.putExtra("areaid",serviceBean.getAreaid());
                                startActivity(intent2);
                                Log.d("MyRedEnvelopeGetActivity","aa");
                                break;
                        }
                    }
                }
                break;
            default:break;
        }
    }

    /**
     * Posts the claim; a status 1 reply updates the screen and the cached balance, and any other
     * status shows the server's message.
     */
    public void receiveRedEnvelope(AjaxParams ps) {
        final LoadDialog dialog = new LoadDialog(MyRedEnvelopeGetActivity.this,"正在抢红包中...");
        dialog.show();
        MyApplication.http.post("http://api.example//home/redbag/receive",ps, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);

                try {
                    Log.e("data",t.toString());
                   BaseModel  baseModel =new Gson().fromJson(t.toString(),BaseModel.class);
                    Log.e("msg",String.valueOf(baseModel.getMsg()));
                    // Sets status 1 locally so the next press navigates, and adds the envelope
                    // money to the cached balance without rounding: "5.0" plus "1.5" is stored as
                    // "6.5".
                    if(1==baseModel.getStatus()){
                        mGetRedEnven.setText("前往商家");
                        redXqModel.getData().setStatus(1);
                        MyApplication.sp.setBalance(String.valueOf(Double.parseDouble(MyApplication.sp.getBalance())+Double.parseDouble(redXqModel.getData().getMoney())));
                    }else{
                        //不成功
                        Toast.makeText(MyRedEnvelopeGetActivity.this,baseModel.getMsg(),Toast.LENGTH_SHORT).show();

                    }
                    dialog.dismiss();
                } catch (Exception e) {
                    // A malformed reply, or a non-numeric balance or money string, ends here with
                    // the network error toast.
                    e.printStackTrace();
                    dialog.dismiss();
                    Toast.makeText(MyRedEnvelopeGetActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();

                Toast.makeText(MyRedEnvelopeGetActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }



}
