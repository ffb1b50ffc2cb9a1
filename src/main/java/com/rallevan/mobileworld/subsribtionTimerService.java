package com.rallevan.mobileworld;


public class subsribtionTimerService extends android.app.Service {
	public android.os.IBinder onBind(android.content.Intent i) {
		return null;
	}
}
