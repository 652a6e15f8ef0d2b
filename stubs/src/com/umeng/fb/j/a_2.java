// Stand-in for the Umeng feedback SDK's log switch under its shrunk name com.umeng.fb.j.a_2:
// only the static flag App.onCreate sets.
package com.umeng.fb.j;

public class a_2 {

    public static boolean a;
}
