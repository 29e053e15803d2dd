/*
 * Wallet screen for the user side, with recharge and hand-out buttons in the list header. A
 * pull-to-refresh list shows paged wallet detail entries requested with type "user". Header pulls
 * reset to page 1 and replace the rows, and footer pulls append the next page. The shared page and
 * currentModel fields decide clearing, appending and rollback on failure. Every parsed page
 * triggers getBalance, which saves charge, payment and balance to MyApplication.sp and updates the
 * header label. Separately, onStart asks the server for the new red-packet count to toggle the
 * badge.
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
import com.selroria.baseapp.czl.adapter.MyRedEnvelopeBusiAdapter;
import com.selroria.baseapp.czl.bean.BalanceModel;
import com.selroria.baseapp.czl.bean.MoneyListModel;
import com.selroria.baseapp.czl.bean.NewCashListModel;
import com.selroria.baseapp.util.DataTools;
import com.selroria.baseapp.view.PullToRefreshView;

import net.tsz.afinal.http.AjaxCallBack;

public class MyRedEnvelopeBusiActivity extends BaseSwpiteActivity implements
		PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener, View.OnClickListener,
		AdapterView.OnItemClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_red_envelope_busi);
		initView();
		// The adapter is attached after initView has added the header view, so the header sits
		// above the detail rows.
		adapter = new MyRedEnvelopeBusiAdapter(this);
		list.setAdapter(adapter);
		mPullToRefreshView.onHeaderRefreshComplete();
		mPullToRefreshView.headerRefreshing();
	}

	ListView list;

	View view;
	ImageView my_red_envelope_binding_is_new;
	private RelativeLayout mMyEnvelope;
	private Button mRecharge;
	private Button mHandOut;
	private TextView my_red_envelope_busi_balance;

	@Override
	protected void onStart() {
		super.onStart();
		isNewCashlisi();
		// onStart runs after onCreate, so this formatted text replaces the unformatted balance set
		// in initView.
		my_red_envelope_busi_balance.setText(DataTools.doubleTwo(MyApplication.sp.getBalance()) + "(元)");
	}

	private void initView() {
		list = (ListView) findViewById(R.id.my_red_envelope_busi_order_list);
		// On a freshly looked-up list the count is zero, so the still-null view field is not
		// passed to removeHeaderView.
		if (list.getHeaderViewsCount() != 0) {
			list.removeHeaderView(view);
		}
		view = View.inflate(this, R.layout.activity_my_red_envelope_busi_head,
				null);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.my_red_envelope_busi_pull_refresh_view);
		mMyEnvelope = (RelativeLayout) view
				.findViewById(R.id.my_red_envelope_busi_my_envelope);
		mRecharge = (Button) view.findViewById(R.id.my_red_envelope_recharge);
		mHandOut = (Button) view.findViewById(R.id.my_red_envelope_hand_out);
		my_red_envelope_busi_balance = (TextView) view
				.findViewById(R.id.my_red_envelope_busi_balance);
		my_red_envelope_binding_is_new = (ImageView) view
				.findViewById(R.id.my_red_envelope_binding_is_new);
		// The initial badge state comes from the stored flag; isNewCashlisi in onStart later
		// overwrites it from the server count.
		if (MyApplication.sp.getIsHavaNewCash()) {
			my_red_envelope_binding_is_new.setVisibility(View.VISIBLE);
		} else {
			my_red_envelope_binding_is_new.setVisibility(View.GONE);
		}
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Shows the raw stored value without DataTools.doubleTwo; onStart formats it shortly
		// after.
		my_red_envelope_busi_balance.setText(MyApplication.sp.getBalance()
				+ "(元)");
		// Added before onCreate calls setAdapter; older Android versions reject header views added
		// after an adapter is set.
		list.addHeaderView(view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);

		mMyEnvelope.setOnClickListener(this);
		mRecharge.setOnClickListener(this);
		mHandOut.setOnClickListener(this);
	}

	private MyRedEnvelopeBusiAdapter adapter;

	/**
	 * Each of the three header controls opens its own screen; any other id falls through and does
	 * nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_red_envelope_busi_my_envelope:
			Intent intent1 = new Intent(this, MyRedEnvelopeListActivity.class);
			startActivity(intent1);
			break;
		case R.id.my_red_envelope_recharge:
			Intent intent2 = new Intent(this,
					MyRedEnvelopeBusiRechargeActivity.class);
			startActivity(intent2);
			break;
		case R.id.my_red_envelope_hand_out:
			Intent intent3 = new Intent(this, MyRedEnvelopeBusiSetActivity.class);
			startActivity(intent3);
			break;
		}
	}

	PullToRefreshView mPullToRefreshView;
	/**
	 * Holds the inherited REFRESH or LOADMORE constant, which tells the shared callback whether to
	 * clear rows first.
	 */
	private int currentModel;
	private int page = 1;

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
		// The activity's monitor is held only while loadData runs; page and currentModel are set
		// before it, outside the lock.
		synchronized (this) {
			loadData();
		}

	}

	/**
	 * A count of 0 hides the badge and any other count shows it; unlike the seller screen, this
	 * does not chain into getBalance.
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
						my_red_envelope_binding_is_new.setVisibility(View.GONE);
					} else {
						my_red_envelope_binding_is_new.setVisibility(View.VISIBLE);
					}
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
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	/**
	 * Always queries the user balance by uid, whatever getIsShanghu holds. The result arrives only
	 * through the callback, and the return value is always null.
	 */
	public String getBalance() {
		String url = "http://app.example//home/wallet/balance/type/user/uid/"
				+ MyApplication.sp.getUid();

		MyApplication.http.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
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
					my_red_envelope_busi_balance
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
				Toast.makeText(MyRedEnvelopeBusiActivity.this, "网络异常", 10)
						.show();
			}
		});

		return null;

	}

	/**
	 * For uid 42 and page 2 the URL ends in "/uid/42/type/user/page/2"; the inherited loadData
	 * receives the page and mode too.
	 */
	public void loadData() {
		Log.e("uid", MyApplication.sp.getUid());
		loadData(page, currentModel,
				"http://app.example//home/wallet/details/uid/"
						+ MyApplication.sp.getUid() + "/type/user/page/" + page,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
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
							// The balance is re-fetched after every parsed page, on both refresh
							// and load-more.
							getBalance();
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
						// returns page to 2; the guard keeps page at 1 or above.
						if (currentModel == LOADMORE && page > 1) {
							page--;
						}
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
					}
				});
	}
}
