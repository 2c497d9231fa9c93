package com.miraren.gallery.videosclick.videogallery;

import android.content.Context;
import android.view.View;
import android.widget.MediaController;

/**
 * A MediaController that stays anchored to the view it was made with: VideoView's own
 * setAnchorView call (with its parent) does not move it.
 */
public class ConstantAnchorMediaController extends MediaController {

	private final View anchor;

	public ConstantAnchorMediaController(Context context, View anchor) {
		super(context);
		this.anchor = anchor;
	}

	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(anchor);
	}
}
