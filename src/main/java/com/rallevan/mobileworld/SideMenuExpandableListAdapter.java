/*
 * Presents the side menu's Live TV categories as an expandable list that has groups only. Each
 * group row shows a category's name and carries the category object as its view tag. getData hands
 * out the same list the adapter reads, so the list and the rows always refer to the same
 * categories.
 */
package com.rallevan.mobileworld;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.rallevan.dto.LiveTVCategories;

import java.util.List;

/**
 * The Live TV categories of the side menu, one group row each. The rows have no children: the
 * long press in HomeActivity reads every row as a LiveTVCategories.
 */
public class SideMenuExpandableListAdapter extends BaseExpandableListAdapter {

	private Activity activity;
	/**
	 * Not copied: the caller's list is used directly, so outside changes to it change what the
	 * adapter reports.
	 */
	private List<LiveTVCategories> data;

	public SideMenuExpandableListAdapter(Activity a, List<LiveTVCategories> d) {
		activity = a;
		data = d;
	}

	/** The backing list; a drop adds to and removes from it. */
	public List<LiveTVCategories> getData() {
		return data;
	}

	@Override
	public int getGroupCount() {
		return data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// No group has children, and the child methods return null, 0 or false to match.
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return data.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are positions, so an id follows the row rather than the category when the list is
		// reordered; hasStableIds returns false to match.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call; convertView is not reused.
		View vi = inflater.inflate(R.layout.side_menulist_cell, null);
		TextView title = (TextView) vi.findViewById(R.id.tvSettingTitle);
		LiveTVCategories settingitem = data.get(groupPosition);
		title.setText(settingitem.getTv_cat());
		// The tag lets a handler that holds only the row view get back the category shown in it.
		vi.setTag(settingitem);
		return vi;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
