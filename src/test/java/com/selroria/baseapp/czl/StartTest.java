package com.selroria.baseapp.czl;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import com.selroria.baseapp.czl.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class StartTest extends AppTest {
	@Test
	public void launcherShowsHome() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch).setup();
		settle(2000);
		assertNotNull(c.get());
	}
}
