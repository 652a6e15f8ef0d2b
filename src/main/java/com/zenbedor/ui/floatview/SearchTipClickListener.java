/*
 * Runs the fragment's search again, using the tapped tip's tag as the search text.
 */
package com.zenbedor.ui.floatview;

import android.view.View;

/**
 * A tapped history tip is searched again.
 */
class SearchTipClickListener implements View.OnClickListener {
    final SearchTipAdapter adapter;

    SearchTipClickListener(SearchTipAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // Views without a tag are ignored.
        if (v.getTag() != null) {
            adapter.fragment.performSearch((String) v.getTag());
        }
    }
}
