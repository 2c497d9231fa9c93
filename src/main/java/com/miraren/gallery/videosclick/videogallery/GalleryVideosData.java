/*
 * Holds one video of an album: the video URL and cover image path can be read back, while album
 * id, upload id and album name are set but not read through this class.
 */
package com.miraren.gallery.videosclick.videogallery;

public class GalleryVideosData {

	private String AlbumId, UploadId, AlbumName, VideoUrl, CoverImagePath;

	public void setAlbumId(String albumId) {
		AlbumId = albumId;
	}
	public void setUploadId(String uploadId) {
		UploadId = uploadId;
	}
	public void setAlbumName(String albumName) {
		AlbumName = albumName;
	}
	public String getVideoUrl() {
		return VideoUrl;
	}
	public void setVideoUrl(String videoUrl) {
		VideoUrl = videoUrl;
	}
	public String getCoverImagePath() {
		return CoverImagePath;
	}
	public void setCoverImagePath(String coverImagePath) {
		CoverImagePath = coverImagePath;
	}
}
