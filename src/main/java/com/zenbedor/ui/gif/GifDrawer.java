package com.zenbedor.ui.gif;

import android.os.Handler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Holds a GIF's decoded frames and steps through them with each frame's delay, asking the host
 * to redraw on every step.
 */
public class GifDrawer {
	/** A frame stored with no delay shows this long (ms). */
	private static final int DEFAULT_DELAY = 100;

	final GifHost host;
	private List<GifFrame> frames;
	private int current;
	private boolean playing;
	private final Handler timer = new GifRedrawHandler(this);

	public GifDrawer(GifHost host) {
		this.host = host;
	}

	/** Decodes the file; false when it cannot be read or holds no frame. */
	public boolean decode(String path) {
		try {
			File file = new File(path);
			// The whole file is read into memory; a short read leaves the tail as zeros.
			byte[] bytes = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			try {
				int n = 0;
				while (n < bytes.length) {
					int r = in.read(bytes, n, bytes.length - n);
					if (r < 0) break;
					n += r;
				}
			} finally {
				in.close();
			}
			// Null when the bytes are not a GIF.
			frames = new GifDecoder().decode(bytes);
		} catch (IOException e) {
			frames = null;
		}
		// Playback restarts from frame 0 after each decode.
		current = 0;
		return frames != null && !frames.isEmpty();
	}

	public int getFrameCount() {
		return frames == null ? 0 : frames.size();
	}

	public GifFrame currentFrame() {
		return getFrameCount() == 0 ? null : frames.get(current);
	}

	public void start() {
		// One frame is never animated; a second start while playing is ignored, so only one step
		// is pending.
		if (playing || getFrameCount() < 2) return;
		playing = true;
		timer.sendEmptyMessageDelayed(0, delayOf(current));
	}

	public void stop() {
		playing = false;
		// Removes the pending step, so refreshFrame doesn't run again until start.
		timer.removeMessages(0);
	}

	/** The current frame's delay is over: show the next one. */
	public void refreshFrame() {
		if (!playing) return;
		current = (current + 1) % frames.size();
		// The host redraws through its own handler; the next step then waits for the new frame's
		// delay.
		host.getReDrawHandler().sendEmptyMessage(0);
		timer.sendEmptyMessageDelayed(0, delayOf(current));
	}

	private int delayOf(int index) {
		int delay = frames.get(index).delay;
		return delay > 0 ? delay : DEFAULT_DELAY;
	}
}
