/*
 * Supplies one grid cell per Psl, filling in the match name and loading the match image with
 * Picasso.
 */
package com.rallevan.mobileworld;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid cells of the PSL matches: the match image above its name.
 */
public class PslGridAdapter extends ArrayAdapter<Psl> {

	public PslGridAdapter(Context c, ArrayList<Psl> l) {
		// The layout id 0 is never inflated, because getView inflates psl_grid_cell itself.
		super(c, 0, l);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is; its text and image are overwritten below for the new
		// position.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.psl_grid_cell, parent, false);
		}
		Psl psl = getItem(position);
		((TextView) convertView.findViewById(R.id.tvMatchName)).setText(psl.getMatchName());
		Picasso.with(getContext()).load(psl.getMatchImg()).into((ImageView) convertView.findViewById(R.id.imgMatch));
		return convertView;
	}
}
