package com.rallevan.mobileworld;

import android.app.Application;
import android.content.Intent;

import com.google.android.gms.analytics.Tracker;
import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

import java.util.HashMap;

/**
 * The application: it hands the web service addresses their context, starts the bundle check and
 * usage tracking services and keeps one analytics tracker per kind.
 */
public class AppClass extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	@Override
	public void onCreate() {
		super.onCreate();
		URLs.setContext(this);
		// The bundle check (OT_Time) and usage tracking (TAD_Time) periods, in milliseconds, and
		// st_data empty as HomeActivity.onDestroy leaves it, so that the tracking service takes
		// its start snapshot on every start, also after a run that ended without onDestroy.
		if (Util.loadSharedPref(this, "OT_Time").equals("")) {
			Util.saveSharedPref(this, "OT_Time", "300000");
			Util.saveSharedPref(this, "TAD_Time", "60000");
		}
		Util.saveSharedPref(this, "st_data", "");
		startService(new Intent(this, WebServiceLoop.class));
		startService(new Intent(this, WebTADServiceLoop.class));
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, new Tracker());
		}
		return mTrackers.get(trackerId);
	}
}
