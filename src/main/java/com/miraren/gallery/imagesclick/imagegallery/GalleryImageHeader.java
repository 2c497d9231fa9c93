package com.miraren.gallery.imagesclick.imagegallery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GalleryImageHeader {
	@SerializedName("CompanyImage")
	private List<GalleryImagesData> galleryImageData;

	public List<GalleryImagesData> getGalleryImageData() {
		return galleryImageData;
	}

	public void setHowItsWorkData(List<GalleryImagesData> getGalleryImageData) {
		this.galleryImageData = getGalleryImageData;
	}
	
	
	
}
