/*
 * Classifies event-log types and result codes for the logging layer. parseLogType maps a name to
 * EventKey, getLogPolicy combines a built-in default with an override from the "appconfig"
 * PrefsStore, and isAllowedOnCurrentNetwork tests that policy against the current network type.
 * parseActionName pulls the action name out of a formatted log line.
 */
package com.zenbedor.base.log;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.zenbedor.base.config2.PrefsStore;
import com.zenbedor.base.file.NetworkInfo;

@SuppressLint({ "DefaultLocale" })
public final class EventType {
	public static class ResultCode {
		public static final int CUSTOM_FAILURE = 99;
		public static final int INVALID_INPUT = 10;
		public static final int AUTH_FAILED = 5;
		public static final int FORBIDDEN = 3;
		public static final int NETWORK_ERROR = 2;
		public static final int QUOTA_EXCEEDED = 903;
		public static final int NOT_FOUND = 404;
		public static final int SUCCESS = 0;
		public static final int CONFLICT = 8;
		public static final int UNKNOWN = 1;
		public static final int SERVER_UNAVAILABLE = 901;
		public static final int FATAL = 999;
		public static final int PARSE_ERROR = 6;
		public static final int SERVER_ERROR = 900;

		/**
		 * Returns false only for SUCCESS, NETWORK_ERROR, FORBIDDEN, QUOTA_EXCEEDED, NOT_FOUND and
		 * AUTH_FAILED; any other code, including unlisted ones, counts as retriable, so 900 gives
		 * true and 2 gives false.
		 */
		public static boolean isRetriable(int code) {
			boolean retry = true;
			if (code == SUCCESS)
				retry = false;
			else if (code == NETWORK_ERROR)
				retry = false;
			else if (code == FORBIDDEN)
				retry = false;
			else if (code == QUOTA_EXCEEDED)
				retry = false;
			else if (code == NOT_FOUND)
				retry = false;
			else if (code == AUTH_FAILED) {
				retry = false;
			}
			return retry;
		}
	}

	public static enum EventKey {
		AppStart, ERROR_LOG, CRASH, DB_UPDATE4, EMOJI_SHARE, EMOJI_STORE, CATEGORY_SHARE, CATEGORY_DOWNLOAD
	}

	// 5242880 bytes is 5 × 1024 × 1024.
	public static final long MAX_LOG_SIZE = 5242880L;
	public static final long MAX_LOG_FILES = 7L;


	// NEVER blocks every upload, 2G allows only 2G, 3G allows 2G or 3G, WIFI allows only WIFI, and
	// ALWAYS allows any network.
	private static final long POLICY_NEVER = 1L;
	private static final long POLICY_2G = 2L;
	private static final long POLICY_3G = 3L;
	private static final long POLICY_WIFI = 4L;

	
	private static final long POLICY_ALWAYS = 5L;
	public static final String ACTION_MARKER = "|ACT:";
	
	public static boolean isPriorityLog(String log_type) {
		EventKey type = parseLogType(log_type);
		return (type != null)
				&& (type == EventKey.AppStart || (type == EventKey.ERROR_LOG) || (type == EventKey.CRASH));
	}

	// Matching is case-sensitive through Enum.valueOf; an empty, null or unknown name gives null
	// instead of an exception.
	public static EventKey parseLogType(String log_type) {
		EventKey type = null;
		if (!TextUtils.isEmpty(log_type))
			try {
				type = EventKey.valueOf(log_type);
			} catch (Exception e) {
			}
		return type;
	}

	public static boolean isErrorLog(String log_type) {
		// Unlike parseLogType this ignores case, and the argument must not be null.
		return log_type.equalsIgnoreCase(EventKey.ERROR_LOG.name());
	}

	// Known keys default to ALWAYS and unknown names to NEVER, and either default is then
	// overridden by the preference stored under the upper-cased name. Because parsing is
	// case-sensitive, "crash" counts as unknown and reads "CRASH" with default NEVER.
	public static long getLogPolicy(String log_type) {
		long log_policy = POLICY_NEVER;
		if (!TextUtils.isEmpty(log_type)) {
			EventKey logKey = parseLogType(log_type);
			if (logKey != null) {
				switch (logKey) {
				case AppStart:
					log_policy = POLICY_ALWAYS;
					break;
				case CRASH:
					log_policy = POLICY_ALWAYS;
					break;
				case DB_UPDATE4:
					log_policy = POLICY_ALWAYS;
					break;
				case ERROR_LOG:
					log_policy = POLICY_ALWAYS;
					break;
				case EMOJI_SHARE:
					log_policy = POLICY_ALWAYS;
					break;
				case EMOJI_STORE:
					log_policy = POLICY_ALWAYS;
					break;
				case CATEGORY_SHARE:
					log_policy = POLICY_ALWAYS;
					break;
				case CATEGORY_DOWNLOAD:
					log_policy = POLICY_ALWAYS;
				}

				log_policy = PrefsStore.getLong("appconfig",log_type.toUpperCase(), log_policy);
			}
			else {
				log_policy = PrefsStore.getLong("appconfig",log_type.toUpperCase(), POLICY_NEVER);
			}
		}
		return log_policy;
	}

	// A policy outside the five constants, such as 7 read from preferences, gives false.
	public static boolean isAllowedOnCurrentNetwork(String log_type) {
		boolean ret = false;
		if (!TextUtils.isEmpty(log_type)) {
			long log_policy = getLogPolicy(log_type);
			if (log_policy == POLICY_NEVER)
				ret = false;
			else {
				String networkType = NetworkInfo.getNetworkType().toUpperCase();
				if (log_policy == POLICY_2G){
					ret = networkType.equals("2G");
				}
				else if (log_policy == POLICY_3G){
					ret = networkType.equals("2G") || networkType.equals("3G");
				}
				else if (log_policy == POLICY_WIFI){
					ret = networkType.equals("WIFI");
				}
				else if (log_policy == POLICY_ALWAYS) {
					ret = true;
				}
			}
		}
		return ret;
	}

	// The action ends at the first "|" after the marker, else at the first ">", else at the first
	// "}", so "a|ACT:share|b" gives "share", "x|ACT:a>b|c" gives "a>b", and a missing terminator
	// gives null.
	public static String parseActionName(String log) {
		String result = null;
		if (!TextUtils.isEmpty(log)) {
			int actIndex = log.indexOf(ACTION_MARKER);
			if (actIndex >= 0) {
				int start = actIndex + ACTION_MARKER.length();
				int end = log.indexOf("|", start);
				if (end < 0) {
					end = log.indexOf(">", start);
				}
				if (end < 0) {
					end = log.indexOf("}", start);
				}
				if (end >= 0) {
					result = log.substring(start, end);
				}
			}
		}
		return result;
	}

	private EventType() {
	}
}
