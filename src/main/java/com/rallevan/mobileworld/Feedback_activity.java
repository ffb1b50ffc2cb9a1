/*
 * Sends the text the user typed to the server as a feedback request. When the reply reports
 * success, it thanks the user and closes the screen; any other reply leaves the screen open with
 * an error toast.
 */
package com.rallevan.mobileworld;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.rallevan.utilities.CommonRequest;
import com.rallevan.utilities.URLs;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;

/**
 * Sends the user's message to the server (menu "feedback") and thanks the user.
 */
public class Feedback_activity extends BaseActivity {

	EditText etFeedback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);
		etFeedback = (EditText) findViewById(R.id.etFeedback);

		findViewById(R.id.btnSendFeedback).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = etFeedback.getText().toString().trim();
				// Trimmed first, so a message of only spaces counts as empty and no request is
				// sent.
				if (message.equals("")) {
					Toast.makeText(Feedback_activity.this, R.string.feedback_empty, Toast.LENGTH_SHORT).show();
					return;
				}
				try {
					CommonRequest webRequest = new CommonRequest(Feedback_activity.this);
					// URL-encoded so spaces and symbols survive in the query. UTF-8 is always
					// supported by Java, so the catch below does not run for this charset.
					webRequest.setUrl(URLs.getMainURL(Feedback_activity.this) + "feedback&message="
							+ URLEncoder.encode(message, "UTF-8"));
					webRequest.setProgressTitle("Loading...");
					// The same key comes back with the reply in onTaskComplete, which acts only on
					// it.
					webRequest.setKey("feedback");
					webRequest.setActivity(Feedback_activity.this);
					webRequest.execute();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		});
		tracking("Feedback");
	}

	@Override
	public void onTaskComplete(String result, String key) {
		Log.d("com.rallevan", "result " + result + " key " + key);
		if (key.equalsIgnoreCase("feedback")) {
			try {
				// Success only when the reply is a JSON array whose first object has status true
				// in any letter case, e.g. [{"status":"TRUE"}]. A false status, an unparsable
				// reply or a missing field falls through to the error toast.
				if (new JSONArray(result).getJSONObject(0).optString("status").equalsIgnoreCase("true")) {
					Toast.makeText(this, R.string.feedback_thanks, Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			Toast.makeText(this, "Network Problem Please try again later", Toast.LENGTH_SHORT).show();
		}
	}
}
