/*
 * Reacts to connectivity broadcasts by recording the current network kind in
 * Util.NetworkStatusGlobal and telling the app whether it may go on. On mobile data it starts
 * OperatorCheckConnection, which POSTs a small form body to a check URL stamped with getDate() and
 * parses the JSON array reply. From the last element's status it either broadcasts bandwidthEnd or
 * saves the status and broadcasts a 3G error action. On Wi-Fi it broadcasts bandwidthEnd at once.
 * The _context field carries the context from onReceive to the task's onPostExecute.
 */
package com.rallevan.mobileworld;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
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
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;

public class ConnectionChangeReceiver extends BroadcastReceiver 
{
    /**
     * Set on every onReceive and read later, on the UI thread, by onPostExecute to save
     * preferences and send broadcasts.
     */
    Context _context;
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		Log.e("ConnectionChangReceiver", "ConnectionChange");
		   _context = context;
		
        ConnectivityManager nInfo = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		WifiManager mainWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		// A device without a mobile radio has no mobile network info.
		boolean mobile = nInfo.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null && nInfo.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).isConnectedOrConnecting();
		boolean wifi = nInfo.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
		System.out.println(mobile +" net "+wifi);
		// Mobile is tested first, so when both report connected or connecting only the server
		// check runs; when neither does, nothing is broadcast and NetworkStatusGlobal keeps its
		// old value.
		if(mobile==true)
		{
			// Set to 3g before the server answers; onPostExecute sets it again only when the
			// status is YES.
			Util.NetworkStatusGlobal= "3g";
			// Ask the server whether the mobile network supports the service
			 String operatorcheckURL = URLs.onServer(context, "http://203.0.113.10/vcmh/api/function_news.php?operator=warid&apk_ver=23&menu=CheckUserNetwork&operator=warid&apk_ver=23&dt="+getDate()); 
			  Log.e("MainURL", "CheckUserNetwork " + operatorcheckURL);
			    // The check runs off the main thread, so onReceive returns before any reply
			    // arrives.
			    new OperatorCheckConnection().execute(operatorcheckURL); 	
		}else if(wifi)
		{
			 Util.NetworkStatusGlobal = "wifi";
   		  	    Intent intentpr = new Intent("bandwidthEnd");
	            _context.sendBroadcast(intentpr);
		 }
	}
	
	
	/**
	 * Formats the current local time as a 14-digit string: four-digit year, then two digits each
	 * for month, day, 24-hour hour, minute and second, used as the dt value of the check URL.
	 */
	public static String getDate()
	   {
	   DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	   Date date = new Date();
	   System.out.println(dateFormat.format(date));
	   
	   // Formats the same Date object again, so the returned text matches the printed one.
	   return dateFormat.format(date);

	   }
	
	
	
	
	 /**
	  * Runs the network check in the background and acts on its JSON reply in onPostExecute;
	  * Content and Error pass the outcome from one phase to the next.
	  */
	 private class OperatorCheckConnection extends AsyncTask<String, Void, Void> 
     {
         private final HttpClient Client = new DefaultHttpClient();
         private String Content;
         private String Error = null;
         /**
          * Form body sent as the POST payload, filled in onPreExecute.
          */
         String data = "";
         String status;
         
         protected void onPreExecute() 
         {
        	 Log.e("MainURL", "run4");
             
             try {
                   // Set Request parameter
                   data +="&" + URLEncoder.encode("id", "UTF-8") + "=" +"1";
                 } catch (UnsupportedEncodingException e1) {
                   e1.printStackTrace();
                 }
         }

         // Call after onPreExecute method
         protected Void doInBackground(String... urls) 
         {
        	 Log.e("MainURL", "run5");
             BufferedReader reader = null;

             try 
             {      
                  // Defined URL  where to send data
                  URL url = new URL(urls[0]);

                  // Send POST data request

                  URLConnection conn = url.openConnection(); 
                  // With output enabled, the connection sends the request as a POST carrying data
                  // as its body.
                  conn.setDoOutput(true); 
                  OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
                  wr.write(data);
                  wr.flush();
                  // The body must be written and closed before getInputStream, which sends the
                  // request and waits for the reply.
                  wr.close();

                  // Get the server response

                  reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                  StringBuilder sb = new StringBuilder();
                  String line = null;

                  // Read Server Response
                  while((line = reader.readLine()) != null)
                        {
                               // Append server response in string
                               sb.append(line + "\n");
                        }

                  // Append Server Response To Content String 
                  Content = sb.toString();
                } 
             catch(Exception ex)
             {
                  // Any failure leaves Content null and sets Error, so onPostExecute skips
                  // parsing.
                  Error = ex.getMessage();
                  ex.printStackTrace(); 
              }
             finally
             {
                 try
                   {
              
                       // reader is still null when the failure came before the reply was opened;
                       // the empty catch absorbs that as well as close errors.
                       reader.close();    
                   }
               catch(Exception ex) {}
             } 
             return null;
           } 

           protected void onPostExecute(Void unused) 
           {
        	   Log.e("MainURL", "run5");

              if (Error != null) 
              {
            	  Log.e("subscription_subscheck ", Error+"2222222222222222222222222");
            	
              }
              else 
              {
            	  String OutputData = ""; 
                   try
                   {
                  	     Log.v("Recieved", Content);
                  	   // The reply must be a JSON array of objects; a parse error falls to the
                  	   // catch below and nothing is broadcast.
                  	   JSONArray jsonMainNode = new JSONArray(Content);
                  	   String texttt = jsonMainNode.toString(1);
                  	   Log.v("=========================", texttt);
                  	   int lengthJsonArr = jsonMainNode.length();  
                  	   Log.v("lengthJsonArr=============", lengthJsonArr+"");

                  	   // Each element overwrites status, so only the last one decides: a reply of
                  	   // a NO element followed by a YES element counts as YES.
                  	   for(int i=0; i < lengthJsonArr; i++) 
                  	   {                     
                  	        /****** Get Object for each JSON node.***********/        
                  		   
                  		   status = jsonMainNode.getJSONObject(i).optString("status").toString();
                  	     
                  	     Log.e("OutputData",OutputData +status);	  
                  		

                  	  }//end for loop
                  	   // Compared without regard to case; any value other than YES, including the
                  	   // empty string optString gives for a missing key, means unsupported.
                  	   if(!status.equalsIgnoreCase("YES"))
                  	   {
                  		   Log.e("Show3gError", "Show3gError");
                  	      Intent intentpr = new Intent("WaridMediaWorldShow3gError");
   		                  // The failing status is saved under Show3gError before the broadcast, so
   		                  // receivers can read it back.
   		                  Util.saveSharedPref(_context, "Show3gError", status);
   		                  _context.sendBroadcast(intentpr);
                  	   }
                  	   else 
                  	   {
                  		   Util.NetworkStatusGlobal= "3g";
                  		Intent intentpr = new Intent("bandwidthEnd");
   			            _context.sendBroadcast(intentpr);	 
                  	   }
                    } 
                    catch (Exception e) 
                    {
                         e.printStackTrace();
            	    
                    }
              }
           }
	 }
}
