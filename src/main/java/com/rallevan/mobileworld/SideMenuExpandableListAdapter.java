package com.rallevan.mobileworld;


public class SideMenuExpandableListAdapter  {
	public java.util.List<com.rallevan.dto.LiveTVCategories> getData() {
		return null;
	}

	public int getGroupCount() {
		return 0;
	}

	public void notifyDataSetChanged() {
	}
}
