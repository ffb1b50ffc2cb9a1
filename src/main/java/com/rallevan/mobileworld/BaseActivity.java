/*
 * Base activity for the app's screens. On creation it hides the action bar, records device and OS
 * details, tints the status bar, and turns the screen density and width into a resource-folder
 * label and a resolution string held in static fields. While the screen is visible it listens for
 * two broadcasts. onResume and onPause check the top running task to see when the app leaves or
 * returns to the foreground, keeping a "Background" flag in shared preferences so tracking
 * restarts on return and stops, after a data-usage report is sent, on leaving. Many static fields
 * and key names serve as shared state for other screens.
 */
package com.rallevan.mobileworld;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.rallevan.utilities.TelephonyInfo;
import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Subclasses inherit the lifecycle handling below, so any override of onCreate, onResume or
 * onPause must call super or the density fields, receivers and tracking steps are skipped.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Gates printLog; while false, printLog writes nothing.
     */
    static Boolean debugging = false;

    /**
     * Pixel size of the default display, rewritten by every onCreate, so the most recently created
     * activity's values win.
     */
    static int width, height;
    /**
     * Empty until onCreate stores the result of getDeviceMAC.
     */
    public static String deviceMac = "";
    public static HashMap<String, HashMap<String, String>> TodayliveMatch;
    /**
     * Null until the first onCreate. After that it holds a lower-case folder-style label such as
     * "xhdpi", which setDimensions can replace.
     */
    private static String Dimensions;
    /**
     * Holds the literal "resolution" until onCreate replaces it with a pixel-width string such as
     * "720".
     */
    public static String resolution = "resolution";
    public DrawerLayout mDrawerLayout;
    public static ArrayList<HashMap<String, String>> Tvlist;
    public RelativeLayout rlSideMenu;
    public static Boolean commingFromFavourite = false;
    /**
     * Final, so the API base is composed once from IP at class load.
     */
    public static final String IP = "203.0.113.10",
            API = "http://" + IP + "/vcmh/api/";
    public static final String ClassPHP = "function_news.php?operator=warid&apk_ver=23&";
    public static String Serialnumber = "";

    /**
     * Data-file path on the same host as API.
     */
    public static final String crick_url = "http://" + IP + "/vccp/api/data_files/";
    public static String Device_model;
    public static String User_sub_check;
    public static String OS_version;
    public static String OS_API;
    public static String MainURL;
    public static LinkedList<HashMap<String, String>> graphrItems_in1;
    public static LinkedList<HashMap<String, String>> graphrItems_in2;
    public static LinkedList<HashMap<String, String>> headerMenuItems;
    TelephonyManager telephonyManager;
    /**
     * Per-instance URLs that stay null until a setter is called. Each activity instance has its
     * own copies, unlike the static fields.
     */
    private String URL_RECENT, URL_NEWS,
            URL_LIVEGraph,
            URL_STATS,
            URL_FIXTURENEXT, URL_FIXTUREPREV, URL_FIXTURE,
            URL_PROFILE, URL_Header, URL_Pool, URL_Knockout,
            URL_Highlight, URL_BIO, URL_CAREER,
            URL_DOFOLLOW, URL_HallOfFame, URL_SERIES, URL_SETTINGS,
            URL_SCOREBOARD,
            URL_LIVESCORE;

    public static Typeface fontsStyle;
    ConnectionDetector cdt;

    /**
     * Shared key names. Several carry the same value, for example TAG_MATCHNO, TAG_TEAMID and
     * TAG_SCMATCHID are all "matchID", so lookups with any of them hit the same entry.
     */
    public static String TAG_seriesID = "seriesID",
            TAG_seriesName = "seriesName",
            TAG_seriesType = "seriesType",
            TAG_MATCHNO = "matchID",
            TAG_SERIES = "series",
            TAG_POOL = "pool",
            TAG_TEAM1NAME = "team1_name",
            TAG_TEAM2NAME = "team2_name",
            TAG_TEAM1ICON = "team1_icon",
            TAG_TEAM2ICON = "team2_icon",
            TAG_TEAM1SCORE = "Score_team1",
            TAG_TEAM2SCORE = "Score_team2",
            TAG_TEAM1SCORE2 = "Score_team1_2",
            TAG_TEAM2SCORE2 = "Score_team2_2",
            TAG_MATCHSTATUS = "match_status",
            TAG_MATCHDETAIL = "match_details",
            TAG_MATCHDATE = "match_date",
            TAG_MATCHVENUE = "match_venue",
            TAG_MATCHCITY = "match_city",
            TAG_MATCHGROUNDIMAGE = "Ground_image",
            TAG_MATCHlive_tv = "live_tv",
            TAG_Batting_team = "batting_team",
            TAG_matchStatemen = "match_statement";
    //info Screen

    public static String TAG_TEAMID = "matchID",
            TAG_TEAMNAME = "team_name";


    //=========================//
    //Live_Matches_fragemnt_Main
    //=========================//

    public static String TAG_LIVEDATE = "match_date",
            TAG_LIVETNAME1 = "team1_name",
            TAG_LIVETNAME2 = "team2_name",
            TAG_LIVETEAMSCORE1 = "Score_team1",
            TAG_LIVETEAMSCORERATE1 = "RR_team1",
            TAG_LIVETEAMSCORE2 = "Score_team2",
            TAG_LIVETEAMSCORERATE2 = "RR_team2",
            TAG_LIVEMATCHSTATUS = "match_statement",
            TAG_team1_icon = "team1_icon",
            TAG_team2_icon = "team2_icon",
            TAG_batting_team = "batting_team",
            TAG_MATCH_TYPE = "match_type",
            TAG_LIVETEAMSCORE1_2 = "Score_team1_2",
            TAG_LIVETEAMSCORE2_2 = "Score_team2_2";

    //Scorecard Page

    public static String TAG_SCMATCHID = "matchID",
            TAG_SCINNING = "inning",
            TAG_SCSCORECARD = "scorecard",
            TAG_SCPLAYERNAME = "playername",
            TAG_SCRUN = "runs",
            TAG_SCBALLS = "balls",
            TAG_SCFOURS = "fours",
            TAG_SCSIXES = "sixes",
            TAG_SCSRATE = "strikerate",
            TAG_SCOVER = "overs",
            TAG_SCWICKETS = "wickets",
            TAG_SCMAIDENS = "maidens",
            TAG_ECONOMY = "economy",
            TAG_dismissal_details = "dismissal_details";


    //Status_fragemnt_

    public static String TAG_TEAMNAM = "teamname",
            TAG_INNINGS = "innings",
            TAG_OVERS = "overs",
            TAG_RUNS = "runs",
            TAG_WICKETS = "wickets";
    public static String TAG_total_Score = "total_Score";

    //=========================//
    //Stats_fragement_Main
    //=========================//

    public static String  ip="http://203.0.113.11/",
    url = ip +"vccp/api/data_files/",
    trackingURL1 = ip+"vccp/api/function_news.php?",
    teamIcon_url = ip+"vccp/api/images/team/",
    url_liveData = trackingURL1+"menu=getFile&mid=",
    image_url = ip+"vccp/api/images/ground/",
    url_gcm = ip +"vccp/api/cricfreakgcm/";

    //=========================//
    //Schudual_Fixture_fragemnt_Past
    //=========================//
    public static String TAG_MATCHTYPE = "matchType",
            TAG_LASTWICKET = "LastWicket";
    /**
     * Static holder used by getSearchdata and setSearchdata. The setter stores the given list
     * reference itself, so later changes to that list show through the getter.
     */
    static List<HashMap<String, String>> searchTagList_Var;
    /**
     * Builds a new Typeface from the asset on every call and stores it in the shared fontsStyle
     * field, so whichever TypeFace_ helper ran last decides what fontsStyle holds.
     */
    public static void TypeFace_headingFont(TextView tv, AssetManager asm) {
        fontsStyle = Typeface.createFromAsset(asm, "futuraltbookregular.otf");
        tv.setTypeface(fontsStyle);
    }

    public static List<HashMap<String, String>> getSearchdata() {
        return searchTagList_Var;
    }

    public static void setSearchdata(List<HashMap<String, String>> searchTagList) {
        BaseActivity.searchTagList_Var = searchTagList;
    }

    public void setURL_SCOREBOARD(String uRL_SCOREBOARD) {
        this.URL_SCOREBOARD = uRL_SCOREBOARD;

    }


    public String getURL_SCOREBOARD() {
        return this.URL_SCOREBOARD;
    }

    /**
     * Reads the MAC of the current Wi-Fi connection info and logs it. It needs the Wi-Fi state
     * permission to read it.
     */
    protected String getDeviceMAC() {
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        WifiInfo wInfo = wifiManager.getConnectionInfo();
        String macAddress = wInfo.getMacAddress();
        Log.e("DeviceMAC", "macAddress " + macAddress);
        return macAddress;
    }


    /**
     * The order matters: layout and device fields are set first, then the telephony manager, which
     * onPause and telco_Info dereference, and last the density mapping that fills Dimensions and
     * resolution.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_base);
        deviceMac = getDeviceMAC();

        // Both branches set the same release and model. Only the API-level string differs: the
        // numeric SDK_INT on API 9 and up, the older SDK string otherwise.
        if (Build.VERSION.SDK_INT >= 9) {
            OS_version = Build.VERSION.RELEASE;
            OS_API = "" + Build.VERSION.SDK_INT;
            Device_model = Build.MODEL;
        } else {
            OS_version = Build.VERSION.RELEASE;
            OS_API = "" + Build.VERSION.SDK;
            Device_model = Build.MODEL;
        }
        // setStatusBarColor exists from API 21. The translucent flag must be cleared and the
        // system-bar-backgrounds flag added, or the color is not drawn.
        if (android.os.Build.VERSION.SDK_INT >= 21) {

            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.redstatusbar));
        }
        // Kept in cdt because mReceiver calls SpecialCase on it later.
        cdt = new ConnectionDetector(this);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;
        Log.e("width x height", "width x height" + width + "x" + height);
        Log.e("width", "" + width);
        telephonyManager = ((TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));
        // First pass turns densityDpi into an upper-case label. The resolution set for LDPI is
        // overwritten by the second pass. Densities without a case, such as 420 dpi, fall to
        // default and are treated as XXXHDPI.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                Dimensions = "LDPI";
                resolution = "320";
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                Dimensions = "MDPI";
                break;
            case DisplayMetrics.DENSITY_HIGH:
                Dimensions = "HDPI";
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                Log.e("DENSITY_EXTRA_HIGH", "DENSITY_XTRA_HIGH");
                Dimensions = "XHDPI";
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                Log.e("DENSITY_EXTRA_HIGH", "DENSITY_XXTRA_HIGH");
                Dimensions = "XXHDPI";
                break;

            case DisplayMetrics.DENSITY_XXXHIGH:
                Log.e("DENSITY_EXTRA_HIGH", "DENSITY_XXXTRA_HIGH");
                Dimensions = "XXXHDPI";
                break;

            default:
                Log.e("DENSITY_EXTRA_HIGH", "DENSITY_XTRA_HIGH");
                Dimensions = "XXXHDPI";
                break;
        }
        // Second pass maps the label to a folder name and resolution. LDPI and MDPI both become
        // "hdpi"/"320", XHDPI becomes "xhdpi"/"720", XXHDPI "xxhdpi"/"1080", and XXXHDPI
        // (including unknown densities) "xxxhdpi"/"1440".
        if (Dimensions.equalsIgnoreCase("LDPI")) {
            Dimensions = "hdpi";
            resolution = "320";
        } else if (Dimensions.equalsIgnoreCase("MDPI")) {
            Dimensions = "hdpi";
            resolution = "320";
        } else if (Dimensions.equalsIgnoreCase("HDPI")) {

            // Only the HDPI bucket also looks at width, with strict bounds. Width 540 gives
            // "hdpi_540"/"540". Widths 480, 500 and 580 all end in "hdpi"/"480", since 500 and 580
            // fail both ranges and reach the else branch.
            if (width > 450 && width < 500) {
                Dimensions = "hdpi";
                resolution = "480";
            } else if (width > 500 && width < 580) {
                Dimensions = "hdpi_540";
                resolution = "540";
            } else {
                Dimensions = "hdpi";
                resolution = "480";
            }
        } else if (Dimensions.equalsIgnoreCase("XHDPI")) {
            Dimensions = "xhdpi";
            resolution = "720";
        } else if (Dimensions.equalsIgnoreCase("XXHDPI")) {
            Dimensions = "xxhdpi";
            resolution = "1080";
        } else if (Dimensions.equalsIgnoreCase("XXXHDPI")) {

            Dimensions = "xxxhdpi";
            resolution = "1440";
        } else {
            Dimensions = "xxhdpi";
            resolution = "1080";
        }

    }

    /**
     * Empty callback that subclasses can override to receive a result string and its key.
     */
    public void onTaskComplete(String result, String key) {

    }

    public void setURL_LIVESCORE(String uRL_LIVESCORE) {
        URL_LIVESCORE = uRL_LIVESCORE;

    }

    /**
     * Logs at info level with the tag repeated in front of the body, for example tag "X" and body
     * "1" log "X1", but only while debugging is true.
     */
    public static void printLog(String tag, String strBody) {
        if (debugging == true) {
            Log.i(tag, tag + strBody);
        }
    }

    public void setURL_FIXTUREPREV(String uRL_FIXTUREPREV) {
        this.URL_FIXTUREPREV = uRL_FIXTUREPREV;

    }

    public String getURL_FIXTURE() {
        return this.URL_FIXTURE;

    }

    public void setURL_FIXTURENEXT(String uRL_FIXTURENEXT) {
        this.URL_FIXTURENEXT = uRL_FIXTURENEXT;

    }


    public String getURL_FIXTUREPREV() {
        return this.URL_FIXTUREPREV;

    }

    public String getURL_FIXTURENEXT() {
        return this.URL_FIXTURENEXT;

    }



    public void setURL_FIXTURE(String uRL_FIXTURE) {
        this.URL_FIXTURE = uRL_FIXTURE;

    }





    /**
     * Same asset as TypeFace_bodyFont plus the BOLD style flag. Android draws a synthetic bold if
     * the face itself is not bold.
     */
    public static void TypeFace_bodyFont_bold(TextView tv, AssetManager asm) {
        fontsStyle = Typeface.createFromAsset(asm, "futura_medium.otf");
        tv.setTypeface(fontsStyle, Typeface.BOLD);

    }

    public static void TypeFace_headingFont_bold(TextView tv, AssetManager asm) {
        fontsStyle = Typeface.createFromAsset(asm, "futura_medium.otf");
        tv.setTypeface(fontsStyle);

    }

    public static void TypeFace_AppleSDGothicNeo_LightFont(TextView tv,
                                                           AssetManager asm) {
        fontsStyle = Typeface.createFromAsset(asm,
                "AppleSDGothicNeo_Light.otf");
        tv.setTypeface(fontsStyle);

    }
    /**
     * Skips the manufacturer prefix when the model already starts with it, for example "Acme" with
     * model "Acme X1" gives "Acme X1", and with model "X1" gives "Acme X1". The check is
     * case-sensitive.
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }



    public static void TypeFace_bodyFont(TextView tv, AssetManager asm) {
        fontsStyle = Typeface.createFromAsset(asm, "futura_medium.otf");
        tv.setTypeface(fontsStyle);

    }

    public static ArrayList<HashMap<String, String>> getTvlist() {
        return Tvlist;
    }

    public static void setTvlist(ArrayList<HashMap<String, String>> tvlist) {
        Tvlist = tvlist;
    }

    public static String getDimensions() {
        return Dimensions;
    }

    /**
     * Returns only the static field, which is null in a fresh process until setUser_sub_check
     * runs. The shared-preference copy is not read here.
     */
    public static String getUser_sub_check(){
        return User_sub_check;
    }
    /**
     * Writes both the static field and shared preferences under the same key, so the value
     * outlives the process through preferences.
     */
    public  void setUser_sub_check(String sub_check){
        User_sub_check=sub_check;
        Util.saveSharedPref(this,"User_sub_check",sub_check);
    }

    public void setDimensions(String dimensions) {
        Dimensions = dimensions;
    }

    /**
     * Registered only between onResume and onPause. It shows a dialog that cannot be cancelled,
     * with the message text loaded from the "Show3gError" preference. Pressing Ok finishes every
     * activity in this task's affinity.
     */
    BroadcastReceiver receiver_3gError = new BroadcastReceiver(){
        @Override
        public void onReceive(Context ctxt, Intent intent){
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);

            builder.setMessage(Util.loadSharedPref(BaseActivity.this, "Show3gError")).setTitle(R.string.app_name);
            builder.setCancelable(false);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    ActivityCompat.finishAffinity(BaseActivity.this);
                }
            });

            // Get the AlertDialog from create()
            AlertDialog alert = builder.create();
            alert.show();
        }
    };

    public void onTerminate() {
        this.onStop();
        this.onDestroy();
        finish();
        System.runFinalizersOnExit(true);
        android.os.Process.killProcess(android.os.Process.myPid());
        super.onDestroy();
        System.exit(0);

    }

    /**
     * Receivers are registered here and unregistered in onPause, so both broadcasts reach this
     * activity only while it is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            registerReceiver(mReceiver, new IntentFilter("ShowSubsDialog"));
            registerReceiver(receiver_3gError, new IntentFilter("WaridMediaWorldShow3gError"));
            // Restarts tracking only on a real return from the background: the top task is this
            // app and onPause earlier stored "Background" as "true". The flag is reset to "false"
            // first, so a second resume does not start tracking again.
            if (isApplicationSentToBackground(BaseActivity.this) == false && Util.loadSharedPref(BaseActivity.this, "Background").equalsIgnoreCase("true")) {
                Log.e("onPause", "onResumeApplicationSentToforeground");
                Util.saveSharedPref(BaseActivity.this, "Background", "false");
                // Tracking restarts only if a start marker "st_data" is stored, that is, the
                // preference is not empty.
                if (!Util.loadSharedPref(BaseActivity.this, "st_data").equalsIgnoreCase("")) {
                    SingletonTrack object = SingletonTrack.getInstance();
                    object.TrackingStart(BaseActivity.this);
                }
        } else {
                Log.e("onPause", "onResumeApp_is_alreadyinForeground");
            }
    } catch (Exception e) {
            e.printStackTrace();
        }
}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
       // All steps share one try. If either unregisterReceiver throws, the background check and
       // the tracking stop are skipped.
       try {
            unregisterReceiver(mReceiver);
            unregisterReceiver(receiver_3gError);
            telephonyManager.listen(new CustomPhoneStateListener(this), PhoneStateListener.LISTEN_NONE);
            // When another package's activity is on top, the app is treated as backgrounded. The
            // flag is stored for onResume, the usage report is sent, and the tracking singleton is
            // stopped and released.
            if (isApplicationSentToBackground(BaseActivity.this)) {

                Log.e("onPause", "onPauseApplicationSentToBackground");
                Util.saveSharedPref(BaseActivity.this, "Background", "true");
                Data_usage();
                SingletonTrack object = SingletonTrack.getInstance();
                object.TrackingStop();
                object.StopSingleton();

}

            else

            {
                Log.e("onPause", "onPauseAppSentToalreadyinForeground");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

}
    public String getURL_LIVESCORE() {
        return this.URL_LIVESCORE;

    }

    /**
     * Gets the app-wide tracker from AppClass. On every call it sets screen and app name, turns on
     * advertising-id collection and automatic activity tracking, then sends one screen-view hit.
     */
    public void tracking(String Screen_Name) {
        Tracker mTracker = ((AppClass) getApplication())
                .getTracker(AppClass.TrackerName.APP_TRACKER);
        mTracker.setScreenName(Screen_Name);
        mTracker.setAppName(getResources().getString(R.string.app_name));

        mTracker.enableAdvertisingIdCollection(true);
        mTracker.enableAutoActivityTracking(true);
        mTracker.send(new HitBuilders.AppViewBuilder().build());

    }

    /**
     * Background task used by Data_usage to send the report URL. The response text goes into
     * Content and any exception message into Error.
     */
    private class Inappnotification extends
            AsyncTask<String, Void, Void> {
        private final HttpClient Client = new DefaultHttpClient();
        private String Error = null;
        private String Content;
        String data = "";
        String[] tv_id_array, tv_name_array, stream_array,
                active_array, image_array;


        /**
         * Runs on the UI thread before doInBackground. It leaves data as "&id=1", since encoding
         * "id" leaves it unchanged, and that string becomes the request body.
         */
        protected void onPreExecute() {
            Log.e("MainURL", "run4");

            try {
                data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + "1";
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }

        /**
         * setDoOutput turns the request into a POST carrying data. The "\A" delimiter makes
         * Scanner read the whole response as a single token. Any failure, including an unreachable
         * host, only sets Error.
         */
        @Override
        protected Void doInBackground(
                String... urls) {
            try {
                java.net.URLConnection conn = new java.net.URL(urls[0]).openConnection();
                conn.setDoOutput(true);
                java.io.OutputStreamWriter wr = new java.io.OutputStreamWriter(conn.getOutputStream());
                wr.write(data);
                wr.flush();
                Content = new java.util.Scanner(conn.getInputStream()).useDelimiter("\\A").next();
            } catch (Exception ex) {
                Error = ex.getMessage();
            }
            return null;
        }

        protected void onPostExecute(Void unused) {
            Log.e("MainURL", "run5");
            if (Error != null) {

            }
        }
    }

    /**
     * Runs only where TrafficStats reports totals. It reads this app's UID byte counters, which
     * count from boot, and stores them as the end values.
     */
    private void Data_usage() {
        if(TrafficStats.getTotalTxBytes() != TrafficStats.UNSUPPORTED){
            ActivityManager activityManager = (ActivityManager) this
                    .getSystemService(Context.ACTIVITY_SERVICE);
            int uid = this.getApplication().getApplicationInfo().uid;
            int myUid = android.os.Process.myUid();


            Log.e("Application UID", "Application" + myUid);
            Log.e("Application UID recived", "Application*" + TrafficStats.getUidRxBytes(myUid) + "*");
            Log.e("Application UID send", "Application*" + TrafficStats.getUidTxBytes(myUid) + "*");
            String recived = Long.toString(TrafficStats.getUidRxBytes(myUid));
            String send = Long.toString(TrafficStats.getUidTxBytes(myUid));

            Util.saveSharedPref(BaseActivity.this, "et_recived_data", recived);
            Util.saveSharedPref(BaseActivity.this, "et_send_data", send);

            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = new Date();
            System.out.println(dateFormat.format(date));

            // Received bytes are end minus the start value "st_recived_data" stored earlier, for
            // example 1,250,000 minus 1,000,000 gives total_data=250000. A missing or non-numeric
            // start value makes parseLong throw, and onPause's catch then skips the tracking stop.
            long total_recieved = Long.parseLong(Util.loadSharedPref(BaseActivity.this, "et_recived_data")) - Long.parseLong(Util.loadSharedPref(BaseActivity.this, "st_recived_data"));
            Util.saveSharedPref(BaseActivity.this, "et_data", dateFormat.format(date));
            // This local variable shadows the static MainURL, which stays unchanged. Preference
            // values go into the query without URL encoding.
            String MainURL = URLs.getTrackingMain(Util.getMSISDNMD5(this)) + "&usdt=app_trck" + "&st=" + Util.loadSharedPref(BaseActivity.this, "st_data") +
                    "&et=" + Util.loadSharedPref(BaseActivity.this, "et_data") + "&start_byte=" + Long.parseLong(Util.loadSharedPref(BaseActivity.this, "st_recived_data")) + "&end_byte=" + Long.parseLong(Util.loadSharedPref(BaseActivity.this, "et_recived_data")) +
                    "&total_data=" + Long.toString(total_recieved) + "&ns=" + com.rallevan.utilities.Util.NetworkStatusGlobal_OLD + "&pri_rand=" + Util.loadSharedPref(BaseActivity.this, "Sub_pri_rand") +0+com.rallevan.utilities.Util.NetworkCounter + "&pack_id=" + Util.loadSharedPref(BaseActivity.this, "pack_id")+"&addon_id="+Util.loadSharedPref(BaseActivity.this, "addon_id");
            // Spaces become '|' because nothing is encoded, so an end time "yyyy-MM-dd HH:mm:ss"
            // is sent as "yyyy-MM-dd|HH:mm:ss".
            MainURL = MainURL.replaceAll(" ", "|");
            new Inappnotification().execute(MainURL);

            Log.e("MainURL", "run3" + MainURL);
        }
    }
    /**
     * Fires on the "ShowSubsDialog" broadcast while the screen is visible. It stops
     * subsribtionTimerService, calls SpecialCase on the detector made in onCreate, and clears
     * HomeActivity.runRadioBg.
     */
    BroadcastReceiver mReceiver = new BroadcastReceiver(){
        @Override
        public void onReceive(Context ctxt, Intent intent){
Intent objIntent = new Intent(BaseActivity.this, subsribtionTimerService.class);
stopService(objIntent);
            cdt.SpecialCase();
            HomeActivity.runRadioBg = false;
        }
    };
    /**
     * Looks only at the single most recent task. The result is true only when that task's top
     * activity belongs to another package; an empty list gives false.
     */
    public boolean isApplicationSentToBackground(final Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Counts only the Wi-Fi and mobile network types. Either one being CONNECTED gives true. A
     * null NetworkInfo counts as not connected, and in that case a dialog is shown and false is
     * returned.
     */
    public boolean Network_Check() {
        boolean Network_Check = false;
        Context context = getApplicationContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);


        android.net.NetworkInfo wifi = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        android.net.NetworkInfo mobile = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if ((wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) || (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)) {
            Network_Check = true;
        } else {
            showNetworkMessage(R.string.network_error, R.string.network_error_message);

        }
        return Network_Check;
    }

    /**
     * The button handler is empty, so pressing it just dismisses the dialog through the default
     * behavior.
     */
    private void showNetworkMessage(int title, int network_message) {


        new AlertDialog.Builder(this).setTitle(title)
                .setMessage(network_message)
                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                }).show();
    }

    /**
     * Needs the telephony manager set in onCreate. Null or empty operator names become "default"
     * so the contains checks below always have a string. It also registers a
     * CustomPhoneStateListener for data-connection state changes.
     */
    public void telco_Info() {


        String NetworkOperatorName = telephonyManager.getNetworkOperatorName().toString();
        String SimOperatorName = telephonyManager.getSimOperatorName();
        String SimPhoneNumber = telephonyManager.getLine1Number();
        String SimSerialNumber = telephonyManager.getSimSerialNumber();
        String Device_Serial = telephonyManager.getDeviceId();
        telephonyManager.listen(new CustomPhoneStateListener(this), PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
        Log.e("Device_Serial", "Device_Serial" + Device_Serial);
        if (NetworkOperatorName == null || NetworkOperatorName.equalsIgnoreCase("")) {
            NetworkOperatorName = "default";
        }
        if (SimOperatorName == null || SimOperatorName.equalsIgnoreCase("")) {
            SimOperatorName = "default";
        }
        // Both names are upper-cased before the contains check, so the match ignores case.
        // Util.Operator gets the fixed operator label when either name matches, and "" otherwise.
        if (NetworkOperatorName.toUpperCase().contains("WARID") || SimOperatorName.toUpperCase().contains("WARID")) {
            Util.Operator = "Warid";
        } else {
            Util.Operator = "";
        }

        // A missing line number is stored as "", while a missing SIM serial is stored as
        // "default".
        if (SimPhoneNumber == null || SimPhoneNumber.equalsIgnoreCase("")) {
            SimPhoneNumber = "";
        }
        if (SimSerialNumber == null || SimSerialNumber.equalsIgnoreCase("")) {
            SimSerialNumber = "default";
        }
        Util.Phonenumber = SimPhoneNumber;
        Util.Serialnumber = SimSerialNumber;
        // Only the dual-SIM flag from TelephonyInfo is copied into Util here.
        TelephonyInfo telephonyInfo= TelephonyInfo.getInstance(this);
        String IMSI_SIM1= telephonyInfo.getImsiSIM1();
        String IMSI_SIM2= telephonyInfo.getImsiSIM2();
        boolean  isSIM1Ready= telephonyInfo.isSIM1Ready();
        boolean isSIM2Ready= telephonyInfo.isSIM2Ready();
        Util.isDualSIM= telephonyInfo.isDualSIM();
    }
    /**
     * Returns a 14-digit timestamp in the device's default time zone, year down to seconds with no
     * separators. The same Date is formatted for both the printout and the return value, so the
     * two always match.
     */
    public static String getDate() {

        DateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date();
        System.out.println(dateFormat.format(date));


        return dateFormat.format(date);

    }
}
