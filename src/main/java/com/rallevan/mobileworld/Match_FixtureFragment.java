package com.rallevan.mobileworld;


public class Match_FixtureFragment extends BaseFragment {
	public static java.util.ArrayList<java.util.HashMap<String, String>> alSeries = new java.util.ArrayList<>();
	public static java.util.ArrayList<String> alSeriesName, alSeriesID, alSeriesType;
	public static String seriesID, seriesName, seriesType, tvID;

	public Match_FixtureFragment(android.os.Bundle b) {
	}
}
