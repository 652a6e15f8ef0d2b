// Stand-in for Tencent GDT's com.qq.e.ads.banner.AbstractBannerADListener: the callbacks a
// BannerView makes, under the names the app overrides (onADReceiv as called).
package com.qq.e.ads.banner;

public abstract class AbstractBannerADListener {

    public abstract void onNoAD(int errorCode);

    public abstract void onADReceiv();

    public void onADExposure() {
    }

    public void onADClicked() {
    }

    public void onADClosed() {
    }
}
