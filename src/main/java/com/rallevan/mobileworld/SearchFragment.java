/*
 * Searches channels by the keyword set through setSearchKey and shows the matches in a
 * three-column grid of LiveTVAdapter tiles. onCreateView sends one request keyed search.
 * onTaskComplete parses each array element into a LiveTV and keeps the list in results. A tap
 * publishes results as the live list and starts Video_Player at the tapped index.
 */
package com.rallevan.mobileworld;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.rallevan.dto.LiveTV;
import com.rallevan.dto.Tag_Webservice;
import com.rallevan.utilities.CommonRequest;
import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The channels whose names the server finds for the keyword; a tap plays one.
 */
public class SearchFragment extends BaseFragment {

	GridView gridview;
	CircularProgressBar pb;
	String searchKey;
	/**
	 * The parsed channels of the latest response, in server order; grid positions index into this
	 * list.
	 */
	ArrayList<LiveTV> results;

	/**
	 * Called before the fragment is shown; the request is made when its view is created.
	 */
	public void setSearchKey(String key) {
		searchKey = key;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = null;
		try {
			rootView = inflater.inflate(R.layout.search_fragment, container, false);
			gridview = (GridView) rootView.findViewById(R.id.grid_view_search);
			gridview.setNumColumns(3);
			pb = (CircularProgressBar) rootView.findViewById(R.id.pb);
			pb.setVisibility(View.VISIBLE);
			((HomeActivity) getActivity()).enableDrawer();

			CommonRequest webRequest = new CommonRequest(getActivity());
			// URLEncoder turns a key such as live news into live+news. A null searchKey makes
			// encode throw, so the catch logs it and no request is sent.
			webRequest.setUrl(URLs.getMainURL(getActivity()) + "search&keyword="
					+ URLEncoder.encode(searchKey, "UTF-8"));
			webRequest.setKey("search");
			webRequest.setFragment(this);
			webRequest.execute();
		} catch (Exception er) {
			er.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onTaskComplete(String result, String key, Tag_Webservice tag) {
		Log.d("com.rallevan", "Key " + key + "Response " + result);
		pb.setVisibility(View.INVISIBLE);
		// Other keys are ignored after the spinner is hidden.
		if (key.equalsIgnoreCase("search")) {
			try {
				// Whole-word null becomes '-' in the raw text before parsing.
				result = result.replaceAll("\\bnull\\b", "-");
				JSONArray jsonMainNode = new JSONArray(result);

				results = new ArrayList<LiveTV>();
				for (int i = 0; i < jsonMainNode.length(); i++) {
					JSONObject c = jsonMainNode.getJSONObject(i);
					LiveTV livetv = new LiveTV();
					// Every field must be present: getString throws on a missing key, and the
					// catch then leaves the grid without an adapter.
					livetv.setTv_id(c.getString(Util.KEY_TV_tv_id));
					livetv.setImage(c.getString(Util.KEY_TV_image));
					livetv.setStream(c.getString(Util.KEY_TV_stream));
					livetv.setStream_low(c.getString(Util.KEY_TV_stream_low));
					livetv.setActive(c.getString(Util.KEY_TV_active));
					livetv.setTv_name(c.getString(Util.KEY_TV_tv_name));
					livetv.setOperator(c.getString(Util.KEY_TV_toperator));
					livetv.setTv_created(c.getString(Util.KEY_TV_tv_created));
					livetv.setSort_list(c.getString(Util.KEY_TV_sort_list));
					livetv.setLock_status(c.getString(Util.KEY_TV_lock_status));
					results.add(livetv);
				}
				gridview.setAdapter(new LiveTVAdapter(getActivity(), results));
				gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The player reads the channel by its index in the live list.
						LiveTV.setLiveTVList(results);
						Intent intent = new Intent(getActivity(), Video_Player.class);
						// TVID goes as an int, which Video_Player reads with getIntExtra; vodPush
						// is the string false, not a boolean.
						intent.putExtra("TVID", position);
						intent.putExtra("vodPush", "false");
						startActivity(intent);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
