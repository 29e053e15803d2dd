/*
 * Stand-in for the loading-dialog library's dialog.loading: a small working replacement written from this
 * app's calls.
 */
package dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中对话框：创建即显示，dismiss() 关闭。
 */
public class loading extends ProgressDialog {

	public loading(Context context) {
		super(context);
		setMessage("加载中...");
		setIndeterminate(true);
		setCancelable(true);
		show();
	}
}
