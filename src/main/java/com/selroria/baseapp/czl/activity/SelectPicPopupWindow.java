/*
 * Builds a full-width, content-height popup from popw_call_service. Both of its buttons report to
 * the single listener passed in, so the caller tells them apart by view id.
 */
package com.selroria.baseapp.czl.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selroria.baseapp.czl.R;

/**
 * 底部弹出菜单（呼叫客服 / 取消），按钮点击交给调用方的监听处理
 */
public class SelectPicPopupWindow extends PopupWindow {

	public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
		super(context);
		View menuView = LayoutInflater.from(context).inflate(R.layout.popw_call_service, null);
		menuView.findViewById(R.id.btn_call_service).setOnClickListener(itemsOnClick);
		menuView.findViewById(R.id.btn_cancal).setOnClickListener(itemsOnClick);
		setContentView(menuView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable plus outside-touchable lets a tap outside or the back key dismiss the window.
		// The non-null transparent background is what lets outside taps be caught.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
}
