/*
 * Tests the app's background jobs against the server: usage tracking by the services the
 * application starts, reactions to connectivity broadcasts, the bandwidthEnd broadcast, SMS
 * verification codes, push messages, the TV schedule, analytics screen names, drag and drop in the
 * side menu, and the back and power keys. Services are built by hand from the intents ServerTest
 * collected at the application's start, then destroyed as the test ends. Network states are set on
 * the ConnectivityManager shadow, and foreground or background on the ActivityManager task list.
 * broadcastSent scans what the app has broadcast. Many checks read the server's recorded state or
 * the app's static Util fields, which carry over between tests and are set before use.
 */
package com.rallevan.mobileworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.rallevan.dto.LiveTV;
import com.rallevan.dto.LiveTVCategories;
import com.rallevan.utilities.RelativeLayoutListView;
import com.rallevan.utilities.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import server.MobileWorldServer;

/** Tracking, network change, SMS code, push, schedule, analytics, drag and drop, back keys. */
public class SystemJobsTest extends ServerTest {

	/**
	 * Sets one running task whose top activity belongs to another package when background is true,
	 * or to this app otherwise. This is how a pause is made to count as leaving the app.
	 */
	private void sentToBackground(boolean background) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(background ? "com.other.launcher" : context.getPackageName(), "Top");
		shadowOf(context.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
	}

	@Test
	public void theAppsOwnServicesAndEachLeavingReportTheUsage() throws Exception {
		// The server's live list of usage reports. The waits below watch its size grow as reports
		// arrive.
		List<Map<String, String>> usage = server.state.usage;
		server.state.bundles.put(Util.getMSISDNMD5(context), new MobileWorldServer.Bundle("Super", "Rs. 100 for 6 GB", 6, 1.5));
		// Gives the transmit byte counter a value for the tracker to read.
		ShadowTrafficStats.setTotalTxBytes(1000);
		// The system runs the bundle check and the usage tracker that the application started.
		List<ServiceController<? extends Service>> services = new ArrayList<>();
		// ServerTest took these intents off the application's queue. Building and starting each
		// one stands in for the system running what the app asked for.
		for (Intent started : startedByTheApp) {
			Class<? extends Service> service = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
			services.add(Robolectric.buildService(service, started).create().startCommand(0, 1));
		}
		// The app must have started exactly two services: the bundle check and the usage tracker.
		assertEquals(2, services.size());
		waitFor(() -> usage.size() == 1);
		Map<String, String> record = usage.get(0);
		assertEquals("app_trck", record.get("usdt"));
		assertEquals(Util.getMSISDNMD5(context), record.get("msisdn"));
		// The report's start is the stored st_data with each space written as '|'.
		assertEquals(Util.loadSharedPref(context, "st_data"), record.get("st").replace('|', ' '));
		// Byte counts are sent as whole numbers, possibly negative.
		assertTrue(record.get("start_byte").matches("-?\\d+") && record.get("end_byte").matches("-?\\d+"));

		// Watching a channel, then Home: the player reports; back and Home again: the player
		// reports and the tracker that the return started sends its final report.
		LiveTVFragment.viewPager = null;
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		GridView[] grid = new GridView[1];
		// The grid is caught inside the condition, so the click below uses the same view that was
		// seen filled.
		waitFor(() -> LiveTVFragment.viewPager != null && LiveTVFragment.viewPager.getChildCount() > 0
				&& (grid[0] = LiveTVFragment.viewPager.getChildAt(0).findViewById(R.id.grid_view_livetc)).getChildCount() > 0);
		grid[0].performItemClick(grid[0].getChildAt(0), 0, 0);
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		ActivityController<Video_Player> player = Robolectric.buildActivity(Video_Player.class, shadowOf(home).getNextStartedActivity()).setup();
		// With another package on top, this pause counts as leaving and adds the player's report.
		sentToBackground(true);
		player.pause();
		waitFor(() -> usage.size() == 2);
		// The app is back in the foreground before resume. The second background pause must then
		// add two reports, the player's and the tracker's final one, for four in all.
		sentToBackground(false);
		player.resume();
		sentToBackground(true);
		player.pause();
		waitFor(() -> usage.size() == 4);
		// Destroying the services ends their work before the next test.
		services.forEach(ServiceController::destroy);
	}

