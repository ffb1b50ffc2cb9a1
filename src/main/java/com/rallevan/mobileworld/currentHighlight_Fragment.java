package com.rallevan.mobileworld;


public class currentHighlight_Fragment extends BaseFragment {
	public currentHighlight_Fragment(String seriesID) {
	}
}
