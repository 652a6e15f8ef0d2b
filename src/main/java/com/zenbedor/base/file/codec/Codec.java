package com.zenbedor.base.file.codec;

import android.util.Base64;

/**
 * Decoding of the server config body, which comes as plain Base64.
 */
public final class Codec {

	/** Throws IllegalArgumentException when the text is not Base64. */
	public static byte[] decode(String text) {
		// DEFAULT decodes the standard Base64 alphabet the server body uses.
		return Base64.decode(text, Base64.DEFAULT);
	}

	/**
	 * Static helper only; never instantiated.
	 */
	private Codec() {
	}
}
