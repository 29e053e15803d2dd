/*
 * Lets the user type a news title and returns it to the calling activity as a result.
 */
package com.selroria.baseapp.czl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class KuaibaoTitleActivity extends Activity implements View.OnClickListener{

	ImageView img_back;
	TextView tv_save;
	EditText ed_title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_kuaibao_title);
		initview();
	}
	private void initview() {
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_save = (TextView) findViewById(R.id.tv_save);
		ed_title = (EditText) findViewById(R.id.ed_title);
		
		img_back.setOnClickListener(this);
		tv_save.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_save:
			// An empty title is rejected, so the caller only ever receives non-empty text.
			if (TextUtils.isEmpty(ed_title.getText().toString())) {
				Toast.makeText(KuaibaoTitleActivity.this, "请输入快报标题", 10).show();
				return;
			}
			Intent intent = new Intent();
			// The title travels under the "return" key.
			intent.putExtra("return", ed_title.getText().toString());
			setResult(RESULT_OK,intent);
			finish();
			break;

		}
	}
}
