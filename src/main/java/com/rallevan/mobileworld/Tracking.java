/*
 * Measures this app's network traffic in periods and reports each period to a tracking URL.
 * Starttracking records a start time and byte baseline in shared preferences, then runs a Timer
 * that, on every tick, stores the end counts, builds a report URL from the stored values and posts
 * it on an AsyncTask. When the global network status changes, the old period is reported, a new
 * baseline is taken and a change counter rises. Util.mRunningTAD keeps a second start from
 * creating another timer until Stoptracking resets it.
 */
package com.rallevan.mobileworld;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.AsyncTask;
import android.util.Log;

import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class Tracking {
	/**
	 * Static so the static usage methods can reach an activity; a Tracking must be constructed
	 * before either runs, and each new instance replaces it for all of them.
	 */
	static Activity act;
	Timer testingtimer;

	public Tracking(Activity _act) {
		act = _act;
	}

	/**
	 * initialize tracking
	 */
	public void Starttracking() {
		if (Util.mRunningTAD) {
			Util.mRunningTAD = false;

			// A baseline is taken only if no start time is stored yet, so an open period is kept
			// across a stop and a new start.
			if (Util.loadSharedPref(act, "st_data").equalsIgnoreCase("")) {
				Data_usage_resume();
			}

			if (Network_Check() == true) {
				if (testingtimer == null) {
					testingtimer = new Timer();

					// The period is the TAD_Time preference in milliseconds, with the first run
					// immediate; a non-numeric value makes Long.parseLong throw before the task is
					// scheduled.
					testingtimer.scheduleAtFixedRate(new TimerTask() {
						public void run() {
							// On a status change the old period is closed and sent, a new period
							// begins, and the counter and remembered status are updated before a
							// second report goes out under the new status.
							if (!Util.NetworkStatusGlobal_OLD
									.equalsIgnoreCase(Util.NetworkStatusGlobal)) {

								Data_usage();
								Data_usage_resume();
								Util.NetworkCounter++;
								Util.NetworkStatusGlobal_OLD = Util.NetworkStatusGlobal;
								Data_usage();
							} else {
								Data_usage();
							}

						}
					}, 0, Long.parseLong(Util.loadSharedPref(act, "TAD_Time")));

				}
			}
		}
	}

	/**
	 * close alive tracking
	 */
	public void Stoptracking() {

		// Sends a final report for the open period before the flag lets tracking start again.
		Data_usage();
		Util.mRunningTAD = true;
		if (testingtimer != null) {
			testingtimer.cancel();
			testingtimer.purge();
			testingtimer = null;

		}

	}

	/**
	 * check whether WIFI or mobile network is connected
	 * 
	 * @return
	 */
	public boolean Network_Check() {
		boolean status = false;
		Context context = act.getApplicationContext();
		ConnectivityManager conMan = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// wifi
		NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;

		// mobile (absent on devices without a mobile radio)
		NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
		// A missing network type reads as null and so counts as not connected.
		if (wifi == NetworkInfo.State.CONNECTED
				|| mobile == NetworkInfo.State.CONNECTED) {
			status = true;
		} else {
			status = false;
		}
		return status;
	}

	/**
	 * collecting initial byte count and starting time
	 */
	public static void Data_usage_resume() {
		try {

			// Skipped on devices that report no traffic statistics, leaving the stored values
			// untouched.
			if (android.net.TrafficStats.getTotalTxBytes() != TrafficStats.UNSUPPORTED) {

				DateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = new Date();
				System.out.println(dateFormat.format(date));
				Util.saveSharedPref(act, "st_data", dateFormat.format(date));
				ActivityManager activityManager = (ActivityManager) act
						.getSystemService(Context.ACTIVITY_SERVICE);

				int uid = act.getApplication().getApplicationInfo().uid;
				String rx = Long.toString(TrafficStats.getUidRxBytes(uid));
				String tx = Long.toString(TrafficStats.getUidTxBytes(uid));
				Util.saveSharedPref(act, "st_recived_data", rx);
				Util.saveSharedPref(act, "st_send_data", tx);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * collecting end byte count and total bytes and ending time
	 */
	public static void Data_usage() {
		try {
			if (android.net.TrafficStats.getTotalTxBytes() != TrafficStats.UNSUPPORTED) {

				ActivityManager activityManager = (ActivityManager) act
						.getSystemService(Context.ACTIVITY_SERVICE);

				int uid = act.getApplication().getApplicationInfo().uid;
				int myuid = android.os.Process.myUid();
				String rx = Long.toString(TrafficStats.getUidRxBytes(myuid));
				String tx = Long.toString(TrafficStats.getUidTxBytes(myuid));

				Util.saveSharedPref(act, "et_recived_data", rx);
				Util.saveSharedPref(act, "et_send_data", tx);
				DateFormat dateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Date date = new Date();
				System.out.println(dateFormat.format(date));
				// Received bytes for the period, e.g. a baseline of 1000 and a current count of
				// 5000 give a total_data of 4000.
				long total_recieved = Long.parseLong(Util.loadSharedPref(act,
						"et_recived_data"))
						- Long.parseLong(Util
								.loadSharedPref(act, "st_recived_data"));

				Util.saveSharedPref(act, "et_data", dateFormat.format(date));
				// pri_rand is the stored Sub_pri_rand followed by "0" and the change counter, so a
				// counter of 3 ends it in "03".
				String MainURL = URLs.getTrackingMain(Util
						.getMSISDNMD5(act.getApplication()))
						+ "&usdt=app_trck&st="
						+ Util.loadSharedPref(act, "st_data")
						+ "&et="
						+ Util.loadSharedPref(act, "et_data")
						+ "&start_byte="
						+ Long.parseLong(Util.loadSharedPref(act,
								"st_recived_data"))
						+ "&end_byte="
						+ Long.parseLong(Util.loadSharedPref(act,
								"et_recived_data"))
						+ "&total_data="
						+ Long.toString(total_recieved)
						+ "&ns="
						+ Util.NetworkStatusGlobal_OLD
						+ "&pri_rand="
						+ Util.loadSharedPref(act, "Sub_pri_rand")
						+ "0"
						+ Util.NetworkCounter
						+ "&pack_id="
						+ Util.loadSharedPref(act, "pack_id")
						+ "&addon_id="
						+ Util.loadSharedPref(act, "addon_id");

				// The stored times have a space between date and time, which becomes "|" here; no
				// other URL encoding is applied to the values.
				MainURL = MainURL.replaceAll(" ", "|");
				new Inappnotification().execute(MainURL);
				Log.e("MainURL", "run3 " + MainURL);
			}

		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	private static class Inappnotification extends
			AsyncTask<String, Void, Void> {
		private String Error = null;
		private final HttpClient Client = new DefaultHttpClient();
		String data = "";
		private String Content;

		@Override
		protected void onPreExecute() {

			try {
				// Builds the request body "&id=1"; encoding the plain key "id" leaves it
				// unchanged.
				data = data + "&" + URLEncoder.encode("id", "UTF-8") + "=" + 1;

			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}
		}

		protected Void doInBackground(String... urls) {

			BufferedReader reader = null;
			HttpURLConnection conn = null;

			try {

				URL url = new URL(urls[0]);

				String userAgent = System.getProperty("http.agent");
				// This system property is process-wide, not limited to this connection.
				System.setProperty("http.keepAlive", "false");
				conn = (HttpURLConnection) url
						.openConnection();
				conn.setRequestProperty("connection", "Keep-Alive");
				conn.setRequestProperty("User-Agent", userAgent);

				conn.setConnectTimeout(30000);
				// With output enabled before connect, the request goes out as a POST carrying the
				// body from onPreExecute.
				conn.setDoOutput(true);
				conn.setDoInput(true);
				conn.connect();
				OutputStreamWriter wr = new OutputStreamWriter(
						conn.getOutputStream());

				wr.write(data);
				wr.flush();
				wr.close();

				reader = new BufferedReader(new InputStreamReader(
						conn.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String Line;

				while ((Line = reader.readLine()) != null) {
					sb.append(Line + "\n");
				}

				Content = sb.toString();

			} catch (Exception ex) {
				// A failure is kept only as its message; nothing is retried and onPostExecute does
				// nothing with it.
				Error = ex.getMessage();
			} finally {
				try {
					// conn or reader is still null if the request failed before it, and the
					// resulting exception is swallowed.
					conn.disconnect();
					reader.close();

				} catch (Exception ex) {
				}
			}

			return null;
		}

		protected void onPostExecute(Void unused) {

			if (Error != null) {

			}
		}
	}
}
