/*
 * Each call passes the level filter, then goes to logcat, then optionally to the file. The file is
 * reopened in append mode for every line, so nothing stays open between calls, and missing parent
 * directories are created on demand. File writes are serialized on the instance, which also guards
 * the shared SimpleDateFormat, and IO failures are swallowed.
 */
package com.zenbedor.base.log;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each message at or above the level (android.util.Log priorities, 3 = DEBUG) to logcat
 * and, while file output is on, appends it as one line to the file.
 */
public final class LogFileWriter {
	private final String path;
	private volatile int level;
	private volatile boolean fileOutput = true;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

	private LogFileWriter(String path, int level) {
		this.path = path;
		this.level = level;
	}

	public static LogFileWriter create(String path, int level) {
		return new LogFileWriter(path, level);
	}

	public void enableFileOutput() {
		fileOutput = true;
	}

	public void disableFileOutput() {
		fileOutput = false;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void verbose(String tag, String msg) {
		write(Log.VERBOSE, "V", tag, msg);
	}

	public void debug(String tag, String msg) {
		write(Log.DEBUG, "D", tag, msg);
	}

	public void info(String tag, String msg) {
		write(Log.INFO, "I", tag, msg);
	}

	public void warn(String tag, String msg) {
		write(Log.WARN, "W", tag, msg);
	}

	public void error(String tag, String msg) {
		write(Log.ERROR, "E", tag, msg);
	}

	public void exception(String tag, Throwable e) {
		write(Log.ERROR, "E", tag, Log.getStackTraceString(e));
	}

	private void write(int priority, String mark, String tag, String msg) {
		// An equal priority passes: at level 4 (INFO), info, warn and error are written, while
		// debug and verbose are dropped.
		if (priority < level) {
			return;
		}
		Log.println(priority, tag, msg);
		// A null path turns file output off for good, since path is final.
		if (!fileOutput || path == null) {
			return;
		}
		synchronized (this) {
			FileOutputStream out = null;
			try {
				File file = new File(path);
				if (file.getParentFile() != null) {
					file.getParentFile().mkdirs();
				}
				out = new FileOutputStream(file, true);
				// A stack trace from exception() keeps its own line breaks, so it spans several
				// lines of the file.
				String line = dateFormat.format(new Date()) + " " + mark + "/" + tag + ": " + msg + "\n";
				out.write(line.getBytes("UTF-8"));
			} catch (IOException e) {
				// logcat still has the message
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
			}
		}
	}
}
