package com.rallevan.mobileworld;


public class LiveTVAdapter extends android.widget.ArrayAdapter<com.rallevan.dto.LiveTV> {
	public LiveTVAdapter(android.content.Context c, java.util.ArrayList<com.rallevan.dto.LiveTV> l) {
		super(c, 0, l);
	}
}
