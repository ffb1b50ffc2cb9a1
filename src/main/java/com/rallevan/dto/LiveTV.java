/*
 * Holds one live TV channel as received, every field a string. The two static lists are
 * process-wide state: the setters swap in the caller's list object and the getters hand out that
 * same object, so changes made through either reference show everywhere. LiveTVAdapter.ChannelTag
 * walks getLiveTVList and returns the index of the first entry whose tv_id matches, so the order
 * of that list decides the index a cell reports.
 */
package com.rallevan.dto;

import java.util.ArrayList;

/** A live TV channel. The static lists hold the channels that the player and the schedule read. */
public class LiveTV {

	/**
	 * Compared with equals in LiveTVAdapter.ChannelTag, so every entry in the live list needs a
	 * non-null tv_id.
	 */
	private String tv_id;
	private String image;
	private String stream;
	private String stream_low;
	private String active;
	private String tv_name;
	private String operator;
	private String tv_created;
	private String sort_list;
	private String lock_status;

	/**
	 * Both lists start empty, so the getters return null only after a setter was given null.
	 */
	private static ArrayList<LiveTV> liveTVList = new ArrayList<LiveTV>();
	private static ArrayList<LiveTV> scheduleListtv = new ArrayList<LiveTV>();

	public static ArrayList<LiveTV> getLiveTVList() {
		return liveTVList;
	}

	public static void setLiveTVList(ArrayList<LiveTV> list) {
		liveTVList = list;
	}

	public static ArrayList<LiveTV> getscheduleListtv() {
		return scheduleListtv;
	}

	public static void setscheduleListtv(ArrayList<LiveTV> list) {
		scheduleListtv = list;
	}

	public String getTv_id() {
		return tv_id;
	}

	public void setTv_id(String tv_id) {
		this.tv_id = tv_id;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getStream() {
		return stream;
	}

	public void setStream(String stream) {
		this.stream = stream;
	}

	public String getStream_low() {
		return stream_low;
	}

	public void setStream_low(String stream_low) {
		this.stream_low = stream_low;
	}

	public String getActive() {
		return active;
	}

	public void setActive(String active) {
		this.active = active;
	}

	public String getTv_name() {
		return tv_name;
	}

	public void setTv_name(String tv_name) {
		this.tv_name = tv_name;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getTv_created() {
		return tv_created;
	}

	public void setTv_created(String tv_created) {
		this.tv_created = tv_created;
	}

	public String getSort_list() {
		return sort_list;
	}

	public void setSort_list(String sort_list) {
		this.sort_list = sort_list;
	}

	public String getLock_status() {
		return lock_status;
	}

	public void setLock_status(String lock_status) {
		this.lock_status = lock_status;
	}
}
