/*
 * Drives the Live TV screen of HomeActivity against the test server. It covers the category tabs
 * and pages, taps that start Video_Player, long presses that add or remove favourites in the
 * server's state, pushed stream intents, the floating and preview widget services, and how replies
 * are cached under the LiveTvJSON preference. openHome must run first, because it sets the home
 * field that clickTab, startedService and startedPlayer read. Pages, grids and started intents
 * appear only after background work and main-looper runs, so page, startedPlayer and the tests
 * wait on them through waitFor. The static LiveTVFragment.viewPager is shared with the app and
 * reset by openHome.
 */
package com.rallevan.mobileworld;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.rallevan.dto.Tag_Webservice;
import com.rallevan.utilities.Util;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveTVTest extends ServerTest {

	HomeActivity home;

	private void openHome(Intent intent) {
		// viewPager is static and outlives a test's activity. Clearing it makes the wait below see
		// only the pager this new activity creates, not one left by an earlier test.
		LiveTVFragment.viewPager = null;
		home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
		waitFor(() -> LiveTVFragment.viewPager != null && LiveTVFragment.viewPager.isAttachedToWindow()
				&& LiveTVFragment.viewPager.getAdapter() != null);
	}

	/** The page whose heading is the given category, once its channel grid holds count cells. */
	private View page(String heading, int count) {
		// A one-element array lets the lambda hand the matching page back, since captured locals
		// must be effectively final.
		View[] found = new View[1];
		waitFor(() -> {
			// Only pages the pager already holds as child views are searched. A page not built yet
			// keeps the wait looping until it times out.
			for (int i = 0; i < LiveTVFragment.viewPager.getChildCount(); i++) {
				View page = LiveTVFragment.viewPager.getChildAt(i);
				GridView grid = (GridView) page.findViewById(R.id.grid_view_livetc);
				// Both the heading and the exact cell count must match. So page(heading, 0) waits
				// for a grid that has been emptied, not merely for the page.
				if (((TextView) page.findViewById(R.id.tvnewschannel)).getText().toString().equals(heading)
						&& grid.getChildCount() == count) {
					found[0] = page;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/**
	 * Clicks every inner tab whose label equals name; if none does, nothing is clicked and the
	 * test goes on.
	 */
	private void clickTab(String name) {
		LinearLayout tabs = (LinearLayout) home.findViewById(R.id.inner_tabs);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView tab = (TextView) tabs.getChildAt(i).findViewById(R.id.tab_name);
			if (tab.getText().toString().equals(name)) {
				tab.performClick();
			}
		}
	}

	private static void click(GridView grid, int position) {
		// The position doubles as the item id. getChildAt(position) matches the adapter position
		// only while the grid shows from its first item.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	private static void longPress(GridView grid, int position) {
		// The long-click listener is called directly, so no touch timing is simulated, and its
		// return value is ignored.
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
	}

	private Intent startedService(Class<?> service) {
		Intent intent;
		// Started services are taken off the shadow's queue in order until one of the wanted class
		// turns up. The ones before it are dropped.
		do {
			intent = shadowOf(home).getNextStartedService();
		} while (!intent.getComponent().getClassName().equals(service.getName()));
		return intent;
	}

	private Intent startedPlayer() {
		// Peeking leaves the intent in place while waiting; only the get below takes it off the
		// queue.
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(Video_Player.class.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String playing(Video_Player player) {
		return shadowOf((VideoView) player.findViewById(R.id.vvplayer)).getVideoURIString();
	}

	/** The server's reply to a menu, as the app gets it. */
	private String reply(String menu) throws Exception {
		// Uses the MSISDN hash of the PHONE number that ServerTest puts on the telephony shadow,
		// so the server answers for the same user as the app.
		return get("vcmh/api/function_news.php?msisdn=" + Util.getMSISDNMD5(context) + "&menu=" + menu);
	}

	@Test
	public void liveTVShowsTheCategoriesAndATapPlaysThatChannel() {
		openHome(null);
		LinearLayout tabs = (LinearLayout) home.findViewById(R.id.inner_tabs);
		String[] names = new String[tabs.getChildCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((TextView) tabs.getChildAt(i).findViewById(R.id.tab_name)).getText().toString();
		}
		assertArrayEquals(new String[] {"ALL", "FAVORITE", "NEWS", "ENTERTAINMENT", "SPORTS", "KIDS"}, names);
		assertEquals(6, LiveTVFragment.viewPager.getAdapter().getCount());

		// Kids holds Cartoon Time then Kids World; only Kids World is top of the week.
		clickTab("KIDS");
		// The KIDS page counts as found once its main grid has 2 cells. The top-of-week grid is a
		// second grid on that page.
		GridView topOfWeek = (GridView) page("KIDS", 2).findViewById(R.id.grid_view_topofweek);
		assertEquals("Kids World", ((TextView) topOfWeek.getChildAt(0).findViewById(R.id.tvLiveTVName)).getText());
		click(topOfWeek, 0);

		Video_Player player = Robolectric.buildActivity(Video_Player.class, startedPlayer()).setup().get();
		assertEquals(server.getBaseURL() + "stream/tv8", playing(player));
		// The player's channel strip holds 2 entries, as many as the KIDS grid.
		assertEquals(2, ((LinearLayout) player.findViewById(R.id.llChannels)).getChildCount());
	}

	@Test
	public void longPressAddsAFavouriteTheDrawerShowsItAndALongPressThereRemovesIt() {
		String user = Util.getMSISDNMD5(context);
		openHome(null);
		LiveTVFragment live = (LiveTVFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		// Cell 2 of the eight-cell ALL grid must become favourite id "3" on the server, keyed by
		// the user's MSISDN hash.
		longPress((GridView) page("ALL", 8).findViewById(R.id.grid_view_livetc), 2);
		waitFor(() -> List.of("3").equals(server.state.favourites.get(user)));
		// Category 1 is the favourite list in the fragment's own data. It must reflect the new
		// favourite before the drawer is used.
		waitFor(() -> live.livetvCategoriesItems.get(1).getListtv().size() == 1);

		// "Fav Channels" builds Live TV again, from the copy the reload cached, on the favorite page.
		ListView settings = (ListView) home.findViewById(R.id.settingListView);
		settings.performItemClick(settings.getChildAt(0), 0, 0);
		// A different fragment object in the frame shows that Live TV was built again. This keeps
		// the test from reading the old pager.
		waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame_container) != live);
		GridView favourites = (GridView) page("FAVORITE", 1).findViewById(R.id.grid_view_livetc);
		assertEquals(1, LiveTVFragment.viewPager.getCurrentItem());
		assertEquals("Drama One", ((TextView) favourites.getChildAt(0).findViewById(R.id.tvLiveTVName)).getText());

		// On the favorite page a long press removes the channel instead of adding it. The server
		// list empties and the page's grid drops to 0 cells.
		longPress(favourites, 0);
		waitFor(() -> server.state.favourites.get(user).isEmpty());
		page("FAVORITE", 0);
	}

	@Test
	public void pushedStreamPlaysThatChannel() {
		openHome(new Intent(context, HomeActivity.class).putExtra("category", "TV_STREAM").putExtra("id", "3"));

		// The pushed id is sent to the player as TVID, the channel's place in the first page.
		Video_Player player = Robolectric.buildActivity(Video_Player.class, startedPlayer()).setup().get();
		// Id 3 leads to stream/tv4, just as cell 4 of the ALL grid leads to stream/tv5 below. So
		// the pushed id is taken as a 0-based place, like a cell index.
		assertEquals(server.getBaseURL() + "stream/tv4", playing(player));
	}

	@Test
	public void leavingThePlayerFloatsTheStreamAndFullScreenComesBack() {
		openHome(null);
		click((GridView) page("ALL", 8).findViewById(R.id.grid_view_livetc), 4);
		Intent intent = startedPlayer();
		ActivityController<Video_Player> player = Robolectric.buildActivity(Video_Player.class, intent).setup();

		// userLeaving stands for the user pressing Home. The player must then hand the stream to
		// VideoOutsideWidgetService and finish.
		player.userLeaving();
		Intent service = startedService(VideoOutsideWidgetService.class);
		assertTrue(player.get().isFinishing());

		VideoOutsideWidgetService widget = Robolectric.buildService(VideoOutsideWidgetService.class, service).create().get();
		assertEquals(server.getBaseURL() + "stream/tv5", shadowOf(widget.videoView).getVideoURIString());
		// The window floats at its own size; a press shows or hides the controls, a move drags it.
		shadowOf(Looper.getMainLooper()).idle();
		View window = widget.view;
		assertTrue(window.getHeight() < home.getWindow().getDecorView().getHeight());
		// A press at (100, 70) followed by a move to (160, 110) is a drag of 60 px right and 40 px
		// down. The asserted x and y are where the window must end up.
		window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 70, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 160, 110, 0));
		assertEquals(View.INVISIBLE, widget.crossButton.getVisibility());
		assertEquals(60, ((WindowManager.LayoutParams) window.getLayoutParams()).x);
		assertEquals(140, ((WindowManager.LayoutParams) window.getLayoutParams()).y);
		widget.fullScreenButton.performClick();
		Intent back = shadowOf(widget).getNextStartedActivity();
		assertEquals(Video_Player.class.getName(), back.getComponent().getClassName());
		// TVID carries the channel's place back, so the reopened player starts on cell 4, the one
		// clicked.
		assertEquals(4, back.getIntExtra("TVID", -1));
	}

	@Test
	public void aChannelPickedInTheStripPreviewsAndItsTapSwitchesThePlayer() {
		openHome(null);
		click((GridView) page("ALL", 8).findViewById(R.id.grid_view_livetc), 0);
		ActivityController<Video_Player> player = Robolectric.buildActivity(Video_Player.class, startedPlayer()).setup();
		((LinearLayout) player.get().findViewById(R.id.llChannels)).getChildAt(2).performClick();

		VideoInsideWidgetService preview = Robolectric.buildService(VideoInsideWidgetService.class,
				startedService(VideoInsideWidgetService.class)).create().get();
		assertEquals(server.getBaseURL() + "stream/tv3", shadowOf(preview.videoView).getVideoURIString());
		// Tapping the preview must finish the player. The leaving that follows must then open a
		// new player on the previewed channel instead of floating the old one.
		preview.videoView.performClick();
		assertTrue(player.get().isFinishing());
		player.userLeaving();

		Video_Player switched = Robolectric.buildActivity(Video_Player.class, startedPlayer()).setup().get();
		assertEquals(server.getBaseURL() + "stream/tv3", playing(switched));
		// Leaving for the switch made in the preview floats nothing.
		while (shadowOf(home).peekNextStartedService() != null) {
			// Every service still queued is drained and checked, so a floating widget started
			// anywhere in the queue fails the test.
			assertNotEquals(VideoOutsideWidgetService.class.getName(),
					shadowOf(home).getNextStartedService().getComponent().getClassName());
		}
	}

	@Test
	public void onlyAWholeReplyIsCachedAndALaterListWithACategoryFewerHasThatManyPages() throws Exception {
		openHome(null);
		String good = Util.loadSharedPref(context, "LiveTvJSON");
		LiveTVFragment live = (LiveTVFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		// Half of the cached reply is fed in as a "live_tv" result. Because it is cut off, it must
		// not replace the cache, which stays equal to good.
		live.onTaskComplete(good.substring(0, good.length() / 2), "live_tv", new Tag_Webservice());
		assertEquals(good, Util.loadSharedPref(context, "LiveTvJSON"));

		JSONArray fewer = new JSONArray(good);
		// Dropping index 5 leaves five categories out of six, and the LiveTv2ndCall path below
		// gets this shorter list.
		fewer.remove(5);
		live.onTaskComplete(fewer.toString(), "LiveTv2ndCall", null);
		// Moving to page 4, the last of five, and idling the looper must leave the adapter with
		// five pages.
		LiveTVFragment.viewPager.setCurrentItem(4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(5, LiveTVFragment.viewPager.getAdapter().getCount());
	}

	@Test
	public void aCutOffCachedCopyGivesWayToTheServersReply() throws Exception {
		String good = reply("getLiveTV");
		Util.saveSharedPref(context, "LiveTvJSON", good.substring(0, good.length() / 2));
		openHome(null);
		// Six pages show that the server's full reply replaced the cut-off copy stored before Home
		// opened.
		assertEquals(6, LiveTVFragment.viewPager.getAdapter().getCount());
	}

	@Test
	public void aLongPressOnAFavouritesPageRemovesThatPagesChannel() throws Exception {
		String user = Util.getMSISDNMD5(context);
		// The user starts with channel id 3 as a favourite, so the long press below has something
		// to remove.
		server.state.favourites.put(user, new CopyOnWriteArrayList<>(List.of("3")));
		openHome(null);
		FavTVFragment fav = new FavTVFragment();
		// commitNow attaches FavTVFragment at once, so its pager exists for the wait that follows.
		home.getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fav).commitNow();
		waitFor(() -> fav.viewPager.getAdapter() != null);
		// Pages for every category: ALL is on screen and favorite, beside it, was built after it.
		fav.onTaskComplete(reply("getLiveTV"), "live_tv", null);
		GridView all = (GridView) fav.viewPager.getChildAt(0).findViewById(R.id.grid_view_livetc);
		waitFor(() -> all.getChildCount() == 8);
		// Cell 2 of the ALL page is channel id 3, the seeded favourite. Pressing it in this
		// fragment must remove it from the server's list.
		longPress(all, 2);
		waitFor(() -> server.state.favourites.get(user).isEmpty());
	}
}
