package com.miraren.gallery.videosclick.videogallery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson-style mapping of the video list response.
 */
public class GalleryVideoHeader {
/**
 * Filled from the JSON key "CompanyVideo".
 */
@SerializedName("CompanyVideo")
private List<GalleryVideosData> galleryVideoData;
public List<GalleryVideosData> getGalleryVideoData() {
return galleryVideoData;
}

/**
 * Despite its name, sets the list returned by getGalleryVideoData.
 */
public void setHowItsWorkData(List<GalleryVideosData> getGalleryVideoData) {
this.galleryVideoData = getGalleryVideoData;
}

}
