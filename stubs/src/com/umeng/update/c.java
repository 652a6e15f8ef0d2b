// Stand-in for the Umeng update agent under its shrunk name com.umeng.update.c: no update
// server here, so the check finds nothing.
package com.umeng.update;

import android.content.Context;

public class c {

    public static void c(Context context) {
    }
}
