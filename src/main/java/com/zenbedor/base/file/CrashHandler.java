/*
 * Provides an uncaught-exception handler that logs and saves each crash, then passes it on.
 * install() sets it as the default handler once, keeping the previous default. Lines from
 * pushInfo() accumulate under the class lock and are prefixed to each crash report. archiveOldLogs
 * renames the last crash.log so that a new crash does not overwrite it.
 */
package com.zenbedor.base.file;

import com.zenbedor.base.log.Logger;

import java.io.File;

/**
 * 未捕获异常：连同pushInfo()记下的信息写入日志和crash.log，再交给原来的处理器
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final String CRASH_FILE = "crash.log";

    /** 日志上传进行中 */
    public static volatile boolean uploadStarted;

    private static boolean installed;
    private static final StringBuilder info = new StringBuilder();

    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    public static synchronized void install() {
        // The installed flag stops a second install from wrapping the handler around itself.
        if (!installed) {
            installed = true;
            Thread.setDefaultUncaughtExceptionHandler(
                    new CrashHandler(Thread.getDefaultUncaughtExceptionHandler()));
        }
    }

    /** 记下崩溃时一并输出的信息 */
    public static synchronized void pushInfo(String text) {
        info.append(text).append('\n');
    }

    /** 把上次的crash.log改名为crash.log.old */
    public static void archiveOldLogs() {
        File file = new File(StoragePaths.getPath(7) + CRASH_FILE);
        if (file.exists()) {
            file.renameTo(new File(file.getPath() + ".old"));
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        String text;
        synchronized (CrashHandler.class) {
            // The snapshot is taken under the same lock pushInfo uses, so a concurrent append
            // cannot interleave.
            text = info + "thread: " + thread.getName() + "\n" + Checks.stackTraceOf(e);
        }
        Logger.logError(TAG, text);
        FileUtils.writeBytes(StoragePaths.getPath(7) + CRASH_FILE, text.getBytes());
        // Delegating last keeps the system's normal crash behaviour after the log is written; with
        // no previous handler the method just returns.
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }
}
