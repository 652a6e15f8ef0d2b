// Stand-in for a Umeng analytics settings class under its shrunk name com.umeng.a.a_2: only the
// call App.onCreate makes.
package com.umeng.a;

public class a_2 {

    /** A boolean setting: nothing to set here. */
    public static void a(boolean on) {
    }
}
