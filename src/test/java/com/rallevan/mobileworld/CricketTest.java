/*
 * Drives HomeActivity under Robolectric against the ServerTest server and checks each cricket
 * screen against the server's own answer for the same path, so expectations follow the server data
 * rather than fixed values. openCricket builds Home and clicks the CRICKET header tab. fixtures
 * waits for a new fixture list and compares its rows, and clickSeries picks a series tab. Every
 * test first waits for the first series' fixture list. Waiting goes through waitFor on conditions,
 * because the screens fill from replies that arrive later.
 */
package com.rallevan.mobileworld;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Cricket: series tabs, fixtures, scorecard screen, coming soon and series highlights. */
public class CricketTest extends ServerTest {

	ActivityController<HomeActivity> controller;
	HomeActivity home;

	/** The server's answer for a path, read directly as the expectation. */

	JSONArray series() throws Exception {
		// The series are the ChildTab array of the CRICKET entry in the header menu. A missing
		// entry fails the test rather than returning null.
		JSONArray header = new JSONArray(get("vcmh/api/function_news.php?menu=GET_MH_HEADER"));
		for (int i = 0; i < header.length(); i++)
			if (header.getJSONObject(i).getString("ViewType").equals("CRICKET"))
				return header.getJSONObject(i).getJSONArray("ChildTab");
		throw new AssertionError("no CRICKET tab");
	}

	/**
	 * Returns the first series whose key equals value, e.g. Status "CommingSoon", so tests find
	 * their series wherever the server places it.
	 */
	int seriesIndex(JSONArray series, String key, String value) throws Exception {
		for (int i = 0; i < series.length(); i++)
			if (series.getJSONObject(i).getString(key).equals(value))
				return i;
		throw new AssertionError("no series with " + key + " " + value);
	}

	Fragment shown() {
		// The fragment currently in Home's frame_container, or null before one is added.
		return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
	}

	void openCricket() {
		controller = Robolectric.buildActivity(HomeActivity.class).setup();
		home = controller.get();
		LinearLayout tabs = home.findViewById(R.id.header_app);
		// Live TV's category row is up first, so its late reply cannot show that row over the cricket screen.
		waitFor(() -> tabs.findViewWithTag("CRICKET") != null
				&& home.findViewById(R.id.horizontalScrollView1).getVisibility() == View.VISIBLE);
		tabs.findViewWithTag("CRICKET").performClick();
	}

	void clickSeries(int i) {
		LinearLayout inner = home.findViewById(R.id.inner_tabs);
		// The strip fills from a reply, so the tab at index i may not exist yet.
		waitFor(() -> inner.getChildCount() > i);
		// The click goes to the tab_name view inside the tab.
		inner.getChildAt(i).findViewById(R.id.tab_name).performClick();
	}

	/** Waits for a fixture list other than the one before, and checks its rows against the server. */
	ListView fixtures(Fragment before, String seriesID) throws Exception {
		// before is the fragment seen earlier, or null for the first list. Requiring a different
		// instance keeps the old list from passing for the new series, and the adapter check waits
		// for the reply to fill it.
		waitFor(() -> shown() instanceof Match_FixtureFragment && shown() != before
				&& ((ListView) shown().getView().findViewById(R.id.lvFixtures)).getAdapter() != null);
		ListView list = shown().getView().findViewById(R.id.lvFixtures);
		JSONArray expected = new JSONArray(get("vccp/api/data_files/fixtures_" + seriesID + ".json"));
		assertEquals(expected.length(), list.getAdapter().getCount());
		for (int i = 0; i < expected.length(); i++) {
			// getView with a null convertView builds a fresh row, so every row is checked without
			// scrolling the list.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(expected.getJSONObject(i).getString("team1_name"), text(row, R.id.tvTeam1));
			assertEquals(expected.getJSONObject(i).getString("match_venue"), text(row, R.id.tvMatchVenue));
		}
		return list;
	}

	String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void cricketTabShowsOneTabPerSeriesAndEachSeriesFixtures() throws Exception {
		JSONArray series = series();
		openCricket();
		fixtures(null, series.getJSONObject(0).getString("Id"));
		LinearLayout inner = home.findViewById(R.id.inner_tabs);
		assertEquals(View.VISIBLE, home.findViewById(R.id.horizontalScrollView1).getVisibility());
		// One tab per series, in the server's order, labelled with its Name.
		assertEquals(series.length(), inner.getChildCount());
		for (int i = 0; i < series.length(); i++)
			assertEquals(series.getJSONObject(i).getString("Name"), text(inner.getChildAt(i), R.id.tab_name));

		// The tab's click re-enters CRICKET with the strip showing: its series must stay current.
		Fragment before = shown();
		clickSeries(1);
		fixtures(before, series.getJSONObject(1).getString("Id"));
	}

