/*
 * Holds one frame's bitmap together with its delay value.
 */
package com.zenbedor.ui.gif;

import android.graphics.Bitmap;

public class GifFrame {

	public GifFrame(Bitmap im, int del) {
		bitmap = im;
		delay = del;
	}

	public Bitmap bitmap;
	public int delay;
}
