// Stand-in for a Umeng social SDK WeChat helper under its shrunk name
// com.umeng.socialize.weixin.b.a_2: turns the handler's payload into the key it fetches. No
// WeChat server here, so the payload itself is the key.
package com.umeng.socialize.weixin.b;

public class a_2 {

    public static String a(String payload) {
        return payload;
    }
}
