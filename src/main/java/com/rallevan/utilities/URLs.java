package com.rallevan.utilities;

import android.content.Context;

import com.rallevan.mobileworld.BaseActivity;

/**
 * Builds every web service address. The hosts are the ones BaseActivity names, unless the setting
 * "ServerURL" (for example http://127.0.0.1:8080/) points the app at another server.
 */
public class URLs {

	static Context appContext;

	public static void setContext(Context context) {
		appContext = context.getApplicationContext();
	}

	/** Replaces the host of a fixed address by the server that the setting names. */
	public static String onServer(Context context, String url) {
		String server = context == null ? "" : Util.loadSharedPref(context, "ServerURL");
		return server.equals("") ? url : url.replaceFirst("^http://[^/]+/", server);
	}

	private static String main(Context context, String md5) {
		return onServer(context, BaseActivity.API) + BaseActivity.ClassPHP + "msisdn=" + md5 + "&menu=";
	}

	/** Ends in "menu=", so both a menu name and "&menu=NAME" may follow; the server takes the last. */
	public static String getMainURL(Context context) {
		return main(context, Util.getMSISDNMD5(context));
	}

	public static String getTrackingMain(String md5) {
		return main(appContext, md5) + "tracking";
	}

	public static String getLiveTV(String md5) {
		return main(appContext, "") + "getLiveTV&msisdn=" + md5;
	}

	public static String getFavLiveTV(String md5) {
		return main(appContext, "") + "getFavLiveTV&msisdn=" + md5;
	}

	public static String getRadio(String md5) {
		return main(appContext, md5) + "getRadio";
	}

	public static String getPSL(String md5) {
		return main(appContext, md5) + "getPSL";
	}

	public static String getPSLmatch_highlights(String md5, String matchID) {
		return main(appContext, md5) + "getPSLmatch_highlights&matchID=" + matchID;
	}

	public static String getVOD(String md5) {
		return main(appContext, md5) + "getVOD";
	}

	public static String getNews(String md5) {
		return main(appContext, md5) + "getNews";
	}

	public static String getSeriesHighlights(String md5, String seriesID) {
		return main(appContext, md5) + "getSeriesHighlights&seriesID=" + seriesID;
	}

	/** A file of the cricket data service, e.g. "fixtures_12.json". */
	public static String getCricket(String file) {
		return onServer(appContext, BaseActivity.url) + file;
	}
}
