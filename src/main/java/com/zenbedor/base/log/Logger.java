/*
 * Static logging facade that sends leveled messages to a LogFileWriter and events to a lazily
 * started LogManager. The writer exists only after setEnabled(true) creates it, so every log call
 * is silent until then; a file-output flag or level set earlier is stored and applied when the
 * writer is created. Apart from the exception variants, calls need a non-empty tag and content.
 */
package com.zenbedor.base.log;

import android.text.TextUtils;
import android.util.Log;

import com.zenbedor.base.file.StoragePaths;

public final class Logger {
	private static volatile boolean enabled = true;
	private static volatile boolean fileLoggingEnabled = true;
	private static volatile int logLevel = Log.DEBUG;
	private final static String LOG_FILE_NAME = "emoji_logcat.log";
	private static LogFileWriter fileWriter=null;
	private static LogManager sink = new LogManager();
	

	private static boolean sinkReady = false;


	/**
	 * The sink is started on first use only, and the class lock keeps two threads from starting it
	 * twice.
	 */
	private static synchronized LogManager getSink() {
		if (!sinkReady) {
			sink.start();
			sinkReady = true;
		}
		return sink;
	}

	public static boolean logEvent(String act, String error, int errnum) {
		return getSink().logMsg(act, error, errnum);
	}

	public static void logInfo(String tag, String content) {
		if (enabled && fileWriter!=null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(content)) {
			// Locking on the tag serializes writes that share one String instance, such as the
			// same literal; different instances do not block each other.
			synchronized (tag) {
				fileWriter.info(tag, content);
			}
		}
		
	}

	public static void logDebug(String tag, String content) {
		if (enabled && fileWriter!=null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(content)) {
			synchronized (tag) {
				fileWriter.debug(tag, content);
			}
		}
	}

	public static void logWarning(String tag, String content) {
		if (enabled && fileWriter!=null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(content)) {
			synchronized (tag) {
				fileWriter.warn(tag, content);
			}
		}
	}

	public static void logVerbose(String tag, String content) {
		if (enabled && fileWriter!=null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(content)) {
			synchronized (tag) {
				fileWriter.verbose(tag, content);
			}
		}
	}

	public static void logError(String tag, String content) {
		if (enabled && fileWriter!=null && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(content)) {
			synchronized (tag) {
				fileWriter.error(tag, content);
			}
		}
	}

	public static void logException(String tag, Throwable e) {
		if (enabled && fileWriter!=null && !TextUtils.isEmpty(tag)) {
			synchronized (tag) {
				fileWriter.exception(tag, e);
			}
		}
	}

	public synchronized static void logException( Exception e) {
		if (enabled&& fileWriter!=null) {
			// Uses a fixed tag, and the class lock instead of a per-tag lock.
			fileWriter.exception("BiaoQingDouException", e);
		}
		
	}

	public static synchronized void setEnabled(boolean enable) {
		enabled = enable;
		// Disabling keeps the writer; the enabled check in each log call is what silences output.
		if(enabled && fileWriter==null){
			fileWriter = LogFileWriter.create(StoragePaths.getPath(7)+ LOG_FILE_NAME,logLevel);
			if(fileLoggingEnabled){
				fileWriter.enableFileOutput();
			}else{
				fileWriter.disableFileOutput();
			}
		}
		
	}

	public static synchronized boolean isEnabled() {
		return enabled;
	}

	public static synchronized void setFileLoggingEnabled(boolean enable) {
			fileLoggingEnabled = enable;
			if(fileWriter!=null){
				if(fileLoggingEnabled ){
					fileWriter.enableFileOutput();
				}else{
					fileWriter.disableFileOutput();
				}
			}
	}

	public synchronized static boolean isFileLoggingEnabled() {
		return fileLoggingEnabled;
	}

	/**
	 * A level set before the writer exists is passed to LogFileWriter.create later.
	 */
	public synchronized static void setLogLevel(int level) {
		logLevel = level;
		if(fileWriter!=null)fileWriter.setLevel(level);
	}

	public synchronized static int getLogLevel() {
		return logLevel;
	}
	
	private Logger() {
	}
}
