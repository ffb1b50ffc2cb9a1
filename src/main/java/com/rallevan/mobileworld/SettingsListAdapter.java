package com.rallevan.mobileworld;


public class SettingsListAdapter extends android.widget.ArrayAdapter<java.util.HashMap<String, String>> {
	public SettingsListAdapter(android.app.Activity a, java.util.ArrayList<java.util.HashMap<String, String>> l) {
		super(a, 0, l);
	}
}
