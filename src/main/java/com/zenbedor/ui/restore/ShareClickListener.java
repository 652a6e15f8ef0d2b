/*
 * Handles RestoreListFragment's three recommendation-share buttons: each reports which button was
 * used through EventReporter and then shares the recommendation to the matching platform, with
 * restore as the source tag.
 */
package com.zenbedor.ui.restore;

import android.view.View;

import com.zenbedor.analytics.EmojiShare;
import com.zenbedor.analytics.EventReporter;
import com.zenbedor.analytics.SharePlatform;
import com.zenbedor.laughgif.R;

class ShareClickListener implements View.OnClickListener {
    final RestoreListFragment fragment;

    ShareClickListener(RestoreListFragment fragmentIn) {
        this.fragment = fragmentIn;
    }

    public void onClick(View view) {
        // Ids other than these three are ignored.
        switch (view.getId()) {
            case R.id.my_rec_circle_tv:
                EventReporter.reportMineRec("weixin_circle");
                EmojiShare.getInstance().shareRecommendation(this.fragment.getActivity(), SharePlatform.SP_CIRCLE, "restore");
                break;
            case R.id.my_rec_more_tv:
                EventReporter.reportMineRec("more");
                EmojiShare.getInstance().shareRecommendation(this.fragment.getActivity(), SharePlatform.SP_ALL, "restore");
                break;
            case R.id.my_rec_wx_tv:
                EventReporter.reportMineRec("weixin");
                // Last case, so no break is needed.
                EmojiShare.getInstance().shareRecommendation(this.fragment.getActivity(), SharePlatform.SP_WEIXIN, "restore");
        }
    }
}
