package com.rallevan.mobileworld;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.rallevan.utilities.Util;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.MobileWorldServer;

/**
 * Base of the tests that run the app against the server replacement: one server for the JVM,
 * whose state starts empty for each test (unsubscribed, no favourites).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

	protected static final String PHONE = "923211234567";
	protected static MobileWorldServer server;
	protected Context context;
	/** The services the application started on its creation, taken off the started-service queue. */
	protected final List<Intent> startedByTheApp = new ArrayList<>();

	@Before
	public void startServer() {
		if (server == null) {
			server = MobileWorldServer.start(0);
		}
		server.state.clear();
		context = RuntimeEnvironment.getApplication();
		for (Intent started; (started = shadowOf((Application) context).getNextStartedService()) != null; ) {
			startedByTheApp.add(started);
		}
		Util.saveSharedPref(context, "ServerURL", server.getBaseURL());
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(PHONE);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** The server replacement's answer to a path, as the app would read it. */
	protected String get(String path) throws Exception {
		try (InputStream in = new URL(server.getBaseURL() + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** Points the app at a port where nothing answers, as when the network or the server is down. */
	protected void serverDown() {
		Util.saveSharedPref(context, "ServerURL", "http://127.0.0.1:1/");
	}

	/** Runs the main looper until the condition holds; background tasks run on real threads. */
	protected void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		fail("condition not met within 10 s");
	}
}
