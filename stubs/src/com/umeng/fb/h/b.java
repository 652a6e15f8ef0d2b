// Stand-in for a Umeng feedback SDK class under its shrunk name com.umeng.fb.h.b: the instance
// getter and the boolean setting StartupRunnable calls. No feedback server here.
package com.umeng.fb.h;

import android.content.Context;

public class b {

    private static b instance;

    public static synchronized b a(Context context) {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    public void b(boolean on) {
    }
}
