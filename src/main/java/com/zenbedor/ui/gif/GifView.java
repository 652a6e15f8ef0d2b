package com.zenbedor.ui.gif;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a GIF file's frames one after the other, or a still picture.
 */
public class GifView extends ImageView implements GifHost {
	private GifDrawer drawer;
	private final Handler redrawHandler = new GifViewHandler(this);

	public GifView(Context context) {
		super(context);
	}

	public GifView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Decodes the file and shows its first frame; play() animates it. */
	public void setGifImage(String path) {
		// Stops the old drawer, whose pending steps would otherwise keep asking for redraws.
		stop();
		drawer = new GifDrawer(this);
		if (!drawer.decode(path)) {
			// A file that fails to decode leaves the previous picture shown and the frame count at
			// 0.
			drawer = null;
			return;
		}
		redraw();
	}

	public void play() {
		if (drawer != null) drawer.start();
	}

	public void stop() {
		if (drawer != null) drawer.stop();
	}

	/** Shows a still picture instead of the GIF. */
	public void setOtherImage(Bitmap bitmap) {
		stop();
		// With no drawer, redraw no longer replaces this picture.
		drawer = null;
		setImageBitmap(bitmap);
	}

	public void redraw() {
		GifFrame frame = drawer == null ? null : drawer.currentFrame();
		// With no frame the current picture stays.
		if (frame != null) setImageBitmap(frame.bitmap);
	}

	@Override
	public Handler getReDrawHandler() {
		return redrawHandler;
	}

	@Override
	public int getFrameCount() {
		return drawer == null ? 0 : drawer.getFrameCount();
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the timer so no redraw arrives after the view leaves the window.
		stop();
		super.onDetachedFromWindow();
	}
}
