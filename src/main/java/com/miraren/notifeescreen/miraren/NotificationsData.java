/*
 * Holds one entry of the notification list, either a day header or a notification, chosen by Type.
 * MirarenActivity fills each string from one parsed reply row, MyBaseAdapter reads them to draw
 * the row, and the tap handler copies them into the intent extras.
 */
package com.miraren.notifeescreen.miraren;

public class NotificationsData {

	/**
	 * Either ITEM or SECTION; the adapter returns it as the view type, so it must stay 0 or 1.
	 */
	private int Type;
	public static final int ITEM = 0;
	/**
	 * Day header entries, pinned while scrolling; the adapter shows only their SentDateTime.
	 */
	public static final int SECTION = 1;

	private String NotificationId;
	private String CompanyId;
	private String ComapanyName;
	/**
	 * An empty value makes the adapter show the launcher icon instead of loading an image.
	 */
	private String ComapanyImage;
	private String PushType;
	/**
	 * Holds the display form of the date, not the server timestamp, because the activity stores it
	 * already reformatted.
	 */
	private String SentDateTime;
	private String CampaignPushType;
	private String Subject;
	private String Message;
	private String ImagePath;
	private String ReadStatus;

	/**
	 * Like the fields above, these are filled from the reply but are only passed on to
	 * MirarenDescription, apart from the admin subject and message, which the adapter shows for
	 * admin pushes.
	 */
	private String pushFromID;
	private String VehicleNo;
	private String requestStatus;
	private String adminMessage;
	private String adminSubject;
	private String PostBackURL;

	public String getPostBackURL() {
		return PostBackURL;
	}

	public void setPostBackURL(String postBackURL) {
		PostBackURL = postBackURL;
	}

	public String getAdminMessage() {
		return adminMessage;
	}

	public void setAdminMessage(String adminMessage) {
		this.adminMessage = adminMessage;
	}

	public String getAdminSubject() {
		return adminSubject;
	}

	public void setAdminSubject(String adminSubject) {
		this.adminSubject = adminSubject;
	}

	public String getRequestStatus() {
		return requestStatus;
	}

	public void setRequestStatus(String requestStatus) {
		this.requestStatus = requestStatus;
	}

	public String getVehicleNo() {
		return VehicleNo;
	}

	public void setVehicleNo(String vehicleNo) {
		VehicleNo = vehicleNo;
	}

	public String getPushFromID() {
		return pushFromID;
	}

	public void setPushFromID(String pushFromID) {
		this.pushFromID = pushFromID;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public String getNotificationId() {
		return NotificationId;
	}

	public void setNotificationId(String notificationId) {
		NotificationId = notificationId;
	}

	public String getCompanyId() {
		return CompanyId;
	}

	public void setCompanyId(String companyId) {
		CompanyId = companyId;
	}

	public String getComapanyName() {
		return ComapanyName;
	}

	public void setComapanyName(String comapanyName) {
		ComapanyName = comapanyName;
	}

	public String getComapanyImage() {
		return ComapanyImage;
	}

	public void setComapanyImage(String comapanyImage) {
		ComapanyImage = comapanyImage;
	}

	public String getPushType() {
		return PushType;
	}

	public void setPushType(String pushType) {
		PushType = pushType;
	}

	public String getSentDateTime() {
		return SentDateTime;
	}

	public void setSentDateTime(String sentDateTime) {
		SentDateTime = sentDateTime;
	}

	public String getCampaignPushType() {
		return CampaignPushType;
	}

	public void setCampaignPushType(String campaignPushType) {
		CampaignPushType = campaignPushType;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String subject) {
		Subject = subject;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getImagePath() {
		return ImagePath;
	}

	public void setImagePath(String imagePath) {
		ImagePath = imagePath;
	}

	public String getReadStatus() {
		return ReadStatus;
	}

	public void setReadStatus(String readStatus) {
		ReadStatus = readStatus;
	}

}
