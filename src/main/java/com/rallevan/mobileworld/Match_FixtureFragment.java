/*
 * Shows the match fixtures of one cricket series in a list and opens a match's details on tap.
 * onCreateView first makes sure HomeActivity's cricket tab strip exists, then requests the
 * fixtures file of the static seriesID. onTaskComplete turns the returned JSON array into one map
 * per match, binds the maps to the rows and keeps them so that a tap can find its match number.
 * The static series fields belong to the class, so the code that builds and switches the series
 * tabs shares them with every instance.
 */
package com.rallevan.mobileworld;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.rallevan.dto.Tag_Webservice;
import com.rallevan.utilities.CommonRequest;
import com.rallevan.utilities.URLs;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fixtures of the current cricket series (seriesID). The series tab strip is built when it is not
 * showing, which makes the first series current; a series tab's own click keeps its series.
 */
public class Match_FixtureFragment extends BaseFragment {
	/**
	 * Static, so these values belong to the class rather than to one fragment: the seriesID left
	 * by the tabs is what the next created fragment requests.
	 */
	public static ArrayList<HashMap<String, String>> alSeries = new ArrayList<>();
	public static ArrayList<String> alSeriesName, alSeriesID, alSeriesType;
	public static String seriesID, seriesName, seriesType, tvID;

	ListView lvFixtures;
	CircularProgressBar pb;
	/**
	 * One map per match, in the server's order; the click listener indexes it by list position, so
	 * it must stay the list the adapter was built from.
	 */
	ArrayList<HashMap<String, String>> fixtures;

	public Match_FixtureFragment(Bundle b) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_match_fixture,
				container, false);
		lvFixtures = (ListView) rootView.findViewById(R.id.lvFixtures);
		pb = (CircularProgressBar) rootView.findViewById(R.id.pb);

		// Runs before the URL is built, so that the request uses the series the strip has just
		// made current.
		if (getActivity().findViewById(R.id.horizontalScrollView1).getVisibility() != View.VISIBLE) {
			((HomeActivity) getActivity()).setinnerTabs_cricket();
		}

		CommonRequest webRequest = new CommonRequest(getActivity());
		// For a seriesID of 12 this asks URLs.getCricket for fixtures_12.json.
		webRequest.setUrl(URLs.getCricket("fixtures_" + seriesID + ".json"));
		webRequest.setKey("fixtures");
		webRequest.setFragment(this);
		webRequest.execute();
		return rootView;
	}

	@Override
	public void onTaskComplete(String result, String key, Tag_Webservice tag) {
		Log.d("com.rallevan", "Key " + key + " Response " + result);
		pb.setVisibility(View.INVISIBLE);
		try {
			// Each whole word null in the raw text, quoted or not, becomes '-' before parsing; for
			// example "score":null turns into "score":-.
			result = result.replaceAll("\\bnull\\b", "-");
			JSONArray jsonMainNode = new JSONArray(result);
			fixtures = new ArrayList<HashMap<String, String>>();
			for (int j = 0; j < jsonMainNode.length(); j++) {
				JSONObject c = jsonMainNode.getJSONObject(j);
				HashMap<String, String> map = new HashMap<String, String>();
				// getString throws if a match lacks any of these keys, and the catch below then
				// sets no adapter from this response, so no rows are shown for any match rather
				// than only for that one.
				map.put(BaseActivity.TAG_MATCHNO, c.getString(BaseActivity.TAG_MATCHNO));
				map.put(BaseActivity.TAG_TEAM1NAME, c.getString(BaseActivity.TAG_TEAM1NAME));
				map.put(BaseActivity.TAG_TEAM2NAME, c.getString(BaseActivity.TAG_TEAM2NAME));
				map.put(BaseActivity.TAG_TEAM1SCORE, c.getString(BaseActivity.TAG_TEAM1SCORE));
				map.put(BaseActivity.TAG_TEAM2SCORE, c.getString(BaseActivity.TAG_TEAM2SCORE));
				map.put(BaseActivity.TAG_MATCHDATE, c.getString(BaseActivity.TAG_MATCHDATE));
				map.put(BaseActivity.TAG_MATCHVENUE, c.getString(BaseActivity.TAG_MATCHVENUE));
				map.put(BaseActivity.TAG_MATCHSTATUS, c.getString(BaseActivity.TAG_MATCHSTATUS));
				map.put(BaseActivity.TAG_matchStatemen, c.getString(BaseActivity.TAG_matchStatemen));
				fixtures.add(map);
			}
			// The key and id arrays pair by index: TEAM1NAME fills tvTeam1, TEAM1SCORE fills
			// tvScore1 and so on. TAG_MATCHNO stays in the map for the click only.
			lvFixtures.setAdapter(new SimpleAdapter(getActivity(), fixtures,
					R.layout.row_fixture, new String[] {
							BaseActivity.TAG_TEAM1NAME, BaseActivity.TAG_TEAM1SCORE,
							BaseActivity.TAG_TEAM2NAME, BaseActivity.TAG_TEAM2SCORE,
							BaseActivity.TAG_MATCHDATE, BaseActivity.TAG_MATCHVENUE,
							BaseActivity.TAG_MATCHSTATUS, BaseActivity.TAG_matchStatemen },
					new int[] { R.id.tvTeam1, R.id.tvScore1, R.id.tvTeam2,
							R.id.tvScore2, R.id.tvMatchDate, R.id.tvMatchVenue,
							R.id.tvMatchStatus, R.id.tvMatchStatement }));
			lvFixtures.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position is the tapped row's index in fixtures, so the details screen
					// receives that match's number as the TAG_MATCHNO extra.
					Intent in = new Intent(getActivity(), MatchDetailActivity.class);
					in.putExtra(BaseActivity.TAG_MATCHNO,
							fixtures.get(position).get(BaseActivity.TAG_MATCHNO));
					startActivity(in);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
