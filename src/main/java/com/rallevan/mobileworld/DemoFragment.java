/*
 * Shows one demo image, picked by its page index from the array held by the hosting DemoActivity.
 */
package com.rallevan.mobileworld;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One page of the demo: DemoActivity.imgMobile[index]. The trailing sixth page stays empty.
 */
public class DemoFragment extends Fragment {

	int index;

	public DemoFragment(int index) {
		this.index = index;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ImageView ivDemo = (ImageView) inflater.inflate(R.layout.demo_fragment, container, false);
		// The host must be a DemoActivity, otherwise the cast throws.
		int[] imgMobile = ((DemoActivity) getActivity()).imgMobile;
		// An index at or past the array's end leaves the view blank instead of throwing.
		if (index < imgMobile.length)
			ivDemo.setImageResource(imgMobile[index]);
		return ivDemo;
	}
}
