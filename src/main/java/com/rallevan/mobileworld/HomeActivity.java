/*
 * Runs the home screen: it turns a header JSON array into top-level tabs, swaps content fragments
 * into frame_container by menu name, and draws a strip of category tabs under the header that
 * stays in step with the live TV or on-demand ViewPager. onCreate replays any cached header JSON
 * through onTaskComplete, then requests a fresh copy tagged "Header"; headerServiceCount lets only
 * the first of those two passes pick the default menu and build the tabs. Much of the state is
 * static and shared with other screens, such as Util.content_menu, Util.pslTabs and the series
 * lists and IDs in Match_FixtureFragment, which the header parse fills and the cricket tabs read.
 * onTaskComplete also handles unsub, package-detail and surprise-me replies, and the side menu
 * list lets categories be moved by drag and drop.
 */
package com.rallevan.mobileworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.util.Log;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rallevan.dto.LiveTV;
import com.rallevan.dto.LiveTVCategories;
import com.rallevan.dto.VOD;
import com.rallevan.utilities.CommonRequest;
import com.rallevan.utilities.PassObject;
import com.rallevan.utilities.RelativeLayoutListView;
import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {

	/**
	 * Filled by the Header branch of onTaskComplete: CONTENT gets each element's ParentTab and
	 * CONTENT_VIEWTYPE the ViewType at the same index, so the two arrays share a length and order;
	 * both are replaced, not appended to, on every header result.
	 */
	public static String CONTENT[];
	public static String CONTENT_VIEWTYPE[];
	public static final String VERSION = "23";
	public static int pslTabs = 0;
	public static String KEY_SettHead = "setheader";
	public static String KEY_SettSubHead = "setsubheader";
	public static String KEY_SettActiTag = "activitytag";
	public static boolean DEBUG = true;
	RelativeLayout above, above1, below, below1;
	Global_tabs Tabs_G;
	private ActionBarDrawerToggle mDrawerToggle;
	String menuData[] = { "icon", "Live TV", "On Demand", "Live Radio",
			"My Channel", "News & Headlines", "Favourite News",
			"News Category Selection", "Notification", "Settings",
			"Unsubscribe" };
	String settingsData[] = { "Channel Schedule", "Fav Channels",
			"Service Unsubscribe", "Notifications", "Remaining Data",
			"Terms & Conditions", "Feedback & Support",
			"Rate Jazz TV [Warid]", "About Jazz TV [Warid]", "Demo" };
	RelativeLayout rlHeader;
	RelativeLayoutListView leftExListViewDrawableArea;
	/* Settings drawer */
	ListView mDrawerSettings;
	ArrayList<HashMap<String, String>> settingsList;
	HashMap<String, String> map;
	SettingsListAdapter adapter;
	ArrayList<HashMap<String, String>> menuList;
	LinearLayout inner_tabs;
	int rlHeaderHeight;
	HorizontalScrollView horizontalScrollView1;
	HorizontalScrollView horizontalScrollViewTabs;
	static ImageView transparent;
	View line_tab;
	static ImageButton sideMenuBtn;
	LinearLayout header_app;
	ImageView imgSuppriseMe;
	ImageView imgSuppriseMe1;
	ArrayList<VOD> dataVOD;
	private Header header;
	/**
	 * Set to this in onCreate; the static promptSpeechInput launches the recognizer from it, so
	 * that method needs an onCreate to have run first, and the recognizer's result returns to that
	 * instance's onActivityResult.
	 */
	static Activity activity;
	/**
	 * Static, so it outlives the activity; onCreate resets it to null before reading the intent,
	 * and only a TV_STREAM push sets it, from the intent's id extra.
	 */
	public static String push_tvid;
	/**
	 * Holds the fragment displayView last built. It is not cleared between calls, so a menu name
	 * that builds nothing, such as Fav, leaves the previous instance here and that instance is
	 * committed again.
	 */
	Fragment fragment = null;
	/**
	 * Assigned only by displayView when isback is true; a non-back call uses a local manager of
	 * the same name instead. onBackPressed reads this field, so it stays null until the first
	 * back-stacked display.
	 */
	FragmentManager fragmentManager = null;
	ConnectionDetector cdt;
	/**
	 * Armed by the first Back press at root level and cleared by a Handler 2000 ms later; a second
	 * press while it is true exits.
	 */
	boolean doubleBackToExitPressedOnce = false;
	ArrayList<LiveTVCategories> data;
	private Bundle bundle;
	/**
	 * Static copy of the launching intent's category extra; it is only assigned when that extra is
	 * present, so a launch without one keeps the last value.
	 */
	public static String pushcategory = null;
	/**
	 * Request code passed to startActivityForResult by promptSpeechInput and matched in
	 * onActivityResult.
	 */
	public static final int REQ_CODE_SPEECH_INPUT = 100;
	public static int MENULIVETV = 0;
	public static int MENUVOD = 1;
	public static int MENUVODCHILD = 2;
	/**
	 * Cleared by displayView and by onBackPressed when the back stack is empty; nothing in this
	 * class sets it to true.
	 */
	static boolean runRadioBg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		HomeActivity.push_tvid = null;
		cdt = new ConnectionDetector(this);
		// Kept so displayView can hand the saved state to Match_FixtureFragment's constructor when
		// the CRICKET menu is shown.
		bundle = savedInstanceState;
		try {
			getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			// From Lollipop the status bar colour can be set directly, but only after the
			// translucent-status flag is cleared and the window is told to draw system bar
			// backgrounds; setStatusBarColor has no effect without that flag.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				Window window = getWindow();
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(
						R.color.redstatusbar));
			}
			activity = this;
			transparent = (ImageView) findViewById(R.id.transparent);
			header_app = (LinearLayout) findViewById(R.id.header_app);
			line_tab = (View) findViewById(R.id.line_tab);
			horizontalScrollView1 = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

			((RelativeLayout) findViewById(R.id.above)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

			// Tapping the transparent overlay closes the search header.
			transparent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					header.hideSearchHeader();
				}
			});
			inner_tabs = (LinearLayout) findViewById(R.id.inner_tabs);

			header = (Header) findViewById(R.id.header);

			rlHeader = (RelativeLayout) findViewById(R.id.rlHeader);
			rlSideMenu = (RelativeLayout) findViewById(R.id.rlSideMenu);
			above = (RelativeLayout) findViewById(R.id.above);
			// The side-menu list both starts drags on long press and accepts drops, so categories
			// can be moved within it; see myOnItemLongClickListener and myOnDragListener.
			leftExListViewDrawableArea = (RelativeLayoutListView) findViewById(R.id.leftExListViewDrawableArea);
			leftExListViewDrawableArea.setOnDragListener(myOnDragListener);
			leftExListViewDrawableArea.listView.setOnItemLongClickListener(myOnItemLongClickListener);
			horizontalScrollViewTabs = (HorizontalScrollView) findViewById(R.id.hsvTabs);
			// A push launch picks the first screen from its category extra, ignoring case: TV_LIST
			// and any unrecognised value open LIVE TV, TV_STREAM opens LIVE TV and also records
			// the stream id in push_tvid, and VOD_LIST opens VOD. The Header parse only sets a
			// default menu when there is no category extra, so this choice survives it.
			if (getIntent().getStringExtra("category") != null) {
				pushcategory = getIntent().getStringExtra("category");
				Log.i("category push home",
						"category push home " + pushcategory);
				if (pushcategory.equalsIgnoreCase("TV_LIST")) {
					Util.content_menu = "LIVE TV";
				} else if (pushcategory.equalsIgnoreCase("TV_STREAM")) {
					HomeActivity.push_tvid = getIntent().getStringExtra("id");
					Util.content_menu = "LIVE TV";
				} else if (pushcategory.equalsIgnoreCase("VOD_LIST")) {
					Util.content_menu = "VOD";
				} else {
					Util.content_menu = "LIVE TV";
				}
			} else {
				// As it is comming from Normal application
				RadioFragment.cmngfrmRadioSrvc = false;
			}

			// Counts header loads started in this onCreate, so the Header branch of onTaskComplete
			// knows whether it is the first pass. With a cached copy the replay runs at count 1
			// and builds the tabs, the network request then raises the count to 2, and the fresh
			// reply only refreshes the data. Without a cache the request runs at count 1, so its
			// reply builds the tabs. Either way the tabs are built once.
			headerServiceCount = 0;

			// The cached header is parsed synchronously before the request is sent, so tabs appear
			// without waiting for the network; an absent or empty cache skips this.
			if (Util.loadSharedPref(this, "HeaderJSON") != null && !Util.loadSharedPref(this, "HeaderJSON").equalsIgnoreCase("")) {
				headerServiceCount += 1;
				onTaskComplete(Util.loadSharedPref(this, "HeaderJSON"),
						"Header");

			}
			// Fetches the header list for this device's resolution; setKey tags it "Header", the
			// key whose branch in onTaskComplete parses and caches it.
			CommonRequest webRequest = new CommonRequest(this);
			webRequest.setUrl(URLs.getMainURL(this) + "GET_MH_HEADER"
					+ "&resolution=" + resolution);
			webRequest.setKey("Header");
			webRequest.setActivity(this);
			headerServiceCount += 1;
			webRequest.execute();

			/* Setting Globle drawer */
			Global_drawer Gdraw = new Global_drawer(this, "Home");
			Gdraw.setDrawer();
			mDrawerLayout = Gdraw.getmDrawerLayout();
			mDrawerToggle = Gdraw.getmDrawerToggle();
			rlHeader = Gdraw.getRlHeader();
			rlSideMenu = Gdraw.getRlSideMenu();
			above = Gdraw.getAbove();

		} catch (Exception er) {
			er.printStackTrace();
		}
	}

	int headerServiceCount;

	/**
	 * Rebuilds the centred inner tab strip from Match_FixtureFragment.alSeries, one tab per
	 * series, highlighting index Util.pslTabs. alSeries must be filled first, which the Header
	 * branch of onTaskComplete does.
	 */
	public void setinnerTabs_cricket() {

		horizontalScrollView1.setVisibility(View.VISIBLE);
		line_tab.setVisibility(View.INVISIBLE);
		inner_tabs.removeAllViews();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		inner_tabs.setLayoutParams(params);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The tab views are kept in arrays captured by every click listener, so one click can
		// restyle all the tabs.
		final ImageView imageviews_[] = new ImageView[Match_FixtureFragment.alSeries
				.size()];
		final TextView textviews_[] = new TextView[Match_FixtureFragment.alSeries
				.size()];
		View tempView;
		for (int i = 0; i < Match_FixtureFragment.alSeries.size(); i++) {
			HashMap<String, String> data = new HashMap<String, String>();
			data = Match_FixtureFragment.alSeries.get(i);
			final int position = i;
			tempView = li.inflate(R.layout.dynamic_tabs, null);
			RelativeLayout relativeview = (RelativeLayout) tempView
					.findViewById(R.id.relativeview);
			TextView tab_name = (TextView) tempView.findViewById(R.id.tab_name);

			tab_name.setText(data.get("SeriesName"));
			// The tag stores the index; the click handler reads it back to find the series and
			// compares it with each loop index through equals, which matches because both box to
			// Integer.
			tab_name.setTag(i);
			BaseActivity.TypeFace_headingFont(tab_name, getAssets());
			final ImageView imagehover = (ImageView) tempView
					.findViewById(R.id.imagehover);
			imagehover.setVisibility(View.INVISIBLE);
			imageviews_[i] = imagehover;
			textviews_[i] = tab_name;
			// Only the tab at Util.pslTabs gets the selected background; the others get the app
			// background colour. If pslTabs is beyond the list, no tab is highlighted.
			if (i == Util.pslTabs) {
				imagehover.setVisibility(View.INVISIBLE);
				tab_name.setTextColor(getResources().getColor(R.color.White));
				tab_name.setBackgroundResource(R.drawable.tab_bg);
			} else {
				tab_name.setTextColor(getResources().getColor(R.color.white));
				tab_name.setBackgroundColor(getResources().getColor(
						R.color.bg_app));
			}

			tab_name.setGravity(Gravity.CENTER);
			relativeview.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, 1));
			inner_tabs.addView(tempView);

			// On click the tapped series' id, name and type become the current series in
			// Match_FixtureFragment, Util.pslTabs is set to the tapped index, the tapped tab is
			// highlighted and the rest reset, and a screen is chosen for the series.
			tab_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					HashMap<String, String> data = new HashMap<String, String>();
					data = Match_FixtureFragment.alSeries.get((Integer) view
							.getTag());

					Match_FixtureFragment.seriesID = data.get("SeriesId");
					Match_FixtureFragment.seriesName = data.get("SeriesName");
					Match_FixtureFragment.seriesType = data.get("SeriesType");
					for (int i = 0; i < Match_FixtureFragment.alSeries.size(); i++) {

						if (view.getTag().equals(i)) {
							Util.pslTabs = i;
							imageviews_[i].setVisibility(View.INVISIBLE);
							textviews_[i].setTextColor(getResources().getColor(
									R.color.White));
							textviews_[i]
									.setBackgroundResource(R.drawable.tab_bg);
							final ImageView img = imageviews_[i];
							// The scroll waits for the next layout pass and the listener removes
							// itself after running, so it acts once per click. The first two tabs
							// scroll the strip to the hover image's left edge; later ones scroll
							// to its right edge plus its width, e.g. right 400 and width 200
							// scroll to 600, and HorizontalScrollView clamps the target to its
							// scroll range.
							final ViewTreeObserver.OnGlobalLayoutListener thelistener = new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {

									int height = img.getHeight();
									int width = img.getWidth();

									int x = img.getRight();
									int y = img.getTop();
									int z = img.getLeft();

									if (position < 2) {
										horizontalScrollView1.smoothScrollTo(
												z, 0);
									} else {
										horizontalScrollView1.smoothScrollTo(
												x + width, 0);
									}

									// removeGlobalOnLayoutListener is the name before Jelly Bean;
									// both calls remove this listener.
									if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
										img.getViewTreeObserver()
												.removeGlobalOnLayoutListener(
														this);
									} else {
										img.getViewTreeObserver()
												.removeOnGlobalLayoutListener(
														this);
									}

								}

							};
							img.getViewTreeObserver().addOnGlobalLayoutListener(thelistener);

						} else {
							imageviews_[i].setVisibility(View.INVISIBLE);
							textviews_[i].setTextColor(getResources().getColor(
									R.color.white));
							textviews_[i].setBackgroundColor(getResources()
									.getColor(R.color.bg_app));
						}
					}

					// ChildViewType Videos with a Status other than CommingSoon shows Videos and
					// sets Util.is_specialVideo; Status CommingSoon shows ComingSoon whatever the
					// view type; anything else shows CRICKET. displayView then overwrites
					// Util.pslTabs, with 0 for CRICKET and 1 for the others, so the index set
					// above does not persist. Both map entries must be present, since
					// equalsIgnoreCase is called on them.
					if (data.get("ChildViewType").equalsIgnoreCase("Videos")
							&& !data.get("Status").equalsIgnoreCase("CommingSoon")) {
						Util.is_specialVideo = "YES";
						Util.content_menu = "Videos";
						displayView(Util.content_menu, "", false);
					} else {
						if (data.get("Status").equalsIgnoreCase("CommingSoon")) {
							Util.content_menu = "ComingSoon";
							displayView(Util.content_menu, "", false);
						} else {
							Util.content_menu = "CRICKET";
							displayView(Util.content_menu, "", false);
						}
					}
				}

			});

			// This runs inside the loop, so every pass resets the current series to the first
			// entry; after the build the first series is current regardless of which tab is
			// highlighted.
			HashMap<String, String> data1 = new HashMap<String, String>();
			data1 = Match_FixtureFragment.alSeries.get(0);
			Match_FixtureFragment.seriesID = data1.get("SeriesId");
			Match_FixtureFragment.seriesName = data1.get("SeriesName");
			Match_FixtureFragment.seriesType = data1.get("SeriesType");

		}

	}

	/**
	 * Back first closes an open search header. Otherwise a non-empty support back stack is popped
	 * one entry; at root level the user must press Back twice within 2000 ms to leave, and the
	 * toast shows on both presses.
	 */
	@Override
	public void onBackPressed() {
		if (header.SearchBack.getVisibility() == View.VISIBLE) {
			header.hideSearchHeader();
		} else {
			Log.e("getBackStac)",
					"getBackStac" + getSupportFragmentManager()
							.getBackStackEntryCount());
			if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
				runRadioBg = false;
				Log.d("Fragment",
						"Fragment Back size"
								+ getFragmentManager().getBackStackEntryCount());
				if (fragmentManager != null
						&& fragmentManager.getBackStackEntryCount() > 1) {
					Log.d("Fragment",
							"Fragment Back "
									+ fragmentManager.getBackStackEntryCount());
					fragmentManager.popBackStack();
				} else {
					Toast.makeText(this,
							"Please press BACK again to exit",
							Toast.LENGTH_SHORT).show();

					// The check comes before the flag is set, so the first press only arms it and
					// a second press inside the window calls super, which finishes the activity.
					if (doubleBackToExitPressedOnce) {
						super.onBackPressed();
					}
					this.doubleBackToExitPressedOnce = true;
					// The Handler is bound to the main thread's looper, so the reset runs on the
					// UI thread 2000 ms later.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							doubleBackToExitPressedOnce = false;
						}
					}, 2000);
				}
			} else {
				Log.e("getBackStac)",
						"getBackStac" + getSupportFragmentManager()
								.getBackStackEntryCount());
				getSupportFragmentManager().popBackStack();
			}
		}
	}

	/**
	 * Gives the side-menu list a new ArrayList holding the same category objects, so reordering
	 * that list does not reorder items, then builds the inner tabs from items.
	 */
	public void setdata(ArrayList<LiveTVCategories> items, int type) {
		leftExListViewDrawableArea.listView.setAdapter(new SideMenuExpandableListAdapter(this, new ArrayList<LiveTVCategories>(items)));
		setInner_tabs(items, type);
	}

	/**
	 * Builds only the on-demand tab strip; the side menu is left as it was.
	 */
	public void setdatavod(ArrayList<VOD> items, int type, Fragment fragment) {
		setInner_tabsVOD(items, type);
	}

	/**
	 * Locked closed, the drawer cannot be swiped open; enableDrawer restores swiping.
	 */
	public void disableDrawer() {
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	public void enableDrawer() {
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
	}

	/**
	 * Maps a menu name, ignoring case, to a new fragment and shows it in frame_container. With
	 * isback true the change is added to the back stack so Back returns to the previous screen;
	 * otherwise the whole back stack is popped first and the fragment becomes the root. SearchKey
	 * is used only by PSL Highlights; search reads Util.keywordToSearch instead.
	 */
	public void displayView(String content_menu, String SearchKey,
			Boolean isback) {
		try {
			runRadioBg = false;
			if (content_menu.equalsIgnoreCase("LIVE TV")) {
				tracking("HOME, LIVE TV");
				fragment = new LiveTVFragment();
			} else if (content_menu.equalsIgnoreCase("VOD")) {
				tracking("HOME, VOD");
				fragment = new VODFragment();
			} else if (content_menu.equalsIgnoreCase("PSL")) {
				tracking("HOME, PSLFragment");
				fragment = new PSLFragment();
			} else if (content_menu.equalsIgnoreCase("PSL Highlights")) {
				tracking("HOME, PSL Highlights");
				fragment = new PslVideosListFragment(SearchKey);
			} else if (content_menu.equalsIgnoreCase("NEWS")) {
				tracking("HOME, NEWS");
				fragment = new NewsFragment();
			} else if (content_menu.equalsIgnoreCase("RADIO")) {
				tracking("HOME, RADIO");
				fragment = new RadioFragment();
			} else if (content_menu.equalsIgnoreCase("Fav")) {
				// Fav builds no fragment: it sets commingFromFavourite, switches the menu to LIVE
				// TV and rebuilds the header tabs through Tabs_G, which the Header branch of
				// onTaskComplete creates.
				commingFromFavourite = true;
				tracking("HOME, Favourite");
				Util.content_menu = "LIVE TV";
				Tabs_G.setTabs();
			} else if (content_menu.equalsIgnoreCase("search")) {
				// Search hides the inner tab strip before its fragment is shown.
				horizontalScrollView1.setVisibility(View.GONE);
				SearchFragment searchFragment = new SearchFragment();
				searchFragment.setSearchKey(Util.keywordToSearch);
				fragment = searchFragment;
			} else if (content_menu.equalsIgnoreCase("CRICKET")) {

				tracking("HOME, PSL");
				// CRICKET resets the series tab index to 0, while ComingSoon and Videos set it to
				// 1, overriding the index setinnerTabs_cricket stored on click.
				Util.pslTabs = 0;
				fragment = new Match_FixtureFragment(bundle);
			} else if (content_menu.equalsIgnoreCase("ComingSoon")) {
				Util.pslTabs = 1;
				fragment = new Match_CommingSoon();
			} else if (content_menu.equalsIgnoreCase("Videos")) {
				Util.pslTabs = 1;
				fragment = new currentHighlight_Fragment(
						Match_FixtureFragment.seriesID);
			}

			if (fragment != null) {
				if (isback == true) {
					fragmentManager = getSupportFragmentManager();
					fragmentManager
							.beginTransaction()
							.addToBackStack(null)
							.replace(R.id.frame_container, fragment).commit();
				} else {
					FragmentManager fragmentManager = getSupportFragmentManager();
					// This local manager shadows the field, so the field keeps whatever the last
					// back-stacked call stored; a null name with POP_BACK_STACK_INCLUSIVE pops
					// every entry on the stack.
					fragmentManager.popBackStack(null,
							FragmentManager.POP_BACK_STACK_INCLUSIVE);
					fragmentManager.beginTransaction()
							.replace(R.id.frame_container, fragment).commit();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On teardown the tracking singleton is stopped and released, and fifteen shared-preference
	 * entries are overwritten with empty strings.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SingletonTrack objectTrack = SingletonTrack.getInstance();
		objectTrack.TrackingStop();
		objectTrack.BCALStop();
		objectTrack.StopSingleton();
		Util.saveSharedPref(HomeActivity.this, "et_Video_recived_data", "");
		Util.saveSharedPref(HomeActivity.this, "et_Video_send_data", "");
		Util.saveSharedPref(HomeActivity.this, "st_Video_recived_data", "");
		Util.saveSharedPref(HomeActivity.this, "st_Video_send_data", "");
		Util.saveSharedPref(HomeActivity.this, "st_video", "");
		Util.saveSharedPref(HomeActivity.this, "et_video", "");
		Util.saveSharedPref(HomeActivity.this, "et_radio", "");
		Util.saveSharedPref(HomeActivity.this, "st_radio", "");
		Util.saveSharedPref(HomeActivity.this, "et_data", "");
		Util.saveSharedPref(HomeActivity.this, "st_data", "");
		Util.saveSharedPref(HomeActivity.this, "st_recived_data", "");
		Util.saveSharedPref(HomeActivity.this, "st_send_data", "");
		Util.saveSharedPref(HomeActivity.this, "et_recived_data", "");
		Util.saveSharedPref(HomeActivity.this, "et_send_data", "");
		Util.saveSharedPref(HomeActivity.this, "Sub_pri_rand", "");

	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * mDrawerToggle comes from Global_drawer in onCreate, so that setup must have completed before
	 * this runs.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Toggles the side menu: when rlSideMenu is open it is closed by gravity LEFT, otherwise that
	 * view is opened.
	 */
	public void open_close_drawer() {
		if (mDrawerLayout.isDrawerOpen(rlSideMenu)) {
			mDrawerLayout.closeDrawer(Gravity.LEFT);
		} else {
			mDrawerLayout.openDrawer(rlSideMenu);
		}
	}

	/**
	 * Receives text results by key: unsub and packagedetail parse a subscription array and open a
	 * screen per element, surpriseme loads a channel list and starts the player, and Header builds
	 * the tab data; any other key is only logged.
	 */
	public void onTaskComplete(String result, String key) {
		Log.d("com.rallevan", "result " + result + " key " + key);

		if (key.equalsIgnoreCase("unsub")
				|| key.equalsIgnoreCase("packagedetail")) {
			try {
				String s1 = "\\bnull\\b";
				String s2 = "-";
				result = result.replaceAll(s1, s2);
			
				if (result != null) {
					try {
						
						JSONArray jsonMainNode = new JSONArray(result);
						
						jsonMainNode.toString(1);

						int lengthJsonArr = jsonMainNode.length();

						// Each array element is handled on its own: status false shows a
						// not-subscribed toast, and any other status opens a screen. For
						// packagedetail that is SubscriptionTransparentActivity as a
						// PREPAID_DETAIL popup with the message and types; for unsub it is
						// PackageDetailActivity carrying every parsed field. Several elements open
						// several screens.
						for (int i = 0; i < lengthJsonArr; i++) {
							JSONObject jsonChildNode = jsonMainNode
									.getJSONObject(i);
							// optString returns an empty string for a missing key, so absent
							// fields travel on as "" instead of failing, unlike the getString
							// calls in the other branches.
							String status = jsonChildNode.optString("status")
									.toString();
							String msisdn = jsonChildNode.optString("msisdn")
									.toString();
							String operator = jsonChildNode.optString(
									"operator").toString();
							String msisdn_created = jsonChildNode.optString(
									"msisdn_created").toString();
							String msisdn_end_time = jsonChildNode.optString(
									"msisdn_end_time").toString();
							String subscription_msg = jsonChildNode.optString(
									"subscription_msg").toString();
							String subType = jsonChildNode.optString("subType")
									.toString();
							String userType = jsonChildNode.optString(
									"userType").toString();
							String service_tariff = jsonChildNode.optString(
									"service_tariff").toString();
							String uTypeMsg = jsonChildNode.optString(
									"uTypeMsg").toString();

							if (status.equalsIgnoreCase("false") == true) {
								
								Toast.makeText(this,
										"You are not subscribed!",
										Toast.LENGTH_SHORT).show();

							} else {
								if (key.equalsIgnoreCase("packagedetail")) {
									Intent dialogIntent = new Intent(this,
											SubscriptionTransparentActivity.class);
									dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									dialogIntent.putExtra("POPUP",
											"PREPAID_DETAIL");
									dialogIntent.putExtra("Message", uTypeMsg);
									dialogIntent.putExtra("status", status);
									dialogIntent.putExtra("uType", subType);
									dialogIntent.putExtra("Sub_uType", userType);

									this.startActivity(dialogIntent);

								} else {
									Intent Crint = new Intent(this,
											PackageDetailActivity.class);
									Crint.putExtra("status", status);
									Crint.putExtra("msisdn", msisdn);
									Crint.putExtra("operator", operator);
									Crint.putExtra("msisdn_created",
											msisdn_created);
									Crint.putExtra("msisdn_end_time",
											msisdn_end_time);
									Crint.putExtra("subscription_msg",
											subscription_msg);
									Crint.putExtra("subType", subType);
									Crint.putExtra("userType", userType);
									Crint.putExtra("service_tariff",
											service_tariff);
									Crint.putExtra("uTypeMsg", uTypeMsg);
									this.startActivity(Crint);
								}
							}
						}
						
					} catch (Exception e) {

						e.printStackTrace();

						// Any exception inside the parse shows a non-cancelable alert whose only
						// button, Ok, just dismisses it; screens already opened for earlier
						// elements stay open.
						final AlertDialog.Builder builder = new AlertDialog.Builder(
								this);
						builder.setMessage(
								"Network Problem Please try again later")
								.setTitle(R.string.app_name);
						builder.setCancelable(false);
						builder.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {

									}
								});
						builder.create().show();
					}

				}

			} catch (Exception e1) {

				e1.printStackTrace();

			}
		} 
		else if (key.equalsIgnoreCase("surpriseme")) {
			try {
				// getString throws when a key is absent, so one incomplete channel aborts the
				// branch: the shared LiveTV list keeps its previous contents and no player starts.
				result = result.replaceAll("\\bnull\\b", "-");
				JSONArray jsonMainNode = new JSONArray(result);

				ArrayList<LiveTV> livetvItems = new ArrayList<>();
				for (int i = 0; i < jsonMainNode.length(); i++) {
					JSONObject c = jsonMainNode.getJSONObject(i);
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
				// The list is published through LiveTV's static setter before the player starts;
				// the player is sent TVID 0 and vodPush "false".
				LiveTV.setLiveTVList(livetvItems);

				Toast.makeText(this, "Please Wait...", Toast.LENGTH_LONG)
						.show();
				Intent Crint = new Intent(this, Video_Player.class);
				Crint.putExtra("TVID", 0);
				Crint.putExtra("vodPush", "false");
				this.startActivity(Crint);

			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} 
		else if (key.equalsIgnoreCase("Header")) {
			try {
				// replaceAll replaces every word null with "-", quoted and bare values alike, and
				// keeps the letters inside longer words, so a field sent as null reads back as "-"
				// rather than as missing.
				result = result.replaceAll("\\bnull\\b", "-");
				// Parsing happens before the result is cached, so text that is not a JSON array
				// throws here and never replaces the stored copy that the next onCreate replays.
				JSONArray jsonMainNode = new JSONArray(result);
				
				Util.saveSharedPref(this, "HeaderJSON", result);
				
				// The arrays and the four series lists are recreated on each pass, so replaying
				// the cache and then the network reply does not duplicate entries.
				CONTENT = new String[jsonMainNode.length()];
				CONTENT_VIEWTYPE = new String[jsonMainNode.length()];
				Match_FixtureFragment.alSeriesName = new ArrayList<>();
				Match_FixtureFragment.alSeriesID = new ArrayList<>();
				Match_FixtureFragment.alSeriesType = new ArrayList<>();
				Match_FixtureFragment.alSeries = new ArrayList<>();

				for (int i = 0; i < jsonMainNode.length(); i++) {
					JSONObject jsonObject = jsonMainNode.getJSONObject(i);
					CONTENT[i] = jsonObject.getString("ParentTab");
					CONTENT_VIEWTYPE[i] = jsonObject.getString("ViewType");
					// Only on the first pass and only for a launch without a category extra does
					// the first ViewType become the default menu; it is reassigned on each
					// iteration but always from index 0.
					if (headerServiceCount < 2) {
						if (getIntent().getStringExtra("category") == null) {
							Util.content_menu = CONTENT_VIEWTYPE[0];
						}
					}

					JSONArray childtabArray = jsonObject
							.getJSONArray("ChildTab");
					for (int j = 0; j < childtabArray.length(); j++) {
						JSONObject c = childtabArray.getJSONObject(j);
						// Children whose Name is the word null, "-" (what a null becomes after
						// replaceAll) or empty are skipped. getString throws on any absent key,
						// which aborts the whole parse, so every kept child needs Id, LiveTvId,
						// Status, ChildViewType, ComingImg and LiveTvImg.
						if (!c.getString("Name").equalsIgnoreCase("null")
								&& c.getString("Name") != null
								&& !c.getString("Name").equalsIgnoreCase("-")
								&& !c.getString("Name").equalsIgnoreCase("")) {
							HashMap<String, String> data = new HashMap<String, String>();
							data.put("SeriesName", c.getString("Name"));
							data.put("SeriesId", c.getString("Id"));
							// SeriesType is always fullDetail for series that come from the
							// header.
							data.put("SeriesType", "fullDetail");
							data.put("LiveTvId", c.getString("LiveTvId"));
							data.put("Status", c.getString("Status"));
							data.put("ChildViewType",
									c.getString("ChildViewType"));
							data.put("ComingImg", c.getString("ComingImg"));
							data.put("LiveTvImg", c.getString("LiveTvImg"));

							Match_FixtureFragment.alSeries.add(data);
							// Overwritten by each kept child, so tvID ends as the LiveTvId of the
							// last kept child across all parents.
							Match_FixtureFragment.tvID = c.getString("LiveTvId");
						}
					}
				}
				/* Code to Modify Activity from Radio service */
				if (getIntent().getStringExtra("radio") != null
						&& getIntent().getStringExtra("radio").equalsIgnoreCase(
								"true")) {
					Util.content_menu = "RADIO";
					RadioFragment.cmngfrmRadioSrvc = true;
				}
				
				// Tabs are built only on the first pass, sized from CONTENT and given the current
				// Util.content_menu.
				if (headerServiceCount < 2) {
					Tabs_G = new Global_tabs(this, horizontalScrollView1,
							line_tab, CONTENT, horizontalScrollViewTabs,
							header_app, Util.content_menu, "Home");
					Tabs_G.setTabs();
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}

		}

	}

	/**
	 * Starts dragging the long-pressed category item.
	 */
	AdapterView.OnItemLongClickListener myOnItemLongClickListener = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// The dragged item, its view and the list it came from travel as the drag's local
			// state, which is only readable inside this app; the ClipData is empty because nothing
			// is passed through it.
			LiveTVCategories selectedItem = (LiveTVCategories) parent
					.getItemAtPosition(position);

			SideMenuExpandableListAdapter associatedAdapter = (SideMenuExpandableListAdapter) ((ExpandableListView) parent)
					.getExpandableListAdapter();
			List<LiveTVCategories> associatedList = associatedAdapter.getData();

			PassObject passObj = new PassObject(view, selectedItem,
					associatedList);

			ClipData data = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
			// Flags 0 keeps the drag inside this app; returning true consumes the long press.
			view.startDrag(data, shadowBuilder, passObj, 0);
			return true;
		}
	};

	/**
	 * Only ACTION_DROP changes anything; the other events are logged. Returning true for every
	 * event, ACTION_DRAG_STARTED included, is what keeps this view receiving the later events of
	 * the drag, the drop among them.
	 */
	View.OnDragListener myOnDragListener = new View.OnDragListener() {
		public boolean onDrag(View v, DragEvent event) {
			String arealocal = "area";
			int dragEvent = event.getAction();
			switch (dragEvent) {
			case DragEvent.ACTION_DRAG_STARTED:
				Log.d("", "ACTION_DRAG_STARTED: " + arealocal + "\n");
				break;
			case DragEvent.ACTION_DROP:
				try {
					PassObject passObj = (PassObject) event.getLocalState();
					View view = passObj.view;
					LiveTVCategories passedItem = passObj.item;
					List<LiveTVCategories> srcList = passObj.srcList;
					// The dragged view's parent is cast to ListView and then to
					// ExpandableListView; if that fails, or any later step throws, the drop is
					// abandoned with the txtdragoutarea toast.
					ListView oldParent = (ListView) view.getParent();

					SideMenuExpandableListAdapter srcAdapter = (SideMenuExpandableListAdapter) ((ExpandableListView) oldParent)
							.getExpandableListAdapter();

					RelativeLayoutListView newParent = (RelativeLayoutListView) v;
					SideMenuExpandableListAdapter destAdapter = (SideMenuExpandableListAdapter) newParent.listView
							.getExpandableListAdapter();
					List<LiveTVCategories> destList = destAdapter.getData();

					// The item is added to the target only if removing it from the source
					// succeeded, so a failed remove cannot duplicate it. When source and target
					// are the same list this moves the item to the end: dropping B on [A, B, C]
					// gives [A, C, B]. The list then scrolls to its last group, where the item
					// landed.
					if (removeItemToList(srcList, passedItem)) {
						addItemToList(destList, passedItem);
					}
					srcAdapter.notifyDataSetChanged();
					destAdapter.notifyDataSetChanged();
					newParent.listView
							.smoothScrollToPosition(destAdapter
									.getGroupCount() - 1);
					Log.d("", "ACTION_DROP: " + arealocal + "\n");

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(HomeActivity.this,
							R.string.txtdragoutarea, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case DragEvent.ACTION_DRAG_ENDED:
				Log.d("", "ACTION_DRAG_ENDED: " + arealocal + "\n");
				break;
			case DragEvent.ACTION_DRAG_ENTERED:
				Log.d("", "ACTION_DRAG_ENTERED: " + arealocal + "\n");
				break;
			case DragEvent.ACTION_DRAG_EXITED:
				Log.d("", "ACTION_DRAG_EXITED: " + arealocal + "\n");
				break;
			default:
				break;
			}

			return true;
		}
	};

	/**
	 * List.remove(Object) matches by equals and removes only the first match, returning false when
	 * nothing matches.
	 */
	private boolean removeItemToList(List<LiveTVCategories> l,
			LiveTVCategories it) {
		return l.remove(it);
	}

	private boolean addItemToList(List<LiveTVCategories> l, LiveTVCategories it) {
		return l.add(it);
	}

	/**
	 * Rebuilds the inner tab strip from live TV categories, one upper-cased name per tab, and
	 * links it to LiveTVFragment.viewPager, which must already exist. The data field is pointed at
	 * items itself, so later changes to that list show through the click and page handlers.
	 */
	public void setInner_tabs(ArrayList<LiveTVCategories> items, int type) {

		horizontalScrollView1.setVisibility(View.VISIBLE);
		line_tab.setVisibility(View.VISIBLE);
		Log.d("com.rallevan", "setInner_tabs livetv  ");
		inner_tabs.removeAllViews();
		data = new ArrayList<LiveTVCategories>();
		data = items;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		inner_tabs.setLayoutParams(params);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ImageView imageviews_[] = new ImageView[data.size()];
		final TextView textviews_[] = new TextView[data.size()];
		View tempView;
		for (int i = 0; i < data.size(); i++) {
			final int position = i;
			tempView = li.inflate(R.layout.dynamic_tabs, null);
			RelativeLayout relativeview = (RelativeLayout) tempView
					.findViewById(R.id.relativeview);
			TextView tab_name = (TextView) tempView.findViewById(R.id.tab_name);
			LiveTVCategories settingitem = data.get(i);
			Log.d("com.rallevan",
					"getGroupView name" + settingitem.getTv_cat().toString());
			tab_name.setText(settingitem.getTv_cat().toUpperCase());
			tab_name.setTag(i);
			final ImageView imagehover = (ImageView) tempView
					.findViewById(R.id.imagehover);
			imagehover.setVisibility(View.INVISIBLE);
			imageviews_[i] = imagehover;
			textviews_[i] = tab_name;
			// Tab 0 starts selected. Its hover image was just inflated and has not been laid out,
			// so its bounds are 0 here and the scroll below goes to the start of the strip.
			if (i == 0) {
				imagehover.setVisibility(View.INVISIBLE);
				tab_name.setTextColor(getResources().getColor(R.color.white));
				tab_name.setBackgroundResource(R.drawable.tab_bg);

				final ImageView img = imageviews_[i];

				int height = img.getHeight();
				int width = img.getWidth();

				int x = img.getRight();
				int y = img.getTop();
				int z = img.getLeft();
				Log.e("com.rallevan", "salman" + x + "" + y);

				if (position < 2) {
					horizontalScrollView1.smoothScrollTo(z, 0);
					Log.d("com.rallevan",
							"setInner_tabs making scoll effect else "
									+ position);
				} else {
					horizontalScrollView1.smoothScrollTo(x + width, 0);
					Log.d("com.rallevan",
							"setInner_tabs making scoll effect else "
									+ position);
				}
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				}
			} else {
				imagehover.setVisibility(View.INVISIBLE);
				tab_name.setTextColor(getResources().getColor(R.color.white));
				tab_name.setBackgroundColor(getResources().getColor(
						R.color.bg_app));
			}

			tab_name.setGravity(Gravity.CENTER);
			relativeview.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
			inner_tabs.addView(tempView);
			// A click moves the ViewPager to the tapped index and highlights the tab. After the
			// next layout, tabs from index 3 on scroll: within the last three the target is five
			// times the hover image's right edge plus its width, elsewhere twice the right edge
			// plus the width. With 10 tabs, index 8 with right 900 and width 150 gives 4650, which
			// HorizontalScrollView clamps to its range. The first three tabs do not scroll on
			// click.
			tab_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					for (int i = 0; i < data.size(); i++) {
						if (view.getTag().equals(i)) {
							LiveTVFragment.viewPager.setCurrentItem(i);
							imageviews_[i].setVisibility(View.INVISIBLE);
							textviews_[i].setTextColor(getResources().getColor(
									R.color.white));
							tab_name.setBackgroundResource(R.drawable.tab_bg);

							final ImageView img = imageviews_[i];
							ViewTreeObserver.OnGlobalLayoutListener thelistener = new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									int height1 = img.getHeight();
									int width1 = img.getWidth();

									int x1 = img.getRight();
									int y1 = img.getTop();
									int z1 = img.getLeft();
									Log.e("", "salman" + x1 + y1);

									if (position >= 3) {
										if (position >= data.size() - 3) {
											horizontalScrollView1
													.smoothScrollTo(x1 * 5
															+ width1, 0);
											Log.d("com.rallevan",
													"setInner_tabs making scoll effect -3 "
															+ position);
										} else {
											horizontalScrollView1
													.smoothScrollTo(x1 + x1
															+ width1, 0);
											Log.d("com.rallevan",
													"setInner_tabs making scoll effect else "
															+ position);
										}
									}

									if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
										// ViewTree PRE-JELLYBEAN..
										img.getViewTreeObserver()
												.removeGlobalOnLayoutListener(
														this);
									} else {
										// ViewTree POST-JELLYBEAN!!
										img.getViewTreeObserver()
												.removeOnGlobalLayoutListener(
														this);
									}

								}

							};
							img.getViewTreeObserver().addOnGlobalLayoutListener(thelistener);

						} else {
							imageviews_[i].setVisibility(View.INVISIBLE);
							textviews_[i].setTextColor(getResources().getColor(
									R.color.white));
							textviews_[i].setBackgroundColor(getResources()
									.getColor(R.color.bg_app));
						}
					}
				}
			});

		}

		// Swipes keep the strip in step: the selected page's tab is highlighted and, after the
		// next layout, the strip scrolls to the tab's left edge for the first three pages, to
		// right*5+width in the last three, and to right*2+width between. With 10 tabs, page 5 with
		// right 700 and width 140 goes to 1540. The first-three test comes first, so it wins on
		// short lists. setOnPageChangeListener replaces any earlier listener on the pager.
		LiveTVFragment.viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int i, float v, int v2) {

					}

					@Override
					public void onPageSelected(int Pageposition) {

						Log.d("com.rallevan", "onPageSelected  " + Pageposition);

						for (int i = 0; i < data.size(); i++) {
							if (Pageposition == i) {
								imageviews_[i].setVisibility(View.INVISIBLE);
								textviews_[i].setTextColor(getResources()
										.getColor(R.color.white));
								textviews_[i]
										.setBackgroundResource(R.drawable.tab_bg);

								final ImageView img = imageviews_[i];
								final int position = i;
								ViewTreeObserver.OnGlobalLayoutListener thelistener = new ViewTreeObserver.OnGlobalLayoutListener() {
									@Override
									public void onGlobalLayout() {
										int height = img.getHeight();
										int width = img.getWidth();

										int x = img.getRight();
										int y = img.getTop();
										int z = img.getLeft();
										Log.e("com.rallevan", "salman" + x + y);

										if (position < 3) {
											horizontalScrollView1
													.smoothScrollTo(z, 0);
											Log.d("com.rallevan",
													"setInner_tabs making scoll effect onPageSelected 0 "
															+ position);
										} else if (position >= data.size() - 3) {

											horizontalScrollView1
													.smoothScrollTo(x * 5
															+ width, 0);
											Log.d("com.rallevan",
													"setInner_tabs making scoll effect onPageSelected -3 "
															+ position);

										} else {

											horizontalScrollView1
													.smoothScrollTo(x * 2
															+ width, 0);
											Log.d("com.rallevan",
													"setInner_tabs making scoll effect onPageSelected -3 "
															+ position);
										}

										if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
											// ViewTree PRE-JELLYBEAN..
											img.getViewTreeObserver()
													.removeGlobalOnLayoutListener(
															this);
										} else {
											// ViewTree POST-JELLYBEAN!!
											img.getViewTreeObserver()
													.removeOnGlobalLayoutListener(
															this);
										}

									}

								};
								img.getViewTreeObserver().addOnGlobalLayoutListener(thelistener);

							} else {
								imageviews_[i].setVisibility(View.INVISIBLE);
								textviews_[i].setTextColor(getResources()
										.getColor(R.color.white));
								textviews_[i].setBackgroundColor(getResources()
										.getColor(R.color.bg_app));
							}
						}

					}

					@Override
					public void onPageScrollStateChanged(int i) {

					}
				});
	}

	/**
	 * Builds the same strip for on-demand categories, tied to VODFragment.viewPager, which must
	 * exist when this runs; dataVOD is pointed at itemsVOD itself.
	 */
	public void setInner_tabsVOD(ArrayList<VOD> itemsVOD, int type) {

		horizontalScrollView1.setVisibility(View.VISIBLE);
		line_tab.setVisibility(View.VISIBLE);
		Log.d("com.rallevan", "setInner_tabsVOD Called ");
		inner_tabs.removeAllViews();
		dataVOD = new ArrayList<VOD>();
		dataVOD = itemsVOD;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		inner_tabs.setLayoutParams(params);
		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ImageView imageviews_[] = new ImageView[dataVOD.size()];
		final TextView textviews_[] = new TextView[dataVOD.size()];
		View tempView;
		for (int i = 0; i < dataVOD.size(); i++) {
			final int position = i;

			tempView = li.inflate(R.layout.dynamic_tabs, null);
			RelativeLayout relativeview = (RelativeLayout) tempView
					.findViewById(R.id.relativeview);
			TextView tab_name = (TextView) tempView.findViewById(R.id.tab_name);
			VOD settingitem = dataVOD.get(i);

			tab_name.setText(settingitem.getVideo_cat().toUpperCase());

			tab_name.setTag(i);
			final ImageView imagehover = (ImageView) tempView
					.findViewById(R.id.imagehover);
			imagehover.setVisibility(View.INVISIBLE);
			imageviews_[i] = imagehover;
			textviews_[i] = tab_name;
			// Tab 0 starts selected and, as in the live TV strip, its bounds are still 0 before
			// layout, so the strip scrolls to its start.
			if (i == 0) {

				imagehover.setVisibility(View.INVISIBLE);
				tab_name.setTextColor(getResources().getColor(R.color.white));
				tab_name.setBackgroundResource(R.drawable.tab_bg);

				final ImageView img = imageviews_[i];

				int height = img.getHeight();
				int width = img.getWidth();

				int x = img.getRight();
				int y = img.getTop();
				int z = img.getLeft();
				if (position < 3) {
					horizontalScrollView1.smoothScrollTo(z, 0);
					Log.d("com.rallevan",
							"setInner_tabsVOD making scoll effect 0 "
									+ position);
				} else if (position >= data.size() - 3) {

					Log.d("com.rallevan",
							"setInner_tabsVOD making scoll effect -3 "
									+ position);
					horizontalScrollView1.smoothScrollTo(x * 5 + width, 0);
				}

				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				}
			} else {
				imagehover.setVisibility(View.INVISIBLE);
				tab_name.setTextColor(getResources().getColor(R.color.white));
				tab_name.setBackgroundColor(getResources().getColor(
						R.color.bg_app));
			}

			tab_name.setGravity(Gravity.CENTER);
			relativeview.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1));
			inner_tabs.addView(tempView);
			// A click moves the pager and highlights the tab; its layout listener only removes
			// itself, so scrolling is left to onPageSelected, which the pager calls when the page
			// actually changes.
			tab_name.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					for (int i = 0; i < dataVOD.size(); i++) {

						if (view.getTag().equals(i)) {
							VODFragment.viewPager.setCurrentItem(i);
							imageviews_[i].setVisibility(View.INVISIBLE);
							textviews_[i].setTextColor(getResources().getColor(
									R.color.white));
							tab_name.setBackgroundResource(R.drawable.tab_bg);
							final ImageView img = imageviews_[i];

							ViewTreeObserver.OnGlobalLayoutListener thelistener = new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {

									int height = img.getHeight();
									int width = img.getWidth();

									int x = img.getRight();
									int y = img.getTop();
									int z = img.getLeft();

									if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
										img.getViewTreeObserver().removeGlobalOnLayoutListener(this);
									} else {
										img.getViewTreeObserver().removeOnGlobalLayoutListener(this);
									}

								}

							};
							img.getViewTreeObserver().addOnGlobalLayoutListener(thelistener);

						} else {
							imageviews_[i].setVisibility(View.INVISIBLE);
							textviews_[i].setTextColor(getResources().getColor(
									R.color.white));
							textviews_[i].setBackgroundColor(getResources()
									.getColor(R.color.bg_app));
						}
					}
				}
			});

		}

		VODFragment.viewPager
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					@Override
					public void onPageScrolled(int i, float v, int v2) {

					}

					// widthsum adds the full width of every tab before the selected one, plus the
					// selected tab's width less 380. From index 3 on, the strip scrolls to that
					// sum: five tabs of 200 each with index 4 selected give 4*200 + 200 - 380 =
					// 620. The first three tabs scroll to their left edge instead. Widths are read
					// directly without waiting for layout, so they are 0 until the strip has been
					// measured, and a negative sum clamps to 0.
					@Override
					public void onPageSelected(int Pageposition) {
						Log.d("com.rallevan", "onPageSelected VOD " + Pageposition);
						int widthsum = 0;
						int sub = 380;
						for (int i = 0; i < dataVOD.size(); i++) {
							final ImageView img = imageviews_[i];
							final int position = i;
							int height = img.getHeight();
							int width = img.getWidth();

							int x = img.getRight();
							int y = img.getTop();
							int z = img.getLeft();
							if (Pageposition == i) {
								widthsum = widthsum + width - sub;
								imageviews_[i].setVisibility(View.INVISIBLE);
								textviews_[i].setTextColor(getResources()
										.getColor(R.color.white));
								textviews_[i]
										.setBackgroundResource(R.drawable.tab_bg);
								Log.e("com.rallevan", "img highlighted  x" + x
										+ " y " + y + " width " + width + " z "
										+ z + "widthsum " + widthsum);
								if (position + 1 == dataVOD.size()) {
									sub = sub + 30;
								}

								if (position < 3) {
									horizontalScrollView1.smoothScrollTo(z, 0);
									Log.d("com.rallevan",
											"setInner_tabsVOD making scoll effect onPageSelected 0 "
													+ position);
								} else if (position >= dataVOD.size() - 3) {

									horizontalScrollView1.smoothScrollTo(
											widthsum, 0);
									Log.d("com.rallevan",
											"setInner_tabsVOD making scoll effect onPageSelected 0 "
													+ position);

								} else {

									horizontalScrollView1.smoothScrollTo(
											widthsum, 0);
									Log.d("com.rallevan",
											"setInner_tabsVOD making scoll effect onPageSelected 0 "
													+ position);
								}

								if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
								}

							} else {
								imageviews_[i].setVisibility(View.INVISIBLE);
								textviews_[i].setTextColor(getResources()
										.getColor(R.color.white));
								textviews_[i].setBackgroundColor(getResources()
										.getColor(R.color.bg_app));

								widthsum = widthsum + width + 0;
								Log.d("com.rallevan", "img highlighted Width added "
										+ width + " to " + widthsum);

							}
						}

					}

					@Override
					public void onPageScrollStateChanged(int i) {

					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause; the two must stay paired, since
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered.
		registerReceiver(mReceiverBand, new IntentFilter("bandwidthEnd"));
		/*Code to Go to Match Deatial from match Fixture*/
		if (Util.commingFrmMatchdetail) {
			// The flag is cleared before use so it acts once. The tabs built below use a local
			// Global_tabs, leaving the field Tabs_G unchanged, and displayView with isback false
			// makes the menu the new root.
			Util.commingFrmMatchdetail = false;
			if (Util.content_menu != null) {
				Global_tabs Tabs_G = new Global_tabs(this, horizontalScrollView1, line_tab,
						CONTENT, horizontalScrollViewTabs, header_app,
						Util.content_menu, "Home");
				Tabs_G.setTabs();
				displayView(Util.content_menu, "", false);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		unregisterReceiver(mReceiverBand);
	}

	/**
	 * Listens for the bandwidthEnd broadcast only while the activity is resumed; on receipt it
	 * logs and queries cdt.SpecialCase().
	 */
	BroadcastReceiver mReceiverBand = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d("bandwidthEnd", "bandwidthEnd onRecieve");
			if (!cdt.SpecialCase()) {
			}
		}
	};

	/**
	 * Launches the system speech recognizer with a free-form model in the device's default locale;
	 * where no app handles ACTION_RECOGNIZE_SPEECH, startActivityForResult throws
	 * ActivityNotFoundException and a not-supported toast is shown instead.
	 */
	public static void promptSpeechInput() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.getDefault());
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
				activity.getString(R.string.speech_prompt));
		try {
			activity.startActivityForResult(intent, REQ_CODE_SPEECH_INPUT);
		} catch (ActivityNotFoundException a) {
			Toast.makeText(activity,
					activity.getString(R.string.speech_not_supported),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case REQ_CODE_SPEECH_INPUT: {
			// Only a successful result that carries data is used; the first match in
			// EXTRA_RESULTS, the recognizer's top-ranked one, is lower-cased into Header.seachVal.
			if (resultCode == RESULT_OK && null != data) {

				ArrayList<String> result = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				Log.i("speak", "speak");
				Log.i("result.get", "result.get" + result);
				Log.i("result.get(0)", "result.get(0)" + result.get(0));
				Header.seachVal = result.get(0).toLowerCase();
			}
			break;
		}

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean s = true;
		// The power key only raises
		// RadioFragment.powerBtnPressed and returns true without calling super, so the event is
		// reported as handled.
		if (event.getKeyCode() == KeyEvent.KEYCODE_POWER) {
			RadioFragment.powerBtnPressed = true;
		} else
			s = super.onKeyDown(keyCode, event);

		return s;
	}
}
