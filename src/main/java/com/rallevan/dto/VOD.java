/*
 * Holds one video entry as received: its category, its sub category with name and image, and a
 * link with its title, all as strings. The single static list is shared by the whole process.
 * setVODlist stores the caller's list object itself and getVODlist hands out that object, so edits
 * through any reference change what every reader sees.
 */
package com.rallevan.dto;

import java.util.ArrayList;

/** A video on demand. The static list holds the videos that the player reads by VODID. */
public class VOD {

	private String cat_id;
	private String video_cat;
	private String sub_cat_id;
	private String sub_cat_name;
	private String sub_cat_image;
	private String sub_cat_link_id;
	private String sub_cat_link;
	private String link_title;

	/**
	 * Starts empty rather than null, so reading it before any setter runs yields no videos.
	 */
	private static ArrayList<VOD> VODlist = new ArrayList<VOD>();

	public static ArrayList<VOD> getVODlist() {
		return VODlist;
	}

	public static void setVODlist(ArrayList<VOD> list) {
		VODlist = list;
	}

	public String getCat_id() {
		return cat_id;
	}

	public void setCat_id(String cat_id) {
		this.cat_id = cat_id;
	}

	public String getVideo_cat() {
		return video_cat;
	}

	public void setVideo_cat(String video_cat) {
		this.video_cat = video_cat;
	}

	public String getSub_cat_id() {
		return sub_cat_id;
	}

	public void setSub_cat_id(String sub_cat_id) {
		this.sub_cat_id = sub_cat_id;
	}

	public String getSub_cat_name() {
		return sub_cat_name;
	}

	public void setSub_cat_name(String sub_cat_name) {
		this.sub_cat_name = sub_cat_name;
	}

	public String getSub_cat_image() {
		return sub_cat_image;
	}

	public void setSub_cat_image(String sub_cat_image) {
		this.sub_cat_image = sub_cat_image;
	}

	public String getSub_cat_link_id() {
		return sub_cat_link_id;
	}

	public void setSub_cat_link_id(String sub_cat_link_id) {
		this.sub_cat_link_id = sub_cat_link_id;
	}

	public String getSub_cat_link() {
		return sub_cat_link;
	}

	public void setSub_cat_link(String sub_cat_link) {
		this.sub_cat_link = sub_cat_link;
	}

	public String getLink_title() {
		return link_title;
	}

	public void setLink_title(String link_title) {
		this.link_title = link_title;
	}
}
