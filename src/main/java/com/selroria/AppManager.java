/*
 * Tracks opened activities in one shared stack so they can be closed together: callers register
 * each one with addActivity, and finishAllActivity (also reached through AppExit) pops them newest
 * first and finishes those not already finishing.
 */
package com.selroria;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity 栈管理：记录打开的界面，退出程序时一并关闭。
 */
public class AppManager {

	private static AppManager instance;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private AppManager() {
	}

	/** 单一实例 */
	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	/** 添加 Activity 到栈 */
	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	/** 结束所有 Activity */
	public void finishAllActivity() {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			// Popping comes before the check, so activities that are already closing still leave
			// the stack.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 退出应用程序：关闭所有界面。进程留给系统回收，不调用 System.exit。
	 */
	public void AppExit(Context context) {
		finishAllActivity();
	}
}
