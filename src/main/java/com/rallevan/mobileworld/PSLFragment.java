package com.rallevan.mobileworld;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.rallevan.dto.LiveTV;
import com.rallevan.dto.SavedItemPreffrence;
import com.rallevan.dto.Tag_Webservice;
import com.rallevan.utilities.CommonRequest;
import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Grid of PSL matches. Cached JSON is shown at once when present, and a web request is always made
 * as well.
 */
public class PSLFragment extends BaseFragment {

	// PSLGridAdapter is our custom adapter implemented to work with psl

	GridView gridview;
	ArrayList<Psl> pslMatches;
	PslGridAdapter gridadapter;
	CircularProgressBar pb;
	public static ArrayList<LiveTV> all_LiveTVList;
	TextView tvTVHeading;
	Context ctx;

	String MSISDN_MD;
	CommonRequest webRequest;
	ArrayList<LiveTV> Tvlist;
	int currentPage;

	ArrayList<SavedItemPreffrence> savepitems;
	// ------------ favourites

	Boolean isFavourite = false;
	Tag_Webservice tagEmpty;

	public PSLFragment() {

		isFavourite = false;
	}

	public PSLFragment(Boolean _isFavourite) {

		this.isFavourite = _isFavourite;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = null;
		try {
			rootView = inflater.inflate(R.layout.psl_fragment, container,
					false);

			// Get the references of the Views on the View Layout
			gridview = (GridView) rootView.findViewById(R.id.grid_view_psl);
			// Three columns are set here whatever the screen width.
			gridview.setNumColumns(3);

			// Kept for the click listener, which casts it to HomeActivity.
			ctx = this.getActivity();

			MSISDN_MD = Util.getMSISDNMD5(getActivity());

			// Instantiate the progressbar
			pb = (CircularProgressBar) rootView.findViewById(R.id.pb);

			((HomeActivity) getActivity()).enableDrawer();

			// With no cached JSON the spinner stays until the web response arrives. Otherwise the
			// cache is rendered straight away and the spinner is hidden.
			if (Util.loadSharedPref(getActivity(), "pslJSON") == null
					|| Util.loadSharedPref(getActivity(), "pslJSON")
							.equalsIgnoreCase("")) {
				pb.setVisibility(View.VISIBLE);

			} else {

				tagEmpty = new Tag_Webservice();
				tagEmpty.setFromWebservice(false);
				onTaskComplete(Util.loadSharedPref(getActivity(), "pslJSON"),
						"psl", tagEmpty);
				Log.d("com.rallevan", "Save JSON"
						+ Util.loadSharedPref(getActivity(), "pslJSON"));
				pb.setVisibility(View.INVISIBLE);
			}

			tagEmpty = new Tag_Webservice();

			// A hidden spinner means the cache was already shown, and only then is the tag marked as
			// coming from the web service. onTaskComplete then saves that response for next time but
			// does not parse it, so the grid keeps the cached matches.
			if (pb.getVisibility() != View.VISIBLE) {
				tagEmpty.setFromWebservice(true);
			}

			webRequest = new CommonRequest(getActivity());
			// The date and resolution are added as query parameters after the URL built from the
			// MSISDN MD5.
			webRequest.setUrl(URLs.getPSL(Util.getMSISDNMD5(getActivity()))
					+ "&dt=" + BaseActivity.getDate() + "&resolution="
					+ BaseActivity.resolution);
			webRequest.setKey("psl");
			webRequest.setTag_webservice(tagEmpty);

			webRequest.setFragment(this);
			webRequest.execute();

		} catch (Exception er) {
			er.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onTaskComplete(String result, String key,
			Tag_Webservice tagEmpty) {

		Log.d("com.rallevan", "Key pslJSON" + key + "Response " + result);

		// Hidden for every key, before the key is checked.
		pb.setVisibility(View.INVISIBLE);
		if (key.equalsIgnoreCase("psl")) {

			try {

				// Replacing Null values in JSON with string "-"
				// Handling Null exception with this replace method
				result = result.replaceAll("\\bnull\\b", "-");

				// Creating instance of JSONArray Class
				JSONArray jsonMainNode = new JSONArray(result);

				// Saved only once it parses, so a failed or broken response keeps the last good cache.
				Util.saveSharedPref(getActivity(), "pslJSON", result);

				// fetching JSON values using for loop
				if (tagEmpty.isFromWebservice() == false) {

					pslMatches = new ArrayList<Psl>();
					
					for (int j = 0; j < jsonMainNode.length(); j++) {

						// Creating instance of JSONObject Class
						JSONObject jsonObject = jsonMainNode.getJSONObject(j);

						// Getting the parsed data as a String
						Psl pslMatche = new Psl();
						pslMatche.setMatchID(jsonObject.getString("matchID"));

						pslMatche.setMatchName(jsonObject
								.getString("matchName"));
						pslMatche.setMatchImg(jsonObject.getString("matchImg"));

						// Adding the parsed data inside the Array List
						pslMatches.add(pslMatche);
					}

				}

				// putting data in grid adapter

				gridadapter = new PslGridAdapter(getActivity(), pslMatches);
				// A new adapter replaces the old one on every call, even when pslMatches was not
				// rebuilt.
				gridview.setAdapter(gridadapter);
				gridview.setOnItemClickListener(this.OnMatchClickListener);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Click Listener for items in the match grid
	 */
	AdapterView.OnItemClickListener OnMatchClickListener = new AdapterView.OnItemClickListener() {

		/**
		 * Item Clicked in Gridview
		 * 
		 * @param parent
		 * @param view
		 * @param position
		 * @param id
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			((HomeActivity) ctx).displayView("PSL Highlights",
					pslMatches.get(position).getMatchID().toString(),true);
		}
	};

	private void playTV(int listposition) {

		Intent is = new Intent(getActivity(), Video_Player.class);
		is.putExtra("TVID", listposition);
		startActivity(is);

	}

}
