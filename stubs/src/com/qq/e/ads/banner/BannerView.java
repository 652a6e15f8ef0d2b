// Stand-in for Tencent GDT's com.qq.e.ads.banner.BannerView (an ad service, not rebuilt): every
// loadAD() answers "no ad", onNoAD(NO_AD) posted on the main looper. After destroy() nothing is
// reported.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {

    /** The code the ad service gives when it has no ad to fill the slot. */
    public static final int NO_AD = 501;

    private final Handler main = new Handler(Looper.getMainLooper());
    private AbstractBannerADListener listener;

    /**
     * appId and posId are ignored in this stub; the real BannerView uses them to pick the ad slot
     * it fills.
     */
    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
    }

    /** Seconds between ad refreshes: with no ads, nothing refreshes. */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onNoAD(NO_AD);
                }
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
