/*
 * Shows one match's scorecard inside the app's usual frame of drawer, tabs and header. onCreate
 * builds that frame and sends a single request for the scorecard file. onTaskComplete parses the
 * reply into a flat list of row maps, each made by row, and hands them to ScoreBoardAdapter.
 */
package com.rallevan.mobileworld;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.rallevan.utilities.CommonRequest;
import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Scorecard of one match (extra matchID). The drawer and the header tabs are built with Type
 * "Cricket": choosing one sets Util.content_menu and finishes, and Util.commingFrmMatchdetail makes
 * HomeActivity.onResume show that tab.
 */
public class MatchDetailActivity extends BaseActivity {

	ListView lvScoreboard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Util.commingFrmMatchdetail = true;
		tracking("MATCH DETAIL");

		final Global_drawer drawer = new Global_drawer(this, "Cricket");
		drawer.setDrawer();
		// The header's buttons act on HomeActivity: here the menu opens this screen's drawer, and
		// search and surprise me, which belong to Home, are hidden.
		findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawer.open_close_drawer();
			}
		});
		findViewById(R.id.btnSearch).setVisibility(View.GONE);
		findViewById(R.id.imgSuppriseMe).setVisibility(View.GONE);
		new Global_tabs(this, (HorizontalScrollView) findViewById(R.id.horizontalScrollView1),
				findViewById(R.id.line_tab), HomeActivity.CONTENT,
				(HorizontalScrollView) findViewById(R.id.hsvTabs),
				(LinearLayout) findViewById(R.id.header_app), Util.content_menu,
				"Cricket").setTabs();

		lvScoreboard = new ListView(this);
		((FrameLayout) findViewById(R.id.frame_container)).addView(lvScoreboard);

		CommonRequest webRequest = new CommonRequest(this);
		// With no matchID extra, the concatenation reads scorecard_null.json.
		webRequest.setUrl(URLs.getCricket("scorecard_"
				+ getIntent().getStringExtra(TAG_MATCHNO) + ".json"));
		webRequest.setProgressTitle("Loading...");
		webRequest.setKey("scorecard");
		webRequest.setActivity(this);
		webRequest.execute();
	}

	@Override
	public void onTaskComplete(String result, String key) {
		Log.d("com.rallevan", "result " + result + " key " + key);
		// The key is not checked, and the scorecard request is the only one this screen sends. Any
		// missing field or unparsable text throws into the catch below; then no adapter is set and
		// the list stays empty, even for innings already read.
		try {
			// Replaces every whole word null in the text, quoted values included, with - before
			// parsing.
			result = result.replaceAll("\\bnull\\b", "-");
			JSONObject jsonMain = new JSONObject(result);
			String matchID = jsonMain.getString(TAG_SCMATCHID);
			ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
			JSONArray innings = jsonMain.getJSONArray(TAG_INNINGS);
			// Per innings: a heading row, a batting header, one row per batsman, a bowling header
			// and one row per bowler. Two innings of 11 batsmen and 5 bowlers give 2 × (1 + 1 + 11
			// + 1 + 5) = 38 rows, plus the closing row.
			for (int i = 0; i < innings.length(); i++) {
				JSONObject inning = innings.getJSONObject(i);
				// Empty matchID: a heading row. The team, its total and overs over the batting columns.
				rows.add(row("", inning.getString(TAG_TEAMNAM), inning.getString(TAG_total_Score),
						inning.getString(TAG_OVERS), "", "", "", null));
				rows.add(row("", "BATSMAN", "R", "B", "4s", "6s", "SR", null));
				JSONArray batting = inning.getJSONArray("batting");
				for (int j = 0; j < batting.length(); j++) {
					JSONObject b = batting.getJSONObject(j);
					// Player rows carry the real matchID. The last slot holds the dismissal text
					// here and the word bowling for bowlers, while header rows leave it null.
					rows.add(row(matchID, b.getString(TAG_SCPLAYERNAME), b.getString(TAG_SCRUN),
							b.getString(TAG_SCBALLS), b.getString(TAG_SCFOURS), b.getString(TAG_SCSIXES),
							b.getString(TAG_SCSRATE), b.getString(TAG_dismissal_details)));
				}
				// Bowler rows use the batting columns for overs, maidens, runs, wickets, economy.
				rows.add(row("", "BOWLER", "O", "M", "R", "W", "ER", null));
				JSONArray bowling = inning.getJSONArray("bowling");
				for (int j = 0; j < bowling.length(); j++) {
					JSONObject b = bowling.getJSONObject(j);
					rows.add(row(matchID, b.getString(TAG_SCPLAYERNAME), b.getString(TAG_SCOVER),
							b.getString(TAG_SCMAIDENS), b.getString(TAG_RUNS), b.getString(TAG_SCWICKETS),
							b.getString(TAG_ECONOMY), "bowling"));
				}
			}
			// One closing row, marked by matchID LastWicket1, that holds only the last wicket
			// text.
			HashMap<String, String> last = new HashMap<String, String>();
			last.put(TAG_SCMATCHID, "LastWicket1");
			last.put(TAG_LASTWICKET, jsonMain.getString(TAG_LASTWICKET));
			rows.add(last);

			lvScoreboard.setAdapter(new ScoreBoardAdapter(this, rows, lvScoreboard, 0,
					Match_FixtureFragment.seriesType));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Puts the eight positional values under fixed tags, so the same map shape serves headings,
	 * batsmen and bowlers; a null argument is stored as a null value.
	 */
	private HashMap<String, String> row(String matchID, String name, String runs, String balls,
			String fours, String sixes, String rate, String dismissal) {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(TAG_SCMATCHID, matchID);
		map.put(TAG_SCPLAYERNAME, name);
		map.put(TAG_SCRUN, runs);
		map.put(TAG_SCBALLS, balls);
		map.put(TAG_SCFOURS, fours);
		map.put(TAG_SCSIXES, sixes);
		map.put(TAG_SCSRATE, rate);
		map.put(TAG_dismissal_details, dismissal);
		return map;
	}
}
