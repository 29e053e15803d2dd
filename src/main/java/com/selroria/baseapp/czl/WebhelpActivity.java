/*
 * Opens a fixed help page by overriding url and sets a fixed title, which the page's own title can
 * later replace through onReceivedTitle.
 */
package com.selroria.baseapp.czl;

import android.os.Bundle;

/**
 * 帮助中心网页。
 */
public class WebhelpActivity extends Web3Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("帮助中心");
	}

	@Override
	protected String url() {
		return "http://api.travel.example/home/index/help";
	}
}
