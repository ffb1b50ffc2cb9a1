/*
 * Shows live TV channels in a ViewPager with one page per category, each page holding a channel
 * grid and a top-of-week grid. On creation it renders any cached JSON from shared preferences by
 * calling onTaskComplete directly, then requests the channel list; onTaskComplete parses each
 * reply into LiveTVCategories, caches it, and builds the pager only when the tag is not marked as
 * from the web service. Long-pressing a channel sends an add or remove favourite request keyed
 * "justTvServiceHit". Its completion starts a reload keyed "LiveTv2ndCall", which rebuilds
 * livetvCategoriesItems and refreshes the existing adapter. The pager adapter, page listener and
 * click handlers all read livetvCategoriesItems, and the static LiveTV list follows the selected
 * page.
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

public class LiveTVFragment extends BaseFragment {

	CommonRequest webRequest;

	/**
	 * Static list, reset to empty on each onCreateView and set to the first category's channels
	 * once the pager is built.
	 */
	public static ArrayList<LiveTV> all_LiveTVList;

	GridView gridview;

	String MSISDN_MD;

	LiveTVAdapter gridadapter;
	CircularProgressBar pblivetvmain;

	ArrayList<SavedItemPreffrence> savepitems;

	Context ctx;
	ArrayList<LiveTV> Tvlist;
	private ExpandableListView mDrawerList;
	Tag_Webservice tagEmpty;

	ArrayList<LiveTVCategories> livetvCategoriesItems;
	LiveTVPagerAdapter livetvPagerAdapter;

	TextView tvTVHeading;

	static ViewPager viewPager;
	Boolean isFavourite = false;

	public LiveTVFragment(Boolean _isFavourite) {
		isFavourite = _isFavourite;
	}

	public LiveTVFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = null;
		try {

			rootView = inflater.inflate(R.layout.livetv_fragment, container, false);

			ctx = getActivity();

			MSISDN_MD = Util.getMSISDNMD5(getActivity());

			pblivetvmain = (CircularProgressBar) rootView.findViewById(R.id.pblivetvmain);
			((HomeActivity) getActivity()).enableDrawer();

			all_LiveTVList = new ArrayList<LiveTV>();

			viewPager = (ViewPager) rootView.findViewById(R.id.vplivetv);

			/*
			 * If cached JSON is present it is shown right away and the web
			 * response only refreshes the cache
			 */
			tagEmpty = new Tag_Webservice();
			// An empty cached string counts as no cache, so the spinner stays visible until the
			// web reply arrives.
			if (Util.loadSharedPref(getActivity(), "LiveTvJSON") != null && !Util.loadSharedPref(getActivity(), "LiveTvJSON").equalsIgnoreCase("")) {
				tagEmpty.setFromWebservice(false);
				// This runs synchronously with the cached text, so the pager can be filled before
				// the web request below is even sent.
				onTaskComplete(Util.loadSharedPref(getActivity(), "LiveTvJSON"), "live_tv", tagEmpty);
				Log.d("com.rallevan", "Save JSON" + Util.loadSharedPref(getActivity(), "LiveTvJSON"));
				pblivetvmain.setVisibility(View.INVISIBLE);
			} else {
				pblivetvmain.setVisibility(View.VISIBLE);
			}
			// Pages in the pager mean the cache was shown. Setting the shared tag to true then makes
			// the coming web response only overwrite the cache, without rebuilding the pager.
			if (viewPager.getAdapter() != null && viewPager.getAdapter().getCount() > 0) {
				tagEmpty.setFromWebservice(true);
			}

			webRequest = new CommonRequest(getActivity());
			webRequest.setUrl(URLs.getLiveTV(Util.getMSISDNMD5(getActivity())) + "&dt=" + BaseActivity.getDate());
			webRequest.setKey("live_tv");
			webRequest.setTag_webservice(tagEmpty);
			// The request reports back through this fragment's onTaskComplete with key "live_tv"
			// and the shared tagEmpty.
			webRequest.setFragment(this);
			webRequest.execute();

			viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int state) {
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageSelected(int position) {
					// Selecting page 1, the page opened when commingFromFavourite is set, rebuilds
					// every live page, because getItemPosition returns POSITION_NONE.
					if (position == 1) {
						livetvPagerAdapter.notifyDataSetChanged();
					}
					// Keeps LiveTV's static list in step with the category of the selected page.
					LiveTV.setLiveTVList(livetvCategoriesItems.get(position).getListtv());
				}
			});

		} catch (Exception er) {
			er.printStackTrace();
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The root view takes focus so it can receive key events once the fragment resumes.
		getView().setFocusableInTouchMode(true);
		getView().requestFocus();
	}

	@Override
	public void onTaskComplete(String result, String key, Tag_Webservice tag) {
		Log.d("com.rallevan", "Key " + key + "Response " + result);
		// The spinner is hidden for every key, including the favourite reply.
		pblivetvmain.setVisibility(View.INVISIBLE);
		if (key.equalsIgnoreCase("live_tv")) {
			try {

				// Every word null is replaced, so getString yields "-" rather than "null"; letters
				// inside a longer word are kept.
				result = result.replaceAll("\\bnull\\b", "-");

				JSONArray jsonMainNode = new JSONArray(result);

				// The text is cached only once it parses, so a malformed reply is not stored.
				Util.saveSharedPref(getActivity(), "LiveTvJSON", result);

				// The cached pass builds the pager. The later web reply, whose tag was set to
				// true, stops after the cache write above.
				if (!tag.isFromWebservice()) {

					livetvCategoriesItems = new ArrayList<LiveTVCategories>();

					// loop through All Categories
					for (int j = 0; j < jsonMainNode.length(); j++) {

						JSONObject jsonObject = jsonMainNode
								.getJSONObject(j);
						LiveTVCategories livetvcat = new LiveTVCategories();

						livetvcat.setTv_cat_id(jsonObject
								.getString("tv_cat_id"));
						livetvcat.setTv_cat(jsonObject.getString("tv_cat"));
						livetvcat.setTv_img(jsonObject.getString("tv_img"));
						livetvcat.setTv_active(jsonObject
								.getString("tv_active"));

						// loop through All TVs
						JSONArray tvChannelArray = jsonObject
								.getJSONArray("menu");
						ArrayList<LiveTV> livetvItems = new ArrayList<LiveTV>();
						ArrayList<LiveTV> topofweekItems = new ArrayList<LiveTV>();
						for (int i = 0; i < tvChannelArray.length(); i++) {

							JSONObject c = tvChannelArray.getJSONObject(i);

							LiveTV livetv = new LiveTV();

							// Channels with an empty tv_id are skipped, so they appear in neither
							// list.
							if (!c.getString(Util.KEY_TV_tv_id).equalsIgnoreCase(
									"")) {

								livetv.setTv_id(c
										.getString(Util.KEY_TV_tv_id));
								livetv.setImage(c
										.getString(Util.KEY_TV_image));
								livetv.setStream(c
										.getString(Util.KEY_TV_stream));
								livetv.setStream_low(c
										.getString(Util.KEY_TV_stream_low));
								livetv.setActive(c
										.getString(Util.KEY_TV_active));
								livetv.setTv_name(c
										.getString(Util.KEY_TV_tv_name));
								livetv.setOperator(c
										.getString(Util.KEY_TV_toperator));
								livetv.setTv_created(c
										.getString(Util.KEY_TV_tv_created));
								livetv.setSort_list(c
										.getString(Util.KEY_TV_sort_list));
								livetv.setLock_status(c
										.getString(Util.KEY_TV_lock_status));

								livetvItems.add(livetv);

								// Only a value equal to "true", ignoring case, counts: "TRUE" adds
								// the channel, "1" does not. Every top-of-week channel is also in
								// livetvItems.
								if (c.getString(Util.KEY_TV_TOPOFWEEK)
										.toString().equalsIgnoreCase("true")) {
									topofweekItems.add(livetv);
								}
							}

						}
						livetvcat.setListtv(livetvItems);
						livetvcat.setListtvtofweek(topofweekItems);
						livetvCategoriesItems.add(livetvcat);
					}

					((HomeActivity) getActivity()).setdata(livetvCategoriesItems, HomeActivity.MENULIVETV);

					// The adapter reads livetvCategoriesItems.size() in its field initializer, so
					// it must be created after the list is filled.
					livetvPagerAdapter = new LiveTVPagerAdapter();
					viewPager.setAdapter(livetvPagerAdapter);

					// An empty category array makes get(0) throw; the catch below logs it, and the
					// page count already set is kept.
					LiveTV.setLiveTVList(livetvCategoriesItems.get(0).getListtv());
					all_LiveTVList = livetvCategoriesItems.get(0).getListtv();

					// A pending push of category TV_STREAM opens the player with push_tvid parsed
					// as an int. It is then cleared so it fires once; a non-numeric id throws into
					// the catch before the clear.
					if (HomeActivity.pushcategory != null) {
						Log.d(" PUSH TV 1 ", "PUSH TV 1");
						if (HomeActivity.pushcategory
								.equalsIgnoreCase("TV_STREAM")) {
							playTV(Integer.parseInt(HomeActivity.push_tvid));
							HomeActivity.pushcategory = null;
						}
					}

					// One-shot flag: the pager jumps to page 1 and the flag is cleared.
					if (BaseActivity.commingFromFavourite) {
						viewPager.setCurrentItem(1);
						BaseActivity.commingFromFavourite = false;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (key.equalsIgnoreCase("justTvServiceHit")) {
			try {

				webRequest = new CommonRequest(getActivity());
				webRequest.setUrl(URLs.getLiveTV(Util.getMSISDNMD5(getActivity()) + "&dt=" + BaseActivity.getDate()));
				webRequest.setKey("LiveTv2ndCall");
				webRequest.setFragment(this);
				webRequest.execute();

			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (key.equalsIgnoreCase("LiveTv2ndCall")) {
			try {
				result = result.replaceAll("\\bnull\\b", "-");

				JSONArray jsonMainNode = new JSONArray(result);

				Util.saveSharedPref(getActivity(), "LiveTvJSON", result);

				livetvCategoriesItems = new ArrayList<LiveTVCategories>();

				// loop through All Categories
				for (int j = 0; j < jsonMainNode.length(); j++) {

					JSONObject jsonObject = jsonMainNode.getJSONObject(j);
					LiveTVCategories livetvcat = new LiveTVCategories();

					livetvcat.setTv_cat_id(jsonObject.getString("tv_cat_id"));
					livetvcat.setTv_cat(jsonObject.getString("tv_cat"));
					livetvcat.setTv_img(jsonObject.getString("tv_img"));
					livetvcat.setTv_active(jsonObject.getString("tv_active"));

					// loop through All TVs
					JSONArray tvChannelArray = jsonObject.getJSONArray("menu");
					ArrayList<LiveTV> livetvItems = new ArrayList<LiveTV>();
					ArrayList<LiveTV> topofweekItems = new ArrayList<LiveTV>();
					for (int i = 0; i < tvChannelArray.length(); i++) {

						JSONObject c = tvChannelArray.getJSONObject(i);

						LiveTV livetv = new LiveTV();

						if (!c.getString(Util.KEY_TV_tv_id).equalsIgnoreCase(
								"")) {

							livetv.setTv_id(c.getString(Util.KEY_TV_tv_id));
							livetv.setImage(c.getString(Util.KEY_TV_image));
							livetv.setStream(c.getString(Util.KEY_TV_stream));
							livetv.setStream_low(c
									.getString(Util.KEY_TV_stream_low));
							livetv.setActive(c.getString(Util.KEY_TV_active));
							livetv.setTv_name(c.getString(Util.KEY_TV_tv_name));
							livetv.setOperator(c
									.getString(Util.KEY_TV_toperator));
							livetv.setTv_created(c
									.getString(Util.KEY_TV_tv_created));
							livetv.setSort_list(c
									.getString(Util.KEY_TV_sort_list));
							livetv.setLock_status(c
									.getString(Util.KEY_TV_lock_status));

							livetvItems.add(livetv);

							if (c.getString(Util.KEY_TV_TOPOFWEEK).toString()
									.equalsIgnoreCase("true")) {
								topofweekItems.add(livetv);
							}
						}

					}

					livetvcat.setListtv(livetvItems);
					livetvcat.setListtvtofweek(topofweekItems);
					livetvCategoriesItems.add(livetvcat);
				}

				// Pages are refreshed only when page 1 is showing or the category count changed.
				// For example, going from 4 to 5 categories sets NumberOfPages to 5 and rebuilds
				// the pages, while staying on page 0 with 4 categories leaves the built grids on
				// their old lists.
				currentPage = viewPager.getCurrentItem();
				if (currentPage == 1 || livetvPagerAdapter.NumberOfPages != livetvCategoriesItems.size()) {
					livetvPagerAdapter.NumberOfPages = livetvCategoriesItems.size();
					livetvPagerAdapter.notifyDataSetChanged();
				}

				// The static list follows the category now under the current page index.
				LiveTV.setLiveTVList(livetvCategoriesItems.get(currentPage)
						.getListtv());

				Log.d("com.rallevan", " First tv link "
						+ livetvCategoriesItems.get(currentPage).getListtv()
								.get(0).getStream_low());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Page index saved by the "LiveTv2ndCall" branch.
	 */
	int currentPage;

	/**
	 * Page count is set at construction from livetvCategoriesItems.size(), and again by a reload
	 * that changes the number of categories.
	 */
	private class LiveTVPagerAdapter extends PagerAdapter {

		/**
		 * Needs ctx to be an Activity already set by onCreateView, because the inflater is fetched
		 * when the adapter is constructed.
		 */
		LayoutInflater inflater = ((Activity) ctx).getLayoutInflater();
		/**
		 * Evaluated once at construction; later changes come only through the "LiveTv2ndCall"
		 * branch.
		 */
		int NumberOfPages = livetvCategoriesItems.size();

		public LiveTVPagerAdapter() {
		}

		@Override
		public int getItemPosition(Object object) {
			// Treats every page as changed, so notifyDataSetChanged destroys and re-instantiates
			// all live pages against the current livetvCategoriesItems.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return NumberOfPages;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The object returned by instantiateItem is the inflated page view itself.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int page) {
			// Inflated without a parent and attached to the container further down.
			View view = inflater.inflate(R.layout.vp_livetv, null);

			// gridview and tvTVHeading are fields, so each instantiated page overwrites them; they
			// refer to the most recently built page, which need not be the visible one.
			gridview = (GridView) view.findViewById(R.id.grid_view_livetc);
			gridview.setNumColumns(3);
			final GridView gdLiveTVtoofweek = (GridView) view
					.findViewById(R.id.grid_view_topofweek);

			final ProgressBar bar = (ProgressBar) view
					.findViewById(R.id.pbvodvp);

			tvTVHeading = (TextView) view.findViewById(R.id.tvnewschannel);
			tvTVHeading.setText(livetvCategoriesItems.get(page).getTv_cat()
					.toUpperCase().toString());

			gridadapter = new LiveTVAdapter(getActivity(), livetvCategoriesItems.get(page).getListtv());

			gridview.setAdapter(gridadapter);
			gridview.setOnItemClickListener(LiveTVOnItemClickListener);
			if (gdLiveTVtoofweek.getAdapter() == null) {
				TopOfWeek(gdLiveTVtoofweek, livetvCategoriesItems.get(page).getListtvtofweek());
			}

			gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					Tvlist = new ArrayList<LiveTV>();
					// Reads livetvCategoriesItems at press time, using the page index captured
					// when the page was built.
					Tvlist = livetvCategoriesItems.get(page).getListtv();
					LiveTV livetv = new LiveTV();
					livetv = Tvlist.get(position);
					String tvId = livetv.getTv_id();
					Log.i("tvID", "tvID" + tvId);
					// The category named "favorite" (any case) removes the channel from
					// favourites; every other category adds it. The toast is shown before the
					// reply arrives.
					if (livetvCategoriesItems.get(page).getTv_cat()
							.toUpperCase().toString()
							.equalsIgnoreCase("favorite")) {
						CommonRequest webRequest = new CommonRequest(getActivity());
						webRequest.setUrl(URLs.getMainURL(ctx)
								+ "TV_REM_FAV&tv_id=" + tvId +"&dt="+BaseActivity.getDate());
						// This key makes the reply start the "LiveTv2ndCall" reload.
						webRequest.setKey("justTvServiceHit");
						webRequest.setFragment(LiveTVFragment.this);
						webRequest.execute();

						Toast.makeText(getActivity(),
								"Removed from favourite !!", Toast.LENGTH_LONG)
								.show();
					} else {
						CommonRequest webRequest = new CommonRequest(getActivity());
						webRequest.setUrl(URLs.getMainURL(ctx)
								+ "TV_ADD_FAV&tv_id=" + tvId +"&dt="+BaseActivity.getDate());
						webRequest.setKey("justTvServiceHit");
						webRequest.setFragment(LiveTVFragment.this);
						webRequest.execute();

						Toast.makeText(getActivity(), "Saved as favourite !!",
								Toast.LENGTH_LONG).show();
					}

					// Returning true consumes the long-press, so the normal item click does not
					// also fire.
					return true;
				}
			});

			container.addView(view);

			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);

		}
	}

	/**
	 * Shared by both grids. It plays the ID stored in the cell's TagLiveTV tag rather than the
	 * grid position, which is only logged. Each cell view's tag must be a TagLiveTV.
	 */
	AdapterView.OnItemClickListener LiveTVOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			TagLiveTV taglivetv = (TagLiveTV) view.getTag();
			String clickedid = Integer.toString(position) + " from tag "
					+ taglivetv.getClickedID();
			Log.d("com.rallevan", getClass().getName()
					+ " livetv clickedid gridview " + clickedid);
			LiveTVFragment.this.playTV(taglivetv.getClickedID());
		}
	};

	/**
	 * The int it receives, either a tag's clicked ID or a pushed TV id, is passed to Video_Player
	 * as the "TVID" extra, with "vodPush" set to "false".
	 */
	private void playTV(int listposition) {
		Intent intent = new Intent(getActivity(), Video_Player.class);
		intent.putExtra("TVID", listposition);
		intent.putExtra("vodPush", "false");
		startActivity(intent);

	}

	/**
	 * The top-of-week grid plays channels on click like the main grid but gets no long-press
	 * favourite handler.
	 */
	private void TopOfWeek(GridView gdLiveTV,
			ArrayList<LiveTV> topofweekItems) {

		gdLiveTV.setAdapter(new LiveTVAdapter(getActivity(), topofweekItems));

		gdLiveTV.setOnItemClickListener(LiveTVOnItemClickListener);
	}

	/*
	 * This is for READING FILE
	 */
	private String readFromFile() {

		String ret = "";
		savepitems = new ArrayList<SavedItemPreffrence>();
		try {
			InputStream inputStream = ctx.openFileInput("vmhub_tv_preff.dat");

			if (inputStream != null) {
				InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
				BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
				String receiveString = "";
				StringBuilder stringBuilder = new StringBuilder();

				while ((receiveString = bufferedReader.readLine()) != null) {
					SavedItemPreffrence savepiitem = new SavedItemPreffrence();
					stringBuilder.append(receiveString).append("\n");

					String[] splited = receiveString.trim().split("\\s+");
					savepiitem.setId(splited[0]);
					savepiitem.setPosition(splited[1]);

					savepitems.add(savepiitem);
				}

				inputStream.close();
				ret = stringBuilder.toString();
			}
		} catch (FileNotFoundException e) {
			Log.e("login activity", "File not found: " + e.toString());
		} catch (IOException e) {
			Log.e("login activity", "Can not read file: " + e.toString());
		}

		return ret;
	}
}
