/*
 * Gson model: the JSON array "CompanyVideo" is deserialized into the list of GalleryVideosData
 * held by this class.
 */
package com.miraren.gallery.videosclick.videogallery;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GalleryVideoHeader {
@SerializedName("CompanyVideo")
private List<GalleryVideosData> galleryVideoData;
public List<GalleryVideosData> getGalleryVideoData() {
return galleryVideoData;
}

public void setGalleryVideoData(List<GalleryVideosData> galleryVideoData) {
this.galleryVideoData = galleryVideoData;
}

}
