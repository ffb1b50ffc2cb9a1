/*
 * Shows the highlight videos of one match in a vertical RecyclerView. onViewCreated reads matchID
 * from the arguments, sets up the list and a scroll listener, shows the spinner and starts a
 * CommonRequest with key "getVideos". onTaskComplete parses the JSON array into VOD objects and
 * either installs a new PslVideosAdapter or, for key "getVideosOnScroll", appends to the existing
 * one. The loading flag is shared between the scroll listener and onTaskComplete, and
 * setUserVisibleHint asks the adapter to stop playback when the fragment is hidden.
 */
package com.rallevan.mobileworld;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rallevan.dto.Tag_Webservice;
import com.rallevan.dto.VOD;
import com.rallevan.utilities.CommonRequest;
import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PslVideosListFragment extends BaseFragment {
	private RecyclerView rvVideos;
	private PslVideosAdapter pslVideosAdapter;
	/**
	 * Starts true so the first scroll to the end of the list trips it; onTaskComplete sets it back
	 * only for a non-empty "getVideosOnScroll" page.
	 */
	private boolean loading = true;
	CircularProgressBar pb;
	Tag_Webservice tagEmpty;
	String matchID;

	public PslVideosListFragment() {
	}

	/**
	 * matchID is also kept in the arguments, so a fragment the system recreates through the no-arg
	 * constructor reads it back in onViewCreated.
	 */
	public PslVideosListFragment(String _matchID) {
		matchID = _matchID;
		Bundle args = new Bundle();
		args.putString("matchID", _matchID);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_psl_videos_list, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Overwrites the field with the stored argument, so both constructors leave matchID with
		// the same source.
		matchID = getArguments().getString("matchID");

		rvVideos = (RecyclerView) view.findViewById(R.id.rvVideos);
		pb = (CircularProgressBar) view.findViewById(R.id.pb);

		rvVideos.setHasFixedSize(true);
		final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
		rvVideos.setLayoutManager(mLayoutManager);
		rvVideos.addItemDecoration(new DividerItemDecoration(getActivity(), 0));
		rvVideos.setItemAnimator(new DefaultItemAnimator());
		rvVideos.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Only downward scrolls are checked.
				if (dy > 0) {
					int visibleItemCount = mLayoutManager.getChildCount();
					int totalItemCount = mLayoutManager.getItemCount();
					int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();

					if (loading) {
						// The end counts as reached when the first visible position plus the
						// visible count covers the total: with 5 visible rows, first visible 10
						// and 15 items, 5 + 10 >= 15 holds and loading becomes false, which keeps
						// this block from firing on later scroll events.
						if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
							loading = false;
							Log.v("com.rallevan", "Last Item Wow !");
							tagEmpty = new Tag_Webservice();
						}
					}
				}
			}
		});

		pb.setVisibility(View.VISIBLE);
		tagEmpty = new Tag_Webservice();
		CommonRequest webRequest = new CommonRequest(getActivity());
		webRequest.setUrl(URLs.getPSLmatch_highlights(Util.getMSISDNMD5(getActivity()), matchID) + "&dt=" + BaseActivity.getDate());
		// This key is one of the two values onTaskComplete branches on to choose between creating
		// and appending.
		webRequest.setKey("getVideos");
		webRequest.setTag_webservice(tagEmpty);
		webRequest.setFragment(PslVideosListFragment.this);
		webRequest.execute();


	}

	@Override
	public void onTaskComplete(String result, String key, Tag_Webservice tag) {
		Log.d("com.rallevan", "Key " + key + "Response " + result);
		try {
			// Every word "null" is replaced with "-", including inside string values; letters
			// inside a longer word are kept.
			result = result.replaceAll("\\bnull\\b", "-");
			final JSONArray jsonMainNode = new JSONArray(result);

			// Results whose tag reports isFromWebservice() are not parsed; only the spinner is
			// hidden.
			if (!tag.isFromWebservice()) {
				final ArrayList<VOD> pslVideos = new ArrayList<VOD>();
				// getString throws on a missing key and aborts the whole page. The catch then hides
				// the spinner.
				for (int j = 0; j < jsonMainNode.length(); j++) {
					JSONObject jsonObject = jsonMainNode.getJSONObject(j);
					VOD pslVideo = new VOD();
					// matchID fills both the category and the sub-category id.
					pslVideo.setCat_id(jsonObject.getString("matchID"));
					pslVideo.setSub_cat_id(jsonObject.getString("matchID"));
					pslVideo.setSub_cat_link_id(jsonObject.getString("video_id"));
					pslVideo.setSub_cat_name(jsonObject.getString("match"));
					pslVideo.setSub_cat_image(jsonObject.getString("pic_link"));
					pslVideo.setLink_title(jsonObject.getString("title"));
					pslVideo.setSub_cat_link(jsonObject.getString("video_link"));


					pslVideos.add(pslVideo);
				}
				if (key.equalsIgnoreCase("getVideos")) {
					pslVideosAdapter = new PslVideosAdapter(getContext(), pslVideos, rvVideos);
					rvVideos.setAdapter(pslVideosAdapter);
				} else if (key.equalsIgnoreCase("getVideosOnScroll")) {
					if (pslVideos.size() > 0)
						loading = true;
					// Notifications use indices from before and after the append: with 10 items
					// and 5 new ones, removal is reported at 10, the list grows to 15 and
					// insertion is reported at 14.
					pslVideosAdapter.notifyItemRemoved(pslVideosAdapter.getItemCount());
					pslVideosAdapter.getVideoList().addAll(pslVideos);
					pslVideosAdapter.notifyItemInserted(pslVideosAdapter.getVideoList().size() - 1);
				}
			}
			pb.setVisibility(View.INVISIBLE);

		} catch (Exception e) {
			e.printStackTrace();
			pb.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Acts only when the fragment is currently visible and is being hidden; before the first
		// response pslVideosAdapter is still null, and the resulting exception is caught and
		// printed.
		if (isVisible() && !isVisibleToUser) {
			try {
				pslVideosAdapter.stopVideo();
			} catch (Exception er) {
				er.printStackTrace();
			}
		}
	}

	public interface ClickListener {
		void onClick(View view, final int position);

		void onLongClick(View view, int position);
	}
}
