/*
 * Requests the subscriber's data package from the server, fills the package, consumption and
 * expiry labels from the JSON reply, and animates the donut to the share of allocated data already
 * used. onCreate starts the request with the key "remaindata", and the reply comes back through
 * onTaskComplete. That method parses the reply, starts a Timer that moves the donut one step per
 * tick on the UI thread, and wires two image buttons that switch the donut's centre label between
 * the remaining and consumed figures. onDestroy cancels the Timer so no tick runs after the
 * activity is gone.
 */
package com.rallevan.mobileworld;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.rallevan.utilities.CommonRequest;
import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Displays the subscribed data package with its allocated, consumed and
 * remaining data.
 */
public class RemainDataActivity extends BaseActivity {
	TextView txtPackageName, txtPackageData, txtPackageAD, txtPackageRate,
			txtDataConsumed, txtDataRemain, txtPackageExpiary, tvRemaingbincir,
			txtDataConsumedHeading, txtDataRemainHeading,
			txtPackageExpiaryHeading, tvRemaintxtincir;
	/**
	 * Parsed from the reply strings in onTaskComplete; all three stay 0 until a reply with a
	 * package row arrives.
	 */
	float consumedData = 0, remainingData = 0, totalDataData = 0;
	DonutProgress don;

	private CircularProgressBar pbloading;
	/**
	 * Created only once a reply is parsed, so it is still null if the activity closes before that.
	 */
	private Timer timer;

