/*
 * Covers a merchant account's red-envelope wallet through Robolectric and the stub store. A
 * recharge whose payment fails leaves the balance alone, and a split envelope takes its amount
 * from the merchant at once and is then grabbed by another user. Both sending screens refuse
 * missing fields and amounts above the balance. envelopes looks up stored envelopes by their
 * message, and each test sends its own message. Balances are compared with the store's figures
 * read before and after each step.
 */
package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The merchant's wallet: recharge (billing never pays here), envelopes split into shares or handed out to a province. */
public class MerchantWalletTest extends AppTest {

	static List<JsonObject> envelopes(String msg) {
		// Returns every stored envelope with that message, in the store's order; callers read the
		// first.
		return server.store.where("redbags", b -> msg.equals(b.get("msg").getAsString()));
	}

	@Test
	public void anUnpaidRechargeKeepsTheBalanceAndASplitEnvelopeIsGrabbedShareByShare() {
		logIn("13800000002", "123456");
		double before = balance("2");
		MyRedEnvelopeBusiActivity wallet = Robolectric.buildActivity(MyRedEnvelopeBusiActivity.class).setup().get();
		// The label shows the balance with two decimals followed by (元), so 120 shows as
		// 120.00(元).
		waitFor(() -> text(wallet, R.id.my_red_envelope_busi_balance).equals(String.format("%.2f(元)", before)));
		wallet.findViewById(R.id.my_red_envelope_recharge).performClick();
		MyRedEnvelopeBusiRechargeActivity recharge = next(wallet, MyRedEnvelopeBusiRechargeActivity.class);
		type(recharge, R.id.my_red_envelope_recharge_parm1, "50");
		recharge.findViewById(R.id.my_red_envelope_recharge_zfb).performClick();
		waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("支付失败"));
		// The 50 typed above is stored as 5000, one hundred times the typed amount, with status
		// unpaid.
		assertEquals(1, server.store.where("payments", p -> p.get("uid").getAsString().equals("2")
				&& p.get("money").getAsString().equals("5000") && p.get("status").getAsString().equals("unpaid")).size());
		assertEquals(before, balance("2"), 0.001);

		wallet.findViewById(R.id.my_red_envelope_hand_out).performClick();
		MyRedEnvelopeBusiSetActivity set = next(wallet, MyRedEnvelopeBusiSetActivity.class);
		set.findViewById(R.id.my_red_envelope_busi_set_red).performClick();
		MyRedEnvelopeLisBusiToSenttActivity send = next(set, MyRedEnvelopeLisBusiToSenttActivity.class);
		type(send, R.id.my_red_envelope_list_busi_to_sett_parm1, "10");
		type(send, R.id.my_red_envelope_list_busi_to_sett_parm2, "3");
		type(send, R.id.my_red_envelope_list_busi_to_sett_parm3, "开业大吉");
		send.findViewById(R.id.my_red_envelope_list_busi_to_sett_but).performClick();
		waitForToast("发送成功");
		// Sending 10 in 3 shares takes the whole 10 from the merchant's balance at once.
		assertEquals(before - 10, balance("2"), 0.001);
		String id = envelopes("开业大吉").get(0).get("id").getAsString();

		MyApplication.sp.clean(); // log out
		logIn("13800000001", "123456");
		double user = balance("1");
		MyRedEnvelopeGetActivity get = Robolectric.buildActivity(MyRedEnvelopeGetActivity.class, new Intent().putExtra("id", id)).setup().get();
		waitFor(() -> text(get, R.id.my_red_envelope_get_money).equals("3.34元")); // 10 yuan in 3 shares: 3.34 + 3.33 + 3.33
		get.findViewById(R.id.my_red_envelope_my_envelope_get).performClick();
		waitFor(() -> text(get, R.id.my_red_envelope_my_envelope_get).equals("前往商家"));
		// The button turning to 前往商家 marks the grab as done, and the first share is credited to
		// user 1.
		assertEquals(user + 3.34, balance("1"), 0.001);
	}

	@Test
	public void aSplitEnvelopeNeedsMoneySharesAndAMessage() {
		logIn("13800000002", "123456");
		MyRedEnvelopeLisBusiToSenttActivity send = Robolectric.buildActivity(MyRedEnvelopeLisBusiToSenttActivity.class).setup().get();
		View button = send.findViewById(R.id.my_red_envelope_list_busi_to_sett_but);
		button.performClick();
		assertEquals("请输入正确的红包金额", ShadowToast.getTextOfLatestToast());
		type(send, R.id.my_red_envelope_list_busi_to_sett_parm1, "10");
		button.performClick();
		assertEquals("请输入正确的分拆份数", ShadowToast.getTextOfLatestToast());
		type(send, R.id.my_red_envelope_list_busi_to_sett_parm2, "2");
		button.performClick();
		assertEquals("请输入正确的留言", ShadowToast.getTextOfLatestToast());
		// The refusal below is checked against this settled value, not one still loading.
		waitFor(() -> Double.valueOf(MyApplication.sp.getBalance()) == balance("2")); // the balance that log-in loads
		String stored = MyApplication.sp.getBalance();
		// With money, shares and message all filled, the balance check is the one left to refuse
		// the send. The refused send must leave the kept balance unchanged.
		type(send, R.id.my_red_envelope_list_busi_to_sett_parm1, "99999999");
		type(send, R.id.my_red_envelope_list_busi_to_sett_parm3, "开业大吉");
		button.performClick();
		waitForToast("余额不足");
		assertEquals(stored, MyApplication.sp.getBalance());
	}

	@Test
	public void aProvinceGetsAtLeast500WithAMessage() {
		logIn("13800000002", "123456");
		double before = balance("2");
		MyRedEnvelopeLisBusiToDistributeActivity hand = Robolectric.buildActivity(MyRedEnvelopeLisBusiToDistributeActivity.class).setup().get();
		View button = hand.findViewById(R.id.my_red_envelope_list_busi_to_set_but);
		// 499 is refused and 500 passes the amount check.
		type(hand, R.id.my_red_envelope_list_busi_to_set_parm1, "499");
		button.performClick();
		assertEquals("请输入正确的红包金额", ShadowToast.getTextOfLatestToast());
		type(hand, R.id.my_red_envelope_list_busi_to_set_parm1, "500");
		button.performClick();
		assertEquals("请输入正确留言", ShadowToast.getTextOfLatestToast());

		// The province list model must be loaded before the picker is opened.
		waitFor(() -> hand.cityListModel != null);
		hand.findViewById(R.id.my_red_envelope_list_busi_to_set_zd).performClick();
		choose("湖北省");
		assertEquals("湖北省", text(hand, R.id.my_red_envelope_list_busi_to_set_tv_zd));
		type(hand, R.id.my_red_envelope_list_busi_to_set_parm2, "湖北游客福利");
		waitFor(() -> Double.valueOf(MyApplication.sp.getBalance()) == balance("2")); // the balance that log-in loads
		String stored = MyApplication.sp.getBalance();
		type(hand, R.id.my_red_envelope_list_busi_to_set_parm1, "99999999");
		button.performClick();
		waitForToast("余额不足");
		assertEquals(stored, MyApplication.sp.getBalance());
		type(hand, R.id.my_red_envelope_list_busi_to_set_parm1, "500");
		button.performClick();
		waitForToast("发送成功");
		// Only the final 500 is charged; the refused send left the balance as it was.
		assertEquals(before - 500, balance("2"), 0.001);
		assertEquals("湖北省", envelopes("湖北游客福利").get(0).get("province").getAsString());
	}
}
