/*
 * Shows the user's withdrawal history as a paged, pull-to-refresh list and offers a form to submit
 * a new withdrawal request. onCreate builds the views and attaches the adapter, then sets the pull
 * view refreshing. The header and footer callbacks set page and currentModel before loadData
 * fetches that page, and the response handlers read both fields back. Tapping one of the three
 * method images sets the shared type field, which decides which inputs onClick validates and which
 * parameters withdrawals posts.
 */
package com.selroria.baseapp.czl;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selroria.baseapp.czl.adapter.MyRedEnvelopeWithdrawalsAdapter;
import com.selroria.baseapp.czl.bean.BaseModel;
import com.selroria.baseapp.czl.bean.MyRedEnvelopeWithdrawalsEntity;
import com.selroria.baseapp.util.CommUtil;
import com.selroria.baseapp.util.UserHelp;
import com.selroria.baseapp.view.LoadDialog;
import com.selroria.baseapp.view.PullToRefreshView;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 现金提现功能页面
 * 
 */
public class MyRedEnvelopeWithdrawalsActivity extends BaseSwpiteActivity implements
		PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	ListView list;

	PullToRefreshView mPullToRefreshView;

	/**
	 * Holds the most recently parsed list response and is replaced on each successful load.
	 */
	MyRedEnvelopeWithdrawalsEntity mWithdrawalsModel;

	/**
	 * One-based page number placed in the list URL: header refresh resets it to 1, footer refresh
	 * increments it before loading, and a failed load-more decrements it again.
	 */
	private int page = 1;

	/**
	 * Set to REFRESH or LOADMORE by the refresh callbacks just before loadData, then read in its
	 * response handlers to choose between clearing the adapter and rolling back page.
	 */
	private int currentModel;

	private MyRedEnvelopeWithdrawalsAdapter adapter;

	ImageView mImageViewZFB, mImageViewYHK,mImageViewSJ;
	TextView my_red_envelope_withdrawals_balance,my_red_envelope_withdrawals_text2,my_red_envelope_withdrawals_back_msg;
	LinearLayout my_red_envelope_withdrawals_ll1, my_red_envelope_withdrawals_ll3;
	EditText my_red_envelope_withdrawals_parm1, my_red_envelope_withdrawals_parm2, my_red_envelope_withdrawals_parm3, my_red_envelope_withdrawals_parm4;
	Button my_red_envelope_withdrawals_but;
	/**
	 * Selected payout method, one of "bankcard", "alipay" or "tel"; until a method image is
	 * tapped, submit validates the bank-card fields.
	 */
	String type="bankcard";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_red_envelope_withdrawals);
		initView();
		adapter = new MyRedEnvelopeWithdrawalsAdapter(this);
		list.setAdapter(adapter);
		// initView has already registered this activity as both refresh listeners before the pull
		// view is put into its refreshing state here.
		mPullToRefreshView.headerRefreshing();
	}

	private void initView() {
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.my_red_envelope_withdrawals_pull_refresh_view);
		list = ((ListView) findViewById(R.id.my_red_envelope_withdrawals_order_list));
		mImageViewZFB = (ImageView) findViewById(R.id.my_red_envelope_withdrawals_zfb);
		mImageViewYHK = (ImageView) findViewById(R.id.my_red_envelope_withdrawals_yhk);
		mImageViewSJ = (ImageView) findViewById(R.id.my_red_envelope_withdrawals_sj);
		my_red_envelope_withdrawals_ll1 = (LinearLayout) findViewById(R.id.my_red_envelope_withdrawals_ll1);
		my_red_envelope_withdrawals_ll3 = (LinearLayout) findViewById(R.id.my_red_envelope_withdrawals_ll3);
		my_red_envelope_withdrawals_text2 = (TextView)findViewById(R.id.my_red_envelope_withdrawals_text2);
		my_red_envelope_withdrawals_back_msg = (TextView)findViewById(R.id.my_red_envelope_withdrawals_back_msg);
		my_red_envelope_withdrawals_balance = (TextView)findViewById(R.id.my_red_envelope_withdrawals_balance);
		// 返回上级页面
		ImageView mImageView = (ImageView)findViewById(R.id.img_back);
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		my_red_envelope_withdrawals_parm1 =(EditText)findViewById(R.id.my_red_envelope_withdrawals_parm1);
		my_red_envelope_withdrawals_parm2 =(EditText)findViewById(R.id.my_red_envelope_withdrawals_parm2);
		my_red_envelope_withdrawals_parm3 =(EditText)findViewById(R.id.my_red_envelope_withdrawals_parm3);
		my_red_envelope_withdrawals_parm4 =(EditText)findViewById(R.id.my_red_envelope_withdrawals_parm4);
		my_red_envelope_withdrawals_but = (Button)findViewById(R.id.my_red_envelope_withdrawals_but);
		// Shows the locally stored balance; withdrawals overwrites this text after an accepted
		// request.
		my_red_envelope_withdrawals_balance.setText(MyApplication.sp.getBalance() + "(元)");
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		mImageViewZFB.setOnClickListener(this);
		mImageViewYHK.setOnClickListener(this);
		mImageViewSJ.setOnClickListener(this);
		my_red_envelope_withdrawals_but.setOnClickListener(this);
	}

	@Override
	public void onClick(final View view) {
		switch (view.getId()) {
		// 提交申请
		case R.id.my_red_envelope_withdrawals_but:
			// Method-specific fields are checked first and the amount last; each failed check
			// shows a toast and returns before any request is made.
			AjaxParams ps = new AjaxParams();
			// Bank card needs parm1 (bank name), parm2 (account) and parm3 (name), sent as
			// bankname, account and name.
			if("bankcard".equals(type)){
				if (isNull(my_red_envelope_withdrawals_parm1.getText().toString())) {
					Toast.makeText(this, "请输入正确的银行名称", Toast.LENGTH_SHORT)
					.show();
					Log.e("MyRedEnvelopeWithdrawalsActivity", "111");
					return;
				}
				if (isNull(my_red_envelope_withdrawals_parm2.getText().toString())) {
					Toast.makeText(this, "请输入正确的银行账户", Toast.LENGTH_SHORT)
					.show();
					return;
				}
				if (isNull(my_red_envelope_withdrawals_parm3.getText().toString())) {
					Toast.makeText(this, "请输入正确的姓名", Toast.LENGTH_SHORT)
					.show();
					return;
				}
				ps.put("type", type);
				ps.put("bankname", my_red_envelope_withdrawals_parm1.getText().toString());
				ps.put("account", my_red_envelope_withdrawals_parm2.getText().toString());
				ps.put("name", my_red_envelope_withdrawals_parm3.getText().toString());
			}
			// Alipay needs only parm2 and parm3; parm1 is not read even if it still holds text,
			// since its row ll1 is hidden for this method.
			if("alipay".equals(type)){
				ps.put("type", type);
				if (isNull(my_red_envelope_withdrawals_parm2.getText().toString())) {
					Toast.makeText(this, "请输入正确的支付宝账户", Toast.LENGTH_SHORT)
					.show();
					return;
				}
				if (isNull(my_red_envelope_withdrawals_parm3.getText().toString())) {
					Toast.makeText(this, "请输入正确的姓名", Toast.LENGTH_SHORT)
					.show();
					return;
				}
				ps.put("account", my_red_envelope_withdrawals_parm2.getText().toString());
				ps.put("name", my_red_envelope_withdrawals_parm3.getText().toString());
			}
			// The phone method reuses parm2 but sends it under the key "tel" rather than
			// "account", and sends no name.
			if("tel".equals(type)){
				if (isNull(my_red_envelope_withdrawals_parm2.getText().toString())) {
					Toast.makeText(this, "请输入正确的手机", Toast.LENGTH_SHORT)
					.show();
					return;
				}
				ps.put("type", type);
				ps.put("tel", my_red_envelope_withdrawals_parm2.getText().toString());
			}
			// The amount is only checked for emptiness; its text is sent unchanged as money.
			if (isNull(my_red_envelope_withdrawals_parm4.getText().toString())) {
				Toast.makeText(this, "请输入正确的金额", Toast.LENGTH_SHORT)
				.show();
				return;
			}
			ps.put("money", my_red_envelope_withdrawals_parm4.getText().toString());
			// uid is added to every request regardless of method, then the request is posted.
			ps.put("uid", MyApplication.sp.getUid());
			withdrawals(ps);
			break;
		// Each method case marks its own image selected and the other two unselected, shows or
		// hides rows ll1 and ll3, and relabels parm2, so one input carries a different meaning per
		// method; here ll1 is hidden and ll3 kept.
		case R.id.my_red_envelope_withdrawals_zfb:
			mImageViewZFB.setImageResource(R.drawable.gender_icon_selected);
			mImageViewYHK.setImageResource(R.drawable.gender_icon_unselected);
			mImageViewSJ.setImageResource(R.drawable.gender_icon_unselected);
			my_red_envelope_withdrawals_ll1.setVisibility(View.GONE);
			my_red_envelope_withdrawals_ll3.setVisibility(View.VISIBLE);
			my_red_envelope_withdrawals_text2.setText("接受账户 : ");
			my_red_envelope_withdrawals_parm2.setHint("请输入支付宝账户");
			my_red_envelope_withdrawals_back_msg.setText("");
			type = "alipay";
			break;
		case R.id.my_red_envelope_withdrawals_yhk:
			mImageViewSJ.setImageResource(R.drawable.gender_icon_unselected);
			mImageViewYHK.setImageResource(R.drawable.gender_icon_selected);
			mImageViewZFB.setImageResource(R.drawable.gender_icon_unselected);
			my_red_envelope_withdrawals_back_msg.setText("");
			my_red_envelope_withdrawals_ll1.setVisibility(View.VISIBLE);
			my_red_envelope_withdrawals_ll3.setVisibility(View.VISIBLE);
			my_red_envelope_withdrawals_text2.setText("银行账户 : ");
			my_red_envelope_withdrawals_parm2.setHint("请输入银行账户");
			type = "bankcard";
			break;
		// The phone method hides both ll1 and ll3, leaving parm2 as the only method-specific
		// input.
		case R.id.my_red_envelope_withdrawals_sj:
			mImageViewYHK.setImageResource(R.drawable.gender_icon_unselected);
			mImageViewZFB.setImageResource(R.drawable.gender_icon_unselected);
			mImageViewSJ.setImageResource(R.drawable.gender_icon_selected);
			my_red_envelope_withdrawals_ll1.setVisibility(View.GONE);
			my_red_envelope_withdrawals_ll3.setVisibility(View.GONE);
			my_red_envelope_withdrawals_text2.setText("手机号码 : ");
			my_red_envelope_withdrawals_parm2.setHint("请输入手机号");
			my_red_envelope_withdrawals_back_msg.setText("");
			type = "tel";
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * The URL embeds the current page, so callers must update page before calling, as the refresh
	 * callbacks do.
	 */
	public void loadData() {
		loadData(
				page,
				currentModel,
				"http://app.example//home/wallet/cashlist/uid/" + MyApplication.sp.getUid() + "/page/" + page,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						Log.e("data",
								t);
						super.onSuccess(t);
						try {
							mWithdrawalsModel = new Gson()
									.fromJson(t.toString(),
											MyRedEnvelopeWithdrawalsEntity.class);
							// A refresh clears the adapter so page 1 replaces the rows; a
							// load-more appends the new data after the existing rows.
							if (currentModel == REFRESH) {
								adapter.clear();
							}
							adapter.appendToList(mWithdrawalsModel.getData());
						} catch (Exception e) {
							// Parse errors are only printed; the refresh indicators are still
							// stopped below, so the list stops spinning either way.
							e.printStackTrace();
						}
						// Both indicators are completed whichever refresh started the load, so the
						// handler does not need to know which one is active.
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// Undoes the footer increment: if loading page 3 fails, page returns to 2,
						// and the next pull asks for page 3 again.
						if (currentModel == LOADMORE) {
							page--;
						}
						mPullToRefreshView.onHeaderRefreshComplete();
						mPullToRefreshView.onFooterRefreshComplete();
					}

				});

	}
	
	/**
	 * Posts a withdrawal request; the loading dialog shown first is dismissed on every outcome,
	 * whether success, parse exception or network failure.
	 */
	public void withdrawals(AjaxParams ps) {
		final LoadDialog dialog = new LoadDialog(this, "申请中...");
		dialog.show();
		MyApplication.http.post(
				"http://app.example//home/wallet/cash",ps,
				new AjaxCallBack<Object>() {
					@Override
					public void onSuccess(Object t) {
						super.onSuccess(t);
						try {
							Log.e("data",
									t.toString());
								BaseModel baseModel = new Gson()
										.fromJson(t.toString(),
												BaseModel.class);
								Log.e("msg", baseModel.getMsg());
								// Status 1 means the request was accepted: the balance is
								// refreshed through UserHelp and also reduced locally by the
								// entered amount, e.g. a stored balance of "100" and amount "30.5"
								// give 69.5, passed to doubleTo2.
								if (1 == baseModel.getStatus()) {
									UserHelp.getBalance(MyRedEnvelopeWithdrawalsActivity.this);
									// This runs before the stored balance is changed on the next
									// line, so both lines subtract from the same old value.
									my_red_envelope_withdrawals_balance.setText(CommUtil.doubleTo2(Double.valueOf(MyApplication.sp.getBalance()) - Double.valueOf(my_red_envelope_withdrawals_parm4.getText().toString())));
									MyApplication.sp.setBalance(CommUtil.doubleTo2(Double.valueOf(MyApplication.sp.getBalance()) - Double.valueOf(my_red_envelope_withdrawals_parm4.getText().toString())));
								}
								// The server's message is shown whether or not the status was 1.
								Toast.makeText(MyRedEnvelopeWithdrawalsActivity.this, baseModel.getMsg(),
										Toast.LENGTH_SHORT).show();
								dialog.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
							dialog.dismiss();
							Toast.makeText(MyRedEnvelopeWithdrawalsActivity.this, "网络异常",
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						dialog.dismiss();
						Toast.makeText(MyRedEnvelopeWithdrawalsActivity.this, "网络异常",
								Toast.LENGTH_SHORT).show();
					}

				});

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// Advances to the next page before loading; onFailure in loadData reverses this if the
		// load fails.
		page++;
		currentModel = LOADMORE;
		loadData();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Starts again from page 1 so the REFRESH branch in loadData clears old rows.
		page = 1;
		currentModel = REFRESH;
		loadData();
	}
	/**
	 * @param str 要检查的字符串
	 * @return 为空或为null时返回true
	 * */
	public boolean isNull(String str) {
		// Returns true only for null or the empty string, so whitespace-only input counts as
		// filled.
		if ("".equals(str) || null == str) {
			return true;
		}
		return false;
	}
}
