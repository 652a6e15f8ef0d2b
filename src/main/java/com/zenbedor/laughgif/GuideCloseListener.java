/*
 * Click handler for the guide's close button: it hides the adapter's guide view and nulls it, so
 * later clicks do nothing.
 */
package com.zenbedor.laughgif;

import android.view.View;

class GuideCloseListener implements View.OnClickListener {

    final GuidePagerAdapter owner;

    GuideCloseListener(GuidePagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.guideView != null) {
            owner.guideView.setVisibility(View.INVISIBLE);
            owner.guideView = null;
        }
    }
}
