/*
 * Holds a Gson-mapped CompanyImage array as a list of GalleryImagesData, read and set through its
 * getter and setter.
 */
package com.miraren.gallery.imagesclick.imagegallery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GalleryImageHeader {
	@SerializedName("CompanyImage")
	private List<GalleryImagesData> galleryImageData;

	public List<GalleryImagesData> getGalleryImageData() {
		return galleryImageData;
	}

	public void setGalleryImageData(List<GalleryImagesData> galleryImageData) {
		this.galleryImageData = galleryImageData;
	}
	
	
	
}
