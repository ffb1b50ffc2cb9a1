package com.rallevan.utilities;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * SIM state and subscriber ids, as TelephonyManager reports them. Only one SIM is read, so the
 * second SIM is never ready and the device is never dual SIM.
 */
public class TelephonyInfo {

	private String imsiSIM1;
	private String imsiSIM2;
	private boolean isSIM1Ready;
	private boolean isSIM2Ready;

	public static TelephonyInfo getInstance(Context context) {
		TelephonyInfo info = new TelephonyInfo();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			info.imsiSIM1 = tm.getSubscriberId();
		} catch (SecurityException e) {
			info.imsiSIM1 = null;
		}
		info.isSIM1Ready = tm.getSimState() == TelephonyManager.SIM_STATE_READY;
		return info;
	}

	public String getImsiSIM1() {
		return imsiSIM1;
	}

	public String getImsiSIM2() {
		return imsiSIM2;
	}

	public boolean isSIM1Ready() {
		return isSIM1Ready;
	}

	public boolean isSIM2Ready() {
		return isSIM2Ready;
	}

	public boolean isDualSIM() {
		return imsiSIM2 != null;
	}
}
