/*
 * Draws one circle per page of a ViewPager and highlights the selected one. setViewPager registers
 * the view as the pager's page listener and reads its current item, and onPageSelected later
 * updates currentPage and redraws. onMeasure and onDraw both take the page count from the pager's
 * adapter and use the same spacing, so the drawn row is as wide as the measured one.
 */
package com.miraren;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles under a ViewPager, one per page; the current page's circle is filled with
 * the stroke colour, the others with the page colour.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	/**
	 * Fill for every circle but the current one; it is transparent by default, so only the outline
	 * shows.
	 */
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Drawn over every circle; its width also widens the circle spacing in both measuring and
	 * drawing.
	 */
	private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Circle radius in pixels, which is also the gap between neighbouring circles.
	 */
	private float radius = 3;
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		pagePaint.setStyle(Paint.Style.FILL);
		pagePaint.setColor(Color.TRANSPARENT);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.BLACK);
		currentPaint.setStyle(Paint.Style.FILL);
		currentPaint.setColor(Color.BLACK);
	}

	public void setRadius(float radius) {
		this.radius = radius;
		requestLayout();
		invalidate();
	}

	public void setPageColor(int pageColor) {
		pagePaint.setColor(pageColor);
		invalidate();
	}

	public void setStrokeColor(int strokeColor) {
		strokePaint.setColor(strokeColor);
		currentPaint.setColor(strokeColor);
		invalidate();
	}

	public void setStrokeWidth(float strokeWidth) {
		strokePaint.setStrokeWidth(strokeWidth);
		requestLayout();
		invalidate();
	}

	public void setViewPager(ViewPager view) {
		// Detaches from the earlier pager so its page changes no longer move the highlight; view
		// must not be null.
		if (viewPager != null) {
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = view;
		viewPager.addOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		requestLayout();
		invalidate();
	}

	private int getCount() {
		// Zero without a pager or adapter, and then onDraw draws nothing and onMeasure asks for
		// the padding only.
		return viewPager == null || viewPager.getAdapter() == null ? 0
				: viewPager.getAdapter().getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int count = getCount();
		// Example: radius 3, stroke width 0 and four pages give diameter 6 and width 4*6 + 3*3 =
		// 33 plus padding.
		float diameter = 2 * radius + strokePaint.getStrokeWidth();
		int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
				+ count * diameter + Math.max(0, count - 1) * radius);
		int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + diameter);
		setMeasuredDimension(resolveSize(width, widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getCount();
		if (count == 0) {
			return;
		}
		// Centre-to-centre distance is one stroked diameter plus one radius of gap; rowWidth drops
		// the gap after the last circle, giving 33 again for the example.
		float step = 3 * radius + strokePaint.getStrokeWidth();
		float rowWidth = count * step - radius;
		// Centres the row in the padded area, then moves half a stroke plus the radius to the
		// first circle's centre.
		float left = getPaddingLeft()
				+ (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2
				+ radius + strokePaint.getStrokeWidth() / 2;
		float cy = getPaddingTop()
				+ (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			float cx = left + i * step;
			canvas.drawCircle(cx, cy, radius, i == currentPage ? currentPaint : pagePaint);
			// A Paint stroke width of 0 draws a hairline, so the outline is skipped at width 0.
			if (strokePaint.getStrokeWidth() > 0) {
				canvas.drawCircle(cx, cy, radius, strokePaint);
			}
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