	@Test
	public void aRestartOfflineOpensANewWindowAndTheChecksStartOnceTheNetworkIsBack() throws Exception {
		List<Map<String, String>> usage = server.state.usage;
		Util.mRunning = Util.mRunningTAD = true;
		// The app starts again offline, with the usage window of an earlier run left behind.
		Util.saveSharedPref(context, "st_data", "2020-01-01 00:00:00");
		Util.saveSharedPref(context, "st_recived_data", "5000000");
		Util.saveSharedPref(context, "TAD_Time", "300");
		((AppClass) context).onCreate();
		ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
		// The original mobile info is kept so it can be put back when the network returns.
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		// The mobile network is reported disconnected, so the first BCALStart runs offline.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		ShadowTrafficStats.setTotalTxBytes(1000);
		List<Service> services = new ArrayList<>();
		for (Intent started : startedByTheApp) {
			services.add(Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
					.create().startCommand(0, 1).get());
		}
		// Built but not set up; the activity serves only as the context that BCALStart takes.
		TvSheduleActivity screen = Robolectric.buildActivity(TvSheduleActivity.class).get();
		SingletonTrack.getInstance().BCALStart(screen);

		// Back online, the next starts run the bundle checks (no bundle: it has ended) and the reports.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
		SingletonTrack.getInstance().BCALStart(screen);
		waitFor(() -> broadcastSent("bandwidthEnd"));
		// Broadcasts are cleared so the later wait needs a bandwidthEnd sent after the restarts,
		// not the one just seen.
		shadowOf((Application) context).clearBroadcastIntents();
		for (int i = 0; i < services.size(); i++) {
			// Start id 2 is a second start of each service, and each must ask to be restarted
			// (START_STICKY). The index pairs each service with its own intent because both lists
			// were filled in the same order.
			assertEquals(Service.START_STICKY, services.get(i).onStartCommand(startedByTheApp.get(i), 0, 2));
		}
		waitFor(() -> !usage.isEmpty() && broadcastSent("bandwidthEnd"));
		Map<String, String> first = usage.get(0);
		// The first report counts no data, though 5000000 was stored from the earlier run, so a
		// new window was opened.
		assertEquals("0", first.get("total_data"));

		// Leaving the home screen empties the window; the reports go on in a new one, whose start
		// (to the second) differs from the first.
		Thread.sleep(1000);
		// Setting up and destroying Home is what empties the window.
		Robolectric.buildActivity(HomeActivity.class).setup().destroy();
		waitFor(() -> !usage.get(usage.size() - 1).get("st").equals(first.get("st")));
		// These are Service objects, not controllers, so onDestroy is called on them directly.
		services.forEach(Service::onDestroy);
	}

	@Test
	public void aDeviceWithoutAMobileRadioRunsTheChecksOnWifi() throws Exception {
		Util.mRunning = Util.mRunningTAD = true;
		TvSheduleActivity screen = Robolectric.buildActivity(TvSheduleActivity.class).setup().get();
		ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// No mobile network info at all; only Wi-Fi is connected.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
		ShadowTrafficStats.setTotalTxBytes(1000);
		ServiceController<WebServiceLoop> check = Robolectric.buildService(WebServiceLoop.class).create().startCommand(0, 1);
		ServiceController<WebTADServiceLoop> tad = Robolectric.buildService(WebTADServiceLoop.class).create().startCommand(0, 1);
		// A usage report reaching the server shows that the checks ran over Wi-Fi.
		waitFor(() -> !server.state.usage.isEmpty());
		assertTrue(new Tracking(screen).Network_Check());
		// With Wi-Fi off too, the screen tells that there is no network.
		shadowOf(wifi).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		assertFalse(screen.Network_Check());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		check.destroy();
		tad.destroy();
	}

	@Test
	public void networkChangeChecksTheOperatorOnMobileAndEndsTheBandwidthCheckOnWifi() {
		Robolectric.buildActivity(TvSheduleActivity.class).setup();
		server.state.otherNetwork.add("");
		// The mobile network is up and the server's otherNetwork set has an entry. This broadcast
		// must then end in an alert whose message starts "This service needs", with no
		// bandwidthEnd sent.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("This service needs"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(broadcastSent("bandwidthEnd"));

		ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// With mobile down and Wi-Fi up, the same broadcast must end the bandwidth check.
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(broadcastSent("bandwidthEnd"));
	}

