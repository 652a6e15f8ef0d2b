// Stand-in for the Umeng social SDK's log switch under its shrunk name
// com.umeng.socialize.utils.h: only the static flag App.onCreate sets.
package com.umeng.socialize.utils;

public class h {

    public static boolean a;
}
