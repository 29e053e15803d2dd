/*
 * Drives the personal-center screen. It loads the stored user record for the saved uid, switches
 * between a login button and the name/avatar by login state, shapes menu items by role and VIP
 * flag, and sends each menu tap to another screen; most taps send a guest without a uid to
 * LoginActivity first. onCreateView inflates the layout and wires the listeners, and onResume
 * refreshes the visible state from preferences and the local database. Background requests check
 * for new cash entries, which toggles a badge, look up seller status, and on tap compare app
 * versions. A QR scan started from the settings icon comes back through onActivityResult, which
 * posts the code with a random string and an MD5 signature and toasts the server's reply.
 */
package com.selroria.baseapp.czl.activity.fragment;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.selroria.base.BaseFragment;
import com.selroria.baseapp.czl.JifenActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.MyRedEnvelopeActivity;
import com.selroria.baseapp.czl.MyRedEnvelopeBusiActivity;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.czl.UserInfoActivity;
import com.selroria.baseapp.czl.WebhelpActivity;
import com.selroria.baseapp.czl.YoujiActivity;
import com.selroria.baseapp.czl.activity.AboutAppActivity;
import com.selroria.baseapp.czl.activity.CaptureActivity;
import com.selroria.baseapp.czl.activity.IMActivity;
import com.selroria.baseapp.czl.activity.KehuOrderActivity;
import com.selroria.baseapp.czl.activity.LoginActivity;
import com.selroria.baseapp.czl.activity.MeZhaoji;
import com.selroria.baseapp.czl.activity.SettingsActivity;
import com.selroria.baseapp.czl.activity.UserHFOrderActivity;
import com.selroria.baseapp.czl.activity.UserMyOrderActivity;
import com.selroria.baseapp.czl.activity.UserOrderActivity;
import com.selroria.baseapp.czl.bean.NewCashListModel;
import com.selroria.baseapp.czl.bean.User;
import com.selroria.baseapp.util.CommUtil;
import com.selroria.baseapp.util.UpdateService;
import com.selroria.baseapp.util.UserHelp;
import com.selroria.baseapp.view.CircleImageView;
import com.selroria.utility.MD5Util;

import java.util.List;
import java.util.Random;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 个人中心
 * 
 */
