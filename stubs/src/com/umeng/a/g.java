// Stand-in for the Umeng analytics agent under its shrunk name com.umeng.a.g: only the calls
// with no evident MobclickAgent counterpart (App.onCreate). The page, resume/pause, event and
// kill-process calls go to com.umeng.analytics.MobclickAgent.
package com.umeng.a;

import android.content.Context;

public class g {

    /** A boolean setting of the agent: nothing to set here. */
    public static void d(boolean on) {
    }

    /** A start-up call with the application context: nothing to start here. */
    public static void d(Context context) {
    }

    /** A boolean setting of the agent: nothing to set here. */
    public static void e(boolean on) {
    }
}
