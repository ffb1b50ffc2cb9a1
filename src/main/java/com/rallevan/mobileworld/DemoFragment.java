package com.rallevan.mobileworld;


public class DemoFragment extends android.support.v4.app.Fragment {
	public DemoFragment(int index) {
	}
}
