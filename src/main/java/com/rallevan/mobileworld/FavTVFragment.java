/*
 * Shows the user's favourite live TV channels, one pager page per category. onResume sends a
 * request keyed "live_tv", and its response comes back through onTaskComplete. That method parses
 * the JSON array of categories into livetvCategoriesItems, installs a fresh LiveTVPagerAdapter and
 * publishes the first category's channels through the static LiveTV.setLiveTVList. Each page shows
 * a three-column grid: a tap starts Video_Player with the tapped channel's tag ID, and a long
 * press sends a removal request and calls onResume to reload. A page change republishes that
 * page's channel list, so the static list follows the selected page.
 */
package com.rallevan.mobileworld;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevan.dto.LiveTV;
import com.rallevan.dto.LiveTVCategories;
import com.rallevan.dto.SavedItemPreffrence;
import com.rallevan.dto.TagLiveTV;
import com.rallevan.dto.Tag_Webservice;
import com.rallevan.utilities.CommonRequest;
import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavTVFragment extends BaseFragment
{

	/**
	 * Holds one page per favourite category that was kept while parsing.
	 */
	ViewPager viewPager;
	/**
	 * Reassigned in instantiateItem, so it holds the channel list of whichever page the pager
	 * created last, not necessarily the visible one.
	 */
	ArrayList<LiveTV> Tvlist;
	/**
	 * Rebuilt on each "live_tv" response; pager positions index straight into this list.
	 */
	ArrayList<LiveTVCategories> livetvCategoriesItems;
	/**
	 * Filled by readFromFile, one entry per line of the saved preference file.
	 */
	ArrayList<SavedItemPreffrence> savepitems;
	
	private ExpandableListView mDrawerList;
	/**
	 * Read once in onCreateView; onResume fetches the value from Util again rather than using this
	 * field.
	 */
	String MSISDN_MD;
	/**
	 * Set in onCreateView; the pager adapter casts it to Activity, so the adapter must not be
	 * built before this is assigned.
	 */
	Context ctx;
	/**
	 * Shown in onResume and hidden when any request completes.
	 */
	CircularProgressBar pblivetvmain;
	/**
	 * Replaced with a new request on every resume.
	 */
	CommonRequest webRequest;
	
	/**
	 * Inflates the layout, enables the drawer and listens for page changes; the channel data
	 * arrives later through onResume and onTaskComplete.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		View rootView = null;
		
		// If any step throws, the trace is printed and rootView is returned as far as it got,
		// which can be null if inflation failed.
		try
		{
		 rootView = inflater.inflate(R.layout.livetv_fragment,container, false);
		 ctx = getActivity();
		 
		 MSISDN_MD = Util.getMSISDNMD5(getActivity());
	     pblivetvmain =(CircularProgressBar)rootView.findViewById(R.id.pblivetvmain);
		
		 ((HomeActivity)getActivity()).enableDrawer();
		 
		 viewPager = (ViewPager)rootView.findViewById(R.id.vplivetv);
		 
		 ViewPager.OnPageChangeListener opcl = new ViewPager.OnPageChangeListener()
		 {

			@Override
			public void onPageScrollStateChanged(int state)
			{
			
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) 
			{
				
			}

			@Override
			public void onPageSelected(int position)
			{
				// Page positions match livetvCategoriesItems indices because the adapter's count
				// is that list's size.
				LiveTV.setLiveTVList(livetvCategoriesItems.get(position).getListtv());
	
			}
			 
		 };
		 
		 viewPager.addOnPageChangeListener(opcl);
		}
		catch(Exception er)
		{
			er.printStackTrace();
		}
		return rootView;
	}
	
	
	
	
	/**
	 * Runs on every resume, and is also called directly after a long-press removal, so each call
	 * fetches the favourites again and rebuilds the pager.
	 */
	@Override
	public void onResume() 
	{
		super.onResume();
	
	  getView().setFocusableInTouchMode(true);
	  getView().requestFocus();
	  webRequest	= new CommonRequest(getActivity());
	  
	  // The key set on the next line is what onTaskComplete matches to parse this response.
	  webRequest.setUrl(URLs.getFavLiveTV(Util.getMSISDNMD5(getActivity())));
	  webRequest.setKey("live_tv");
	  webRequest.setFragment(this);
	  webRequest.execute();
	  	
	  // Stays visible until onTaskComplete hides it.
	  pblivetvmain.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Receives every completed request of this fragment; the "justTvServiceHit" removal reply only
	 * hides the progress bar, since only "live_tv" is parsed.
	 */
	@Override
	public void onTaskComplete(String result, String key, Tag_Webservice tag) 
	{
		Log.d("com.rallevan", "Key " + key + "Response " + result);
		
		
		pblivetvmain.setVisibility(View.INVISIBLE);
		if(key.equalsIgnoreCase("live_tv"))
		{
			
			try 
			
			{
			    // Each whole-word null is replaced by a dash before parsing, so a field sent as
			    // null reads back as "-".
			    String s = result.replaceAll("\\bnull\\b", "-");  
		        JSONArray jsonMainNode = new JSONArray(s);
		        // Assigned before the loop, so if parsing throws partway, the list holds only the
		        // categories read so far.
		        livetvCategoriesItems = new ArrayList<LiveTVCategories>();
		        
		        for(int j=0 ; j<jsonMainNode.length() ; j++)
		        {
			        JSONObject jsonObject = jsonMainNode.getJSONObject(j);
			        LiveTVCategories livetvcat = new LiveTVCategories();
			        livetvcat.setTv_cat_id(jsonObject.getString("tv_cat_id")); 
		        	livetvcat.setTv_cat(jsonObject.getString("tv_cat")); 
		        	livetvcat.setTv_img(jsonObject.getString("tv_img")); 
	 	        	livetvcat.setTv_active(jsonObject.getString("tv_active")); 
		        			
					
		        	
		        	// Categories marked "No Favourite" are left out and show the hint toast
		        	// instead; their "menu" array is never read.
		        	if(!jsonObject.getString("tv_active").equalsIgnoreCase("No Favourite"))
		        	     {
		        	
		        		JSONArray tvChannelArray = jsonObject.getJSONArray("menu");
						ArrayList<LiveTV> livetvItems = new ArrayList<LiveTV>();
		        	
						
						ArrayList<LiveTV> channelItems = new ArrayList<LiveTV>();
		        	
		        		// Each channel object must carry every Util key read below; a missing key
		        		// throws and jumps to the catch before a new adapter is set.
		        		for (int i = 0; i < tvChannelArray.length(); i++)
		        		{
		        			JSONObject c = tvChannelArray.getJSONObject(i);
			
		        			LiveTV livetv = new LiveTV();
		        			livetv.setTv_id(c.getString(Util.KEY_TV_tv_id));
		        			livetv.setImage(c.getString(Util.KEY_TV_image));
		        			livetv.setStream(c.getString(Util.KEY_TV_stream));
		        			livetv.setStream_low(c.getString(Util.KEY_TV_stream_low));
		        			livetv.setActive(c.getString(Util.KEY_TV_active));
		        			livetv.setTv_name(c.getString(Util.KEY_TV_tv_name));
		        			livetv.setOperator(c.getString(Util.KEY_TV_toperator));
		        			livetv.setTv_created(c.getString(Util.KEY_TV_tv_created));
		        			livetv.setSort_list(c.getString(Util.KEY_TV_sort_list));
		        			livetv.setLock_status(c.getString(Util.KEY_TV_lock_status));
				 
		        			livetvItems.add(livetv);
		        		}
					
			  
		        		livetvcat.setListtv(livetvItems);
		        		livetvCategoriesItems.add(livetvcat);
		        	}
		        	
		        	else
		        	{
				           Toast.makeText(getActivity(), "Long press on any Live tv channel to add Favourite", Toast.LENGTH_LONG).show();
		        	}
				}
		        
		        // A new adapter is needed for each response because its page count is fixed when
		        // it is constructed.
		        LiveTVPagerAdapter livetvPagerAdapter= new LiveTVPagerAdapter();
				viewPager.setAdapter(livetvPagerAdapter);
				
	        
				// Publishes page 0's channels, matching the page shown after setAdapter; with no
				// categories kept, get(0) throws and the catch runs.
				LiveTV.setLiveTVList(livetvCategoriesItems.get(0).getListtv());
				
				
				// Throws if the first category has no channels, but only after the list was
				// already published.
				Log.d("com.rallevan", " First tv link " + livetvCategoriesItems.get(0).getListtv().get(0).getStream_low());
				
		        
		       
		        }
			
				catch(Exception e)
				{
					e.printStackTrace();
				}
		}
	
	}
	
	
	/**
	 * Shared by every grid; the position is only logged, and the channel ID played is taken from
	 * the TagLiveTV tag on the clicked view.
	 */
	AdapterView.OnItemClickListener LiveTVOnItemClickListener = new AdapterView.OnItemClickListener() 
	{
		
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id)
		{
			TagLiveTV taglivetv  = (TagLiveTV) view.getTag();
			
			String clickedid = Integer.toString(position) + " from tag " +taglivetv.getClickedID();
			Log.d("com.rallevan", getClass().getName() + " livetv clickedid gridview " + clickedid);
			playTV(taglivetv.getClickedID());
			
		}
	};
	
	
	
	/**
	 * Passes the ID as the int extra "TVID", with "vodPush" set to the string "false".
	 */
	private void playTV(int listposition) 
	{
		
		 Intent is = new Intent(getActivity(), Video_Player.class);
		 
		 is.putExtra("vodPush", "false");
		 
		 is.putExtra("TVID", listposition);
		
		 startActivity(is);
	}
	
	/**
	 * Binds a grid to the given list with the same click listener the pager pages use.
	 */
	private void TopOfWeek(GridView gdLiveTV , ArrayList<LiveTV> topofweekItems) 
	{
	
		gdLiveTV.setAdapter(new LiveTVAdapter(getActivity(), topofweekItems));
		gdLiveTV.setOnItemClickListener(LiveTVOnItemClickListener);
		
	}
	

	/**
	* Custom Page Adapter
	*/
	
	private class LiveTVPagerAdapter extends PagerAdapter 
	{
	/**
	 * Read once at construction, so later changes to the category list do not change the page
	 * count.
	 */
	int NumberOfPages = livetvCategoriesItems.size();
    
	LayoutInflater inflater;

	public LiveTVPagerAdapter() 
	{
	    // Depends on ctx being the host activity.
	    inflater = ((Activity) ctx).getLayoutInflater();
	}
    
	@Override
	public int getCount() 
	{
		return this.NumberOfPages;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) 
	{
	    // instantiateItem returns the page view itself, so an identity check is enough.
	    return view == object;
	}

	/**
	 * Builds one category page: the upper-cased category name as heading, plus a channel grid with
	 * tap and long-press handlers.
	 */
	@Override
	public Object instantiateItem(final ViewGroup container, final int position) 
	{
	
	    // Inflated without a parent; the addView call below attaches it to the pager.
	    View view = inflater.inflate(R.layout.vp_livetv, null);
	    
	    GridView gridview = (GridView) view.findViewById(R.id.grid_view_livetc);
	    gridview.setNumColumns(3);
	    
	    
	    GridView gdTopOfWeek = (GridView) view.findViewById(R.id.grid_view_topofweek);

	    ProgressBar bar = (ProgressBar)view.findViewById(R.id.pbvodvp);

	    
	    TextView tvTVHeading = (TextView)view.findViewById(R.id.tvnewschannel);

	    tvTVHeading.setText(livetvCategoriesItems.get(position).getTv_cat().toUpperCase().toString());

	    
	   	// The grid was just inflated and has no adapter yet, so this branch runs for every new
	   	// page.
	   	if (gridview.getAdapter() == null) 
			{
	   		 
	   		Tvlist = new ArrayList<LiveTV>();
	   		 
	   		Tvlist = livetvCategoriesItems.get(position).getListtv();
			
				gridview.setAdapter(new LiveTVAdapter(getActivity(), livetvCategoriesItems.get(position).getListtv()));
			
				gridview.setOnItemClickListener(LiveTVOnItemClickListener);
			}
	
	   	// Long press removes the channel from favourites and reloads the list
	   	gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
	 	{
		 // This position is the channel's index in the grid and hides the page position of the
		 // enclosing method.
		 @Override
		 public boolean onItemLongClick(AdapterView<?> parent, View itemView,
				int position, long id) 
				{
			
				LiveTV livetv = new LiveTV();
			
				
				// The grid's adapter item is cast to LiveTV to get the ID sent for removal.
				livetv = (LiveTV) parent.getItemAtPosition(position);
				String tvId = livetv.getTv_id();
				
				Log.i("tvID" , "tvID" + tvId);	
			
		    	CommonRequest webRequest	= new CommonRequest(getActivity());
		    	webRequest.setUrl(URLs.getMainURL(ctx) + "TV_REM_FAV" + "&tv_id="+tvId);
		    	webRequest.setKey("justTvServiceHit");
		    	webRequest.setFragment(FavTVFragment.this);
		    	webRequest.execute();
		 
		 
		 
		    	Toast.makeText(getActivity(), "Removed from favourite !!", Toast.LENGTH_LONG).show();
			        // Calling onResume directly fires a fresh favourites request, which rebuilds
			        // the pager with the new data.
			        onResume();
				        // Returning true consumes the long press, so no click is delivered after
				        // it.
				        return true; 
					}
	 	});
	     
	   
	   container.addView(view);
	    
	 	return view;
	}

  
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) 
	{
	    // Removes the view that instantiateItem added for this position.
	    container.removeView((View) object);
	}

	}
	
	/*
	 * To read the saved tv channels position data.
	 **/
	
	private String readFromFile() 
	{

	    // Returned unchanged when the file is missing or unreadable.
	    String ret = "";

	    // Reset on each call, so entries never pile up across reads.
	    savepitems = new ArrayList<SavedItemPreffrence>();
	    try {
	        InputStream inputStream = ctx.openFileInput("vmhub_tv_preff.dat");

	        if ( inputStream != null ) 
	        {
	            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
	            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
	            String receiveString = "";
	            StringBuilder stringBuilder = new StringBuilder();

	            while ( (receiveString = bufferedReader.readLine()) != null )
	            {
	            	
	            	SavedItemPreffrence savepiitem = new SavedItemPreffrence();
	                stringBuilder.append(receiveString);
	                stringBuilder.append("\n");
	                
	              // Each line is split on whitespace, e.g. "42 3" gives id "42" and position "3";
	              // a line with a single token throws ArrayIndexOutOfBoundsException, which the
	              // catches below do not handle.
	              String[] splited = receiveString.trim().split("\\s+");
	          	  savepiitem.setId(splited[0]);
	          	  savepiitem.setPosition(splited[1]);
	          	  savepitems.add(savepiitem);
	                
	            }

	            inputStream.close();
	            ret = stringBuilder.toString();
	        }
	    }
	    catch (FileNotFoundException e) {
	        Log.e("login activity", "File not found: " + e.toString());
	    } catch (IOException e) {
	        Log.e("login activity", "Can not read file: " + e.toString());
	    }

	    return ret;
	}
	
}
