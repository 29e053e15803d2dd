package com.selroria.baseapp.czl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.selroria.baseapp.czl.bean.MyRedEnvelopeListEntity;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The user's red-envelope wallet. */
public class WalletTest extends AppTest {

	/** Opens the envelope with this id, grabs it (its share shows as "money") and taps 前往商家. */
	static MyRedEnvelopeGetActivity grabAndVisit(String id, String money) {
		// The screen is built straight from the "id" extra, without going through the list.
		MyRedEnvelopeGetActivity get = Robolectric.buildActivity(MyRedEnvelopeGetActivity.class, new Intent().putExtra("id", id)).setup().get();
		// Waiting for the share text means the envelope's details have arrived. The same button is
		// then tapped twice: the first tap grabs the envelope, and the second, once the label
		// reads 前往商家, opens the sender's page.
		waitFor(() -> text(get, R.id.my_red_envelope_get_money).equals(money));
		get.findViewById(R.id.my_red_envelope_my_envelope_get).performClick();
		waitFor(() -> text(get, R.id.my_red_envelope_my_envelope_get).equals("前往商家"));
		// The screen this tap starts is left for the caller to read with
		// shadowOf(get).getNextStartedActivity().
		get.findViewById(R.id.my_red_envelope_my_envelope_get).performClick();
		return get;
	}

