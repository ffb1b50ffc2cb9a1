/*
 * Measures this app's network traffic in windows and reports each window to a tracking endpoint. A
 * start records the window's opening timestamp and this UID's received and sent byte counters in
 * preferences. Once a network is connected, a Timer fires at the TAD_Time period, and Data_usage
 * records the closing values, computes the bytes received in between and fires Inappnotification
 * to POST them. The static Util.mRunningTAD flag, reopened in onDestroy, allows one timer per
 * service lifetime. Static network status fields on Util, together with Util.NetworkCounter,
 * decide when a window is split.
 */
package com.rallevan.mobileworld;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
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

public class WebTADServiceLoop extends Service {
    private SharedPreferences preferences;
    private Context context = null;
	Timer TADtimer;
	String tag = "TestService"; 
	boolean Firsttime= true; 
	   @Override
	   public void onCreate() {
	      super.onCreate();
	      Log.e(tag, "timer Servie  created...");
	      
	   }

	/**
	 * Util.mRunningTAD gates the timer the same way: closed on the first start that finds a
	 * network, reopened only by onDestroy.
	 */
	@Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStart(intent, startId);
	    if(Util.mRunningTAD){
	    	// Only an empty st_data opens a window here, and loadSharedPref returns 0 for a
	    	// missing key, so a key that was never written does not trigger it. The check comes
	    	// before the network test, so start values are stored even when offline.
	    	if(loadSharedPref(this, "st_data").equalsIgnoreCase("")){
	    		Data_usage_resume();
	    	}
	        if(Network_Check()){
	    	Util.mRunningTAD = false;
	    	if (TADtimer == null)
	    	{
	    		TADtimer = new Timer();
	    		// The first run fires at once, and the period is TAD_Time in milliseconds.
	    		TADtimer.scheduleAtFixedRate(new TimerTask(){ public void run() {
	    			// HomeActivity.onDestroy empties st_data while this service runs on; a new
	    			// window starts then, as on a start.
	    			if(loadSharedPref(WebTADServiceLoop.this, "st_data").equalsIgnoreCase("")){
	    				Data_usage_resume();
	    			}
	    			// On a status change the order matters. The first Data_usage closes the old
	    			// window and reports it under the old status in ns. Data_usage_resume then
	    			// opens a new window, and the counter increment changes pri_rand for it.
	    			// Updating NetworkStatusGlobal_OLD sends later ticks to the else branch. The
	    			// second Data_usage reports the new window from its start.
	    			if(!Util.NetworkStatusGlobal_OLD.equalsIgnoreCase(Util.NetworkStatusGlobal)){
		    			Data_usage();
		    			Data_usage_resume();
		    			Util.NetworkCounter++;
		    			Util.NetworkStatusGlobal_OLD=Util.NetworkStatusGlobal;
		      		    Data_usage();
		      		}else{
		      			   // With the status unchanged the window keeps its start values, so each
		      			   // report covers the bytes since the window opened, not since the last
		      			   // tick.
		      			   Data_usage();
		      		}
		            }}, 0, Long.parseLong(loadSharedPref(this, "TAD_Time")));
	    	}
	        }
	      Log.e(tag, "Service started...");
	    }
	  return START_STICKY;
	   } 


	   
       public void Data_usage_resume(){ 
    	   try{   
    	   // TrafficStats returns UNSUPPORTED on devices without traffic accounting. Nothing is
    	   // stored then, and the previous window values remain.
    	   if (TrafficStats.getTotalTxBytes() != TrafficStats.UNSUPPORTED) {
		         DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			    //  get current date time with Date()
			      Date date = new Date();
			      System.out.println(dateFormat.format(date));
			      // The yyyy-MM-dd HH:mm:ss format contains a space, which Data_usage turns into |
			      // in the URL.
			      saveSharedPref(this, "st_data",dateFormat.format(date));
	
	 ActivityManager mActivtyManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	 int uid = this.getApplication().getApplicationInfo().uid;
	   Log.e("callingApp","callingApp"+uid);
	     	Log.e("Application UID","Application"+uid);           
	      Log.e("Application UID recived","Application*"+TrafficStats.getUidRxBytes(uid)+"*");
	      Log.e("Application UID send","Application*"+TrafficStats.getUidTxBytes(uid)+"*");
	      // getUidRxBytes and getUidTxBytes are cumulative counters for this UID, so a window's
	      // usage is a later reading minus this one.
	      String recived = Long.toString(TrafficStats.getUidRxBytes(uid));
	      String send = Long.toString(TrafficStats.getUidTxBytes(uid));
	      saveSharedPref(this, "st_recived_data", recived);
	      saveSharedPref(this, "st_send_data", send);
		      
    	   }
    	   }catch(Exception e){
    		   e.printStackTrace();
    	   }

	   }
	   
	    public void Data_usage(){ 
	    	try{
	    	if (TrafficStats.getTotalTxBytes() != TrafficStats.UNSUPPORTED) {
		 ActivityManager mActivtyManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		 int uid = this.getApplication().getApplicationInfo().uid;
		     	int myUid = android.os.Process.myUid();  
		     	Log.e("Application UID","Application"+myUid);           
		      Log.e("Application UID recived","Application*"+TrafficStats.getUidRxBytes(myUid)+"*");
		      Log.e("Application UID send","Application*"+TrafficStats.getUidTxBytes(myUid)+"*");
		      String recived = Long.toString(TrafficStats.getUidRxBytes(myUid));
		      String send = Long.toString(TrafficStats.getUidTxBytes(myUid));
		      saveSharedPref(this, "et_recived_data", recived);
		      saveSharedPref(this, "et_send_data", send);
			      DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			    //  get current date time with Date()
			      Date date = new Date();
			      System.out.println(dateFormat.format(date));
			      // Example: st_recived_data 1000 and et_recived_data 5000 give total_data 4000.
			      long total_recieved=  Long.parseLong(loadSharedPref(this, "et_recived_data")) - Long.parseLong(loadSharedPref(this, "st_recived_data"));
			      saveSharedPref(this, "et_data",  dateFormat.format(date));
			      Log.e("MainURL","run1");
			          // pri_rand joins Sub_pri_rand, a literal 0 and NetworkCounter, so
			          // Sub_pri_rand 12 with counter 3 gives 1203. ns carries
			          // NetworkStatusGlobal_OLD, the status the window was measured under.
			          String MainURL =URLs.getTrackingMain(Util.getMSISDNMD5(getApplication()))+"&usdt=app_trck&st="+loadSharedPref(this, "st_data")+"&et="+loadSharedPref(this, "et_data")+"&start_byte="+Long.parseLong(loadSharedPref(this, "st_recived_data"))+"&end_byte="+Long.parseLong(loadSharedPref(this, "et_recived_data")) +"&total_data="+Long.toString(total_recieved)+"&ns="+Util.NetworkStatusGlobal_OLD +"&pri_rand="+loadSharedPref(this, "Sub_pri_rand")+""+"0"+Util.NetworkCounter+"&pack_id="+loadSharedPref(this, "pack_id")+"&addon_id="+loadSharedPref(this, "addon_id");
						  // Spaces, such as the one inside each timestamp, become | in the query
						  // string.
						  MainURL = MainURL.replaceAll(" ", "|");
				      Log.e("MainURL",MainURL);
				      // Each call builds a fresh task because an AsyncTask instance executes only
				      // once.
				      new Inappnotification().execute(MainURL);
				      Log.e("MainURL","run3");
					    }
	    	}catch(Exception e){
	    		e.printStackTrace();
	    	}

		   }
	    
	  @Override
	   public void onDestroy() {
	      super.onDestroy();
	      // Reset before the timer is touched, so the gate reopens even after an offline start. In
	      // that case TADtimer is null, and the NullPointerException from cancel is absorbed by
	      // the empty catch.
	      Util.mRunningTAD = true;
	      try{
		      TADtimer.cancel();
		      TADtimer.purge();
		      TADtimer= null;
	      }catch(Exception e){
	    	  
	      }
	      }

	  @Override
	   public IBinder onBind(Intent intent) {
	      return null;
	   }
	
	  
	  /**
	   * POSTs id=1 to the tracking URL; the response is read into Content, and onPostExecute only
	   * logs.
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
				data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + "1";
			} catch (UnsupportedEncodingException e) {
				
				e.printStackTrace();
			}

		}

			protected Void doInBackground(String... urls) {
				Log.e("MainURL","run5");

				BufferedReader reader = null;
				HttpURLConnection conn = null;
				try {
					
					   URL url = new URL(urls[0]);
					     String userAgent = System.getProperty("http.agent");
				     	// As a system property this turns off HTTP keep-alive for the whole
				     	// process, not only for this request.
				     	System.setProperty("http.keepAlive", "false");

						conn = (HttpURLConnection) url.openConnection();
						conn.setRequestProperty("connection", "Keep-Alive");
						conn.setRequestProperty("User-Agent", userAgent);
						// The connect attempt gives up after 30000 ms, that is 30 seconds.
						conn.setConnectTimeout(30000);
						conn.setDoOutput(true);

						conn.setDoInput(true);
						// The socket is opened first; the body is then written and closed before
						// getInputStream reads the reply.
						conn.connect();
				     	OutputStreamWriter wr = new OutputStreamWriter(
							conn.getOutputStream());
				     	wr.write(data);
				     	wr.flush();
				     	wr.close();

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
					Error = ex.getMessage();
				} finally {
					try {
						// conn or reader is null when the request fails early; that exception is
						// swallowed without a log.
						conn.disconnect();
						reader.close();

					} catch (Exception ex) {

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

	  

	  
	 private void getSharedPref(Context context) {
	        this.context = context;
	        preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
	    }

	    public void saveSharedPref(Context context, String key, String value) {
	        getSharedPref(context);
	        SharedPreferences.Editor editor = preferences.edit();
	        editor.putString(key, value);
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
	        // Missing keys read as 0, so Long.parseLong can still parse byte counters that were
	        // never stored.
	        String val = preferences.getString(key, "0");
	        return val;
	    }
	   
	    /**
	     * True only when Wi-Fi or mobile data is in the CONNECTED state. A null NetworkInfo for a
	     * radio the device lacks counts as not connected.
	     */
	    public boolean Network_Check(){
        ConnectivityManager CM = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
             NetworkInfo wifiInfo = CM.getNetworkInfo(ConnectivityManager.TYPE_WIFI), mobileInfo = CM.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
             NetworkInfo.State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
             NetworkInfo.State mobileState = mobileInfo != null ? mobileInfo.getState() : null;
                if ((wifiState == NetworkInfo.State.CONNECTED)||(mobileState == NetworkInfo.State.CONNECTED)) {
                   return true;
                }else{
                return false;
                }
                }
	  
}
