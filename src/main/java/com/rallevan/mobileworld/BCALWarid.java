/*
 * Polls a server on a repeating timer and reacts when it reports a subscription as switched off.
 * StartBCAL checks connectivity, then schedules a task that appends a menu name and the current
 * date to URLs.getMainURL and runs a new AsyncTask on each tick. StopBCAL cancels that timer and
 * reopens the gate in Util.mRunning. The AsyncTask posts a fixed id field, reads the reply in the
 * background, then on the UI thread parses it as a JSON array, stores the Addon value and, on
 * status OFF, stops tracking, downgrades the saved subscription type and broadcasts
 * "bandwidthEnd".
 */
package com.rallevan.mobileworld;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class BCALWarid {

    /**
     * Static, so the Activity passed to the most recent constructor is the one used by every
     * instance and every task.
     */
    static Activity act;
    /**
     * Null while no polling runs; StartBCAL only builds a timer when this is null, so an instance
     * never holds two.
     */
    Timer Bacaltimer;

    public BCALWarid(Activity _act) {
        act = _act;
    }


     public void StartBCAL() {
        Log.e("MainURL ", "StartBCAL");
        // Util.mRunning works as a one-shot gate. It is cleared once a connection lets the timer
        // start, so later calls do nothing until StopBCAL sets it back to true.
        if (Util.mRunning && Network_Check()) {
            Util.mRunning = false;
            if (Bacaltimer == null) {
                Bacaltimer = new Timer();
                // The first run fires at once (delay 0), then repeats every OT_Time milliseconds
                // from shared preferences; Long.parseLong throws NumberFormatException if that
                // preference is not a numeric string.
                Bacaltimer.scheduleAtFixedRate(new TimerTask() {

                    @Override
                    public void run() {
                        String getIP = BaseActivity.getDate();
                        String MainURL = URLs.getMainURL(act) + "&menu=BCAL_WARID&date=" + getIP;
                        // Replaces every space in the whole URL, so a date value such as "a b" is
                        // sent as "a|b" and the URL holds no raw spaces.
                        MainURL= MainURL.replaceAll(" ", "|");
                        Log.e("MainURL ", MainURL);
                        // A fresh task is created on each tick because an AsyncTask instance can
                        // be executed only once.
                        new GetSubscription_detail().execute(MainURL);
                    }
                }, 0, Long.parseLong(Util.loadSharedPref(act, "OT_Time")));
            }
        }
    }

    public void StopBCAL() {
        // The gate is reopened first so a later StartBCAL can schedule again even if no timer
        // existed.
        Util.mRunning = true;
        if (Bacaltimer != null) {
            Bacaltimer.cancel();
            // A cancelled Timer cannot schedule new tasks, so the field is nulled to make
            // StartBCAL build a new one.
            Bacaltimer.purge();
            Bacaltimer = null;
        }
    }

    public boolean Network_Check() {
        final ConnectivityManager conMan = (ConnectivityManager) act.getApplicationContext().getSystemService(act.getApplicationContext().CONNECTIVITY_SERVICE);
        //wifi
        NetworkInfo wifiInfo = conMan.getNetworkInfo(1);
        NetworkInfo.State wifi = wifiInfo != null ? wifiInfo.getState() : null;

        //mobile (absent on devices without a mobile radio)
        NetworkInfo mobileInfo = conMan.getNetworkInfo(0);
        NetworkInfo.State mobile = mobileInfo != null ? mobileInfo.getState() : null;
        // Either transport being connected is enough; a null state, meaning that network type is
        // absent, counts as not connected.
        if (wifi == NetworkInfo.State.CONNECTED || mobile == NetworkInfo.State.CONNECTED) {
            return true;
        } else {
            return false;
        }


    }


    /**
     * State is per task: Content holds the reply text, Error the exception message if the request
     * failed, and data the form body.
     */
    private class GetSubscription_detail extends AsyncTask<String, Void, Void> {
        private final HttpClient Client = new DefaultHttpClient();
        private String Content;
        private String Error = null;
        String data = "";

        protected void onPreExecute() {
            try {
                // Yields the body "&id=1", which is posted with its leading ampersand.
                data += "&" + URLEncoder.encode("id", "UTF-8")
                        + "=" + URLEncoder.encode("1", "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        // Call after onPreExecute method
        protected Void doInBackground(String... urls) {

            BufferedReader reader = null;

            try {
                URL url = new URL(urls[0]);
                // Send POST data request
                URLConnection conn = url.openConnection();
                // Enabling output makes the request a POST; the body must be written and closed
                // before getInputStream sends it and reads the reply.
                conn.setDoOutput(true);
                OutputStreamWriter wr = new OutputStreamWriter(
                        conn.getOutputStream());
                wr.write(data);
                wr.flush();
                wr.close();

                // Get the server response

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
                Log.e("Content", "*" + Content + "*");

            } catch (Exception ex) {
                // Any failure, such as a malformed URL or an I/O error, leaves Content null and
                // records the message so onPostExecute skips parsing.
                Error = ex.getMessage();
            } finally {
                try {
                    reader.close();
                } catch (Exception ex) {
                }
            }

            return null;
        }


        protected void onPostExecute(Void unused) {

            if(Error == null){
                try {
                    Log.v("Recieved", Content);
                    String status = "";
                    String addon = "";
                    int rem_data = 0;
                    JSONArray jsonMainNode = new JSONArray(Content);

                    jsonMainNode.toString(1);

                    int lengthJsonArr = jsonMainNode.length();

                    // Each element overwrites status and addon, so only the last object's values
                    // count; an empty array leaves both as "", which saves an empty Sub_addon and
                    // matches neither ON nor OFF.
                    for (int i = 0; i < lengthJsonArr; i++) {
                        JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);
                        status = jsonChildNode.optString("status").toString();

                        addon = jsonChildNode.optString("Addon").toString();
                        Log.e("rem_data", "rem_data" + rem_data);
                    }
                    if (Error != null) {
                        Log.d("bandwidthEnd", "bandwidthEnd else Error");
                        Log.e("Error", "Error");
                    } else {
                        Log.d("bandwidthEnd", "bandwidthEnd else OFF");
                        Util.saveSharedPref(act, "Sub_addon", addon);

                        if (status.equalsIgnoreCase("ON")) {
                            // Subscription still active, nothing to do
                        } else if (status.equalsIgnoreCase("OFF")) {

                            SingletonTrack objectTrack = SingletonTrack.getInstance();
                            //Stop Tracking here
                            objectTrack.BCALStop();
                            // Downgrade mapping: BUCK becomes PAYG and ALL becomes WIFI; any other
                            // type is left unchanged.
                            if (Util.loadSharedPref(act, "SUB_sub_type").equalsIgnoreCase("BUCK")) {
                                Util.saveSharedPref(act, "SUB_sub_type", "PAYG");
                            } else if (Util.loadSharedPref(act, "SUB_sub_type").equalsIgnoreCase("ALL")) {
                                Util.saveSharedPref(act, "SUB_sub_type", "WIFI");
                            }

                            //Send Broadcast to close bandwidth Activity
                            Log.d("bandwidthEnd", "bandwidthEnd OFF");
                            // Any receiver registered for the action "bandwidthEnd" gets this
                            // broadcast.
                            Intent intentpr = new Intent("bandwidthEnd");
                            act.sendBroadcast(intentpr);

                        }
                    }
                } catch (Exception e) {
                    // A reply that is not a JSON array of objects ends here and is only printed,
                    // so neither Sub_addon nor the subscription type is saved.
                    e.printStackTrace();
                }
            }

        }
    }
}
