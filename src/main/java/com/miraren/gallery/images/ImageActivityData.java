/*
 * Holds one image gallery row: type, section id, id, subscriber id, company name and image URL.
 */
package com.miraren.gallery.images;

public class ImageActivityData {

	/**
	 * type, sectionId and subscribId are set but have no getters, so only id, companiesName and
	 * imgUrl can be read back.
	 */
	private int type;
	private String sectionId, id, subscribId, companiesName, imgUrl;

	public void setType(int type) {
		this.type = type;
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
	public void setSubscribId(String subscribId) {
		this.subscribId = subscribId;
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
}
