/*
 * Retries the keyword request from the refresh button. It shows the keyword views and hides the
 * button at once, then calls loadBigImage, whose onLoaded sets the final visibility.
 */
package com.zenbedor.ui.recommend;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{

    final RecommendFragment fragment;

    RefreshClickListener(RecommendFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        fragment.setKeywordsVisible(true);
        fragment.loadBigImage();
    }
}
