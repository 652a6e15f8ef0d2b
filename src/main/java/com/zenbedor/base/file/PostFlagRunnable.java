/*
 * Archives old crash logs, ignoring any error, then always clears CrashHandler.uploadStarted.
 */
package com.zenbedor.base.file;

class PostFlagRunnable implements Runnable {
    PostFlagRunnable() {
    }

    @Override
    public void run() {
        try {
            CrashHandler.archiveOldLogs();
        } catch (Throwable ex) {
        }
        CrashHandler.uploadStarted = false;
    }
}
