package com.rallevan.mobileworld;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rallevan.utilities.CommonRequest;
import com.rallevan.utilities.URLs;
import com.rallevan.utilities.Util;

/**
 * The bar at the top of Home: the drawer button, the app name, surprise me, and a search bar
 * (typed or spoken keyword) that opens the search screen.
 */
public class Header extends RelativeLayout {

	/**
	 * The phrase HomeActivity.onActivityResult got from the speech recogniser. It is searched when
	 * the window has the focus again, and cleared.
	 */
	public static String seachVal = "";
	public View SearchBack;
	EditText etSearch;

	public Header(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.header, this, true);
		SearchBack = findViewById(R.id.SearchBack);
		etSearch = (EditText) findViewById(R.id.etSearch);

		findViewById(R.id.btnMenu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((HomeActivity) getContext()).open_close_drawer();
			}
		});

		findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchBack.setVisibility(View.VISIBLE);
				HomeActivity.transparent.setVisibility(View.VISIBLE);
			}
		});

		findViewById(R.id.btnGo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search(etSearch.getText().toString());
			}
		});

		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search(v.getText().toString());
					return true;
				}
				return false;
			}
		});

		findViewById(R.id.btnMic).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HomeActivity.promptSpeechInput();
			}
		});

		// The reply comes back to HomeActivity.onTaskComplete with key "surpriseme", which starts
		// the player on the first channel of the list the server picked.
		findViewById(R.id.imgSuppriseMe).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonRequest webRequest = new CommonRequest(getContext());
				webRequest.setUrl(URLs.getMainURL(getContext()) + "surpriseme");
				webRequest.setKey("surpriseme");
				webRequest.setActivity((HomeActivity) getContext());
				webRequest.execute();
			}
		});
	}

	public void hideSearchHeader() {
		SearchBack.setVisibility(View.GONE);
		HomeActivity.transparent.setVisibility(View.GONE);
	}

	private void search(String keyword) {
		Log.d("com.rallevan", "Header search " + keyword);
		Util.keywordToSearch = keyword;
		hideSearchHeader();
		((HomeActivity) getContext()).displayView("search", keyword, true);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Global_drawer inflates a second copy of this view into the hidden action bar; only the
		// copy on screen searches.
		if (hasWindowFocus && isShown() && !seachVal.equals("")) {
			etSearch.setText(seachVal);
			seachVal = "";
			search(etSearch.getText().toString());
		}
	}
}
