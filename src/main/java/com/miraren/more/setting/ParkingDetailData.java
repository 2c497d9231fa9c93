/*
 * Holds one parking detail record; vehicle number and status can be read back, while id and userID
 * are set but have no getters.
 */
package com.miraren.more.setting;

public class ParkingDetailData {

	private int id;
	private String userID, vehicleNumber, status;

	public void setId(int id) {
		this.id = id;
	}
	public void setUserID(String userID) {
		this.userID = userID;
	}
	public String getVehicleNumber() {
		return vehicleNumber;
	}
	public void setVehicleNumber(String vehicleNumber) {
		this.vehicleNumber = vehicleNumber;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
