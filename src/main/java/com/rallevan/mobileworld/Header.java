package com.rallevan.mobileworld;


public class Header extends android.widget.RelativeLayout {
	public static String seachVal = "";
	public android.view.View SearchBack;

	public Header(android.content.Context context, android.util.AttributeSet attrs) {
		super(context, attrs);
		SearchBack = new android.view.View(context);
	}

	public void hideSearchHeader() {
	}
}
