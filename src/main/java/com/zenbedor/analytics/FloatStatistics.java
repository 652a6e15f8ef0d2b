/*
 * Sends the float window's analytics events to the Umeng MobclickAgent, one event per call, with
 * string parameters in a fresh map.
 */
package com.zenbedor.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng events of the float window.
 */
public class FloatStatistics {

	public static void logFloatUserSearch(Context context, String key) {
		Map<String, String> eventParams = new HashMap<String, String>();
		// A null search key is reported as "" so the parameter is always present.
		eventParams.put("key", key == null ? "" : key);
		com.umeng.analytics.MobclickAgent.onEvent(context, "floatSearch", eventParams);
	}

	public static void logFloatButtonClick(Context context) {
		com.umeng.analytics.MobclickAgent.onEvent(context, "floatButtonClick");
	}

	public static void logNotifyShow(Context context, boolean show) {
		Map<String, String> eventParams = new HashMap<String, String>();
		// The boolean is encoded as "1" or "0".
		eventParams.put("show", show ? "1" : "0");
		com.umeng.analytics.MobclickAgent.onEvent(context, "floatNotify", eventParams);
	}
}
