/*
 * Shows the activity_service_tel layout as this screen's content, and holds no state or input
 * handling.
 */
package com.selroria.baseapp.czl.activity;

import android.app.Activity;
import android.os.Bundle;

import com.selroria.baseapp.czl.R;

public class ServiceTelActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_tel);
	}

}
