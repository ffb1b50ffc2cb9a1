/*
 * Holds one live TV category as received, with two channel lists: all its channels and its
 * top-of-week channels.
 */
package com.rallevan.dto;

import java.util.ArrayList;

/** A live TV category with its channels and its top-of-week channels. */
public class LiveTVCategories {

	private String tv_cat_id;
	private String tv_cat;
	private String tv_img;
	private String tv_active;
	/**
	 * Both lists have no initial value and stay null until their setters run, so readers must
	 * expect null for a category built without them.
	 */
	private ArrayList<LiveTV> listtv;
	private ArrayList<LiveTV> listtvtofweek;


	public String getTv_cat_id() {
		return tv_cat_id;
	}

	public void setTv_cat_id(String tv_cat_id) {
		this.tv_cat_id = tv_cat_id;
	}

	public String getTv_cat() {
		return tv_cat;
	}

	public void setTv_cat(String tv_cat) {
		this.tv_cat = tv_cat;
	}

	public String getTv_img() {
		return tv_img;
	}

	public void setTv_img(String tv_img) {
		this.tv_img = tv_img;
	}

	public String getTv_active() {
		return tv_active;
	}

	public void setTv_active(String tv_active) {
		this.tv_active = tv_active;
	}

	public ArrayList<LiveTV> getListtv() {
		return listtv;
	}

	public void setListtv(ArrayList<LiveTV> listtv) {
		this.listtv = listtv;
	}

	public ArrayList<LiveTV> getListtvtofweek() {
		return listtvtofweek;
	}

	public void setListtvtofweek(ArrayList<LiveTV> listtvtofweek) {
		this.listtvtofweek = listtvtofweek;
	}
}
