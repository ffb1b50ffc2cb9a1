package com.rallevan.mobileworld;


public class SearchFragment extends BaseFragment {
	public void setSearchKey(String key) {
	}
}
