/*
 * Holds one company entry for the downloads screen as four plain strings, each set through its own
 * setter; nothing is checked, so any of them stays null until set.
 */
package com.miraren.notifeescreen.downloads;

public class DownloadsData {

	private String SubscribId, CompanyID, Name, CompanyImage;

	public void setSubscribId(String subscribId) {
		SubscribId = subscribId;
	}
	public String getCompanyID() {
		return CompanyID;
	}
	public void setCompanyID(String companyID) {
		CompanyID = companyID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getCompanyImage() {
		return CompanyImage;
	}
	public void setCompanyImage(String companyImage) {
		CompanyImage = companyImage;
	}
}
