/*
 * Checks a version endpoint and offers an upgrade in a dialog. checkUpdataShowDialog fetches the
 * version JSON and compares it with the installed version code. When the server version is newer,
 * it stores the download link in a static field and calls createPop. Confirming the dialog calls
 * updataApp, which starts UpdateService with that link. insterApp builds the installer intent and
 * shows it through the shared static notification fields.
 */
package com.selroria.baseapp.server;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.view.View;

import com.selroria.baseapp.czl.MyApplication;
import com.selroria.baseapp.czl.R;
import com.selroria.baseapp.util.CommUtil;
import com.selroria.baseapp.util.UpdateService;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * App升级
 * 
 */
@SuppressWarnings("deprecation")
public class AppUpgradeServer extends Service {

	/**
	 * Written from the response's "link" field and read by updataApp; because it is static, each
	 * check overwrites the previous link.
	 */
	static String app_dowload_url;
	/**
	 * Set to the activity passed to the most recent checkUpdataShowDialog call.
	 */
	public static Activity context;
	private static Notification updateNotify;
	private static NotificationManager updateNotifMg;
	/**
	 * A fixed id, so each notify call replaces the same notification entry.
	 */
	private static final int UPDATE_NOTIFY = 10000;

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only used by being started.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	public static void checkUpdataShowDialog(final Activity context,
			final boolean fource) {
		AppUpgradeServer.context = context;
		
		final String aurl = "http://api.example/home/index/version/type/a/uid";
		MyApplication.http.get(aurl, new AjaxCallBack<String>() {
					@SuppressLint("ShowToast")
			@Override
			public void onSuccess(String strMsg) {
				super.onSuccess(strMsg);
				try {
					
					JSONObject json = new JSONObject(strMsg);
					// Example: status 1 and ver "12" with installed versionCode 12 returns without
					// a dialog, while versionCode 11 goes on to show one. Any status other than 1
					// returns at once. A non-numeric ver, or a null package info, throws, and the
					// catch below prints the error.
					if(json.getInt("status") == 1){
						if(getPackageInfo(context).versionCode >= Integer.valueOf(json.getString("ver")))
							return;
					}
					else{
						return;
					}
				// The link is stored before the dialog appears, so the confirm button can read it
				// later.
				app_dowload_url=json.getString("link");
				createPop(context);
				} catch (Exception e) {
					e.printStackTrace();
				}
		}

			// A failed request shows nothing and starts no retry.
			@Override
			public void onFailure(Throwable paramThrowable,
					String paramString) {
			}
		});
	}

	/** 下载新版本对话框 */
	public static  void createPop(final Activity context) {
		final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.getWindow().setBackgroundDrawableResource(R.drawable.textview_border_pop); 
		// Back presses and outside taps cannot close the dialog, so only the two buttons inside
		// the layout can close it.
		alertDialog.setCancelable(false);
		
		alertDialog.show();
		// The custom layout is set after show() because AlertDialog fills its window when first
		// shown, which would replace content set earlier.
		alertDialog.getWindow().setContentView(R.layout.pop_up);
		alertDialog.getWindow().findViewById(R.id.colse).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			
			}
		});
		alertDialog.getWindow().findViewById(R.id.suer).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {			
				alertDialog.dismiss();
				// The dialog is dismissed first, then the download service is started with the
				// stored link.
				updataApp(context);
			}
		});
			
	}
			
			

	
	/** 下载最新的版本 */
	private static void updataApp(final Context context) {
		// With no link stored by a successful check, nothing is downloaded.
		if (null == app_dowload_url || app_dowload_url.equals("")) {
			return;
		}
			// The same URL is published in CommUtil.Download and also passed in the intent's "url"
			// extra.
			CommUtil.Download = app_dowload_url;// 把下载地址赋值给 CommUtil.Download
			Intent updateIntent = new Intent(context, UpdateService.class);
			updateIntent.putExtra("titleId", R.string.app_name);
			updateIntent.putExtra("url", app_dowload_url);
			context.startService(updateIntent);
		
	}

	/** 安装新版本 */
	static void insterApp(Context context, File file) {
		Uri uri = Uri.fromFile(file);
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(uri,
				"application/vnd.android.package-archive");
		// Starting an activity from a context that is not an Activity requires
		// FLAG_ACTIVITY_NEW_TASK.
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(installIntent);

		// Relies on updateNotify and updateNotifMg already holding values before this is called.
		updateNotify.vibrate = new long[] { 80, 80 }; // 震动：静止80毫秒，振动80毫秒
		updateNotify.icon = android.R.drawable.stat_sys_download_done;
		updateNotify.flags = Notification.FLAG_AUTO_CANCEL;
		updateNotify.defaults = Notification.DEFAULT_SOUND; // 默认声音
		// Tapping the notification opens the installer, and FLAG_AUTO_CANCEL removes the
		// notification on that tap.
		updateNotify.contentIntent = PendingIntent.getActivity(context, 0,
				installIntent, 0);
		// Hides the progress row and shows the download-done row in the notification's custom
		// view.
		updateNotify.contentView.setViewVisibility(R.id.l_prgoess,
				View.GONE);
		updateNotify.contentView.setViewVisibility(
				R.id.notify_download_done, View.VISIBLE);
		updateNotifMg.notify(UPDATE_NOTIFY, updateNotify);
	}
	

	public static File findByFileDirName(Context c, String fileurl) {
		File file = null;
			// fileurl is appended directly to the storage root, so it needs a leading separator:
			// "/app/apk" becomes the root path plus "/app/apk". The path is created as a
			// directory, and the File is returned even if mkdirs fails.
			file = new File(Environment.getExternalStorageDirectory()
					+ fileurl);
			if (!file.exists()) {
				file.mkdirs();
			}
		
		return file;
	}

	public static int getVersionCode(Context c) {
		return getPackageInfo(c).versionCode;
	}

	/**
	 * Returns null if the package lookup throws; callers receive that null.
	 */
	private static PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;
		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), 
					PackageManager.GET_CONFIGURATIONS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return pi;
	}
	

	static class UpdateBract extends BroadcastReceiver {
		@Override
		public void onReceive(Context cont, Intent intent) {

		}

	}

}
