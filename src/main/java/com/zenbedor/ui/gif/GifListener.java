/*
 * Callback contract for state and frame changes, plus three flag constants.
 */
package com.zenbedor.ui.gif;

public interface GifListener {
	int FLAG_FIRST = 1;
	int FLAG_SECOND = 2;
	int FLAG_THIRD = 3;

	public abstract void onStateChanged(int currentFrameIndex);

	public abstract void onFrameChanged(int currentFrameIndex);
}
