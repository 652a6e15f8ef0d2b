/*
 * Handles banner load results for MainActivity: only onNoAD acts, retrying error code 501 through
 * the activity's shared adRetryCount and otherwise destroying the banner.
 */
package com.zenbedor.laughgif;

import com.qq.e.ads.banner.AbstractBannerADListener;

class BannerAdListener extends AbstractBannerADListener {

    private final MainActivity owner;

    BannerAdListener(MainActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onADReceiv() {
        // Not used
    }

    @Override
    public void onADExposure() {
        // Not used
    }

    @Override
    public void onNoAD(int errorCode) {
        // adRetryCount is never reset here, so the three retries cover the activity's whole
        // lifetime; e.g. the fourth 501 goes to destroyBanner.
        if (errorCode == 501 && owner.adRetryCount < 3) {
            owner.adRetryCount++;
            owner.banner.loadAD();
        } else {
            // Give up and tear down the banner
            owner.destroyBanner();
        }
    }

    @Override
    public void onADClicked() {
        // Not used
    }

    @Override
    public void onADClosed() {
        // Not used
    }
}
