package com.rallevan.dto;

/** A saved channel preference: channel id and its position. */
public class SavedItemPreffrence {

	private String id;
	private String position;


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}
}
