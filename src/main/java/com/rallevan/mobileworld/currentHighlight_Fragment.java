/*
 * Requests the highlight videos of the series given to the constructor and lists them, with
 * dividers, through PslVideosAdapter. The response is mapped into VOD objects, so the same adapter
 * that shows on-demand videos can show the highlights.
 */
package com.rallevan.mobileworld;

import android.os.Bundle;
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
 * Highlights of one cricket series, listed with PslVideosAdapter; play starts the player.
 */
public class currentHighlight_Fragment extends BaseFragment {
	RecyclerView rvVideos;
	CircularProgressBar pb;
	/**
	 * Fixed at construction; it selects which series the request asks for.
	 */
	String seriesID;

	public currentHighlight_Fragment(String seriesID) {
		this.seriesID = seriesID;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_psl_videos_list,
				container, false);
		rvVideos = (RecyclerView) rootView.findViewById(R.id.rvVideos);
		pb = (CircularProgressBar) rootView.findViewById(R.id.pb);
		rvVideos.setLayoutManager(new LinearLayoutManager(getActivity()));
		rvVideos.addItemDecoration(new DividerItemDecoration(getActivity(), 0));

		CommonRequest webRequest = new CommonRequest(getActivity());
		// URLs.getSeriesHighlights takes the MSISDN MD5 and this seriesID; the date is appended as
		// dt.
		webRequest.setUrl(URLs.getSeriesHighlights(Util.getMSISDNMD5(getActivity()), seriesID)
				+ "&dt=" + BaseActivity.getDate());
		webRequest.setKey("getVideos");
		webRequest.setFragment(this);
		webRequest.execute();
		return rootView;
	}

	@Override
	public void onTaskComplete(String result, String key, Tag_Webservice tag) {
		Log.d("com.rallevan", "Key " + key + " Response " + result);
		pb.setVisibility(View.INVISIBLE);
		// There is no key check: any response that reaches this fragment is parsed as the
		// highlights array.
		try {
			// Whole-word null becomes '-' in the raw text before parsing.
			result = result.replaceAll("\\bnull\\b", "-");
			JSONArray jsonMainNode = new JSONArray(result);
			ArrayList<VOD> videos = new ArrayList<VOD>();
			for (int j = 0; j < jsonMainNode.length(); j++) {
				JSONObject jsonObject = jsonMainNode.getJSONObject(j);
				VOD video = new VOD();
				// Highlight fields map onto VOD fields: matchID fills both cat_id and sub_cat_id,
				// video_id the link id, match the name, pic_link the image, title the link title
				// and video_link the playable link.
				video.setCat_id(jsonObject.getString("matchID"));
				video.setSub_cat_id(jsonObject.getString("matchID"));
				video.setSub_cat_link_id(jsonObject.getString("video_id"));
				video.setSub_cat_name(jsonObject.getString("match"));
				video.setSub_cat_image(jsonObject.getString("pic_link"));
				video.setLink_title(jsonObject.getString("title"));
				video.setSub_cat_link(jsonObject.getString("video_link"));
				videos.add(video);
			}
			// The adapter receives the RecyclerView as well as the list.
			rvVideos.setAdapter(new PslVideosAdapter(getActivity(), videos, rvVideos));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
