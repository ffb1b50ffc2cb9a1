/*
 * Polls a subscription endpoint in the background and acts on the reply. Once a start finds Wi-Fi
 * or mobile data connected, a Timer fires at the OT_Time period. Each tick builds a BCAL_WARID URL
 * and runs GetSubscription_detail, which POSTs id=1 off the main thread and parses the JSON reply
 * back on it. A reply whose status is OFF stops this service, downgrades the stored subscription
 * type and broadcasts bandwidthEnd. The static Util.mRunning flag, shared with onDestroy, keeps
 * one timer per service lifetime. The preference helpers store the last Context they were given in
 * the context field, which the timer task reads.
 */
package com.rallevan.mobileworld;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class WebServiceLoop extends Service {
    private SharedPreferences preferences;
    /**
     * Set as a side effect of every preference helper call. The timer task passes it to
     * URLs.getMainURL, and loadSharedPref for OT_Time runs before scheduling, so it already holds
     * this service at the first tick.
     */
    private Context context = null;
	/**
	 * Non-null only between a start that found a network and onDestroy; the null check in
	 * onStartCommand is a second guard beside Util.mRunning.
	 */
	Timer Bacaltimer;
	String tag = "TestService"; 
	   @Override
	   public void onCreate() {
	      super.onCreate();
	      Log.e(tag, "Service created...");
	      
	   }

	/**
	 * Util.mRunning works as a one-shot gate: the first start that finds a network closes it and
	 * only onDestroy reopens it, so repeated startService calls never add a second timer. A start
	 * without a network leaves it open, so a later start creates the timer.
	 */
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStart(intent, startId);
	    if(Util.mRunning){
	        if(Network_Check()){
	    	Util.mRunning = false;
	    	if (Bacaltimer == null)
	    	{
	    		Bacaltimer = new Timer();
	    		// Delay 0 fires the first poll at once, and the period is OT_Time read as
	    		// milliseconds. At a fixed rate, ticks delayed by a slow run are fired back to
	    		// back to catch up.
	    		Bacaltimer.scheduleAtFixedRate(new TimerTask(){ public void run() {
	    	        // Any space in the assembled URL, for example one inside the value from
	    	        // BaseActivity.getDate(), becomes | before the request.
	    	        String MainURL = (URLs.getMainURL(context) + "&menu=BCAL_WARID&date="+ BaseActivity.getDate()).replaceAll(" ", "|");
		            Log.e("MainURL","run2");
		            Log.e("MainURL",MainURL);
		            // A new task per tick, because an AsyncTask instance can execute only once;
		            // the request then runs on the AsyncTask worker, not on the timer thread.
		            new GetSubscription_detail().execute(MainURL);
		            Log.e("MainURL","run3");
		            }}, 0, Long.parseLong(loadSharedPref(this, "OT_Time")));
	    	}
	        }
	      
	      Log.e(tag, "Service started...");
	    }
	  // START_STICKY asks the system to recreate the service after it is killed, which calls
	  // onStartCommand again, possibly with a null intent.
	  return START_STICKY;
	   }

	  @Override
	   public void onDestroy() {
	      super.onDestroy();
	      // Reopened before the timer is cancelled so that the next startService can create a
	      // fresh timer.
	      Util.mRunning = true;
	      // the timer only exists if a network was available when the service started
	      if (Bacaltimer != null) {
	      Bacaltimer.cancel();
	      Bacaltimer.purge();
	      Bacaltimer= null;
	      }
	      }

	  @Override
	   public IBinder onBind(Intent intent) {
	      // Started-only service; binding is refused by returning null.
	      return null;
	   }
	
	
	  
	  /**
	   * Runs the same POST-and-read sequence as GetSubscription_detail, but its onPostExecute does
	   * nothing with Content.
	   */
	  private class Inappnotification  extends AsyncTask<String, Void, Void> {

			private final HttpClient Client = new DefaultHttpClient();
			private String Content;
			private String Error = null;
			String data = "";

		@Override
		protected void onPreExecute() {
			Log.e("MainURL","run4");
			try {
				// URLEncoder leaves id unchanged, so data becomes &id=1 and that string is the
				// whole POST body.
				data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + "1";
			} catch (UnsupportedEncodingException e) {
				
				e.printStackTrace();
			}

		}

			protected Void doInBackground(String... urls) {
				Log.e("MainURL","run5");

				BufferedReader reader = null;
				try {
					URL url = new URL(urls[0]);
					URLConnection conn = url.openConnection();
					// setDoOutput(true) makes an HTTP URLConnection send a POST carrying data as
					// its body.
					conn.setDoOutput(true);
					OutputStreamWriter wr = new OutputStreamWriter(
							conn.getOutputStream());
					wr.write(data);
					wr.flush();

					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String line = null;

					// Read Server Response
					while ((line = reader.readLine()) != null) {
						// Append server response in string
						sb.append(line + "\n");
					}

					Content = sb.toString();
				} catch (Exception ex) {
					// Any connect, write or read failure is kept as a message in Error instead of
					// Content, so onPostExecute skips parsing.
					Error = ex.getMessage();
				} finally {
					try {
						reader.close();

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				return null;

			}

	

		protected void onPostExecute(Void unused) {
			// NOTE: You can call UI Element here.
			Log.e("MainURL", "run5");
			if (Error != null) {
			}
		}

		}

	  
	  /**
	   * Each instance runs once per timer tick. onPreExecute builds the body on the main thread,
	   * doInBackground fetches the reply into Content, and onPostExecute acts on it back on the
	   * main thread.
	   */
	  private class GetSubscription_detail  extends AsyncTask<String, Void, Void> {

			private final HttpClient Client = new DefaultHttpClient();
			private String Content;
			private String Error = null;
			String data = "";

			protected void onPreExecute() {
				Log.e("MainURL","run4");
				try {
					data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + "1";
				} catch (UnsupportedEncodingException e) {
					
					e.printStackTrace();
				}
			}

			protected Void doInBackground(String... urls) {
				Log.e("MainURL","run5");

				BufferedReader reader = null;
				try {
					URL url = new URL(urls[0]);
					URLConnection conn = url.openConnection();
					conn.setDoOutput(true);
					OutputStreamWriter wr = new OutputStreamWriter(
							conn.getOutputStream());
					wr.write(data);
					wr.flush();

					reader = new BufferedReader(new InputStreamReader(
							conn.getInputStream()));
					StringBuilder sb = new StringBuilder();
					String line = null;

					// Read Server Response
					while ((line = reader.readLine()) != null) {
						// Append server response in string
						sb.append(line + "\n");
					}

					Content = sb.toString();
					Log.e("Content", "*"+Content+"*");
				} catch (Exception ex) {
					Error = ex.getMessage();
				} finally {
					try {
						reader.close();

					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				return null;

			}

		

		protected void onPostExecute(Void unused) {
			// NOTE: You can call UI Element here.
			Log.e("MainURL", "run5");
			Log.e("test", "test");
			
			if (Error != null) {
			} else {
				try {
					 Log.v("Recieved", Content);
					int rem_data = 0;
					String status = "";
					String Addon = "";
					// The reply must be a JSON array. An object or malformed text throws a
					// JSONException, which the catch at the end only prints.
					JSONArray jsonMainNode = new JSONArray(Content);
					String texttt = jsonMainNode.toString(1);
					Log.v("com.rallevan", texttt);
					int lengthJsonArr = jsonMainNode.length(); 
					Log.v("com.rallevan", "lengthJsonArr " + lengthJsonArr);

					// Each element overwrites status and Addon, so only the last element counts.
					// optString yields an empty string for a missing key. With an empty array both
					// values stay empty, so Sub_addon is saved as an empty string and no status
					// branch runs.
					for (int i = 0; i < lengthJsonArr; i++) {

						JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

							status = jsonChildNode.optString(
											"status").toString();
							
							Addon = jsonChildNode.optString(
									"Addon").toString();
						Log.e("rem_data","rem_data"+rem_data);
					}
					if (Error != null) {
						Log.d("bandwidthEnd", "bandwidthEnd else Error");
						 Log.e("Error","Error");
					} else {
						Log.d("bandwidthEnd", "bandwidthEnd else OFF");
						Util.saveSharedPref(WebServiceLoop.this, "Sub_addon", Addon);
						// ON leaves everything as it is. Any value other than ON or OFF, compared
						// case-insensitively, also does nothing beyond saving Addon.
						if (status.equalsIgnoreCase("ON")) {
							
						} else {
							if (status.equalsIgnoreCase("OFF")) {
								Intent objIntent = new Intent(WebServiceLoop.this,
										WebServiceLoop.class);
								// Stopping runs onDestroy, which cancels the timer and reopens
								// Util.mRunning. The preference edits and the broadcast below
								// still run in this callback.
								stopService(objIntent);
								// Downgrade map: BUCK becomes PAYG and ALL becomes WIFI; any other
								// type is kept.
								if (Util.loadSharedPref(WebServiceLoop.this, "SUB_sub_type").equalsIgnoreCase("BUCK")) {
									Util.saveSharedPref(WebServiceLoop.this, "SUB_sub_type", "PAYG");
								}
								else{
									if (Util.loadSharedPref(WebServiceLoop.this, "SUB_sub_type").equalsIgnoreCase("ALL")) {
										Util.saveSharedPref(WebServiceLoop.this, "SUB_sub_type", "WIFI");
									}
								}
								Log.d("bandwidthEnd", "bandwidthEnd OFF");
								// Receivers registered for the bandwidthEnd action get an intent
								// with no extras.
								Intent intentpr = new Intent("bandwidthEnd");
								sendBroadcast(intentpr);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		}
		}
	  
	  
	 private void getSharedPref(Context context) {
	        this.context = context;
	        // Every helper call fetches the default SharedPreferences again and overwrites the
	        // context field.
	        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
	    }

	    public void saveSharedPref(Context context, String key, String value) {
	        getSharedPref(context);
	        SharedPreferences.Editor editor = preferences.edit();
	        editor.putString(key, value);
	        // commit writes synchronously and blocks the caller until the write finishes.
	        editor.commit();
	    }

	    public void deleteSharedPref(Context context, String key) {
	        getSharedPref(context);
	        SharedPreferences.Editor editor = preferences.edit();
	        editor.remove(key);
	        editor.commit();
	    }

	    public String loadSharedPref(Context context, String key) {
	        getSharedPref(context);
	        // A missing key returns unsub rather than null.
	        String val = preferences.getString(key, "unsub");
	        return val;
	    }
	   
	    /**
	     * True when Wi-Fi or mobile data (type 0 is ConnectivityManager.TYPE_MOBILE) is CONNECTED;
	     * any other state, or a type the device lacks, counts as offline.
	     */
	    public boolean Network_Check(){
        ConnectivityManager CM = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
             NetworkInfo wifiInfo = CM.getNetworkInfo(ConnectivityManager.TYPE_WIFI), mobileInfo = CM.getNetworkInfo(0);
             NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
             NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : null;
                if ((wifiState == NetworkInfo.State.CONNECTED)||(mobileState == NetworkInfo.State.CONNECTED)) {
                   return true;
                }else{
                return false;
                }
                }
	  
}
