/*
 * Holds one uploaded file of the downloads list as four plain strings (id, name, path and size),
 * stored as given with no checks.
 */
package com.miraren.notifeescreen.downloads;

public class DownloadsListData {

	private String UploadID, Name, Path, Size;

	public String getUploadID() {
		return UploadID;
	}
	public void setUploadID(String uploadID) {
		UploadID = uploadID;
	}
	public String getName() {
		return Name;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPath() {
		return Path;
	}
	public void setPath(String path) {
		Path = path;
	}
	public void setSize(String size) {
		Size = size;
	}
}
