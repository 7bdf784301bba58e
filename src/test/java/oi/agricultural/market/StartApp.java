/*
 * Launches SplashScreen from the package's launch intent, follows it to Home, prints each screen's
 * visible text and saves a PNG of it. NATIVE graphics mode makes drawing into the bitmap produce
 * real pixels.
 */
package oi.agricultural.market;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** README "Start": a first launch of the app's launcher, followed to Home; not part of the test run. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

	@Test
	public void start() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(SplashScreen.class, launch).setup().get();
		show(splash);
		show(next(splash, HomeActivity.class));
	}

	private void show(Activity activity) throws Exception {
		// Waits two seconds of wall-clock time so that background loads and images can arrive
		// before capture.
		long settle = System.currentTimeMillis() + 2000;
		waitFor(() -> System.currentTimeMillis() > settle);
		View root = activity.getWindow().getDecorView();
		DisplayMetrics m = activity.getResources().getDisplayMetrics();
		// Measures and lays out the window's root view at the display size, so the draw below has
		// that size.
		root.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, m.widthPixels, m.heightPixels);
		String name = activity.getClass().getSimpleName();
		System.out.println("== " + name);
		printText(root);
		Bitmap bitmap = Bitmap.createBitmap(m.widthPixels, m.heightPixels, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory and named after the activity, for example
		// target/screens/HomeActivity.png.
		File png = new File("target/screens/" + name + ".png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + png);
	}

	private static void printText(View view) {
		// A hidden view is skipped together with all its children, so only text on screen is
		// printed.
		if (!view.isShown()) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printText(((ViewGroup) view).getChildAt(i));
	}
}
