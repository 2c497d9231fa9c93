/*
 * Holds one entry of the album list: either a date header that uses only title, or an album with
 * ids, names and a cover URL. type, set to ITEM or SECTION, tells the adapter which.
 */
package com.miraren.gallery.imagesclick;

public class ImageClickData 
{
	private String AlbumId, CompanyId, AlbumName, CoverImagePath, imgURl, companiesName;
	/**
	 * These values also serve as adapter view types, so they must fit getViewTypeCount of 2.
	 */
	public static final int ITEM = 0;
	public static final int SECTION = 1;

	public String getImgURl() {
		return imgURl;
	}
	public void setImgURl(String imgURl) {
		this.imgURl = imgURl;
	}
	public String getAlbumId() {
		return AlbumId;
	}
	public void setAlbumId(String albumId) {
		AlbumId = albumId;
	}
	public String getCompanyId() {
		return CompanyId;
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
	public String getCoverImagePath() {
		return CoverImagePath;
	}
	public void setCoverImagePath(String coverImagePath) {
		CoverImagePath = coverImagePath;
	}
	private String title;
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * Package-private; the adapter reads it directly rather than through getType.
	 */
	int type;
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getCompaniesName() {
		return companiesName;
	}
	public void setCompaniesName(String companiesName) {
		this.companiesName = companiesName;
	}
}
