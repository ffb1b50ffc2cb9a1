package com.rallevan.mobileworld;


public class PslGridAdapter extends android.widget.ArrayAdapter<Psl> {
	public PslGridAdapter(android.content.Context c, java.util.ArrayList<Psl> l) {
		super(c, 0, l);
	}
}
