/*
 * Shows a tab strip for LIVE TV, VOD and RADIO followed by a row of channel icons fetched from the
 * server. onCreate builds the tabs in header_app and fires a CommonRequest keyed
 * GETSCHEDULE_CHANNELS; its result reaches onTaskComplete, which parses a JSON array into LiveTV
 * objects, stores them through LiveTV.setscheduleListtv and calls fillTvScrollData, which reads
 * that list back and appends one icon per channel to header_app after the tabs. Tab highlighting
 * uses arrays of each tab's hover image and label, built in setTabs and shared by the click
 * listeners.
 */
package com.rallevan.mobileworld;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.rallevan.dto.LiveTV;
import com.rallevan.utilities.CommonRequest;
import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvSheduleActivity extends BaseActivity {
	public static final String[] CONTENT = new String[] { "LIVE TV", "VOD",
			"RADIO" };
	LinearLayout header_app;
	String content_menu = "LIVE TV";
	HorizontalScrollView horizontalScrollView1;
	ArrayList<LiveTV> livetvScheduleItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tv_shedule);
		header_app = (LinearLayout) findViewById(R.id.channel_tabs);
		horizontalScrollView1 = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);
		setTabs();
		
		// The channel icons appear only after onTaskComplete is called with this key.
		CommonRequest webRequest = new CommonRequest(
				TvSheduleActivity.this);
		webRequest.setUrl(URLs.getMainURL(TvSheduleActivity.this) + "GETSCHEDULE_CHANNELS");
		webRequest.setProgressTitle("Loading...");
		Log.i("SHOWTIME url", "SHOWTIME url"+URLs.getMainURL(TvSheduleActivity.this));
		webRequest.setKey("GETSCHEDULE_CHANNELS");
		webRequest.setActivity(TvSheduleActivity.this);
		webRequest.execute();
		
		
	}
	private  void setTabs() {
		
		try {
			// One map per tab name; the click listener walks this list by index, so it must hold
			// CONTENT.length entries.
			final ArrayList<HashMap<String, String>> menuItems = new ArrayList<HashMap<String, String>>();
			HashMap<String, String> map=new HashMap<String, String>();
			int i;
			for (i = 0; i < CONTENT.length; i++) 
			{
				map=new HashMap<String, String>();
				map.put("content", CONTENT[i]);
				menuItems.add(map);
			}
			map=new HashMap<String, String>();
			LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Indexed like CONTENT, so index i in either array always belongs to tab i.
			final ImageView[] imageviews_=new ImageView[CONTENT.length];
			final TextView[] textviews_=new TextView[CONTENT.length];
			
			for (i = 0; i < CONTENT.length; i++) 
			{
				View tempView = li.inflate(R.layout.dynamic_tabs_inner, null);
				
				RelativeLayout relativeview = (RelativeLayout) tempView
						.findViewById(R.id.relativeview);
				
				final TextView tab_name = (TextView) tempView
						.findViewById(R.id.tab_name);
				map= menuItems.get(i);
				tab_name.setText(CONTENT[i]);
				tab_name.setTag(CONTENT[i]);
				final ImageView imagehover = (ImageView) tempView
						.findViewById(R.id.imagehover);
				imagehover.setVisibility(View.INVISIBLE);
				imageviews_[i]=imagehover;
				textviews_[i]=tab_name;
				
				// Only the tab matching content_menu, LIVE TV at index 0 by default, starts
				// highlighted and scrolled into view.
				if (content_menu.equalsIgnoreCase(CONTENT[i]))
				{
					imagehover.setVisibility(View.VISIBLE);
					tab_name.setTextColor(getResources().getColor(R.color.tab_hover));
					final int position= i;
					
					final ImageView img=imageviews_[i];
					// scroll the selected tab into view once it has been laid out
					img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	
			            @SuppressLint("NewApi")
						@Override
			            public void onGlobalLayout() {
			                // View positions are valid only after layout, which is why they are
			                // read in this callback.
			                int h = img.getHeight();
			                int w = img.getWidth();
			                int x = img.getRight();
			                int y = img.getTop();
			                int z = img.getLeft();
			                
			                // The first two tabs scroll to their left edge, later ones to right
			                // plus width, e.g. left 400, width 200 and right 600 scroll to 800.
			                if(position<2)
			                {
			                	horizontalScrollView1.smoothScrollTo(z, 0);
			                }
			                else
			                {
			                	horizontalScrollView1.smoothScrollTo(x+w, 0);
			                }
			               
			                // The listener removes itself after one run, using the older method
			                // name below Jelly Bean, so the scroll happens once per highlight.
			                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			                    img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			                } else {
			                    img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			                }
			            }
			        });
					
				}
				else
				{
					imagehover.setVisibility(View.INVISIBLE);
					tab_name.setTextColor(getResources().getColor(R.color.black_text_color));
				}
				
				
				tab_name.setGravity(Gravity.CENTER | Gravity.CENTER);
				
				
				relativeview.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
				header_app.addView(tempView);
				if (content_menu.equalsIgnoreCase(CONTENT[i]))
				{
					
				}
			
					// A click hides horizontalScrollView1, then highlights the tab whose tag
					// equals the clicked label and resets every other tab to the plain colour.
					tab_name.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							HashMap<String, String> map=new HashMap<String, String>();
							horizontalScrollView1.setVisibility(View.GONE);
							
							for(int i=0;i<CONTENT.length;i++)
							{
								map= menuItems.get(i);
								// Tags hold the exact CONTENT strings set above, so this matches
								// only the clicked tab.
								if(v.getTag().equals(CONTENT[i]))
								{
									imageviews_[i].setVisibility(View.VISIBLE);
									textviews_[i].setTextColor(getResources().getColor(R.color.tab_hover));
									final int position= i;
									
									final ImageView img=imageviews_[i];
									// Same one-shot scroll as on first display, for the newly
									// chosen tab.
									img.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	
							            @SuppressLint("NewApi")
										@Override
							            public void onGlobalLayout() {
							                int h = img.getHeight();
							                int w = img.getWidth();
							                int x = img.getRight();
							                int y = img.getTop();
							                int z = img.getLeft();
							                Log.e("", "tabpos"+x+y);
							                if(position<2)
							                {
							                	horizontalScrollView1.smoothScrollTo(z, 0);
							                }
							                else
							                {
							                	horizontalScrollView1.smoothScrollTo(x+w, 0);
							                }
							                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
							                    img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							                } else {
							                    img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							                }
							            }
							        });
								}
								else
								{
									imageviews_[i].setVisibility(View.INVISIBLE);
									textviews_[i].setTextColor(getResources().getColor(R.color.black_text_color));
								}
								
							}
						}
					});
				
				
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	
	}
	private void fillTvScrollData()
	{
		final ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Shows white while loading, for an empty URI and on failure, caches in memory and on
		// disk, and decodes as RGB_565, two bytes per pixel.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.color.white)
		.showImageForEmptyUri(R.color.white)
		.showImageOnFail(R.color.white)
		.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Reads back the list onTaskComplete has just stored, so this must run after
		// setscheduleListtv.
		ArrayList<LiveTV> tempList = LiveTV.getscheduleListtv();
		for(int i=0;i < tempList.size();i++)
		{
			final LiveTV currentLiveTV = tempList.get(i);
			final View tvChannel  =  LayoutInflater.from(getApplicationContext()).inflate(R.layout.scroll_channel_icon, null);
			
			ImageView catImage = (ImageView) tvChannel.findViewById(R.id.Cat_image);
			
			imageLoader.displayImage(currentLiveTV.getImage(), catImage,options);
			
			
			// Tags are one-based, so the first channel is tagged 1; a click only logs this tag.
			tvChannel.setTag(i+1);
			tvChannel.setOnClickListener(new View.OnClickListener() {
				

				@Override
				public void onClick(View v) {
					
					Log.e("Tag", ""+tvChannel.getTag());
					
				}
			});
			header_app.addView(tvChannel);
			
			
			
		}
		
	}
