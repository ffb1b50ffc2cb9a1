package com.rallevan.mobileworld;


public class VODFragment extends BaseFragment {
	static android.support.v4.view.ViewPager viewPager;
}
