// Stand-in for Tencent GDT's com.qq.e.ads.nativ.NativeADDataRef: one native ad. The stand-in
// NativeAD never delivers one; no member is called.
package com.qq.e.ads.nativ;

public interface NativeADDataRef {
}
