/*
 * Shows a web page in a WebView with a native bar for liking, sharing, replying and commenting,
 * and a popup menu for nearby places, adding a footprint and sharing. onCreate reads the launching
 * intent's extras (url, title, image, text, x, y, address, ftype, type, id), wires every button,
 * appends the user's uid to the page URL and loads it. dispatchTouchEvent watches all touches and
 * closes the page on a mostly horizontal swipe to the right. MyWebChromeClient and onKeyDown share
 * mCustomView, wbCallBack and mFullscreenContainer to show a fullscreen view the page requests and
 * to leave it again. Page scripts reach AppWebViewJavaScript under the name "czl", and gaode with
 * showDialog hands navigation to the Baidu Map app.
 */
package com.selroria.baseapp.czl.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.OpenClientUtil;
import com.selroria.baseapp.activity.sliding.PopwPostsMore;
import com.selroria.baseapp.activity.sliding.PopwPostsMore.PopwPostsMoreCallback;
import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.util.ShareUtil;
import com.selroria.baseapp.util.UserHelp;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class WebDetalActivity2 extends BaseSwpiteActivity {

	WebView web;
	EditText edit_reply;
	LinearLayout replyview;
	ImageButton btn_sendReply;
	ImageView img_zan;
	TextView tv_fenxiang;
	LinearLayout ll_zan;
	ProgressBar bar;
	EditText edt_comments;
	TextView btn_send;
	String id;
	PopwPostsMore more;
	private FrameLayout mFullscreenContainer;
	private View mCustomView = null;
	WebChromeClient.CustomViewCallback wbCallBack = null;
	String url;
	/**
	 * These limits are compared against raw screen coordinates and pixels per second in
	 * dispatchTouchEvent. For example, a move 60 px right and 30 px down at 400 px/s vertical
	 * speed counts as a close swipe.
	 */
	private static final int XDISTANCE_MIN = 50; // 滑动的最小距离
	private static final int YDISTANCE_MIN = 100; // 纵向滑动的最大距离
	private static final int YSPEED_MIN = 1000; // 纵向滑动的最大速度

	/**
	 * xDown and yDown keep the last ACTION_DOWN position, while xMove and yMove are only read
	 * within the same ACTION_MOVE.
	 */
	private float xDown, xMove; // 按下的坐标和移动的坐标
	private float yDown, yMove;

	/**
	 * Obtained lazily on the first event and recycled and nulled on ACTION_UP, so each gesture
	 * starts with a fresh tracker.
	 */
	private VelocityTracker mVelocityTracker; // 用于计算手指滑动的速度。
	private ProgressDialog mRouteCalculatorProgressDialog;
	/**
	 * Runs before any child view, including the WebView, sees the event, so the swipe check works
	 * over page content. The event is still passed to super afterwards, even when finish() was
	 * called.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		createVelocityTracker(event);// 使用手势跟踪检测手指在滑动的速度
		int yVelocity;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getRawX(); // 当手指按下的时候
			yDown = event.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getRawX(); // 当手指移动的时候

			yMove = event.getRawY();
			int distanceX = (int) (xMove - xDown);
			int distanceY = (int) (yMove - yDown);
			// Absolute value, so a fast flick up or down both count against YSPEED_MIN.
			yVelocity = getScrollVelocity();

			// Example: down at (100,500), move to (170,540) gives distanceX 70 > 50 and distanceY
			// 40 within ±100. If vertical speed is below 1000 px/s, the page finishes; a move to
			// (170,620) gives distanceY 120 and is ignored.
			if (distanceX > XDISTANCE_MIN && distanceY < YDISTANCE_MIN && distanceY > -YDISTANCE_MIN
					&& yVelocity < YSPEED_MIN) // 如果X轴的距离大于设置的距离判断为右滑动
			// 且Y轴上下滑动的距离小于指定距离、纵向速度小于指定值时，视为右滑并关闭页面
			{

			
				finish();
			} 
			break;
		case MotionEvent.ACTION_UP:
			recycleVelocityTracker(); // 当手指抬起的时候，回收VelocityTracker类对象
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Every event is added, so the velocity read on a MOVE reflects the whole gesture since the
	 * tracker was created.
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	private void recycleVelocityTracker() { // 回收VelocityTracker
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	private int getScrollVelocity() {
		// 1000 makes the result pixels per second, the same unit as YSPEED_MIN.
		mVelocityTracker.computeCurrentVelocity(1000);// 以1000毫秒为单位计算速度(像素/秒)
		int velocity = (int) mVelocityTracker.getYVelocity();

		return Math.abs(velocity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webdetal2);
		// Hardware acceleration is requested only on API 14 and above; getPhoneAndroidSDK returns
		// 0 if the version string can't be parsed, which skips this.
		if (getPhoneAndroidSDK() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		url = getIntent().getStringExtra("url");
		try {

			// The item id is the last four characters of the url, e.g. ".../article/1234" gives
			// "1234". A url shorter than four characters throws here, and the empty catch leaves
			// id null.
			id = url.substring(url.length() - 4, url.length());

		} catch (Exception e1) {

		}
		img_zan = (ImageView) findViewById(R.id.img_zan);
		tv_fenxiang = (TextView) findViewById(R.id.tv_fenxiang);
		tv_fenxiang.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareUtil.showOnekeyshare(WebDetalActivity2.this, getIntent().getStringExtra("title"),
						getIntent().getStringExtra("image"), getIntent().getStringExtra("text"),
						getIntent().getStringExtra("url"));
			}
		});
		replyview = (LinearLayout) findViewById(R.id.repy_view);
		ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
		// A missing uid sends the user to login. Otherwise a GET carries uid, the url-derived id,
		// type article and flag T, and only a JSON status of 1 swaps the praise icon. A failure
		// toasts the server message.
		ll_zan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (TextUtils.isEmpty(MyApplication.sp.getUid())) {// 如果用户没有登陆
					Intent intent = new Intent(WebDetalActivity2.this, LoginActivity.class);
					startActivity(intent);
				} else {
					String flag = "T";
					MyApplication.http.get("http://2016.tripapp.example/home/praise/praise/uid/" + MyApplication.sp.getUid()
							+ "/aid/" + id + "/type/article/flag/" + flag, new AjaxCallBack<String>() {

								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onSuccess(String t) {
									try {
										JSONObject obj = new JSONObject(t);
										if (obj.getInt("status") == 1) {
											img_zan.setBackgroundResource(R.drawable.ic_sc_praise_normal14542925207117);

										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onFailure(Throwable t, String strMsg) {
									Toast.makeText(WebDetalActivity2.this, strMsg, Toast.LENGTH_LONG).show();
								}

							});
				}
			}
		});
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		edit_reply = (EditText) findViewById(R.id.editText1);
		btn_sendReply = (ImageButton) findViewById(R.id.btn_sendRepy);
		// This path checks getLogin() rather than the uid, and passes the intent's "id" extra (not
		// the url-derived id field) to UserHelp.sendWebReply. The input is cleared as soon as that
		// call returns.
		btn_sendReply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Log.i("WebDetalActivity2", "获取到了我要发表的点击事件");
				if (!MyApplication.sp.getLogin()) {

					startActivity(new Intent(WebDetalActivity2.this, LoginActivity.class));
				} else {
					UserHelp.sendWebReply(WebDetalActivity2.this, getIntent().getStringExtra("ftype"),
							getIntent().getStringExtra("id"), edit_reply.getText().toString(),web);
					edit_reply.setText("");
					Log.i("WebDetalActivity2", "testButton");
				}
			}
		});
		mFullscreenContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);

		// Popup choices: type 1 opens the nearby screen with the x and y extras, type 2 adds a
		// footprint after login, and any other value shares the page.
		more = new PopwPostsMore(this, new PopwPostsMoreCallback() {

			@Override
			public void callback(int type) {
				if (type == 1) {
					Intent intent = new Intent(WebDetalActivity2.this, CityZhouBian.class);
					intent.putExtra("x", getIntent().getStringExtra("x"));
					intent.putExtra("y", getIntent().getStringExtra("y"));
					startActivity(intent);
				} else if (type == 2) {
					if (!MyApplication.sp.getLogin()) {

						startActivity(new Intent(WebDetalActivity2.this, LoginActivity.class));
					} else {
						String endLng = getIntent().getStringExtra("x");
						String endLat = getIntent().getStringExtra("y");
						// Coordinates that are missing or exactly "0" are rejected before
						// UserHelp.addHisFoorptin is called.
						if (endLng == null || endLng.equals("0") || endLat == null || endLat.equals("0")) {
							Toast.makeText(WebDetalActivity2.this, "导航坐标有误!添加失败", 10).show();
						} else {
							UserHelp.addHisFoorptin(WebDetalActivity2.this, getIntent().getStringExtra("title"), getIntent()
									.getStringExtra("address"), endLng, endLat);
						}
					}

				} else {
					ShareUtil.showOnekeyshare(WebDetalActivity2.this, getIntent().getStringExtra("title"),
							getIntent().getStringExtra("image"), getIntent().getStringExtra("text"), getIntent()
									.getStringExtra("url"));
				}
			}
		});
		findViewById(R.id.tv_more).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// ftype is handed to the popup, which can use it to decide what it shows.
				more.showWindow(v, getIntent().getStringExtra("ftype"));
			}
		});
		web = (WebView) findViewById(R.id.web);
		
		// Page JavaScript reaches the bridge's @JavascriptInterface methods as window.czl.
		web.addJavascriptInterface(new AppWebViewJavaScript(this, web), "czl");
		// This client is replaced further down in onCreate by a subclass that also drives the
		// progress bar, so only that one is active once onCreate returns.
		web.setWebChromeClient(new MyWebChromeClient());
		WebSettings webSettings = web.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 默许使用window.open打开新窗口
		webSettings.setDomStorageEnabled(true);// 支持HTML5
		webSettings.setAppCacheEnabled(true);// 启动缓存
		webSettings.setJavaScriptEnabled(true);// 打开JavaScript支持
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);// 打开javascript脚本弹出窗口功能
		webSettings.setPluginState(WebSettings.PluginState.ON);// 支持插件运行
		webSettings.setAllowFileAccess(true);// 设置可以访问文件
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Returning true after loadUrl keeps every link inside this WebView instead of handing it
		// to another app.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		// The type extra defaults to 1; a value of 0 hides the reply bar, and the fullscreen exit
		// paths check the same value before showing it again.
		if (getIntent().getIntExtra("type", 1) == 0) {
			replyview.setVisibility(View.GONE);
		}
		if (getIntent().getStringExtra("ftype")!=null&&!getIntent().getStringExtra("ftype").equals("service")) {
		}
		// This local url shadows the field. Example: "a/b?c=1" becomes "a/b?c=1&uid=42" for a
		// logged-in user, and "a/b" becomes "a/b?uid=0" when logged out.
		String url = getIntent().getStringExtra("url");
		// 已带查询参数时用&拼接uid，否则用?
		String regEx = "\\?";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(url);
		if (m.find()) {
			url += "&uid=" + (MyApplication.sp.getLogin() ? MyApplication.sp.getUid() : "0");
		} else {
			url += "?uid=" + (MyApplication.sp.getLogin() ? MyApplication.sp.getUid() : "0");
		}
		Log.i("HTML", url);

		web.loadUrl(url);
		// Kept final so the comment callback can reload the same uid-tagged URL.
		final String currentUrl = url;
		web.setWebChromeClient(new MyWebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// The bar hides at 100%; below that it is made visible again if hidden and shows
				// the current percentage.
				if (newProgress == 100) {

					bar.setVisibility(View.INVISIBLE);
				} else {

					if (View.INVISIBLE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		
		
		edt_comments=(EditText) findViewById(R.id.edt_comments);
		btn_send=(TextView) findViewById(R.id.btn_send);
		// An empty comment shows a toast, and a missing uid opens login. Otherwise a POST carries
		// uid, the url-derived id as itemid, type article and the text.
		btn_send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(TextUtils.isEmpty(edt_comments.getText().toString())){
					Toast.makeText(WebDetalActivity2.this, "请输入评论内容", 10).show();
				}else if(TextUtils.isEmpty(MyApplication.sp.getUid())){
					Intent intent=new Intent();
					intent.setClass(WebDetalActivity2.this,LoginActivity.class);
					startActivity(intent);
				}else {
					AjaxParams ps = new AjaxParams();
					ps.put("uid", MyApplication.sp.getUid());
					ps.put("itemid",id);
					ps.put("type","article");
					ps.put("content",edt_comments.getText().toString());
					MyApplication.http.post("http://2016.tripapp.example/comment/addcomment", ps, new AjaxCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(String t) {
							try {
								JSONObject obj = new JSONObject(t);
								// On status 1 the input is cleared, the keyboard is toggled away
								// and the page reloads so the new comment shows up. Other statuses
								// do nothing.
								if (obj.getInt("status") == 1) {
									// 发表评论成功
									edt_comments.setText("");
									InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
									imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);  
									
									web.loadUrl(currentUrl);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(Throwable t, String strMsg) {
							Toast.makeText(WebDetalActivity2.this, strMsg, Toast.LENGTH_LONG).show();
						}

					});
				}
			}
		});
		
	}

	/**
	 * While a fullscreen view is showing, back undoes it instead of leaving: it forces portrait,
	 * shows the WebView, removes the view, restores the reply bar unless type is 0, and notifies
	 * the page. It then returns true so the activity stays open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean ret = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (mCustomView != null) && (wbCallBack != null)) {
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 切换竖屏

			}
			web.setVisibility(View.VISIBLE);
			// The callback is copied and the field nulled before it is invoked, so the state is
			// already reset even if the callback throws; that throw is swallowed.
			WebChromeClient.CustomViewCallback callback = wbCallBack;
			wbCallBack = null;
			mCustomView.setVisibility(View.GONE);
			mFullscreenContainer.removeView(mCustomView);
			mCustomView = null;
			if (getIntent().getIntExtra("type", 1) != 0) {
				replyview.setVisibility(View.VISIBLE);
			}
			mFullscreenContainer.setVisibility(View.GONE);
			try {
				callback.onCustomViewHidden();
			} catch (Exception e) {
			}

		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

	class MyWebChromeClient extends WebChromeClient {
		/**
		 * mOriginalOrientation holds the orientation saved on entering fullscreen, and
		 * mCustomViewCallback the callback onHideCustomView notifies.
		 */
		private int mOriginalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		private CustomViewCallback mCustomViewCallback;

		/**
		 * Delegates to the three-argument overload with the saved orientation, then stores the
		 * callback in wbCallBack, which onKeyDown needs to exit fullscreen.
		 */
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			onShowCustomView(view, mOriginalOrientation, callback);
			wbCallBack = callback;
			super.onShowCustomView(view, callback);
		}

		@Override
		public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
			// A second request while one view is showing is refused at once through its own
			// callback.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
			} else {
				// Fullscreen is entered only on API 14 and above; on older versions the request is
				// neither shown nor refused.
				if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					// The current orientation is saved before switching to landscape so
					// onHideCustomView can put it back.
					mOriginalOrientation = getRequestedOrientation();
					if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
						setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 切换横屏

					}
					mFullscreenContainer.addView(view);
					mCustomView = view;
					mCustomViewCallback = callback;
					if (getIntent().getIntExtra("type", 1) != 0) {
						replyview.setVisibility(View.GONE);
					}
					web.setVisibility(View.INVISIBLE);
					mFullscreenContainer.setVisibility(View.VISIBLE);
					mFullscreenContainer.bringToFront();

				}

			}

		}

		/**
		 * The WebView is made visible even when no custom view is active. The rest mirrors the
		 * back-key path, but uses mCustomViewCallback.
		 */
		@Override
		public void onHideCustomView() {
			web.setVisibility(View.VISIBLE);
			if (mCustomView != null) {
				// 隐藏并且删除全屏的容器，并将之前保存的隐藏起来的原activity视图显示出来。
				wbCallBack = null;
				mCustomView.setVisibility(View.GONE);
				mFullscreenContainer.removeView(mCustomView);
				mCustomView = null;

				if (getIntent().getIntExtra("type", 1) != 0) {
					replyview.setVisibility(View.VISIBLE);
				}

				mFullscreenContainer.setVisibility(View.GONE);
				try {
					mCustomViewCallback.onCustomViewHidden();
				} catch (Exception ignored) {
				}
				// 离开全屏切换竖屏

				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 切换竖屏

				}
				// This call comes after the portrait switch, so the activity ends with the
				// orientation saved on entry.
				setRequestedOrientation(mOriginalOrientation);
			}
		}
	}

	/**
	 * x and y are read as end longitude and latitude, and the stored LX and LY as the start. Note
	 * that LatLng takes latitude first. Any zero coordinate shows a toast instead of navigating.
	 */
	public void gaode() {
		double endLng = Double.valueOf(getIntent().getStringExtra("x"));
		double endLat = Double.valueOf(getIntent().getStringExtra("y"));

		double startLng = Double.valueOf(MyApplication.sp.getLX());
		double startLat = Double.valueOf(MyApplication.sp.getLY());

		if (endLng == 0 || endLat == 0 || startLng == 0 || startLat == 0) {
			Toast.makeText(WebDetalActivity2.this, "导航坐标有误!", 10).show();
		} else {
			Log.i("HTML", "startLa" + getIntent().getStringExtra("x") + " startLo"
					+ getIntent().getStringExtra("y"));
			LatLng pt1 = new LatLng(startLat, startLng);
			LatLng pt2 = new LatLng(endLat, endLng);
			// 构建 导航参数
			NaviParaOption para = new NaviParaOption().startPoint(pt1).endPoint(pt2)
					.startName(MyApplication.sp.getLCity()).endName(getIntent().getStringExtra("address"));
			// If the Baidu Map app can't navigate, for example because it is missing or too old,
			// the exception leads to the install prompt.
			try {
				BaiduMapNavigation.openBaiduMapNavi(para, this);
			} catch (BaiduMapAppNotSupportNaviException e) {
				e.printStackTrace();
				showDialog();
			}
		}

	}

	/**
	 * Confirming sends the user to get the latest Baidu Map app through OpenClientUtil; cancelling
	 * only closes the dialog.
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				OpenClientUtil.getLatestBaiduMapApp(WebDetalActivity2.this);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});

		builder.create().show();
	}

	/**
	 * 对外提供JS可以访问的接口类
	 */
	class AppWebViewJavaScript {
		Activity context;
		WebView webView;
		/**
		 * The Handler binds to the thread that builds the bridge, the UI thread in onCreate.
		 * Bridge methods run on a WebView background thread, so each one posts its UI work here.
		 */
		Handler mHandler = new Handler();

		public AppWebViewJavaScript(Activity context, WebView webView) {
			this.context = context;
			this.webView = webView;
		}

		/**
		 * Opens the gallery with a one-item list; the start index is passed as the string "0".
		 */
		@JavascriptInterface
		public void showImage(final String imageUrl) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					Log.i("WebDetalActivity2", "查看图片");
					Intent intent = new Intent();
					intent.setClass(context, HomePagePictureGalleryNullActivity.class);
					ArrayList<String> list = new ArrayList<String>();
					list.add(imageUrl);
					intent.putExtra("list", list);
					intent.putExtra("index", "0");
					context.startActivity(intent);
				}
			});
		}

		/**
		 * ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		 */
		@JavascriptInterface
		public void callphone(final String phone) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					Log.i("HTML","phone:"+phone);
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));  
		            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		            context.startActivity(intent);
				}
				
			});
		}
		
		
		/**
		 * Shows a booking confirmation dialog. One button dials the given number, and the other
		 * opens UserOrderActivity with userType 0 and tab 2 through the outer activity.
		 */
		@JavascriptInterface
		public void showyuyue(final String phone) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					dialog.setMessage("预约成功");
					dialog.setTitle("系统提示");
					dialog.setPositiveButton("拨打客服电话", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+phone));  
				            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
				            context.startActivity(intent);
						}
					});
					dialog.setNegativeButton("查看预约", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent orderIntent = new Intent(context,UserOrderActivity.class);
							orderIntent.putExtra("userType", 0);
							orderIntent.putExtra("tab", 2);
							startActivity(orderIntent);
						}
					});
					dialog.show();
				}
			});
		
		}
	}

	/**
	 * Parses the Build.VERSION.SDK string and returns 0 if it isn't a number.
	 */
	public static int getPhoneAndroidSDK() {
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return version;
	}

	/**
	 * Forwards resume to the WebView; the null check covers a lifecycle call before web is
	 * assigned.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (web != null) {
			web.onResume();
		}
	}

	/**
	 * Pausing the WebView with the activity lets it suspend page activity while the page is
	 * hidden.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (web != null) {
			web.onPause();
		}
	}

	/**
	 * After destroy() the WebView must not be used again, so nothing runs after this point.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		web.setVisibility(View.GONE);
		web.destroy();
	}
}
