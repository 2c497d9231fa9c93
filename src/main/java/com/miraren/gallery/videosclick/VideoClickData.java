/*
 * Holds one row of the video album list, filled through setters.
 */
package com.miraren.gallery.videosclick;

public class VideoClickData {

	// 0 for an album row, 1 for a date section row (pinned by PinnedSectionListView)
	int type;
	/**
	 * CompanyId and companiesName have setters only; AlbumId, AlbumName, imgUrl and title are read
	 * back through getters, and type, with no getter, is read directly within this package.
	 */
	private String AlbumId, CompanyId, AlbumName, companiesName, imgUrl, title;

	public void setType(int type) {
		this.type = type;
	}
	public String getAlbumId() {
		return AlbumId;
	}
	public void setAlbumId(String albumId) {
		AlbumId = albumId;
	}
	public void setCompanyId(String companyId) {
		CompanyId = companyId;
	}
	public String getAlbumName() {
		return AlbumName;
	}
	public void setAlbumName(String albumName) {
		AlbumName = albumName;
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
