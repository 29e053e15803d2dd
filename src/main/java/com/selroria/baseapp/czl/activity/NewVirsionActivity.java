/*
 * Shows the activity_new_virsion layout; the activity has no other behaviour.
 */
package com.selroria.baseapp.czl.activity;

import android.app.Activity;
import android.os.Bundle;

import com.selroria.baseapp.czl.R;

public class NewVirsionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_virsion);
		
	}
}
