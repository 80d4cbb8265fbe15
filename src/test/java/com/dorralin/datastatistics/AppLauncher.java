package com.dorralin.datastatistics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dorralin.datastatistics.activity.main.MyApplication;
import com.dorralin.datastatistics.login.Init;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import statsserver.StatsServer;

/**
 * The start: does the host's part and no more. Starts the stand-in server, points the app at it, starts
 * Init as Android would, then each activity the app asks for, printing every screen it reaches, and saves
 * a picture of the last one as target/last-screen.png. Run: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		// Port 0 lets the server take any free port, so the app's address is built from getPort()
		// only after start().
		StatsServer server = new StatsServer(0).start();
		// This is set before Init is built so that the app's first requests already go to this
		// server.
		MyApplication.IPCONFIG = "http://127.0.0.1:" + server.getPort() + "/";
		Activity screen = Robolectric.buildActivity(Init.class, new Intent(Intent.ACTION_MAIN)).setup().get();
		print(screen);
		Intent next;
		// The loop ends at the first screen that starts nothing within 5 s, and that screen is the
		// one saved as a picture.
		while ((next = waitForNext(screen)) != null) {
			// The intent is passed to the built activity, so its extras reach it the way Android
			// would deliver them.
			screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
					.asSubclass(Activity.class), next).setup().get();
			// Runs work posted during setup before the title is read.
			shadowOf(Looper.getMainLooper()).idle();
			print(screen);
		}
		View root = screen.getWindow().getDecorView();
		// Measures and lays out at a fixed 480×800, the bitmap's size, so the draw below fills it.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/last-screen.png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless, so the quality value of 100 has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("picture of the last screen: " + png.getPath());
		server.stop();
	}

	/** The next activity the screen starts within 5 s, or null. */
	private static Intent waitForNext(Activity screen) throws InterruptedException {
		// The deadline is wall-clock time: checks every 50 ms for 5000 ms, which is about 100
		// checks.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			// Idles before each check so that posted callbacks, which may start the next activity,
			// get to run.
			shadowOf(Looper.getMainLooper()).idle();
			// getNextStartedActivity removes the intent it returns, so each started activity is
			// seen once.
			Intent next = shadowOf(screen).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		return null;
	}

	private static void print(Activity screen) {
		// The title may be missing or not a TextView; then only the class name is printed.
		View title = screen.findViewById(R.id.tv_title);
		System.out.println("screen: " + screen.getClass().getSimpleName()
				+ (title instanceof TextView ? " \"" + ((TextView) title).getText() + "\"" : ""));
	}
}
