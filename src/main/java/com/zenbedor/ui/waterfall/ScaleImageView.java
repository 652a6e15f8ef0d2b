/*
 * Measures itself from the picture size given through setImageWidth and setImageHeight: the width
 * comes from the measure spec, and the height keeps the picture's aspect.
 */
package com.zenbedor.ui.waterfall;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image that fills its column's width and takes its height from the picture's aspect.
 */
public class ScaleImageView extends ImageView {
	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context) {
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setImageWidth(int width) {
		imageWidth = width;
	}

	public void setImageHeight(int height) {
		imageHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Without both sizes, or with no width yet, the normal ImageView measuring applies, which
		// also keeps the division below from dividing by zero.
		if (imageWidth <= 0 || imageHeight <= 0 || width == 0) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		// For example, a 300 by 200 picture in a 600-pixel column measures 600 by 400; the integer
		// division rounds down.
		setMeasuredDimension(width, width * imageHeight / imageWidth);
	}
}
