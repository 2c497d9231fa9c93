/*
 * Plain holder with a getter and a setter for every field and no logic.
 */
package com.miraren.noticeboard;

/**
 * One row of the notice board: a new company (type 0) or a category section header (type 1).
 */
public class NoticeBoardDataNew {

	/**
	 * Package-private, so classes in this package can read the row kind directly as well as
	 * through getType.
	 */
	int type;
	/**
	 * Like the other strings, this stays null until its setter is called, and no setter checks the
	 * value it is given.
	 */
	private String sectionId;
	private String id;
	private String companiesName;
	private String imgUrl;
	private String title;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getSectionId() {
		return sectionId;
	}

	public void setSectionId(String sectionId) {
		this.sectionId = sectionId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCompaniesName() {
		return companiesName;
	}

	public void setCompaniesName(String companiesName) {
		this.companiesName = companiesName;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
