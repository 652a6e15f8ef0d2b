/*
 * Performs blocking HTTP GET and POST requests with HttpURLConnection and returns the response
 * body as bytes, or for GET also as a GBK-decoded string. getBytes and postBytes each open a
 * connection through createConnection, read the body through readResponseBytes only when the
 * status is 200, and disconnect afterwards. Every failure, from a malformed URL to an I/O error,
 * is swallowed and reported as a null result rather than an exception.
 */
package com.zenbedor.base.http;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Locale;

public class HttpUtil {
	static HttpURLConnection createConnection(String url) {
		HttpURLConnection connection = null;
		URL urlTemp = null;
		StringBuilder sb = new StringBuilder();
		sb.append(url);
		if (!url.toUpperCase(Locale.getDefault()).startsWith("HTTP")) {
			sb.delete(0, sb.length());
			sb.append("http://").append(url);
		}

		try {
			urlTemp = new URL(sb.toString());
		} catch (MalformedURLException e) {
			// Returns null here; both callers treat a null connection as a failed request and skip
			// all further steps.
			return connection;
		}
		try {
			connection = (HttpURLConnection) urlTemp.openConnection();
		} catch (IOException ioe) {
		}
		return connection;
	}

	static byte[] readResponseBytes(HttpURLConnection con) {
		byte[] retBuff = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			is = new BufferedInputStream(con.getInputStream());
			baos = new ByteArrayOutputStream();
			byte[] bs;
			try {
				bs = new byte[1024 * 4];
			} catch (OutOfMemoryError e) {
				return retBuff;
			}
			int bytesRead = 0;
			// Copies in 4 KB chunks until read returns -1 at end of stream; the result is null if
			// the buffer cannot be allocated, a write fails or reading throws.
			while ((bytesRead = is.read(bs, 0, bs.length)) > 0) {
				try {
					baos.write(bs, 0, bytesRead);
				} catch (IndexOutOfBoundsException e) {
					// a failed write discards the partial data
					return retBuff;
				}
			}
			retBuff = baos.toByteArray();
		} catch (IOException ioe) {
		} finally {
			try {
				if (null != baos) {
					baos.close();
				}
				if (null != is) {
					is.close();
				}
			} catch (IOException ioe) {
			}

		}

		return retBuff;
	}

	public static byte[] postBytes(String url, byte[] postData) {
		byte[] loadedData = null;
		HttpURLConnection connection = createConnection(url);
		if (null != connection) {
			connection.setDoOutput(true);
			connection.setDoInput(true);
			BufferedOutputStream outputSteam = null;
			try {

				outputSteam = new BufferedOutputStream(connection.getOutputStream());
				// The body is written before getResponseCode, which is what sends the request; a
				// write failure disconnects and returns null.
				outputSteam.write(postData);
				outputSteam.flush();
			} catch (IOException e2) {
				connection.disconnect();
				return loadedData;
			}
			try {
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					loadedData = readResponseBytes(connection);
				}
			} catch (IOException e) {
			} finally {
				connection.disconnect();
			}
		}
		return loadedData;
	}

	public static String getString(String url) {
		byte[] loadedData = getBytes(url);

		String loadedStr = null;
		if (loadedData != null)
			try {
				// The body is decoded as GBK regardless of any charset the server declares; the
				// result is null when the download failed or the charset is unavailable.
				loadedStr = new String(loadedData, "GBK");
			} catch (UnsupportedEncodingException e) {
			}
		return loadedStr;
	}

	public static byte[] getBytes(String url) {
		byte[] loadedData = null;
		HttpURLConnection connection = createConnection(url);
		if (null != connection) {
			try {
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					loadedData = readResponseBytes(connection);
				}
			} catch (IOException e) {
			} finally {
				connection.disconnect();
			}
		}
		return loadedData;
	}
}
