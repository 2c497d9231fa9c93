/*
 * Holds one company entry of the push settings: company id, name, image and push status as
 * strings, each with a getter and a setter and no checks or defaults.
 */
package com.miraren.more.setting.pushnotifee;

public class PushMirarenData {

	private String company_id, name, image, pushStatus;

	public String getCompany_id() {
		return company_id;
	}
	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getPushStatus() {
		return pushStatus;
	}
	public void setPushStatus(String pushStatus) {
		this.pushStatus = pushStatus;
	}
}
