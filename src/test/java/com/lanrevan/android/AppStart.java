/*
 * Walks the real app screen by screen, building each activity from the Intent the previous one
 * started, so every screen gets the extras the app itself passed. Two polling loops with deadlines
 * wait on the app's threads: one waits for the splash to react to a touch, the other for the login
 * request to end. save lays out the window's decor view at its current size and draws it into a
 * bitmap.
 */
package com.lanrevan.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

// Starts the app from its manifest in Robolectric, its host here, as a user would: the splash, a touch,
// the main menu, then with -Dlogin=USERNAME:PASSWORD (or -Dlogin=demo) the login, the stats table and the
// handicap graph. Saves a PNG of each screen under target/screens/. See the README.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers= "w800dp-h480dp-land")
public class AppStart {

	@Test
	public void start() throws Exception {
		Activity splash= Robolectric.buildActivity(SplashScreen.class).setup().get();
		save(splash, "1-splash");

		Intent next= null;
		// Touches every 100 ms for up to 5 s, because a touch sent before the splash thread waits
		// has no effect.
		for (long end= System.currentTimeMillis() + 5000; next == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
			splash.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 300, 0));
			next= shadowOf(splash).getNextStartedActivity();
		}
		MainActivity main= Robolectric.buildActivity(MainActivity.class, next).setup().get();
		save(main, "2-main-menu");

		String login= System.getProperty("login", "");
		// With no login property, the run ends after the main menu screenshot.
		if (login.isEmpty()) return;
		if (login.equals("demo")) {
			main.findViewById(R.id.buttonDemo).performClick();
		} else {
			main.findViewById(R.id.buttonLogin).performClick();
			// The click has just opened the login dialog, so it is the latest one. The property is
			// split at its first ':', so jsmith:golf123 gives username jsmith and password
			// golf123, and a password may itself hold ':'.
			Dialog dialog= ShadowDialog.getLatestDialog();
			((EditText)dialog.findViewById(R.id.editTextUsername)).setText(login.substring(0, login.indexOf(':')));
			((EditText)dialog.findViewById(R.id.editTextPassword)).setText(login.substring(login.indexOf(':') + 1));
			dialog.findViewById(R.id.buttonSubmitLogin).performClick();
		}
		// The request runs on its own thread, behind the progress dialog
		Dialog progress= ShadowDialog.getLatestDialog();
		next= null;
		// Each turn idles the main looper so that results posted from the request thread run; the
		// loop ends when an activity starts, when the progress dialog closes, or after 10 s.
		for (long end= System.currentTimeMillis() + 10000; next == null && progress.isShowing() && System.currentTimeMillis() < end; Thread.sleep(100)) {
			shadowOf(Looper.getMainLooper()).idle();
			next= shadowOf(main).getNextStartedActivity();
		}
		if (next == null) {
			System.out.println("The login was refused, or the stats server did not answer: the main menu stays");
			return;
		}
		DisplayStats stats= Robolectric.buildActivity(DisplayStats.class, next).setup().get();
		save(stats, "3-stats-table");
		((StatsTable)stats._table).btnGraph0.performClick();
		save(stats, "4-handicap-graph");
	}

	static void save(Activity activity, String name) throws IOException {
		// Idling first lets posted layout and click work finish before the view is drawn.
		shadowOf(Looper.getMainLooper()).idle();
		View root= activity.getWindow().getDecorView();
		// Measuring and laying out at the decor view's own size makes the bitmap match the window.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());
		Bitmap bitmap= Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative, so the PNG lands under the directory the JVM runs in.
		File file= new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out= new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved: " + file);
	}
}
