/*
 * Holds one gallery image record; only Path can be read back, while the album id, album name and
 * upload id are set only.
 */
package com.miraren.gallery.imagesclick.imagegallery;

public class GalleryImagesData {

	private String AlbumId, AlbumName, UploadId, Path;

	public void setAlbumId(String albumId) {
		AlbumId = albumId;
	}
	public void setAlbumName(String albumName) {
		AlbumName = albumName;
	}
	public void setUploadId(String uploadId) {
		UploadId = uploadId;
	}
	public String getPath() {
		return Path;
	}
	public void setPath(String path) {
		Path = path;
	}
}
