/*
 * Tests the radio screen inside HomeActivity against the server's seven stations. It covers tile
 * layout, playback, pause, next with wrap-around, sharing, the error dialog, and the handover to
 * RadioNotifService with its ongoing notification. openRadio opens the screen through the RADIO
 * header tab and waits for the station rows. tap maps a station index to its row and tile, then
 * idles the main looper. The start and failure of playback are driven by calling the video
 * shadow's prepared or error listener by hand. Some tests set RadioFragment's static fields, which
 * carry over to later tests.
 */
package com.rallevan.mobileworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifDrawable;

/** The radio screen against the server's seven stations. */
public class RadioTest extends ServerTest {

	/**
	 * Tile view ids inside a row, indexed by a station's place in that row (station % 3).
	 */
	private static final int[] TILES = {R.id.img1, R.id.img2, R.id.img3};
	/**
	 * Ids of the three tile holders in a row. A holder is visible only where the row has a
	 * station.
	 */
	private static final int[] ROWS = {R.id.rl1, R.id.rl2, R.id.rl3};

	/** Starts Home, clicks its RADIO header tab and waits for the station rows. */
	private HomeActivity openRadio(ActivityController<HomeActivity> controller) {
		HomeActivity home = controller.setup().get();
		LinearLayout tabs = (LinearLayout) home.findViewById(R.id.header_app);
		// The header tabs arrive after setup, so the test waits for all six. The RADIO tab is then
		// found by its view tag, not its text.
		waitFor(() -> tabs.getChildCount() == 6);
		tabs.findViewWithTag("RADIO").performClick();
		// rows(home) is null until the radio layout is in the frame, so the null check must come
		// before its child count is read.
		waitFor(() -> rows(home) != null && rows(home).getChildCount() > 0);
		return home;
	}

	private static LinearLayout rows(HomeActivity home) {
		return (LinearLayout) home.findViewById(R.id.llradioVertial);
	}

	private static void tap(HomeActivity home, int station) {
		// Station 4, for example, is in row 4 / 3 = 1 on tile img2 (4 % 3 = 1). Idling the looper
		// lets the work the click posted run.
		rows(home).getChildAt(station / 3).findViewById(TILES[station % 3]).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String playing(HomeActivity home) {
		return ((TextView) home.findViewById(R.id.tvradioplaying)).getText().toString();
	}

	@Test
	public void stationsInRowsOfThreeTapPlaysNextWrapsAndShareTellsIt() {
		HomeActivity home = openRadio(Robolectric.buildActivity(HomeActivity.class));
		// Seven stations in rows of three give 3 rows holding 3, 3 and 1 visible tiles.
		assertEquals(3, rows(home).getChildCount());
		int[] shown = new int[3];
		for (int r = 0; r < 3; r++) {
			for (int t : ROWS) {
				shown[r] += rows(home).getChildAt(r).findViewById(t).getVisibility() == View.VISIBLE ? 1 : 0;
			}
		}
		assertEquals("3 3 1", shown[0] + " " + shown[1] + " " + shown[2]);

		tap(home, 3);
		assertEquals("Hits FM 96.2", playing(home));
		CustomVideoView video = (CustomVideoView) home.findViewById(R.id.vvradio);
		// Station 3 is the first tile of row 1 and must play stream/radio4 from the server.
		assertEquals(server.getBaseURL() + "stream/radio4", shadowOf(video).getVideoURIString());
		// The device reports the stream ready: it plays and the animation runs.
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		assertTrue(video.isPlaying());
		GifDrawable gif = (GifDrawable) ((ImageView) home.findViewById(R.id.gifradio)).getDrawable();
		assertTrue(gif.isRunning());
		// The play button pauses both the stream and the animation.
		home.findViewById(R.id.imgplay).performClick();
		assertFalse(video.isPlaying());
		assertFalse(gif.isRunning());

		// Station 6 is the last one, alone in row 2, so next wraps round to the first station.
		tap(home, 6);
		assertEquals("Web Radio 0", playing(home));
		home.findViewById(R.id.imgnext).performClick();
		assertEquals("City FM 89.4", playing(home));

		home.findViewById(R.id.imgshare).performClick();
		// Share starts a chooser, and the SEND intent it offers is inside it as EXTRA_INTENT.
		Intent chooser = shadowOf(home).getNextStartedActivity();
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Listening to Mobile World Radio https://"));
	}

	@Test
	public void leavingHandsTheStationToTheServiceWhoseNotificationReturnsToIt() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class);
		HomeActivity home = openRadio(controller);
		tap(home, 4);
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The property is set only for this test's steps and cleared in finally, so later tests in
		// the same JVM don't see it.
		System.setProperty("robolectric.bindRealServices", "true");
		try {
			// Pausing and stopping Home hands Classic Gold, station 4, to RadioNotifService, which
			// must post one ongoing notification.
			controller.pause().stop();
			assertEquals(RadioNotifService.class.getName(),
					shadowOf(home).getNextStartedService().getComponent().getClassName());
			waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);
			Notification ongoing = shadowOf(nm).getAllNotifications().get(0);
			assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
			assertEquals("Classic Gold", shadowOf(ongoing).getContentText());

