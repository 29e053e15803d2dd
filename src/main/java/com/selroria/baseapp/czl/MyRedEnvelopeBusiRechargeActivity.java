/*
 * Lets a merchant top up their wallet. The entered yuan amount is converted to fen and posted to
 * the wallet payment endpoint, whose reply supplies an order number for a BeeCloud WeChat or
 * Alipay payment. onClick sets the shared fields amount, type and loadingDialog, and withdrawals,
 * recharWx, recharAple and bcCallback read them later, so a click must come before any of them
 * runs. The progress dialog stays up across both the server call and the SDK call, and whichever
 * step ends the flow closes it. On a SUCCESS result the cached balance is raised by the entered
 * amount and the screen closes.
 */
package com.selroria.baseapp.czl;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.bean.PayMentModel;
import com.selroria.baseapp.util.CommUtil;
import com.selroria.baseapp.util.UserHelp;
import com.selroria.baseapp.view.LoadDialog;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/*
 * 商家充值
 */
public class MyRedEnvelopeBusiRechargeActivity extends     BaseSwpiteActivity implements View.OnClickListener{

    private static final String TAG = MyRedEnvelopeBusiRechargeActivity.class.getSimpleName();
    Button my_red_envelope_recharge_wx;
    Button my_red_envelope_recharge_zfb;
    EditText my_red_envelope_recharge_parm1;

