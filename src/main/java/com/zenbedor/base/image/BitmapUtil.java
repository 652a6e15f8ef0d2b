/*
 * Decodes bitmaps from resources, files and file descriptors scaled down to a requested size, and
 * measures, saves and releases them. Each sampled decode runs twice with the same options: a
 * bounds-only pass fills outWidth and outHeight, calculateInSampleSize turns them into a
 * power-of-two factor, and the second pass decodes the pixels. Below Honeycomb, decodes prefer
 * ARGB_4444 to halve the memory per pixel.
 */
package com.zenbedor.base.image;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	public static Bitmap decodeSampledResource(Resources res, int resId, int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only dimensions and returns no bitmap, so inJustDecodeBounds must
		// be reset before the real decode.
		options.inJustDecodeBounds = true;
		if (!DeviceUtil.hasHoneycomb()) {
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		}
		BitmapFactory.decodeResource(res, resId, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeResource(res, resId, options);
	}

	public static Bitmap decodeSampledFile(String pathName, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (!DeviceUtil.hasHoneycomb()) {
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		}
		return decodeFileWithOptions(pathName, reqWidth, reqHeight, options);
	}

	public static Bitmap decodeFileWithOptions(String pathName, int reqWidth, int reqHeight,
			BitmapFactory.Options options) {

		// The caller's options are modified in place: inJustDecodeBounds and inSampleSize are
		// overwritten.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(pathName, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFile(pathName, options);
	}

	public static Bitmap decodeSampledFileDescriptor(FileDescriptor fd, int reqWidth, int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		if (!DeviceUtil.hasHoneycomb()) {
			options.inPreferredConfig = Bitmap.Config.ARGB_4444;
		}
		BitmapFactory.decodeFileDescriptor(fd, null, options);

		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		options.inJustDecodeBounds = false;

		return BitmapFactory.decodeFileDescriptor(fd, null, options);
	}

	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;

		final int height = options.outHeight;
		final int width = options.outWidth;

		// An image no larger than the request in both dimensions keeps 1. For 2000 by 1500 against
		// 400 by 300, the halving loop stops at 4 because 750/4 = 187 is not above 300;
		// totalPixels is then 3,000,000 / 4 = 750,000 against a cap of 240,000 and is halved
		// twice, giving 16.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}

			long totalPixels = width * height / inSampleSize;

			final long totalReqPixelsCap = reqWidth * reqHeight * 2;

			while (totalPixels > totalReqPixelsCap) {
				totalPixels /= 2;
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static int getBitmapSize(BitmapDrawable value) {
		return getBitmapSize(value.getBitmap());
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static int getBitmapSize(Bitmap bitmap) {
		// KitKat reports the allocation size, which can exceed the pixel data when the bitmap
		// reuses a larger buffer; older versions fall back to getByteCount or row bytes times
		// height.
		if (DeviceUtil.hasKitKat()) {
			return bitmap.getAllocationByteCount();
		}
		if (DeviceUtil.hasHoneycombMr1()) {
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	/**
	 * Decodes a file, sampled down to the screen size when fitScreen is set. Returns null when the
	 * file cannot be decoded or memory runs out.
	 */
	public static Bitmap loadBitmap(String path, boolean fitScreen) {
		try {
			if (fitScreen) {
				// Resources.getSystem gives the whole screen's metrics without needing a Context.
				DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
				return decodeSampledFile(path, dm.widthPixels, dm.heightPixels);
			}
			// Not sampled: the full-size image is decoded, so large files are the likeliest cause
			// of the OutOfMemoryError handled below.
			return BitmapFactory.decodeFile(path);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	public static Bitmap loadBitmap(Context context, int resId) {
		try {
			return BitmapFactory.decodeResource(context.getResources(), resId);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Writes the bitmap as JPEG, creating the parent folder. Returns false on any failure.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		File file = new File(path);
		if (file.getParentFile() != null) {
			file.getParentFile().mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 100 keeps the most detail JPEG allows, and any alpha channel is lost in that
			// format; the result is whatever compress reports.
			return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Takes the image off the view; a ref-counted drawable is told it is no longer shown.
	 */
	public static void release(ImageView view) {
		Drawable drawable = view.getDrawable();
		view.setImageDrawable(null);
		if (drawable instanceof RefCountedBitmapDrawable) {
			((RefCountedBitmapDrawable) drawable).updateDisplayRef(false);
		}
	}
}
