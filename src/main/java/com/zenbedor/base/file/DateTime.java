/*
 * Wraps a millisecond time and converts it to and from "yyyy-MM-dd HH:mm:ss" text in the default
 * time zone.
 */
package com.zenbedor.base.file;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间点：毫秒时间及其文本形式(yyyy-MM-dd HH:mm:ss)
 */
public final class DateTime {
    private static final String FORMAT = "yyyy-MM-dd HH:mm:ss";

    private long time;

    /** 当前时间 */
    public DateTime() {
        time = System.currentTimeMillis();
    }

    public DateTime(long time) {
        this.time = time;
    }

    /** 解析formatDateTime()的文本，不能解析时取当前时间 */
    public DateTime(String text) {
        try {
            // Locale.US keeps the digits ASCII whatever the device locale; text that does not
            // parse gives the current time instead of an error.
            time = new SimpleDateFormat(FORMAT, Locale.US).parse(text).getTime();
        } catch (ParseException e) {
            time = System.currentTimeMillis();
        }
    }

    public long getTime() {
        return time;
    }

    public String formatDateTime() {
        return format(FORMAT);
    }

    public String format(String pattern) {
        // Creates a new formatter per call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }
}
