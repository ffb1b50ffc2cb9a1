package com.rallevan.dto;

import java.util.ArrayList;

/** Tag of a VOD category row: the category list and the clicked index. */
public class TagVOD {

	private ArrayList<VOD> listVOD;
	private String clickedid;


	public ArrayList<VOD> getListVOD() {
		return listVOD;
	}

	public void setListVOD(ArrayList<VOD> listVOD) {
		this.listVOD = listVOD;
	}

	public String getClickedid() {
		return clickedid;
	}

	public void setClickedid(String clickedid) {
		this.clickedid = clickedid;
	}
}
