package com.rallevan.mobileworld;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;
import com.rallevan.utilities.URLs;

import java.util.HashMap;

/**
 * The application: it hands the web service addresses their context and keeps one analytics
 * tracker per kind.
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
	}

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, new Tracker());
		}
		return mTrackers.get(trackerId);
	}
}
