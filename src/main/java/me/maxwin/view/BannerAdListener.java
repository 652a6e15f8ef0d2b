/*
 * Banner ad callbacks. A failed load with code 501 is retried up to three times, any other failure
 * releases the banner, and the other callbacks do nothing.
 */
package me.maxwin.view;

import android.util.Log;

import com.qq.e.ads.banner.AbstractBannerADListener;

class BannerAdListener extends AbstractBannerADListener {
    final BannerAdContainer container;

    BannerAdListener(BannerAdContainer container){
        this.container = container;
    }
    @Override
    public void onNoAD(int errorCode) {
        Log.i("AD_DEMO", "BannerNoAD，eCode=" + errorCode);
        // Example: with retryCount at 0, 1 and 2 each 501 reloads; the fourth 501 sees 3 and
        // releases.
        if (errorCode == 501 && container.retryCount < 3) {
            container.retryCount++;
            container.bannerView.loadAD();
        } else {
            container.releaseBanner();
        }
    }

    @Override
    public void onADReceiv() {
    }

    @Override
    public void onADExposure() {
    }

    @Override
    public void onADClicked() {
    }
}
