/*
 * ImageView that keeps the display reference counts of RefCountedBitmapDrawable instances,
 * including ones nested in a LayerDrawable, in step with what it shows, so their bitmaps can be
 * recycled once no view shows them and no cache holds them.
 */
package com.zenbedor.base.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {

	public RecyclingImageView(Context context) {
		super(context);
	}

	public RecyclingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Clearing the drawable on detach drops this view's display reference.
		setImageDrawable(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		Drawable previousDrawable = getDrawable();
		super.setImageDrawable(drawable);
		// The new drawable is counted before the old one is released, so setting the same drawable
		// again never lets its count reach zero and recycle it in between.
		updateDrawableRefs(drawable, true);
		updateDrawableRefs(previousDrawable, false);
	}

	private static void updateDrawableRefs(Drawable drawable, boolean increaseRefCount) {
		if (drawable instanceof RefCountedBitmapDrawable) {
			RefCountedBitmapDrawable refCountedBitmapDrawable = (RefCountedBitmapDrawable) drawable;
			refCountedBitmapDrawable.updateDisplayRef(increaseRefCount);
		} else if ((drawable instanceof LayerDrawable)) {
			LayerDrawable layerDrawable = (LayerDrawable) drawable;
			int n = layerDrawable.getNumberOfLayers();
			for (int i = 0; i < n; i++)
				updateDrawableRefs(layerDrawable.getDrawable(i),increaseRefCount);
		}
	}
}
