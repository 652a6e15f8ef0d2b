/*
 * Builds one HttpURLConnection per call in execute, which every request method ends in. The
 * synchronous forms pass no listener and just return the filled ResponseData. asyncGet runs
 * execute as a NET-priority TaskExecutor task, with a Handler captured beforehand. Progress goes
 * out as NotifyTask objects posted through EventBus to that Handler: one STATUS, then one DATA per
 * read, then SUCCESS or FAILURE. The volatile cancelled flag and connection field are shared
 * between the worker and whichever thread calls cancel(), and cancelled is checked both when a
 * task is posted and again when it runs.
 */
package com.zenbedor.base.http;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenbedor.base.file.TaskExecutor;
import com.zenbedor.message.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One HTTP request over HttpURLConnection: get/post block the caller; asyncGet/request run on a
 * TaskExecutor thread and report to an HttpListener on the thread that started them. Only status
 * 200 counts as success, as in HttpUtil. After cancel() no callback is delivered.
 */
public class HttpClient {

	/**
	 * Used as both the connect and the read timeout, cast to int at the connection; 15000 ms
	 * unless changed.
	 */
	private long timeout = 15000L;
	private boolean keepAlive = false;
	private final Map<String, String> headers = new LinkedHashMap<String, String>();
	/**
	 * Set by cancel() and never reset in this class, so it also applies to any later request on
	 * the same client.
	 */
	private volatile boolean cancelled = false;
	/**
	 * Holds the connection of the latest execute so that cancel() can disconnect it from another
	 * thread; it is not cleared after the request ends.
	 */
	private volatile HttpURLConnection connection = null;

	public HttpClient() {
	}

	/** Body decoded as GBK, or null on failure; same as HttpUtil.getString. */
	public static String getString(String url) {
		return HttpUtil.getString(url);
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public void setKeepAlive(boolean keepAlive) {
		this.keepAlive = keepAlive;
	}

	public void setHeader(String name, String value) {
		headers.put(name, value);
	}

	public ResponseData get(String url) {
		return execute(url, null, null, null);
	}

	public ResponseData post(String url, byte[] data) {
		return execute(url, data, null, null);
	}

	/** Returns false only for an empty url. */
	public boolean asyncGet(final String url, final HttpListener listener) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		Looper looper = Looper.myLooper();
		// Taken here on the calling thread, because execute runs on a TaskExecutor thread. A
		// caller without a looper gets its callbacks on the main thread.
		final Handler handler = new Handler(looper != null ? looper : Looper.getMainLooper());
		TaskExecutor.execute(TaskExecutor.TaskPriority.NET, new Runnable() {
			@Override
			public void run() {
				execute(url, null, listener, handler);
			}
		});
		return true;
	}

	public boolean request(String url, HttpListener listener) {
		return asyncGet(url, listener);
	}

	public void cancel() {
		cancelled = true;
		HttpURLConnection con = connection;
		if (con != null) {
			con.disconnect();
		}
	}

