// Stand-in for the Umeng social SDK's platform enum (SHARE_MEDIA) under its shrunk name
// com.umeng.socialize.bean.h: only the platforms the WeChat handler reports under.
package com.umeng.socialize.bean;

public enum h {
    WEIXIN,
    WEIXIN_CIRCLE
}
