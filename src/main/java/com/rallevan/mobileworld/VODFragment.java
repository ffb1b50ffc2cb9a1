/*
 * Loads every on-demand video in one flat response and splits the videos into categories, one
 * pager page each. onCreateView sends the request keyed vod. onTaskComplete groups the videos by
 * video_cat and hands the first video of each category to HomeActivity for the tab strip. Only
 * then does it give the pager an adapter whose pages list each category through PslVideosAdapter.
 */
package com.rallevan.mobileworld;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

/**
 * Videos on demand: one page per video category, named in the inner tab strip of HomeActivity.
 */
public class VODFragment extends BaseFragment {

	/**
	 * Static, so it refers to the pager of the most recently created view and can be reached
	 * without an instance.
	 */
	static ViewPager viewPager;
	CircularProgressBar pb;
	// vodCategories.get(i) holds the videos of category i; firstVODs.get(i) is its first video.
	ArrayList<ArrayList<VOD>> vodCategories;
	ArrayList<VOD> firstVODs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = null;
		try {
			rootView = inflater.inflate(R.layout.vod_fragment, container, false);
			viewPager = (ViewPager) rootView.findViewById(R.id.vpvod);
			pb = (CircularProgressBar) rootView.findViewById(R.id.pb);
			pb.setVisibility(View.VISIBLE);
			((HomeActivity) getActivity()).enableDrawer();

			CommonRequest webRequest = new CommonRequest(getActivity());
			// The subscriber is sent as Util.getMSISDNMD5, and the date as dt.
			webRequest.setUrl(URLs.getVOD(Util.getMSISDNMD5(getActivity())) + "&dt=" + BaseActivity.getDate());
			webRequest.setKey("vod");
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
		if (key.equalsIgnoreCase("vod")) {
			try {
				// Whole-word null becomes '-' in the raw text before parsing.
				result = result.replaceAll("\\bnull\\b", "-");
				JSONArray jsonMainNode = new JSONArray(result);

				vodCategories = new ArrayList<ArrayList<VOD>>();
				firstVODs = new ArrayList<VOD>();
				for (int j = 0; j < jsonMainNode.length(); j++) {
					JSONObject jsonObject = jsonMainNode.getJSONObject(j);
					VOD vod = new VOD();
					vod.setCat_id(jsonObject.getString("cat_id"));
					vod.setVideo_cat(jsonObject.getString("video_cat"));
					vod.setSub_cat_id(jsonObject.getString("sub_cat_id"));
					vod.setSub_cat_name(jsonObject.getString("sub_cat_name"));
					vod.setSub_cat_image(jsonObject.getString("sub_cat_image"));
					vod.setSub_cat_link_id(jsonObject.getString("sub_cat_link_id"));
					vod.setLink_title(jsonObject.getString("link_title"));
					vod.setSub_cat_link(jsonObject.getString("sub_cat_link"));

					// The flat list is grouped by video_cat, in the order the categories first
					// appear.
					int cat = 0;
					// A linear search of the categories seen so far, using exact, case-sensitive
					// equals on video_cat. Example: videos v1(Cricket), v2(Drama), v3(Cricket)
					// give firstVODs [v1, v2] and vodCategories [[v1, v3], [v2]].
					while (cat < firstVODs.size() && !firstVODs.get(cat).getVideo_cat().equals(vod.getVideo_cat())) {
						cat++;
					}
					// cat reached the end, so this is a new category. Its first video and an empty
					// list are appended together, which keeps both lists the same length before
					// the add below.
					if (cat == firstVODs.size()) {
						firstVODs.add(vod);
						vodCategories.add(new ArrayList<VOD>());
					}
					vodCategories.get(cat).add(vod);
				}

				((HomeActivity) getActivity()).setdatavod(firstVODs, HomeActivity.MENUVOD, this);
				// Set only once grouping is complete, since getCount and instantiateItem read
				// vodCategories directly.
				viewPager.setAdapter(new VODPagerAdapter());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Each page lists the videos of one category; a play tap starts the player on that video.
	 */
	private class VODPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per category; 0 if the response held no videos.
			return vodCategories.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so identity is the test.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int page) {
			// The root of vp_vod must be a RecyclerView for this cast; each page gets its own
			// list, layout manager and divider.
			RecyclerView rvVideos = (RecyclerView) getActivity().getLayoutInflater().inflate(R.layout.vp_vod, null);
			rvVideos.setLayoutManager(new LinearLayoutManager(getActivity()));
			rvVideos.addItemDecoration(new DividerItemDecoration(getActivity(), 0));
			rvVideos.setAdapter(new PslVideosAdapter(getActivity(), vodCategories.get(page), rvVideos));
			container.addView(rvVideos);
			return rvVideos;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view added in instantiateItem; the page is rebuilt from vodCategories if
			// it is shown again.
			container.removeView((View) object);
		}
	}
}
