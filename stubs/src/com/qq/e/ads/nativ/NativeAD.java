// Stand-in for Tencent GDT's com.qq.e.ads.nativ.NativeAD (an ad service, not rebuilt): every
// loadAD(count) answers "no ad", onNoAD(NO_AD) posted on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public class NativeAD {

    /** The code the ad service gives when it has no ad to fill the slot. */
    public static final int NO_AD = 501;

    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> ads);

        void onNoAD(int errorCode);

        void onADStatusChanged(NativeADDataRef ad);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final NativeAdListener listener;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * count is ignored in this stub; the real NativeAD asks the ad service for up to that many
     * ads.
     */
    public void loadAD(int count) {
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(NO_AD);
            }
        });
    }
}
