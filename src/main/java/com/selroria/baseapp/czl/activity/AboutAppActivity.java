/*
 * About screen that shows the installed version name and connects five entry buttons to their
 * pages through two parallel arrays, entries and pages, paired by index.
 */
package com.selroria.baseapp.czl.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selroria.baseapp.czl.HelpActivity;
import com.selroria.baseapp.czl.R;

/**
 * 关于软件：说明文字和版本号，以及关于我们、客服电话、新版本介绍、评分和意见反馈各页的入口。
 */
public class AboutAppActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_app);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String version = "";
		try {
			// If the package lookup fails, the label shows "版本号：" with an empty version.
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.tv_version_number)).setText("版本号：" + version);
		// Add or remove an entry in both arrays at the same index: the loop runs over
		// entries.length and reads pages[i].
		int[] entries = {R.id.btn_about_czl, R.id.btn_service_tel, R.id.btn_new_virsion, R.id.btn_marking, R.id.btn_feedback};
		Class<?>[] pages = {AboutCZLActivity.class, ServiceTelActivity.class, NewVirsionActivity.class, MarkingActivity.class,
				HelpActivity.class};
		for (int i = 0; i < entries.length; i++) {
			// Copied into a final local because the anonymous listener can capture only final
			// variables; this gives each button its own page.
			final Class<?> page = pages[i];
			findViewById(entries[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(AboutAppActivity.this, page));
				}
			});
		}
	}
}
