/*
 * Supplies side menu rows from one of two lists, chosen by the type given at construction: live TV
 * categories passed to the constructor, or VOD items set later through setDatavod. getCount and
 * getView branch on that type against HomeActivity's MENULIVETV and MENUVOD, and any other type
 * shows no rows. Each row carries its item as a view tag for click handlers to read. Helpers at
 * the end read, write and remove strings in the default SharedPreferences.
 */
package com.rallevan.mobileworld;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevan.dto.LiveTVCategories;
import com.rallevan.dto.TagVOD;
import com.rallevan.dto.VOD;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class SideMenuListAdapter extends BaseAdapter {

	private Activity activity;
	private static LayoutInflater inflater = null;
	private Context context = null;
	public static String KEY_SettHead = "setheader";
	public static String KEY_SettSubHead = "setsubheader";
	public static String KEY_SettActiTag = "activitytag";
	private SharedPreferences preferences;
	private ArrayList<LiveTVCategories> data;
	private int type;
	Typeface f;
	private ArrayList<VOD> datavod;
	public Context cxt;

	/**
	 * Leaves the live TV list null; with MENUVOD, setDatavod must run before the list is drawn.
	 */
	public SideMenuListAdapter(Activity a, int type) {

		cxt = a;
		activity = a;
		this.type = type;
	}

	public SideMenuListAdapter(Activity a, ArrayList<LiveTVCategories> d,
			int type) {

		cxt = a;
		activity = a;
		data = d;
		this.type = type;
	}

	public ArrayList<VOD> getDatavod() {
		return datavod;
	}

	public void setDatavod(ArrayList<VOD> datavod) {
		this.datavod = datavod;
	}

	@Override
	public int getCount() {
		// A null list for the chosen type throws here, is logged, and the count stays 0.
		int i = 0;

		try {

			if (type == HomeActivity.MENULIVETV) {
				i = data.size();
			} else if (type == HomeActivity.MENUVOD) {
				i = datavod.size();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return i;

	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the item; callers reach the item through the tag getView puts
		// on the row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public boolean isEnabled(int position) {
		return true;
	} 

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		if (convertView == null) {
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// A fresh cell is inflated on every call, so a recycled convertView is never reused.
		vi = inflater.inflate(R.layout.side_menulist_cell, null);
		RelativeLayout layout = (RelativeLayout) vi.findViewById(R.id.rel_bg);
		TextView title = (TextView) vi.findViewById(R.id.tvSettingTitle);

		if (type == HomeActivity.MENULIVETV) {

			LiveTVCategories settingitem = data.get(position);

			title.setText(settingitem.getTv_cat());
			vi.setTag(settingitem);

		} else if (type == HomeActivity.MENUVOD) {

			VOD settingitem = datavod.get(position);
			title.setText(settingitem.getVideo_cat());
			// The VOD tag holds the whole list plus the position as text, e.g. position 2 gives
			// "2", so a click handler can find the item itself.
			TagVOD tag_vod = new TagVOD();
			tag_vod.setListVOD(datavod);
			tag_vod.setClickedid(Integer.toString(position));
			vi.setTag(tag_vod);

		}

		return vi;
	}

	private void getSharedPref(Context ctx) {
		this.context = ctx;
		preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
	}

	public void saveSharedPref(Context ctx, String key, String value) {
		getSharedPref(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public void deleteSharedPref(Context ctx, String key) {
		getSharedPref(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.remove(key);
		editor.commit();
	}

	public String loadSharedPref(Context ctx, String key) {
		getSharedPref(ctx);
		// Returns "" when the key is absent.
		return preferences.getString(key, "");
	}

}