			// The stream ends and the service goes on to the next station.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
			// The notification shows the bare station name, while the page further down shows it
			// with its frequency.
			assertEquals("Sports Radio", shadowOf(shadowOf(nm).getAllNotifications().get(0)).getContentText());

			// The notification's tap intent reopens Home with radio set to "true", and Home must
			// come back on Sports Radio.
			Intent back = shadowOf(ongoing.contentIntent).getSavedIntent();
			assertEquals("true", back.getStringExtra("radio"));
			HomeActivity again = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
			waitFor(() -> rows(again) != null && playing(again).length() > 0);
			assertEquals("Sports Radio 103.2", playing(again));
			// The page owns playback again: the service and its notification are gone.
			assertEquals(0, shadowOf(nm).getAllNotifications().size());
		} finally {
			System.clearProperty("robolectric.bindRealServices");
		}
	}

	@Test
	public void streamErrorSaysTheRadioIsNotAvailable() {
		HomeActivity home = openRadio(Robolectric.buildActivity(HomeActivity.class));
		tap(home, 0);
		CustomVideoView video = (CustomVideoView) home.findViewById(R.id.vvradio);
		// The device reports that the stream cannot be played.
		assertTrue(shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
		// The error listener must report the error as handled (true) and leave this dialog
		// showing.
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(alert);
		assertTrue(alert.isShowing());
		assertEquals("Radio Stream is currently not available", shadowOf(alert).getMessage().toString());
	}

	@Test
	public void nextAfterAShorterListStartsAtTheFirstStation() {
		// playingposition is static. 7 lies past the last of the seven stations (0 to 6), as if
		// left over from a longer list.
		RadioFragment.playingposition = 7;
		HomeActivity home = openRadio(Robolectric.buildActivity(HomeActivity.class));
		home.findViewById(R.id.imgnext).performClick();
		assertEquals("City FM 89.4", playing(home));
	}

	@Test
	public void serviceStopsItselfWhileThePagePlays() {
		HomeActivity home = openRadio(Robolectric.buildActivity(HomeActivity.class));
		tap(home, 1);
		CustomVideoView video = (CustomVideoView) home.findViewById(R.id.vvradio);
		shadowOf(video).getOnPreparedListener().onPrepared(null);
		// Clearing the queue makes the check below see only services started while
		// RadioNotifService is created and started.
		shadowOf(home).clearStartedServices();
		RadioNotifService service = Robolectric.buildService(RadioNotifService.class).create().startCommand(0, 1).get();
		assertNull(shadowOf(home).getNextStartedService());
		// The service gets the page's list and station 1 while the page is still playing. It must
		// then stop itself and post no notification.
		service.setList(RadioFragment.radioList);
		service.setSong(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(service).isStoppedBySelf());
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void shuffleWithOneStationDoesNotHang() throws InterruptedException {
		RadioNotifService service = Robolectric.buildService(RadioNotifService.class).create().get();
		ArrayList<RadioChannels> one = new ArrayList<>();
		one.add(new RadioChannels(1, "Solo", Uri.parse(server.getBaseURL() + "stream/radio1")));
		service.setList(one);
		service.setShuffle();
		// playNext runs on its own daemon thread, so a pick that never ends fails the check after
		// the join instead of hanging the test run.
		Thread next = new Thread(service::playNext);
		next.setDaemon(true);
		next.start();
		// Waits at most 5 s; a thread still alive after that fails the assertion below.
		next.join(5000);
		assertFalse(next.isAlive());
	}
}