	@Test
	public void grabbingAnEnvelopeRaisesTheBalanceAndOpensTheSendersPage() throws Exception {
		logIn("13800000001", "123456");
		// The balance is read before anything else, so later checks are relative to it. The screen
		// shows it with two decimals, e.g. 12.5 gives "12.50(元)".
		double before = balance("1");
		MyRedEnvelopeActivity wallet = Robolectric.buildActivity(MyRedEnvelopeActivity.class).setup().get();
		waitFor(() -> text(wallet, R.id.my_red_envelope_binding_balance).equals(String.format("%.2f(元)", before)));
		// The is_new marker shows only once there are envelopes to grab.
		waitFor(() -> wallet.findViewById(R.id.my_red_envelope_is_new).getVisibility() == View.VISIBLE); // envelopes to grab
		wallet.findViewById(R.id.my_red_envelope_my_envelope).performClick();
		MyRedEnvelopeListActivity mine = next(wallet, MyRedEnvelopeListActivity.class);
		ListView list = (ListView) mine.findViewById(R.id.my_red_envelope_my_envelope_order_list);
		// Waiting for at least two entries lets the loop below find the entry with id 1.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);
		for (int i = 0; i < list.getAdapter().getCount(); i++) // the merchant's sample envelope: 100 yuan in 20 shares
			if ("1".equals(((MyRedEnvelopeListEntity.DataBean) list.getAdapter().getItem(i)).getId())) list.getAdapter().getView(i, null, list).performClick();
		MyRedEnvelopeGetActivity get = next(mine, MyRedEnvelopeGetActivity.class);
		// 100 yuan in 20 shares gives 100 / 20 = 5.00 per share.
		waitFor(() -> text(get, R.id.my_red_envelope_get_money).equals("5.00元"));
		assertEquals("黄鹤楼景区发来的红包", text(get, R.id.my_red_envelope_get_seller));
		get.findViewById(R.id.my_red_envelope_my_envelope_get).performClick();
		waitFor(() -> text(get, R.id.my_red_envelope_my_envelope_get).equals("前往商家"));
		assertEquals(before + 5, balance("1"), 0.001);
		assertEquals(before + 5, Double.parseDouble(MyApplication.sp.getBalance()), 0.001);
		get.findViewById(R.id.my_red_envelope_my_envelope_get).performClick();
		Intent seller = shadowOf(get).getNextStartedActivity();
		assertEquals(BendituijianActivity.class.getName(), seller.getComponent().getClassName());
		assertEquals("1", seller.getStringExtra("id")); // the merchant's place
		assertEquals("黄鹤楼景区", seller.getStringExtra("title"));
		assertEquals("http://img.example/seller/1a.png", seller.getStringExtra("image"));
		// The x extra must equal the value MyApplication.sp.getLX() holds.
		assertEquals(MyApplication.sp.getLX(), seller.getStringExtra("x"));

		// a VIP's envelope leads to the VIP's express news
		MyRedEnvelopeGetActivity vip = grabAndVisit("2", "2.50元");
		// The grabAndVisit call above already tapped 前往商家, so the news screen is the last one
		// started.
		Intent news = shadowOf(vip).getNextStartedActivity();
		assertEquals(Kuaibao_list_Activity.class.getName(), news.getComponent().getClassName());
		// The VIP's newest post is the last expressnews row with uid 3, in store order.
		List<JsonObject> posted = server.store.where("expressnews", n -> n.get("uid").getAsString().equals("3"));
		assertEquals(posted.get(posted.size() - 1).get("id").getAsString(), news.getStringExtra("id")); // the VIP's latest
		assertEquals(posted.get(posted.size() - 1).get("img").getAsString(), news.getStringExtra("img"));
		// The two grabs add up: 5 + 2.50 = 7.5.
		assertEquals(before + 7.5, balance("1"), 0.001);

		// This reloads the records list as a pull-down would.
		wallet.onHeaderRefresh(null); // the money records
		ListView records = (ListView) wallet.findViewById(R.id.my_red_envelope_order_list);
		// Position 0 is the list header, so the newest record, the 2.50 grab, sits at position 1.
		waitFor(() -> records.getAdapter().getCount() > 1 && "2.50".equals(cell(records, 1, R.id.my_red_envelope_itme_money))); // under the header
		assertEquals("领取红包", cell(records, 1, R.id.my_red_envelope_itme_typename));

		// an SVIP's envelope leads to the SVIP's own page, which the stand-in serves
		Web3Activity page = next(grabAndVisit("3", "2.00元"), Web3Activity.class);
		String url = shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl();
		assertTrue(new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>东湖风景区</h1>"));
	}

	@Test
	public void aWithdrawalNeedsItsFieldsAndTheMoneyAndIsListed() {
		// The balance is fixed at 60.00 so the 100 and 20 checks do not depend on grabs made by
		// earlier tests.
		server.store.find("users", "uid", "1").addProperty("balance", "60.00");
		logIn("13800000001", "123456");
		MyRedEnvelopeActivity wallet = Robolectric.buildActivity(MyRedEnvelopeActivity.class).setup().get();
		wallet.findViewById(R.id.my_red_envelope_withdrawals).performClick();
		MyRedEnvelopeWithdrawalsActivity cash = next(wallet, MyRedEnvelopeWithdrawalsActivity.class);
		cash.findViewById(R.id.my_red_envelope_withdrawals_but).performClick();
		// These field checks answer at once, before any request, so the toast can be read without
		// waiting.
		assertEquals("请输入正确的银行名称", ShadowToast.getTextOfLatestToast());
		cash.findViewById(R.id.my_red_envelope_withdrawals_zfb).performClick();
		// Tapping zfb hides the ll1 row, so the bank-name check no longer blocks and the next
		// check is the name.
		assertEquals(View.GONE, cash.findViewById(R.id.my_red_envelope_withdrawals_ll1).getVisibility());
		type(cash, R.id.my_red_envelope_withdrawals_parm2, "pay@example.com");
		cash.findViewById(R.id.my_red_envelope_withdrawals_but).performClick();
		assertEquals("请输入正确的姓名", ShadowToast.getTextOfLatestToast());
		type(cash, R.id.my_red_envelope_withdrawals_parm3, "王小明");
		cash.findViewById(R.id.my_red_envelope_withdrawals_but).performClick();
		assertEquals("请输入正确的金额", ShadowToast.getTextOfLatestToast());
		type(cash, R.id.my_red_envelope_withdrawals_parm4, "100");
		cash.findViewById(R.id.my_red_envelope_withdrawals_but).performClick();
		// 100 is more than 60, so the withdrawal is refused and the stored balance stays as it
		// was.
		waitForToast("余额不足");
		assertEquals(60, balance("1"), 0.001);

		type(cash, R.id.my_red_envelope_withdrawals_parm4, "20");
		cash.findViewById(R.id.my_red_envelope_withdrawals_but).performClick();
		waitForToast("提现申请已提交");
		// 20 fits within 60, leaving 60 − 20 = 40, which the screen shows as "40.00".
		assertEquals(40, balance("1"), 0.001);
		assertEquals("40.00", text(cash, R.id.my_red_envelope_withdrawals_balance));
		cash.onHeaderRefresh(null);
		ListView list = (ListView) cash.findViewById(R.id.my_red_envelope_withdrawals_order_list);
		// After a reload the list holds just this one withdrawal, still pending as 审核中.
		waitFor(() -> list.getAdapter().getCount() == 1);
		assertEquals("20.00", cell(list, 0, R.id.item_my_red_envelope_withdrawals_moery));
		assertEquals("审核中", cell(list, 0, R.id.item_my_red_envelope_withdrawals_content));
	}

	@Test
	public void aBoundAccountIsKeptAndShownAgain() {
		logIn("13800000001", "123456");
		MyRedEnvelopeActivity wallet = Robolectric.buildActivity(MyRedEnvelopeActivity.class).setup().get();
		wallet.findViewById(R.id.my_red_envelope_binding_account).performClick();
		BindingAcountActivity bind = next(wallet, BindingAcountActivity.class);
		Button button = (Button) bind.findViewById(R.id.my_red_envelope_binding_but);
		button.performClick();
		// With every field empty, the account is checked first.
		assertEquals("请输入正确的账户", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.my_red_envelope_binding_parm1, "6222020000000000");
		type(bind, R.id.my_red_envelope_binding_parm2, "王小明");
		button.performClick();
		// With the account and name filled in, only the remark is still missing.
		assertEquals("请输入正确的备注", ShadowToast.getTextOfLatestToast());
		type(bind, R.id.my_red_envelope_binding_parm3, "工商银行武汉分行");
		button.performClick();
		waitForToast("绑定成功");
		assertEquals(View.VISIBLE, bind.findViewById(R.id.tv_jifenjilu).getVisibility());

		BindingAcountActivity again = Robolectric.buildActivity(BindingAcountActivity.class).setup().get();
		waitFor(() -> text(again, R.id.my_red_envelope_binding_parm1).equals("6222020000000000"));
		assertEquals("王小明", text(again, R.id.my_red_envelope_binding_parm2));
		assertEquals("工商银行武汉分行", text(again, R.id.my_red_envelope_binding_parm3));
	}
}
