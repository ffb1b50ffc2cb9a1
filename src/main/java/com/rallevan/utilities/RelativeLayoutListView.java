/*
 * Wraps one ExpandableListView that is created in code and fills the layout. Callers reach it
 * through the public listView field.
 */
package com.rallevan.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

/**
 * A drop area that holds one expandable list of Live TV categories.
 */
public class RelativeLayoutListView extends RelativeLayout {

	public ExpandableListView listView;

	public RelativeLayoutListView(Context context) {
		// Passes null attrs so both constructors build the list the same way.
		this(context, null);
	}

	public RelativeLayoutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ExpandableListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
}
