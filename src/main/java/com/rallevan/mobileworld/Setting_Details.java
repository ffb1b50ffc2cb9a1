/*
 * Shows either the terms or the about text as one title and body, chosen by the action extra, and
 * reports the shown title to tracking.
 */
package com.rallevan.mobileworld;

import android.os.Bundle;
import android.widget.TextView;

/**
 * The terms (extra "action" Term) or the about text (action About_App) from the side menu.
 */
public class Setting_Details extends BaseActivity {

	TextView tvDetailTitle, tvDetailText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_details);
		tvDetailTitle = (TextView) findViewById(R.id.tvDetailTitle);
		tvDetailText = (TextView) findViewById(R.id.tvDetailText);

		// Calling equalsIgnoreCase on the literal means a missing action extra counts as not Term
		// and shows the about text.
		if ("Term".equalsIgnoreCase(getIntent().getStringExtra("action"))) {
			tvDetailTitle.setText(R.string.terms_title);
			tvDetailText.setText(R.string.terms_text);
		} else {
			tvDetailTitle.setText(R.string.about_title);
			tvDetailText.setText(R.string.about_text);
		}
		// The title is read back from the view, so tracking gets the text of whichever resource
		// was set.
		tracking(tvDetailTitle.getText().toString());
	}
}
