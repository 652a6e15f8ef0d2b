/*
 * Static helpers for the float feature: an overlay-permission request that only runs for the
 * current MainActivity, and the float on/off switch kept in ConfigStore under
 * "app_config_floatview".
 */
package com.zenbedor.floatwindow;

import android.content.Context;
import android.text.TextUtils;

import com.zenbedor.base.cache.ConfigStore;
import com.zenbedor.base.file.DeviceProfile;
import com.zenbedor.base.file.IntentUtils;
import com.zenbedor.laughgif.MainActivity;

public class FloatWindowHelper {
    /**
     * Initialises device info; does nothing unless the context is the current MainActivity.
     */
    public static void requestOverlayPermission(Context activity)
    {
        // DeviceProfile.init runs even when the context check below returns early.
        DeviceProfile.init();

        if (activity == null || activity != MainActivity.getInstance())
            return;
        
        if (!IntentUtils.hasOverlayPermission(activity)){
        	IntentUtils.requestOverlayPermission(activity);
        } 
    }


	public static boolean isFloatEnabled(Context context) {
		// Only the exact string "false" turns the float off; a missing value counts as enabled.
		return !TextUtils.equals(ConfigStore.getInstance().getString("CONFIG_CACHE", "app_config_floatview"), "false");
	}

	public static void setFloatEnabled(Context context, boolean enabled) {
		// The switch is stored as "true" or "false", with 60*60*24*365 = 31,536,000 passed as the
		// lifetime argument.
		ConfigStore.getInstance().save("CONFIG_CACHE", 60*60*24*365, 1, "app_config_floatview", enabled ? "true" : "false");
	}
}
