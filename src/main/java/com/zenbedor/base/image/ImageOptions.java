/*
 * Per-request display settings: placeholder and failure resources, which cache tier to use, size
 * overrides, and scale types for the loading and loaded states. The three factories differ in the
 * cache tier they enable, and softCached also sets both scale types.
 */
package com.zenbedor.base.image;

import android.widget.ImageView;

public final class ImageOptions {

	public int placeholderResId;

	public int failureResId;

	/** 默认不使用缓存 **/
	public boolean useMemoryCache;

	public boolean useSoftCache;

	/**
	 * Stays -1 unless a caller sets it; none of the factories change either override.
	 */
	public int overrideWidth = -1;

	public int overrideHeight = -1;

	public ImageView.ScaleType loadingScaleType;

	public ImageView.ScaleType loadedScaleType;
	private ImageOptions(int placeholderResId, int failureResId, boolean useMemoryCache, boolean useSoftCache) {
		this.placeholderResId = placeholderResId;
		this.failureResId = failureResId;
		this.useMemoryCache = useMemoryCache;
		this.useSoftCache = useSoftCache;
	}

	private ImageOptions(int imgResId, boolean useMemoryCache, boolean useSoftCache) {
		// One resource serves as both placeholder and failure image.
		this(imgResId, imgResId, useMemoryCache, useSoftCache);
	}

	public static ImageOptions memoryCached(int imgResId) {
		return new ImageOptions(imgResId, true, false);
	}

	public static ImageOptions softCached(int imgResId) {
		ImageOptions options = new ImageOptions(imgResId, false, true);
		// The placeholder is centered without scaling while loading, then the loaded image is
		// stretched to fill the view.
		options.loadingScaleType = ImageView.ScaleType.CENTER;
		options.loadedScaleType = ImageView.ScaleType.FIT_XY;
		return options;
	}

	public static ImageOptions uncached(int imgResId) {
		return new ImageOptions(imgResId, false, false);
	}
}
