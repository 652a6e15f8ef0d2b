/*
 * Shows one native ad slot. The inflated ad layout starts collapsed to zero height. The first
 * loadAd call takes one ad from the NativeAdManager queue and expands the slot only if an ad came
 * back.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbedor.laughgif.R;
import com.qq.e.ads.nativ.NativeADDataRef;

public class NativeAdContainer extends LinearLayout {
    private Context context;
    /**
     * Makes only the first loadAd call poll the manager; later calls leave the slot as it is.
     */
    private boolean loaded = false;
    private RelativeLayout adContainerView;

    public NativeAdContainer(Context context) {
        super(context);
        initView(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private NativeADDataRef adRef;

    /**
     * Collapses or expands by height rather than by visibility. The cast depends on
     * adContainerView's parent being this LinearLayout, which addView in initView ensures.
     */
    private void setContainerVisible(boolean isVisible) {
        if(adContainerView != null) {
            LayoutParams layoutParams = (LayoutParams) adContainerView.getLayoutParams();
            if (isVisible) {
                layoutParams.height = LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height = 0;
            }
            adContainerView.setLayoutParams(layoutParams);
        }
    }

    public void loadAd(){
        if(loaded){
            return;
        }
        loaded = true;
        // Polling also prompts the manager to refill its queue, so a slot that finds no ad now may
        // leave ads ready for later slots.
        adRef = NativeAdManager.getInstance().pollAd();
        if(adRef != null){
            bindAdView();
        }
        //没有广告就隐藏
        setContainerVisible(adRef != null);
    }

    private void bindAdView(){

    }


    private void initView(Context context) {
        this.context = context;
        adContainerView = (RelativeLayout) LayoutInflater.from(this.context).inflate(R.layout.layout_waterfall_bottom_gdtnativead, null);
        addView(adContainerView);
        //默认隐藏
        setContainerVisible(false);
    }

}
