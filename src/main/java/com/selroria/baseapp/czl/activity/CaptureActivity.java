package com.selroria.baseapp.czl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selroria.baseapp.czl.BaseSwpiteActivity;
import com.selroria.baseapp.czl.R;

/**
 * 扫描二维码。Stand-in for the camera scanner (a device): the code that a scan would read is typed
 * into a field, and it is returned to the caller in the extra "code" with RESULT_OK, as a scan
 * result is.
 */
public class CaptureActivity extends BaseSwpiteActivity implements View.OnClickListener {
	private EditText edit_code;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		edit_code = (EditText) findViewById(R.id.edit_code);
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_confirm:
			String code = edit_code.getText().toString().trim();
			if (TextUtils.isEmpty(code)) {
				Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
				return;
			}
			Intent data = new Intent();
			data.putExtra("code", code);
			setResult(RESULT_OK, data);
			finish();
			break;
		default:
			break;
		}
	}
}
