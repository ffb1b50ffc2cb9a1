package com.rallevan.mobileworld;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.rallevan.utilities.Util;

/**
 * Ends the free view: FREE_VIEW_TIME after the service is created it marks the popup as shown
 * and broadcasts ShowSubsDialog, whose receivers stop this service and show the subscription
 * popup. Starting it again while it runs does not restart the period.
 */
public class subsribtionTimerService extends Service {

	static final long FREE_VIEW_TIME = 5 * 60 * 1000;

	Handler handler = new Handler();

	Runnable freeViewEnd = new Runnable() {
		@Override
		public void run() {
			Log.d("com.rallevan", "free view ended");
			Util.saveSharedPref(subsribtionTimerService.this, "SubscriptionPopupShowed", "true");
			sendBroadcast(new Intent("ShowSubsDialog"));
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		handler.postDelayed(freeViewEnd, FREE_VIEW_TIME);
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(freeViewEnd);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
