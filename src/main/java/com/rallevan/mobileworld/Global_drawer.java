/*
 * Builds and drives the side navigation drawer for a host BaseActivity. setDrawer must run after
 * the activity's layout is set, since it looks up the header, side menu, drawer layout and
 * settings list by ID. It then reconfigures the support action bar, sizes the list and the "above"
 * panel from BaseActivity.width, attaches an ActionBarDrawerToggle and fills the list from
 * settingsData. A tap on an item toggles the drawer, then dispatches by position to an activity, a
 * web request whose key the activity handles, or the store page. Type, fixed at construction,
 * decides how the first entry reaches favourites.
 */
package com.rallevan.mobileworld;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.rallevan.utilities.CommonRequest;
import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class Global_drawer
{

 /**
  * Row map keys read by SettingsListAdapter; this one holds the visible title.
  */
 public static String KEY_SettHead = "setheader";
 
 public static String KEY_SettSubHead = "setsubheader";
 
 /**
  * Holds the row index as a string, e.g. "3" for the fourth entry.
  */
 public static String KEY_SettActiTag = "activitytag";

 DrawerLayout mDrawerLayout;

 BaseActivity act;
 
 /**
  * Compared against "Cricket" when the first entry is tapped.
  */
 String Type;
 
 RelativeLayout rlHeader,above;
 
 RelativeLayout rlSideMenu;
 
 ActionBarDrawerToggle mDrawerToggle;
	 
 ListView mDrawerSettings ;
 
 ArrayList<HashMap<String, String>> menuList ;
 
 ArrayList<HashMap<String, String>> settingsList ;
 
 /**
  * Replaced on each loop pass in setDrawer, so every row gets its own map.
  */
 HashMap<String, String> map;
 
 SettingsListAdapter adapter;

 /**
  * Each entry's index is the position onItemClick dispatches on, so reordering entries needs
  * matching changes there; index 1 has no branch and only toggles the drawer.
  */
 String[] settingsData = { "Fav Channels", "Notifications", "Service Unsubscribe",
		 "Remaining Data","Package Detail", "Terms & Conditions","Feedback & Support", 
		 "Rate Jazz TV [Warid]", "About Jazz TV [Warid]","Demo" };
	 

public Global_drawer(BaseActivity _act, String _Type)
{
 act  = _act;
 
 Type = _Type;
}

public ActionBarDrawerToggle getmDrawerToggle() 
{
	return mDrawerToggle;
}

public void setmDrawerToggle(ActionBarDrawerToggle mDrawerToggle) {
	this.mDrawerToggle = mDrawerToggle;
}

public DrawerLayout getmDrawerLayout()
{
 return mDrawerLayout;
}

public void setmDrawerLayout(DrawerLayout mDrawerLayout) 
{
 this.mDrawerLayout = mDrawerLayout;
}

public BaseActivity getAct() {
	return act;
}

public void setAct(BaseActivity act) {
	this.act = act;
}

public RelativeLayout getRlSideMenu() {
	return rlSideMenu;
}

public void setRlSideMenu(RelativeLayout rlSideMenu) {
	this.rlSideMenu = rlSideMenu;
}



public RelativeLayout getRlHeader() {
	return rlHeader;
}

public void setRlHeader(RelativeLayout rlHeader) {
	this.rlHeader = rlHeader;
}


public RelativeLayout getAbove() 
{
	return above;
}

public void setAbove(RelativeLayout above) {
	this.above = above;
}

/**
 * Needs setDrawer to have run, since both mDrawerLayout and rlSideMenu are null before it.
 */
public void open_close_drawer()
{
	if (mDrawerLayout.isDrawerOpen(rlSideMenu)) 
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	else
		mDrawerLayout.openDrawer(rlSideMenu);
}


 /**
  * Must run once the activity's content view contains these IDs; any other call here that uses the
  * views depends on it.
  */
 public void setDrawer()
 {

	 rlHeader = (RelativeLayout) act.findViewById(R.id.rlHeader);
	 
	 above = (RelativeLayout) act.findViewById(R.id.above);
	 
	 mDrawerSettings = (ListView) act.findViewById(R.id.settingListView);
	 
	 rlSideMenu = (RelativeLayout) act.findViewById(R.id.rlSideMenu);
	 
	 act.getSupportActionBar().hide();
	 act.getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
	 act.getSupportActionBar().setCustomView(R.layout.activity_main);
	 act.getSupportActionBar().setDisplayShowHomeEnabled(true);
	 act.getSupportActionBar().setTitle("");
	 act.getSupportActionBar().setIcon(new ColorDrawable(act.getResources().getColor(android.R.color.transparent)));
	 Drawable d;
	 d= act.getResources().getDrawable(R.drawable.ic_launcher);
	 act.getSupportActionBar().setBackgroundDrawable(d);
	 act.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
	 act.getSupportActionBar().setHomeButtonEnabled(true);
	 act.getSupportActionBar().setDisplayShowCustomEnabled(true);
	 act.getSupportActionBar().setDisplayUseLogoEnabled(true);
	 act.getSupportActionBar().setDisplayShowHomeEnabled(true);
	 
	 mDrawerLayout = (DrawerLayout) act.findViewById(R.id.drawer_layout);
	 
	 mDrawerSettings = (ListView) act.findViewById(R.id.settingListView);
	 
	 // The cast requires the settings list's parent to be a RelativeLayout.
	 RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) mDrawerSettings.getLayoutParams();
	
	 // For example, a width of 1080 gives 909.36, which is truncated to 909 pixels for both the
	 // list and the "above" panel.
	 double menuWidth= BaseActivity.width * 0.842; 
	 
	 lp.width=(int) (BaseActivity.width * 0.842);
	 
	 Log.e("view wifth", "view wifth" + (int) menuWidth);
	 
	 above.getLayoutParams().width = (int) (menuWidth);

	 mDrawerSettings.setLayoutParams(lp);
	 
	 // Swaps the hamburger icon between normal and pressed as the drawer settles closed or open.
	 mDrawerToggle = new ActionBarDrawerToggle(act,
				        mDrawerLayout, R.drawable.ham_n, R.string.app_name) {
				    //Called when a drawer has settled in a completely closed state.
				    @Override
				    public void onDrawerClosed(View view) {
				        // Set the menu icon to the un-pressed state in Action Bar header
				        act.getSupportActionBar().setIcon(R.drawable.ham_n);
				        // Asks the activity to rebuild its options menu for the new drawer state.
				        act.supportInvalidateOptionsMenu();
				    }
				    
				    @Override
				    public void onDrawerOpened(View drawerView) {
				        // Set the menu icon to the pressed state in Action Bar header
				        act.getSupportActionBar().setIcon(R.drawable.ham_h);
				        act.supportInvalidateOptionsMenu();
				    }
				    
				    @Override
				    public boolean onOptionsItemSelected(MenuItem item) {
				       
				    
				        // A home press toggles the left drawer; false is returned in every case,
				        // even after toggling.
				        if (item != null && item.getItemId() == android.R.id.home) {
							
							if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) 
								mDrawerLayout.closeDrawer(Gravity.LEFT);
							else
								mDrawerLayout.openDrawer(Gravity.LEFT);
				        }

				        return false;
				    }
				};
			
				
				// Registers the toggle so its open and closed callbacks run.
				mDrawerLayout.setDrawerListener(mDrawerToggle);
				
				menuList = new ArrayList<HashMap<String, String>>();
				settingsList = new ArrayList<HashMap<String, String>>();
				
				for (int i = 0; i < settingsData.length; i++) 
				{
					map = new HashMap<String, String>();
					map.put(KEY_SettHead, settingsData[i]);
					map.put(KEY_SettSubHead, "");
					map.put(KEY_SettActiTag, i+"");
					settingsList.add(map);
				}
				
				adapter = new SettingsListAdapter(act,settingsList);
				
				mDrawerSettings.setAdapter(adapter);

				
				mDrawerSettings.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					
					@Override
					public void onItemClick(AdapterView<?> parent, View v,int pos, long id)
					{
						
						// The drawer is toggled before the chosen action; because it is open when
						// an item is tapped, this closes it.
						open_close_drawer();
			            
						 RelativeLayout ll= (RelativeLayout)v.findViewById(R.id.rel_bg);

						    if (pos == 0)
						    {
						    	
						    	 if (Type.equalsIgnoreCase("Cricket"))
						    	 {
						    		 // For the "Cricket" type, the choice is left in
						    		 // Util.content_menu and the activity finishes without a
						    		 // transition animation; otherwise the host is cast to
						    		 // HomeActivity.
						    		 Util.content_menu="Fav";
						    		 act.overridePendingTransition(0, 0);
							         act.finish();
						    	 }
						    	 else
						    	 {
						    	 	((HomeActivity)act).displayView("Fav", "" , true);
						    	 }
						    }  
						    
					        //Service Unsubscribe
					        else if (pos == 2)
					        {
					        	
					        	// Entries 2 and 4 send the same URL; only the key, "unsub" or
					        	// "packagedetail", tells the activity's completion handler which
					        	// action was chosen.
					        	CommonRequest webRequest	= new CommonRequest(act);
				            	webRequest.setUrl(URLs.getMainURL(act) + "&menu=Subscription_Status_Warid");
				            	webRequest.setProgressTitle("Loading...");
				            	Log.i("unsub url" , "unsub url" + (URLs.getMainURL(act)+ "UnSubscription_Package_Warid"));
				            	webRequest.setKey("unsub");
				            	webRequest.setActivity(act);
				            	webRequest.execute();
					        }
					        
					        //Remaining data
					        else if (pos == 3)
					        {
					        	
			        		Intent Crint = new Intent(act,RemainDataActivity.class);
					        act.startActivity(Crint);
					        }
					        
					        //Package detail
					        else if (pos == 4)
					        {
					        	
					        	
					        	CommonRequest webRequest	= new CommonRequest(act);
				            	webRequest.setUrl(URLs.getMainURL(act) + "&menu=Subscription_Status_Warid");
				            	webRequest.setProgressTitle("Loading...");
				            	Log.i("unsub url" , "unsub url" + (URLs.getMainURL(act)+ "UnSubscription_Package_Warid"));
				            	webRequest.setKey("packagedetail");
				            	webRequest.setActivity(act);
				            	webRequest.execute();
					        }
					        
					        //Terms & Conditions
					        else if (pos == 5)
					        {
								
					            Intent in = new Intent(act, Setting_Details.class);

		 		        		in.putExtra("action", "Term");

					        	act.startActivity(in);
					        	
					        }

					        //Feedback & Support
					        else if (pos == 6)
					        {
					        
					        	 Intent Crint = new Intent(act,Feedback_activity.class);
					        	 act.startActivity(Crint);
					        	
					        }
					        
					        else if (pos == 7)
					        {
					        	
					        	// Opens the app's store page; when no app can handle the link, a
					        	// toast is shown instead of crashing.
					        	Uri uri = Uri.parse("market://details?id=com.rallevan.mobileworld");
					        	Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
					        	try {
					        	    act.startActivity(myAppLinkToMarket);
					        	} catch (ActivityNotFoundException e) {
					        	    Toast.makeText(act," unable to find market app", Toast.LENGTH_LONG).show();
					        	}
					        
					        }
					        
					        else if (pos == 8)
					        {
					        		Intent in = new Intent(act, Setting_Details.class);

					        		in.putExtra("action", "About_App");

					        		act.startActivity(in);
					        }
					        
					        else if (pos == 9)
					        {
									// Starts DemoActivity without extras.
									Intent in = new Intent(act, DemoActivity.class);

					        		act.startActivity(in);
					        }

					}
					});

	 
	}
 
}
