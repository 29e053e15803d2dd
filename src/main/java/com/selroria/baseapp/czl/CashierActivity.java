/*
 * Cashier screen that reads the order number and amount from intent extras, shows them, and starts
 * a BeeCloud WeChat or Alipay payment for that amount when a pay button is pressed. The amount
 * text goes through extra, which turns any extra into a string, and then parseMoney, which keeps
 * the first number found. Payment outcomes arrive in bcCallback and are shown on the UI thread;
 * only success closes the screen. onDestroy releases BeeCloud's WeChat binding.
 */
package com.selroria.baseapp.czl;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 收银台：显示订单号（extra "ordersn"）和金额（extra "money"，没有时取 "money1" 里的数字），
 * 经 BeeCloud 用微信或支付宝支付，并显示支付结果。
 */
public class CashierActivity extends BaseSwpiteActivity implements View.OnClickListener {
	TextView tv_ordersn, tv_money, tv_pay_result;
	String ordersn;
	/** 支付金额，单位元 **/
	double amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cashier);
		tv_ordersn = (TextView) findViewById(R.id.tv_ordersn);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_pay_wx).setOnClickListener(this);
		findViewById(R.id.btn_pay_zfb).setOnClickListener(this);

		ordersn = extra("ordersn");
		String money = extra("money");
		// Falls back to "money1" only when "money" is absent or empty, because extra returns ""
		// for a missing key.
		amount = parseMoney(money.length() > 0 ? money : extra("money1"));
		tv_ordersn.setText("订单号：" + ordersn);
		tv_money.setText(String.format("应付金额：￥%.2f", amount));

		// A non-null return is treated as an initialization error and shown to the user.
		String result = BCPay.initWechatPay(this, extra("wxappid"));
		if (result != null)
			Toast.makeText(this, "微信初始化失败：" + result, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BCPay.clear();
		BCPay.detachWechat();
	}

	/** 订单页传来的金额可能是数字或文字（如 "总额 ：￥120元"），都按文本读 **/
	private String extra(String key) {
		Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
		return value == null ? "" : String.valueOf(value);
	}

	private static double parseMoney(String text) {
		// Takes the first run of digits with an optional decimal part: "总额 ：￥120元" gives 120,
		// "99.5" gives 99.5, and text with no digits gives 0.
		Matcher m = Pattern.compile("\\d+(\\.\\d+)?").matcher(text);
		return m.find() ? Double.parseDouble(m.group()) : 0;
	}

	@Override
	public void onClick(View v) {
		// The fee is the yuan amount in hundredths, so 120.5 becomes 12050. Rounding keeps 19.99 *
		// 100, which is 1998.9999999999998 as a double, from truncating to 1998. The fee is
		// computed on every click, including back.
		int fee = (int) Math.round(amount * 100);
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_pay_wx:
			if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
				BCPay.getInstance(this).reqWXPaymentAsync("订单支付", fee, ordersn, null, bcCallback);
			} else {
				showResult("您尚未安装微信或者安装的微信版本不支持");
			}
			break;
		case R.id.btn_pay_zfb:
			Map<String, String> mapOptional = new HashMap<String, String>();
			mapOptional.put("客户端", "安卓");
			BCPay.getInstance(this).reqAliPaymentAsync("订单支付", fee, ordersn, mapOptional, bcCallback);
			break;
		default:
			break;
		}
	}

	private void showResult(String msg) {
		tv_pay_result.setText(msg);
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	BCCallback bcCallback = new BCCallback() {
		@Override
		public void done(BCResult bcResult) {
			final BCPayResult bcPayResult = (BCPayResult) bcResult;
			// The callback is not assumed to run on the main thread, so the result views are
			// updated through runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					String result = bcPayResult.getResult();
					if ("SUCCESS".equals(result)) {
						showResult("支付成功");
						finish();
					} else if ("CANCEL".equals(result)) {
						showResult("用户取消支付");
					} else if ("FAIL".equals(result)) {
						showResult("支付失败, 原因: " + bcPayResult.getErrCode() + " # "
								+ bcPayResult.getErrMsg() + " # " + bcPayResult.getDetailInfo());
					} else {
						showResult("订单状态未知");
					}
				}
			});
		}
	};
}
