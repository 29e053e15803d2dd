package com.selroria.baseapp.czl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroria.baseapp.czl.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the backend stand-in, launches the manifest's launcher activity, prints the text
 * that the first screen shows and writes its screenshot to target/start.png. Not part of `mvn test` (its name ends in no "Test").
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends AppTest {
	@Test
	public void start() throws Exception {
		MainActivity main = launch();
		waitFor(() -> main.findViewById(R.id.indicator).getVisibility() == View.VISIBLE);
		settle(1500);
		View root = main.getWindow().getDecorView();
		StringBuilder text = new StringBuilder();
		collect(root, text);
		System.out.println("=== first screen ===\n" + text + "====================");
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File out = new File("target/start.png");
		try (FileOutputStream os = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("screenshot: " + out.getAbsolutePath());
	}

	private static void collect(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
	}
}
