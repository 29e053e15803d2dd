/*
 * Centered back-button text whose default label is set only when the layout leaves the text empty.
 * A tap finishes the host only if the view's own context is an Activity, so under a wrapping
 * context such as a ContextThemeWrapper the tap does nothing.
 */
package com.selroria.baseapp.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * 标题栏的返回按钮：布局没给文字时显示“返回”，点击关闭所在的 Activity。
 */
public class BackView extends TextView {

	public BackView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (TextUtils.isEmpty(getText())) {
			setText("返回");
		}
		setGravity(Gravity.CENTER);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
			}
		});
	}
}
