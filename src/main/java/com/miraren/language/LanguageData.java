/*
 * Plain holder filled by setters; id, name and region name can be read back through getters.
 */
package com.miraren.language;

/**
 * One row of the language list.
 */
public class LanguageData {

	private String languageId;
	private String languageName;
	/**
	 * Set through setDirection but never read through this class, which has no getter for it.
	 */
	private String direction;
	private String regionName;

	public String getLanguageId() {
		return languageId;
	}

	public void setLanguageId(String languageId) {
		this.languageId = languageId;
	}

	public String getLanguageName() {
		return languageName;
	}

	public void setLanguageName(String languageName) {
		this.languageName = languageName;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}

	public String getRegionName() {
		return regionName;
	}

	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}
}
