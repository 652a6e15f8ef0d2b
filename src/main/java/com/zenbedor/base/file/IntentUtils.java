/*
 * Provides helpers for the draw-over-other-apps permission, plus an empty hook for pending launch
 * intents.
 */
package com.zenbedor.base.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 启动意图与悬浮窗权限
 */
public final class IntentUtils {

    /** 处理新的启动意图之前调用；应用不保留待处理的启动意图，无事可做 */
    public static void clearPending() {
    }

    public static boolean hasOverlayPermission(Context context) {
        // Settings.canDrawOverlays exists from API 23.
        return Settings.canDrawOverlays(context);
    }

    /** 打开系统的悬浮窗权限设置页 */
    public static void requestOverlayPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + context.getPackageName()));
        // NEW_TASK lets callers pass a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private IntentUtils() {
    }
}
