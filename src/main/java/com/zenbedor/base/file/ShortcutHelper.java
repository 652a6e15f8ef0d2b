/*
 * Asks the launcher to add a home-screen shortcut to the given activity by broadcasting the legacy
 * INSTALL_SHORTCUT intent.
 */
package com.zenbedor.base.file;

import android.app.Activity;
import android.content.Intent;

/**
 * 桌面快捷方式
 */
public final class ShortcutHelper {

    /** 请求桌面为activity添加启动快捷方式 */
    @SuppressWarnings("deprecation")
    public static void addShortcut(Activity activity, String name, int iconRes) {
        Intent launch = new Intent(Intent.ACTION_MAIN);
        launch.addCategory(Intent.CATEGORY_LAUNCHER);
        // The shortcut relaunches the caller's own activity class as a MAIN/LAUNCHER intent.
        launch.setClass(activity, activity.getClass());

        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        // With "duplicate" set to false, the request asks for no second shortcut with the same
        // name.
        shortcut.putExtra("duplicate", false);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(activity, iconRes));
        activity.sendBroadcast(shortcut);
    }

    private ShortcutHelper() {
    }
}
