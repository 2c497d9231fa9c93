/*
 * Holds one video gallery row: type, section id, id, subscriber id, company name and image URL.
 */
package com.miraren.gallery.videos;

public class VideoActivityData {

	private int type;
	/**
	 * type, sectionId and subscriberId are set but have no getters, so callers can read only id,
	 * companiesName and imgUrl.
	 */
	private String sectionId, id, subscriberId, companiesName, imgUrl;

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
	public void setSubscriberId(String subscriberId) {
		this.subscriberId = subscriberId;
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
