// Stand-in for the Umeng SDK's com.umeng.common.log.Logger: writes to the Android log.
package com.umeng.common.log;

import android.util.Log;

public class Logger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }
}