    /**
     * Last parsed recharge amount in yuan; each payment step multiplies it by 100 to get fen.
     */
    double amount;
    private ProgressDialog loadingDialog;
    /**
     * Holds "wx" or "zfb", set by the clicked button and read in the server reply to pick the
     * payment channel.
     */
    public String type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_envelope_busi_recharge);
        my_red_envelope_recharge_wx=(Button)findViewById(R.id.my_red_envelope_recharge_wx);
        my_red_envelope_recharge_zfb=(Button)findViewById(R.id.my_red_envelope_recharge_zfb);
        my_red_envelope_recharge_parm1=(EditText)findViewById(R.id.my_red_envelope_recharge_parm1);
        // Opens a number keyboard with a decimal point; text such as "." can still get through,
        // and the parse in onClick catches it.
        my_red_envelope_recharge_parm1.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        my_red_envelope_recharge_wx.setOnClickListener(this);
        my_red_envelope_recharge_zfb.setOnClickListener(this);

        // 微信支付如果需要用到微信支付功能，请使用以下代码进行初始化
        String result = BCPay.initWechatPay(this, "YOUR_WECHAT_APP_ID");
        // A non-null return from initWechatPay carries failure text, which is shown in a toast;
        // onCreate continues either way.
        if (result != null)
            Toast.makeText(this, "微信初始化失败：" + result, Toast.LENGTH_LONG).show();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the SDK state and detaches the WeChat setup made in onCreate when the screen goes
        // away.
        BCPay.clear();
        BCPay.detachWechat();
    }


    @Override
    public void onClick(View v) {
        String moety=my_red_envelope_recharge_parm1.getText().toString();
       // Empty input skips the whole payment flow and only shows the amount prompt in the else
       // branch.
       if (!(moety==null||"".equals(moety.toString()))){
            try {
                amount=Double.parseDouble(moety);
                // Debug log of the amount in fen; it uses a plain cast, while the request uses
                // Math.round.
                Log.e("充值金额",""+(int)(amount*100));
            }catch (NumberFormatException e){
                Toast.makeText(this,"请输入正确的金额",Toast.LENGTH_SHORT).show();
                return;
            }

            // 提示条显示
            loadingDialog = new ProgressDialog(MyRedEnvelopeBusiRechargeActivity.this);
            // This dialog stays visible through both the server request and the SDK call;
            // withdrawals, recharWx and bcCallback each dismiss it on their own exit paths.
            loadingDialog.setMessage("启动第三方支付，请稍候...");
            loadingDialog.setIndeterminate(true);
            loadingDialog.setCancelable(true);
            loadingDialog.show();
            AjaxParams ps = new AjaxParams();

        switch (v.getId()){
            case R.id.my_red_envelope_recharge_wx:
                type="wx";
                // Math.round turns yuan into whole fen without truncating binary error: 0.29 yuan
                // becomes 28.999999999999996 after multiplying, which rounds to 29 rather than 28.
                ps.put("money",String.valueOf((int)Math.round(amount*100)));
                ps.put("paytype", "wx");
                ps.put("uid", MyApplication.sp.getUid());
                // Both buttons send the same money and uid and differ only in paytype.
                withdrawals(ps);
                break;
            case R.id.my_red_envelope_recharge_zfb:
                type="zfb";
                ps.put("money",String.valueOf((int)Math.round(amount*100)));
                ps.put("paytype", "zfb");
                ps.put("uid", MyApplication.sp.getUid());
                withdrawals(ps);
                break;
            default:
                break;
        }
    }
    else{
        Toast.makeText(this,"请输入正确的金额",Toast.LENGTH_SHORT).show();
    }

}
    /**
     * Posts the recharge request; the reply carries a status and an order whose ordersn becomes
     * the bill number for the SDK payment.
     */
    public void withdrawals(AjaxParams ps) {
        final LoadDialog dialog = new LoadDialog(MyRedEnvelopeBusiRechargeActivity.this,"发送中...");
        dialog.show();
        MyApplication.http.post("http://api.example//home/wallet/payment",ps, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object t) {
                super.onSuccess(t);
                try {
                    PayMentModel payMentModel=new Gson().fromJson(t.toString(),PayMentModel.class);

                    // Status 1 means an order was created; the type saved in onClick picks
                    // recharWx or recharAple, and loadingDialog is left open for the SDK step.
                    if(1==payMentModel.getStatus()){
                       if ("wx".equals(type)){
                           recharWx(payMentModel.getOrder().getOrdersn());
                       }
                        if ("zfb".equals(type)){
                            recharAple(payMentModel.getOrder().getOrdersn());
                        }

                    }else{
                      loadingDialog.dismiss();
                      Toast.makeText(MyRedEnvelopeBusiRechargeActivity.this,"网络错误，请重试",Toast.LENGTH_SHORT).show();
                    }
                    // Only the sending dialog closes here; bcCallback closes loadingDialog later.
                    dialog.dismiss();
                } catch (Exception e) {
                    // Any parse problem, such as a reply without an order, ends the flow here with
                    // both dialogs closed.
                    e.printStackTrace();
                    dialog.dismiss();
                    loadingDialog.dismiss();
                    Toast.makeText(MyRedEnvelopeBusiRechargeActivity.this,"网络错误，请重试",Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                dialog.dismiss();
                loadingDialog.dismiss();
                Toast.makeText(MyRedEnvelopeBusiRechargeActivity.this,"网络异常",Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * One completion handler serves both payment channels: it maps SUCCESS, CANCEL, FAIL and
     * UNKNOWN to messages and treats any other value as an invalid return.
     */
    BCCallback bcCallback = new BCCallback() {
        @Override
        public void done(final BCResult bcResult) {
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            // Closes the loading dialog first; the toasts, finish and field reads below are posted
            // with runOnUiThread, so they run on the main thread whichever thread the SDK calls
            // done from.
            loadingDialog.dismiss();
            // 此处关闭loading界面
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    String result = bcPayResult.getResult();

                    if (result.equals("SUCCESS")){
                        Toast.makeText(MyRedEnvelopeBusiRechargeActivity.this, "用户支付成功", Toast.LENGTH_LONG).show();
                        UserHelp.getBalance(MyRedEnvelopeBusiRechargeActivity.this);
                        MyRedEnvelopeBusiRechargeActivity.this.finish();
                        // Updates the cached balance without waiting for a server refresh. A
                        // cached "10.5" plus the field's "20" gives 30.5, which is then passed
                        // through CommUtil.doubleTo2. It reads the input field again rather than
                        // amount.
                        MyApplication.sp.setBalance(CommUtil.doubleTo2(Double.valueOf(MyApplication.sp.getBalance())+Double.valueOf(my_red_envelope_recharge_parm1.getText().toString())));

                    }else if (result.equals("CANCEL"))
                        Toast.makeText(MyRedEnvelopeBusiRechargeActivity.this, "用户取消支付", Toast.LENGTH_LONG).show();
                    else if (result.equals("FAIL")){
                        String toastMsg = "支付失败, 原因: " + bcPayResult.getErrCode() +
                                " # " + bcPayResult.getErrMsg() +
                                " # " + bcPayResult.getDetailInfo();
                        // A missing Alipay parameter error is replaced by a fixed notice that
                        // Alipay test payments are no longer offered.
                        if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET") &&
                                bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
                            toastMsg = "支付失败：由于支付宝政策原因，" +
                                    "故不再提供支付宝支付的测试功能，" +
                                    "给您带来的不便，敬请谅解";
                        }
                        Toast.makeText(MyRedEnvelopeBusiRechargeActivity.this, toastMsg, Toast.LENGTH_LONG).show();
                        Log.e(TAG, toastMsg);
                    }else if (result.equals("UNKNOWN"))
                        Toast.makeText(MyRedEnvelopeBusiRechargeActivity.this, "订单状态未知", Toast.LENGTH_LONG).show();
                    else //invalid return
                        Toast.makeText(MyRedEnvelopeBusiRechargeActivity.this, "invalid return", Toast.LENGTH_LONG).show();


                    // Logs the bill id for any result that carries one, not only for successes.
                    if (bcPayResult.getId() != null)
                        Log.w(TAG, "bill id retrieved : " + bcPayResult.getId());
                }
            });
        }
    };

    /**
     * Starts a WeChat payment for the server order number, passing the bill title and the fen
     * amount; the result arrives in bcCallback.
     */
    public void recharWx(String illNum){
        loadingDialog.show();
        // If WeChat is missing or too old to pay, the flow ends here with a message and the dialog
        // closed.
        if (BCPay.isWXAppInstalledAndSupported()&&
                BCPay.isWXPaySupported()) {
                BCPay.getInstance(this).reqWXPaymentAsync(
                        "示例出行充值",
                        (int) Math.round(amount * 100),
                        illNum,null,bcCallback);
        } else {
            Toast.makeText(this, "您尚未安装微信或者安装的微信版本不支持", Toast.LENGTH_LONG).show();
            loadingDialog.dismiss();
        }
    }
    /**
     * Starts an Alipay payment for the server order number with the same title and fen amount as
     * WeChat; the result arrives in bcCallback.
     */
    public void  recharAple(String illNum){
        Map<String, String> map = new HashMap<>();
        Map<String, String> mapOptional = new HashMap<>();
        //可以由客户自行修改可选参数
        mapOptional.put("客户端", "安卓");
        // Extra key-value fields sent along with the Alipay bill, including the amount in fen
        // again.
        mapOptional.put("consumptioncode", "consumptionCode");
        mapOptional.put("money", String.valueOf((int)Math.round(amount*100)));

                   BCPay.getInstance(this).reqAliPaymentAsync(
                           "示例出行充值",
                        (int) Math.round((amount *100)),
                           illNum,
                        mapOptional,
                        bcCallback);

    }
}
