/*
 * Modal loading dialog built in code: a translucent black vertical panel with a spinner and, when
 * the message is not empty, white text below it. The message is fixed at construction. Touches
 * outside the dialog do not close it, but the dialog stays cancelable by the back key.
 */
package com.selroria.baseapp.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的进度对话框：转圈加一行提示文字，点外面不消失。
 */
public class LoadDialog extends Dialog {
	private final String msg;

	public LoadDialog(Context context, String msg) {
		super(context);
		this.msg = msg;
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature has to be requested before setContentView, so this comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		int p = (int) (16 * getContext().getResources().getDisplayMetrics().density);
		layout.setPadding(p, p, p, p);
		layout.setBackgroundColor(0xCC000000);
		layout.addView(new ProgressBar(getContext()));
		if (!TextUtils.isEmpty(msg)) {
			TextView text = new TextView(getContext());
			text.setText(msg);
			text.setTextColor(Color.WHITE);
			layout.addView(text);
		}
		setContentView(layout);
		// A transparent window background shows only the dark panel, without the default dialog
		// frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
