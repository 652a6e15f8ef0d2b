package com.zenbedor.base.http;

/**
 * Callbacks of an asynchronous HttpClient request, delivered on the thread that started it (the
 * main thread when that thread has no looper).
 */
public interface HttpListener {

	/** The response status arrived. */
	void onStatus(HttpClient client, int status, ResponseData response);

	/** A chunk of the body arrived: totalLen is -1 when unknown, current counts all bytes so far. */
	void onData(HttpClient client, int totalLen, int current, byte[] buffer, int len);

	/**
	 * Only for status 200 with the whole body read; response.body holds the body.
	 */
	void onSuccess(HttpClient client, ResponseData response);

	/**
	 * Any other outcome, such as a bad url, a non-200 status or an I/O error; see response.error.
	 */
	void onFailure(HttpClient client, ResponseData response);
}
