/*
 * Builds one horizontal row of three radio tiles from radio_horizontal_row and publishes the tile
 * views in static fields. Every new row overwrites those fields, so they point only at the most
 * recent row. A caller has to fill a row through them before creating the next one.
 */
package com.rallevan.mobileworld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One row of three radio tiles. The static views point at the newest row, which RadioFragment
 * fills right after creating it; every tile starts hidden until a station is put in it.
 */
public class radiohorizontallayout extends LinearLayout {
	/**
	 * Static, not per row: after a second row is built, img1 refers to the second row's first
	 * tile, and the first row's views can no longer be reached here.
	 */
	static ImageView img1, img2, img3;
	static TextView radioName1, radioName2, radioName3, radioFreq1, radioFreq2, radioFreq3, bottomLabel1, bottomLabel2, bottomLabel3, centerTxt1, centerTxt2, centerTxt3;
	static View rl1, rl2, rl3;

	public radiohorizontallayout(Context c) {
		super(c);
		setOrientation(HORIZONTAL);
		// attachToRoot true makes the inflated views children of this layout, which is why the
		// findViewById calls below on this layout find them.
		LayoutInflater.from(c).inflate(R.layout.radio_horizontal_row, this, true);

		rl1 = findViewById(R.id.rl1);
		rl2 = findViewById(R.id.rl2);
		rl3 = findViewById(R.id.rl3);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		radioName1 = (TextView) findViewById(R.id.radioName1);
		radioName2 = (TextView) findViewById(R.id.radioName2);
		radioName3 = (TextView) findViewById(R.id.radioName3);
		radioFreq1 = (TextView) findViewById(R.id.radioFreq1);
		radioFreq2 = (TextView) findViewById(R.id.radioFreq2);
		radioFreq3 = (TextView) findViewById(R.id.radioFreq3);
		bottomLabel1 = (TextView) findViewById(R.id.bottomLabel1);
		bottomLabel2 = (TextView) findViewById(R.id.bottomLabel2);
		bottomLabel3 = (TextView) findViewById(R.id.bottomLabel3);
		centerTxt1 = (TextView) findViewById(R.id.centerTxt1);
		centerTxt2 = (TextView) findViewById(R.id.centerTxt2);
		centerTxt3 = (TextView) findViewById(R.id.centerTxt3);
	}
}
