/*
 * Holds one favourite category entry: id, name and status, each set and read through plain
 * accessors with no checks.
 */
package com.miraren.more.setting.favouritecategory;

public class FavouriteCategoryData {

	private String id, name, status;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
}
