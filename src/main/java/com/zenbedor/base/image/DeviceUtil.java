/*
 * Answers Android API-level checks, derives the decode size and memory-cache key for an image
 * request, and reads total device RAM. buildCacheKey calls resolveWidth and resolveHeight, which
 * start from the wrapper's measured maximum and fall back first to the options override, then to
 * 30% of DeviceProfile.shortSide, so one URL shown at two sizes gets two distinct keys.
 */
package com.zenbedor.base.image;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.zenbedor.base.file.DeviceProfile;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class DeviceUtil {

	public static boolean hasFroyo() {
		return Build.VERSION.SDK_INT >= 8;
	}

	public static boolean hasGingerbread() {
		return Build.VERSION.SDK_INT >= 9;
	}

	public static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= 11;
	}

	public static boolean hasHoneycombMr1() {
		return Build.VERSION.SDK_INT >= 12;
	}

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= 16;
	}

	public static boolean hasJellyBeanMr2() {
		return Build.VERSION.SDK_INT >= 18;
	}

	public static boolean hasKitKat() {
		return Build.VERSION.SDK_INT >= 19;
	}

	public static boolean hasLollipop() {
		return Build.VERSION.SDK_INT >= 21;
	}

	/**
	 * An empty or null URI, or a null view, gives an empty key; otherwise width and height are
	 * appended, so "a.png" with 200 and 150 becomes "a.png:200:150".
	 */
	public static String buildCacheKey(String uri, ImageViewWrapper imageView, ImageOptions options) {
		String result = "";
		if ((TextUtils.isEmpty(uri)) || (imageView == null)) {
			uri = result;
		} else {
			StringBuilder bufferKey = new StringBuilder(uri);
			int width = resolveWidth(imageView, options);
			int height = resolveHeight(imageView, options);
			bufferKey.append(":").append(width);
			bufferKey.append(":").append(height);
			uri = bufferKey.toString();
		}
		return uri;
	}

	/**
	 * The wrapper's value is replaced only when it equals UNSET_WIDTH: a positive overrideWidth
	 * wins, else 30% of shortSide (1080 gives 324); if shortSide is 0, UNSET_WIDTH itself is
	 * returned.
	 */
	public static int resolveWidth(ImageViewWrapper imageView,ImageOptions options) {
		int width = imageView.getMaxWidth();
		if (width == ImageViewWrapper.UNSET_WIDTH) {
			if (options.overrideWidth > 0)
				width = options.overrideWidth;
			else if (DeviceProfile.shortSide != 0)
				width = (int) (0.3D * DeviceProfile.shortSide);
		}
		return width;
	}

	/**
	 * Same rule as resolveWidth, using overrideHeight and the same 30% fallback.
	 */
	public static int resolveHeight(ImageViewWrapper imageView,ImageOptions options) {
		int height = imageView.getMaxHeight();
		if (height == ImageViewWrapper.UNSET_HEIGHT) {
			if (options.overrideHeight > 0) {
				height = options.overrideHeight;
			} else if (DeviceProfile.shortSide != 0)
				height = (int) (0.3D * DeviceProfile.shortSide);
		}
		return height;
	}

	public static long getTotalMemory(Context context) {
		long initial_memory = -1L;
		BufferedReader reader = null;
		try {
			// Only the first line is read, and its second whitespace-separated token is taken as
			// kilobytes, so "MemTotal: 2048000 kB" yields 2097152000 bytes; an IOException leaves
			// the result at -1.
			reader = new BufferedReader(new FileReader("/proc/meminfo"), 8192);
			int totalKb = Integer.valueOf(reader.readLine().split("\\s+")[1]).intValue();
			initial_memory = 1024L * totalKb;
			return initial_memory;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return initial_memory;
	}
}
