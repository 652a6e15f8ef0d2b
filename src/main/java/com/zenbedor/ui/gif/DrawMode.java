/*
 * Three drawing modes, each carrying a fixed integer code.
 */
package com.zenbedor.ui.gif;

public enum DrawMode {
	WAIT_FINISH(0),
	SYNC_DECODER(1),
	COVER(2);

	final int code;

	DrawMode(int code) {
		this.code = code;
	}
}
