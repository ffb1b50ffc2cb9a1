/*
 * Shows a package detail screen and lets the user unsubscribe. onCreate goes fullscreen, reads the
 * package fields from intent extras and renders the HTML message from the "uTypeMsg" extra.
 * Tapping the unsubscribe image starts an AsyncTask that shows a progress dialog, POSTs to the
 * main URL with an unsubscription menu parameter on a background thread, and hands the response to
 * onPostExecute through fields. There the body is parsed as a JSON array, and the status of its
 * last element picks the alert. A "true" status leads to shutting the whole app down once the user
 * confirms.
 */
package com.rallevan.mobileworld;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallevan.utilities.CusumDialog;
import com.rallevan.utilities.URLs;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lets finishAffinity, which needs API 16, compile without a lint error; the call itself is still
 * guarded by an SDK check.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class PackageDetailActivity extends BaseActivity {
	
	ImageView subs_btn;
	TextView subs_txt;
	// Dialog
	private CusumDialog Dialog;
	// in get values from home activity
	String msisdn_str, msisdn_created_str, msisdn_end_time_str,
			subscription_msg_str, uTypeMsg, operator_str, status_str,subType_str,userType_str,service_tariff_str;

	/**
	 * Loaded from the app's assets in onCreate and applied to the header text.
	 */
	Typeface f;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/* Do FullScreen */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(R.layout.package_detail);
		// Also hides the navigation bar, which FLAG_FULLSCREEN alone leaves visible.
		FullScreencall();
		getSupportActionBar().hide();
		// Created once per activity and reused by every unsubscribe task; the transparent window
		// background leaves only the dialog's own content visible.
		Dialog = new CusumDialog(
				PackageDetailActivity.this);
		Dialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));

		f = Typeface.createFromAsset(this.getAssets(),
				"calibri_regular.otf");
		// Each extra is null when the launching intent did not supply it.
		status_str = getIntent().getStringExtra("status");
		msisdn_str = getIntent().getStringExtra("msisdn");
		operator_str = getIntent().getStringExtra("operator");
		msisdn_created_str = getIntent().getStringExtra("msisdn_created");
		msisdn_end_time_str = getIntent().getStringExtra("msisdn_end_time");
		subscription_msg_str = getIntent().getStringExtra("subscription_msg");
		subType_str = getIntent().getStringExtra("subType");
		userType_str = getIntent().getStringExtra("userType");
		service_tariff_str = getIntent().getStringExtra("service_tariff");
		
		
		uTypeMsg = getIntent().getStringExtra("uTypeMsg");
		subs_txt = (TextView) findViewById(R.id.package_header_postpaid);
		subs_txt.setText(Html.fromHtml(uTypeMsg));
		subs_txt.setTypeface(f);
	

		subs_btn = (ImageView) findViewById(R.id.bt_unsubscribe);
		subs_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String MainURL =  URLs.getMainURL(PackageDetailActivity.this)+ "&menu=UnSubscription_Package_Warid";
				new unsubscribe_service().execute(MainURL);
				Log.e("MainURL", "MainURL" + MainURL);
			}

		});

	
		

	}

	@Override
	public void onTerminate() {
		// Called from the success dialog to end the whole app: after finishing the activity it
		// kills its own process by pid, with System.exit as a further way out.
		onStop();
		
		onDestroy();
		finish();
		System.runFinalizersOnExit(true);
		android.os.Process.killProcess(android.os.Process.myPid());

		super.onDestroy();
		System.exit(0);
	}

	public void FullScreencall() {
		// HONEYCOMB is API 11 and KITKAT is 19, so APIs 12 to 18 only hide the navigation bar,
		// which comes back on the first touch. From 19 on, IMMERSIVE_STICKY keeps it hidden and
		// lets a swipe reveal it only for a moment. API 11 and below change nothing.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { //
																			// lower
																			// api
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);

		}
	}

	/**
	 * urls[0] is the endpoint. The task returns nothing: doInBackground leaves either Content or
	 * Error set, and onPostExecute reads them on the UI thread.
	 */
	private class unsubscribe_service extends AsyncTask<String, Void, Void> {
		private String Content;
		String UNstatus = "";
		String UNdescription = "";
		private final HttpClient Client = new DefaultHttpClient();
		private String Error = null;
		String data = "";

		protected void onPreExecute() {
			// Back cancels but touching outside does not. Cancelling calls cancel(true), which
			// interrupts the background thread, and AsyncTask then skips onPostExecute.
			Dialog.setCancelable(true);
			Dialog.setCanceledOnTouchOutside(false);
			Dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {

					unsubscribe_service.this.cancel(true);
				}
			});
			Dialog.show();
			Log.e("MainURL", "run4");
			try {
				// Makes the body "&id=1". UTF-8 is a charset every Java platform must support, so
				// the catch is only there because the checked exception has to be handled.
				data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + "1";
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
		}

		protected Void doInBackground(String... urls) {
			Log.e("MainURL", "run5");
			BufferedReader reader = null;

			try {

				URL url = new URL(urls[0]);
				URLConnection conn = url.openConnection();
				// With output enabled, an HTTP URLConnection sends a POST and writes data as the
				// request body.
				conn.setDoOutput(true);
				OutputStreamWriter wr = new OutputStreamWriter(
						conn.getOutputStream());
				wr.write(data);
				wr.flush();
				wr.close();

				// getInputStream throws on an HTTP error status, and that lands in the catch,
				// which sets Error.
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
			} catch (Exception ex) {
				ex.printStackTrace();
				// A non-null Error means no response was read, and onPostExecute then logs it and
				// shows the network-problem alert.
				Error = ex.getMessage();
			} finally {
				try {

					// The catch also absorbs the NullPointerException raised when the request
					// failed before reader was assigned.
					reader.close();
				}

				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			return null;
		}

		protected void onPostExecute(Void unused) {
			// NOTE: You can call UI Element here.
			Log.e("MainURL", "run5");

			if (Error != null) {

				Log.e("subscription_subscheck ", Error + "2222222222222222222222222");
				new AlertDialog.Builder(PackageDetailActivity.this)
						.setMessage("Network Problem Please try again later")
						.setTitle(R.string.dialog_name).setCancelable(false)
						.setPositiveButton("Ok", null).show();
				if (Dialog.isShowing())
					Dialog.dismiss();

			} else {

				try {
					Log.v("Recieved", Content);
					// toString(1) pretty-prints the array with a one-space indent, only for the
					// log.
					JSONArray jsonMainNode = new JSONArray(Content);

					String texttt = jsonMainNode.toString(1);

					Log.v("=========================", texttt);

					int lengthJsonArr = jsonMainNode.length();
					Log.v("lengthJsonArr=============", "" + lengthJsonArr);
					/******
					 * Process each JSON Node
					 ************/

					for (int i = 0; i < lengthJsonArr; i++) {
						/****** Get Object for each JSON node. ***********/
						JSONObject jsonChildNode = jsonMainNode.getJSONObject(i);

						/******* Fetch node values **********/
						String status = jsonChildNode.optString("status")
								.toString();
						// optString returns "" for a missing key, so a response without "status"
						// falls through to the final else branch.
						String description = jsonChildNode
								.optString("description").toString();

						// Overwritten on each pass, so the last element wins; for an empty array
						// both stay "" and the user sees "Please try again later".
						UNstatus = status;
						UNdescription = description;

					}

					// Matched without regard to case, so "TRUE" also counts as success.
					if (UNstatus.equalsIgnoreCase("true")) {

						android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(
								PackageDetailActivity.this);
						builder2.setMessage(
								"Dear Customer, you have been unsubscribed from Jazz TV [Warid]")
								.setTitle(R.string.dialog_name);
						builder2.setCancelable(false);
						builder2.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										// Closes the home activity through its static reference,
										// opens the launcher, on API 16 and above finishes every
										// activity in this task, then onTerminate ends the
										// process.
										HomeActivity.activity.finish();
										Intent intent = new Intent(
												Intent.ACTION_MAIN);
										intent.addCategory(Intent.CATEGORY_HOME);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);

										if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
											finishAffinity();
										onTerminate();
										finish();

									}
								});
						android.app.AlertDialog alert = builder2.create();
						alert.show();

					} else if (UNstatus.equalsIgnoreCase("false")) {

						android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(
								PackageDetailActivity.this);
						// Shows the server's description as sent, which is "" when the field was
						// absent.
						builder2.setMessage(UNdescription).setTitle(
								R.string.dialog_name);
						builder2.setCancelable(false);
						builder2.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {

									}
								});
						android.app.AlertDialog alert = builder2.create();
						alert.show();

					} else {

						android.app.AlertDialog.Builder builder2 = new android.app.AlertDialog.Builder(
								PackageDetailActivity.this);
						builder2.setMessage("Please try again later").setTitle(
								R.string.dialog_name);
						builder2.setCancelable(false);
						builder2.setPositiveButton("Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {

									}
								});
						android.app.AlertDialog alert = builder2.create();
						alert.show();

					}

					// Each branch above shows its alert first; the progress dialog is closed
					// afterwards, whatever the status was.
					if (Dialog.isShowing())
						Dialog.dismiss();

				} catch (Exception e) {
					e.printStackTrace();

					// A body that does not parse as a JSON array gets the same message as a failed
					// request.
					AlertDialog.Builder builder2 = new AlertDialog.Builder(
							PackageDetailActivity.this);
					builder2.setMessage("Network Problem Please try again later")
							.setTitle(R.string.dialog_name);
					builder2.setCancelable(false);
					builder2.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					AlertDialog alert = builder2.create();
					alert.show();
					if (Dialog.isShowing())
						Dialog.dismiss();

				}

			}
		}
	}

}