    ImageView imgDataConsumedbtn, imgReamingDatabtn;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remaindata);
		getSupportActionBar().hide();

		// Declare and Initialize Donut Progress bar.
		don = (DonutProgress) findViewById(R.id.donut_progress);
		// Initial label; onTaskComplete never changes the donut's text, only its progress.
		don.setText("0.35 GB \n Remaining Data");
		don.setRotation(-90);

		pbloading = (CircularProgressBar) findViewById(R.id.pbloading);

		txtPackageName = (TextView) findViewById(R.id.txtPackageName);
		txtPackageData = (TextView) findViewById(R.id.txtPackageData);
		txtPackageAD = (TextView) findViewById(R.id.txtPackageAD);
		txtPackageRate = (TextView) findViewById(R.id.txtPackageRate);
		txtDataConsumed = (TextView) findViewById(R.id.txtDataConsumed);
		txtDataRemain = (TextView) findViewById(R.id.txtDataRemain);
		txtPackageExpiary = (TextView) findViewById(R.id.txtPackageExpiary);
		tvRemaingbincir = (TextView) findViewById(R.id.tvRemaingbincir);

		txtDataConsumedHeading = (TextView) findViewById(R.id.txtDataConsumedHeading);
		txtDataRemainHeading = (TextView) findViewById(R.id.txtDataRemainHeading);
		txtPackageExpiaryHeading = (TextView) findViewById(R.id.txtPackageExpiaryHeading);
		tvRemaintxtincir = (TextView) findViewById(R.id.tvRemaintxtincir);

        imgDataConsumedbtn = (ImageView) findViewById(R.id.imgDataConsumed);
        imgReamingDatabtn = (ImageView) findViewById(R.id.imgDataRemaining);


		CommonRequest webRequest = new CommonRequest(this);
		webRequest.setUrl(URLs.getMainURL(this) + "BCAL_WARID_NEW"
				+ "&date=" + getDate());
		// onTaskComplete checks this same key, ignoring case, before it parses the reply.
		webRequest.setKey("remaindata");
		webRequest.setActivity(this);
		webRequest.execute();

	}

	@Override
	protected void onDestroy() {
		// Null when no reply was parsed; cancelling stops later ticks that would otherwise keep
		// reaching this activity's views.
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onTaskComplete(String result, String key) {
		// A null reply or the literal text "null" is dropped without any message, which leaves the
		// loading spinner visible.
		if (result != null && !result.equalsIgnoreCase("null")) {
			Log.d("JSON Recieved", key + " JSON " + result);
			if (key.equalsIgnoreCase("remaindata")) {
				try {
					
					// Checked before JSON parsing because this reply is plain text, not an array.
					if(result.contains("No record(s) found.")){
						pbloading.setVisibility(View.GONE);
						Toast.makeText(this, "No record(s) found.", Toast.LENGTH_SHORT).show();
						return;
					}
					
					JSONArray jsonMainNode = new JSONArray(result);
					// Final so the click listeners below can still read it after this method
					// returns.
					final Map<String, String> map = new HashMap<String, String>();

					// Each row with a package overwrites the same keys, so when there are several
					// such rows the last one wins. A row whose package is "null" calls
					// onBackPressed and shows a toast, but the loop carries on.
					for (int i = 0; i < jsonMainNode.length(); i++) {
						JSONObject jsonObject = jsonMainNode.getJSONObject(i);

						if(!jsonObject.getString("package").equalsIgnoreCase("null") && jsonObject.getString("package") != null ) {
							map.put("status", jsonObject.getString("status"));
							map.put("package",
									jsonObject.getString("package"));
							map.put("AllocatedData", jsonObject
									.getString("AllocatedData"));
							map.put("package_text", jsonObject
									.getString("package_text"));
							map.put("ConsumedData", jsonObject
									.getString("ConsumedData"));
							map.put("expiry", jsonObject
									.getString("expiry"));
							map.put("RemainingData", jsonObject
									.getString("RemainingData"));
							map.put("Addon", jsonObject
									.getString("Addon"));
						}else{
							
							onBackPressed();
							Toast.makeText(this, "You are not subscribed!", Toast.LENGTH_SHORT).show();
						}

					}

					// If no row filled the map, map.get returns null here and the exception is
					// handled by the catch below, which hides the spinner.
					txtPackageName.setText(map.get("package").toString()
							+ " PACKAGE");
					txtPackageData.setText(map.get("AllocatedData")
							.toString()
							+ " GB");
					txtPackageRate.setText(map.get("package_text")
							.toString());
					txtDataConsumed.setText(map.get("ConsumedData")
							.toString() + " GBs");
					txtDataRemain.setText(map.get("RemainingData")
							.toString() + " GBs");

					
					tvRemaingbincir.setText(map.get("RemainingData").toString()+" GB");
					txtPackageExpiary.setText(map.get("expiry").toString());

					// Float.valueOf throws on text that is not a plain number, such as "6 GB", and
					// that also ends in the catch.
					totalDataData = Float
							.valueOf(map.get("AllocatedData").toString());
					consumedData = Float
							.valueOf(map.get("ConsumedData").toString());
					remainingData = Float.valueOf( map.get("RemainingData").toString());
								
					// For example, ConsumedData "1.5" and AllocatedData "6" give 25, so the donut
					// animates to 25. If AllocatedData and ConsumedData are both 0, the result is
					// NaN, and the timer stops on its first tick. More used than allocated stops at 100.
					final float percentageUsed = Math.min((consumedData / totalDataData) * 100, 100);

					// Animate the donut up to the used percentage
					timer = new Timer();
					// The first tick comes after 1000 ms, then one every 100 ms. With
					// percentageUsed 25, the donut reaches 25 on the 25th tick, and the 26th tick,
					// at about 3.5 s, cancels the timer.
					timer.schedule(new TimerTask() {
						@Override
						public void run() {
							// Timer ticks run on a background thread, so the view change is posted
							// to the UI thread.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if (don.getProgress() < percentageUsed) {
										don.setProgress(don.getProgress() + 1);
									} else {
										timer.cancel();
									}
								}
							});
						}
					}, 1000, 100);

					imgReamingDatabtn.setOnClickListener(new View.OnClickListener() {
												@Override
						public void onClick(View v) {
							tvRemaingbincir.setText(map.get("RemainingData")
									.toString() + " GB");
							tvRemaingbincir.setTextColor(Color
									.parseColor("#1a2096"));
							tvRemaintxtincir.setText("REMAINING DATA");
							tvRemaintxtincir.setTextColor(Color
									.parseColor("#1a2096"));

						}

					});

					// Writes the consumed figure in red into the same two centre labels that the
					// remaining button fills in blue, so the two buttons toggle one display.
					imgDataConsumedbtn.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							tvRemaingbincir.setText(map.get("ConsumedData").toString() + " GB");
							tvRemaingbincir.setTextColor(Color.parseColor("#f40101"));
							tvRemaintxtincir.setText("CONSUMED DATA");
							tvRemaintxtincir.setTextColor(Color.parseColor("#f40101"));
						}
						
					});

					// Stop progress bar
					pbloading.setVisibility(View.GONE);

					// set fonts
					Util.TypeFace_twcenmt(txtPackageName, getAssets());
					Util.TypeFace_twcenmt(txtPackageData, getAssets());
					txtPackageData.setTypeface(null, Typeface.BOLD);
					Util.TypeFace_myriadpro_regular(txtPackageRate, getAssets());
					Util.TypeFace_myriadpro_regular(txtDataConsumed, getAssets());
					Util.TypeFace_myriadpro_regular(txtDataConsumedHeading,
							getAssets());
					Util.TypeFace_myriadpro_regular(txtDataRemainHeading,
							getAssets());
					Util.TypeFace_myriadpro_regular(txtDataRemain, getAssets());
					Util.TypeFace_myriadpro_regular(txtPackageExpiary,
							getAssets());
					Util.TypeFace_myriadpro_regular(txtPackageExpiaryHeading,
							getAssets());
					Util.TypeFace_twcenmtbold(tvRemaingbincir,
							getAssets());
					Util.TypeFace_myriadpro_semibold(tvRemaintxtincir,
							getAssets());
					
				} catch (Exception e) {
					// Any parse or format failure only hides the spinner; the labels keep whatever
					// they showed before.
					pbloading.setVisibility(View.GONE);
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Treats the totals as megabytes. Total 6144 and consumed 1536 give remaining 4608, which
	 * overwrites remainingData, progress 25, and the prefix "4.50 GB" from 4608 / 1024. The int
	 * cast truncates, so 33.9 percent shows as 33.
	 */
	private void getPercentOfUseData() {
		remainingData = totalDataData - consumedData;
		float percentageUsed = (consumedData / totalDataData) * 100;

		don.setProgress((int) percentageUsed);

		float setDataValueRemainingInGB = remainingData / 1024;
		don.setSuffixText("Remaining Data");
		don.setPrefixText(String.format("%.02f", setDataValueRemainingInGB)
				+ " GB");

	}

}
