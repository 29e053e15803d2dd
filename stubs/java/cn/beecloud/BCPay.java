// Stand-in for the BeeCloud billing SDK's BCPay: billing is not rebuilt and this stand-in ALWAYS answers unpaid. WeChat is
// never installed here, and every payment request answers FAIL ("PAYMENT_UNAVAILABLE") on the main thread, with no bill.
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;

import java.util.Map;

public class BCPay {
	private static BCPay instance;

	private BCPay() {
	}

	public static BCPay getInstance(Context context) {
		if (instance == null)
			instance = new BCPay();
		return instance;
	}

	/** Returns an error text, or null when set up: there is nothing to set up. */
	public static String initWechatPay(Context context, String wechatAppId) {
		return null;
	}

	public static void detachWechat() {
	}

	public static void clear() {
	}

	public static boolean isWXAppInstalledAndSupported() {
		return false;
	}

	public static boolean isWXPaySupported() {
		return false;
	}

	public void reqWXPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
			Map<String, String> optional, BCCallback callback) {
		unpaid(callback);
	}

	public void reqAliPaymentAsync(String billTitle, Integer billTotalFee, String billNum,
			Map<String, String> optional, BCCallback callback) {
		unpaid(callback);
	}

	private void unpaid(final BCCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.done(new BCPayResult("FAIL", -1, "PAYMENT_UNAVAILABLE", "此处不提供支付，未扣款", null));
			}
		});
	}
}
