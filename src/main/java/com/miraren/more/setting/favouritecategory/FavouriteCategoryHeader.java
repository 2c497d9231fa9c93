package com.miraren.more.setting.favouritecategory;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * This class holds the favourite category list of the JSON feed.
 */
public class FavouriteCategoryHeader {
	
	@SerializedName(value = "list")
	private List<FavouriteCategoryData> favouritCategoryData;

	public List<FavouriteCategoryData> getFavouritCategoryData() {
		return favouritCategoryData;
	}

	public void setFavouritCategoryData(
			List<FavouriteCategoryData> favouritCategoryData) {
		this.favouritCategoryData = favouritCategoryData;
	}

}
