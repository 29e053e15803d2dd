/*
 * Shows the activity_zhaoji layout on creation and adds no behavior of its own.
 */
package com.selroria.baseapp.czl;

import android.os.Bundle;

public class ZhaojiActivity extends BaseSwpiteActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhaoji);
	}
}