	@Test
	public void withoutAMobileRadioWifiStillEndsTheBandwidthCheckAndTheRulesLetTheUserOn() {
		ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
		// A null mobile info stands for a device with no mobile radio.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(broadcastSent("bandwidthEnd"));
		// The receiver records Wi-Fi in the static NetworkStatusGlobal.
		assertEquals("wifi", Util.NetworkStatusGlobal);
		Util.NetworkStatusGlobal = ""; // as the usage tracking test expects to find it

		Util.saveSharedPref(context, "SUB_uType", "prepaid");
		Util.saveSharedPref(context, "SUB_Status", "Subscribed");
		Util.saveSharedPref(context, "SUB_sub_type", "ALL");
		// A prepaid user subscribed to ALL must pass SpecialCase.
		assertTrue(new ConnectionDetector(context).SpecialCase());
	}

	/**
	 * Searches every broadcast the application sent since it started or since the last
	 * clearBroadcastIntents.
	 */
	private boolean broadcastSent(String action) {
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			if (action.equals(intent.getAction())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void smsCodeFromTheServiceNumberIsKept() throws Exception {
		// The service number must be accepted bare, with a plus, and with +92 before it.
		for (String sender : new String[] { Util.RECIEVENUMBER, "+" + Util.RECIEVENUMBER, "+92" + Util.RECIEVENUMBER }) {
			// PIN is static and is reset before each message, so a kept code cannot come from the
			// previous one.
			Util.PIN = "";
			sms(sender, "Your code is 4821");
			// The sender is the assertion message, naming the form that failed.
			assertEquals(sender, "4821", Util.PIN);
		}
		Util.PIN = "";
		sms("+923001112222", "Your code is 4821");
		assertEquals("", Util.PIN);
		// A broadcast with no PDUs must set PIN to "0".
		context.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("format", "3gpp"), null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0", Util.PIN);
	}

	/** Delivers an SMS-DELIVER PDU (GSM 7-bit text) the way the telephony stack does. */
	private void sms(String from, String text) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		String digits = from.replace("+", "");
		// Length 0: the PDU carries no service-centre address.
		pdu.write(0);
		// The first octet of an SMS-DELIVER message.
		pdu.write(4);
		// The sender's length counts digits, not bytes.
		pdu.write(digits.length());
		// Type of address: 0x91 for an international number written with a plus, 0x81 otherwise.
		pdu.write(from.startsWith("+") ? 0x91 : 0x81);
		// Semi-octets need an even digit count, so an odd number is padded with F. For example,
		// "92300" becomes "92300F".
		String bcd = digits.length() % 2 == 1 ? digits + "F" : digits;
		for (int i = 0; i < bcd.length(); i += 2) {
			// Each pair is written with its digits swapped, so "92300F" gives the bytes 0x29, 0x03
			// and 0xF0.
			pdu.write(Integer.parseInt("" + bcd.charAt(i + 1) + bcd.charAt(i), 16));
		}
		// Protocol identifier 0, then data coding 0 for the GSM 7-bit default alphabet.
		pdu.write(0);
		pdu.write(0);
		// The seven-byte service-centre timestamp field.
		pdu.write(new byte[] { 0x62, 0x10, 0x10, 0x21, 0x43, 0x65, 0 }, 0, 7);
		// User data length, counted in septets, one per character.
		pdu.write(text.length());
		// Packs each character as 7 bits, low bits first. Letters, digits and spaces have the same
		// values in ASCII and in the GSM default alphabet.
		int bits = 0, acc = 0;
		for (char c : text.toCharArray()) {
			// For "Yo", 'Y' (0x59) waits in acc with 7 bits. 'o' (0x6F) shifted by 7 makes acc
			// 0x37D9 with 14 bits, so 0xD9 is written and 0x37 remains with 6 bits.
			acc |= c << bits;
			for (bits += 7; bits >= 8; bits -= 8, acc >>>= 8) {
				pdu.write(acc & 0xff);
			}
		}
		// Leftover bits fill one last byte.
		if (bits > 0) {
			pdu.write(acc);
		}
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu.toByteArray() }).putExtra("format", "3gpp");
		// Sent as an ordered broadcast with the pdus and format extras that SMS_RECEIVED carries.
		context.sendOrderedBroadcast(intent, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushVodListOpensVodAndEachScreenReachesTheTracker() {
		Intent push = new Intent(context, HomeActivity.class).putExtra("category", "VOD_LIST");
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, push).setup().get();
		waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof VODFragment);
		// The app's tracker keeps every hit it sent, and lastScreen reads the screen name of the
		// last one.
		Tracker tracker = ((AppClass) home.getApplication()).getTracker(AppClass.TrackerName.APP_TRACKER);
		assertEquals("HOME, VOD", lastScreen(tracker));

