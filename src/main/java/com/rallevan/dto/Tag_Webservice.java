package com.rallevan.dto;

/** Tag of a web request: whether the reply only refreshes the cache (true) or rebuilds the screen (false). */
public class Tag_Webservice {

	private boolean fromWebservice;


	public boolean isFromWebservice() {
		return fromWebservice;
	}

	public void setFromWebservice(boolean fromWebservice) {
		this.fromWebservice = fromWebservice;
	}
}
