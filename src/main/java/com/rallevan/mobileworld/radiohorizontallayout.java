package com.rallevan.mobileworld;


public class radiohorizontallayout extends android.widget.LinearLayout {
	static android.widget.ImageView img1, img2, img3;
	static android.widget.TextView radioName1, radioName2, radioName3, radioFreq1, radioFreq2, radioFreq3, bottomLabel1, bottomLabel2, bottomLabel3, centerTxt1, centerTxt2, centerTxt3;
	static android.view.View rl1, rl2, rl3;

	public radiohorizontallayout(android.content.Context c) {
		super(c);
	}
}