	@Test
	public void fixtureOpensItsScorecardAndATabChosenThereShowsInHome() throws Exception {
		String seriesID = series().getJSONObject(0).getString("Id");
		openCricket();
		ListView list = fixtures(null, seriesID);
		// The first fixture's matchID names the scorecard file that the match screen loads.
		String matchID = new JSONArray(get("vccp/api/data_files/fixtures_" + seriesID + ".json"))
				.getJSONObject(0).getString("matchID");
		JSONObject scorecard = new JSONObject(get("vccp/api/data_files/scorecard_" + matchID + ".json"));

		shadowOf(list).performItemClick(0);
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(MatchDetailActivity.class.getName(), started.getComponent().getClassName());
		// Home is paused and stopped as it would be under the started screen; it is restarted
		// later to show the tab chosen there.
		controller.pause().stop();
		MatchDetailActivity match = Robolectric.buildActivity(MatchDetailActivity.class, started).setup().get();
		FrameLayout frame = match.findViewById(R.id.frame_container);
		waitFor(() -> ((ListView) frame.getChildAt(0)).getAdapter() != null);
		ListView rows = (ListView) frame.getChildAt(0);
		JSONArray innings = scorecard.getJSONArray("innings");
		// One row, plus per innings three rows and one per batsman and bowler. E.g. two innings
		// with 11 batting and 6 bowling each give 1 + 2 × (3 + 11 + 6) = 41 rows.
		int count = 1;
		for (int i = 0; i < innings.length(); i++)
			count += 3 + innings.getJSONObject(i).getJSONArray("batting").length()
					+ innings.getJSONObject(i).getJSONArray("bowling").length();
		assertEquals(count, rows.getAdapter().getCount());
		JSONObject batsman = innings.getJSONObject(0).getJSONArray("batting").getJSONObject(0);
		// Row 0 holds the first innings' team name, row 2 its first batsman, and the last row the
		// LastWicket text.
		assertEquals(innings.getJSONObject(0).getString("teamname"),
				text(rows.getAdapter().getView(0, null, rows), R.id.tvRPlayerName));
		View row = rows.getAdapter().getView(2, null, rows);
		assertEquals(batsman.getString("playername"), text(row, R.id.tvRPlayerName));
		assertEquals(batsman.getString("dismissal_details"), text(row, R.id.tvDismisal));
		View last = rows.getAdapter().getView(count - 1, null, rows);
		assertEquals(scorecard.getString("LastWicket"), text(last, R.id.tvRLastWicket));

		match.findViewById(R.id.btnMenu).performClick(); // the header's menu works on this screen too
		((LinearLayout) match.findViewById(R.id.header_app)).findViewWithTag("PSL").performClick();
		// Choosing a header tab on the match screen finishes it; once Home is back it must show
		// the PSL screen.
		assertTrue(match.isFinishing());
		controller.restart().resume();
		waitFor(() -> shown() instanceof PSLFragment);
	}

	@Test
	public void comingSoonSeriesShowsItsImage() throws Exception {
		JSONArray series = series();
		openCricket();
		fixtures(null, series.getJSONObject(0).getString("Id"));
		clickSeries(seriesIndex(series, "Status", "CommingSoon"));
		// Picasso hands decoded images over in batches after a delay: let that time pass.
		waitFor(() -> {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
			return shown() instanceof Match_CommingSoon
					&& ((ImageView) shown().getView().findViewById(R.id.imgComingSoon)).getDrawable() != null;
		});
	}

	@Test
	public void videosSeriesListsItsHighlightsAndPlays() throws Exception {
		JSONArray series = series();
		openCricket();
		fixtures(null, series.getJSONObject(0).getString("Id"));
		// The series whose ChildViewType is Videos opens the highlights list.
		int i = seriesIndex(series, "ChildViewType", "Videos");
		String id = series.getJSONObject(i).getString("Id");
		clickSeries(i);
		waitFor(() -> shown() instanceof currentHighlight_Fragment
				&& ((RecyclerView) shown().getView().findViewById(R.id.rvVideos)).getAdapter() != null);
		RecyclerView rv = shown().getView().findViewById(R.id.rvVideos);
		JSONArray expected = new JSONArray(get("vcmh/api/function_news.php?menu=getSeriesHighlights&seriesID=" + id));
		assertEquals(expected.length(), rv.getAdapter().getItemCount());
		// RecyclerView binds rows during layout, so the first holder can appear after the adapter
		// is set.
		waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
		View row = rv.findViewHolderForAdapterPosition(0).itemView;
		assertEquals(expected.getJSONObject(0).getString("title"), text(row, R.id.tvTitle));
		row.findViewById(R.id.btnPlay).performClick();
		Intent started = shadowOf(home).getNextStartedActivity();
		assertEquals(Video_Player.class.getName(), started.getComponent().getClassName());
		// The started player gets VODID "0" for this highlight.
		assertEquals("0", started.getStringExtra("VODID"));
	}
}
