/*
 * Exercises the entries of Home's side menu and the subscription flow against the ServerTest
 * server. Each test sets or reads the server's subscriptions, bundles and feedback under the
 * user's msisdn hash. click builds Home on first use and clicks a menu row by position. drawer
 * returns the activity that row started, which the test then builds itself. Subscription state is
 * seeded in the SUB_ preferences, the network type comes through ConnectivityManager shadows, and
 * the free-view timer is advanced on the main looper.
 */
package com.rallevan.mobileworld;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.rallevan.utilities.Util;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.MobileWorldServer;

public class DrawerSubscriptionTest extends ServerTest {

	HomeActivity home;

	/** Opens Home's side menu and clicks its entry at pos. */
	void click(int pos) {
		// Home is built lazily, so tests that never use the menu (the demo, timer, bundle and
		// status tests) skip it. idle runs the posted start-up work before the drawer opens.
		if (home == null) {
			home = Robolectric.buildActivity(HomeActivity.class).setup().get();
			shadowOf(getMainLooper()).idle();
		}
		home.mDrawerLayout.openDrawer(home.rlSideMenu, false);
		ListView list = (ListView) home.findViewById(R.id.settingListView);
		// performItemClick needs a row view; a fresh one from the adapter serves, and the position
		// doubles as the id.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	/** Clicks the side-menu entry at pos and returns the screen it starts. */
	Intent drawer(int pos) {
		click(pos);
		// A one-element array lets the lambda keep the intent it found, since locals used in
		// lambdas must be effectively final.
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
		return started[0];
	}

	String user() {
		// The same hash that getMainURL puts in the msisdn parameter, so it keys this user's
		// server state.
		return Util.getMSISDNMD5(context);
	}

	void waitForAlert(String start) {
		// String.valueOf turns a null message into "null", which matches no expected start, so the
		// wait goes on.
		waitFor(() -> String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith(start));
	}

	String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	void network(boolean mobile, boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(ConnectivityManager.class);
		// Type 0 is ConnectivityManager.TYPE_MOBILE and 1 is TYPE_WIFI. Each is set connected or
		// disconnected, so the app sees exactly the wanted kinds.
		shadowOf(cm).setNetworkInfo(0, ShadowNetworkInfo.newInstance(null, 0, 0, true,
				mobile ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
		shadowOf(cm).setNetworkInfo(1, ShadowNetworkInfo.newInstance(null, 1, 0, true,
				wifi ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	void subState(String uType, String status, String subType) {
		// Seeds the SUB_ preferences that the subscription rules read.
		Util.saveSharedPref(context, "SUB_uType", uType);
		Util.saveSharedPref(context, "SUB_Status", status);
		Util.saveSharedPref(context, "SUB_sub_type", subType);
	}

	@Test
	public void unsubscribeEndsASubscriptionAndTellsANewUserHeIsNotSubscribed() {
		// With no subscription on the server, the Unsubscribe entry only shows this toast.
		click(2);
		waitFor(() -> "You are not subscribed!".equals(ShadowToast.getTextOfLatestToast()));

		server.state.subscriptions.put(user(), new MobileWorldServer.Subscription("Success", "PAYG", "prepaid", "Pay as you go"));
		// drawer(2) gives the started intent; Robolectric does not launch activities by itself, so
		// the test builds the screen from it.
		PackageDetailActivity detail = Robolectric.buildActivity(PackageDetailActivity.class, drawer(2)).setup().get();
		assertEquals("Pay as you go", text(detail, R.id.package_header_postpaid));

		detail.findViewById(R.id.bt_unsubscribe).performClick();
		waitForAlert("Dear Customer, you have been unsubscribed");
		assertTrue(server.state.subscriptions.isEmpty());

		// With the server down, a second unsubscribe must say Network Problem and close the
		// activity's dialog, which is read by reflection from its field named Dialog.
		serverDown();
		detail.findViewById(R.id.bt_unsubscribe).performClick();
		waitForAlert("Network Problem");
		assertFalse(((Dialog) ReflectionHelpers.getField(detail, "Dialog")).isShowing());
	}

	@Test
	public void remainingDataShowsTheBundleAndTheDonutFillsToTheUsedShare() {
		RemainDataActivity none = Robolectric.buildActivity(RemainDataActivity.class, drawer(3)).setup().get();
		waitFor(() -> "No record(s) found.".equals(ShadowToast.getTextOfLatestToast()));
		// With no bundle, the loading bar must be hidden once the empty toast appears.
		assertEquals(View.GONE, none.findViewById(R.id.pbloading).getVisibility());

		server.state.bundles.put(user(), new MobileWorldServer.Bundle("Super", "Rs. 100 for 6 GB", 6, 1.5));
		RemainDataActivity remain = Robolectric.buildActivity(RemainDataActivity.class, drawer(3)).setup().get();
		DonutProgress donut = (DonutProgress) remain.findViewById(R.id.donut_progress);
		// 1.5 GB used of 6 is 1.5 / 6 = 25 percent, so reaching 25 shows the reply was applied. 6
		// − 1.5 = 4.5 GB remain.
		waitFor(() -> donut.getProgress() == 25);

		assertEquals("Super PACKAGE", text(remain, R.id.txtPackageName));
		assertEquals("6 GB", text(remain, R.id.txtPackageData));
		assertEquals("1.5 GBs", text(remain, R.id.txtDataConsumed));
		assertEquals("4.5 GBs", text(remain, R.id.txtDataRemain));
		assertEquals("Data Remaining", text(remain, R.id.txtDataRemainHeading));
	}

	@Test
	public void packageDetailShowsThePopupAndKeepsTheStateTheRulesRead() {
		server.state.subscriptions.put(user(), new MobileWorldServer.Subscription("Subscribed", "WIFI", "postpaid", "<b>Wi-Fi</b> package"));
		Intent started = drawer(4);
		// A Subscribed user with uType postpaid still gets the PREPAID_DETAIL popup.
		assertEquals("PREPAID_DETAIL", started.getStringExtra("POPUP"));

		SubscriptionTransparentActivity popup = Robolectric.buildActivity(SubscriptionTransparentActivity.class, started).setup().get();
		// The description's HTML shows as plain text: "<b>Wi-Fi</b> package" reads "Wi-Fi
		// package".
		assertEquals("Wi-Fi package", text(popup, R.id.tvPopupMessage));
		// The popup's check saved the server's status, type and uType to the SUB_ keys.
		assertEquals("Subscribed", Util.loadSharedPref(context, "SUB_Status"));
		assertEquals("WIFI", Util.loadSharedPref(context, "SUB_sub_type"));
		assertEquals("postpaid", Util.loadSharedPref(context, "SUB_uType"));
		popup.findViewById(R.id.btnPopupOk).performClick();
		assertTrue(popup.isFinishing());
	}

	@Test
	public void termsAboutRateAndDemoEntriesOpenTheirScreens() {
		Setting_Details terms = Robolectric.buildActivity(Setting_Details.class, drawer(5)).setup().get();
		assertEquals(context.getString(R.string.terms_text), text(terms, R.id.tvDetailText));
		Setting_Details about = Robolectric.buildActivity(Setting_Details.class, drawer(8)).setup().get();
		assertEquals(context.getString(R.string.about_text), text(about, R.id.tvDetailText));

		// With checkActivities(true), starting an intent that no activity resolves fails, so the
		// Rate entry falls back to its toast, leading space included.
		shadowOf(home.getApplication()).checkActivities(true);
		click(7);
		shadowOf(getMainLooper()).idle();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
		shadowOf(home.getApplication()).checkActivities(false);

		assertEquals(DemoActivity.class.getName(), drawer(9).getComponent().getClassName());
	}

	@Test
	public void feedbackSendsTheMessageAndThanksTheUser() {
		Feedback_activity feedback = Robolectric.buildActivity(Feedback_activity.class, drawer(6)).setup().get();
		feedback.findViewById(R.id.btnSendFeedback).performClick();
		// An empty message is refused with a toast.
		assertEquals(context.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());

		((EditText) feedback.findViewById(R.id.etFeedback)).setText("More cricket & news, please");
		feedback.findViewById(R.id.btnSendFeedback).performClick();
		waitFor(() -> context.getString(R.string.feedback_thanks).equals(ShadowToast.getTextOfLatestToast()));
		// The server stored the exact text, & included, under this user's hash.
		assertEquals(List.of("More cricket & news, please"), server.state.feedback.get(user()));
		assertTrue(feedback.isFinishing());
	}

	@Test
	public void demoSkipNextAndSwipingPastTheEndOpenHome() {
		DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
		demo.findViewById(R.id.btnSkip).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(demo.isFinishing());

		demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
		ViewPager pager = (ViewPager) demo.findViewById(R.id.vpDemo);
		// Next on index 4 opens Home, and index 5, past the last demo page, opens it with no
		// click.
		pager.setCurrentItem(4, false);
		demo.findViewById(R.id.btnNext).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());

		demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
		pager = (ViewPager) demo.findViewById(R.id.vpDemo);
		pager.setCurrentItem(5, false);
		assertEquals(HomeActivity.class.getName(), shadowOf(demo).getNextStartedActivity().getComponent().getClassName());
		assertTrue(demo.isFinishing());
	}

	@Test
	public void afterTheFreeViewAPrepaidPaygUserWithoutMobileDataGetsThePrepaidPopup() {
		subState("prepaid", "Success", "PAYG");
		network(false, true);
		DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
		assertEquals(subsribtionTimerService.class.getName(), shadowOf(demo).getNextStartedService().getComponent().getClassName());
		// The started-service record only shows that the demo asked for the timer, so the test
		// creates and starts the service itself.
		Robolectric.buildService(subsribtionTimerService.class).create().startCommand(0, 1);

		// One second short of FREE_VIEW_TIME (5 × 60 × 1000 = 300000 ms): at 299000 ms nothing may
		// have opened, and the next 1000 ms reaches the delay and runs the timer.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(subsribtionTimerService.FREE_VIEW_TIME - 1000));
		assertNull(shadowOf(demo).getNextStartedActivity());
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));

		assertEquals("true", Util.loadSharedPref(context, "SubscriptionPopupShowed"));
		// The ShowSubsDialog handling stops the timer service and, for this prepaid PAYG user
		// without mobile data, starts the PrepaidSubscriptionPOPUP popup.
		assertEquals(subsribtionTimerService.class.getName(), shadowOf(demo).getNextStoppedService().getComponent().getClassName());
		Intent popup = shadowOf(demo).getNextStartedActivity();
		assertEquals("PrepaidSubscriptionPOPUP", popup.getStringExtra("POPUP"));
		assertEquals(context.getString(R.string.popup_prepaid), text(Robolectric.buildActivity(
				SubscriptionTransparentActivity.class, popup).setup().get(), R.id.tvPopupMessage));
	}

	@Test
	public void aBundleReportedOffDowngradesBuckToPaygAndEndsTheBandwidth() {
		// A WBWF user off Wi-Fi makes the rules ask the server, which reports a BUCK bundle that
		// has run out.
		server.state.subscriptions.put(user(), new MobileWorldServer.Subscription("Success", "BUCK", "prepaid", "Bundle on"));
		server.state.bundles.put(user(), new MobileWorldServer.Bundle("Buck", "1 GB", 1, 1));
		// Local state says WBWF, while the server answers BUCK with 1 of 1 GB used, which is
		// nothing left.
		subState("prepaid", "Subscribed", "WBWF");
		network(true, false);
		Setting_Details screen = Robolectric.buildActivity(Setting_Details.class).setup().get();
		// Sends the same broadcast the timer sends when the free view ends, without waiting for
		// it.
		screen.sendBroadcast(new Intent("ShowSubsDialog"));

		waitFor(() -> shadowOf(screen.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "bandwidthEnd".equals(i.getAction())));
		assertEquals("PAYG", Util.loadSharedPref(context, "SUB_sub_type"));
		// mRunning being true means no loop is left running after the bandwidth ended.
		assertTrue(Util.mRunning);
	}

	@Test
	public void aStatusCheckThatCannotReachTheServerClosesItsWaitDialogAndSaysSo() {
		subState("prepaid", "Subscribed", "WBWF");
		network(true, false);
		serverDown();
		Setting_Details screen = Robolectric.buildActivity(Setting_Details.class).setup().get();
		// SpecialCase returns false in this state; the Network Problem alert comes from the
		// unreachable server.
		assertFalse(new ConnectionDetector(screen).SpecialCase());
		waitForAlert("Network Problem");
		// No ProgressDialog may stay open after the failed check.
		assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
	}
}
