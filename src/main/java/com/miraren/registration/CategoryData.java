/*
 * Plain bean for a category list: id and name are kept as given, and the selection flag starts
 * false, as any boolean field does, until setSelected changes it.
 */
package com.miraren.registration;

/**
 * One business category, with whether the user ticked it.
 */
public class CategoryData {

	private String categoryId;
	private String categoryName;
	private boolean selected;

	public String getcategoryId() {
		return categoryId;
	}

	public void setcategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getcategoryName() {
		return categoryName;
	}

	public void setcategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