	/**
	 * Shared by the sync and async paths; with a null listener, notify posts nothing. IO failures
	 * never escape: every outcome lands in the returned response, and success is true only after
	 * the whole body was read uncancelled.
	 */
	ResponseData execute(String url, byte[] postData, HttpListener listener, Handler handler) {
		ResponseData response = new ResponseData();
		response.url = url;
		response.startTime = System.currentTimeMillis();
		// An empty url skips createConnection; a null from createConnection gets the same "bad
		// url" error.
		HttpURLConnection con = TextUtils.isEmpty(url) ? null : HttpUtil.createConnection(url);
		if (con == null) {
			response.error = "bad url: " + url;
		} else {
			connection = con;
			try {
				con.setConnectTimeout((int) timeout);
				con.setReadTimeout((int) timeout);
				// The stored headers are applied after this, so a "Connection" entry set through
				// setHeader overrides the keepAlive choice.
				con.setRequestProperty("Connection", keepAlive ? "keep-alive" : "close");
				for (Map.Entry<String, String> header : headers.entrySet()) {
					con.setRequestProperty(header.getKey(), header.getValue());
				}
				if (postData != null) {
					con.setDoOutput(true);
					con.setRequestMethod("POST");
					// Fixes Content-Length to the array length and streams the body without
					// buffering it; an empty array still makes a POST of length 0.
					con.setFixedLengthStreamingMode(postData.length);
					OutputStream os = con.getOutputStream();
					os.write(postData);
					os.close();
				}
				response.status = con.getResponseCode();
				if (con.getContentType() != null) {
					response.mimeType = con.getContentType();
				}
				// STATUS is posted for every status code, before the 200 check, so onStatus also
				// fires ahead of onFailure for a 404.
				notify(listener, handler, NotifyTask.STATUS, response, null, -1, 0);
				if (response.status != HttpURLConnection.HTTP_OK) {
					response.error = "http status " + response.status;
				} else {
					int total = con.getContentLength();
					InputStream is = con.getInputStream();
					// getContentLength is -1 when the server sends no length, and the buffer then
					// starts at 4096 bytes; a declared length of 50000 presizes it to 50000.
					ByteArrayOutputStream out = new ByteArrayOutputStream(total > 0 ? total : 4096);
					byte[] buffer = new byte[16 * 1024];
					int len;
					// cancelled is tested before each read, so cancel() stops the loop after the
					// current chunk. A disconnect from cancel() can instead make read throw, which
					// the catch reports as "cancelled".
					while (!cancelled && (len = is.read(buffer)) > 0) {
						out.write(buffer, 0, len);
						if (listener != null) {
							// Each DATA task gets its own copy, because the next read reuses
							// buffer while the task still waits on the handler.
							byte[] chunk = new byte[len];
							System.arraycopy(buffer, 0, chunk, 0, len);
							// current is the running total: after chunks of 16384 and 2000 bytes
							// it is 18384.
							notify(listener, handler, NotifyTask.DATA, response, chunk, total, out.size());
						}
					}
					is.close();
					if (cancelled) {
						response.error = "cancelled";
					} else {
						response.body = out.toByteArray();
						response.success = true;
					}
				}
			} catch (IOException e) {
				response.error = cancelled ? "cancelled" : e.toString();
			} finally {
				con.disconnect();
			}
		}
		response.endTime = System.currentTimeMillis();
		response.updateTime = response.endTime;
		if (response.body != null) {
			// At least 1 ms, so a response within the same millisecond does not divide by zero;
			// for example, 30000 bytes in 250 ms gives 120000 bytes per second.
			long elapsed = Math.max(1L, response.endTime - response.startTime);
			response.bytesPerSecond = response.body.length * 1000L / elapsed;
		}
		// Posted last, after the times are filled in, so onSuccess and onFailure see endTime and
		// bytesPerSecond.
		notify(listener, handler, response.success ? NotifyTask.SUCCESS : NotifyTask.FAILURE, response, null, -1, 0);
		return response;
	}

	private void notify(HttpListener listener, Handler handler, int kind, ResponseData response,
			byte[] chunk, int total, int current) {
		// First cancel check, made when posting; NotifyTask.run checks again because cancel() can
		// come between posting and delivery.
		if (listener != null && !cancelled) {
			EventBus.getInstance().post(handler, new NotifyTask(this, listener, kind, response, chunk, total, current));
		}
	}

	/** Runs one listener callback on the requesting thread; dropped once the client is cancelled. */
	static class NotifyTask extends EventBus.Task {
		static final int STATUS = 0;
		static final int DATA = 1;
		static final int SUCCESS = 2;
		static final int FAILURE = 3;

		private final HttpClient client;
		private final HttpListener listener;
		private final int kind;
		private final ResponseData response;
		private final byte[] chunk;
		private final int total;
		private final int current;

		NotifyTask(HttpClient client, HttpListener listener, int kind, ResponseData response,
				byte[] chunk, int total, int current) {
			this.client = client;
			this.listener = listener;
			this.kind = kind;
			this.response = response;
			this.chunk = chunk;
			this.total = total;
			this.current = current;
		}

		@Override
		public void run() {
			// Second check, on the handler's thread, so tasks already queued when cancel() ran are
			// dropped.
			if (client.cancelled) {
				return;
			}
			switch (kind) {
			case STATUS:
				listener.onStatus(client, response.status, response);
				break;
			case DATA:
				// Only DATA tasks carry a chunk, so its length is the size of that read.
				listener.onData(client, total, current, chunk, chunk.length);
				break;
			case SUCCESS:
				listener.onSuccess(client, response);
				break;
			default:
				listener.onFailure(client, response);
				break;
			}
		}
	}
}
