/*
 * Lazily created singleton that keeps a queue of preloaded native ads. The constructor starts the
 * first batch request. pollAd removes and returns the oldest ad, or null when the queue is empty,
 * then checks whether to refill. The load callbacks append results and clear the in-flight flag.
 */
package me.maxwin.view;

import com.zenbedor.laughgif.MainActivity;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;

import java.util.ArrayList;
import java.util.List;

public class NativeAdManager implements NativeAD.NativeAdListener {
    public static final String APP_ID = "YOUR_GDT_APP_ID";
    public static final String BANNER_POS_ID = "YOUR_BANNER_POS_ID";
    public static final String NATIVE_POS_ID = "YOUR_NATIVE_POS_ID";
    private static final int AD_BATCH_SIZE = 5;

    private NativeAD nativeAD;
    private static NativeAdManager instance = null;
    /**
     * True while a request is in flight, so overlapping requests are skipped. Either onADLoaded or
     * onNoAD clears it.
     */
    private boolean isLoading = false;
    private List<NativeADDataRef> adList = new ArrayList<>();

    public static NativeAdManager getInstance(){
        if(instance == null){
            instance = new NativeAdManager();
        }
        return instance;
    }

    private NativeAdManager(){
        if(nativeAD == null){
            MainActivity mainActivity = MainActivity.getInstance();
            nativeAD = new NativeAD(mainActivity, APP_ID, NATIVE_POS_ID, this);
        }
        requestAdsIfNeeded();
    }

    public NativeADDataRef pollAd(){
        if(adList == null){
            adList = new ArrayList<>();
        }
        NativeADDataRef firstAd = null;
        if(adList!=null && !adList.isEmpty()){
            firstAd = adList.get(0);
            adList.remove(0);
        }
        //取一条，顺便再申请
        requestAdsIfNeeded();
        return firstAd;
    }

    private void requestAdsIfNeeded(){
        if(adList == null){
            adList = new ArrayList<>();
        }
        if(isLoading){
            return;
        }
        // Refills only when at most one ad remains. Example: with 2 queued, a poll leaves 1, so a
        // batch of five is requested.
        if(adList == null || adList.size() > 1){
            return;
        }
        isLoading = true;
        nativeAD.loadAD(AD_BATCH_SIZE);
    }

    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        if(list != null && !list.isEmpty()){
            if(adList == null){
                adList = new ArrayList<>();
            }
            if(adList != null) {
                adList.addAll(list);
            }
        }
        // Cleared even when the batch is empty, so a later poll can request again.
        isLoading = false;
    }

    @Override
    public void onNoAD(int i) {
        // A failed request also clears the flag, so the next pollAd asks again.
        isLoading = false;
    }

    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {

    }
}