public class UserCenterFragmetn extends BaseFragment implements
		 View.OnClickListener, PopupWindow.OnDismissListener {

	private CircleImageView img_user;
	private ImageView img_topimg;
	private TextView tv_name, tv_addres;
	private User us;
    RelativeLayout tab1,tab2,tab3,tab4;
	/**
	 * Root view inflated in onCreateView; initView, updataUI and the click handlers all find their
	 * child views through it, so it must be set before any of them run.
	 */
	View view;

	/**
	 * Holds the status number from the seller lookup. It is 2 until a response arrives, 2 again
	 * when that request fails, and left unchanged when the body cannot be parsed.
	 */
	private int userType = 2;
	private TextView bt_login;
	private ImageView btn_settings;

	/**
	 * Badge for new cash entries, shown or hidden by the isNewCashlisi callback.
	 */
	private ImageView fragment_user_is_new;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_usercenter, null);
		// Reads the local user rows whose uid equals the saved one; only the first row is used,
		// and an empty result leaves us null on first creation.
		List<User> list = MyApplication.db.findAllByWhere(User.class,
				"uid='" + MyApplication.sp.getUid() + "'");
		if (!list.isEmpty())
			us = list.get(0);
		initView();
		// getUserIsSeller returns whatever userType holds when it is called; the response updates
		// the field later, from its callback.
		userType = getUserIsSeller(MyApplication.sp.getUid());
		return view;
	}

	public void initView() {
		// The request starts before fragment_user_is_new is assigned further down; its callback is
		// the code that touches that view.
		isNewCashlisi();
		img_topimg = (ImageView) view.findViewById(R.id.img_topimg);
		MyApplication.fb.displayImage(
				"http://www.service.example/data/static/images/banner.png",
				img_topimg, MyApplication.bigPicOps);

		img_user = (CircleImageView) view.findViewById(R.id.img_user);

		btn_tab_8 = (LinearLayout) view.findViewById(R.id.btn_tab_8);
		fragment_user_is_new = (ImageView) view.findViewById(R.id.fragment_user_is_new);
		// The travel-notes entry is made visible only for VIP users; otherwise it keeps the
		// visibility from the layout. Its click listener is attached in both cases.
		if (MyApplication.sp.getIsVip()) {
			btn_tab_8.setVisibility(View.VISIBLE);
		}
		btn_tab_55_tv = (TextView) view.findViewById(R.id.btn_tab_55_tv);
		btn_tab_8.setOnClickListener(this);

		tv_name = (TextView) view.findViewById(R.id.tv_name);
		// 设置粗体显示
		TextPaint tp = tv_name.getPaint();
		tp.setFakeBoldText(true);

		bt_login = (TextView) view.findViewById(R.id.bt_login);
		bt_login.setOnClickListener(this);
		// Each id registered here is handled by the switch in onClick; an id added to the layout
		// needs both a listener line here and a case there.
		view.findViewById(R.id.btn_tab_1).setOnClickListener(this);
		view.findViewById(R.id.btn_tab_2).setOnClickListener(this);
		view.findViewById(R.id.btn_tab_3).setOnClickListener(this);
		view.findViewById(R.id.btn_tab_5).setOnClickListener(this);
		view.findViewById(R.id.btn_tab_55).setOnClickListener(this);
		view.findViewById(R.id.btn_tab_6).setOnClickListener(this);
		view.findViewById(R.id.btn_tab_7).setOnClickListener(this);
		view.findViewById(R.id.btn_tab_9).setOnClickListener(this);
		view.findViewById(R.id.btn_tab_jifen).setOnClickListener(this);
		view.findViewById(R.id.btn_tab_mymoeny).setOnClickListener(this);
		view.findViewById(R.id.btn_tab_up).setOnClickListener(this);
		view.findViewById(R.id.ll_user).setOnClickListener(this);

		btn_settings = (ImageView) view.findViewById(R.id.btn_settings);
		btn_settings.setOnClickListener(this);

	}

	private int getUserIsSeller(String uid) {
		String url = "http://www.service.example/index.php?g=home&m=seller&a=sellerInfo&uid=%s";
		MyApplication.http.get(String.format(url, MyApplication.sp.getUid()),
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						try {
							JSONObject jb = new JSONObject(t);
							// The reply's status value becomes userType; a missing key or a bad
							// body is caught, and the earlier value stays.
							userType = jb.getInt("status");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						userType = 2;
					}
				});
		return userType;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so a login, logout or profile change made in another screen shows
		// when the user comes back.
		updataUI();
	}

	public void updataUI() {
		// Same lookup as in onCreateView; an empty result keeps the record loaded earlier instead
		// of clearing it.
		List<User> list = MyApplication.db.findAllByWhere(User.class, "uid='"
				+ MyApplication.sp.getUid() + "'");
		if (!list.isEmpty())
			us = list.get(0);
		// The login flag alone decides whether the login button or the name and avatar are shown.
		if (MyApplication.sp.getLogin()) {
			bt_login.setVisibility(View.GONE);
			tv_name.setVisibility(View.VISIBLE);
			img_user.setVisibility(View.VISIBLE);
		} else {
			bt_login.setVisibility(View.VISIBLE);
			tv_name.setVisibility(View.GONE);
			img_user.setVisibility(View.GONE);
		}
		// Name and avatar are filled whenever a record exists, even while those views are hidden.
		if (us != null) {
			tv_name.setText(us.getNickname());
			MyApplication.fb.displayImage(us.getPortrait(), img_user,
					MyApplication.avatarOts);
		}
		// Role (user: 普通用户 seller:商户)
		btn_settings.setVisibility(View.VISIBLE);
		// The settings icon, made visible just above, is hidden again unless the role is exactly
		// "seller"; btn_tab_6 ends up hidden in both branches.
		if (!"seller".equals(MyApplication.sp.getRole())) {
			view.findViewById(R.id.btn_tab_6).setVisibility(View.GONE);
			view.findViewById(R.id.btn_settings).setVisibility(View.GONE);
		} else {
			view.findViewById(R.id.btn_tab_6).setVisibility(View.GONE);
			view.findViewById(R.id.btn_settings).setVisibility(View.VISIBLE);
		}
		//普通用户和商家显示不同的名称
		if ("seller".equals(MyApplication.sp.getRole())) {
			// Only the role string "seller" gets the customer-bookings label; any other value,
			// null included, gets the my-bookings label.
			btn_tab_55_tv.setText("客户预订");
		}else {
			btn_tab_55_tv.setText("我的预订");
		}
	}
	/**
	 * Label of the booking menu item, rewritten by role on every updataUI.
	 */
	private TextView btn_tab_55_tv;

	LinearLayout btn_tab_8;

	@Override
	public void onClick(View v) {
		// Most cases check for an empty uid and open LoginActivity instead. The login button,
		// btn_tab_8, jifen, help, about and update cases skip that check.
		switch (v.getId()) {
		case R.id.bt_login:
			Intent intent1 = new Intent();
			intent1.setClass(getActivity(), LoginActivity.class);
			startActivity(intent1);
			break;
		// 扫描二维码
		case R.id.btn_settings:
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
					// Opens the scanner for a result; the scanned code comes back through
					// onActivityResult.
					Intent intent = new Intent(getActivity(), CaptureActivity.class);
					startActivityForResult(intent, requestCode);
			}
			break;
		case R.id.btn_tab_5:
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent t5 = new Intent(getActivity(), UserOrderActivity.class);
				t5.putExtra("userType", 0);
				t5.putExtra("tab", 2);
				startActivity(t5);
			}
			break;
		// 客户预订、和我的预订
		case R.id.btn_tab_55:
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent t5 = new Intent();
				// Sellers go to UserHFOrderActivity and every other role to UserMyOrderActivity,
				// matching the label chosen in updataUI.
				if ("seller".equals(MyApplication.sp.getRole())) {
					t5.setClass(getActivity(),UserHFOrderActivity.class);
				} else {
					t5.setClass(getActivity(),UserMyOrderActivity.class);
				}
				startActivity(t5);
			}
			break;
		case R.id.btn_tab_6:
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent t6 = new Intent(getActivity(), KehuOrderActivity.class);
				startActivity(t6);
			}
			break;
		case R.id.btn_tab_1:

			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(getActivity(), UserInfoActivity.class);
				intent.putExtra("uid", MyApplication.sp.getUid());
				startActivity(intent);
			}
			break;
		case R.id.btn_tab_8:
			Intent intent3 = new Intent(getActivity(), YoujiActivity.class);
			intent3.putExtra("uid", MyApplication.sp.getUid());
			startActivity(intent3);
			break;
		case R.id.btn_tab_2:
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(getActivity(), IMActivity.class));
			}
			break;
		case R.id.btn_tab_3:
			// 我的找机
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				Intent t1 = new Intent(getActivity(), MeZhaoji.class);
				t1.putExtra("tab", 1);
				startActivity(t1);
			}
			break;
		// 我的积分
		case R.id.btn_tab_jifen:
			Intent intent7 = new Intent();
			intent7.setClass(getActivity(), JifenActivity.class);
			startActivity(intent7);
			break;
		// 红包
		case R.id.btn_tab_mymoeny:
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				 Log.e("MyApplication.sp.getIsShanghu", String.valueOf(MyApplication.sp.getIsShanghu()));
				UserHelp.getSellerInfo(MyApplication.sp.getUid());
				// Only a role of exactly "user" opens MyRedEnvelopeActivity. Any other value,
				// including null or "seller", opens MyRedEnvelopeBusiActivity, and the role is
				// read right after getSellerInfo is called.
				boolean isDome = "user".equals(MyApplication.sp.getRole());
				Intent t2 = null;
				if (!isDome) {
					t2 = new Intent(getActivity(), MyRedEnvelopeBusiActivity.class);
				} else {
					t2 = new Intent(getActivity(), MyRedEnvelopeActivity.class);
				}
				startActivity(t2);
			}
			break;
			// 帮助中心
		case R.id.btn_tab_9:
			Intent intent4 = new Intent(getActivity(), WebhelpActivity.class);
			startActivity(intent4);
			break;
		// 设置
		case R.id.ll_user:
			if (TextUtils.isEmpty(MyApplication.sp.getUid())) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), LoginActivity.class);
				startActivity(intent);
			} else {
				startActivity(new Intent(getActivity(), SettingsActivity.class));
			}
			break;
		case R.id.btn_tab_7: {
			// 关于软件
			Intent t7 = new Intent(getActivity(), AboutAppActivity.class);
			startActivity(t7);
		}
			break;
		case R.id.btn_tab_up:
			// Passes true, so when no newer version exists the user still gets a toast.
			checkVersion(true);
			break;
		default:
			break;
		}
	}

	/***
	 * 检查版本更新
	 * 
	 * @param manual
	 *            是否手动更新
	 */
	private void checkVersion(final boolean manual) {
		String url = "http://www.service.example/home/index/version/type/a";
		AsyncHttpClient client = new AsyncHttpClient();
		// Fetches the version JSON with its own client and compares its "ver" field, parsed as an
		// integer, with the installed versionCode. For example, ver "12" against versionCode 11
		// opens the download popup, while "11" shows the no-update toast.
		client.get(url, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseBody, Throwable throwable) {
				Log.i("TAG", "获取版本失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				try {
					final JSONObject json = new JSONObject(responseBody);
					// With manual false, nothing at all happens after a successful response.
					if (manual) {
						if (Integer.parseInt(json.getString("ver")) > getVersion()) {// 判断是否是最新版本
							View pop = getActivity().getLayoutInflater()
									.inflate(R.layout.pop_var, null, false);
							WindowManager.LayoutParams lp = getActivity().getWindow()
									.getAttributes();
							// Dims the host window to 0.6 opacity while the popup is open;
							// onDismiss sets it back to 1.
							lp.alpha = 0.6f;
							getActivity().getWindow().setAttributes(lp);
							final PopupWindow popupWindow = new PopupWindow(
									pop, WindowManager.LayoutParams.WRAP_CONTENT,
									WindowManager.LayoutParams.WRAP_CONTENT, true);
							// The fragment is the dismiss listener, so every way of closing the
							// popup restores the window opacity.
							popupWindow
									.setOnDismissListener(UserCenterFragmetn.this);
							popupWindow.setFocusable(true);
							popupWindow.setOutsideTouchable(true);
							// A PopupWindow needs a background drawable for outside touches and
							// the back key to dismiss it on older platform versions.
							popupWindow.setBackgroundDrawable(new BitmapDrawable());
							popupWindow.showAtLocation(getView(), Gravity.CENTER, 0, 0);
							TextView title = (TextView) pop
									.findViewById(R.id.title);
							TextView button = (TextView) pop
									.findViewById(R.id.button);
							title.setText("检查到有更新版本！");
							button.setText("下载最新版");
							button.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									try {
										// The "link" value is stored in CommUtil.Download and also
										// passed to UpdateService as "url", with the app name
										// resource as "titleId"; a missing link is only logged,
										// and the service is started anyway.
										CommUtil.Download = json.getString("link");
									} catch (JSONException e) {
										e.printStackTrace();
									}
									Intent updateIntent = new Intent(getActivity(), UpdateService.class);
									updateIntent.putExtra("titleId",R.string.app_name);
									try {
										updateIntent.putExtra("url",json.getString("link"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									getActivity().startService(updateIntent);
									popupWindow.dismiss();
								}
							});
						} else {
							// This check always passes here, since the whole branch sits inside
							// the outer manual test.
							if (manual) {
								Toast.makeText(getActivity(), "暂时未发现版本更新！",
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onDismiss() {
		// 恢复窗口透明度
		WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
		lp.alpha = 1f;
		getActivity().getWindow().setAttributes(lp);
	}

	// 获取当前版本
	public int getVersion() {
		// Stays -1 when the package lookup fails, so any server version of 0 or more counts as
		// newer.
		int versionCode = -1;
		try {
			PackageManager manager = getActivity().getPackageManager();
			PackageInfo info = manager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Request code used only when starting the scanner.
	 */
	private int requestCode = 1;

	@Override
	public void onActivityResult(int reqCode, int resCode, Intent data) {
		// 扫描二维码返回
		super.onActivityResult(reqCode, resCode, data);
		// Any result that carries an Intent is treated as a scan, whatever the request or result
		// code.
		if (data != null) {
			String resultStr = data.getStringExtra("code");
			Log.i("code str", resultStr);
			AjaxParams ps = new AjaxParams();
			String url = "";
			String role = MyApplication.sp.getRole();
			// The same random string feeds the MD5 input and is sent as randomcode.
			String str = getStr();
			// Role "user" sends uid and MD5(random + fixed salt + uid). Every other role,
			// including null, sends sid and MD5(random + fixed salt + app key + seller id) to the
			// scancode endpoint.
			if ("user".equals(role)) {
				url = "http://www.service.example//home/seller/userscan";
				ps.put("uid", MyApplication.sp.getUid());
				ps.put("verificationcode", MD5Util.getMD5String(str
						+ "SIGN_SALT_PLACEHOLDER"
						+ MyApplication.sp.getUid()));
			} else {
				url = "http://www.service.example//home/seller/scancode";
				ps.put("sid", MyApplication.sp.getSellerid());
				ps.put("verificationcode", MD5Util.getMD5String(str
						+ "SIGN_SALT_PLACEHOLDER"
						+ MyApplication.sp.getAppKey()
						+ MyApplication.sp.getSellerid()));
			}
			// Version name, or "1" when the package lookup fails.
			ps.put("ver", getVersionName());
			ps.put("randomcode", str);
			ps.put("qrcode", resultStr);

			MyApplication.http.post(url, ps, new AjaxCallBack<String>() {
				@Override
				public void onSuccess(String t) {
					super.onSuccess(t);
					try {
						JSONObject jO = new JSONObject(t);
						String msg = jO.getString("msg");
						// The server's msg is shown as is; a body without msg is caught and
						// nothing is shown.
						Toast.makeText(getActivity(), msg, Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					// Failures show nothing to the user.
					super.onFailure(t, strMsg);
				}
			});
		}
	}
	/**
	 * 是否有新的现金列表
	 */
	public void isNewCashlisi() {
		// The saved uid is appended straight to the path, so an empty uid produces a path ending
		// in a slash.
		String url = "http://www.service.example//home/redbag/newredbag/uid/" + MyApplication.sp.getUid();
		MyApplication.http.get(url, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				Log.e("balance", t);
				try {
					NewCashListModel newCashListModel = new Gson().fromJson(t.toString(), NewCashListModel.class);
					// A count of 0 clears the stored new-cash flag and hides the badge; any other
					// count sets the flag and shows it. A parse failure changes neither.
					if(newCashListModel.getCount() == 0){
						MyApplication.sp.setIsHavaNewCash(false);
						fragment_user_is_new.setVisibility(View.GONE);
					}else{
						MyApplication.sp.setIsHavaNewCash(true);
						fragment_user_is_new.setVisibility(View.VISIBLE);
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
	// 获取版本名称
	private String getVersionName() {
		// 获取packagemanager的实例
		PackageManager packageManager = getActivity().getPackageManager();
		PackageInfo packInfo;
		// Returned when the package cannot be found.
		String version = "1";
		try {
			packInfo = packageManager.getPackageInfo(getActivity()
					.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}

	// 生成10个随机数
	public String getStr() {
		// Seeded with the current time in milliseconds. Ten values from 0 to 99 are joined with no
		// separator, so the result is 10 to 20 digits long; for example 7, 42 and 0 start it as
		// "7420".
		Random ran = new Random(System.currentTimeMillis());
		String str = "";
		for (int i = 0; i < 10; i++) {
			str += ran.nextInt(100);
		}
		return str;
	}
}
