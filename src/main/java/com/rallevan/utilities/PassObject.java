package com.rallevan.utilities;

import android.view.View;

import com.rallevan.dto.LiveTVCategories;

import java.util.List;

/**
 * What a dragged Live TV category carries to its drop target: the dragged view, the category and
 * the list it comes from.
 */
public class PassObject {

	public View view;
	public LiveTVCategories item;
	public List<LiveTVCategories> srcList;

	public PassObject(View view, LiveTVCategories item, List<LiveTVCategories> srcList) {
		this.view = view;
		this.item = item;
		this.srcList = srcList;
	}
}
