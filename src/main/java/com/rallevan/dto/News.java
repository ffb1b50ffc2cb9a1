/*
 * Holds one news entry with two title strings and an image reference, all passed in and out
 * unchanged by plain getters and setters.
 */
package com.rallevan.dto;

/** A news item. */
public class News {

	private String top_photo_title;
	private String top_news_title;
	private String image;


	public String getTop_photo_title() {
		return top_photo_title;
	}

	public void setTop_photo_title(String top_photo_title) {
		this.top_photo_title = top_photo_title;
	}

	public String getTop_news_title() {
		return top_news_title;
	}

	public void setTop_news_title(String top_news_title) {
		this.top_news_title = top_news_title;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}
}
