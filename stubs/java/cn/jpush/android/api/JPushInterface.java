// Stand-in for the JPush Android SDK's JPushInterface: the push service is not rebuilt (its Android client is not served
// by the registry; the served io.github.jpush:jiguang-sdk is the server-side REST client). Calls only log; no push arrives.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {
	private static final String TAG = "JPushInterface";
	private static boolean debug;

	public static void setDebugMode(boolean debugMode) {
		debug = debugMode;
	}

	public static void init(Context context) {
		if (debug)
			Log.d(TAG, "init: push service not available here");
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** The tags go nowhere: there is no push server to take them, so no callback is answered. */
	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		if (debug)
			Log.d(TAG, "setTags " + tags);
	}
}
