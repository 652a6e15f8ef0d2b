/*
 * Callback contract through which an image load reports start, failure, completion or
 * cancellation, each with its URL and target view.
 */
package com.zenbedor.base.image;

import android.widget.ImageView;

public interface ImageLoadCallback {

	public abstract void onLoadStarted(String url, ImageView imageView);

	public abstract void onLoadFailed(String url, ImageView imageView);

	public abstract void onLoadComplete(String url, ImageView imageView);

	public abstract void onLoadCancelled(String url, ImageView imageView);

}
