// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (an Android .aar that cannot
// run here). Nothing is sent: each report is kept in memory, oldest first, in RECORDS.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class MobclickAgent {

    /** Every report as "call:name[:params]", e.g. "onEvent:share:{url=...}". */
    public static final List<String> RECORDS = Collections.synchronizedList(new ArrayList<String>());

    private static String nameOf(Context context) {
        return context == null ? "null" : context.getClass().getName();
    }

    public static void onPageStart(String page) {
        RECORDS.add("onPageStart:" + page);
    }

    public static void onPageEnd(String page) {
        RECORDS.add("onPageEnd:" + page);
    }

    public static void onResume(Context context) {
        RECORDS.add("onResume:" + nameOf(context));
    }

    public static void onPause(Context context) {
        RECORDS.add("onPause:" + nameOf(context));
    }

    public static void onEvent(Context context, String eventId) {
        RECORDS.add("onEvent:" + eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        RECORDS.add("onEvent:" + eventId + ":" + params);
    }

    public static void onKillProcess(Context context) {
        RECORDS.add("onKillProcess:" + nameOf(context));
    }
}
