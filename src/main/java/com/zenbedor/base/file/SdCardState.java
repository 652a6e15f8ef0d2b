/*
 * Reports whether external storage is mounted read-write; a read-only mount returns false.
 */
package com.zenbedor.base.file;

import android.os.Environment;

/**
 * 外部存储状态
 */
public final class SdCardState {

    public static boolean isAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    private SdCardState() {
    }
}
