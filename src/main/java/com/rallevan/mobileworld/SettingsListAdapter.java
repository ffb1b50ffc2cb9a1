/*
 * Adapts a list of string maps to side-menu rows, one title per row.
 */
package com.rallevan.mobileworld;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The side-menu rows: each entry's title (Global_drawer.KEY_SettHead) in a side_menulist_cell,
 * whose root is rel_bg.
 */
public class SettingsListAdapter extends ArrayAdapter<HashMap<String, String>> {

	private Activity activity;

	public SettingsListAdapter(Activity a, ArrayList<HashMap<String, String>> d) {
		// The resource id 0 is never inflated; getView inflates side_menulist_cell itself, using
		// the kept activity for the inflater.
		super(a, 0, d);
		activity = a;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// A recycled row is reused, and only its title is rewritten.
		if (vi == null)
			vi = LayoutInflater.from(activity).inflate(R.layout.side_menulist_cell, parent, false);

		TextView tvSettingTitle = (TextView) vi.findViewById(R.id.tvSettingTitle);
		// Each item is a map, and its KEY_SettHead entry is the title shown.
		tvSettingTitle.setText(getItem(position).get(Global_drawer.KEY_SettHead));
		return vi;
	}
}
