/*
 * Bottom-anchored dialog that builds three full-width buttons in code, with no layout file, and
 * reports the chosen image source to an onBackLsn listener. Each button dismisses the dialog
 * before notifying, so the listener can start the camera or gallery with the dialog already
 * closed.
 */
package com.selroria.baseapp.czl;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 选图片来源的底部对话框：“拍照”回调 type 1，“从相册选择”回调 type 2，“取消”只关闭。
 * 点任一项先关闭对话框。
 */
public class PicDialog extends Dialog {
	private onBackLsn backLsn;

	public PicDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before setContentView, because the framework accepts window features only before
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		layout.addView(item("拍照", 1));
		layout.addView(item("从相册选择", 2));
		layout.addView(item("取消", 0));
		setContentView(layout);
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
	}

	private Button item(String text, final int type) {
		Button button = new Button(getContext());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				// Type 0 marks the cancel button; a click with no listener set only closes the
				// dialog.
				if (type != 0 && backLsn != null) {
					backLsn.onClick(type);
				}
			}
		});
		return button;
	}

	public void setBackLsn(onBackLsn backLsn) {
		this.backLsn = backLsn;
	}

	public interface onBackLsn {
		/** @param type 1 拍照，2 相册 */
		void onClick(int type);
	}
}
