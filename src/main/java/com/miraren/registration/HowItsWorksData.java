/*
 * Holds one help screen's id, name, image path and sequence as strings; only the image path has a
 * getter, and nothing here validates or orders the screens.
 */
package com.miraren.registration;

/**
 * One help screen of HowItWorks.
 */
public class HowItsWorksData {

	private String screenID;
	private String screenName;
	private String imagePath;
	private String sequenceID;

	public void setScreenID(String screenID) {
		this.screenID = screenID;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setSequenceID(String sequenceID) {
		this.sequenceID = sequenceID;
	}
}
