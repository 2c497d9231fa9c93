/*
 * Holds one country row as four strings: id, name, ISO code and a vehicle number format, each with
 * a getter and a setter. Values are stored as given, with no check on the code or the format, and
 * stay null until set.
 */
package com.miraren.registration.country;

/**
 * One row of the country list.
 */
public class CountryData {

	private String countryId;
	private String countryName;
	private String isoCode;
	private String vehicleNumberFormat;

	public String getCountryId() {
		return countryId;
	}

	public void setCountryId(String countryId) {
		this.countryId = countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getIsoCode() {
		return isoCode;
	}

	public void setIsoCode(String isoCode) {
		this.isoCode = isoCode;
	}

	public String getVehicleNumberFormat() {
		return vehicleNumberFormat;
	}

	public void setVehicleNumberFormat(String vehicleNumberFormat) {
		this.vehicleNumberFormat = vehicleNumberFormat;
	}
}
