/*
 * Builds a plain-text share intent and opens the system chooser.
 */
package com.selroria.baseapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 分享：用系统的分享面板发送标题、内容和链接。
 */
public class ShareUtil {

	/**
	 * 弹出系统分享面板。分享的是文字（标题、内容、链接）；
	 * imageUrl 是网络图片地址，文字分享带不上，不发送。
	 */
	public static void showOnekeyshare(Context context, String title, String imageUrl, String text, String url) {
		StringBuilder body = new StringBuilder();
		if (!TextUtils.isEmpty(text)) {
			// Empty parts are skipped, so with only url the body is just the url.
			body.append(text).append('\n');
		}
		if (!TextUtils.isEmpty(url)) {
			body.append(url);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, body.toString());
		Intent chooser = Intent.createChooser(send, "分享到");
		// A non-Activity context has no task to join, so the chooser needs FLAG_ACTIVITY_NEW_TASK
		// to start.
		if (!(context instanceof Activity)) {
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(chooser);
	}
}
