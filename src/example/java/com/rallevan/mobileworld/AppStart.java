/*
 * Drives the app under Robolectric in a single test method. The local server, the shadow phone
 * line and the shadow media player are set up first, so they are in place when setup() runs the
 * launcher activity through its lifecycle. The main looper is then pumped until hasChannels sees a
 * filled grid. The window is laid out again, and printTexts and a software draw capture what is on
 * screen.
 */
package com.rallevan.mobileworld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.rallevan.utilities.Util;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import server.MobileWorldServer;

/**
 * Starts the app on this machine: Robolectric plays the device, the server replacement from
 * stubs/server plays the operator's server. It launches the manifest's launcher activity, waits for
 * the home screen to load, prints the texts on screen and writes target/home.png.
 * Run: mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		MobileWorldServer server = MobileWorldServer.start(0);
		Context context = RuntimeEnvironment.getApplication();
		// Saved before the activity is built, so the preference is already set when the activity
		// starts.
		Util.saveSharedPref(context, "ServerURL", server.getBaseURL());
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("923001234567");
		// Every data source the app hands a media player is reported as 60000 ms long with no
		// preparation delay, so the shadow player knows every source it is given.
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				return new ShadowMediaPlayer.MediaInfo(60000, 0);
			}
		});

		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		// Null if the manifest declares no launcher activity, and the next line then throws.
		ResolveInfo launcher = context.getPackageManager().resolveActivity(launch, 0);
		launch.setClassName(context, launcher.activityInfo.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcherClass = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(launcherClass, launch).setup().get();

		View root = activity.getWindow().getDecorView();
		// At most 500 rounds of running queued main-thread work and sleeping 20 ms, about 10
		// seconds plus the work itself. The loop ends early once a channel grid has items, and the
		// test goes on either way.
		for (int i = 0; i < 500 && !hasChannels(root); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		// A fresh measure and layout at the window's current size places views that the last idle
		// added or changed, so the draw below sees their final positions. createBitmap needs both
		// sizes above zero.
		root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
		root.layout(0, 0, root.getWidth(), root.getHeight());

		System.out.println("== " + launcher.activityInfo.name + ": texts on screen");
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to the working directory; the target folder must already exist.
		File png = new File("target/home.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screenshot: " + png.getAbsolutePath());
		server.stop();
	}

	/**
	 * Depth-first search for any GridView that is shown, along with its ancestors, and whose
	 * adapter holds at least one item.
	 */
	private static boolean hasChannels(View view) {
		if (view instanceof GridView && view.isShown() && ((GridView) view).getAdapter() != null
				&& ((GridView) view).getAdapter().getCount() > 0) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (hasChannels(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Prints the non-empty text of each shown TextView, buttons and edit fields included, in
	 * depth-first order, one per line.
	 */
	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
