/*
 * Holds one radio station as received: its id, image, name, link and frequency, all kept as
 * strings, with plain getters and setters that neither check nor convert values.
 */
package com.rallevan.dto;

/** A radio station. */
public class Radio {

	private String radio_id;
	private String radio_image;
	private String radio_name;
	private String radio_link;
	/**
	 * A string like the others, so no numeric format is checked here.
	 */
	private String frequency;


	public String getRadio_id() {
		return radio_id;
	}

	public void setRadio_id(String radio_id) {
		this.radio_id = radio_id;
	}

	public String getRadio_image() {
		return radio_image;
	}

	public void setRadio_image(String radio_image) {
		this.radio_image = radio_image;
	}

	public String getRadio_name() {
		return radio_name;
	}

	public void setRadio_name(String radio_name) {
		this.radio_name = radio_name;
	}

	public String getRadio_link() {
		return radio_link;
	}

	public void setRadio_link(String radio_link) {
		this.radio_link = radio_link;
	}

	public String getFrequency() {
		return frequency;
	}

	public void setFrequency(String frequency) {
		this.frequency = frequency;
	}
}
