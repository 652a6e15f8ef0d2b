// Stand-in for Tencent GDT's com.qq.e.ads.banner.ADSize: the banner size the app asks for.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
