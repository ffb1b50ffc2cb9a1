/*
 * Runs a swipeable walkthrough of demo pages with a row of five indicator dots, then hands off to
 * HomeActivity. onCreate records in shared preferences that the demo was seen, may start
 * subsribtionTimerService, finds the dot views, and wires the pager and both buttons. Each page
 * change moves the highlighted dot and swaps the Skip and Next buttons. Scrolling onto the sixth
 * page, or tapping either button, opens HomeActivity and finishes this activity.
 */
package com.rallevan.mobileworld;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevan.dto.LiveTVCategories;
import com.rallevan.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class DemoActivity extends BaseActivity
{
	
	ImageButton btnSkip;
	TextView btnNext;
	ViewPager vpDemo;
	DemoPagerAdapter demoVPAdapter;
	int[] imgMobile = {R.drawable.demo_1, R.drawable.demo_2, 
			R.drawable.demo_3, R.drawable.demo_4, R.drawable.demo_5};
	ImageView[] ivCircle;
	Fragment fragment = null;
	FragmentManager fragmentManager = null;
	boolean animateView,doubleBackToExitPressedOnce = false;
	HorizontalScrollView horizontalScrollView1;
	ImageView ivMobile,dot1,dot2,dot3,dot4,dot5;
	Context cxt;
	/**
	 * Static, so it holds whichever DemoActivity instance last ran onCreate.
	 */
	static Activity activity;
	View line_tab;
    SettingsListAdapter adapter;

	static boolean runRadioBg;
	ArrayList<LiveTVCategories> data;
	public DemoActivity() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.animateView = true;

	}
	HashMap<String, String> map;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.demo_pager);
		try {

			activity = this;
			FullScreencall();
			vpDemo = (ViewPager)findViewById(R.id.vpDemo);
			btnSkip = (ImageButton)findViewById(R.id.btnSkip);
			btnNext = (TextView)findViewById(R.id.btnNext);
			ivCircle = new ImageView[6];
			// Written on every launch of this screen, before the user has gone through any page.
			Util.saveSharedPref(DemoActivity.this,
					"DemoSeen","Yes");
			
			// The service starts unless the stored "SubscriptionPopupShowed" value equals "true",
			// ignoring case.
			if(!Util.loadSharedPref(DemoActivity.this, "SubscriptionPopupShowed").equalsIgnoreCase("true")||
					Util.loadSharedPref(DemoActivity.this, "SubscriptionPopupShowed")==null)
			{
				Intent objIntent = new Intent(DemoActivity.this, subsribtionTimerService.class);
				startService(objIntent); 
			}
			
			// Looks up the dot views by name, imageView0 through imageView4, so the layout must
			// define those five ids.
			for (int i = 0; i < 5; i++) {
				String buttonID = "imageView" + i;
				int resID = getResources().getIdentifier(buttonID, "id",
						getPackageName());
				ivCircle[i] = ((ImageView) findViewById(resID));
			}

			// Highlights the first dot for the starting page.
			SlideToDown(0);
			demoVPAdapter = new DemoPagerAdapter(getSupportFragmentManager());
			vpDemo.setAdapter(demoVPAdapter);
			vpDemo.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrollStateChanged(int state) {
					
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					// With six pages, index 5 is the page past the last demo image, so moving onto
					// it leaves for HomeActivity. FLAG_ACTIVITY_CLEAR_TOP brings back an existing
					// HomeActivity in the task and closes the activities above it, rather than
					// stacking a new copy.
					if (position == 5) {
	                    Intent is = new Intent(DemoActivity.this, HomeActivity.class);
	                    is.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	                    startActivity(is);
	                    finish();
	                  
					}
					
				}

				@Override
				public void onPageSelected(int position) {
					// Index 4 is the last demo image, so Next replaces Skip there.
					if(position==4)
					{
						btnSkip.setVisibility(View.INVISIBLE);
						btnNext.setVisibility(View.VISIBLE);
					}
					else
					{
						btnSkip.setVisibility(View.VISIBLE);
						btnNext.setVisibility(View.INVISIBLE);
					}
					
					// Dots exist only for indexes 0 to 4, so the exit page does not change them.
					if(position!=5)
					{
						SlideToDown(position);
						demoVPAdapter.notifyDataSetChanged();
					}
					Log.i("position","position"+position);
				}
			});
			btnSkip.setOnClickListener(openHomeListener);
			btnNext.setOnClickListener(openHomeListener);
		} catch (Exception e) {
		}
	
	}
	
	/**
	 * Gives the dot at position the circle_h image and every other dot the plain circle. For
	 * example, position 2 highlights ivCircle[2] and resets ivCircle[0], [1], [3] and [4].
	 */
	public void SlideToDown(int position) {
		for (int i = 0; i < 5; i++) {
			if (i == position)
				ivCircle[i].setImageResource(R.drawable.circle_h);
			else
				ivCircle[i].setImageResource(R.drawable.circle);
		}
	}
	public void FullScreencall() {
		// API 12 to 18 only hides the navigation bar. API 19 and up adds immersive sticky mode, so
		// the bars show briefly after an edge swipe and then hide again.
		if(Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= 19) {
			//for new api versions.
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}
	
	public class DemoPagerAdapter extends FragmentPagerAdapter 
	{
		ArrayList<HashMap<String,String>> homeImagesItems_;

	     public DemoPagerAdapter(FragmentManager fm) 
	     {
	            super(fm);
	      }

	        @Override
	      public Fragment getItem(int index) {
	    	// Builds a DemoFragment for the given page index; FragmentPagerAdapter keeps fragments
	    	// it has already created in the fragment manager.
	    	return new DemoFragment(index);
	        }

	     @Override
	      public int getCount() {
	         // Five demo pages plus the exit page at index 5.
	         return 6;
	     }

	    }
	
	/**
	 * Shared by Skip and Next. Unlike the swipe exit, it starts HomeActivity without
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private View.OnClickListener openHomeListener  = new View.OnClickListener() 	
	{

		@Override
		public void onClick(View v) 
		{
			
			Intent in = new Intent(DemoActivity.this, HomeActivity.class);
			startActivity(in);
			finish();
			
		}
	};

}
