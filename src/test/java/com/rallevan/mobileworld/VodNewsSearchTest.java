/*
 * Tests of Home's video, PSL, news, search and surprise me screens against the server replacement.
 * Each test starts Home, asks the server for the same menu the screen loads through ask, and
 * compares the JSON with what the views show or what the player is started with. Views are looked
 * up under root, the on-screen copy of the layout. Grids and lists fill from replies on background
 * threads, so the helpers wait on the main looper until a view and its adapter exist before
 * reading it.
 */
package com.rallevan.mobileworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.rallevan.dto.LiveTV;
import com.rallevan.dto.VOD;
import com.rallevan.utilities.Util;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class VodNewsSearchTest extends ServerTest {

	ActivityController<HomeActivity> controller;
	HomeActivity home;
	View root;

	@Before
	public void startHome() {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		// The tabs appear only after setup returns, so Home counts as ready once the NEWS tab can
		// be found.
		waitFor(() -> home.header_app.findViewWithTag("NEWS") != null);
		// The content's copy of activity_main (Global_drawer inflates a second one into the action bar).
		root = (View) home.header_app.getParent().getParent();
	}

	/** What the server answers for a menu. */
	private JSONArray ask(String menu) throws Exception {
		// The msisdn stays empty, and a menu may carry its own parameters, as
		// "getPSLmatch_highlights&matchID=" + id does below.
		return new JSONArray(get("vcmh/api/function_news.php?msisdn=&menu=" + menu));
	}

	private void openTab(String viewType) {
		home.header_app.findViewWithTag(viewType).performClick();
		// Idling the looper runs the fragment change the click posted before the caller looks for
		// its views.
		shadowOf(home.getMainLooper()).idle();
	}

	/** The first row's play button of a laid-out video list starts the player. */
	private Intent playFirst(RecyclerView list) {
		// A RecyclerView has no children until it is laid out, and getNextStartedActivity takes
		// the intent off the queue, so each started player is read once.
		waitFor(() -> list.getChildCount() > 0);
		list.getChildAt(0).findViewById(R.id.btnPlay).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(Video_Player.class.getName(), started.getComponent().getClassName());
		return started;
	}

	private AdapterView<?> waitForGrid(int id) {
		waitFor(() -> root.findViewById(id) != null && ((AdapterView<?>) root.findViewById(id)).getAdapter() != null);
		return (AdapterView<?>) root.findViewById(id);
	}

	@Test
	public void vodShowsOneInnerTabPerCategoryAndPlaysTheTappedVideo() throws Exception {
		JSONArray videos = ask("getVOD");
		// Distinct categories in first-seen order, the order the inner tabs must follow: video_cat
		// values A, B, A, C give [A, B, C], so the second tab reads "B".
		ArrayList<String> cats = new ArrayList<>();
		for (int i = 0; i < videos.length(); i++) {
			if (!cats.contains(videos.getJSONObject(i).getString("video_cat"))) cats.add(videos.getJSONObject(i).getString("video_cat"));
		}
		openTab("VOD");
		waitFor(() -> home.inner_tabs.getChildCount() == cats.size() && VODFragment.viewPager.getAdapter() != null);
		TextView second = (TextView) home.inner_tabs.getChildAt(1).findViewById(R.id.tab_name);
		assertEquals(cats.get(1).toUpperCase(), second.getText().toString());

		second.performClick();
		shadowOf(home.getMainLooper()).idle();
		assertEquals(1, VODFragment.viewPager.getCurrentItem());
		RecyclerView page = null;
		// The pager keeps several pages as children in no fixed order, so the page is picked by
		// the category of its first video.
		for (int i = 0; i < VODFragment.viewPager.getChildCount(); i++) {
			RecyclerView rv = (RecyclerView) VODFragment.viewPager.getChildAt(i);
			if (((PslVideosAdapter) rv.getAdapter()).getVideoList().get(0).getVideo_cat().equals(cats.get(1))) page = rv;
		}
		Intent started = playFirst(page);
		// VODID travels as a String index into VOD.getVODlist().
		VOD video = VOD.getVODlist().get(Integer.parseInt(started.getStringExtra("VODID")));
		assertEquals(cats.get(1), video.getVideo_cat());
		// The first row plays the first server video of that category, so its link must match.
		for (int i = 0; i < videos.length(); i++) {
			if (videos.getJSONObject(i).getString("video_cat").equals(cats.get(1))) {
				assertEquals(videos.getJSONObject(i).getString("sub_cat_link"), video.getSub_cat_link());
				break;
			}
		}
	}

	@Test
	public void pslMatchOpensItsHighlightsAndPlaysOne() throws Exception {
		JSONArray matches = ask("getPSL");
		openTab("PSL");
		AdapterView<?> grid = waitForGrid(R.id.grid_view_psl);
		assertEquals(matches.length(), grid.getAdapter().getCount());
		// A null convertView makes the adapter build a fresh cell for the second match.
		View cell = grid.getAdapter().getView(1, null, (ViewGroup) grid);
		assertEquals(matches.getJSONObject(1).getString("matchName"),
				((TextView) cell.findViewById(R.id.tvMatchName)).getText().toString());

		grid.performItemClick(cell, 1, 1);
		waitFor(() -> root.findViewById(R.id.rvVideos) != null);
		playFirst((RecyclerView) root.findViewById(R.id.rvVideos));
		String matchID = matches.getJSONObject(1).getString("matchID");
		// Opening a match replaces VOD.getVODlist() with its highlights, so the first row played
		// is index 0 of that answer.
		assertEquals(ask("getPSLmatch_highlights&matchID=" + matchID).getJSONObject(0).getString("video_link"),
				VOD.getVODlist().get(0).getSub_cat_link());
	}

	@Test
	public void pslHighlightsRecreatedByTheSystemKeepTheirMatch() throws Exception {
		openTab("PSL");
		// No cell view is passed; the click carries only the position and id of the second match.
		waitForGrid(R.id.grid_view_psl).performItemClick(null, 1, 1);
		waitFor(() -> root.findViewById(R.id.rvVideos) != null);
		Bundle saved = new Bundle();
		// Home is rebuilt from the saved bundle, as after the system ends the process, and the
		// restored fragment must still hold the second match's id once started.
		controller.saveInstanceState(saved);
		ActivityController<HomeActivity> again = Robolectric.buildActivity(HomeActivity.class).create(saved);
		PslVideosListFragment restored = (PslVideosListFragment) again.get().getSupportFragmentManager()
				.findFragmentById(R.id.frame_container);
		again.start();
		assertEquals(ask("getPSL").getJSONObject(1).getString("matchID"), restored.matchID);
	}

	@Test
	public void pslKeepsShowingItsCachedMatchesAfterAFailedRequest() throws Exception {
		int count = ask("getPSL").length();
		openTab("PSL");
		waitForGrid(R.id.grid_view_psl);
		serverDown();
		// Two rounds, so that a first failed request leaves the cached matches in place for the
		// next one as well.
		for (int i = 0; i < 2; i++) {
			openTab("PSL");
			PSLFragment psl = (PSLFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
			waitFor(() -> psl.webRequest.getStatus() == AsyncTask.Status.FINISHED);
			assertEquals(count, psl.gridview.getAdapter().getCount());
		}
	}

	@Test
	public void floatingPlayersAreOverlayWindowsAndClosingAVodWaitsSecondsForASilentServer() throws Exception {
		openTab("VOD");
		waitFor(() -> VODFragment.viewPager.getAdapter() != null && VODFragment.viewPager.getChildCount() > 0);
		// userLeaving runs onUserLeaveHint, which hands the video to the floating widget and
		// finishes the player.
		Robolectric.buildActivity(Video_Player.class, playFirst((RecyclerView) VODFragment.viewPager.getChildAt(0))).setup().userLeaving();
		VideoOutsideWidgetService widget = Robolectric.buildService(VideoOutsideWidgetService.class).create().get();
		VideoInsideWidgetService preview = Robolectric.buildService(VideoInsideWidgetService.class).create().get();
		for (View window : new View[] { widget.view, preview.view })
			assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) window.getLayoutParams()).type);

		// The socket is bound but never accepts, so a request connects and then gets no reply.
		try (ServerSocket silent = new ServerSocket(0)) {
			Util.saveSharedPref(context, "ServerURL", "http://127.0.0.1:" + silent.getLocalPort() + "/");
			// The daemon timer closes the socket after 9000 ms, so a request still waiting then
			// ends; the click must return within 8000 ms, before that close.
			new Timer(true).schedule(new TimerTask() {
				public void run() {
					try { silent.close(); } catch (IOException e) { }
				}
			}, 9000);
			long start = System.currentTimeMillis();
			widget.crossButton.performClick();
			assertTrue(System.currentTimeMillis() - start < 8000);
		}
	}

	@Test
	public void newsTabListsTheServersNews() throws Exception {
		JSONArray news = ask("getNews");
		openTab("NEWS");
		AdapterView<?> list = waitForGrid(R.id.lvNews);
		assertEquals(news.length(), list.getAdapter().getCount());
		// The last row is built on its own, so the check does not depend on how many rows fit on
		// screen.
		View row = list.getAdapter().getView(news.length() - 1, null, (ViewGroup) list);
		assertEquals(news.getJSONObject(news.length() - 1).getString("top_news_title"),
				((TextView) row.findViewById(R.id.txtDetail)).getText().toString());
	}

	@Test
	public void typedSearchListsTheChannelsNamedAndPlaysOne() throws Exception {
		// The third channel of the first category; part is its characters 1 to 3 in lower case, so
		// "Sports One" gives "por", and every hit must contain it ignoring case.
		String name = ask("getLiveTV").getJSONObject(0).getJSONArray("menu").getJSONObject(2).getString("tv_name");
		String part = name.substring(1, 4).toLowerCase();
		root.findViewById(R.id.btnSearch).performClick();
		View searchBar = root.findViewById(R.id.SearchBack);
		assertEquals(View.VISIBLE, searchBar.getVisibility());
		assertEquals(View.VISIBLE, HomeActivity.transparent.getVisibility());
		// Back closes the search bar first.
		home.onBackPressed();
		assertEquals(View.GONE, searchBar.getVisibility());
		assertEquals(View.GONE, HomeActivity.transparent.getVisibility());

		root.findViewById(R.id.btnSearch).performClick();
		EditText box = (EditText) root.findViewById(R.id.etSearch);
		box.setText(part);
		// The search key of the keyboard goes through Header's editor listener, which hides the
		// bar and opens the search screen.
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals(View.GONE, searchBar.getVisibility());
		AdapterView<?> grid = waitForGrid(R.id.grid_view_search);
		int found = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			String tvName = ((LiveTV) grid.getAdapter().getItem(i)).getTv_name();
			assertTrue(tvName, tvName.toLowerCase().contains(part));
			if (tvName.equals(name)) found = i;
		}
		assertTrue(found >= 0);

		grid.performItemClick(null, found, found);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(Video_Player.class.getName(), started.getComponent().getClassName());
		// TVID must point at the named channel in the live list, not merely at its cell in the
		// search grid.
		assertEquals(name, LiveTV.getLiveTVList().get(started.getIntExtra("TVID", -1)).getTv_name());
	}

	@Test
	public void spokenKeywordWithNoMatchListsNoChannel() {
		root.findViewById(R.id.btnSearch).performClick();
		root.findViewById(R.id.btnMic).performClick();
		Intent asked = shadowOf(home).getNextStartedActivityForResult().intent;
		assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
		// The recognised phrase reaches HomeActivity.onActivityResult; Header searches it only
		// when the window regains focus, so the focus change is dispatched by hand.
		shadowOf(home).receiveResult(asked, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
				RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("Qwzx Nothing"))));
		home.getWindow().getDecorView().dispatchWindowFocusChanged(true);

		AdapterView<?> grid = waitForGrid(R.id.grid_view_search);
		// The spoken phrase is expected back in lower case as the search keyword, and no channel
		// name contains it.
		assertEquals("qwzx nothing", Util.keywordToSearch);
		assertEquals(0, grid.getAdapter().getCount());
	}

	@Test
	public void surpriseMeStartsThePlayerOnAChannel() throws Exception {
		root.findViewById(R.id.imgSuppriseMe).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(Video_Player.class.getName(), started.getComponent().getClassName());
		// The player starts on the first channel, and the live list then holds as many channels as
		// the first category of getLiveTV.
		assertEquals(0, started.getIntExtra("TVID", -1));
		assertEquals(ask("getLiveTV").getJSONObject(0).getJSONArray("menu").length(), LiveTV.getLiveTVList().size());
	}
}
