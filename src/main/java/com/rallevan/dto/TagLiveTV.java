package com.rallevan.dto;

/** Tag of a live TV cell: the channel's index in the live list of its page. */
public class TagLiveTV {

	private int clickedID;


	public int getClickedID() {
		return clickedID;
	}

	public void setClickedID(int clickedID) {
		this.clickedID = clickedID;
	}
}
