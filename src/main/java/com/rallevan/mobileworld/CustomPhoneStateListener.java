/*
 * Turns each data connection change into a short network label stored in the shared field
 * Util.NetworkStatusGlobal, overwriting the previous label.
 */
package com.rallevan.mobileworld;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.rallevan.utilities.Util;

/**
 * Keeps Util.NetworkStatusGlobal at the kind of mobile data network in use, which the tracking
 * loop reports and counts changes of.
 */
public class CustomPhoneStateListener extends PhoneStateListener {

	Context context;

	public CustomPhoneStateListener(Context context) {
		this.context = context;
	}

	@Override
	public void onDataConnectionStateChanged(int state, int networkType) {
		super.onDataConnectionStateChanged(state, networkType);
		// Only networkType decides the label; state is ignored. GPRS, EDGE, CDMA and 1xRTT give
		// 2G, LTE gives 4G and UNKNOWN gives an empty string. Every other type, for example UMTS,
		// lands in default as 3G.
		switch (networkType) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			Util.NetworkStatusGlobal = "2G";
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			Util.NetworkStatusGlobal = "4G";
			break;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			Util.NetworkStatusGlobal = "";
			break;
		default:
			Util.NetworkStatusGlobal = "3G";
			break;
		}
	}
}
