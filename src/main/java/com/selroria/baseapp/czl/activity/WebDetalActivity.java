/*
 * Shows a web page in a WebView, with the user's uid added to its URL, and wraps it in native
 * controls for liking, commenting, replying, sharing and a more-menu that opens nearby places,
 * adds a footprint or shares. Every touch passes through dispatchTouchEvent, which closes the
 * activity on a rightward swipe. When the page shows a video, the chrome client swaps the WebView
 * for a fullscreen container, and onHideCustomView or the back key swap it back; mCustomView and
 * wbCallBack carry that state between them. Pages call native code through the "czl" JavaScript
 * interface, whose methods post their work to a Handler. Most actions read their data from the
 * launching intent's extras, such as id, url, title, ftype, x and y.
 */
package com.selroria.baseapp.czl.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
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
import android.webkit.WebSettings.PluginState;
import android.webkit.WebSettings.RenderPriority;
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

public class WebDetalActivity extends BaseSwpiteActivity {
	WebView web;
	/**
	 * The video view currently shown fullscreen, or null; non-null means fullscreen is active, and
	 * while it is set a second onShowCustomView request is refused.
	 */
	private View mCustomView = null;
	private FrameLayout mFullscreenContainer;// 视频全屏参数
	/**
	 * Set alongside the fullscreen view so the back key can tell the page that fullscreen ended.
	 */
	WebChromeClient.CustomViewCallback wbCallBack = null;// 视频全屏参数
	TextView btn_send;
	/**
	 * Article id from the "id" extra, sent by the like and comment requests.
	 */
	String id;
	EditText edt_comments;
	ImageView img_zan;
	LinearLayout ll_zan;
	EditText edit_reply;// 回复输入框
	LinearLayout replyview;
	ImageButton btn_sendReply;// 发送按钮
	TextView tv_fenxiang;
	ProgressBar bar;
	PopwPostsMore more;
	//右划返回
	private final static int XDISTANCE_MIN = 50;
	/**
	 * Swipe limits: at least 50 px of rightward travel, less than 100 px of vertical drift, and a
	 * vertical speed under 1000 px/s, matching the units given to computeCurrentVelocity.
	 */
	private final static int YDISTANCE_MIN = 100;
	private final static int YSPEED_MIN = 1000;
	private float xDown, yDown, xMove, yMove;
	private VelocityTracker mVelocityTracker;
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		createVelocityTracker(event);
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				xDown = event.getRawX();
				yDown = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				xMove = event.getRawX();
				yMove = event.getRawY();
				// Example: down at (100,500) and move to (180,540) gives distanceX 80 > 50 and
				// distanceY 40 inside ±100, so the activity finishes if vertical speed is under
				// 1000; a leftward move gives a negative distanceX and never triggers.
				int distanceX = (int) (xMove - xDown);
				int distanceY = (int) (yMove - yDown);
				int ySpeed = getScrollVelocity();
				if (distanceX > XDISTANCE_MIN && (distanceY < YDISTANCE_MIN && distanceY > -YDISTANCE_MIN) && ySpeed < YSPEED_MIN) {
					finish();
				}
				break;
			case MotionEvent.ACTION_UP:
				recycleVelocityTracker();
				break;
			default:
				break;
		}

		// The event always goes on to super, so the WebView and buttons still receive touches that
		// did not trigger a swipe.
		return super.dispatchTouchEvent(event);
	}

	/**
	 * 创建VelocityTracker
	 * @param event
	 */
	private void createVelocityTracker(MotionEvent event) {
		// One tracker lives from the first event until ACTION_UP, and every event is added so the
		// velocity covers the whole gesture.
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 回收VelocityTracker
	 */
	private void recycleVelocityTracker() {
		// Returns the tracker to the system pool; the next event obtains a new one through
		// createVelocityTracker.
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * 获取手指在content界面滑动的速度
	 * @return
	 */
	private int getScrollVelocity() {
		// A unit of 1000 gives pixels per second; only the vertical component is used, made
		// absolute so up and down swipes count alike.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getYVelocity();
		return Math.abs(velocity);
	}
	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webdetal);
		
		// getPhoneAndroidSDK returns 0 when the SDK string does not parse, which skips the
		// acceleration flag.
		if (getPhoneAndroidSDK() >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// 开启硬件加速
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, 
	                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}
		id = getIntent().getStringExtra("id");
		img_zan = (ImageView) this.findViewById(R.id.img_zan);
		tv_fenxiang = (TextView) this.findViewById(R.id.tv_fenxiang);
		tv_fenxiang.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ShareUtil.showOnekeyshare(WebDetalActivity.this, getIntent().getStringExtra("title"),getIntent().getStringExtra("image"), getIntent().getStringExtra("text"), getIntent().getStringExtra("url"));
			}
		});
		replyview = (LinearLayout) this.findViewById(R.id.repy_view);
		ll_zan =(LinearLayout) this.findViewById(R.id.ll_zan);
		ll_zan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Liking needs a stored uid; an empty uid opens the login screen instead of
				// sending a request.
				if(TextUtils.isEmpty(MyApplication.sp.getUid())){
					Intent intent = new Intent(WebDetalActivity.this,LoginActivity.class);
					startActivity(intent);
				}else{
					
					String flag = "T";
				
					// The like goes out as a GET with uid, article id, type and flag "T" in the
					// path; only status 1 changes the icon, any other status leaves it, and
					// malformed JSON is only logged.
					MyApplication.http.get("http://2016.api.example/home/praise/praise/uid/"+MyApplication.sp.getUid()+"/aid/"+id+"/type/article/flag/"+flag, new AjaxCallBack<String>() {

			    		public void onStart(){
			    			super.onStart();
			    		}
			            public void onSuccess(String t) {
			                try {
								JSONObject object=new JSONObject(t);
								int status = object.getInt("status");
								if(status==1){
									 
									 img_zan.setBackgroundResource(R.drawable.ic_sc_praise_normal14542925207117);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
			            }
			            public void onFailure(Throwable t, String strMsg) {
			            	Toast.makeText(WebDetalActivity.this, strMsg, Toast.LENGTH_LONG).show();
			            }
			        });
				}
				
			}
		});
		bar = (ProgressBar) this.findViewById(R.id.myProgressBar);
		edit_reply = (EditText) this.findViewById(R.id.editText1);
		btn_sendReply = (ImageButton) this.findViewById(R.id.btn_sendRepy);
		// 回复事件
		btn_sendReply.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Log.i("WebDetalActivity", "获取到了我要发表的点击事件");
				// Replying checks the login flag, while liking and commenting check for an empty
				// uid.
				if (!MyApplication.sp.getLogin()) {
					startActivity(new Intent(WebDetalActivity.this, LoginActivity.class));
				} else {
					// The input is cleared right after sendWebReply is called, before any result
					// of the reply is known.
					UserHelp.sendWebReply(WebDetalActivity.this, getIntent().getStringExtra("ftype"), getIntent().getStringExtra("id"), edit_reply.getText()
							.toString(), web);
					edit_reply.setText("");

					Log.i("WebDetalActivity", "testButton");
				}
			}
		});
		// 视频全屏参数
		mFullscreenContainer = (FrameLayout) this.findViewById(R.id.fullscreen_custom_content);
		 more = new PopwPostsMore(WebDetalActivity.this,
				 new PopwPostsMore.PopwPostsMoreCallback() {
					public void callback(int value){
						// The menu reports 1 for nearby places, passing on x and y, 2 for adding a
						// footprint, and any other value for sharing.
						if(value==1){
							//查看周边
							Intent intent = new Intent(WebDetalActivity.this,
									CityZhouBian.class);
							intent.putExtra("x", getIntent().getStringExtra("x"));
							intent.putExtra("y", getIntent().getStringExtra("y"));
							startActivity(intent);
						}else if(value==2){
							//收藏足迹
							if (!MyApplication.sp.getLogin()) {
								startActivity(new Intent(WebDetalActivity.this, LoginActivity.class));
							} else {
								String endLng = getIntent().getStringExtra("x");
								String endLat = getIntent().getStringExtra("y");
								
								// A footprint is added only when both x and y are present and not
								// the literal "0"; for example x = "0" shows the error toast.
								if(endLng != null && !endLng.equals("0") && endLat != null && !endLat.equals("0")) {
									
									// 添加足迹
									UserHelp.addHisFoorptin(WebDetalActivity.this, getIntent().getStringExtra("title"),getIntent().getStringExtra("address"), endLng, endLat);
								} else {
									Toast.makeText(WebDetalActivity.this, "导航坐标有误!添加失败", 10).show();
								}
							}
						}else{
							//分享
							ShareUtil.showOnekeyshare(WebDetalActivity.this, getIntent().getStringExtra("title"),getIntent().getStringExtra("image"), getIntent().getStringExtra("text"), getIntent().getStringExtra("url"));
						}
					}
				});
		findViewById(R.id.tv_more).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				more.showWindow(v, getIntent().getStringExtra("ftype"));
			}
		});
		
		web = (WebView) this.findViewById(R.id.web);
		 AppWebViewJavaScript appWebViewJavaScript = new AppWebViewJavaScript(this,web);
		    				
		// Page scripts reach the AppWebViewJavaScript methods under the name "czl".
		web.addJavascriptInterface(appWebViewJavaScript, "czl");
		// Replaced further down by a subclass that also drives the progress bar; because it
		// extends MyWebChromeClient, fullscreen video handling stays the same.
		web.setWebChromeClient(new MyWebChromeClient());
		WebSettings webSettings = web.getSettings();
		webSettings.setSupportZoom(true); // 支持缩放
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		// 允许JS自动打开窗口
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// 支持插件
		webSettings.setPluginState(PluginState.ON);
		// 设置可以访问文件
		webSettings.setAllowFileAccess(true);
		// 以概览模式加载页面
		webSettings.setLoadWithOverviewMode(true);
		// 提高渲染优先级
		webSettings.setRenderPriority(RenderPriority.HIGH);

		// Every link opens inside this WebView; returning true stops the default handling that
		// would hand the URL to a browser.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				view.loadUrl(url);
				return true;
			}

		});
		// The "type" extra defaults to 1, and only 0 hides the reply bar; the fullscreen code
		// checks the same value before showing the bar again.
		if (getIntent().getIntExtra("type", 1) == 0) {

			replyview.setVisibility(View.GONE);
		}
		// 非service类型暂不做处理
		if (getIntent().getStringExtra("ftype") != null) {
			if (!getIntent().getStringExtra("ftype").equals("service")) {
				
			}
		}

		// The "url" extra is required, since matcher cannot take a null string.
		String url = getIntent().getStringExtra("url");
		// 链接中已有参数时用&拼接uid，否则用?
		String regEx="\\?";  
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(url);
		// Example: "page.html?id=3" with logged-in uid 42 becomes "page.html?id=3&uid=42", and
		// "page.html" while logged out becomes "page.html?uid=0".
		if(m.find()){
			url=url+"&uid="+(MyApplication.sp.getLogin()?MyApplication.sp.getUid():"0");
		}else{
			url=url+"?uid="+(MyApplication.sp.getLogin()?MyApplication.sp.getUid():"0");
		}
			Log.i("HTML", url);
			web.loadUrl(url);
			// Final copy so the comment callback can reload the same page, uid included.
			final String currentUrl=url;
		web.setWebChromeClient(new MyWebChromeClient() {
			@Override
			public void onProgressChanged(WebView view,
					int newProgress) {
				// The bar hides at 100 and reappears when a later load reports lower progress.
				if (newProgress == 100){
					bar.setVisibility(View.INVISIBLE);
					}else {
						if (View.INVISIBLE == bar.getVisibility()) {bar.setVisibility(View.VISIBLE);}
						bar.setProgress(newProgress);
						}
						super.onProgressChanged(view, newProgress);
			}
		});

		 edt_comments = (EditText) this.findViewById(R.id.edt_comments); 
		 btn_send = (TextView) this.findViewById(R.id.btn_send);
		 btn_send.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 点击推送评论
				
				if(TextUtils.isEmpty(edt_comments.getText().toString())){
					Toast.makeText(WebDetalActivity.this,"请输入评论内容",10).show();
				}else{
					if(TextUtils.isEmpty(MyApplication.sp.getUid())){
						Intent intent = new Intent();
						intent.setClass(WebDetalActivity.this, LoginActivity.class);
						startActivity(intent);
					}else{
								AjaxParams ps = new AjaxParams();
								
								ps.put("uid", MyApplication.sp.getUid());
								ps.put("itemid", id);
								ps.put("type", "article");
								ps.put("content", edt_comments.getText().toString());
								
								// Posts uid, itemid, type and content as form fields; the server's
								// msg is always shown, and only on status 1 is the input cleared,
								// the keyboard toggled and the page reloaded so the new comment
								// appears.
								MyApplication.http.post("http://2016.api.example/comment/addcomment", ps,new AjaxCallBack<String>() {

						    		public void onStart(){
						    			super.onStart();
						    		}
						            public void onSuccess(String t) {
						                try {
											JSONObject object=new JSONObject(t);
											int status = object.getInt("status");
											String msg=new JSONObject(t).getString("msg");
											 
												Toast.makeText(WebDetalActivity.this,msg,10).show();
											
											if(status==1){
												 edt_comments.setText("");
												 InputMethodManager imm =(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
						    			    		// toggleSoftInput flips the keyboard state rather
						    			    		// than forcing it hidden.
						    			    		imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
						    			    		web.loadUrl(currentUrl);
											}
										} catch (JSONException e) {
											e.printStackTrace();
										}
						            }
						            public void onFailure(Throwable t, String strMsg) {
						            	Toast.makeText(WebDetalActivity.this, strMsg, Toast.LENGTH_LONG).show();
						            }
						        });
							
					}
				}
				
				
			}
		});
	}

	/** 响应返回键 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While a video is fullscreen, back leaves fullscreen instead of closing: portrait
		// orientation, WebView shown, custom view removed, reply bar restored unless type is 0,
		// and the page notified; otherwise back behaves normally.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mCustomView != null && wbCallBack != null) {

				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				web.setVisibility(View.VISIBLE);
				mCustomView.setVisibility(View.GONE);
				mFullscreenContainer.removeView(mCustomView);
				mCustomView = null;
				if (getIntent().getIntExtra("type", 1) != 0) {
					replyview.setVisibility(View.VISIBLE);
				}
				mFullscreenContainer.setVisibility(View.GONE);
				try {
					// Exceptions from the page callback are swallowed so the reset that follows
					// still runs.
					wbCallBack.onCustomViewHidden();
				} catch (Exception e) {
				}
				wbCallBack = null;
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Keeps its own copy of the fullscreen callback and the orientation requested before
	 * fullscreen, so onHideCustomView can restore it.
	 */
	class MyWebChromeClient extends WebChromeClient {
		private WebChromeClient.CustomViewCallback mCustomViewCallback;
		private int mOriginalOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

		@Override
		public void onShowCustomView(View view,
				android.webkit.WebChromeClient.CustomViewCallback callback) {
			// Delegates to the three-argument overload with the saved orientation, then stores the
			// callback in the activity field the back key reads.
			onShowCustomView(view, mOriginalOrientation, callback);

			wbCallBack = callback;
			super.onShowCustomView(view, callback);
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onShowCustomView(View view, int requestedOrientation,
				android.webkit.WebChromeClient.CustomViewCallback callback) {

			// A second request while a view is already shown is refused by telling the page at
			// once that it is hidden.
			if (mCustomView != null) {
				callback.onCustomViewHidden();
				return;
			}
			// Below API 14 the view is never attached, so nothing goes fullscreen.
			if (Integer.valueOf(android.os.Build.VERSION.SDK) >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				mOriginalOrientation = getRequestedOrientation();
				if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}

				// The container shows the video while the WebView turns invisible and the reply
				// bar hides.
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

		@SuppressWarnings("deprecation")
		@Override
		public void onHideCustomView() {

			// The WebView is made visible even when no fullscreen view is active.
			web.setVisibility(View.VISIBLE);
			if (mCustomView == null) {
				return;
			}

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
			} catch (Exception e) {
			}
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// Orientation is first forced to portrait and then set to the saved value, so the
			// final orientation is whatever was requested before fullscreen.
			setRequestedOrientation(mOriginalOrientation);
		}

	}
	private ProgressDialog  mRouteCalculatorProgressDialog;
	// 开始导航
	public void gaode() {
				
		// x is taken as longitude and y as latitude from the intent, the start from the saved
		// location; Double.valueOf throws on a null or non-numeric string, and any zero coordinate
		// shows the error toast instead.
		double endLng = Double.valueOf(getIntent().getStringExtra("x"));
		double endLat =  Double.valueOf(getIntent().getStringExtra("y"));
		
		double startLng = Double.valueOf(MyApplication.sp.getLX());
		double startLat = Double.valueOf(MyApplication.sp.getLY());

		if(endLng != 0 && endLat != 0 && startLng != 0 && startLat != 0) {
			
			Log.i("HTML", "startLa"+getIntent().getStringExtra("x")+" startLo"+getIntent().getStringExtra("y"));
			
			LatLng pt1 = new LatLng(startLat,startLng);
			LatLng pt2 = new LatLng(endLat,endLng);

			// 构建 导航参数
			NaviParaOption para = new NaviParaOption()
					.startPoint(pt1).endPoint(pt2)
					.startName(MyApplication.sp.getLCity()).endName(getIntent().getStringExtra("address"));
			try {				
				// If the map app cannot navigate, showDialog offers to install or update it.
				BaiduMapNavigation.openBaiduMapNavi(para,WebDetalActivity.this);
			} catch (BaiduMapAppNotSupportNaviException e) {
				
				e.printStackTrace();
				showDialog();
			}
		}else{
				Toast.makeText(WebDetalActivity.this, "导航坐标有误!", 10).show();
		}
	}

	/**
	 * 提示未安装百度地图app或app版本过低
	 */
	public void showDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				OpenClientUtil.getLatestBaiduMapApp(WebDetalActivity.this);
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
	 * Returns the API level parsed from the string SDK field, or 0 if it does not parse.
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

	@Override
	protected void onResume() {
		super.onResume();
		// Forwards the lifecycle so the page's media and timers pause and resume with the
		// activity.
		if (web != null) {
			web.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (web != null) {
			web.onPause();
		}

	}

	@Override
	public void onDestroy() {
		// release 释放过程
		super.onDestroy();
		// The WebView is hidden and then destroyed after super.onDestroy.
		web.setVisibility(View.GONE);
		web.destroy();
	}

	/**
	 * JavaScript interface methods run off the UI thread, so each posts its work to mHandler,
	 * which is bound to the thread that builds this object, here the UI thread in onCreate.
	 */
	class AppWebViewJavaScript {

		WebView webView;
		Activity context;
		Handler mHandler = new Handler();
		public AppWebViewJavaScript(Activity context, WebView webview) {
			this.context = context;
		    this.webView = webview;
		}
		@JavascriptInterface
		public void showImage(final String imageUrl) {
		     mHandler.post(new Runnable() {
				public void run() {

					Log.i("WebDetalActivity", "查看图片");
					Intent intent = new Intent();
					intent.setClass(context, HomePagePictureGalleryNullActivity.class);
					// The gallery receives a one-item list, with the index passed as the string
					// "0".
					ArrayList<String> list = new ArrayList<String>();
					list.add(imageUrl);
					intent.putExtra("list", list);
					intent.putExtra("index", "0");				
					context.startActivity(intent);
		            
				}
		     });
		}
		
		@JavascriptInterface
		public void callphone(final String phoneNumber) {
			mHandler.post(new Runnable() {
				public void run() {
			    Log.i("HTML", "phone:"+phoneNumber);
				// ACTION_DIAL opens the dialer with the number filled in; no call is placed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				}
			});
		}
		
		@JavascriptInterface
		public void showyuyue(final String phone) {
			
		    mHandler.post(new Runnable() {
				public void run() {
				
					// Confirmation dialog: the positive button dials the given number, and the
					// negative one opens UserOrderActivity with userType 0 and tab 2.
					AlertDialog.Builder dialog = new AlertDialog.Builder(context);
					dialog.setMessage("预约成功");
					dialog.setTitle("系统提示");
					dialog.setPositiveButton("拨打客服电话", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
							intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intent);
						}
					});
					dialog.setNegativeButton("查看预约", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
							dialog.dismiss();
							Intent intent = new Intent(context,
									UserOrderActivity.class);
							intent.putExtra("userType", 0);
							intent.putExtra("tab", 2);
							WebDetalActivity.this.startActivity(intent);
							
						}
					});
					dialog.show();
				}
			});
		}
	}

}
