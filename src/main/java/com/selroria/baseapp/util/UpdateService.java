/*
 * Downloads the package named by the start intent's "url" extra into UpdateProvider.apk(), showing
 * percentage progress in one ongoing notification. On success it opens the install screen; on
 * failure it marks the notification as failed. onStartCommand fills the shared manager and builder
 * fields first, and the asynchronous download callbacks reuse them to update the same notification
 * id. Each of the two final callbacks stops the service.
 */
package com.selroria.baseapp.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.selroria.baseapp.czl.MyApplication;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * 下载新版本：intent 带 "url"（安装包地址）和 "titleId"（通知标题的字符串资源），
 * 下载进度显示在通知栏，完成后打开安装界面。
 */
public class UpdateService extends Service {

	private static final int NOTIFY_ID = 10001;
	private static final String CHANNEL = "update";

	private NotificationManager manager;
	private Notification.Builder builder;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent or a missing or empty url stops the service at once, with no notification;
		// START_NOT_STICKY keeps the system from restarting it with a null intent.
		String url = intent == null ? null : intent.getStringExtra("url");
		if (url == null || url.length() == 0) {
			stopSelf();
			return START_NOT_STICKY;
		}
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// From API level O a notification must name a channel, so the channel is created before
		// the builder that refers to it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL, "版本更新",
					NotificationManager.IMPORTANCE_LOW));
			builder = new Notification.Builder(this, CHANNEL);
		} else {
			builder = new Notification.Builder(this);
		}
		// The title comes from the string resource id in "titleId", falling back to a platform
		// placeholder; ongoing keeps the user from swiping it away mid-download.
		builder.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle(getString(intent.getIntExtra("titleId", android.R.string.untitled)))
				.setContentText("正在下载新版本").setProgress(100, 0, false).setOngoing(true);
		manager.notify(NOTIFY_ID, builder.build());

		final File target = UpdateProvider.apk();
		MyApplication.http.download(url, target.getPath(), new AjaxCallBack<File>() {
			@Override
			public void onLoading(long count, long current) {
				// count is the total size; when it is unknown (0 or less) progress is skipped,
				// which also avoids dividing by zero. Example: count 2000000 and current 500000
				// give 500000 * 100 / 2000000 = 25 percent.
				if (count > 0) {
					builder.setProgress(100, (int) (current * 100 / count), false)
							.setContentText("已下载 " + current * 100 / count + "%");
					manager.notify(NOTIFY_ID, builder.build());
				}
			}

			@Override
			public void onSuccess(File file) {
				// Removes the progress bar and lets the user dismiss the notification, which
				// auto-cancel clears on tap.
				builder.setProgress(0, 0, false).setOngoing(false).setAutoCancel(true)
						.setSmallIcon(android.R.drawable.stat_sys_download_done).setContentText("下载完成");
				manager.notify(NOTIFY_ID, builder.build());
				Intent install = new Intent(Intent.ACTION_VIEW);
				// 从 Android 7 起交给安装界面的是 UpdateProvider 的 content:// 地址
				install.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? UpdateProvider.APK : Uri.fromFile(target),
						UpdateProvider.TYPE);
				// NEW_TASK is required to start an activity from a Service context; the read grant
				// lets the installer open the content URI through UpdateProvider.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				startActivity(install);
				stopSelf();
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				builder.setProgress(0, 0, false).setOngoing(false).setAutoCancel(true)
						.setSmallIcon(android.R.drawable.stat_notify_error).setContentText("下载失败");
				manager.notify(NOTIFY_ID, builder.build());
				stopSelf();
			}
		});
		return START_NOT_STICKY;
	}
}
