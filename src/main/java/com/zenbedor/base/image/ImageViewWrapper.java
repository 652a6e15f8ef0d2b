/*
 * Wraps an ImageView to forward drawable, tag and scale-type calls and to work out the size an
 * image should be decoded at. getMaxWidth and getMaxHeight first read the view's private max-size
 * fields through reflection, then fall back to the layout params, and return the UNSET constants
 * when neither gives a positive size.
 */
package com.zenbedor.base.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.zenbedor.base.file.Checks;
import com.zenbedor.base.log.Logger;

import java.lang.reflect.Field;

public class ImageViewWrapper {
	public static final int UNSET_WIDTH = 333;
	public static final int UNSET_HEIGHT = 333;
	private ImageView imageView;

	public ImageViewWrapper(ImageView imageView) {
		if(imageView == null){
			Checks.check(false, "ImageViewAware constructor imageview is null");
		}
		this.imageView = imageView;
	}
	public final ImageView getImageView() {
		return imageView;
	}
	public final void setImageDrawable(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}
	public final void setTag(String id) {
		imageView.setTag(id);
	}
	public final Object getTag() {
		return imageView.getTag();
	}
	public final void setScaleType(ImageView.ScaleType scaleType) {
		imageView.setScaleType(scaleType);
	}
	public final int getMaxWidth() {
		int width = readIntField(imageView,"mMaxWidth");
		// Layout-param sizes such as MATCH_PARENT or WRAP_CONTENT are negative, so they also end
		// in UNSET_WIDTH.
		if (width <= 0) {
			width = imageView.getLayoutParams().width;
		}
		return width > 0 ? width : UNSET_WIDTH;
	}
	public final int getMaxHeight() {
		int height = readIntField(imageView,"mMaxHeight");
		if (height <= 0) {
			height = imageView.getLayoutParams().height;
		}
		return height > 0 ? height : UNSET_HEIGHT;
	}

	/**
	 * Gives -1 for a value that is not positive or equals Integer.MAX_VALUE, and for any
	 * reflection failure, which is logged.
	 */
	private static int readIntField(Object imageView, String fieldName) {
		Field field;
		try {
			field = ImageView.class.getDeclaredField(fieldName);

			field.setAccessible(true);
			int value = (Integer) field.get(imageView);
			if (value > 0 && value < Integer.MAX_VALUE) {
				return value;
			}
		} catch (Exception e) {
			Logger.logException(e);
		}

		return -1;
	}
}
