/*
 * Wallet screen for the seller side. A pull-to-refresh list shows paged wallet detail entries
 * under a header view that holds navigation buttons, a new-item badge and a balance label. A
 * header pull resets to page 1 and replaces the rows, while a footer pull requests the next page
 * and appends it. The callbacks share page and currentModel to decide between clearing and
 * appending, and to roll the page back on failure. onStart checks for new red packets, and a
 * parsed reply chains into getBalance, which saves charge, payment and balance in MyApplication.sp
 * and updates the label.
 */
package com.selroria.baseapp.czl;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.adapter.MyRedEnvelopeAdapter;
import com.selroria.baseapp.czl.bean.BalanceModel;
import com.selroria.baseapp.czl.bean.MoneyListModel;
import com.selroria.baseapp.czl.bean.NewCashListModel;
import com.selroria.baseapp.util.DataTools;
import com.selroria.baseapp.util.UserHelp;
import com.selroria.baseapp.view.PullToRefreshView;

import net.tsz.afinal.http.AjaxCallBack;

public class MyRedEnvelopeActivity extends BaseSwpiteActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener,
		AdapterView.OnItemClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_red_envelope);
		initView();
		// The adapter is attached after initView has added the header view, and before the first
		// header refresh, so the load callback has a list to append to.
		adapter = new MyRedEnvelopeAdapter(this);
		list.setAdapter(adapter);
		mPullToRefreshView.headerRefreshing();
	}

	ListView list;

	View view;

	private RelativeLayout mMyEnvelope;
	private Button mWithdrawals;
	private Button mBindingAcount;

	PullToRefreshView mPullToRefreshView;
	private MyRedEnvelopeAdapter adapter;

	public TextView my_red_envelope_binding_balance;
	public ImageView my_red_envelope_is_new;

	@Override
	protected void onStart() {
		super.onStart();
		isNewCashlisi();
		// Shows the stored balance at once; getBalance overwrites it when the server replies.
		my_red_envelope_binding_balance.setText(DataTools.doubleTwo(MyApplication.sp.getBalance()) + "(元)");
	}

	private void initView() {
		list = (ListView) findViewById(R.id.my_red_envelope_order_list);
		// On a freshly looked-up list the count is zero, so the still-null view field is not
		// passed to removeHeaderView.
		if (list.getHeaderViewsCount() != 0) {
			list.removeHeaderView(view);
		}
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Inflated with no parent, so its children are found through view rather than the activity
		// until addHeaderView attaches it.
		view = View.inflate(this, R.layout.activity_my_red_envelope_head, null);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.my_red_envelope_pull_refresh_view);
		mMyEnvelope = (RelativeLayout) view
				.findViewById(R.id.my_red_envelope_my_envelope);
		mWithdrawals = (Button) view
				.findViewById(R.id.my_red_envelope_withdrawals);
		mBindingAcount = (Button) view
				.findViewById(R.id.my_red_envelope_binding_account);
		// Added before onCreate calls setAdapter; older Android versions reject header views added
		// after an adapter is set.
		list.addHeaderView(view);
		my_red_envelope_is_new = (ImageView) view
				.findViewById(R.id.my_red_envelope_is_new);
		my_red_envelope_binding_balance = (TextView) view
				.findViewById(R.id.my_red_envelope_binding_balance);

		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		mMyEnvelope.setOnClickListener(this);
		mWithdrawals.setOnClickListener(this);
		mBindingAcount.setOnClickListener(this);
	}

	/**
	 * Each of the three header controls opens its own screen; any other id falls through and does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_red_envelope_my_envelope:
			Intent intent1 = new Intent(this, MyRedEnvelopeListActivity.class);
			startActivity(intent1);
			break;
		case R.id.my_red_envelope_withdrawals:
			Intent intent2 = new Intent(this,
					MyRedEnvelopeWithdrawalsActivity.class);
			startActivity(intent2);
			break;
		case R.id.my_red_envelope_binding_account:
			Intent intent3 = new Intent(this, BindingAcountActivity.class);
			startActivity(intent3);
			break;

		}
	}

	/**
	 * One-based page number that is put directly into the details URL.
	 */
	private int page = 1;
	/**
	 * Holds the inherited REFRESH or LOADMORE constant, which tells the shared callback whether to
	 * clear rows first.
	 */
	private int currentModel;

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Incremented before the request, so onFailure must undo it if the page never arrives.
		page++;
		currentModel = LOADMORE;
		loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		page = 1;
		currentModel = REFRESH;
		loadData();
		// A header pull also refreshes the balance through UserHelp, alongside the list.
		UserHelp.getBalance(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Delegates to the inherited loadData with the current page and mode; for uid 42 and page 3
	 * the URL ends in "/uid/42/type/seller/page/3".
	 */
	public void loadData() {
		loadData(page, currentModel,
				"http://app.example//home/wallet/details/uid/"
						+ MyApplication.sp.getUid() + "/type/seller/page/"
						+ page, new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						Log.e("data", t);
						super.onSuccess(t);
						try {
							MoneyListModel moneyListModel = new Gson()
									.fromJson(t.toString(),
											MoneyListModel.class);
							// Rows are cleared only after a reply parses, so a failed refresh
							// keeps the old rows on screen.
							if (currentModel == REFRESH) {
								adapter.getList().clear();
							}

							adapter.appendToList(moneyListModel.getData());
							UserHelp.isNewCashlisi();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Both indicators are completed whichever pull started the load, and this
						// also runs after a parse exception because the catch falls through.
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// Rolls back the increment from onFooterRefresh, e.g. a failed page 3
						// returns page to 2 so the next pull asks for 3 again; the guard keeps
						// page at 1 or above.
						if (currentModel == LOADMORE && page > 1) {
							page--;
						}
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
					}
				});
	}

	/**
	 * A count of 0 hides the badge and any other count shows it; getBalance is only reached when
	 * the reply parses.
	 */
	public void isNewCashlisi() {
		String url = "http://app.example//home/redbag/newredbag/uid/"
				+ MyApplication.sp.getUid();
		MyApplication.http.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("balance", t);
				try {
					NewCashListModel newCashListModel = new Gson().fromJson(
							t.toString(), NewCashListModel.class);
					if (newCashListModel.getCount() == 0) {
						my_red_envelope_is_new.setVisibility(View.GONE);
					} else {
						my_red_envelope_is_new.setVisibility(View.VISIBLE);
					}
					getBalance();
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

	/**
	 * Picks the seller URL with the seller id when getIsShanghu is true, otherwise the user URL
	 * with the uid. The result arrives only through the callback, and the return value is always
	 * null.
	 */
	public String getBalance() {
		String url;
		if (MyApplication.sp.getIsShanghu()) {
			url = "http://app.example//home/wallet/balance/type/seller/sid/"
					+ MyApplication.sp.getSellerid();
		} else {
			url = "http://app.example//home/wallet/balance/type/user/uid/"
					+ MyApplication.sp.getUid();
		}
		MyApplication.http.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("balance", t);
				try {
					BalanceModel balanceModel = new Gson().fromJson(
							t.toString(), BalanceModel.class);
					// The three values are written to MyApplication.sp before the label changes,
					// so onStart shows them on the next visit.
					MyApplication.sp.setCharge(balanceModel.getData()
							.getCharge());
					MyApplication.sp.setPayment(balanceModel.getData()
							.getPayment());
					MyApplication.sp.setBalance(balanceModel.getData()
							.getBalance());
					my_red_envelope_binding_balance
							.setText(DataTools.doubleTwo(balanceModel.getData()
									.getBalance())
									+ "(元)");
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				Toast.makeText(MyRedEnvelopeActivity.this, "网络异常", 10).show();
			}
		});

		return null;

	}

	public void getCashlist() {

	}
}
