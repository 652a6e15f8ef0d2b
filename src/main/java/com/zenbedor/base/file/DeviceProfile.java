/*
 * Holds device facts in static fields: a device id, the Wi-Fi MAC address, the wired-headset
 * state, whether a specific launcher package handles the home intent, total RAM and a large-screen
 * flag. init() fills these once, and initDisplayMetrics(Context) separately fills screen size and
 * densities once. Readers must call the matching initializer first, since until then the fields
 * keep their defaults of zero, false or null. Each probe catches its own failure, so one failing
 * service does not stop the others.
 */
package com.zenbedor.base.file;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.zenbedor.base.image.DeviceUtil;
import com.zenbedor.base.config2.PrefsStore;
import com.zenbedor.laughgif.App;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Random;

/** 设备环境信息. */
public final class DeviceProfile {
	/**
	 * These are the smaller and larger of the display's pixel width and height, so they do not
	 * change with orientation. shortSide staying 0 also marks the metrics as not yet read.
	 */
	public static int shortSide;
	public static int longSide;
	public static float density;
	public static int densityDpi;
	public static float scaledDensity;
	public static String deviceId;
	public static String macAddress;
	public static boolean isMiuiHome;
	/** 用于判断是否戴着耳机. */
	public static boolean wiredHeadset;
	/** in bytes. */
	public static long totalMemory;

	private static boolean initialized;
	/** 大屏手机. */
	public static boolean largeLayout;

	/** 初始化环境变量等信息. */
	public static void init() {
		// The body runs at most once per process, because once initialized is set every later call
		// returns immediately.
		if (!initialized) {
			Context context = App.getInstance().getApplicationContext();

			// 设备id
			try {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				String deviceId = tm.getDeviceId();
				// An empty id from the telephony service falls back to a persisted random id. An
				// exception instead leaves the id as an empty string.
				DeviceProfile.deviceId = TextUtils.isEmpty(deviceId) ? loadDeviceId()
						: deviceId;
			} catch (Exception e1) {
				e1.printStackTrace();
				DeviceProfile.deviceId = "";
			}

			try {
				WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = wifiManager.getConnectionInfo();
				macAddress = info.getMacAddress();
			} catch (Exception e1) {
				e1.printStackTrace();
				macAddress = "";
			}

			try {
				AudioManager audioManager = (AudioManager) context
						.getSystemService(Context.AUDIO_SERVICE);
				wiredHeadset = audioManager.isWiredHeadsetOn();
			} catch (Exception e1) {
				e1.printStackTrace();
				wiredHeadset = false;
			}

			isMiuiHome = isMiuiHome(context);
			totalMemory = readTotalMemory();
			initialized = true;
			largeLayout = isLargeScreen(context);
		}
	}

	private static boolean isLargeScreen(Context context) {
		boolean large = false;
		if (DeviceUtil.hasHoneycomb()) {
			Configuration configuration = context.getResources()
					.getConfiguration();
			try {
				// Reflection is used; any failure leaves large false.
				Method methodIsLayoutSizeAtLeast = configuration.getClass()
						.getMethod("isLayoutSizeAtLeast", new Class[] { Integer.TYPE });
				large = (Boolean) methodIsLayoutSizeAtLeast.invoke(
						configuration, Configuration.SCREENLAYOUT_SIZE_XLARGE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return large;
	}
	
	/** 获取显示大小信息. */
	public static void initDisplayMetrics(Context context) {
		// Metrics are read only while shortSide is 0, so the first successful read fixes them. If
		// reading throws, shortSide stays 0 and the next call tries again.
		if (context != null && shortSide == 0) {
			try {
				WindowManager wm = (WindowManager) context
						.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics metrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(metrics);

				shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
				longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
				density = metrics.density;
				densityDpi = metrics.densityDpi;
				scaledDensity = metrics.scaledDensity;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isMiuiHome(Context context) {
		final PackageManager pm = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resLauncherApps = pm.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// Returns true as soon as any activity that answers the home intent belongs to the
		// compared package, ignoring case.
		for (ResolveInfo ri : resLauncherApps) {
			if (ri.activityInfo.packageName.equalsIgnoreCase("com.miui.home"))
				return true;
		}
		return false;
	}

	/**
	 * Builds the id from two numbers. head is 10000 to 40000 (a draw of 0 counts as 1) and is
	 * followed by head plus a value below head; tail is 500000 to 900000 plus a value below tail.
	 * For example, draws 2, 1234, 3 and 5 give 21234 and then 800005, so the id is 21234800005.
	 * The generator is seeded with the clock, so calls within the same millisecond repeat the id.
	 */
	private static String generateRandomId() {
		Random r = new Random(System.currentTimeMillis());
		StringBuilder buf = new StringBuilder();
		int head = r.nextInt(5);
		head = (head == 0 ? 1 : head) * 10000;
		buf.append(head + r.nextInt(head));
		int tail = (r.nextInt(5) + 5) * 100000;
		buf.append(tail + r.nextInt(tail));
		return buf.toString();
	}

	private static String loadDeviceId() {
		// A new id is stored in the appconfig preferences when it is first created, so the
		// fallback id stays the same across launches.
		String id = PrefsStore.getString("appconfig", "device_id", null);
		if (TextUtils.isEmpty(id)) {
			id = generateRandomId();
			PrefsStore.setString("appconfig", "device_id", id, false);
		}
		return id;
	}

	private static long readTotalMemory() {
		long total = 0;
		try {
			FileReader localFileReader = new FileReader("/proc/meminfo");
			BufferedReader localBufferedReader = new BufferedReader(
					localFileReader, 1024);
			try {
				String line = localBufferedReader.readLine();
				if (line != null) {
					// Only the first line of /proc/meminfo is read, and its second
					// whitespace-separated token is taken as kilobytes. For example, MemTotal:
					// 2048000 kB gives 2048000 * 1024 = 2097152000 bytes. Any failure returns 0.
					String[] tokens = line.split("\\s+");
					total = Integer.valueOf(tokens[1]);
					total *= 1024;
				}
			} catch (Throwable t) {
			}

			localBufferedReader.close();
		} catch (Throwable t) {
		}
		return total;
	}

	private DeviceProfile() {
	}
}
