/*
 * Holds one eagerly created instance that starts and stops a BCALWarid and a Tracking object for
 * an activity; each start replaces the previous object, and each stop acts only if the matching
 * start has run.
 */
package com.rallevan.mobileworld;

import android.app.Activity;

public class SingletonTrack {

	private static SingletonTrack instance = new SingletonTrack();

	 BCALWarid BCAL;
	 Tracking track;

	private SingletonTrack() {
	}

	public static SingletonTrack getInstance() {
		if (instance != null)
			return instance;
		else
			return new SingletonTrack();
	}

	protected void StopSingleton() {

	}

	protected void BCALStart(Activity act) {
		BCAL = new BCALWarid(act);
		BCAL.StartBCAL();
	}

	protected void BCALStop() {
		if (BCAL != null && instance != null) {
			BCAL.StopBCAL();
		}
	}
	protected void TrackingStart(Activity act) {
		track = new Tracking(act);
		track.Starttracking();
	}

	protected void TrackingStop() {
		if (track != null && instance != null) {
			track.Stoptracking();
		}
	}

}
