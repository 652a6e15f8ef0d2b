/*
 * Provides soft runtime checks. Every check, verify, assertTrue, require and checkWithException
 * overload funnels into one of the two report methods, which on a false condition log an error
 * with a stack trace and return without throwing. The no-argument check() and verify() do nothing,
 * and checkThread and assertMainThread are aliases of checkMainThread.
 */
package com.zenbedor.base.file;

import android.os.Looper;

import com.zenbedor.base.log.Logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 运行时检查：条件不成立时记录错误和调用栈，调用者照常继续执行
 */
public final class Checks {
    private static final String TAG = "Checks";

    public static void check() {
    }

    public static void check(boolean condition) {
        report(condition, "check failed");
    }

    public static void check(boolean condition, String message) {
        report(condition, message);
    }

    public static void check(boolean condition, Throwable e) {
        report(condition, e);
    }

    public static void verify() {
    }

    public static void verify(boolean condition) {
        report(condition, "verify failed");
    }

    public static void verify(boolean condition, Exception e) {
        report(condition, e);
    }

    public static void assertTrue(boolean condition) {
        report(condition, "assert failed");
    }

    public static void assertTrue(boolean condition, String message) {
        report(condition, message);
    }

    public static void require(boolean condition) {
        report(condition, "require failed");
    }

    public static void checkWithException(boolean condition, Exception e) {
        report(condition, e);
    }

    public static void report(boolean condition, Throwable e) {
        if (!condition) {
            // Logs the given exception's own trace; a null exception logs an empty string.
            Logger.logError(TAG, stackTraceOf(e));
        }
    }

    public static void report(boolean condition, String message) {
        if (!condition) {
            // A new Throwable captures the caller's stack at this point, since no exception was
            // passed in.
            Logger.logError(TAG, message + "\n" + stackTraceOf(new Throwable()));
        }
    }

    /** 检查当前线程是主线程 */
    public static void checkThread() {
        checkMainThread();
    }

    public static void checkMainThread() {
        // On the main thread myLooper returns the main looper; on a thread without a looper it
        // returns null, so the check fails.
        report(Looper.myLooper() == Looper.getMainLooper(), "not on the main thread");
    }

    public static void assertMainThread() {
        checkMainThread();
    }

    public static String stackTrace(Throwable e) {
        return stackTraceOf(e);
    }

    public static String stackTraceOf(Throwable e) {
        if (e == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        // printStackTrace into a StringWriter turns the whole trace, causes included, into one
        // string.
        e.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
