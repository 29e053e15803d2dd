/*
 * Shows one web page in a WebView, with a progress bar that hides at 100 percent and a title bar
 * that follows the page title; subclasses choose the page by overriding url.
 */
package com.selroria.baseapp.czl;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 打开 extra "url" 的网页（红包发放者为 svip 时的主页）。
 */
public class Web3Activity extends Activity implements View.OnClickListener {
	WebView web;
	ProgressBar bar;
	TextView tv_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_page);
		findViewById(R.id.img_back).setOnClickListener(this);
		tv_title = (TextView) findViewById(R.id.tv_title);
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		web = (WebView) findViewById(R.id.web);
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		web.setWebViewClient(new WebViewClient());
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				bar.setVisibility(newProgress == 100 ? View.INVISIBLE : View.VISIBLE);
				bar.setProgress(newProgress);
				super.onProgressChanged(view, newProgress);
			}

			@Override
			public void onReceivedTitle(WebView view, String title) {
				tv_title.setText(title);
			}
		});
		// url() is called only after the views are set up, so an override can rely on the intent,
		// but it runs before any code a subclass places after super.onCreate.
		web.loadUrl(url());
	}

	/** 要打开的网页 */
	protected String url() {
		return getIntent().getStringExtra("url");
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			finish();
		}
	}
}
