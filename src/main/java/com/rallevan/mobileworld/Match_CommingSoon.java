/*
 * Loads the coming-soon image of the series whose SeriesId equals Match_FixtureFragment.seriesID
 * into the fragment's image view.
 */
package com.rallevan.mobileworld;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * The ComingImg of the current series (Match_FixtureFragment.seriesID).
 */
public class Match_CommingSoon extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_coming_soon,
				container, false);
		ImageView imgComingSoon = (ImageView) rootView.findViewById(R.id.imgComingSoon);
		// Checks every series. With no match the view stays empty; with several, each loads into
		// the same view; and an entry without SeriesId throws on equals.
		for (int i = 0; i < Match_FixtureFragment.alSeries.size(); i++) {
			if (Match_FixtureFragment.alSeries.get(i).get("SeriesId")
					.equals(Match_FixtureFragment.seriesID)) {
				Picasso.with(getActivity())
						.load(Match_FixtureFragment.alSeries.get(i).get("ComingImg"))
						.into(imgComingSoon);
			}
		}
		return rootView;
	}
}
