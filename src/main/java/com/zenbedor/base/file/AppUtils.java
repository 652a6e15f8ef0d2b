/*
 * Wraps the Context's PackageManager and ActivityManager to answer questions about apps on the
 * device: the top task's package, running processes keyed by package, installed apps sorted by
 * label, recent and running tasks, and whether a named service runs. Every query goes straight to
 * the system service, and nothing is cached. It also registers an emoji image file with the
 * MediaStore and asks the media scanner to pick it up.
 */
package com.zenbedor.base.file;

import android.app.ActivityManager;
import android.app.ActivityManager.RecentTaskInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.zenbedor.base.config.EmojiInfo;
import com.zenbedor.base.log.Logger;
import com.zenbedor.laughgif.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用、任务与进程相关工具.
 *
 */
public class AppUtils {
	public static PackageManager getPackageManager(Context context) {
		return context.getPackageManager();
	}

	public static ActivityManager getActivityManager(Context context) {
		return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	}

	/**
	 * Asks for only the single topmost running task and returns the package of its top activity.
	 * The list must be non-empty, because get(0) throws on an empty list.
	 */
	public static String getTopPackageName(Context context) {
		List<ActivityManager.RunningTaskInfo> running = getActivityManager(context)
				.getRunningTasks(1);
		ActivityManager.RunningTaskInfo task = running.get(0);
		return task.topActivity.getPackageName();
	}

	public static Map<String, RunningAppProcessInfo> getRunningProcessMap(
			Context context) {
		Map<String, RunningAppProcessInfo> map = new HashMap<String, RunningAppProcessInfo>();
		List<RunningAppProcessInfo> procs = getActivityManager(context)
				.getRunningAppProcesses();
		// A process can host several packages, so every package in its pkgList maps to that
		// process. A package found in more than one process keeps the one iterated last.
		for (RunningAppProcessInfo proc : procs)
			for (String pkg : proc.pkgList)
				map.put(pkg, proc);

		return map;
	}

	public static List<ApplicationInfo> getInstalledApps(Context context) {
		PackageManager packageManager = getPackageManager(context);
		// GET_UNINSTALLED_PACKAGES also returns packages that were removed but kept their data.
		// The list is then sorted in place by each app's display label.
		List<ApplicationInfo> apps = packageManager
				.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		Collections.sort(apps, new ApplicationInfo.DisplayNameComparator(
				packageManager));
		return apps;
	}

	public static List<RecentTaskInfo> getRecentTasks(Context context) {
		return getActivityManager(context).getRecentTasks(100,
				ActivityManager.RECENT_WITH_EXCLUDED);
	}

	public static List<String> getRunningAppPackages(Context context) {
		List<RunningTaskInfo> recentTasks = getActivityManager(context)
				.getRunningTasks(9999);
		List<String> rt = new ArrayList<String>();
		for (RunningTaskInfo info : recentTasks) {
			ComponentName cm = info.topActivity;
			String packageName = cm.getPackageName();
			// Skips the package named exactly system, any package whose name contains com.android.
			// anywhere, and this app's own package. Tasks that share a package each add an entry,
			// so the result can hold duplicates.
			if (!packageName.equals("system")
					&& !packageName.contains("com.android.")
					&& !packageName.equals(App.getInstance().getPackageName())) {
				rt.add(packageName);
			}
		}
		return rt;
	}

	public static boolean isServiceRunning(Context context, String cls) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first 30 running services are checked, and a match needs the fully qualified
		// class name to be equal.
		List<RunningServiceInfo> serviceList = am.getRunningServices(30);
		if (serviceList.size() > 0) {
			for (int i = 0, len = serviceList.size(); i < len; i++) {
				String serviceCls = serviceList.get(i).service.getClassName();
				if (serviceCls.equals(cls)) {
					Logger.logDebug("ApplicationUtils", serviceCls);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * This is a non-static inner class, so an instance can only be created through an AppUtils
	 * instance.
	 */
	public class AppEntry {
		public String label;
		public Drawable icon;
		public String packageName;
	}

	public static void insertMediaImage(EmojiInfo emoji) {
		if (null != emoji) {
			ContentValues values = new ContentValues(6);
			values.put(MediaStore.Images.Media.TITLE, emoji.title);
			values.put(MediaStore.Images.Media.DISPLAY_NAME, emoji.title);
			values.put(MediaStore.Images.Media.DATA, emoji.path);
			// MediaStore dates are in seconds, which is why the millisecond clock is divided by
			// 1000.
			values.put(MediaStore.Images.Media.DATE_MODIFIED,
					System.currentTimeMillis() / 1000L);
			String ext = FileUtils.getExtension(emoji.path);
			StringBuilder buf = new StringBuilder();
			buf.append("image/").append(TextUtils.isEmpty(ext) ? "*" : ext);
			values.put(MediaStore.Images.Media.MIME_TYPE, buf.toString());
			// The inserted row's URI is passed to the scan broadcast. Any exception from the
			// insert or the broadcast is swallowed, so a failure leaves no trace.
			try {
				Uri uri = App.getInstance()
						.getContentResolver()
						.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								values);
				App.getInstance().sendBroadcast(
						new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
			} catch (Exception e) {
			}
		}
	}
}
