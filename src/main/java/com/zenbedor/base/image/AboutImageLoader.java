/*
 * Provides one process-wide loader whose default options use the about logo as both placeholder
 * and failure image, kept in the soft-reference cache. The first call fixes the context; later
 * callers get the same instance whatever context they pass, and a null context falls back to the
 * application instance.
 */
package com.zenbedor.base.image;

import android.content.Context;

import com.zenbedor.laughgif.App;
import com.zenbedor.laughgif.R;

public class AboutImageLoader extends SimpleImageLoader {

	private static volatile AboutImageLoader instance;

	public static SimpleImageLoader getSharedLoader(Context ctx) {
		return getInstance(ctx);
	}

	public static AboutImageLoader getInstance(Context ctx) {
		if (ctx == null)
			ctx = App.getInstance();
		if (instance == null) {
			synchronized (AboutImageLoader.class) {
				if (instance == null) {
					instance = new AboutImageLoader(ctx);
				}
			}
		}
		return instance;
	}

	protected AboutImageLoader(Context context) {
		super(context);
	}

	@Override
	protected ImageOptions getDefaultOptions() {
		return ImageOptions.softCached(R.drawable.about_logo);
	}

}
