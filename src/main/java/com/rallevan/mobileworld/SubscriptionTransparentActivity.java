package com.rallevan.mobileworld;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.rallevan.utilities.Util;

/**
 * The subscription popup over the app, one per POPUP type. It is an AppCompatActivity rather than
 * a BaseActivity: its dialog theme has no action bar for BaseActivity to hide, and a BaseActivity
 * would listen for ShowSubsDialog itself and start the popup over the popup.
 */
public class SubscriptionTransparentActivity extends AppCompatActivity {

	TextView tvPopupMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscription_popup);
		setFinishOnTouchOutside(false);
		tvPopupMessage = (TextView) findViewById(R.id.tvPopupMessage);
		findViewById(R.id.btnPopupOk).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showPopup(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// ConnectionDetector starts the popup SINGLE_TOP, so a second request reaches this one.
		super.onNewIntent(intent);
		setIntent(intent);
		showPopup(intent);
	}

	private void showPopup(Intent intent) {
		String popup = intent.getStringExtra("POPUP");
		String message = intent.getStringExtra("Message");
		Log.d("com.rallevan", "popup " + popup + " message " + message);

		if ("PREPAID_DETAIL".equalsIgnoreCase(popup)) {
			// The package state ConnectionDetector.SpecialCase reads.
			Util.saveSharedPref(this, "SUB_Status", intent.getStringExtra("status"));
			Util.saveSharedPref(this, "SUB_sub_type", intent.getStringExtra("uType"));
			Util.saveSharedPref(this, "SUB_uType", intent.getStringExtra("Sub_uType"));
		}

		if (message != null && !message.equals("")) {
			tvPopupMessage.setText(Html.fromHtml(message));
		} else if ("PostpaidSubscriptionPOPUP".equalsIgnoreCase(popup)) {
			tvPopupMessage.setText(R.string.popup_postpaid);
		} else if ("Renew-PostpaidSubscriptionPOPUP".equalsIgnoreCase(popup)) {
			tvPopupMessage.setText(R.string.popup_renew_postpaid);
		} else if ("ADD_ON".equalsIgnoreCase(popup)) {
			tvPopupMessage.setText(R.string.popup_add_on);
		} else if ("NO_ADD_ON".equalsIgnoreCase(popup)) {
			tvPopupMessage.setText(R.string.popup_no_add_on);
		} else if ("PREPAID_DETAIL".equalsIgnoreCase(popup)) {
			tvPopupMessage.setText(R.string.popup_prepaid_detail);
		} else {
			tvPopupMessage.setText(R.string.popup_prepaid);
		}
	}
}
