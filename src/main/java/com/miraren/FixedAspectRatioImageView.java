package com.miraren;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose height always follows its width at a fixed ratio (square grid cells).
 */
public class FixedAspectRatioImageView extends ImageView {

	private static final int RATIO_WIDTH = 1;
	private static final int RATIO_HEIGHT = 1;

	public FixedAspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		setMeasuredDimension(width, width * RATIO_HEIGHT / RATIO_WIDTH);
	}
}
