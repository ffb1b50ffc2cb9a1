/*
 * Holds process-wide static state that screens read and write, the JSON key names of the TV and
 * radio services, and helpers over the default SharedPreferences, telephony, sharing and asset
 * fonts. Preferences are written with commit, so a following loadSharedPref sees the value at
 * once. The static fields live only as long as the process.
 */
package com.rallevan.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Shared state of the app, the JSON key names of its web services and small helpers: the default
 * preferences (a missing key reads ""), the user's msisdn hash, sharing and the body fonts.
 */
public class Util {

	public static String content_menu = "";
	public static int pslTabs = 0;
	public static boolean commingFrmMatchdetail = false;
	public static String keywordToSearch = "";
	public static String is_specialVideo = "NO";

	/** Loop flags of WebServiceLoop and WebTADServiceLoop: true while no loop is running. */
	public static boolean mRunning = true;
	public static boolean mRunningTAD = true;

	public static String NetworkStatusGlobal = "";
	public static String NetworkStatusGlobal_OLD = "";
	public static int NetworkCounter = 0;

	public static String Operator = "";
	public static String Phonenumber = "";
	public static String Serialnumber = "";
	public static boolean isDualSIM = false;

	/** Sender of the verification SMS, without country code, and the code it brought. */
	public static final String RECIEVENUMBER = "3000";
	public static String PIN = "";

	/**
	 * JSON key names of the Live TV items in the web service replies.
	 */
	public static final String KEY_TV_tv_id = "tv_id";
	public static final String KEY_TV_image = "image";
	public static final String KEY_TV_stream = "stream";
	public static final String KEY_TV_stream_low = "stream_low";
	public static final String KEY_TV_active = "active";
	public static final String KEY_TV_tv_name = "tv_name";
	public static final String KEY_TV_toperator = "operator";
	public static final String KEY_TV_tv_created = "tv_created";
	public static final String KEY_TV_sort_list = "sort_list";
	public static final String KEY_TV_lock_status = "lock_status";
	public static final String KEY_TV_TOPOFWEEK = "topofweek";

	/**
	 * JSON key names of the radio items.
	 */
	public static final String KEY_RADIOID = "radio_id";
	public static final String KEY_RADIOIMAGE = "radio_image";
	public static final String KEY_RADIONAME = "radio_name";
	public static final String KEY_RADIOLINK = "radio_link";
	public static final String KEY_RADIOFREQUENCY = "frequency";

	public static void saveSharedPref(Context context, String key, String value) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString(key, value);
		// commit writes synchronously, unlike apply, so a reader right after this call gets the
		// new value.
		editor.commit();
	}

	public static String loadSharedPref(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

	/** Hex MD5 of the phone number that the device reports ("" when it reports none). */
	public static String getMSISDNMD5(Context context) {
		// A null number is hashed as the empty string below, so every device that reports no
		// number gets the same hash.
		String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest((number == null ? "" : number).getBytes("UTF-8"));
			// Signum 1 keeps the BigInteger positive, and %032x restores leading zeros, so the
			// result is always 32 lowercase hex digits.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			// Covers a missing MD5 algorithm or UTF-8 charset; callers get "" instead of an
			// exception.
			return "";
		}
	}

	public static void onShareResult(String text, String subject, String link, Activity activity) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_SUBJECT, subject);
		// The link follows the text after one space, e.g. text "Watch" and link "L" give "Watch
		// L".
		share.putExtra(Intent.EXTRA_TEXT, text + " " + link);
		// The chooser is titled with the subject, so the user picks the sending app each time.
		activity.startActivity(Intent.createChooser(share, subject));
	}

	public static void TypeFace_myriadpro_regular(TextView tv, AssetManager asm) {
		// Each call loads the font from assets again; nothing is cached here.
		tv.setTypeface(Typeface.createFromAsset(asm, "myriadpro_regular.otf"));
	}

	public static void TypeFace_myriadpro_semibold(TextView tv, AssetManager asm) {
		tv.setTypeface(Typeface.createFromAsset(asm, "myriadpro_semibold.otf"));
	}

	public static void TypeFace_twcenmt(TextView tv, AssetManager asm) {
		tv.setTypeface(Typeface.createFromAsset(asm, "twcenmt.ttf"));
	}

	public static void TypeFace_twcenmtbold(TextView tv, AssetManager asm) {
		tv.setTypeface(Typeface.createFromAsset(asm, "twcenmtbold.ttf"));
	}
}
