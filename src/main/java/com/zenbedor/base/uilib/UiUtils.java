/*
 * Static helpers that convert between dp, sp and pixels using the density values in DeviceProfile
 * or a Context, round a bitmap's corners, and format byte counts as KB or MB strings.
 */
package com.zenbedor.base.uilib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import com.zenbedor.base.file.DeviceProfile;

public class UiUtils {

	/**
	 * Non-positive sizes become 15, then scale by density minus 0.1: at density 2, 15 gives 28.5.
	 */
	public static float scaleFontSize(float f) {
		if (f <= 0)
			f = 15;
		return (float) (f * (DeviceProfile.density - .1));
	}

	/**
	 * Adding 0.5 before the int cast rounds to nearest for positive values: 3 dp at density 1.5
	 * gives 4.5 + 0.5 = 5.
	 */
	public static int dpToPx(float dp) {
		return (int) (DeviceProfile.density * dp + 0.5f);
	}

	public static int pxToDp(float px) {
		return (int) (px / DeviceProfile.density + 0.5f);
	}

	public static int dipToPx(Context context, float dip) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return (int) (dip * metrics.density + 0.5f);
	}

	public static int spToPx(float sp) {
		if (sp <= 0)
			sp = 15;
		return (int) (sp * DeviceProfile.scaledDensity + 0.5f);
	}

	public static Bitmap roundBitmap(Bitmap bitmap, int pixels) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		paint.setAntiAlias(true);

		// The rounded rectangle is the mask. SRC_IN keeps bitmap pixels only where it was drawn,
		// leaving the ARGB_8888 corners transparent.
		canvas.drawRoundRect(rectF, pixels, pixels, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, null, rect, paint);
		return output;
	}

	public static String formatKb(long used, long total) {
		StringBuffer sb = new StringBuffer();
		// Integer division truncates, so 1536 bytes shows as 1KB.
		sb.append(used / 1024).append("KB/").append(total / 1024).append("KB");
		return sb.toString();
	}

	public static String formatMb(long used, long total) {
		StringBuffer sb = new StringBuffer();
		sb.append(
				String.format("%1$.2f", used / 1024f / 1024f))
				.append("M/")
				.append(String.format("%1$.2f", total / 1024f / 1024f))
				.append("M");
		return sb.toString();
	}

}
