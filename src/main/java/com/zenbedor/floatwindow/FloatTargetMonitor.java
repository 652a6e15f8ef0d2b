package com.zenbedor.floatwindow;

import com.zenbedor.base.file.AppUtils;
import com.zenbedor.laughgif.App;

/**
 * Tells whether the app in front is a chat app the float button serves, and which one.
 */
public class FloatTargetMonitor {

    /** The chat apps the float button serves; the float type is the host of floatemoji://type. */
    public enum FloatTarget {
        WEIXIN("com.tencent.mm", "weixin"),
        QQ("com.tencent.mobileqq", "qq");

        /**
         * Compared by exact equality with the package name of the app in front.
         */
        final String packageName;
        private final String floatType;

        FloatTarget(String packageName, String floatType) {
            this.packageName = packageName;
            this.floatType = floatType;
        }

        public String getFloatType() {
            return floatType;
        }
    }

    private static FloatTargetMonitor instance = new FloatTargetMonitor();

    /** The target in front at the last check; null when none is. */
    public FloatTarget currentTarget;

    public static FloatTargetMonitor getInstance() {
        return instance;
    }

    /** Reads the app in front and keeps the matching target in currentTarget. */
    public boolean shouldShowFloat() {
        String top;
        try {
            // A failure to read the top task counts as no target, so the float hides instead of
            // crashing.
            top = AppUtils.getTopPackageName(App.getInstance());
        } catch (RuntimeException e) {
            // no task reported
            top = null;
        }
        // Cleared first, so currentTarget is null whenever no target matches.
        currentTarget = null;
        for (FloatTarget target : FloatTarget.values()) {
            // equals is called on the constant, so a null top matches nothing.
            if (target.packageName.equals(top)) {
                currentTarget = target;
            }
        }
        return currentTarget != null;
    }
}