		LinearLayout tabs = home.findViewById(R.id.header_app);
		// Another header tab must change the recorded screen to HOME, NEWS.
		tabs.findViewWithTag("NEWS").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("HOME, NEWS", lastScreen(tracker));
	}

	@Test
	public void aPushMessageReachesTheAppsOwnReceiverAndNoOtherApp() {
		String[] shown = new String[1];
		// A receiver registered for the display action stands in for the app's screen.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				shown[0] = intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE);
			}
		}, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
		CommonUtilities.displayMessage(context, "New episode tonight");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("New episode tonight", shown[0]);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast is addressed to this app's package, so no other app receives it.
		assertEquals(context.getPackageName(), sent.get(sent.size() - 1).getPackage());
	}

	private static String lastScreen(Tracker tracker) {
		List<Map<String, String>> hits = tracker.getSentHits();
		// &cd is the screen-name field of an Analytics hit.
		return hits.get(hits.size() - 1).get("&cd");
	}

	@Test
	public void scheduleShowsItsTabRowAndTheServersChannelIcons() {
		TvSheduleActivity schedule = Robolectric.buildActivity(TvSheduleActivity.class).setup().get();
		LinearLayout row = schedule.findViewById(R.id.channel_tabs);
		// The first three tabs are fixed, with LIVE TV at 0 and RADIO at 2.
		assertEquals("LIVE TV", ((TextView) row.getChildAt(0).findViewById(R.id.tab_name)).getText().toString());
		assertEquals("RADIO", ((TextView) row.getChildAt(2).findViewById(R.id.tab_name)).getText().toString());
		waitFor(() -> row.getChildCount() > 3);
		List<LiveTV> channels = LiveTV.getscheduleListtv();
		// One tab for each channel in getscheduleListtv follows the three fixed ones.
		assertEquals(3 + channels.size(), row.getChildCount());
		assertTrue(channels.get(0).getImage().startsWith(server.getBaseURL()));
		ImageView icon = row.getChildAt(3).findViewById(R.id.Cat_image);
		// The icon counts as loaded once its drawable is a bitmap.
		waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void droppingACategoryOnTheSideMenuListMovesItThere() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		RelativeLayoutListView area = home.findViewById(R.id.leftExListViewDrawableArea);
		// More than one row means the groups are laid out and row 0 can be dragged.
		waitFor(() -> area.listView.getExpandableListAdapter() != null && area.listView.getChildCount() > 1);
		SideMenuExpandableListAdapter adapter = (SideMenuExpandableListAdapter) area.listView.getExpandableListAdapter();
		int count = adapter.getGroupCount();
		LiveTVCategories first = adapter.getData().get(0);
		View row = area.listView.getChildAt(0);
		assertEquals(first.getTv_cat(), ((TextView) row.findViewById(R.id.tvSettingTitle)).getText().toString());

		assertTrue(area.listView.getOnItemLongClickListener().onItemLongClick(area.listView, row, 0, 0));
		// The drag's local state is read from the view root, so the dispatched events carry the
		// same object the long click started with.
		Object dragged = ReflectionHelpers.getField(row.getViewRootImpl(), "mLocalDragState");
		// Start, drop and end are dispatched on the drawable area in the order a real drag
		// produces them.
		for (int action : new int[] { DragEvent.ACTION_DRAG_STARTED, DragEvent.ACTION_DROP, DragEvent.ACTION_DRAG_ENDED }) {
			area.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action).setLocalState(dragged).build());
		}
		shadowOf(Looper.getMainLooper()).idle();
		// The count is unchanged and the first category is now the last, so it was moved, not
		// copied.
		assertEquals(count, adapter.getGroupCount());
		assertSame(first, adapter.getGroup(count - 1));
	}

	@Test
	public void backAtTheRootAsksAgainAndASecondBackWithinTwoSecondsExits() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The first back only shows this toast.
		home.onBackPressed();
		assertEquals("Please press BACK again to exit", ShadowToast.getTextOfLatestToast());
		// 2100 ms passes the two-second window, so the next back starts over and only asks again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
		home.onBackPressed();
		assertFalse(home.isFinishing());
		// This back comes within two seconds of the previous one and finishes Home.
		home.onBackPressed();
		assertTrue(home.isFinishing());

		RadioFragment.powerBtnPressed = false;
		// The power key must be consumed and set RadioFragment's static powerBtnPressed flag.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_POWER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_POWER)));
		assertTrue(RadioFragment.powerBtnPressed);
	}
}
