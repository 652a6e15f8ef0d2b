package com.zenbedor.base.file.codec;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * Encoding of upload bodies: the text's bytes in the given charset, XORed byte by byte with the
 * UTF-8 bytes of the key repeated (no XOR for an empty key), then Base64 without line breaks.
 */
public final class DataEncoder {

	/** Returns null when the charset is not supported. */
	public static String encode(String text, String charset, String key) {
		try {
			byte[] data = text.getBytes(charset);
			if (key != null && key.length() > 0) {
				byte[] k = key.getBytes("UTF-8");
				for (int i = 0; i < data.length; i++) {
					// The key repeats: with a 3-byte key, data byte 4 takes key byte 1 (4 % 3 =
					// 1).
					data[i] ^= k[i % k.length];
				}
			}
			// NO_WRAP keeps the whole result on one line.
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	private DataEncoder() {
	}
}
