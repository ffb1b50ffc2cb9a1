/*
 * Decides whether the app may proceed online by combining the device's live network state with
 * subscription values stored in shared preferences. SpecialCase is the main entry point: it reads
 * the mobile and WiFi state, picks a branch from the stored user type, status and subscription
 * type, and then shows an alert, opens a subscription popup activity, or starts an asynchronous
 * status check. The Subscription_Status task posts to the server, reads a JSON array, and may
 * store a new subscription type, start tracking, show a message or poll again. The
 * shared-preference helpers at the end rebind the context and preferences fields on every call.
 */
package com.rallevan.mobileworld;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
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

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the caller's context; the dialog and popup paths expect it to be an Activity.
 */
public class ConnectionDetector {

    /**
     * Context behind every system-service lookup, dialog, popup launch and Util preference read;
     * set once by the constructor.
     */
    private Context _context = null;
    /**
     * Only written by getSharedPref, which runs before each preference helper and rebinds this
     * field and preferences from the context passed in.
     */
    private Context context = null;
    private SharedPreferences preferences;


    public ConnectionDetector(Context context) {
        this._context = context;
    }
   
    /**
     * Scans every network the ConnectivityManager reports and returns true on the first one in
     * state CONNECTED. Returns false if the service or the array is null, or if no entry is
     * connected.
     */
    public boolean isConnectingToInternet() {
           ConnectivityManager connectivity = (ConnectivityManager) _context
                      .getSystemService(Context.CONNECTIVITY_SERVICE);
           if (connectivity != null) {
                NetworkInfo[] info = null;
                info = connectivity.getAllNetworkInfo();
                if (info != null) {
                     for (int i = 0; i < info.length; i++) {
                          if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                               return true;
                               
                          }
                     }
                }
           }
           return false;
      }
    
    
    /**
     * Returns true only when a user type branch finds no rule to apply. For example, postpaid with
     * status "Subscribed", sub type "ALL" and WiFi on matches no condition and reaches the final
     * else. Every alert, popup and status-check path, and any user type other than postpaid or
     * prepaid, ends at the closing return false. The WBWF and WAIT branches start the network
     * check and return false at once without waiting for its result.
     */
    public boolean SpecialCase() {
    
    
    	Context _context = this._context;
  	  	Context contxt = _context;
		
   	   ConnectivityManager wifiMgr = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
   	   WifiManager mainWifi = (WifiManager) contxt.getSystemService(Context.WIFI_SERVICE);
      
   	  // Index 0 is ConnectivityManager.TYPE_MOBILE and 1 is TYPE_WIFI. Unlike
   	  // isConnectingToInternet, a link that is still connecting counts here.
   	  // A device without a mobile radio has no info for index 0.
   	  boolean  isMobileDataEnable = wifiMgr.getNetworkInfo(0) != null && wifiMgr.getNetworkInfo(0).isConnectedOrConnecting(); // 3G
   	  boolean  isWiFi = wifiMgr.getNetworkInfo(1).isConnectedOrConnecting(); // WiFi
   	  
     	// With neither link up, only the alert is shown and no subscription rule is checked.
     	if(!isMobileDataEnable && !isWiFi){
			alertdialog("Turn ON your internet connection");
		}else{
	        // The stored values are compared ignoring case, so "Postpaid" and "POSTPAID" both
	        // select this branch.
	        if(Util.loadSharedPref(_context, "SUB_uType").equalsIgnoreCase("postpaid")){ 
	        	
	        	// PAYG with mobile data off opens the postpaid popup and then falls through to the
	        	// final return false.
	        	if(Util.loadSharedPref(_context, "SUB_Status").equalsIgnoreCase("Success") && Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("PAYG") && !isMobileDataEnable){
	        		PostpaidDialog();
	                
	            }else if(Util.loadSharedPref(_context, "SUB_Status").equalsIgnoreCase("Success") && Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("PAYG") && isMobileDataEnable){
	        		// The explicit return gives the same false result as falling through to the
	        		// end of the method.
	        		PostpaidDialog();
          		return false;
	        	}else if(Util.loadSharedPref(_context, "SUB_Status").equalsIgnoreCase("Success") && Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("BUCK") && !isMobileDataEnable){
	        		PostpaidDialog();
	            }else if(Util.loadSharedPref(_context, "SUB_Status").equalsIgnoreCase("Subscribed") && Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("WIFI") && !isWiFi){
	            	Renew_PostpaidDialog();
	            }else if(Util.loadSharedPref(_context, "SUB_Status").equalsIgnoreCase("Subscribed") && Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("WBWF") && !isWiFi){
	            	// WBWF and WAIT both start the same server status request; its response
	            	// decides what happens next.
	            	String MainURL = URLs.getMainURL(_context) + "&menu=Subscription_Status";
		        	Log.e("MainURL",MainURL+"main");
		        	new Subscription_Status().execute(MainURL);
		        	Log.e("MainURL","run3");
	            }else if(Util.loadSharedPref(_context, "SUB_Status").equalsIgnoreCase("Success") && Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("WAIT") && !isWiFi){
	            	String MainURL = URLs.getMainURL(_context) + "&menu=Subscription_Status";
		        	Log.e("MainURL",MainURL+"main");
		        	new Subscription_Status().execute(MainURL);
		        	Log.e("MainURL","run3");
	            }else if(Util.loadSharedPref(_context, "SUB_Status").equalsIgnoreCase("Subscribed") && Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("ALL") && !isMobileDataEnable && !isWiFi){
	            	alertdialog("Turn ON your internet connection");
	            }else{
	            	return true;
	            }
  	        }else if(Util.loadSharedPref(_context, "SUB_uType").equalsIgnoreCase("prepaid")){ 
  	        	
	        	// The prepaid rules mirror the postpaid ones. The differences are that the prepaid
	        	// popup replaces the postpaid one, and the add-on popup replaces the renewal popup
	        	// for WIFI subscribers.
	        	if(Util.loadSharedPref(_context, "SUB_Status").equalsIgnoreCase("Success") && Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("PAYG") && !isMobileDataEnable){
	        		PrepaidDialog();
	                
	            }else if(Util.loadSharedPref(_context, "SUB_Status").equalsIgnoreCase("Success") && Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("PAYG") && isMobileDataEnable){
	        		PrepaidDialog();
          		return false;
	        	}else if(Util.loadSharedPref(_context, "SUB_Status").equalsIgnoreCase("Success") && Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("BUCK") && !isMobileDataEnable){
	        		PrepaidDialog();
	            }else if(Util.loadSharedPref(_context, "SUB_Status").equalsIgnoreCase("Subscribed") && Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("WIFI") && !isWiFi){
	            	AddONDialog();
	            }else if(Util.loadSharedPref(_context, "SUB_Status").equalsIgnoreCase("Subscribed") && Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("WBWF") && !isWiFi){
	            	String MainURL = URLs.getMainURL(_context) + "&menu=Subscription_Status";
		        	Log.e("MainURL",MainURL+"main");
		        	new Subscription_Status().execute(MainURL);
		        	Log.e("MainURL","run3");
	            }else if(Util.loadSharedPref(_context, "SUB_Status").equalsIgnoreCase("Success") && Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("WAIT") && !isWiFi){
	            	String MainURL = URLs.getMainURL(_context) + "&menu=Subscription_Status";
		        	Log.e("MainURL",MainURL+"main");
		        	new Subscription_Status().execute(MainURL);
		        	Log.e("MainURL","run3");
	            }else if(Util.loadSharedPref(_context, "SUB_Status").equalsIgnoreCase("Subscribed") && Util.loadSharedPref(_context, "SUB_sub_type").equalsIgnoreCase("ALL") && !isMobileDataEnable && !isWiFi){
	            	alertdialog("Turn ON your internet connection");
	            }else{
	            	return true;
	            }
  	        }
  	        }
  	        // Reached after any alert, popup or started status check, and when the user type
  	        // matches neither branch.
  	        return false;
 
   }
    
    /**
     * Builds the alert on _context with a fixed network title and the given message.
     */
    private void alertdialog(String MSG){
   	 	AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		builder.setMessage(MSG).setTitle(R.string.dialog_network_title);
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){

		// Empty handler, so pressing Ok only closes the dialog.
		public void onClick(DialogInterface dialog, int id) {
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
    }
    
    
  
    /**
     * Opens SubscriptionTransparentActivity in prepaid mode; the "POPUP" extra selects what that
     * activity shows.
     */
    private void PrepaidDialog(){
	    Intent intent = new Intent(_context, SubscriptionTransparentActivity.class);
		intent.putExtra("POPUP", "PrepaidSubscriptionPOPUP");
		intent.putExtra("Message", "");
		// CLEAR_TOP with SINGLE_TOP reuses an instance already on top of the stack instead of
		// stacking a second popup.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		try {
			// The cast fails if _context is not an Activity. The catch then replaces the flags
			// with NEW_TASK, which is needed to start an activity from a non-Activity context, and
			// no result is returned.
			Activity activty = (Activity) _context;
			activty.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	_context.startActivity(intent);
		}
    }

    /**
     * Same launch pattern as PrepaidDialog, with the postpaid popup mode.
     */
    private void PostpaidDialog(){
	    Intent intent = new Intent(_context, SubscriptionTransparentActivity.class);
		intent.putExtra("POPUP", "PostpaidSubscriptionPOPUP");
		intent.putExtra("Message", "");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		try {
			Activity activty = (Activity) _context;
			activty.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	_context.startActivity(intent);
		}
    }  
    
    /**
     * Same launch pattern, selecting the renewal popup for postpaid WIFI subscribers.
     */
    private void Renew_PostpaidDialog(){
	    Intent intent = new Intent(_context, SubscriptionTransparentActivity.class);
		intent.putExtra("POPUP", "Renew-PostpaidSubscriptionPOPUP");
		intent.putExtra("Message", "");
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		try {
			Activity activty = (Activity) _context;
			activty.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	_context.startActivity(intent);
		}
    }  
    
  /**
   * Sends ADD_ON when the stored "Sub_addon" equals "1" ignoring case. Any other value sends
   * NO_ADD_ON.
   */
  private void AddONDialog(){
  	if(Util.loadSharedPref(_context, "Sub_addon").equalsIgnoreCase("1")){
		    Intent intent = new Intent(_context, SubscriptionTransparentActivity.class);
			intent.putExtra("POPUP", "ADD_ON");
			intent.putExtra("Message", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
			try {
				Activity activty = (Activity) _context;
				activty.startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	      		_context.startActivity(intent);
			}
  	}else{
		    Intent intent = new Intent(_context, SubscriptionTransparentActivity.class);
			intent.putExtra("POPUP", "NO_ADD_ON");
			intent.putExtra("Message", "");
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
		try {
			Activity activty = (Activity) _context;
			activty.startActivityForResult(intent, 1);
		} catch (Exception e) {
			e.printStackTrace();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
  			_context.startActivity(intent);
		}
  	}
  }        
 

	/**
	 * Posts a fixed form body to the given URL, stores the raw reply in Content or the failure
	 * message in Error, and acts on the last JSON object of the reply on the UI thread.
	 */
	private class Subscription_Status extends AsyncTask < String, Void, Void > {
		private String Content;
		String user_status = "", user_subType = "", user_userType = "", user_uTypeMsg = "";
		/**
		 * Built when the task is constructed, so creating the task with a non-Activity context
		 * throws ClassCastException before execute runs.
		 */
		private ProgressDialog Dialog = new ProgressDialog((Activity) _context);
		private final HttpClient Client = new DefaultHttpClient();
		/**
		 * Stays null on success. onPostExecute uses it to choose between parsing the reply and
		 * showing the network alert.
		 */
		private String Error = null;
		String data = "";

		@Override
		protected void onPreExecute() {
			Dialog.setMessage("Please wait, while we process your subscription request.");
			Dialog.setCancelable(true);
			Dialog.setCanceledOnTouchOutside(false);
			// Cancelling the progress dialog also cancels the task. AsyncTask then calls
			// onCancelled instead of onPostExecute, so no response handling runs.
			Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					Subscription_Status.this.cancel(true);
				}
			});

			Dialog.show();

			Log.e("MainURL", "run4");
			try {
				// URL-encoding "id" leaves it unchanged, so data becomes "&id=1" and is sent as
				// the request body.
				data = data + "&" + URLEncoder.encode("id", "UTF-8") + "=1";
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		/**
		 * Runs off the UI thread and uses only urls[0]. Each response line is re-joined with "\n"
		 * so the JSON text stays intact.
		 */
		@Override
		protected Void doInBackground(String...urls) {
			Log.e("MainURL", "run5");
			BufferedReader reader = null;
			try {
				// Defined URL where to send data
				URL url = new URL(urls[0]);

				// Send data
				URLConnection conn = url.openConnection();
				// Enabling output makes the request send the body written below; for HTTP
				// connections this turns it into a POST.
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
				wr.write(data);
				wr.flush();
				wr.close();



				// Get the server response 
				reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
				StringBuilder sb = new StringBuilder();
				String line = null;

				// Read Server Response
				while ((line = reader.readLine()) != null) {
					// Append server response in string
					sb.append(line + "\n");
				}

				Content = sb.toString();


			} catch (Exception ex) {
				// Any failure while connecting, writing or reading ends up here, and Content is
				// left unset.
				Error = ex.getMessage();
			} finally {
				try {
					// Also runs when the failure happened before reader was created; whatever
					// close throws is only printed.
					reader.close();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}

			return null;
		}

		/**
		 * Runs on the UI thread. Every path dismisses the progress dialog after its own handling.
		 */
		@Override
		protected void onPostExecute(Void unused) {
			Log.e("MainURL", "run5");
			// When Error is set, the response handling below is skipped and the network-problem
			// alert is shown instead.
			if (Error == null) {
				try {


					Log.v("Recieved", Content);
					// The reply must be a JSON array. Anything else throws and leads to the
					// network-problem alert in the catch.
					JSONArray jsonMainNode = new JSONArray(Content);

					String texttt = jsonMainNode.toString(1);

					Log.v("=========================", texttt);

					int lengthJsonArr = jsonMainNode.length();
					Log.v("lengthJsonArr=============", "" + lengthJsonArr);

					// Each element overwrites the user fields, so only the last one counts. For
					// example, with [{"status":"Success"},{"status":"Subscribed","subType":"ALL"}]
					// the ALL branch runs. An empty array leaves all fields "" and no branch runs.
					for (int i = 0; i < lengthJsonArr; i++) {
						JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

						String status = jsonChildNode.optString("status").toString();
						String subType = jsonChildNode.optString("subType").toString();
						String userType = jsonChildNode.optString("userType").toString();
						String uTypeMsg = jsonChildNode.optString("uTypeMsg").toString();

						user_status = status;
						user_subType = subType;
						user_userType = userType;
						user_uTypeMsg = uTypeMsg;

					}

					// Statuses and sub types other than those checked here do nothing beyond
					// dismissing the progress dialog.
					if (user_status.equalsIgnoreCase("Subscribed")) {
						if (user_subType.equalsIgnoreCase("ALL")) {
							SingletonTrack objectTrack = SingletonTrack.getInstance();
							// Requires _context to be a BaseActivity. A failed cast is caught
							// below and shown as a network problem.
							objectTrack.BCALStart((BaseActivity) _context);
							Util.saveSharedPref(_context, "SUB_sub_type", "ALL");

						} else if (user_subType.equalsIgnoreCase("WBWF")) {
							// WBWF and WAIT poll again by starting a new task, which shows its own
							// progress dialog while this one is dismissed.
							String MainURL = URLs.getMainURL(_context) + "&menu=Subscription_Status";
							Log.e("MainURL", MainURL + "main");
							new Subscription_Status().execute(MainURL);
							Log.e("MainURL", "run3");

						} else if (user_subType.equalsIgnoreCase("WIFI")) {
							alertdialog(user_uTypeMsg);
						}

					} else if (user_status.equalsIgnoreCase("Success")) {
						if (user_subType.equalsIgnoreCase("BUCK")) {
							SingletonTrack objectTrack = SingletonTrack.getInstance();
							objectTrack.BCALStart((BaseActivity) _context);
							Util.saveSharedPref(_context, "SUB_sub_type", "BUCK");
							alertdialog(user_uTypeMsg);

						} else if (user_subType.equalsIgnoreCase("WAIT")) {
							String MainURL = URLs.getMainURL(_context) + "&menu=Subscription_Status";
							Log.e("MainURL", MainURL + "main");
							new Subscription_Status().execute(MainURL);
							Log.e("MainURL", "run3");

						} else if (user_subType.equalsIgnoreCase("PAYG")) {
							alertdialog(user_uTypeMsg);
						}
					}
					// Dismissed only on the success path; the catch and else branches dismiss on
					// their own.
					if (Dialog.isShowing()) Dialog.dismiss();	



				} catch (Exception e) {

					e.printStackTrace();

					// Shown for JSON errors and for any other exception thrown while handling the
					// reply, including failed casts. It cannot be cancelled, so it closes only
					// through Ok.
					AlertDialog.Builder builder = new AlertDialog.Builder((Activity) _context);
					builder.setMessage("Network Problem Please try again later").setTitle(R.string.dialog_name);
					builder.setCancelable(false);
					builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int id) {

						}
					});
					AlertDialog alert = builder.create();
					alert.show();
					if (Dialog.isShowing()) Dialog.dismiss();
				}
			} else {
				// The network-error path shows the same text through alertdialog, with the network
				// dialog title.
				alertdialog("Network Problem Please try again later");
				if (Dialog.isShowing()) Dialog.dismiss();
			}

		}
	}
   
   
            
  /**
   * Looks up the app's default shared preferences for the given context and stores both in fields
   * for the helper that called it.
   */
  private void getSharedPref(Context context) {
		this.context = context;
		this.preferences = PreferenceManager.getDefaultSharedPreferences(this.context);
	}
	
	/**
	 * commit writes synchronously on the calling thread before returning.
	 */
	public void saveSharedPref(Context context, String key, String value) { 
		getSharedPref(context);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(key, value);
		editor.commit();
	}
	

	 /**
	  * Removes the key and commits; removing a key that does not exist leaves the preferences
	  * unchanged.
	  */
	 public void deleteSharedPref(Context context, String key) { 
			getSharedPref(context);
			SharedPreferences.Editor editor = preferences.edit();
			editor.remove(key);
			editor.commit();
	 }
	

	 public  String loadSharedPref(Context context, String key) {
		getSharedPref(context);
		// A missing key yields "unsub" rather than null or an empty string.
		String value = preferences.getString(key,"unsub");
		return value;
	}
}
