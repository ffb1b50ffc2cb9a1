/*
 * Watches incoming SMS from Util.RECIEVENUMBER, accepted bare, with "+" or with "+92". When such a
 * message contains "code is ", the text after that phrase is stored in the static Util.PIN for
 * other code to read. Any exception while reading the message sets Util.PIN to "0" instead.
 */
package com.rallevan.mobileworld;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.util.Log;

import com.rallevan.utilities.Util;

public class SMSReceiver extends BroadcastReceiver {

    SharedPreferences settings;

    @SuppressLint("DefaultLocale")
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Log.i("com.rallevan", "Intent Detected ");

            settings = PreferenceManager.getDefaultSharedPreferences(context);
            Bundle bundle = intent.getExtras();           // ---get the SMS message passed in---

            String senderNum = "";
            String message = "";

            if (bundle != null) {
                // ---retrieve the SMS message received---
                Object[] pdusObj = (Object[]) bundle.get("pdus");
                // A long SMS arrives as several PDUs, and each part is checked on its own, so the
                // phrase and the code must fall in the same part.
                for (int i = 0; i < pdusObj.length; i++) {
                    SmsMessage currentMessage = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
                    senderNum = currentMessage.getDisplayOriginatingAddress();
                    message = currentMessage.getDisplayMessageBody();

                    if (senderNum.equals(Util.RECIEVENUMBER) ||
                            senderNum.equals("+" + Util.RECIEVENUMBER) ||
                            senderNum.equals("+92" + Util.RECIEVENUMBER)) {

                        // If message contains registration code
                        if (message.contains("code is ")) {
                            // Keeps the message from reaching other receivers such as the inbox
                            this.abortBroadcast();

                            Log.i("com.rallevan", "verification message received");
                            // For "Your code is 4821 " the split gives "Your " and "4821 ", and
                            // trim stores "4821". A message that ends right after "code is "
                            // leaves no second element, so msg[1] throws and the catch stores "0".
                            String[] msg = message.split("code is ");

                            if (!msg[1].equals("")) {
                                Log.i("com.rallevan", "pin received");
                                Util.PIN = msg[1].trim();
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            // Also reached when the extras hold no "pdus" array.
            Util.PIN = "0";
            Log.e("SmsReceiver", "Exception smsReceiver" + e);
        }
    }

    /**
     * Sends one text message through the default SmsManager with no sent or delivery
     * PendingIntent, so the caller gets no result back.
     */
    public void sendSMS(String num, String msg) {
        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(num, null, msg, null, null);
    }
}
