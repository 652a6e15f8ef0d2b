/*
 * Holds the app's static runtime settings. load() fills version and channel from the package
 * manager, copies the channel into source and stamps a new sessionId; it needs App.getInstance()
 * to be available.
 */
package com.zenbedor.base.file;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zenbedor.laughgif.App;
import com.zenbedor.laughgif.BuildFlags;

/**
 * 应用运行参数：版本、渠道、本次会话等，由load()填写
 */
public final class AppConfig {
    public static String version = "";
    /** 本次启动的会话标识 */
    public static String sessionId = "";
    /** 清单中meta-data UMENG_CHANNEL的值 */
    public static String channel = "";
    public static String source = "";
    public static String extraInfo = "";
    public static String clientIp = "";
    /** 错误日志是否写入文件 */
    public static boolean logToFile = BuildFlags.DEBUG;
    /** 是否把数据库复制到存储目录(调试用) */
    public static boolean copyToSdCard = false;

    public static void load() {
        Context context = App.getInstance().getApplicationContext();
        PackageManager pm = context.getPackageManager();
        try {
            version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            // Channel keeps its previous value when the meta-data or the key is missing.
            if (ai.metaData != null && ai.metaData.getString("UMENG_CHANNEL") != null) {
                channel = ai.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            // If either lookup fails, version and channel keep their earlier values, but source
            // and sessionId are still set below.
            e.printStackTrace();
        }
        source = channel;
        // The session id is the load time in milliseconds, as decimal text.
        sessionId = Long.toString(System.currentTimeMillis());
    }

    private AppConfig() {
    }
}
