/*
 * Inflates a layout into a full-width popup, lets the caller set it up, then shows it below an
 * anchor view.
 */
package com.selroria.baseapp.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 弹出窗口工具
 */
public class PopupUtil {

	/** 弹出窗口显示前回调，用于初始化布局里的控件 */
	public interface ShowListener {
		void onShow(View view, PopupWindow pop);
	}

	/** 把布局 layout 作为下拉弹窗显示在 anchor 下方，点外面关闭 */
	public static void showInDrop(Activity activity, int layout, View anchor, ShowListener listener) {
		View view = activity.getLayoutInflater().inflate(layout, null);
		// The true argument makes the window focusable, so it takes touches and the back key.
		PopupWindow pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pop.setOutsideTouchable(true);
		// A background drawable, even a fully transparent one, is what lets outside touches
		// dismiss the window.
		pop.setBackgroundDrawable(new ColorDrawable(0));
		if (listener != null) {
			// Runs before showing, so the callback can wire up controls and keep pop to dismiss
			// later.
			listener.onShow(view, pop);
		}
		pop.showAsDropDown(anchor);
	}
}
