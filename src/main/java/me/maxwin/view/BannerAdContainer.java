/*
 * Hosts one banner ad view. Either constructor creates and adds the banner, loadBanner starts
 * loading at most once, and releaseBanner removes and destroys it when BannerAdListener stops
 * retrying.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zenbedor.laughgif.MainActivity;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerView;

public class BannerAdContainer extends LinearLayout {
    /**
     * Counts retries after failed loads; BannerAdListener reads and increments it.
     */
    int retryCount = 0;
    BannerView bannerView;
    private boolean loaded = false;

    public BannerAdContainer(Context context) {
        super(context);
        initBanner();
    }

    public BannerAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBanner();
    }

    public void loadBanner(){
        if(loaded){
            return;
        }
        loaded = true;
        bannerView.loadAD();
    }

    private void initBanner() {
        // Built with the MainActivity instance rather than this view's own context.
        bannerView = new BannerView(MainActivity.getInstance(), ADSize.BANNER, NativeAdManager.APP_ID, NativeAdManager.BANNER_POS_ID);
        bannerView.setRefresh(10);
        bannerView.setADListener(new BannerAdListener(this));
        addView(bannerView);
    }

    final void releaseBanner(){
        removeAllViews();
        bannerView.destroy();
        bannerView = null;
    }

}
