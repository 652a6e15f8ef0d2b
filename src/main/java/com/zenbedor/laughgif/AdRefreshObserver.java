package com.zenbedor.laughgif;

import com.zenbedor.listener.impl.NoOpFlagListener;

class AdRefreshObserver extends NoOpFlagListener {

    private final MainActivity owner;

    AdRefreshObserver(MainActivity owner) {
        this.owner = owner;
    }

    /**
     * Reloads the banner ad when {@code showAd} is {@code true}.
     */
    @Override
    public void onFlagChanged(boolean showAd) {
        // banner is null after destroyBanner(), so nothing reloads once BannerAdListener has given
        // up.
        if (showAd && owner.banner != null) {
            owner.banner.loadAD();
        }
    }
}
