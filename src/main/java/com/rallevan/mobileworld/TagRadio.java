package com.rallevan.mobileworld;

import com.rallevan.dto.Radio;

/**
 * Tag of a radio tile: the station and its index in the station list.
 */
public class TagRadio {

	private int position;
	private Radio radio;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public Radio getRadio() {
		return radio;
	}

	public void setRadio(Radio radio) {
		this.radio = radio;
	}
}
