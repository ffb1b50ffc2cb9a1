/*
 * Holds a match's id, name and image URL; PslGridAdapter shows the name and loads the image.
 */
package com.rallevan.mobileworld;

/**
 * A PSL match whose highlights can be watched.
 */
public class Psl {

	/**
	 * Set and read by callers; the grid cell shows only the name and the image.
	 */
	private String matchID;
	private String matchName;
	private String matchImg;

	public String getMatchID() {
		return matchID;
	}

	public void setMatchID(String matchID) {
		this.matchID = matchID;
	}

	public String getMatchName() {
		return matchName;
	}

	public void setMatchName(String matchName) {
		this.matchName = matchName;
	}

	public String getMatchImg() {
		return matchImg;
	}

	public void setMatchImg(String matchImg) {
		this.matchImg = matchImg;
	}
}