@Override
	public void onTaskComplete(String result, String key) {
		if (key.equalsIgnoreCase("GETSCHEDULE_CHANNELS")) {
			try {

				 // Every word null is replaced, including inside string values, before parsing;
				 // letters inside a longer word are kept.
				 result = result.replaceAll("\\bnull\\b", "-");
				// The replacement above runs before this check, so a null result throws first and
				// lands in the outer catch without the dialog.
				if (result != null) {
					try {
						
						JSONArray jsonMainNode = new JSONArray(result);

						LiveTV livetv; 
						JSONObject jsonChildNode;
						// A fresh list is built on every response and replaces the stored one.
						livetvScheduleItems=new ArrayList<LiveTV>();
						for(int i=0;i<jsonMainNode.length();i++)
						{
							jsonChildNode = jsonMainNode.getJSONObject(i);
							livetv=new LiveTV();
							livetv.setTv_id(jsonChildNode.getString(Util.KEY_TV_tv_id));
							livetv.setImage(jsonChildNode.getString(Util.KEY_TV_image));
							livetv.setStream(jsonChildNode.getString(Util.KEY_TV_tv_name));
							livetvScheduleItems.add(livetv);
						   
						}
						
						LiveTV.setscheduleListtv(livetvScheduleItems);
						fillTvScrollData();

					} catch (Exception e) {
						// A missing key or malformed JSON stops parsing before anything is stored,
						// so no icons are added, and a dialog whose OK button only closes it is
						// shown.
						e.printStackTrace();

						AlertDialog.Builder builder2 = new AlertDialog.Builder(
								this);
						builder2.setMessage("Network Problem Please try again later")
								.setTitle(R.string.app_name);
						builder2.setCancelable(false);
						builder2.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int id) {

									}
								});

						AlertDialog alert = builder2.create();
						alert.show();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	
}
