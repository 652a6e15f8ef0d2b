/*
 * Decodes a whole GIF into a list of full-size Bitmap frames, with delays in milliseconds. decode
 * walks the blocks after the header and paints each image onto a running canvas, taking a snapshot
 * of the canvas per frame. A graphic control extension sets disposal, delay and transparency for
 * the next image only. readImageData expands each image's LZW codes into palette indexes.
 */
package com.zenbedor.ui.gif;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a GIF file's bytes into full-size frames with their delays (LZW image data, global and
 * local colour tables, transparency, interlacing and the three disposal methods).
 */
class GifDecoder {
	private byte[] data;
	private int pos;

	/** The frames, or null when the bytes are not a GIF. */
	List<GifFrame> decode(byte[] bytes) {
		data = bytes;
		pos = 0;
		// The minimum of 13 bytes is the 6-byte signature and version plus the 7-byte screen
		// descriptor.
		if (bytes.length < 13 || bytes[0] != 'G' || bytes[1] != 'I' || bytes[2] != 'F') return null;
		pos = 6;
		int width = readShort();
		int height = readShort();
		int packed = read();
		pos += 2; // background colour index, pixel aspect
		// The table size is 2 << n for the low three bits: 7 gives 256 entries and 0 gives 2.
		int[] globalTable = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : null;

		List<GifFrame> frames = new ArrayList<GifFrame>();
		// The canvas carries over between frames, so each frame shows the earlier ones beneath it.
		int[] canvas = new int[width * height];
		int dispose = 0, delay = 0, transIndex = -1;
		while (pos < data.length) {
			int code = read();
			if (code == 0x2C) {
				int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
				int flags = read();
				int[] table = (flags & 0x80) != 0 ? readColorTable(2 << (flags & 7)) : globalTable;
				byte[] pixels = readImageData(iw * ih);
				if (table == null) return null;
				// Restore-to-previous disposal needs a copy of the canvas as it was before this
				// image is drawn.
				int[] previous = dispose == 3 ? canvas.clone() : null;
				boolean interlaced = (flags & 0x40) != 0;
				int pass = 0, step = 8, row = 0;
				for (int i = 0; i < ih; i++) {
					int line = i;
					if (interlaced) {
						// Interlaced rows come in four passes: every 8th row from 0, every 8th
						// from 4, every 4th from 2, then every 2nd from 1.
						if (row >= ih) {
							pass++;
							row = pass == 1 ? 4 : pass == 2 ? 2 : 1;
							step = pass == 1 ? 8 : pass == 2 ? 4 : 2;
						}
						line = row;
						row += step;
					}
					int y = iy + line;
					if (y >= height) continue;
					for (int j = 0; j < iw && ix + j < width; j++) {
						int index = pixels[i * iw + j] & 0xff;
						// A transparent index leaves the canvas pixel from earlier frames in
						// place.
						if (index != transIndex && index < table.length) {
							canvas[y * width + ix + j] = table[index];
						}
					}
				}
				frames.add(new GifFrame(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888), delay));
				if (dispose == 2) {
					for (int y = iy; y < iy + ih && y < height; y++) {
						for (int x = ix; x < ix + iw && x < width; x++) canvas[y * width + x] = 0;
					}
				} else if (dispose == 3) {
					canvas = previous;
				}
				// Control extension values apply to one image only.
				dispose = 0;
				delay = 0;
				transIndex = -1;
			} else if (code == 0x21) {
				int label = read();
				if (label == 0xF9) {
					read(); // block size
					int gce = read();
					dispose = (gce & 0x1c) >> 2;
					// The delay is stored in hundredths of a second, so 5 becomes 50 ms.
					delay = readShort() * 10;
					int t = read();
					transIndex = (gce & 1) != 0 ? t : -1;
				}
				skipBlocks();
			} else {
				break; // 0x3B trailer, or bytes past the end
			}
		}
		return frames;
	}

	private int read() {
		// Past the end this returns 0, so truncated data ends the block loops instead of throwing.
		return pos < data.length ? data[pos++] & 0xff : 0;
	}

	private int readShort() {
		return read() | (read() << 8);
	}

	private int[] readColorTable(int count) {
		int[] table = new int[count];
		for (int i = 0; i < count; i++) {
			// Each entry is three bytes (red, green, blue), made fully opaque.
			table[i] = 0xff000000 | (read() << 16) | (read() << 8) | read();
		}
		return table;
	}

	private void skipBlocks() {
		int size;
		while ((size = read()) > 0) pos += size;
	}

	private byte[] readImageData(int count) {
		byte[] pixels = new byte[count];
		int dataSize = read();
		// With a minimum code size of 2, the clear code is 4, the end code is 5 and the first free
		// entry is 6, and codes start at 3 bits.
		int clear = 1 << dataSize, end = clear + 1;
		int available = clear + 2, codeSize = dataSize + 1, codeMask = (1 << codeSize) - 1;
		short[] prefix = new short[4096];
		byte[] suffix = new byte[4096];
		byte[] stack = new byte[4097];
		for (int i = 0; i < clear; i++) suffix[i] = (byte) i;
		int old = -1, first = 0, top = 0, bits = 0, datum = 0, pi = 0;
		boolean done = false;
		int size;
		while ((size = read()) > 0) {
			for (int k = 0; k < size; k++) {
				datum |= read() << bits;
				bits += 8;
				while (!done && bits >= codeSize) {
					int code = datum & codeMask;
					datum >>= codeSize;
					bits -= codeSize;
					if (code == clear) {
						codeSize = dataSize + 1;
						codeMask = (1 << codeSize) - 1;
						available = clear + 2;
						old = -1;
						continue;
					}
					if (code == end) {
						done = true;
						break;
					}
					if (old == -1) {
						if (pi < count) pixels[pi++] = suffix[code];
						old = first = code;
						continue;
					}
					int in = code;
					// A code not yet in the table stands for the previous string plus that
					// string's own first byte.
					if (code >= available) {
						stack[top++] = (byte) first;
						code = old;
					}
					while (code >= clear) {
						stack[top++] = suffix[code];
						code = prefix[code];
					}
					first = suffix[code] & 0xff;
					stack[top++] = (byte) first;
					if (available < 4096) {
						prefix[available] = (short) old;
						suffix[available] = (byte) first;
						available++;
						// The code width grows once the table fills the current width: at 3 bits,
						// reaching 8 entries moves to 4 bits, and growth stops at 12 bits.
						if ((available & codeMask) == 0 && available < 4096) {
							codeSize++;
							codeMask += available;
						}
					}
					old = in;
					// The stack holds the string backwards, so popping it writes the bytes in
					// order; bytes beyond count are dropped.
					while (top > 0) {
						byte b = stack[--top];
						if (pi < count) pixels[pi++] = b;
					}
				}
			}
		}
		return pixels;
	}
}
